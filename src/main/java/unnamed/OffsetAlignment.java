/*
 * Places a popup at the anchor's left and top, shifted by a packed offset, and lets alignAxis fit
 * each axis into the window.
 */
package unnamed;

public final class OffsetAlignment implements PositionProvider {
    public final long offset;

    public OffsetAlignment(long offset) {
        this.offset = offset;
    }

    @Override
    public final long alignOffset(IntBounds bounds, long windowSize, Direction direction, long popupSize) {
        Direction ltr = Direction.Ltr;
        long packedOffset = this.offset;
        // x uses the high halves and depends on layout direction; y uses the low halves and always
        // passes true.
        return OffsetMath.pack(IntPairs.alignAxis(((int) (packedOffset >> 32)) + bounds.left, (int) (popupSize >> 32), (int) (windowSize >> 32), direction == ltr), IntPairs.alignAxis(bounds.top + ((int) (packedOffset & 4294967295L)), (int) (4294967295L & popupSize), (int) (4294967295L & windowSize), true));
    }
}
