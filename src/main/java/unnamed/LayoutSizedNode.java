/*
 * Keeps a raw size packed into one long, with width in the high 32 bits and height in the low 32,
 * and clamping bounds in another. When either setter sees a new value, updatePosition recomputes
 * the clamped width and height and the offset that centres the raw size within them. Subclasses
 * supply measure and placeAt.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public abstract class LayoutSizedNode {
    public int width;
    public int height;
    /**
     * Starts as a zero size; the high half is read as the width and the masked low half as the
     * height.
     */
    public long constraints = IntPairs.packSize(0, 0);
    /**
     * The min and max width and height are read from this value through ConstraintsMath.
     */
    public long alignment = LayoutDefaults.defaultConstraints;
    public long position = 0L;

    public abstract int measure(AlignmentKey measureScope);

    public Object getParentData() {
        return null;
    }

    public abstract void placeAt(long position, float zIndex, Function1 layerBlock);

    public final void setAlignment(long alignment) {
        // An unchanged value returns without recomputing.
        if (!ConstraintsMath.areEqual(this.alignment, alignment)) {
            this.alignment = alignment;
            updatePosition();
        }
    }

    public final void setConstraints(long constraints) {
        if (SizeMath.areEqual(this.constraints, constraints)) {
            return;
        }
        this.constraints = constraints;
        updatePosition();
    }

    public final int getWidthValue() {
        return (int) (constraints >> 32);
    }

    // Clamps the size into the allowed range and centres the content offset.
    public final void updatePosition() {
        // Kotlin's coerceIn throws IllegalArgumentException when the minimum exceeds the maximum.
        this.width = RangesKt.coerceIn(getWidthValue(), ConstraintsMath.minWidth(alignment), ConstraintsMath.maxWidth(alignment));
        this.height = RangesKt.coerceIn((int) (constraints & 4294967295L), ConstraintsMath.minHeight(alignment), ConstraintsMath.maxHeight(alignment));

        // The offset halves the difference with integer division. A raw width of 100 with a
        // minimum of 120 gives width 120 and x 10. A raw width of 300 with a maximum of 200 gives
        // width 200 and x -50.
        long e = OffsetMath.pack((this.width - getWidthValue()) / 2, (this.height - ((int) (constraints & 4294967295L))) / 2);
        this.position = e;
    }
}
