/*
 * Holds a boolean result together with an optional error. The static block runs once, when the
 * class loads, and decides whether shared error-free true and false instances exist.
 */
package unnamed;

public final class BooleanResult {
   public static BooleanResult FALSE_INSTANCE;
   public static BooleanResult TRUE_INSTANCE;
   public final Throwable error;
   public final boolean value;

   static {
      // When FutureFlags.disableSharedResults is set, both shared instances stay null, so any code
      // that reads them gets null and has to build its own results.
      if (FutureFlags.disableSharedResults) {
         FALSE_INSTANCE = null;
         TRUE_INSTANCE = null;
      } else {
         FALSE_INSTANCE = new BooleanResult(false, null);
         TRUE_INSTANCE = new BooleanResult(true, null);
      }
   }

   public BooleanResult(boolean value, Throwable error) {
      this.value = value;
      this.error = error;
   }
}
