/*
 * Decides whether a type descriptor is one of the four unsigned integer types. A descriptor counts
 * only if it both reports isInline and is in the fixed set.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class InlineTypes {
   // Descriptors of the unsigned integer types.
   public static final Set inlineTypes = SetsKt.setOf(new TypeDescriptor[]{UIntType.descriptor, ULongType.descriptor, UByteType.descriptor, UShortType.descriptor});

   public static final boolean isInlineClass(TypeDescriptor klass) {
      klass.getClass();
      // A null klass throws from getClass before either check runs.
      return klass.isInline() && inlineTypes.contains(klass);
   }
}
