/*
 * Pairs a tag with an ImeTarget built from key and value field types. sumMeasures adds the element
 * sizes of two values, using field number 1 for the first and 2 for the second.
 */
package unnamed;

public final class MeasureHolder {
    public final ImeTarget measureSpec;
    public final Object tag;

    public MeasureHolder(FieldType keyType, FieldType valueType, Object tag) {
        this.measureSpec = new ImeTarget(25, keyType, valueType, tag);
        this.tag = tag;
    }

    public static int sumMeasures(ImeTarget imeTarget, Object obj, Object obj2) {
        return SizeCalculator.computeElementSize((FieldType) imeTarget.first, 1, obj) + SizeCalculator.computeElementSize((FieldType) imeTarget.second, 2, obj2);
    }
}
