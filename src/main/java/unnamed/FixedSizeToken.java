/*
 * Stateless token: every instance equals every other and hashes the same, based on the constant
 * 40.0f.
 */
package unnamed;

public final class FixedSizeToken {
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof FixedSizeToken) && Dimensions.areEqual(40.0f, 40.0f);
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(40.0f);
    }
}
