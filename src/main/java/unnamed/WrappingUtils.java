/*
 * Wraps drawables so rounding, overlay color or a foreground can be applied. wrapRounded acts only
 * in BITMAP_ONLY mode, and wrapOverlayColor only in OVERLAY_COLOR mode. Both use wrapDrawable's
 * converters and applyRoundingParams to copy corner radii, circle, border, padding and alpha onto
 * the wrapper. Each public wrapper calls Tracing.traceSection on entry and again on every exit
 * path.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public abstract class WrappingUtils {
    /**
     * A single shared ColorDrawable of color 0, which is fully transparent in ARGB. It serves as a
     * temporary child while a nested drawable is being swapped out.
     */
    public static final ColorDrawable transparentDrawable = new ColorDrawable(0);

    /**
     * Only bitmap, nine-patch and color drawables get a rounded counterpart. Any other type is
     * logged and returned as the same object, unrounded.
     */
    public static Drawable wrapDrawable(Drawable drawable, RoundingParams roundingParams, Resources resources) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            Paint paint = bitmapDrawable.getPaint();
            // Throws NullPointerException here when roundingParams is null, before the bitmap
            // wrapper is created.
            roundingParams.getClass();
            RoundedBitmapDrawable roundedBitmapDrawable = new RoundedBitmapDrawable(resources, bitmap, paint);
            applyRoundingParams(roundedBitmapDrawable, roundingParams);
            return roundedBitmapDrawable;
        }
        if (drawable instanceof NinePatchDrawable) {
            RoundedNinePatchDrawable roundedNinePatchDrawable = new RoundedNinePatchDrawable((NinePatchDrawable) drawable);
            applyRoundingParams(roundedNinePatchDrawable, roundingParams);
            return roundedNinePatchDrawable;
        }
        if (drawable instanceof ColorDrawable) {
            RoundedColorDrawable roundedColorDrawable = new RoundedColorDrawable(((ColorDrawable) drawable).getColor());
            applyRoundingParams(roundedColorDrawable, roundingParams);
            return roundedColorDrawable;
        }
        Logger.warning("WrappingUtils", "Don't know how to round that drawable: %s", drawable);
        return drawable;
    }

    /**
     * The shape setters run first, then updateState, then alpha. The cache is invalidated last,
     * after every setter has run.
     */
    public static void applyRoundingParams(RoundedDrawable roundedDrawable, RoundingParams roundingParams) {
        roundedDrawable.setRadii(roundingParams.cornerRadii);
        roundedDrawable.setCircle(roundingParams.circle);
        roundedDrawable.setBorder(roundingParams.borderColor, roundingParams.borderWidth);
        roundedDrawable.setPadding(roundingParams.padding);
        roundedDrawable.updateState();
        roundedDrawable.setAlpha(roundingParams.alpha);
        roundedDrawable.invalidateCache();
    }

    public static Drawable wrapRounded(Drawable drawable, RoundingParams roundingParams, Resources resources) {
        try {
            Tracing.traceSection();
            // Null input, null params or any mode other than BITMAP_ONLY returns the drawable
            // untouched.
            if (drawable != null && roundingParams != null && roundingParams.mode == RoundingType.BITMAP_ONLY) {
                Drawable findDrawableParent = drawable;
                if ((findDrawableParent instanceof RootDrawable)) {
                    ForwardingDrawable parentDrawable = (RootDrawable) drawable;
                    // Walks down nested ForwardingDrawables to the innermost one. It stops when a
                    // child refers back to its own parent or is not a ForwardingDrawable, so a
                    // self-reference cannot loop forever.
                    while (true) {
                        Drawable childDrawable = parentDrawable.getDrawable();
                        if (childDrawable == parentDrawable) {
                            break;
                        }
                        if (!(childDrawable instanceof ForwardingDrawable)) {
                            break;
                        }
                        parentDrawable = (ForwardingDrawable) childDrawable;
                    }
                    // The transparent placeholder goes in first. The drawable that setDrawable
                    // returns is then wrapped and installed in the same slot.
                    parentDrawable.setDrawable(wrapDrawable(parentDrawable.setDrawable(WrappingUtils.transparentDrawable), roundingParams, resources));
                    // For a RootDrawable, the caller gets back the same root object; only its
                    // innermost child has changed.
                    return drawable;
                }
                return wrapDrawable(drawable, roundingParams, resources);
            }
            return drawable;
        } finally {
            Tracing.traceSection();
        }
    }

    public static Drawable wrapOverlayColor(Drawable drawable, RoundingParams roundingParams) {
        OverlayColorDrawable overlayColorDrawable;
        try {
            Tracing.traceSection();
            if (drawable == null || roundingParams == null || roundingParams.mode != RoundingType.OVERLAY_COLOR) {
                return drawable;
            }
            overlayColorDrawable = new OverlayColorDrawable(drawable);
            applyRoundingParams(overlayColorDrawable, roundingParams);
            // The color is set after applyRoundingParams, and invalidateSelf follows so the
            // drawable redraws with the new color.
            overlayColorDrawable.color = roundingParams.overlayColor;
            overlayColorDrawable.invalidateSelf();
            return overlayColorDrawable;
        } finally {
            Tracing.traceSection();
        }
    }

    public static Drawable wrapWithForeground(Drawable drawable, ForegroundConfig foregroundConfig) {
        Tracing.traceSection();
        // When either input is null the drawable is returned unchanged. The tracing call still
        // runs before this early return, just as on the normal path.
        if (drawable == null || foregroundConfig == null) {
            Tracing.traceSection();
            return drawable;
        }
        ForegroundDrawable foregroundDrawable = new ForegroundDrawable(drawable, foregroundConfig);
        Tracing.traceSection();
        return foregroundDrawable;
    }
}
