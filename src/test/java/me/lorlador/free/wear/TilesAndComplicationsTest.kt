/*
 * Robolectric tests for the watch's tide and current tiles and complications, all reading station
 * data from one WearDataStore on the test application. storeStations saves station ids, fetches a
 * tide and a current result and caches both, so it must run before any request that expects data;
 * the tests that check the empty state make their request first. Tiles and complications come from
 * services started with Robolectric.setupService, and elements flattens each tile layout so a test
 * can search it for texts, images, progress gauges and the click action. Complication tests also
 * read the shadow AlarmManager for the refresh alarms and the application's sent broadcasts.
 */
package me.lorlador.free.wear

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.wear.protolayout.ActionBuilders
import androidx.wear.protolayout.LayoutElementBuilders.Box
import androidx.wear.protolayout.LayoutElementBuilders.Column
import androidx.wear.protolayout.LayoutElementBuilders.Image
import androidx.wear.protolayout.LayoutElementBuilders.LayoutElement
import androidx.wear.protolayout.material.CircularProgressIndicator
import androidx.wear.protolayout.material.Text
import androidx.wear.tiles.RequestBuilders
import androidx.wear.tiles.TileBuilders
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.RangedValueComplicationData
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import java.time.Instant
import kotlinx.coroutines.runBlocking
import me.lorlador.free.StandInServer
import me.lorlador.free.wear.complication.ComplicationHelper
import me.lorlador.free.wear.complication.ComplicationUpdateScheduler
import me.lorlador.free.wear.complication.CurrentComplicationService
import me.lorlador.free.wear.complication.TideComplicationService
import me.lorlador.free.wear.data.CurrentDataFetcher
import me.lorlador.free.wear.data.TideDataFetcher
import me.lorlador.free.wear.data.WearDataStore
import me.lorlador.free.wear.tile.CurrentTileService
import me.lorlador.free.wear.tile.TideTileService
import me.lorlador.free.wear.tile.TileLayoutHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A getter, so each access returns the application of the test now running rather than one
 * captured once for the whole file.
 */
private val context get() = RuntimeEnvironment.getApplication() as Context

/** The station data the phone and the refresh worker leave in the watch's store. */
private fun storeStations(): Pair<TideDataFetcher.ApiResult, CurrentDataFetcher.ApiResult> = runBlocking {
  // The value is discarded: the property is read only so that its first access happens before the
  // fetches below.
  StandInServer.url
  val store = WearDataStore(context)
  // Tide station 4 and current station 101, each with a name and a time zone.
  store.saveStationIdsFromPhone(4, 101, "Brest", "Europe/Paris", "Golden Gate", "America/Los_Angeles")
  // The fetched results are returned as well as cached, so tests can compare what they show
  // against exactly what was stored; the !! fails the test if a fetch returns null.
  val tide = TideDataFetcher.fetchTideData(4)!!.also { store.saveTideData(it) }
  val current = CurrentDataFetcher.fetchCurrentData(101)!!.also { store.saveCurrentData(it) }
  tide to current
}

/**
 * Pre-order flattening: the element first, then each child from contents, recursively. A Box
 * holding a Column holding a Text gives [Box, Column, Text]; a null element gives an empty list.
 */
private fun elements(e: LayoutElement?): List<LayoutElement> = if (e == null) emptyList() else listOf(e) + e.contents.flatMap(::elements)

/**
 * One root layout per timeline entry; the !! fails the test if the tile has no timeline or an
 * entry has no layout.
 */
private fun TileBuilders.Tile.roots() = tileTimeline!!.timelineEntries.map { it.layout!!.root!! }

/**
 * Finds the first clickable Box or Column in pre-order, asserts that its click launches
 * TidesWearActivity, and returns that launch's open_current boolean extra. first() throws if
 * nothing is clickable, and the casts throw if the action is not a LaunchAction or the extra is
 * not a boolean.
 */
private fun openCurrentExtra(root: LayoutElement): Boolean {
  val clickable = elements(root).mapNotNull { (it as? Box)?.modifiers?.clickable ?: (it as? Column)?.modifiers?.clickable }.first()
  val activity = (clickable.onClick as ActionBuilders.LaunchAction).androidActivity!!
  assertEquals(TidesWearActivity::class.java.name, activity.className)
  return (activity.keyToExtraMapping["open_current"] as ActionBuilders.AndroidBooleanExtra).value
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TideTileTest {
  /**
   * One service instance is asked twice, before and after stations are stored, so the same service
   * must pick up data saved after it started.
   */
  @Test fun tideTileShowsAnEntryPerComingTideUntilIt() {
    val service = Robolectric.setupService(TideTileService::class.java)
    // With nothing stored the tile asks to be refreshed every 15 minutes and holds a single entry
    // that prompts to open the app.
    val empty = service.onTileRequest(RequestBuilders.TileRequest.Builder().build()).get()
    assertEquals(15 * 60_000L, empty.freshnessIntervalMillis)
    assertTrue(elements(empty.roots().single()).any { it is Text && it.text.startsWith("Open the app") })

    val (tide, _) = storeStations()
    val tile = service.onTileRequest(RequestBuilders.TileRequest.Builder().build()).get()
    // Once data is cached the freshness interval becomes one hour.
    assertEquals(3_600_000L, tile.freshnessIntervalMillis)
    // The events the tile walks through, in order: the next tide, then the following ones.
    val events = listOf(tide.nextTide!!) + tide.followingTides
    val entries = tile.tileTimeline!!.timelineEntries
    // One entry per coming tide, capped at eight.
    assertEquals(minOf(8, events.size), entries.size)
    // Each entry stays valid until one minute after its tide: seconds become milliseconds plus
    // 60_000, so a tide at 1_000 s ends its entry at 1_060_000 ms.
    assertEquals(events.take(entries.size).map { it.timestamp * 1000 + 60_000 }, entries.map { it.validity!!.endMillis })
    val first = elements(entries[0].layout!!.root)
    assertTrue(first.any { it is Text && it.text == (if (events[0].high) "HIGH TIDE" else "LOW TIDE") })
    assertTrue(first.any { it is Image && it.resourceId == (if (events[0].high) "arrow_up" else "arrow_down") })
    // The tide tile opens the app on its tide page, so open_current is false.
    assertEquals(false, openCurrentExtra(entries[0].layout!!.root!!))
    // Every arrow the tide layouts may name must also be served as a resource image.
    val images = service.onTileResourcesRequest(RequestBuilders.ResourcesRequest.Builder().build()).get().idToImageMapping
    assertTrue(images.keys.containsAll(listOf("arrow_up", "arrow_down")))

    // a cached next tide that has passed, not the older last tide, starts the first gauge
    val now = System.currentTimeMillis() / 1000
    // Rewrites the cache with times relative to now: last tide 20000 s ago, next tide passed 3600
    // s ago, one following tide 3600 s ahead.
    val event = tide.nextTide!!
    runBlocking { WearDataStore(context).saveTideData(tide.copy(lastTide = event.copy(timestamp = now - 20000),
        nextTide = event.copy(timestamp = now - 3600), followingTides = listOf(event.copy(timestamp = now + 3600)))) }
    val passed = service.onTileRequest(RequestBuilders.TileRequest.Builder().build()).get()
    // Measured from the passed next tide to the following one the gauge reads 3600 / 7200 = 0.5;
    // measured from the last tide it would read 20000 / 23600, about 0.85, outside the 0.02
    // tolerance.
    assertEquals(0.5f, elements(passed.roots().first()).filterIsInstance<CircularProgressIndicator>().single().progress, 0.02f)
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CurrentTileTest {
  /**
   * Stations are stored before the service starts here, so the first request already sees data.
   */
  @Test fun currentTileShowsEachComingEventWithItsDirection() {
    val (_, current) = storeStations()
    val service = Robolectric.setupService(CurrentTileService::class.java)
    val tile = service.onTileRequest(RequestBuilders.TileRequest.Builder().build()).get()
    val entries = tile.tileTimeline!!.timelineEntries
    // At least one and at most eight entries.
    assertTrue(entries.size in 1..8)
    // The first entry ends one minute after the next current event, in milliseconds.
    assertEquals(current.nextCurrent!!.timestamp * 1000 + 60_000, entries[0].validity!!.endMillis)
    // The current tile opens the app straight on its current page.
    assertEquals(true, openCurrentExtra(entries[0].layout!!.root!!))
    // Collects the direction images the layouts use, all named with the dir_ prefix; each must
    // also be served as a resource.
    val used = tile.roots().flatMap(::elements).filterIsInstance<Image>().map { it.resourceId }.filter { it.startsWith("dir_") }
    val images = service.onTileResourcesRequest(RequestBuilders.ResourcesRequest.Builder().build()).get().idToImageMapping
    assertTrue(used.isNotEmpty() && images.keys.containsAll(used))
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ComplicationsTest {
  /**
   * A request for complication instance 1 of the given type.
   */
  private fun request(type: ComplicationType) = ComplicationRequest(1, type, false)

  @Test fun complicationsShowTheNextEventAndRefreshAfterIt() {
    val tideService = Robolectric.setupService(TideComplicationService::class.java)
    // Requested before storeStations, so no station exists and the short text shows the
    // placeholder.
    val none = runBlocking { tideService.onComplicationRequest(request(ComplicationType.SHORT_TEXT)) } as ShortTextComplicationData
    assertEquals("--:--", none.text.getTextAt(context.resources, Instant.now()).toString()) // no station yet

    val (tide, current) = storeStations()
    val short = runBlocking { tideService.onComplicationRequest(request(ComplicationType.SHORT_TEXT)) } as ShortTextComplicationData
    // The expected text is the compact time of the next tide, formatted in the station's own time
    // zone.
    val expected = ComplicationHelper.formatTimeCompact(tide.nextTide!!.timestamp, tide.stationTimezone, context)
    assertEquals(expected, short.text.getTextAt(context.resources, Instant.now()).toString())
    // A ranged slot gets ranged data while a last tide is cached.
    assertTrue(runBlocking { tideService.onComplicationRequest(request(ComplicationType.RANGED_VALUE)) } is RangedValueComplicationData)
    // with no last tide to measure from, a ranged slot still gets ranged data, as the framework requires
    runBlocking { WearDataStore(context).saveTideData(tide.copy(lastTide = null)) }
    // Asked again after the last tide is removed, the same slot must still get ranged data.
    assertTrue(runBlocking { tideService.onComplicationRequest(request(ComplicationType.RANGED_VALUE)) } is RangedValueComplicationData)
    // Preview data is requested without a ComplicationRequest and must also be short text.
    assertTrue(tideService.getPreviewData(ComplicationType.SHORT_TEXT) is ShortTextComplicationData)

    val alarms = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
    // A refresh alarm is set 30 s after the next tide, in milliseconds; the alarm list is the
    // failure message.
    assertTrue(alarms.toString(), alarms.any { it.triggerAtTime == tide.nextTide!!.timestamp * 1000 + 30_000 })

    val currentService = Robolectric.setupService(CurrentComplicationService::class.java)
    // The current complication formats its next event the same way, in the current station's time
    // zone.
    val currentShort = runBlocking { currentService.onComplicationRequest(request(ComplicationType.SHORT_TEXT)) } as ShortTextComplicationData
    assertEquals(ComplicationHelper.formatTimeCompact(current.nextCurrent!!.timestamp, current.stationTimezone, context),
        currentShort.text.getTextAt(context.resources, Instant.now()).toString())
    // It sets its own alarm 30 s after the next current event.
    assertTrue(shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .any { it.triggerAtTime == current.nextCurrent!!.timestamp * 1000 + 30_000 })

    // the alarm's broadcast asks the watch face for new data of that service's complications
    val before = shadowOf(context as Application).broadcastIntents.size
    // Delivers the tide complication's update action straight to the receiver, as the alarm would.
    ComplicationUpdateScheduler.AlarmReceiver().onReceive(context, Intent("me.lorlador.free.wear.UPDATE_TIDE_COMPLICATION"))
    // The receiver must send at least one more broadcast than were sent before.
    assertTrue(shadowOf(context as Application).broadcastIntents.size > before)
  }

  @Test fun gaugeArrowsAndDirections() {
    val now = System.currentTimeMillis() / 1000
    // 250 s of a 1000 s interval have passed, so progress is 0.25.
    assertEquals(0.25f, ComplicationHelper.gaugeProgress(now - 250, now + 750)!!, 0.01f)
    // An interval entirely in the past reads exactly 1.
    assertEquals(1f, ComplicationHelper.gaugeProgress(now - 20, now - 10)!!, 0f)
    // With no start time there is no progress.
    assertEquals(null, ComplicationHelper.gaugeProgress(null, now))
    // 350° reads as north, 45° as north-east and 240° as south-west.
    assertEquals(listOf("↑", "↗", "↙"), listOf(350.0, 45.0, 240.0).map { ComplicationHelper.degreesToArrow(it) })
    // 20° picks the north-north-east complication arrow.
    assertEquals(me.lorlador.free.wear.R.drawable.ic_complication_arrow_nne, ComplicationHelper.degreesToDrawableId(20.0))
    // 225° maps to the south-west tile image and compass label.
    assertEquals("dir_sw", TileLayoutHelper.degreesToDirectionResourceId(225.0))
    assertEquals("SW", TileLayoutHelper.degreesToCompass(225.0))
  }
}
