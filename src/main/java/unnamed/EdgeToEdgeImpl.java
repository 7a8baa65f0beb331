package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class EdgeToEdgeImpl extends WindowControllerImpl {
    public EdgeToEdgeImpl(Window window, StateDispatcher stateDispatcher) {
        super(window, stateDispatcher);
    }

    @Override
    public final void setEdgeToEdgeEnabled(boolean enabled) {
        if (!enabled) {
            // Disabling only clears the light navigation bar flag; the window flags set when
            // enabling remain.
            unsetSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            return;
        }
        // drop translucent navigation and draw the system bar backgrounds
        Window window = this.window;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
