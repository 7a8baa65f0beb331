/*
 * Routes ValueAnimator frames to one of several unrelated targets, chosen by the integer kind
 * given at construction. On each frame it reads either the animated value or the animated fraction
 * and pushes it into the target as an alpha, a progress value, a scrim color, corner radii or a
 * stored value. The target is cast again for its kind on every update, so a kind paired with an
 * object of the wrong type fails with ClassCastException on the first frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.slider.BaseSlider;
import com.swmansion.rnscreens.bottomsheet.DimmingViewManager;
import com.swmansion.rnscreens.bottomsheet.SheetAnimationCoordinator;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch in onAnimationUpdate: 0 to 9 each have their own case, and every other
     * value falls to the sheet dimming case.
     */
    public final int kind;
    public final Object target;

    public AnimatorUpdateDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                BaseSlider.b((BaseSlider) this.target, valueAnimator);
                return;
            case 1:
                InterpolatedAnimation animation = (InterpolatedAnimation) this.target;
                // Uses the animator's fraction, not its animated value, and reshapes it through
                // the target's own interpolator before storing it as progress.
                animation.state.progress = animation.interpolator.getInterpolation(animation.animator.getAnimatedFraction());
                return;
            case 2:
                DrawerLayout drawerLayout = (DrawerLayout) this.target;
                int scrimAlpha = ScrimDefaults.scrimAlpha;
                // The alpha comes from Interpolation.lerp over the animated fraction, with
                // ScrimDefaults.scrimAlpha and 0 as its ends, and ColorMath.withAlpha combines it
                // with the fixed color.
                drawerLayout.setScrimColor(ColorMath.withAlpha(-1728053248, Interpolation.lerp(valueAnimator.getAnimatedFraction(), scrimAlpha, 0)));
                return;
            case 3:
                com.google.android.material.textfield.b bVar = (ClearTextIconDelegate) this.target;
                // Cases that read getAnimatedValue as a Float need an animator built with float
                // values; any other value type throws ClassCastException here.
                float alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                bVar.d.setAlpha(alpha);
                return;
            case 4:
                AnimatedAlphaHost alphaHost = (AnimatedAlphaHost) this.target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Maps the 0..1 value to the int alpha range 0..255 with truncation, so 0.5 gives
                // 127; the unscaled value is kept in alphaFraction.
                alphaHost.alphaTarget.setAlpha((int) (floatValue * 255.0f));
                alphaHost.alphaFraction = floatValue;
                return;
            case 5:
                ((ClippableRoundedCornerLayout) this.target).updateCornerRadii((float[]) valueAnimator.getAnimatedValue());
                return;
            case 6:
                ((ImageButton) this.target).setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 7:
                AnimatedDrawable drawable = (AnimatedDrawable) this.target;
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Skips invalidateSelf when the value is unchanged, so repeated equal frames cause
                // no redraw.
                if (drawable.animatedValue != floatValue2) {
                    drawable.animatedValue = floatValue2;
                    drawable.invalidateSelf();
                    return;
                }
                return;
            case 8:
                ((FloatAnimationTarget) this.target).setValue(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 9:
                com.google.android.material.search.d dVar = (com.google.android.material.search.d) this.target;
                dVar.j.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                // Both views get complementary alphas from the same value, so 0.25 gives j 0.25
                // and the text view 0.75, fading one out as the other fades in.
                dVar.p.getTextView().setAlpha(1.0f - ((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default:
                SheetAnimationCoordinator.b((DimmingViewManager) this.target, valueAnimator);
                return;
        }
    }
}
