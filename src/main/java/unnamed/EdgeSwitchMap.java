/*
 * Maps each Edge constant's ordinal to a fixed case number from 1 to 6 for switch statements over
 * Edge, so those switches do not depend on the enum's declaration order.
 */
package unnamed;

public abstract class EdgeSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[Edge.values().length];
      // Each lookup is guarded, so a constant that is missing at run time leaves its slot at 0
      // instead of making class loading fail.
      try {
         mapping[Edge.LEFT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[Edge.TOP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[Edge.RIGHT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[Edge.BOTTOM.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[Edge.START.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[Edge.END.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      $EnumSwitchMapping$0 = mapping;
   }
}
