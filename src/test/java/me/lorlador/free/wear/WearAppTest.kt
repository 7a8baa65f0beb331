package me.lorlador.free.wear

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import me.lorlador.free.StandInServer
import me.lorlador.free.wear.data.StationChangedBus
import me.lorlador.free.wear.data.StationIds
import me.lorlador.free.wear.data.WearDataStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

private fun composeRoots(activity: Activity): List<ViewRootForTest> {
  fun roots(v: View): List<ViewRootForTest> = when {
    v is ViewRootForTest -> listOf(v)
    v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
    else -> emptyList()
  }
  return roots(activity.window.decorView)
}

/** The texts a Compose screen shows, read from its semantics. */
fun composeTexts(activity: Activity): List<String> {
  fun texts(node: SemanticsNode): List<String> =
      node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + node.children.flatMap(::texts)
  return composeRoots(activity).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }
}

/** Lets the screen compose and fetch until [done] holds for what it shows (or about 15 s pass). */
fun awaitCompose(activity: Activity, done: (List<String>) -> Boolean): List<String> {
  var shown = emptyList<String>()
  for (i in 1..300) {
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    // Compose lays out pending nodes when it draws, which Robolectric does not: lay them out here
    composeRoots(activity).forEach { it.measureAndLayoutForTest() }
    shown = composeTexts(activity)
    if (done(shown)) break
    Thread.sleep(5)
  }
  return shown
}

/** The watch app from its launcher activity; a plain Application, as the watch app has none. */
@RunWith(RobolectricTestRunner::class)
// a tall screen, so the whole list of the tide page is composed at once
@Config(application = Application::class, qualifiers = "w227dp-h1200dp")
class WearAppTest {
  private val context = RuntimeEnvironment.getApplication() as Context

  private fun assertShows(activity: Activity, vararg expected: String, also: (List<String>) -> Boolean = { true }): List<String> {
    fun done(shown: List<String>) = expected.all { e -> shown.any { it.contains(e) } } && also(shown)
    val shown = awaitCompose(activity, ::done)
    assertTrue("shows $shown", done(shown))
    return shown
  }

  @Test fun emptyStateThenTheTidePageThenThePagerWithTheCurrentPage() {
    StandInServer.url
    WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    val store = WearDataStore(context)
    val launch = Intent(context, TidesWearActivity::class.java)
    val first = Robolectric.buildActivity(TidesWearActivity::class.java, launch).setup().get()
    println("TidesWearActivity shows: " + assertShows(first, "Open the app on your phone to choose a tide station"))

    // the phone pushes a tide station: the screen's view model loads it from the stand-in
    runBlocking {
      store.saveStationIdsFromPhone(4, 0, "Brest", "Europe/Paris", null, null)
      StationChangedBus.emit(StationIds(4, 0))
    }
    val tides = assertShows(first, "Brest", "LAST TIDE", "NEXT TIDE") { shown ->
      shown.any { it == "SUNRISE" || it == "SUNSET" } && shown.any { it == "MOONRISE" || it == "MOONSET" } &&
          shown.any { it.isNotEmpty() && it.codePointAt(0) in 0x1F311..0x1F318 } // the phase's own moon, not the generic one
    }
    println("TidesWearActivity shows: $tides")

    runBlocking { store.saveStationIdsFromPhone(4, 101, "Brest", "Europe/Paris", "Golden Gate", "America/Los_Angeles") }
    val second = Robolectric.buildActivity(TidesWearActivity::class.java,
        Intent(launch).putExtra(TidesWearActivity.EXTRA_OPEN_CURRENT, true)).setup().get()
    println("TidesWearActivity (open_current) shows: " + assertShows(second, "Golden Gate", "CURRENT"))
  }
}
