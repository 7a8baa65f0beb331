package me.lorlador.free

import com.facebook.react.bridge.ReactBridge
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.soloader.SoLoader

/**
 * MainApplication as tests run it: React Native's native libraries can't load under Robolectric, so
 * SoLoader is put in its test mode before MainApplication.onCreate (its init then returns at once),
 * and React Native's feature flags get their test defaults, as the native layer would set them.
 */
class TestMainApplication : MainApplication() {
  override fun onCreate() {
    SoLoader.setInTestMode()
    ReactNativeFeatureFlagsForTests.setUp()
    super.onCreate()
    // MainApplication's init still records React Native's merged-library mapping, whose lookups
    // call into native code: test mode loads nothing, so it goes.
    SoLoader::class.java.getDeclaredField("externalSoMapping").apply { isAccessible = true }.set(null, null)
    // An earlier test's activity may have marked the bridge library loaded; no native bridge is.
    ReactBridge::class.java.getDeclaredField("sDidInit").apply { isAccessible = true }.set(null, false)
  }
}
