/*
 * Three span kinds, each with a fixed integer (0, 1 or 2) that getIntValue returns. $ENTRIES and
 * Companion are built once, when the class loads.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GridSpan {
    COLUMN(0),
    ROW(1),
    ALL(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final GridSpanCompanion Companion = new GridSpanCompanion();
    private final int intValue;

    GridSpan(int intValue) {
        this.intValue = intValue;
    }

    public final int getIntValue() {
        return this.intValue;
    }
}
