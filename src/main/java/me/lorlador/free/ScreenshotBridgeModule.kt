/*
 * Gives JavaScript the same launch extras that MainActivity reads. getLaunchArgs resolves a map in
 * which screenshotMode is true only when SCREENSHOT_MODE is exactly "1" or "true".
 * screenshotLocale holds the SCREENSHOT_LOCALE extra.
 */
package me.lorlador.free

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap

class ScreenshotBridgeModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "ScreenshotBridge"
  }

  @ReactMethod
  fun getLaunchArgs(promise: Promise) {
    try {
      val result = WritableNativeMap()
      // With no current activity the intent is null, so the map holds screenshotMode false and
      // screenshotLocale null.
      val activity = reactApplicationContext.currentActivity
      val intent = activity?.intent

      val screenshotMode =
        intent?.getStringExtra("SCREENSHOT_MODE") == "1" ||
          intent?.getStringExtra("SCREENSHOT_MODE") == "true"
      result.putBoolean("screenshotMode", screenshotMode)

      val screenshotLocale = intent?.getStringExtra("SCREENSHOT_LOCALE")
      // An empty or whitespace-only locale is sent as null, so JavaScript sees one "no locale"
      // value.
      if (screenshotLocale.isNullOrBlank()) {
        result.putNull("screenshotLocale")
      } else {
        result.putString("screenshotLocale", screenshotLocale)
      }

      promise.resolve(result)
    } catch (e: Exception) {
      promise.reject("SCREENSHOT_BRIDGE_ERROR", "Failed to get launch args", e)
    }
  }
}
