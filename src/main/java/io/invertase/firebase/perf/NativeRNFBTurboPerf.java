/*
 * Bridges JavaScript calls to Firebase Performance by keeping traces, HTTP metrics and screen
 * traces in three static maps on PerfModule, keyed by an int id. Ids arrive as doubles and are
 * truncated to int keys. A start call creates and starts the object and stores it, stopping any
 * object it displaces. A stop call looks the object up under the map's lock, copies any supplied
 * values onto it, removes it and stops what the removal returns. invalidate shuts down the session
 * manager and empties all three maps.
 */
package io.invertase.firebase.perf;

import android.app.Activity;
import android.os.BaseBundle;
import android.util.Log;

import com.facebook.fbreact.specs.NativeRNFBTurboPerfSpec;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.HttpMetric;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.BooleanCallable;
import unnamed.DelegatingAdapter;
import unnamed.LockedMap;
import unnamed.PerfModule;
import unnamed.PerfSessionManager;
import unnamed.PromiseTaskListener;
import unnamed.ScreenTrace;
import unnamed.ValueRemovalAction;

public class NativeRNFBTurboPerf extends NativeRNFBTurboPerfSpec {

  private static final String SERVICE_NAME = "Perf";
  /**
   * Owns the session manager that invalidate shuts down; the maps it reaches are static, so they
   * are shared by every instance.
   */
  private final PerfModule module;

  public NativeRNFBTurboPerf(ReactApplicationContext reactContext) {
    super(reactContext);
    this.module = new PerfModule(reactContext, SERVICE_NAME);
  }

  /**
   * Settles the promise from a finished task: success resolves with the task's result and failure
   * rejects with its exception.
   */
  public static void resolveTaskPromise(Promise promise, Task task) {
    NativeRNFBTurboPerf.resolveResult(promise, task);
  }

  private static void resolveResult(Promise promise, Task task) {
    if (task.isSuccessful()) {
      promise.resolve(task.getResult());
    } else {
      promise.reject(task.getException());
    }
  }

  @Override
  public Map<String, Object> getTypedExportedConstants() {
    HashMap<String, Object> constants = new HashMap<>();
    // Read from the Firebase instance each time this method runs, so it reflects the setting at
    // that moment.
    constants.put("isPerformanceCollectionEnabled", FirebasePerformance.getInstance().isPerformanceCollectionEnabled());
    // Always reported as true, and instrumentationEnabled ignores its argument and just resolves
    // with null.
    constants.put("isInstrumentationEnabled", Boolean.TRUE);
    return constants;
  }
  @Override
  public void instrumentationEnabled(boolean isEnabled, Promise promise) {
    promise.resolve(null);
  }
  @Override
  public void invalidate() {
    // Entries are cleared without being stopped, so objects still running at this point are
    // dropped from the maps rather than ended.
    super.invalidate();
    ((PerfSessionManager) module.sessionManager).shutdown();
    ((LockedMap) PerfModule.traces.map).clear();
    ((LockedMap) PerfModule.httpMetrics.map).clear();
    ((LockedMap) PerfModule.screenTraces.map).clear();
  }

  @Override
  public void setPerformanceCollectionEnabled(boolean enabled, Promise promise) {
    Boolean enabledValue = enabled;
    // The flag is applied inside a Tasks.call task, and the promise is settled when that task
    // completes.
    Tasks.call(new BooleanCallable(enabledValue, 8)).addOnCompleteListener(new PromiseTaskListener(promise, 11));
  }

  @Override
  public void startHttpMetric(double httpMetricId, String url, String httpMethod) {
    HttpMetric httpMetric = FirebasePerformance.getInstance().newHttpMetric(url, httpMethod);
    httpMetric.start();
    // a metric already registered under this id is stopped when replaced
    HttpMetric previous = (HttpMetric) PerfModule.httpMetrics.put((int) httpMetricId, httpMetric);
    if (previous != null) {
      previous.stop();
    }
  }

  @Override
  public void startScreenTrace(double traceId, String screenName) {
    // Without a current activity nothing is recorded or stored, so a later stopScreenTrace for
    // this id finds no entry and does nothing.
    Activity currentActivity = getCurrentActivity();
    if (currentActivity != null) {
      ScreenTrace screenTrace = new ScreenTrace(currentActivity, screenName);
      Log.d("RNFirebasePerf", "Recording screen trace " + screenName);
      screenTrace.frameAggregator.add(currentActivity);
      // The trace name gets a "_st_" prefix, for example screen "Home" gives "_st_Home".
      screenTrace.trace = FirebasePerformance.startTrace("_st_" + screenName);
      ScreenTrace previous = (ScreenTrace) PerfModule.screenTraces.put((int) traceId, screenTrace);
      if (previous != null) {
        previous.stop();
      }
    }
  }

  @Override
  public void startTrace(double traceId, String identifier) {
    Trace trace = FirebasePerformance.getInstance().newTrace(identifier);
    trace.start();
    Trace previous = (Trace) PerfModule.traces.put((int) traceId, trace);
    if (previous != null) {
      previous.stop();
    }
  }

  @Override
  public void stopHttpMetric(double httpMetricId, ReadableMap args) {
    // The cast truncates toward zero, so 3.9 becomes key 3, and values past the int range clamp to
    // Integer.MAX_VALUE or Integer.MIN_VALUE.
    int id = (int) httpMetricId;
    BaseBundle metricData = Arguments.toBundle(args);
    BaseBundle attributes = Arguments.toBundle(args.getMap("attributes"));
    DelegatingAdapter httpMetrics = PerfModule.httpMetrics;
    LockedMap lockedMap = (LockedMap) httpMetrics.map;
    Integer key = id;
    Object value;
    // The lookup takes the same lock object that the map holds, so it does not overlap other code
    // that synchronizes on that lock.
    synchronized (lockedMap.lock) {
      value = ((HashMap) lockedMap.entries).get(key);
    }
    HttpMetric httpMetric = (HttpMetric) value;
    if (httpMetric != null) {
      if (metricData.containsKey("httpResponseCode")) {
        // Numbers from the bridge map are read as doubles and truncated, so 204.0 becomes response
        // code 204.
        httpMetric.setHttpResponseCode((int) metricData.getDouble("httpResponseCode"));
      }
      if (metricData.containsKey("requestPayloadSize")) {
        httpMetric.setRequestPayloadSize((int) metricData.getDouble("requestPayloadSize"));
      }
      if (metricData.containsKey("responsePayloadSize")) {
        httpMetric.setResponsePayloadSize((int) metricData.getDouble("responsePayloadSize"));
      }
      if (metricData.containsKey("responseContentType")) {
        httpMetric.setResponseContentType(metricData.getString("responseContentType"));
      }
      for (String attributeName : attributes.keySet()) {
        String attributeValue = attributes.getString(attributeName);
        // A null attribute value throws here, before removal and stop, which leaves the metric
        // running in the map.
        Objects.requireNonNull(attributeValue);
        httpMetric.putAttribute(attributeName, attributeValue);
      }
      // The removal is given the metric just looked up; only a non-null result is stopped, so
      // stopping twice does nothing the second time.
      HttpMetric removed = (HttpMetric) httpMetrics.remove(id, new ValueRemovalAction(httpMetric, 4));
      if (removed != null) {
        removed.stop();
      }
    }
  }

  @Override
  public void stopScreenTrace(double traceId) {
    int id = (int) traceId;
    DelegatingAdapter screenTraces = PerfModule.screenTraces;
    LockedMap lockedMap = (LockedMap) screenTraces.map;
    Integer key = id;
    Object value;
    synchronized (lockedMap.lock) {
      value = ((HashMap) lockedMap.entries).get(key);
    }
    ScreenTrace screenTrace = (ScreenTrace) value;
    if (screenTrace != null) {
      // An id with no stored screen trace skips removal entirely, so a stop without a matching
      // start is silently ignored.
      ScreenTrace removed = (ScreenTrace) screenTraces.remove(id, new ValueRemovalAction(screenTrace, 2));
      if (removed != null) {
        removed.stop();
      }
    }
  }

  @Override
  public void stopTrace(double traceId, ReadableMap args) {
    int id = (int) traceId;
    // Both "metrics" and "attributes" are read from args before the lookup, even when no trace is
    // stored for this id.
    BaseBundle metrics = Arguments.toBundle(args.getMap("metrics"));
    BaseBundle attributes = Arguments.toBundle(args.getMap("attributes"));
    DelegatingAdapter traces = PerfModule.traces;
    LockedMap lockedMap = (LockedMap) traces.map;
    Integer key = id;
    Object value;
    synchronized (lockedMap.lock) {
      value = ((HashMap) lockedMap.entries).get(key);
    }
    Trace trace = (Trace) value;
    if (trace != null) {
      Set<String> metricNames = metrics.keySet();
      Set<String> attributeNames = attributes.keySet();
      for (String metricName : metricNames) {
        // Each metric value must be a Double; intValue truncates it, so 12.7 is stored as 12.
        Double metricValue = (Double) metrics.get(metricName);
        trace.putMetric(metricName, metricValue.intValue());
      }
      for (String attributeName : attributeNames) {
        Object attributeValue = attributes.get(attributeName);
        // A null attribute throws before the trace is removed, leaving it running in the map.
        Objects.requireNonNull(attributeValue);
        trace.putAttribute(attributeName, (String) attributeValue);
      }
      // Metrics and attributes are all applied before the trace is removed and stopped, so they
      // are attached to the trace at the time it is stopped.
      Trace removed = (Trace) traces.remove(id, new ValueRemovalAction(trace, 3));
      if (removed != null) {
        removed.stop();
      }
    }
  }
}
