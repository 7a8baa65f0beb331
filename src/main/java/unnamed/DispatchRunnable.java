/*
 * Runnable that stores one target object and one boolean, and when run passes both to one of seven
 * static helpers chosen by an action code. One class can then stand for several deferred calls,
 * each with its own target type. The two constructors differ only in argument order.
 */
package unnamed;

import android.app.Activity;

import com.facebook.react.devsupport.DebugOverlayController;
import com.facebook.react.modules.core.JavaTimerManager;
import com.facebook.react.modules.statusbar.StatusBarModule;
import com.revenuecat.purchases.ui.revenuecatui.components.webview.PaywallWebView;
import com.swmansion.reanimated.keyboard.WindowsInsetsManager;
import com.swmansion.rnscreens.ScreenFragment;
import com.swmansion.rnscreens.ScreenWindowTraits;

public final class DispatchRunnable implements Runnable {
    /**
     * Codes 0 to 5 each select a fixed case in run; any other value falls to the
     * WindowsInsetsManager case.
     */
    public final int action;
    public final boolean enabled;
    /**
     * Its runtime type must match the cast for the chosen action, or run throws
     * ClassCastException.
     */
    public final Object target;

    public DispatchRunnable(Object target, boolean enabled, int action) {
        this.action = action;
        this.target = target;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                DebugOverlayController.a(this.enabled, (DebugOverlayController) this.target);
                break;
            case 1:
                JavaTimerManager.c((JavaTimerManager) this.target, this.enabled);
                break;
            case 2:
                PaywallWebView.a((PaywallWebView) this.target, this.enabled);
                break;
            case 3:
                ScreenFragment.f(this.enabled, (ScreenFragment) this.target);
                break;
            case 4:
                ScreenWindowTraits.b(this.enabled, (InsetsControllerWrapper) this.target);
                break;
            case 5:
                StatusBarModule.b((Activity) this.target, this.enabled);
                break;
            default:
                WindowsInsetsManager.a((WindowsInsetsManager) this.target, this.enabled);
                break;
        }
    }

    /**
     * Sets the same fields as the first constructor, but takes the boolean first.
     */
    public DispatchRunnable(boolean enabled, Object target, int action) {
        this.action = action;
        this.enabled = enabled;
        this.target = target;
    }
}
