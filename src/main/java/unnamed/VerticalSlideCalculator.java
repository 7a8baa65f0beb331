package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class VerticalSlideCalculator extends SlideCalculator {
    public final int direction;

    public VerticalSlideCalculator(int direction) {
        this.direction = direction;
    }

    @Override // unnamed.SlideCalculator
    public final float getGoneY(ViewGroup view, View view2) {
        // 0 moves the view up by the height of the group, any other value moves it down
        switch (this.direction) {
            case 0:
                // Offsets from the current translation: with translation 10 and height 100,
                // direction 0 gives -90 and any other gives 110.
                return view2.getTranslationY() - view.getHeight();
            default:
                return view2.getTranslationY() + view.getHeight();
        }
    }
}
