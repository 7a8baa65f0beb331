/*
 * Gives React Native three native modules that the app's JavaScript can reach. Each one is built
 * fresh from the React context passed in. The package adds no native view managers.
 */
package me.lorlador.free

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The app's own native modules, as JavaScript reaches them by name. */
class LorlaDorMePackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(AndroidRateModule(reactContext), IDWHeatmapModule(reactContext), ScreenshotBridgeModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
