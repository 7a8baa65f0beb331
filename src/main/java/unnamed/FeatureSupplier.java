/*
 * Acts as a zero-argument supplier whose result depends on a type code fixed at construction.
 * Codes 0 to 10 each return one value or call one static factory, and any other code builds a
 * window layout backend. That branch loads a WindowLayoutComponent through the class loader of
 * WindowLibraryAnchor, then picks a LayoutBackend variant by the extensions API level. It returns
 * null when any step yields nothing or throws.
 */
package unnamed;

import androidx.glance.session.SessionWorker;
import androidx.window.extensions.layout.WindowLayoutComponent;

import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import com.facebook.react.views.text.TextLayoutManager;
import com.google.firebase.sessions.SessionData;
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper;

import kotlin.jvm.functions.Function0;

import org.maplibre.reactnative.modules.TransformRequestInterceptor;

public final class FeatureSupplier implements Function0 {
    public final int type;

    public FeatureSupplier(int type) {
        this.type = type;
    }
    /**
     * The SessionWorker argument is not stored; this constructor only selects type 6.
     */
    public FeatureSupplier(SessionWorker sessionWorker) {
        this.type = 6;
    }
    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return ReactNativeFeatureFlags.a();
            case 1:
                return ReactNativeFeatureFlagsForTests.a();
            case 2:
                return ScreenDummyLayoutHelper.a();
            case 3:
                return ScreenDummyLayoutHelper.c();
            case 4:
                return ScreenDummyLayoutHelper.b();
            case 5:
                return SessionData.a();
            case 6:
                return SessionWorkerSupport.provide();
            case 7:
                return TextLayoutManager.a();
            case 8:
                return TransformRequestInterceptor.a();
            case 9:
                return Boolean.TRUE;
            case 10:
                return UiThreadUtil.a();
            // Any failure in loading or version checking is caught as Throwable, so the whole
            // branch returns null instead of propagating.
            default:
                try {
                    LayoutComponentLoader loader;
                    ClassLoader classLoader = WindowLibraryAnchor.class.getClassLoader();
                    // A null class loader leaves loader null, so component and the returned
                    // backend stay null.
                    if (classLoader != null) {
                        loader = new LayoutComponentLoader(classLoader, new ClassLoaderHelper(classLoader, 0));
                    }
                    else {
                        loader = null;
                    }
                    LayoutBackend backend = null;
                    WindowLayoutComponent component = loader != null ? loader.getComponent() : null;
                    if (component != null) {
                        ClassLoaderHelper helper = new ClassLoaderHelper(classLoader, 0);
                        int apiLevel = ExtensionsVersion.getApiLevel();
                        // Levels are checked from high to low: 9 and up gives Api9, 6 to 8 Api6, 2
                        // to 5 Api2, exactly 1 Api1, and 0 or below a plain LayoutBackend. For
                        // example, level 7 fails the first test, is not below 6, and so gets
                        // LayoutBackendApi6.
                        if (apiLevel >= 9) {
                            backend = new LayoutBackendApi9(component, helper);
                        }
                        else if (apiLevel < 6) {
                            if (apiLevel >= 2) {
                                backend = new LayoutBackendApi2(component, helper);
                            }
                            else if (apiLevel == 1) {
                                backend = new LayoutBackendApi1(component, helper);
                            }
                            else {
                                backend = new LayoutBackend();
                            }
                        }
                        else {
                            backend = new LayoutBackendApi6(component, helper);
                        }
                    }
                    return backend;
                } catch (Throwable ignored) {
                    return null;
                }
        }
    }
}
