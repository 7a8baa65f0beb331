/*
 * Robolectric tests of the older list and pager screens and their helpers. CountryActivity,
 * StateActivity, CityActivity and StationActivity fetch from the local test server, which setUp
 * starts, and their answers arrive on the main looper. await pumps that looper until a condition
 * holds, tap clicks a row by its title and returns the intent the click started, and texts and
 * findList search the view tree. The last tests check SeparatedListAdapter, DateFormatter and
 * AdInfo directly, with no network.
 */
package me.lorlador.free

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OlderScreensTest {
  private val context = RuntimeEnvironment.getApplication() as Context

  /**
   * Reading url starts the server once per JVM and sets restclient.url, so this must happen before
   * any activity sends a request.
   */
  @Before fun setUp() { StandInServer.url }

  private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T =
      Robolectric.buildActivity(cls, Intent(context, cls).apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()

  /** Waits for loopj's answer on the main looper until [done]. */
  private fun await(done: () -> Boolean) {
    // At most 750 rounds, each advancing the looper clock 20 ms and sleeping 20 ms of real time so
    // the network thread can answer, for about 15 seconds of real waiting; on timeout it returns
    // quietly and the next assertion reports the failure.
    for (i in 1..750) {
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
      if (done()) return
      Thread.sleep(20)
    }
  }

  /**
   * Reads items straight from the adapter, so rows that are not laid out on screen are included.
   */
  private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it) }

  /**
   * SimpleAdapter rows are maps keyed by title, while header and ArrayAdapter rows are the strings
   * themselves; this gives one comparable title for both kinds.
   */
  private fun title(row: Any?) = if (row is Map<*, *>) row["title"] else row

  /** Taps the row titled [title] and returns the activity it starts, with the extras it carries. */
  private fun tap(activity: Activity, list: ListView, title: String): Intent {
    // A title that appears twice resolves to its first row.
    val position = rows(list).indexOfFirst { title(it) == title }
    list.performItemClick(null, position, position.toLong())
    // nextStartedActivity removes the oldest recorded intent, so each tap's intent has to be read
    // once, in order.
    return shadowOf(activity).nextStartedActivity
  }

  private fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
  }

  @Test fun countryStateCityAndStationOpenEachOther() {
    val country = start(CountryActivity::class.java, "itemId" to "fr", "itemTitle" to "France", "itemType" to "country", "stateTerm" to "regions")
    val list = country.findViewById<ListView>(R.id.main_list)
    await { list.adapter != null && list.adapter.count > 0 }
    // The header row comes first, built from the extras France and regions, and the state rows
    // follow it.
    assertEquals(listOf("France - Regions", "Bretagne"), rows(list).map(::title))
    // 75 is the same value as the phone ad height checked in adHeightOfAPhoneInPortrait.
    assertEquals(75, list.paddingBottom)
    val toState = tap(country, list, "Bretagne")
    assertEquals(StateActivity::class.java.name, toState.component!!.className)
    assertEquals("fr-bzh", toState.getStringExtra("itemId"))

    val state = start(StateActivity::class.java, "itemId" to "fr-bzh", "itemTitle" to "Bretagne")
    val stateList = state.findViewById<ListView>(R.id.main_list)
    await { stateList.adapter != null && stateList.adapter.count > 0 }
    assertTrue(rows(stateList).map(::title).containsAll(listOf("Brest", "Saint-Malo")))
    // Within a state, a city row opens CityActivity while a station row opens StationActivity
    // directly.
    assertEquals(CityActivity::class.java.name, tap(state, stateList, "Brest").component!!.className)
    assertEquals(StationActivity::class.java.name, tap(state, stateList, "Saint-Malo").component!!.className)

    val city = start(CityActivity::class.java, "itemId" to "fr-bzh-brest", "itemTitle" to "Brest")
    val cityList = city.findViewById<ListView>(R.id.main_list)
    await { cityList.adapter != null && cityList.adapter.count > 0 }
    val toStation = tap(city, cityList, "Brest")
    assertEquals(StationActivity::class.java.name, toStation.component!!.className)
    assertEquals("4", toStation.getStringExtra("itemId"))
  }

  @Test fun aFailedRequestShowsTheNoInternetToast() {
    start(CityActivity::class.java, "itemId" to "atlantis", "itemTitle" to "Atlantis") // the server has no such city
    // An unknown city answered with an error must also end in the no_internet toast.
    await { ShadowToast.getTextOfLatestToast() != null }
    assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())

    // The reset makes the second await wait for a new toast instead of seeing the first one.
    ShadowToast.reset()
    System.setProperty("restclient.url", "http://127.0.0.1:9") // no server: a closed port of this machine
    try {
      start(CountryActivity::class.java, "itemId" to "fr", "itemTitle" to "France", "itemType" to "country", "stateTerm" to "regions")
      await { ShadowToast.getTextOfLatestToast() != null }
      assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
    } finally {
      // Restored in finally, so that a failed assertion does not leave later tests pointed at the
      // closed port.
      System.setProperty("restclient.url", StandInServer.url)
    }
  }

  @Test fun stationShowsNowAndOnePageADayAndKeepsTheLastThreeStations() {
    val station = start(StationActivity::class.java, "itemId" to "4", "itemTitle" to "Brest")
    assertEquals("Brest", station.findViewById<TextView>(R.id.station_name).text.toString())
    val pager = station.findViewById<ViewPager>(R.id.view_pager)
    // Eight pages: the Now page plus one page for each of seven days.
    await { pager.adapter!!.count == 8 }
    assertEquals(8, pager.adapter!!.count)
    // The Now list may not be the pager's first child view, so the code falls back to the first
    // ListView anywhere in the window.
    val now = (pager.getChildAt(0) as? ListView) ?: station.window.decorView.let { findList(it) }!!
    val current = rows(now).map { (it as Map<*, *>)["current_title"] as String }
    // Four rows in a fixed order: last tide, next tide, a sun event, then a moon event.
    assertEquals(4, current.size)
    assertTrue(current[0].startsWith("Last Tide: ") && current[1].startsWith("Next Tide: "))
    assertTrue(current[2] in listOf("Sunrise", "Sunset") && current[3] in listOf("Moonrise", "Moonset"))
    assertTrue(rows(now).all { ((it as Map<*, *>)["current_relative"] as String).matches(Regex(".*(ago|from now)")) })

    pager.currentItem = 1
    // The main looper is idled so the selected day page exists before its views are read.
    ShadowLooper.idleMainLooper()
    val todayTexts = texts(pager)
    // Heights show exactly one decimal digit and metres, for example 4.5 m.
    assertTrue(todayTexts.toString(), todayTexts.any { it.matches(Regex("\\d+\\.\\d m")) })
    val day = pager.findViewById<ListView>(R.id.station_future_list)
    assertTrue((0 until day.adapter.count).none { day.adapter.isEnabled(it) }) // display-only rows

    // Station 4 was opened at the start of this test, so the visits run 4, 1, 2, 4, 3. Keeping the
    // three most recent distinct ids, newest first, gives 3, 4, 2, and 1 drops out.
    for (id in listOf("1", "2", "4", "3")) start(StationActivity::class.java, "itemId" to id, "itemTitle" to "S$id")
    val kept = JSONArray(context.getSharedPreferences("LorlaDorMePrefs", Context.MODE_PRIVATE).getString("lastThreeStations", null))
    assertEquals(listOf("3", "4", "2"), (0 until kept.length()).map { kept.getJSONObject(it).getString("stationId") })
  }

  private fun findList(v: View): ListView? = when (v) {
    is ListView -> v
    is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
    else -> null
  }

  @Test fun sectionHeadersAreNotClickableRows() {
    // Each section adds one header row, inflated from R.layout.header, before its own adapter's
    // rows.
    val adapter = SeparatedListAdapter(context, R.layout.header)
    val rows = listOf(mapOf("title" to "A"), mapOf("title" to "B"))
    adapter.addSection("First", SimpleAdapter(context, rows, R.layout.main_list_item, arrayOf("title"), intArrayOf(R.id.list_item_title)))
    adapter.addSection("Second", ArrayAdapter(context, R.layout.header, listOf("C")))
    assertEquals(listOf("First", rows[0], rows[1], "Second", "C"), (0 until adapter.count).map { adapter.getItem(it) })
    // Header positions 0 and 3 are disabled, so they can't be clicked, while the section rows are
    // enabled.
    assertEquals(listOf(false, true, true, false, true), (0 until adapter.count).map { adapter.isEnabled(it) })
    assertEquals("Second", (adapter.getView(3, null, ListView(context)) as TextView).text.toString())
  }

  @Test fun relativeTimeCountsDaysHoursAndMinutes() {
    val formatter = DateFormatter()
    // The 5 extra seconds do not show, because time under a minute is dropped once larger units
    // are present.
    assertEquals("1 hour, 30 minutes ago", formatter.getRelativeTime(DateTime.now().minusMinutes(90).minusSeconds(5)))
    assertEquals("1 day, 2 hours from now", formatter.getRelativeTime(DateTime.now().plusHours(26).plusSeconds(30)))
    // Twenty seconds is under a minute, so it reads as Just now.
    assertEquals("Just now", formatter.getRelativeTime(DateTime.now().minusSeconds(20)))
    // The API's offset form -0800, with no colon, must parse to the same instant as -08:00.
    assertEquals(DateTime.parse("2026-12-16T08:32:29-08:00").millis, formatter.getDateFromJson("2026-12-16T08:32:29-0800").millis)
  }

  @Test fun adHeightOfAPhoneInPortrait() {
    assertEquals(75, AdInfo(context).adHeight())
  }

  /**
   * sw720dp makes Robolectric treat the device as a tablet; without it the default is a phone in
   * portrait.
   */
  @Config(qualifiers = "sw720dp-land")
  @Test fun adHeightOfATablet() {
    assertEquals(90, AdInfo(context).adHeight())
  }
}
