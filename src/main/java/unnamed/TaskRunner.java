/*
 * Packs many different deferred actions into one Runnable type. The constructor stores a kind
 * number plus a target and an argument. run switches on kind, casts both values to the types that
 * branch expects, and performs that single action. Most branches pass the pair straight to a
 * static helper on a library class. A few work inline on a listener registry or an event bridge,
 * taking the object's lock before touching its listener map or queue. Kinds 0 to 28 each have a
 * branch; any other value runs the default. A target or argument of the wrong type for its kind
 * throws ClassCastException when run executes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.amazon.device.iap.model.RequestId;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.animated.NativeAnimatedNodesManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.devsupport.inspector.TracingState;
import com.facebook.react.devsupport.perfmonitor.PerfMonitorOverlayManager;
import com.facebook.react.internal.ChoreographerProvider;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.runtime.internal.bolts.Task;
import com.facebook.react.uimanager.events.Event;
import com.learnium.RNDeviceInfo.RNInstallReferrerClient;
import com.revenuecat.purchases.amazon.handler.ProductDataHandler;
import com.revenuecat.purchases.ui.revenuecatui.components.video.MediaPlayerThreadOwner;
import com.revenuecat.purchases.ui.revenuecatui.components.webview.PaywallWebViewStartUp;
import com.swmansion.gesturehandler.core.NativeViewGestureHandler;
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager;
import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager;

import io.invertase.firebase.analytics.NativeRNFBTurboAnalytics;
import io.invertase.firebase.utils.NativeRNFBTurboUtils;
import io.invertase.googlemobileads.ReactNativeGoogleMobileAdsModule;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineManager$getOfflineRegion$1;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegion$delete$1;
import org.maplibre.android.offline.OfflineRegion$invalidate$1;
import org.maplibre.android.offline.OfflineRegion$setObserver$1;
import org.maplibre.android.offline.OfflineRegion$updateMetadata$1;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;

public final class TaskRunner implements Runnable {

    /**
     * The only input that decides which casts run applies to target and argument.
     */
    public final int kind;

    /**
     * Receiver of the action, cast in run to whatever type the kind requires.
     */
    public final Object target;

    /**
     * Second input of the action, cast the same way. For kind 19 it must be a non-null Integer,
     * and for kind 24 a Boolean.
     */
    public final Object argument;

    public TaskRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Emits the event to JS when a usable context is available, otherwise queues it again.
    private final void flushPendingEvent() {
        // The emitter's listeners map doubles as its lock, shared with other code touching the
        // queue. The checks below sit in separate synchronized blocks so that unwrapContext runs
        // without the lock held.
        PendingEventEmitter pendingEventEmitter = (PendingEventEmitter) this.target;
        final PendingEvent pendingEvent = (PendingEvent) this.argument;
        synchronized (pendingEventEmitter.listeners) {
            // No listener is registered for this name yet, so the event is queued and nothing is
            // emitted.
            if (!pendingEventEmitter.listeners.containsKey(pendingEvent.eventName)) {
                pendingEventEmitter.pendingEvents.add(pendingEvent);
                return;
            }
        }
        // Every break out of this labelled block, and any exception while emitting, falls through
        // to the requeue at the end of the method.
        tryEmit:
        {
            ReactContext emitterContext;
            synchronized (pendingEventEmitter.listeners) {
                if (!pendingEventEmitter.active) {
                    break tryEmit;
                }
                // The current context is preferred; the fallback is read only when the current
                // reference is cleared.
                emitterContext = (ReactContext) pendingEventEmitter.currentContext.get();
                if (emitterContext == null) {
                    emitterContext = (ReactContext) pendingEventEmitter.fallbackContext.get();
                }
            }
            // Unwrapping happens outside the lock. active is therefore checked again in the next
            // block, since it may change in between.
            ReactContext context = PendingEventEmitter.unwrapContext(emitterContext);
            synchronized (pendingEventEmitter.listeners) {
                if (!pendingEventEmitter.active) {
                    break tryEmit;
                }
                // attachContext runs before the three references are read, so the values read next
                // reflect any change it makes.
                pendingEventEmitter.attachContext(context);
                ReactContext liveContext = (ReactContext) pendingEventEmitter.currentContext.get();
                ReactContext fallbackContext = (ReactContext) pendingEventEmitter.fallbackContext.get();
                ReactContext lastResortContext = (ReactContext) pendingEventEmitter.lastResortContext.get();
                // Choosing the emit context: a fallback always wins. Otherwise the unwrapped
                // context is kept, unless a different live context exists and either the unwrapped
                // one is the last-resort context or suppressFallback is set; then the live one is
                // used. With no unwrapped context, the live one is used, which may be null.
                if (fallbackContext != null) {
                    context = fallbackContext;
                } else if (context != null) {
                    if (liveContext == null || liveContext == context) {
                        // When the unwrapped context is the live one, pending state is reset and
                        // suppressFallback is cleared. Later calls can then keep a non-live
                        // context again.
                        if (liveContext == context) {
                            pendingEventEmitter.resetPending();
                            pendingEventEmitter.suppressFallback = false;
                        }
                    } else if (lastResortContext != null && lastResortContext == context || pendingEventEmitter.suppressFallback) {
                        context = liveContext;
                    }
                } else {
                    context = liveContext;
                }
            }
            // A null context, or one with no active React instance, skips emitting and leads to
            // the requeue.
            if (context != null && context.hasActiveReactInstance()) {
                // The JS event name gets an rnfb_ prefix, so an eventName of click is emitted as
                // rnfb_click, carrying the stored body.
                try {
                    ((DeviceEventManagerModule.RCTDeviceEventEmitter) context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).emit("rnfb_" + pendingEvent.eventName, pendingEvent.eventBody);
                    return;
                } catch (Exception e) {
                    // The failure is logged rather than thrown, and the event is queued again
                    // below.
                    Log.wtf("RNFB_EMITTER", "Error sending Event " + pendingEvent.eventName, e);
                }
            }
        }
        // Shared requeue path for an inactive emitter, an unusable context and a failed emit.
        synchronized (pendingEventEmitter.listeners) {
            pendingEventEmitter.pendingEvents.add(pendingEvent);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target and argument to its own pair of types and returns at once.
        // Helpers named by one letter get the pair in the order written.
        switch (this.kind) {
            case 0:
                MediaPlayerThreadOwner.a((MediaPlayerThreadOwner) this.target, (Surface) this.argument);
                return;
            case 1:
                MessageQueueThreadImpl.a((SimpleSettableFuture) this.target, (Callable) this.argument);
                return;
            case 2:
                NativeAnimatedNodesManager.a((NativeAnimatedNodesManager) this.target, (Event) this.argument);
                return;
            case 3:
                // Here the target is an AtomicBoolean rather than a module instance.
                NativeRNFBTurboAnalytics.f((AtomicBoolean) this.target, (Promise) this.argument);
                return;
            case 4:
                NativeRNFBTurboUtils.b((NativeRNFBTurboUtils) this.target, (Promise) this.argument);
                return;
            case 5:
                OfflineManager.b((OfflineManager.MergeOfflineRegionsCallback) this.target, (String) this.argument);
                return;
            case 6:
                OfflineManager$getOfflineRegion$1.b((OfflineManager) this.target, (OfflineManager.GetOfflineRegionCallback) this.argument);
                return;
            case 7:
                OfflineRegion$delete$1.a((OfflineRegion) this.target, (OfflineRegion.OfflineRegionDeleteCallback) this.argument);
                return;
            case 8:
                OfflineRegion$invalidate$1.b((OfflineRegion) this.target, (OfflineRegion.OfflineRegionInvalidateCallback) this.argument);
                return;
            case 9:
                OfflineRegion$setObserver$1.b((OfflineRegion.OfflineRegionObserver) this.target, (OfflineRegionError) this.argument);
                return;
            case 10:
                OfflineRegion$setObserver$1.c((OfflineRegion.OfflineRegionObserver) this.target, (OfflineRegionStatus) this.argument);
                return;
            case 11:
                OfflineRegion$updateMetadata$1.b((OfflineRegion.OfflineRegionUpdateMetadataCallback) this.target, (String) this.argument);
                return;
            case 12:
                PaywallWebViewStartUp.c((Context) this.target, (Executor) this.argument);
                return;
            case 13:
                PerfMonitorOverlayManager.a((PerfMonitorOverlayManager) this.target, (TracingState) this.argument);
                return;
            case 14:
                // The registry lock is held while every callback runs. Listeners are called in
                // list order, each with the payload and false, and the listener count is read once
                // before the loop.
                ListenerRegistry listenerRegistry = (ListenerRegistry) this.target;
                EventPayload payload = (EventPayload) this.argument;
                synchronized (listenerRegistry.lock) {
                    ArrayList listeners = listenerRegistry.listeners;
                    int size = listeners.size();
                    int index = 0;
                    while (index < size) {
                        Object listener = listeners.get(index);
                        index++;
                        ((ListenerCallback) listener).onEvent(payload, false);
                    }
                }
                return;
            case 15:
                ProductDataHandler.a((ProductDataHandler) this.target, (RequestId) this.argument);
                return;
            case 16:
                PseudoSelectorManager.k((View) this.target, (PseudoSelectorState) this.argument);
                return;
            case 17:
                RNGestureHandlerButtonViewManager.ButtonViewGroup.c((RNGestureHandlerButtonViewManager.ButtonViewGroup) this.target, (NativeViewGestureHandler) this.argument);
                return;
            case 18:
                RNInstallReferrerClient.a((RNInstallReferrerClient) this.target, (Context) this.argument);
                return;
            // Unboxes the argument as the haptic feedback constant for the target view; a null
            // argument throws NullPointerException.
            case 19:
                ((View) this.target).performHapticFeedback(((Integer) this.argument).intValue());
                return;
            case 20:
                ReactActivityDelegate.b((ReactActivityDelegate) this.target, (String) this.argument);
                return;
            case 21:
                ReactChoreographer.c((ReactChoreographer) this.target, (ChoreographerProvider) this.argument);
                return;
            case 22:
                ReactHostImpl.P((ReactHostImpl) this.target, (Task) this.argument);
                return;
            case 23:
                // This is the only helper call that passes the argument before the target.
                ReactInstanceManager.d((ReactApplicationContext) this.argument, (ReactInstanceManager) this.target);
                return;
            // The new enabled flag is stored before flush, so the flush sees it.
            case 24:
                ((JsEventBridge) this.target).enabled = (Boolean) this.argument;
                ((JsEventBridge) this.target).flush();
                return;
            // Same order for the context: it is stored first, then the bridge flushes.
            case 25:
                ((JsEventBridge) this.target).reactContext = (ReactContext) this.argument;
                ((JsEventBridge) this.target).flush();
                return;
            case 26:
                // The event is queued when nobody listens to its name or canDispatch rejects it.
                // When both checks pass, this branch returns without queueing or emitting
                // anything.
                JsEventBridge bridge = (JsEventBridge) this.target;
                JsEvent event = (JsEvent) this.argument;
                synchronized (bridge.listeners) {
                    if (!bridge.listeners.containsKey(event.getEventName()) || !bridge.canDispatch(event)) {
                        bridge.pendingEvents.add(event);
                    }
                }
                return;
            case 27:
                // The emit-or-requeue logic is in flushPendingEvent.
                flushPendingEvent();
                return;
            case 28:
                ReactNativeGoogleMobileAdsModule.a((ReactNativeGoogleMobileAdsModule) this.target, (Promise) this.argument);
                return;
            // Every kind outside 0 to 28 lands here, so an unexpected value still calls this
            // helper.
            default:
                ReactNativeGoogleMobileAdsModule.c((ReactNativeGoogleMobileAdsModule) this.target, (String) this.argument);
                return;
        }
    }
}
