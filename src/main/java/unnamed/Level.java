/*
 * Three ordered levels, LOW, MEDIUM and HIGH, with a companion object and a cached list of
 * entries.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Level {
    LOW,
    MEDIUM,
    HIGH;
    
    public static final LevelCompanion Companion = new LevelCompanion();

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
