/*
 * Adapts an EasingCurve to Android's Interpolator by evaluating the curve at the animation
 * fraction in double precision and narrowing the result to float. Every mode calls valueAt in the
 * same way.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class InterpolatorAdapter implements Interpolator {
   public final int mode;
   public final EasingCurve curve;

   public InterpolatorAdapter(EasingCurve curve, int mode) {
      this.mode = mode;
      this.curve = curve;
   }

   @Override
   public final float getInterpolation(float input) {
      double value;
      switch (this.mode) {
         case 0:
            value = this.curve.valueAt((double) input);
            break;
         case 1:
            value = this.curve.valueAt((double) input);
            break;
         default:
            value = this.curve.valueAt((double) input);
      }

      // The curve's value is returned without clamping, so a curve that overshoots yields
      // fractions outside 0 to 1.
      return (float) value;
   }
}
