/*
 * Robolectric tests of MainActivity: each test launches it through start with an intent and checks
 * what it gives React Native, its requested orientation, and what a screenshot launch writes to
 * widget_shared and queues in WorkManager. The screenshot test depends on the order of its two
 * launches, because the later launcher start must clear the flag that the first launch set.
 */
package me.lorlador.free

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.facebook.react.ReactRootView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private val context = RuntimeEnvironment.getApplication() as Context
  private val widgetPrefs = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)

  @Before fun setUp() {
    // Runs before every test, so the activity's enqueue calls and the assertions share this test
    // instance, and work runs on the calling thread.
    WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
  }

  /**
   * setup() drives the activity through create, start and resume, so its views and onCreate
   * effects exist when this returns.
   */
  private fun start(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

  /**
   * Walks the view tree depth first and collects every ReactRootView, so single() below fails on
   * zero roots as well as on two.
   */
  private fun rootViews(v: View): List<ReactRootView> = when (v) {
    is ReactRootView -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { rootViews(v.getChildAt(it)) }
    else -> emptyList()
  }

  @Test fun launcherStartHandsTheAppComponentToReactNative() {
    val activity = start(Intent(Intent.ACTION_MAIN))
    val root = rootViews(activity.window.decorView).single()
    assertEquals("LorlaDorMeApp", root.jsModuleName)
    println("MainActivity shows: ${root.javaClass.simpleName} running \"${root.jsModuleName}\" (${root.childCount} child views: the JS app is not here)")
  }

  @Test fun phoneIsLockedToPortrait() {
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start(Intent(Intent.ACTION_MAIN)).requestedOrientation)
  }

  /**
   * These qualifiers give a 720dp smallest width in landscape, the tablet case; the phone test
   * uses Robolectric's default configuration.
   */
  @Config(qualifiers = "sw720dp-w1280dp-h800dp-xlarge-land")
  @Test fun tabletRotatesFreely() {
    val activity = start(Intent(Intent.ACTION_MAIN))
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    // A configuration change is fed in to check that the orientation stays unlocked after
    // rotation, not only at creation.
    activity.onConfigurationChanged(activity.resources.configuration)
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
  }

  @Test fun screenshotModeSetsTheFlagsAndRefreshesEveryWidgetKindUntilALauncherStart() {
    start(Intent(Intent.ACTION_VIEW).putExtra("SCREENSHOT_MODE", "true").putExtra("SCREENSHOT_LOCALE", "fr"))
    assertTrue(widgetPrefs.getBoolean("widget_screenshot_mode", false))
    assertEquals("fr", widgetPrefs.getString("screenshot_locale", null))
    val workManager = WorkManager.getInstance(context)
    // Each widget kind must have exactly one immediate unique work that carries its screenshot tag
    // and is not cancelled.
    for ((name, tag) in listOf("tide_widget_immediate" to "tide_widget_screenshot",
        "current_widget_immediate" to "current_widget_screenshot", "premium_widget_immediate" to "premium_widget_screenshot")) {
      val work = workManager.getWorkInfosForUniqueWork(name).get().single()
      assertTrue(name, tag in work.tags)
      assertTrue(name, work.state != WorkInfo.State.CANCELLED)
    }

    // Reading with a default of true means that a missing key fails this check too; only an
    // explicit false passes.
    start(Intent(Intent.ACTION_MAIN))
    assertFalse(widgetPrefs.getBoolean("widget_screenshot_mode", true))
  }
}
