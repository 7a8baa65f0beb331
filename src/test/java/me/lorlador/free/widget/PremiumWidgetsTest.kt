/*
 * Checks, under Robolectric, the two premium home-screen widgets, the payloads behind them and the
 * worker that refreshes them. Each widget test places a widget through WidgetHost, which writes
 * the station choice into the widget_shared preferences, sends the update broadcast and reads back
 * the widget's texts. It first expects the locked prompt for a free user, then sets isPremium in
 * the same preferences and places the same id again. PremiumPayloadTest fetches tide station 4 and
 * current stations 101 and 102, checks the cache encoding round trip and the chart layout, and
 * runs the update worker to check the work it schedules.
 */
package me.lorlador.free.widget

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import kotlinx.coroutines.runBlocking
import me.lorlador.free.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A getter rather than a stored value, so each read gives the application of the test now running;
 * Robolectric sets up a new one for each test.
 */
private val context get() = RuntimeEnvironment.getApplication() as Context

/**
 * commit() writes synchronously, so the receiver run by the next place() already reads the flag.
 */
private fun premium() = // the test's own call: nothing else sets isPremium
  context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE).edit().putBoolean("isPremium", true).commit()

@RunWith(RobolectricTestRunner::class)
class PremiumTideWidgetTest {
  @Test fun lockedForAFreeUserThenTheStationChartAndDays() {
    val host = WidgetHost(context)
    // Tide station 4 is named Brest and current station 101 Golden Gate; the tide widget shows the
    // tide name and the current widget the current name.
    host.appStation(4, "Brest", 101, "Golden Gate")
    host.place(51, PremiumTideWidgetReceiver::class.java)
    host.assertShows(51, "Brest", "Unlock the tide chart widget with Premium")

    premium()
    // Placing the same id again resends the update broadcast, so the widget redraws with the flag
    // now set.
    host.place(51, PremiumTideWidgetReceiver::class.java)
    host.assertShows(51, "Brest", "TODAY", "TOMORROW")
    // the chart's axis labels (feet, the app's default unit) span the heights of the day's tides
    val payload = runBlocking { PremiumDataFetcher.fetchTide(context, 4) }!!
    val now = System.currentTimeMillis() / 1000
    // Today is the payload day whose bounds hold the current time, the same rule
    // chartLayoutLabelsTodaysExtremaAndSun uses.
    val heights = payload.days.first { it.dayStart <= now && now <= it.dayEnd }.tides.map { it.heightFt!! }
    val layout = PremiumTideChartRenderer.computeLayout(context, payload, unitsFt = true)!!
    // The trailing foot mark is stripped before parsing; tides of 1.2 and 5.8 ft pass with labels
    // 0' and 6', since the labels must enclose every height.
    assertTrue("$layout $heights", layout.yAxisBot.removeSuffix("'").toDouble() <= heights.min() &&
        layout.yAxisTop.removeSuffix("'").toDouble() >= heights.max())
  }
}

@RunWith(RobolectricTestRunner::class)
class PremiumCurrentWidgetTest {
  @Test fun lockedForAFreeUserThenTheStationAndItsCurrents() {
    val host = WidgetHost(context)
    host.appStation(4, "Brest", 101, "Golden Gate")
    host.place(61, PremiumCurrentWidgetReceiver::class.java)
    host.assertShows(61, "Golden Gate", "Unlock the large currents widget with Premium")

    premium()
    host.place(61, PremiumCurrentWidgetReceiver::class.java)
    // The speed changes with the time, so only its form is checked: some text ending in " kn".
    host.assertShows(61, "Golden Gate", "TODAY") { shown -> shown.any { it.endsWith(" kn") } }

    // Current id 0 with no name means no current station is chosen; the premium flag is still set.
    host.appStation(4, "Brest", 0, null)
    host.place(61, PremiumCurrentWidgetReceiver::class.java)
    host.assertShows(61, "Open the app to choose a current station")
  }
}

@RunWith(RobolectricTestRunner::class)
class PremiumPayloadTest {
  /**
   * JUnit makes a new instance for each test, so this fetch runs at most once per test that reads
   * it.
   */
  private val payload by lazy {
    StandInServer.url
    runBlocking { PremiumDataFetcher.fetchTide(context, 4) }!!
  }

  @Test fun payloadSurvivesTheCacheRoundTrip() {
    val decoded = PremiumDataFetcher.decodeTide(PremiumDataFetcher.encodeTide(payload))!!
    assertEquals(payload.stationName, decoded.stationName)
    assertEquals(payload.nextTide, decoded.nextTide)
    assertEquals(payload.days.map { it.tides }, decoded.days.map { it.tides })
    assertEquals(payload.days[0].segments, decoded.days[0].segments)
    // yMax is a Double, so it is compared within 1e-9 rather than exactly.
    assertEquals(payload.days[0].yMax, decoded.days[0].yMax, 1e-9)
    val current = runBlocking { PremiumDataFetcher.fetchCurrent(context, 101) }!!
    val back = PremiumDataFetcher.decodeCurrent(PremiumDataFetcher.encodeCurrent(current))!!
    assertEquals(current.nextCurrent, back.nextCurrent)
    assertEquals(current.days.map { it.currents }, back.days.map { it.currents })
    // a station whose directions come as null keeps them null, and its cache can be written
    val undirected = runBlocking { PremiumDataFetcher.fetchCurrent(context, 102) }!!
    assertNull(undirected.floodDir)
    assertNull(PremiumDataFetcher.decodeCurrent(PremiumDataFetcher.encodeCurrent(undirected))!!.ebbDir)
    // Text that is not JSON decodes to null rather than throwing.
    assertNull(PremiumDataFetcher.decodeTide("not json"))
  }

  @Test fun chartLayoutLabelsTodaysExtremaAndSun() {
    val layout = PremiumTideChartRenderer.computeLayout(context, payload, unitsFt = false)
    assertNotNull(layout)
    val today = payload.days.first { it.dayStart <= System.currentTimeMillis() / 1000 && System.currentTimeMillis() / 1000 <= it.dayEnd }
    assertEquals(today.extrema.size, layout!!.extrema.size)
    // A kind starting with "H" marks a high water; the layout must keep today's extrema in the
    // same order.
    assertEquals(today.extrema.map { it.kind.startsWith("H") }, layout.extrema.map { it.isHigh })
    assertTrue(layout.extrema.all { it.xFrac in 0f..1f })
    // With no days there is no today, so no layout is made.
    assertNull(PremiumTideChartRenderer.computeLayout(context, payload.copy(days = emptyList()), unitsFt = false))
  }

  @Test fun nextRefreshIsAMinuteAfterTheEarliestComingEvent() {
    // The same station ids that earliest is computed from below.
    WidgetHost(context).appStation(4, "Brest", 101, "Golden Gate")
    val earliest = minOf(payload.nextTide!!.timestamp, runBlocking { PremiumDataFetcher.fetchCurrent(context, 101) }!!.nextCurrent!!.timestamp)
    val result = runBlocking { TestListenableWorkerBuilder<PremiumWidgetUpdateWorker>(context).build().doWork() }
    assertTrue(result is ListenableWorker.Result.Success)
    val next = WorkManager.getInstance(context).getWorkInfosForUniqueWork("premium_widget_next_event").get().single()
    // earliest is in epoch seconds, so 1000 s gives (1000 + 60) * 1000 = 1,060,000 ms; the 5 s
    // tolerance covers the time between these fetches and the worker's own.
    assertEquals((earliest + 60) * 1000.0, next.nextScheduleTimeMillis.toDouble(), 5_000.0)
    // Exactly one periodic work is enqueued under its unique name.
    assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("premium_widget_periodic").get().size)
  }
}
