/*
 * Wraps a native heatmap renderer behind a Long handle. The companion's init loads the library the
 * first time the class is used, and the constructor creates the native object. Each method then
 * passes that handle and its arguments to a native call. destroy releases the handle and sets it
 * to zero.
 */
package me.lorlador.free

class IDWHeatmapHost {
  private var nativePtr: Long = nativeCreate()

  fun createCustomLayerHostPtr(): Long {
    return nativeCreateCustomLayerHost(nativePtr)
  }

  fun updateAll(data: FloatArray, isTide: Boolean, speedMax: Float, radiusKm: Float) {
    nativeUpdateAll(nativePtr, data, isTide, speedMax, radiusKm)
  }

  fun setParticlesEnabled(enabled: Boolean) {
    nativeSetParticlesEnabled(nativePtr, enabled)
  }

  fun setVisible(visible: Boolean) {
    nativeSetVisible(nativePtr, visible)
  }

  fun destroy() {
    // Setting the handle to zero after release makes any later destroy call do nothing.
    if (nativePtr != 0L) {
      nativeDestroy(nativePtr)
      nativePtr = 0L
    }
  }

  private external fun nativeCreate(): Long
  private external fun nativeUpdateAll(ptr: Long, data: FloatArray, isTide: Boolean, speedMax: Float, radiusKm: Float)
  private external fun nativeCreateCustomLayerHost(rendererPtr: Long): Long
  private external fun nativeSetParticlesEnabled(ptr: Long, enabled: Boolean)
  private external fun nativeSetVisible(ptr: Long, visible: Boolean)
  private external fun nativeDestroy(ptr: Long)

  companion object {
    init {
      System.loadLibrary("idw_heatmap")
    }
  }
}
