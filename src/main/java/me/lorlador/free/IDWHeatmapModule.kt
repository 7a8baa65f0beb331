/*
 * React Native module that finds the first MapView in the current activity's view tree and adds a
 * CustomLayer, backed by IDWHeatmapHost, to its style. The data, particle and visibility methods
 * act through host and mapLibreMap, and only a successful attach sets those, so they do nothing
 * before addToMap succeeds. While particles are enabled and a map is held, a Choreographer
 * callback asks for a repaint every frame. removeFromMap, instance teardown and a repaint that
 * throws all destroy the host and drop the map.
 */
package me.lorlador.free

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil

import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.CustomLayer

class IDWHeatmapModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  /**
   * Created on the first successful attach and reused by later ones; null means nothing is
   * attached.
   */
  private var host: IDWHeatmapHost? = null
  private var mapLibreMap: MapLibreMap? = null
  private var particlesEnabled = true
  private val layerId = "idw-heatmap-layer"
  /**
   * Keeps at most one frame callback pending; doFrame and clearMapState reset it.
   */
  private var renderTickerScheduled = false

  override fun getName() = "IDWHeatmapBridge"

  private val renderTicker = object : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
      // Reset first so the scheduleRenderTick call at the end can post again.
      renderTickerScheduled = false
      if (!particlesEnabled || mapLibreMap == null) return

      try {
        mapLibreMap?.triggerRepaint()
      } catch (_: IllegalStateException) {
        // A map that throws here is treated as unusable: the host is destroyed, both references are
        // dropped, and the loop stops because no tick is rescheduled.
        mapLibreMap = null
        host?.destroy()
        host = null
        return
      }

      // Posting again every frame keeps the loop going; it stops at the first frame where
      // particles are off or the map is gone.
      scheduleRenderTick()
    }
  }

  override fun onCatalystInstanceDestroy() {
    host?.destroy()
    host = null
    mapLibreMap = null
    super.onCatalystInstanceDestroy()
  }

  @ReactMethod
  fun updateAll(data: ReadableArray, isTide: Boolean, speedMax: Double, radiusKm: Double) {
    // Each element is read as a double and narrowed, e.g. [1.5, 2.25] becomes floatArrayOf(1.5f,
    // 2.25f).
    val arr = FloatArray(data.size()) { data.getDouble(it).toFloat() }
    host?.updateAll(arr, isTide, speedMax.toFloat(), radiusKm.toFloat())
    UiThreadUtil.runOnUiThread { repaintAfterUpdate(this) }
  }

  @ReactMethod
  fun setParticlesEnabled(enabled: Boolean) {
    particlesEnabled = enabled
    host?.setParticlesEnabled(enabled)
    // Needed because doFrame stops rescheduling while particles are off; turning them off needs no
    // call here.
    if (enabled) UiThreadUtil.runOnUiThread { runScheduledRenderTick(this) }
  }

  @ReactMethod
  fun setVisible(visible: Boolean) {
    host?.setVisible(visible)
    UiThreadUtil.runOnUiThread { repaintAfterVisibilityChange(this) }
  }

  @ReactMethod
  fun removeFromMap() {
    UiThreadUtil.runOnUiThread { clearMapState(this) }
  }

  @ReactMethod
  fun addToMap(promise: Promise) {
    // On an emulator the promise resolves true without attaching, so host stays null and the other
    // methods do nothing.
    if (isAndroidEmulator()) {
      promise.resolve(true)
      return
    }
    attachWithRetry(promise, attempt = 0)
  }

  private fun attachWithRetry(promise: Promise, attempt: Int) {
    UiThreadUtil.runOnUiThread {
      attachToMapView(this, promise, attempt)
    }
  }

  private fun findMapView(activity: Activity?): MapView? {
    val root = activity?.window?.decorView as? ViewGroup ?: return null
    return findMapViewRecursive(root)
  }

  /**
   * Depth-first search in child order; the first MapView found wins.
   */
  private fun findMapViewRecursive(view: View): MapView? {
    if (view is MapView) return view
    if (view is ViewGroup) {
      for (i in 0 until view.childCount) {
        val found = findMapViewRecursive(view.getChildAt(i))
        if (found != null) return found
      }
    }
    return null
  }

  private fun retryOrFail(promise: Promise, attempt: Int, reason: String) {
    // attempt starts at 0, so a failing attach runs 11 times with 10 delays of 500 ms (about 5 s)
    // and then rejects with "after 10 attempts".
    if (attempt >= 10) {
      promise.reject("NO_MAP", "IDWHeatmap addToMap: $reason after $attempt attempts")
      return
    }
    Handler(Looper.getMainLooper()).postDelayed({ retryAttach(this, promise, attempt) }, 500)
  }

  companion object {
    @JvmStatic
    private fun repaintAfterUpdate(module: IDWHeatmapModule) {
      module.mapLibreMap?.triggerRepaint()
    }
    @JvmStatic
    private fun repaintAfterVisibilityChange(module: IDWHeatmapModule) {
      module.mapLibreMap?.triggerRepaint()
    }
    @JvmStatic
    private fun retryAttach(module: IDWHeatmapModule, promise: Promise, attempt: Int) {
      module.attachWithRetry(promise, attempt + 1)
    }

    @JvmStatic
    private fun findLayerId(style: Style, layerId: String): String? {
      return style.getLayer(layerId)?.id
    }

    @JvmStatic
    private fun clearMapState(module: IDWHeatmapModule) {
      try {
        // A failure here is swallowed so the rest of the teardown still runs.
        module.mapLibreMap?.style?.removeLayer(module.layerId)
      } catch (_: Throwable) {
        // Ignore failures while removing the layer
      }
      // Removing the pending callback and resetting the flag lets a later attach start a new loop.
      Choreographer.getInstance().removeFrameCallback(module.renderTicker)
      module.renderTickerScheduled = false
      module.host?.destroy()
      module.host = null
      module.mapLibreMap = null
    }

    @JvmStatic
    private fun attachToMapView(module: IDWHeatmapModule, promise: Promise, attempt: Int) {
      val activity = module.currentActivity
      val mapView = module.findMapView(activity)
      if (mapView == null) {
        module.retryOrFail(promise, attempt, "MapView not found")
        return
      }

      mapView.getMapAsync { mapLibreMap ->
        val style = mapLibreMap.style
        // A style that is not yet loaded uses up an attempt, just like a missing view.
        if (style == null || !style.isFullyLoaded) {
          module.retryOrFail(promise, attempt, "style not loaded")
          return@getMapAsync
        }

        try {
          if (module.host == null) module.host = IDWHeatmapHost()
          module.mapLibreMap = mapLibreMap
          // Removes any layer left by an earlier attach so the new layer with the same id can be
          // added.
          runCatching { style.removeLayer(module.layerId) }
          val customLayer = CustomLayer(module.layerId, module.host!!.createCustomLayerHostPtr())
          // The sequence is lazy and stops at the first id present, so "water-intermittent" wins
          // over "water"; with neither, the layer goes on top of the stack.
          val anchorLayerId = sequenceOf("water-intermittent", "water")
            .mapNotNull { findLayerId(style, it) }
            .firstOrNull()
          if (anchorLayerId != null) {
            style.addLayerAbove(customLayer, anchorLayerId)
          } else {
            style.addLayer(customLayer)
          }
          module.scheduleRenderTick()
          promise.resolve(true)
        } catch (t: Throwable) {
          promise.reject("ADD_FAILED", t.message, t)
        }
      }
    }

    @JvmStatic
    private fun runScheduledRenderTick(module: IDWHeatmapModule) {
      module.scheduleRenderTick()
    }
  }

  private fun scheduleRenderTick() {
    // Does nothing while a tick is pending, while particles are off or while no map is attached.
    if (renderTickerScheduled || !particlesEnabled || mapLibreMap == null) return
    renderTickerScheduled = true
    Choreographer.getInstance().postFrameCallback(renderTicker)
  }
}
