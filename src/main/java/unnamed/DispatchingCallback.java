/*
 * Implements many unrelated callback interfaces in one class. Each instance carries a kind code
 * plus a target and an argument captured at construction, and each callback casts these two to the
 * types it expects. The methods execute, apply, onAllImagesLoaded and then switch on kind to pick
 * a branch, so one object only suits the callbacks its kind was built for. execute and apply work
 * on the local event store: they delete events, record losses, purge events that hit the retry
 * limit, and load a batch of events with their metadata attached.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.devsupport.inspector.TracingState;
import com.facebook.react.devsupport.inspector.TracingStateListener;
import com.facebook.react.devsupport.interfaces.PackagerStatusCallback;
import com.facebook.react.runtime.BridgelessAtomicRef;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.ReactHostInspectorTarget;
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.oblador.storereview.StoreReviewModuleImpl;
import com.swmansion.rnscreens.gamma.stack.header.StackHeaderApplicator;

import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsConsentModule;
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsFullScreenAdModule;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function2;

import org.maplibre.android.snapshotter.MapSnapshotter;
import org.maplibre.android.style.layers.BackgroundLayer;
import org.maplibre.android.style.layers.FillExtrusionLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.SymbolLayer;
import org.maplibre.reactnative.components.layer.style.MLRNStyleFactory;
import org.maplibre.reactnative.components.layer.style.MLRNStyleValue;
import org.maplibre.reactnative.modules.MLRNStaticMapModule;
import org.maplibre.reactnative.utils.DownloadMapImageTask;

/**
 * Only the methods that match the construction are meaningful. Calling any other method throws
 * ClassCastException when target or argument is not of the type that method casts to.
 */
public final class DispatchingCallback implements Continuation, MapSnapshotter.ErrorHandler, DownloadMapImageTask.OnAllImagesLoaded, BridgelessAtomicRef.Provider, TracingStateListener, PackagerStatusCallback, ConsentUpdateListener, OnPaidEventListener, NativeAd.OnNativeAdLoadedListener, DatabaseFunction, SynchronizedTask, OnCompleteListener, MenuClickListener, ToolbarCallback {
   /**
    * Selects the branch in the switching callbacks; any value without its own case falls to that
    * switch's default branch.
    */
   public final int kind;
   /**
    * Each callback casts this to a different type, such as an UploadScheduler, an EventStore, an
    * ad module, a map layer, an ad session or a config handler.
    */
   public final Object target;
   /**
    * Second captured value, handed along with target; its type also depends on which callback
    * runs.
    */
   public final Object argument;

   /**
    * Fixes kind at 0, so every switching method takes its default branch for instances built here.
    */
   public DispatchingCallback(HostComponent host, ComponentRequest request, RequestContext context) {
      this.kind = 0;
      this.target = host;
      this.argument = request;
   }

   public DispatchingCallback(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public Object execute() {
      int kind = this.kind;
      Object argument = this.argument;
      UploadScheduler scheduler = (UploadScheduler) this.target;
      switch (kind) {
         case 22: {
            Iterable ids = (Iterable) argument;
            EventStore store = (EventStore) scheduler.eventStore;
            store.getClass();
            // When there are no ids, the DELETE is skipped entirely and no statement is compiled.
            if (ids.iterator().hasNext()) {
               String statement = "DELETE FROM events WHERE _id in ".concat(EventStore.formatIds(ids));
               store.getDatabase().compileStatement(statement).execute();
            }

            return null;
         }
         default:
            // Each key is passed as the name string and each integer value as the count, in the
            // same argument order used for the retry losses in apply.
            for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) argument).entrySet()) {
               ((EventStore) scheduler.metricsStore).recordLoss(((Integer) entry.getValue()).intValue(), DropReason.INVALID_PAYLOD, (String) entry.getKey());
            }

            return null;
      }
   }

   @Override
   public Object apply(Object input) {
      int kind = this.kind;
      Object argument = this.argument;
      EventStore store = (EventStore) this.target;
      switch (kind) {
         case 16: {
            String statement = (String) argument;
            SQLiteDatabase database = (SQLiteDatabase) input;
            store.getClass();
            // The given statement runs first, so its effect is visible to the count query and the
            // delete that follow.
            database.compileStatement(statement).execute();
            // Counts the events with 16 or more attempts per transport and records each group as a
            // MAX_RETRIES_REACHED loss before deleting them. This threshold must match the DELETE
            // below, or some deleted events go unrecorded.
            Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", (String[]) null);
            try {
               while (cursor.moveToNext()) {
                  int count = cursor.getInt(0);
                  String transportName = cursor.getString(1);
                  store.recordLoss(count, DropReason.MAX_RETRIES_REACHED, transportName);
               }
            } finally {
               // Closing in finally frees the cursor even when recordLoss throws.
               cursor.close();
            }

            database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
            return null;
         }
         default: {
            EventChannel channel = (EventChannel) argument;
            SQLiteDatabase database = (SQLiteDatabase) input;
            StoreConfig config = store.config;
            // Starts with up to loadBatchSize events at the channel's own priority.
            ArrayList events = store.loadEvents(database, channel, config.loadBatchSize);
            // Fill the rest of the batch from the channel's other priorities.
            for (EventPriority priority : EventPriority.values()) {
               if (priority != channel.priority) {
                  // Example: with loadBatchSize 100 and 70 events already loaded, the next
                  // priority is asked for 30. Once remaining reaches 0 the loop stops, so
                  // priorities later in values() order may get nothing.
                  int remaining = config.loadBatchSize - events.size();
                  if (remaining <= 0) {
                     break;
                  }
                  events.addAll(store.loadEvents(database, channel.withPriority(priority), remaining));
               }
            }

            HashMap metadata = new HashMap<>();
            // Builds a selection such as "event_id IN (4,7,9)" from the ids of the loaded events,
            // with commas only between entries.
            StringBuilder selection = new StringBuilder("event_id IN (");
            for (int i = 0; i < events.size(); i++) {
               selection.append(((StoredEvent) events.get(i)).id);
               if (i < events.size() - 1) {
                  selection.append(',');
               }
            }
            selection.append(')');

            // Groups metadata rows into one set per event id, creating each set the first time its
            // id appears.
            Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
            try {
               while (cursor.moveToNext()) {
                  long eventId = cursor.getLong(0);
                  Set entries = (Set) metadata.get(eventId);
                  if (entries == null) {
                     entries = new HashSet<>();
                     metadata.put(eventId, entries);
                  }

                  entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
               }
            } finally {
               cursor.close();
            }

            // Events without metadata are left as loaded. Each other event is replaced in place,
            // through the list iterator, by a copy that keeps its id and channel but whose event
            // data has every metadata pair added.
            ListIterator iterator = events.listIterator();
            while (iterator.hasNext()) {
               StoredEvent event = (StoredEvent) iterator.next();
               long eventId = event.id;
               if (!metadata.containsKey(eventId)) {
                  continue;
               }

               EventDataBuilder builder = event.event.toBuilder();
               for (MetadataEntry entry : (Set<MetadataEntry>) metadata.get(eventId)) {
                  builder.addMetadata(entry.name, entry.value);
               }

               EventChannel eventChannel = event.channel;
               EventData eventData = builder.build();
               iterator.set(new StoredEvent(eventId, eventChannel, eventData));
            }

            // Events come back in load order: the channel's own priority first, then the other
            // priorities in EventPriority.values() order.
            return events;
         }
      }
   }

   @Override
   public void onComplete(Task task) {
      StoreReviewModuleImpl.a((ReactApplicationContext) this.target, (ReviewManager) this.argument, task);
   }

   @Override
   public void onConsentInfoUpdateSuccess() {
      ReactNativeGoogleMobileAdsConsentModule.g((ReactNativeGoogleMobileAdsConsentModule) this.target, (Promise) this.argument);
   }

   @Override
   public void onAllImagesLoaded() {
      switch (this.kind) {
         case 5:
            MLRNStyleFactory.e((FillExtrusionLayer) this.target, (MLRNStyleValue) this.argument);
            break;
         case 6:
            MLRNStyleFactory.d((FillLayer) this.target, (MLRNStyleValue) this.argument);
            break;
         case 7:
            MLRNStyleFactory.c((LineLayer) this.target, (MLRNStyleValue) this.argument);
            break;
         case 8:
            MLRNStyleFactory.b((BackgroundLayer) this.target, (MLRNStyleValue) this.argument);
            break;
         default:
            MLRNStyleFactory.a((SymbolLayer) this.target, (MLRNStyleValue) this.argument);
      }
   }

   @Override
   public void onPaidEvent(AdValue value) {
      ReactNativeGoogleMobileAdsFullScreenAdModule module = (ReactNativeGoogleMobileAdsFullScreenAdModule) this.target;
      AdIdentity identity = (AdIdentity) this.argument;
      value.getClass();
      WritableMap payload = Arguments.createMap();
      payload.putDouble("value", value.getValueMicros() * 1.0E-6);
      payload.putDouble("precision", value.getPrecisionType() * 1.0);
      payload.putString("currency", value.getCurrencyCode());
      module.sendAdEvent("paid", identity.requestId, identity.adUnitId, null, payload);
   }

   @Override
   public void onError(String error) {
      MLRNStaticMapModule.a((MLRNStaticMapModule) this.target, (String) this.argument, error);
   }

   @Override
   public void onNativeAdLoaded(NativeAd nativeAd) {
      NativeAdSession session = (NativeAdSession) this.target;
      NativeAdListener listener = (NativeAdListener) this.argument;
      nativeAd.getClass();
      session.nativeAd = nativeAd;
      MediaContent mediaContent = nativeAd.getMediaContent();
      if (mediaContent != null) {
         VideoController videoController = mediaContent.getVideoController();
         if (videoController != null) {
            videoController.setVideoLifecycleCallbacks(session.videoCallbacks);
         }
      }

      // The paid-event listener wraps the session with code 16. The caller's listener is notified
      // last, after the ad is fully wired.
      nativeAd.setOnPaidEventListener(new AdCallbackDispatcher(session, 16));
      listener.onNativeAdLoaded(nativeAd);
   }

   @Override
   public void onPackagerStatusFetched(boolean running) {
      ReactHostImpl.l((ReactHostImpl) this.target, (TaskCompletionSource) this.argument, running);
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      return StackHeaderApplicator.a((Map) this.target, (Function2) this.argument, item);
   }

   @Override
   public void onStateChanged(TracingState state, boolean enabled) {
      ReactHostImpl.v((ReactHostImpl) this.target, (ReactHostInspectorTarget) this.argument, state, enabled);
   }

   @Override
   public Object then(Task task) {
      switch (this.kind) {
         case 1:
            return ConfigFetchHandler.c((ConfigFetchHandler) this.target, (Date) this.argument, task);
         case 2:
            return ConfigFetchHandler.d((ConfigFetchHandler) this.target, (HashMap) this.argument, task);
         default:
            return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.target, (Task) this.argument, task);
      }
   }

   @Override
   public Object get() {
      return ReactHostImpl.f((ReactHostImpl) this.target, (String) this.argument);
   }
}
