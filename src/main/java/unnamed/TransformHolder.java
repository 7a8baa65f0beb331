/*
 * Keeps a TransformOwner and a Function1 together in two final fields, both set once in the
 * constructor.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class TransformHolder {
   public final Function1 transform;
   public final TransformOwner owner;

   public TransformHolder(TransformOwner owner, Function1 transform) {
      this.transform = transform;
      this.owner = owner;
   }
}
