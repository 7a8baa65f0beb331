package me.lorlador.free

import com.facebook.soloader.SoLoader

/**
 * MainApplication as tests run it: React Native's native libraries can't load under Robolectric, so
 * SoLoader is put in its test mode before MainApplication.onCreate (its init then returns at once).
 */
class TestMainApplication : MainApplication() {
  override fun onCreate() {
    SoLoader.setInTestMode()
    super.onCreate()
  }
}
