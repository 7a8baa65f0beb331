/*
 * Hosts React Native for the app, loading the "index" JavaScript entry with the core package plus
 * the app's own package. New architecture, Hermes and developer support are all switched off. At
 * startup it loads native libraries through SoLoader and replaces the OkHttp factory for React
 * Native's networking.
 */
package me.lorlador.free

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

import me.lorlador.free.network.TnmOkHttpClientFactory

open class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage(), LorlaDorMePackage())

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = false
      }

  override val reactHost: ReactHost
    get() = getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    SoLoader.init(this, OpenSourceMergedSoMapping)
    // Set at app start, so clients that React Native later takes from OkHttpClientProvider come
    // from this factory.
    OkHttpClientProvider.setOkHttpClientFactory(TnmOkHttpClientFactory(this))
  }
}
