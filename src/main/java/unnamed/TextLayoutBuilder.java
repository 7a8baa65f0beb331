/*
 * Builds a StaticLayout from a parameter object, adding newer options only on platform versions
 * that have them.
 */
package unnamed;

import android.os.Build;
import android.text.StaticLayout;

public final class TextLayoutBuilder implements StaticLayoutFactory {
    @Override
    public StaticLayout create(StaticLayoutParams params) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                params.text, 0, params.end, params.paint, params.width
        );
        // Line spacing of 0 extra with multiplier 1 keeps lines at the font's own height, and null
        // indents leave every line unindented.
        builder.setTextDirection(params.textDirection)
                .setAlignment(params.alignment)
                .setMaxLines(params.maxLines)
                .setEllipsize(params.ellipsize)
                .setEllipsizedWidth(params.ellipsizedWidth)
                .setLineSpacing(0.0F, 1.0F)
                .setIncludePad(params.includePad)
                .setBreakStrategy(params.breakStrategy)
                .setHyphenationFrequency(params.hyphenationFrequency)
                .setIndents(null, null);
        // Each setter below exists only from the tested API level, so calling it on an older
        // release would fail. From 28 on, fallback-font line spacing is always turned on.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            StaticLayoutApi26.setJustificationMode(builder, params.justificationMode);
        }
        if (sdkInt >= 28) {
            StaticLayoutApi28.setUseLineSpacingFromFallbacks(builder, true);
        }
        if (sdkInt >= 33) {
            StaticLayoutApi33.setLineBreakConfig(builder, params.lineBreakStyle, params.lineBreakWordStyle);
        }
        return builder.build();
    }
}
