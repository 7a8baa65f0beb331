/*
 * Supplies fixed configuration values chosen by kind: an immutable empty value set, cache
 * parameters scaled to the heap, or a Boolean flag, with every kind other than 0 to 3 yielding
 * false.
 */
package unnamed;

public final class ConfigSuppliers implements ValueSupplier {
    public final int kind;

    public ConfigSuppliers(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ImmutableValues.of(InitialValues.EMPTY);
            case 1:
                int min = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
                // maxMemory is in bytes and capped at Integer.MAX_VALUE. Under 16 MiB gives 1 MiB,
                // under 32 MiB gives 2 MiB, and anything larger gives 4 MiB, so a 24 MiB heap
                // gives 2097152, and the last argument is one eighth of that.
                int i = min < 16777216 ? 1048576 : min < 33554432 ? 2097152 : 4194304;
                return new CacheParams(i, Integer.MAX_VALUE, i, i / 8);
            case 2:
                return Boolean.FALSE;
            case 3:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    }
}
