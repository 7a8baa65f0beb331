package unnamed;

import android.app.Activity;

import com.facebook.react.devsupport.DebugOverlayController;
import com.facebook.react.modules.core.JavaTimerManager;
import com.facebook.react.modules.statusbar.StatusBarModule;
import com.revenuecat.purchases.ui.revenuecatui.components.webview.PaywallWebView;
import com.swmansion.reanimated.keyboard.WindowsInsetsManager;
import com.swmansion.rnscreens.ScreenFragment;
import com.swmansion.rnscreens.ScreenWindowTraits;

/**
 * One Runnable for several posted callbacks; action picks the static method called and enabled is
 * passed as its flag.
 */
public final class DispatchRunnable implements Runnable {
    public final int action;
    public final boolean enabled;
    public final Object target;

    public DispatchRunnable(Object obj, boolean z, int i) {
        this.action = i;
        this.target = obj;
        this.enabled = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        boolean z = this.enabled;
        Object obj = this.target;
        switch (i) {
            case 0:
                DebugOverlayController.a(z, (DebugOverlayController) obj);
                break;
            case 1:
                JavaTimerManager.c((JavaTimerManager) obj, z);
                break;
            case 2:
                PaywallWebView.a((PaywallWebView) obj, z);
                break;
            case 3:
                ScreenFragment.f(z, (ScreenFragment) obj);
                break;
            case 4:
                ScreenWindowTraits.b(z, (InsetsControllerWrapper) obj);
                break;
            case 5:
                StatusBarModule.b((Activity) obj, z);
                break;
            // Every action outside 0 to 5 lands here, so an unexpected value still casts target
            // and may throw.
            default:
                WindowsInsetsManager.a((WindowsInsetsManager) obj, z);
                break;
        }
    }

    /**
     * Same fields as the other constructor; only the argument order differs.
     */
    public DispatchRunnable(boolean z, Object obj, int i) {
        this.action = i;
        this.enabled = z;
        this.target = obj;
    }
}
