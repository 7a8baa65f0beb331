/*
 * Applies an asynchronously loaded font to a weakly held text view, optionally forcing a weight
 * first; load failures are ignored.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceCallback extends FontLoadCallback {
    public final TextStyleHelper textHelper;
    public final int fontWeight;
    public final int style;
    public final WeakReference textViewRef;

    public TypefaceCallback(TextStyleHelper textHelper, int fontWeight, int style, WeakReference textViewRef) {
        this.textHelper = textHelper;
        this.fontWeight = fontWeight;
        this.style = style;
        this.textViewRef = textViewRef;
    }

    @Override
    public final void onFontFailed(int reason) {
    }

    @Override
    public final void onFontLoaded(Typeface typeface) {
        // From API 28, a weight other than -1 rebuilds the typeface. Style 3 (bold and italic)
        // sets italic because bit 2 is set.
        if (Build.VERSION.SDK_INT >= 28) {
            int weight = this.fontWeight;
            if (weight != -1) {
                typeface = TypefaceApi28.create(typeface, weight, (this.style & 2) != 0);
            }
        }
        TextStyleHelper helper = this.textHelper;
        // Nothing is applied unless the helper still marks an async font as pending.
        if (helper.asyncFontPending) {
            helper.fontTypeface = typeface;
            TextView textView = (TextView) this.textViewRef.get();
            if (textView != null) {
                // A detached view gets the typeface at once, while an attached one receives it
                // through a task posted to its message queue; both use the helper's style, not
                // this callback's.
                if (!textView.isAttachedToWindow()) {
                    textView.setTypeface(typeface, helper.style);
                } else {
                    textView.post(new ApplyTypefaceTask(textView, typeface, helper.style, 0));
                }
            }
        }
    }
}
