/*
 * Builds a public table from ten string names to the matching Alignment constants. The static
 * block fills it once, when the class initializes, so a name such as "xMidYMid" turns into its
 * constant with one lookup.
 */
package unnamed;

import java.util.HashMap;

public abstract class AlignmentLookup {

    public static final HashMap<String, Alignment> ALIGNMENTS = new HashMap<>(10);

    static {
        ALIGNMENTS.put("none", Alignment.none);
        ALIGNMENTS.put("xMinYMin", Alignment.xMinYMin);
        ALIGNMENTS.put("xMidYMin", Alignment.xMidYMin);
        ALIGNMENTS.put("xMaxYMin", Alignment.xMaxYMin);
        ALIGNMENTS.put("xMinYMid", Alignment.xMinYMid);
        ALIGNMENTS.put("xMidYMid", Alignment.xMidYMid);
        ALIGNMENTS.put("xMaxYMid", Alignment.xMaxYMid);
        ALIGNMENTS.put("xMinYMax", Alignment.xMinYMax);
        ALIGNMENTS.put("xMidYMax", Alignment.xMidYMax);
        ALIGNMENTS.put("xMaxYMax", Alignment.xMaxYMax);
    }
}
