/*
 * Runs once the floating action button is hidden: it moves the button sideways to the bottom bar's
 * translation for the stored alignment mode, then shows it again. The shift is applied before show
 * is called.
 */
package unnamed;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslationAnimation extends FabAnimationBase {

    public final BottomAppBar bottomAppBar;

    public final int fabAlignmentMode;

    public FabTranslationAnimation(BottomAppBar bottomAppBar, int fabAlignmentMode) {
        this.bottomAppBar = bottomAppBar;
        this.fabAlignmentMode = fabAlignmentMode;
    }

    @Override
    public final void onHidden(FloatingActionButton floatingActionButton) {
        floatingActionButton.setTranslationX(this.bottomAppBar.getFabTranslationX(this.fabAlignmentMode));
        // The show listener gets this instance, so the follow-up step can reach the same bar and
        // mode.
        floatingActionButton.show(new FabShowListener(this));
    }
}
