package unnamed;

import android.view.Window;

public final class EdgeToEdgeImpl extends WindowControllerImpl {
    public EdgeToEdgeImpl(Window window, StateDispatcher stateDispatcher) {
        super(window, stateDispatcher);
    }

    @Override
    public final void setEdgeToEdgeEnabled(boolean z) {
        if (!z) {
            // Disabling only clears system UI flag 16; the window flags set when enabling remain.
            unsetSystemUiFlag(16);
            return;
        }
        // drop translucent navigation and draw the system bar backgrounds
        Window window = this.window;
        window.clearFlags(134217728);
        window.addFlags(Integer.MIN_VALUE);
        setSystemUiFlag(16);
    }
}
