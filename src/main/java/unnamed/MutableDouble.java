/*
 * ValueRecord holding one mutable double; copy creates a new record, and copyFrom overwrites the
 * value from another MutableDouble.
 */
package unnamed;

public final class MutableDouble extends ValueRecord {
    public double value;

    public MutableDouble(double value) {
        this.value = value;
    }

    @Override
    public final void copyFrom(ValueRecord record) {
        record.getClass();
        this.value = ((MutableDouble) record).value;
    }

    @Override
    public final ValueRecord copy() {
        return new MutableDouble(this.value);
    }
}
