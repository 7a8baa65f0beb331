/*
 * Fills in the two hooks a CatchingFuture needs: doTransform applies the fallback, as a
 * FallbackFunction, to the cause, and setResult completes this future with the resulting value.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureMapper extends CatchingFuture {
   @Override
   public Object doTransform(Object fallback, Throwable cause) {
      return ((FallbackFunction) fallback).apply(cause);
   }

   @Override
   public void setResult(Object result) {
      this.set(result);
   }

   public FutureMapper(ListenableFuture input, Class exceptionType, Object fallback) {
      super(input, exceptionType, fallback);
   }
}
