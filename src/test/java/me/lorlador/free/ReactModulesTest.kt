/*
 * Robolectric tests of the native pieces the React Native app uses: the package and HTTP client
 * the application registers, the DNS address ordering of TnmOkHttpClientFactory, the rate dialog's
 * launch rules and the heatmap module's wait for a map view. All of them share one
 * BridgeReactContext over the test application.
 */
package me.lorlador.free

import android.app.Activity
import android.content.Context
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.facebook.react.modules.network.OkHttpClientProvider
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import me.lorlador.free.network.TnmOkHttpClientFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ReactModulesTest {
  private val app = RuntimeEnvironment.getApplication()
  private val context = BridgeReactContext(app)

  /** A Promise that records each call as (method name, arguments). */
  private fun recordingPromise(calls: MutableList<Pair<String, List<Any?>>>): Promise =
      Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
        calls += method.name to (args?.toList() ?: emptyList()); null
      } as Promise

  @Test fun applicationRegistersTheAppModulesAndHttpClient() {
    // getPackages is not public on ReactNativeHost, so the test reaches it by reflection.
    val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
    val packages = getPackages.invoke((app as ReactApplication).reactNativeHost) as List<*>
    val own = packages.filterIsInstance<LorlaDorMePackage>().single()
    assertEquals(listOf("RateDialogue", "IDWHeatmapBridge", "ScreenshotBridge"),
        own.createNativeModules(context).map { it.name })

    val client = OkHttpClientProvider.createClient()
    // createClient goes through the factory registered with OkHttpClientProvider, so the 3 second
    // connect timeout and the DNS show that this factory is in use.
    assertEquals(3_000, client.connectTimeoutMillis)
    assertSame(TnmOkHttpClientFactory.InterleavedDns, client.dns)
  }

  @Test fun dnsAnswersAlternateFamiliesStartingWithTheFirst() {
    val v6a = InetAddress.getByName("::1"); val v6b = InetAddress.getByName("fe80::1")
    val v4a = InetAddress.getByName("127.0.0.1"); val v4b = InetAddress.getByName("10.0.0.1")
    // Families alternate, starting with the first address's family: v6a, v6b, v4a, v4b becomes
    // v6a, v4a, v6b, v4b.
    assertEquals(listOf(v6a, v4a, v6b, v4b), TnmOkHttpClientFactory.interleaveFamilies(listOf(v6a, v6b, v4a, v4b)))
    // When one family runs out, the rest of the other follows: v4a, v4b, v6a gives v4a, v6a, v4b.
    assertEquals(listOf(v4a, v6a, v4b), TnmOkHttpClientFactory.interleaveFamilies(listOf(v4a, v4b, v6a)))
  }

  @Test fun rateDialogShowsOnceLaunchCountAndInstallDaysAreReached() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // The module needs a current activity to show its dialog on, so the host is resumed with this
    // one first.
    context.onHostResume(activity)
    // Starting state: installed four days ago with one launch recorded, so each showRateDialogue
    // call adds one launch.
    app.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
        .putLong("android_rate_install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4))
        .putInt("android_rate_launch_times", 1).commit()
    val module = AndroidRateModule(context)

    module.showRateDialogue() // second launch: not yet
    assertNull(ShadowDialog.getLatestDialog())
    // On the third launch both conditions are met and the dialog shows.
    module.showRateDialogue() // third launch
    assertNotNull(ShadowDialog.getLatestDialog())
    assert(ShadowDialog.getLatestDialog().isShowing)
  }

  @Test fun heatmapAddToMapRejectsWhenNoMapViewAppears() {
    val calls = mutableListOf<Pair<String, List<Any?>>>()
    IDWHeatmapModule(context).addToMap(recordingPromise(calls))
    // Four seconds of looper time is not enough for addToMap to give up, while six in total is, so
    // the rejection comes between the two.
    ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
    assertEquals(emptyList<Any>(), calls) // still retrying
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    assertEquals("reject", calls.single().first)
    assertEquals("NO_MAP", calls.single().second[0])
  }
}
