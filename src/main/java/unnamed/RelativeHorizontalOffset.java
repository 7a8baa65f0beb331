/*
 * A value-type path command holding one horizontal delta; equality, hashing and text form are all
 * based on that delta.
 */
package unnamed;

public final class RelativeHorizontalOffset extends PathCommand {
    public final float dx;

    public RelativeHorizontalOffset(float dx) {
        super(3);
        this.dx = dx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeHorizontalOffset)) {
            return false;
        }
        RelativeHorizontalOffset other = (RelativeHorizontalOffset) obj;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equals consistent with Float.hashCode below.
        return Float.compare(this.dx, other.dx) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.dx);
    }

    @Override
    public final String toString() {
        return StringBuilders.finishWith(new StringBuilder("RelativeHorizontalTo(dx="), this.dx, ')');
    }
}
