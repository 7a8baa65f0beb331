/*
 * Adapts a Measurable into a SizeMeasurable for one axis. The min, max, offset, size and source
 * queries go unchanged to the wrapped measurable. Only measure reads the stored dimension and
 * sizeMode. kind picks which family of enum constants those two fields are compared with:
 * Dimension and SizeMode for 0, LayoutDimension and LayoutSizeMode for 1, ViewDimension and
 * ViewSizeMode otherwise. kind is also written as the third value of each SizedNode produced.
 * Constraints arrive packed in one long and are read through the Constraints helpers.
 */
package unnamed;

public final class SizeConstraint implements SizeMeasurable {

    /**
     * Chooses the enum family in measure and tags the result. Any value other than 0 or 1 behaves
     * as 2, so kind 5 yields SizedNodes tagged 2.
     */
    public final int kind;

    public final Measurable measurable;

    /**
     * Compared by identity with a Max constant. Any other value, null included, takes the min or
     * size path.
     */
    public final Enum sizeMode;

    /**
     * Compared by identity with a Width constant. Any other value, null included, is measured
     * along the height.
     */
    public final Enum dimension;

    public SizeConstraint(Measurable measurable, Enum sizeMode, Enum dimension, int kind) {
        this.kind = kind;
        this.measurable = measurable;
        this.sizeMode = sizeMode;
        this.dimension = dimension;
    }

    /**
     * Every branch makes the same delegate call, so kind has no effect here. The same holds for
     * getMaxSize, getOffset, getSize and getSource.
     */
    @Override
    public final int getMinSize(int size) {
        switch (this.kind) {
            case 0:
                return this.measurable.getMinSize(size);
            case 1:
                return this.measurable.getMinSize(size);
            default:
                Measurable measurable = this.measurable;
                return measurable.getMinSize(size);
        }
    }

    @Override
    public final int getMaxSize(int size) {
        switch (this.kind) {
            case 0:
                return this.measurable.getMaxSize(size);
            case 1:
                return this.measurable.getMaxSize(size);
            default:
                Measurable delegate = this.measurable;
                return delegate.getMaxSize(size);
        }
    }

    /**
     * Width path: the first SizedNode value is the delegate's max or min size for the constraint
     * width. The second is that width when it is fixed, otherwise 32767. Example: kind 0, Width,
     * Max, fixed width 200 gives SizedNode(getMaxSize(200), 200, 0). With an unfixed width it
     * gives SizedNode(getMaxSize(width), 32767, 0).
     */
    @Override
    public final SizedNode measure(long constraints) {
        switch (this.kind) {
            case 0:
                if (this.dimension == Dimension.Width) {
                    int w = this.sizeMode == SizeMode.Max
                            ? this.measurable.getMaxSize(Constraints.widthOf(constraints))
                            : this.measurable.getMinSize(Constraints.widthOf(constraints));
                    
                    // 32767 stays unless the constraint width is fixed.
                    int h = 32767;
                    if (Constraints.hasFixedWidth(constraints)) {
                        h = Constraints.widthOf(constraints);
                    }
                    return new SizedNode(w, h, 0);
                }
                // The height path reverses the order. The fixed height, or 32767, comes first and
                // the delegate's answer second. Max asks getOffset of the constraint height; any
                // other mode asks getSize.
                int w2 = this.sizeMode == SizeMode.Max
                        ? this.measurable.getOffset(Constraints.heightOf(constraints))
                        : this.measurable.getSize(Constraints.heightOf(constraints));
                
                int h2 = 32767;
                if (Constraints.hasFixedHeight(constraints)) {
                    h2 = Constraints.heightOf(constraints);
                }
                return new SizedNode(h2, w2, 0);
            case 1:
                // Same steps as kind 0, but compared with the Layout enum constants and tagged 1.
                if (this.dimension == LayoutDimension.Width) {
                    int w = this.sizeMode == LayoutSizeMode.Max
                            ? this.measurable.getMaxSize(Constraints.widthOf(constraints))
                            : this.measurable.getMinSize(Constraints.widthOf(constraints));
                    
                    int h = 32767;
                    if (Constraints.hasFixedWidth(constraints)) {
                        h = Constraints.widthOf(constraints);
                    }
                    return new SizedNode(w, h, 1);
                }
                int w3 = this.sizeMode == LayoutSizeMode.Max
                        ? this.measurable.getOffset(Constraints.heightOf(constraints))
                        : this.measurable.getSize(Constraints.heightOf(constraints));
                
                int h3 = 32767;
                if (Constraints.hasFixedHeight(constraints)) {
                    h3 = Constraints.heightOf(constraints);
                }
                return new SizedNode(h3, w3, 1);
            default:
                // Reached for kind 2 and for every other value. It compares with the View enum
                // constants and always tags the result 2.
                if (this.dimension == ViewDimension.Width) {
                    int w = this.sizeMode == ViewSizeMode.Max
                            ? this.measurable.getMaxSize(Constraints.widthOf(constraints))
                            : this.measurable.getMinSize(Constraints.widthOf(constraints));
                    
                    int h = 32767;
                    if (Constraints.hasFixedWidth(constraints)) {
                        h = Constraints.widthOf(constraints);
                    }
                    return new SizedNode(w, h, 2);
                }
                int w4 = this.sizeMode == ViewSizeMode.Max
                        ? this.measurable.getOffset(Constraints.heightOf(constraints))
                        : this.measurable.getSize(Constraints.heightOf(constraints));
                
                int h4 = 32767;
                if (Constraints.hasFixedHeight(constraints)) {
                    h4 = Constraints.heightOf(constraints);
                }
                return new SizedNode(h4, w4, 2);
        }
    }

    @Override
    public final int getOffset(int size) {
        switch (this.kind) {
            case 0:
                Measurable delegate = this.measurable;
                return delegate.getOffset(size);
            case 1:
                return this.measurable.getOffset(size);
            default:
                return this.measurable.getOffset(size);
        }
    }

    @Override
    public final int getSize(int size) {
        switch (this.kind) {
            case 0:
                return this.measurable.getSize(size);
            case 1:
                return this.measurable.getSize(size);
            default:
                Measurable delegate = this.measurable;
                return delegate.getSize(size);
        }
    }

    @Override
    public final Object getSource() {
        switch (this.kind) {
            case 0:
                return this.measurable.getSource();
            case 1:
                return this.measurable.getSource();
            default:
                return this.measurable.getSource();
        }
    }
}
