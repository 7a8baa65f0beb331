/*
 * Computes the offset that places a box of one size inside a box of another using horizontal and
 * vertical biases, and returns the offset packed by IntPairs.pack. Each axis takes half the
 * leftover space and scales it by the bias shifted into the range 0 to 2. For layout directions
 * other than Ltr, the horizontal bias is mirrored.
 */
package unnamed;

public final class BiasAlignment implements PlacementAlignment {
    public final float horizontalBias;
    public final float verticalBias;

    public BiasAlignment(float horizontalBias, float verticalBias) {
        this.horizontalBias = horizontalBias;
        this.verticalBias = verticalBias;
    }

    @Override
    public final long align(long j, long j2, LayoutDirection layoutDirection) {
        // sizes are packed as width in the high 32 bits and height in the low 32 bits
        float halfWidth = (((int) (j2 >> 32)) - ((int) (j >> 32))) / 2.0f;
        // Both halves are j2 minus j over two on each axis, so a width of 100 in a space of 300
        // gives halfWidth 100.
        float halfHeight = (((int) (j2 & 4294967295L)) - ((int) (j & 4294967295L))) / 2.0f;
        LayoutDirection ltr = LayoutDirection.Ltr;
        float f2 = this.horizontalBias;
        // Any direction other than Ltr negates the bias, so -1 still maps to the start side.
        if (layoutDirection != ltr) {
            f2 *= -1.0f;
        }
        float f3 = f2 + 1.0f;
        // A bias of -1, 0 or 1 becomes a factor of 0, 1 or 2, so with halfWidth 100, bias 1 gives
        // round(200) = 200 (far edge) and bias 0 gives 100 (centered).
        return IntPairs.pack(Math.round(f3 * halfWidth), Math.round((1.0f + this.verticalBias) * halfHeight));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BiasAlignment)) {
            return false;
        }
        BiasAlignment biasAlignment = (BiasAlignment) obj;
        return Float.compare(this.horizontalBias, biasAlignment.horizontalBias) == 0 && Float.compare(this.verticalBias, biasAlignment.verticalBias) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.verticalBias) + (Float.hashCode(this.horizontalBias) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BiasAlignment(horizontalBias=");
        sb.append(this.horizontalBias);
        sb.append(", verticalBias=");
        return UrlHelper.appendClosing(sb, this.verticalBias, ')');
    }
}
