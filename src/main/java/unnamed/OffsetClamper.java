/*
 * Clamps a movement against a maximum position and exposes shared defaults.
 */
package unnamed;

public interface OffsetClamper {
    OffsetDefaults DEFAULT_HELPER = OffsetDefaults.INSTANCE;

    /**
     * Example: offset 10, initialOffset 95 and maxOffset 100 give trailingEdge 105 and overflow 5.
     * Since 10 is not below 5, 5 is returned, the smaller magnitude.
     */
    default float computeOffset(float offset, float initialOffset, float maxOffset) {
        float trailingEdge = initialOffset + offset;
        // Already within bounds in the direction of travel
        if (offset >= 0.0F && trailingEdge <= maxOffset || offset < 0.0F && trailingEdge > maxOffset) {
            return 0.0F;
        }
        float abs = Math.abs(offset);
        float overflow = trailingEdge - maxOffset;
        if (abs < Math.abs(overflow)) {
            return offset;
        }
        return overflow;
    }

    default DefaultsHolder getDefaultsHolder() {
        return OffsetDefaults.DEFAULTS;
    }
}
