/*
 * Adapts a WebView support-library boundary object to the ProfileStore API. Each operation first
 * checks that the multi-profile feature is supported and throws the exception built by
 * WebViewFeatures.unsupportedOperation when it is not. When the feature is supported, the call is
 * forwarded to the boundary interface. Profiles returned by the boundary are cast to
 * ProfileBoundaryInterface through BoundaryReflection and wrapped in StateDispatcher.
 */
package unnamed;

import androidx.webkit.ProfileStore;

import java.lang.reflect.InvocationHandler;
import java.util.List;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

public final class BoundaryProfileStore implements ProfileStore {
    public static BoundaryProfileStore instance;
    public final ProfileStoreBoundaryInterface boundaryInterface;

    public BoundaryProfileStore(ProfileStoreBoundaryInterface profileStoreBoundaryInterface) {
        this.boundaryInterface = profileStoreBoundaryInterface;
    }

    @Override // androidx.webkit.ProfileStore
    public final boolean deleteProfile(String name) {
        if (WebViewFeatures.MULTI_PROFILE.isSupported()) {
            return this.boundaryInterface.deleteProfile(name);
        }
        // The helper only builds the exception; each method throws it itself, which lets the
        // compiler treat this line as the end of the method.
        throw WebViewFeatures.unsupportedOperation();
    }

    @Override // androidx.webkit.ProfileStore
    public final List<String> getAllProfileNames() {
        if (WebViewFeatures.MULTI_PROFILE.isSupported()) {
            return this.boundaryInterface.getAllProfileNames();
        }
        throw WebViewFeatures.unsupportedOperation();
    }

    @Override // androidx.webkit.ProfileStore
    public final WebProfile getOrCreateProfile(String name) {
        if (WebViewFeatures.MULTI_PROFILE.isSupported()) {
            return new StateDispatcher((ProfileBoundaryInterface) BoundaryReflection.castTo(ProfileBoundaryInterface.class, this.boundaryInterface.getOrCreateProfile(name)));
        }
        throw WebViewFeatures.unsupportedOperation();
    }

    @Override // androidx.webkit.ProfileStore
    public final WebProfile getProfile(String name) {
        if (WebViewFeatures.MULTI_PROFILE.isSupported()) {
            InvocationHandler profile = this.boundaryInterface.getProfile(name);
            // A missing profile arrives as null and is returned as null instead of being wrapped,
            // unlike in getOrCreateProfile.
            if (profile != null) {
                return new StateDispatcher((ProfileBoundaryInterface) BoundaryReflection.castTo(ProfileBoundaryInterface.class, profile));
            }
            return null;
        }
        throw WebViewFeatures.unsupportedOperation();
    }
}
