/*
 * Holds two constant strings; the second is the first one repeated on two lines, joined by a
 * newline.
 */
package unnamed;

import kotlin.text.StringsKt;

public abstract class DividerStrings {
   public static final String dividerLine = StringsKt.K(10, "H");
   public static final String dividerBlock = DividerStrings.dividerLine + '\n' + DividerStrings.dividerLine;
}
