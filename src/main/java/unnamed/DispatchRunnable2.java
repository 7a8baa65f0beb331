/*
 * Bundles many unrelated deferred actions into one Runnable type. The constructor stores a target
 * object and an integer id, and run switches on that id, casts the target to the type the branch
 * expects and acts on it. Most branches hand the cast target to a static helper of another class.
 * Ids 1, 2 and 21 carry their own logic: emoji font loading, back-stack cancel notification, and
 * lifecycle pause and stop dispatch. Any id outside 0 to 28 falls to the default branch. Each id
 * must be paired with a target of the matching type, or run fails with a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.devsupport.PausedInDebuggerOverlayDialogManager;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.views.scroll.MaintainVisibleScrollPositionHelper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.revenuecat.purchases.react.ui.PaywallFooterViewManager$createViewInstance$1;
import com.shopify.reactnative.skia.PlatformContext;
import com.swmansion.gesturehandler.core.FlingGestureHandler;
import com.swmansion.gesturehandler.core.HoverGestureHandler;
import com.swmansion.gesturehandler.core.LongPressGestureHandler;
import com.swmansion.gesturehandler.core.PanGestureHandler;
import com.swmansion.gesturehandler.react.RNGestureHandlerRegistry;
import com.swmansion.reanimated.css.MainThreadCommandQueue;
import com.swmansion.rnscreens.NativeProxy;
import com.swmansion.rnscreens.Screen;

import io.invertase.googlemobileads.common.ReactNativeAdView;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;

import me.lorlador.free.MainActivity;

import org.maplibre.android.maps.MapView;
import org.maplibre.reactnative.components.camera.MLRNCamera;
import org.maplibre.reactnative.components.mapview.MLRNMapViewModule;

// Runs one of several deferred actions on the target, selected by id.
public final class DispatchRunnable2 implements Runnable {

    /**
     * Branch selector fixed at construction; 0 to 28 pick named branches, and any other value,
     * negatives included, reaches the default branch.
     */
    public final int id;
    /**
     * Object acted on; its runtime type must match the type that the id's branch casts it to.
     */
    public final Object target;

    public DispatchRunnable2(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                // Like most cases below, this only casts the target and passes it to the named
                // class's static method; nothing else happens in this runnable for that id.
                FlingGestureHandler.b((FlingGestureHandler) this.target);
                break;
            case 1: {
                EmojiFontLoader loader = (EmojiFontLoader) this.target;
                // Checks under the lock whether a callback is registered; if there is none, run
                // returns before fetching anything, so no font work and no cleanUp happen.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                // Everything from the fetch to delivery sits in this try. Any Throwable, including
                // the RuntimeExceptions thrown below, is reported through onFailed, and cleanUp
                // runs on both the success path and the failure path.
                try {
                    FontEntry fontEntry = loader.fetchFonts();
                    int resultCode = fontEntry.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Only a result code of 0 continues; for example, code 1 throws with a message
                    // ending in "(1)", which the outer catch turns into onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    DataRecord metadata;
                    try {
                        int level = TraceState.level;
                        // Three trace sections nest here, with buildTypeface outermost; each is
                        // closed in its own finally, so begin and end calls stay paired even when
                        // a step throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontRequestHelper fontHelper = loader.fontHelper;
                        Context context = loader.context;
                        fontHelper.getClass();
                        FontEntry[] fontEntries = {fontEntry};
                        TypefaceBackend backend = TypefaceProvider.backend;
                        Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            // The typeface is built from a one-element array holding just the
                            // fetched entry.
                            typeface = TypefaceProvider.backend.createFromFontInfo(context, fontEntries, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // The font file at the entry's uri is memory-mapped; a null buffer or a
                        // null typeface each abort with "Unable to open file."
                        MappedByteBuffer buffer = BufferMapping.mmap(loader.context, fontEntry.uri);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            // The metadata pairs the typeface with what was read from the mapped
                            // buffer; it is handed on only after every trace section has closed.
                            metadata = new DataRecord(typeface, MetadataReader.read(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock instead of reusing the first
                    // check, because the lock was released during the fetch; if it is now null,
                    // the metadata is not delivered.
                    synchronized (loader.lock) {
                        LoadCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    loader.cleanUp();
                } catch (Throwable th) {
                    synchronized (loader.lock) {
                        // The same re-read under the lock happens for failure delivery; with a
                        // null callback the error is not reported before cleanUp.
                        LoadCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(th);
                        }
                    }
                    loader.cleanUp();
                }
                break;
            }
            case 2: {
                // Takes the ArrayList in field o of the target; each element must be a
                // BackStackListener, or the cast throws.
                ArrayList listeners = ((androidx.fragment.app.t) this.target).o;
                // The size is read once, so the loop visits the elements present at the start and
                // calls onBackStackChangeCancelled on them in index order.
                int size = listeners.size();
                int i = 0;
                while (i < size) {
                    Object listener = listeners.get(i);
                    i++;
                    ((BackStackListener) listener).onBackStackChangeCancelled();
                }
                break;
            }
            case 3:
                HoverGestureHandler.b((HoverGestureHandler) this.target);
                break;
            case 4:
                LongPressGestureHandler.b((LongPressGestureHandler) this.target);
                break;
            case 5:
                MLRNCamera.c((MLRNCamera) this.target);
                break;
            case 6:
                MLRNMapViewModule.b((MLRNMapViewModule) this.target);
                break;
            case 7:
                MainActivity.applyDeviceOrientation((MainActivity) this.target);
                break;
            case 8:
                MainThreadCommandQueue.a((MainThreadCommandQueue) this.target);
                break;
            case 9:
                MaintainVisibleScrollPositionHelper.a((MaintainVisibleScrollPositionHelper) this.target);
                break;
            case 10:
                MapView.a((MapView) this.target);
                break;
            case 11:
                MaterialButton.a((MaterialButton) this.target);
                break;
            case 12:
                MaterialTimePicker.f((MaterialTimePicker) this.target);
                break;
            case 13:
                // Here the target is a SimpleSettableFuture, not an instance of the class whose
                // companion method receives it.
                MessageQueueThreadImpl.Companion.a((SimpleSettableFuture) this.target);
                break;
            case 14:
                // The target is cast to Screen and passed to a static method of NativeProxy.
                NativeProxy.a((Screen) this.target);
                break;
            // Ids 15, 16 and 23 call an interface method on the target directly instead of a
            // static helper; id 15 always passes true.
            case 15:
                ((Activatable) this.target).setActive(true);
                break;
            case 16:
                ((Refreshable) this.target).refresh();
                break;
            case 17:
                PanGestureHandler.b((PanGestureHandler) this.target);
                break;
            case 18:
                PausedInDebuggerOverlayDialogManager.a((PausedInDebuggerOverlayDialogManager) this.target);
                break;
            case 19:
                PaywallFooterViewManager$createViewInstance$1.b((PaywallFooterViewManager$createViewInstance$1) this.target);
                break;
            case 20:
                PlatformContext.a((PlatformContext) this.target);
                break;
            case 21: {
                // Reads the registry and counters from the tracker and may send ON_PAUSE and then
                // ON_STOP, in that order.
                AppLifecycleTracker tracker = (AppLifecycleTracker) this.target;
                LifecycleEventRegistry registry = tracker.registry;
                int resumedCounter = tracker.resumedCounter;
                LifecycleEvent pauseEvent = LifecycleEvent.ON_PAUSE;
                // With a resumed count of zero, pauseSent is set before ON_PAUSE is handled.
                if (resumedCounter == 0) {
                    tracker.pauseSent = true;
                    registry.handleEvent(pauseEvent);
                }
                // ON_STOP needs both a zero started count and an earlier pause. Resumed 0 with
                // started 0 sends ON_PAUSE and then ON_STOP. Resumed 1 with started 0 sends
                // ON_STOP only if pauseSent was already true. stopSent is set after the event is
                // handled.
                if (tracker.startedCounter == 0 && tracker.pauseSent) {
                    registry.handleEvent(LifecycleEvent.ON_STOP);
                    tracker.stopSent = true;
                }
                break;
            }
            case 22:
                // The target is cast to GestureHandlerHandle and handed to the registry's static
                // method.
                RNGestureHandlerRegistry.c((GestureHandlerHandle) this.target);
                break;
            case 23:
                ((LayoutParamsOwner) this.target).updateLayoutParams();
                break;
            case 24:
                ReactChoreographer.b((ReactChoreographer) this.target);
                break;
            case 25:
                ReactDelegate.a((ReactDelegate) this.target);
                break;
            case 26:
                ReactInstance.c((ReactInstance) this.target);
                break;
            case 27:
                ReactInstanceManager.b((ReactInstanceManager) this.target);
                break;
            case 28:
                ReactNativeAdView.a((ReactNativeAdView) this.target);
                break;
            // Catch-all for every other id: the target must be a PendingWork, and perform is
            // called on it.
            default:
                ((PendingWork) this.target).perform();
                break;
        }
    }
}
