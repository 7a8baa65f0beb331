/*
 * Stores the suspended state of BitmapLoader.loadBitmap, whose saved loader, source, options,
 * target and bitmap fields keep their values across suspension. On resumption invokeSuspend
 * records the result, sets the sign bit of label and calls loadBitmap again with this same
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.graphics.Bitmap

import kotlin.coroutines.jvm.internal.ContinuationImpl

class BitmapSuspendContinuation(
  @JvmField val worker: BitmapLoader,
  completion: ContinuationImpl,
) : ContinuationImpl(completion) {
  @JvmField var savedLoader: BitmapLoader? = null
  @JvmField var savedSource: ImageSource? = null
  @JvmField var savedOptions: DecodeOptions? = null
  @JvmField var savedTarget: BitmapTarget? = null
  @JvmField var savedBitmap: Bitmap? = null

  @JvmField var result: Any? = null
  @JvmField var label = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result.value
    label = label or Int.MIN_VALUE
    return BitmapLoader.loadBitmap(worker, null, 0, this)
  }
}
