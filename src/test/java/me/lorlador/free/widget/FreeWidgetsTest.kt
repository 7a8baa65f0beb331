/*
 * Robolectric tests for the home-screen tide and current widgets, driven through WidgetHost:
 * appStation sets the app's station, place adds an instance by id for a receiver class,
 * assertShows checks its texts and delete removes it. Per-instance station overrides are set
 * through WidgetOverridePreferences, and the isPremium and useMeters flags are written directly to
 * the widget_shared preferences. The last test reads Glance state on a worker thread after copying
 * station data into new instances.
 */
package me.lorlador.free.widget

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A getter, so each access returns the application of the test now running.
 */
private val context get() = RuntimeEnvironment.getApplication() as Context

@RunWith(RobolectricTestRunner::class)
class TideWidgetsTest {
  @Test fun tideWidgetsShowTheStationsLastAndNextTide() {
    val host = WidgetHost(context)
    host.appStation(4, "Brest")
    host.place(1, TideWidgetSmallReceiver::class.java)
    host.place(2, TideWidgetTallReceiver::class.java)
    host.place(3, TideWidgetWideReceiver::class.java)
    // The tall and wide tide widgets show the station and labelled last and next tides.
    for (id in 2..3) host.assertShows(id, "Brest", "Last tide", "Next tide", "High", "Low")
    // The small widget shows the station, a High or Low label and a time such as "6:42" or "6:42
    // PM".
    host.assertShows(1, "Brest") { shown -> shown.any { it == "High" || it == "Low" } && shown.any { Regex("\\d+:\\d\\d.*").matches(it) } }
  }
}

@RunWith(RobolectricTestRunner::class)
class CurrentWidgetsTest {
  @Test fun currentWidgetsShowTheStationsLastAndNextCurrent() {
    val host = WidgetHost(context)
    // No tide station; current station 101, named Golden Gate.
    host.appStation(0, null, 101, "Golden Gate")
    host.place(11, CurrentWidgetSmallReceiver::class.java)
    host.place(12, CurrentWidgetTallReceiver::class.java)
    host.place(13, CurrentWidgetWideReceiver::class.java)
    host.assertShows(12, "Golden Gate", "Last current", "Next current")
    // The wide current widget also shows a speed ending in " kn" and a Flood or Ebb label.
    host.assertShows(13, "Golden Gate", "Last current", "Next current") { shown -> shown.any { it.endsWith(" kn") } && shown.any { it == "Flood" || it == "Ebb" } }
    host.assertShows(11, "Golden Gate")
  }
}

@RunWith(RobolectricTestRunner::class)
class WidgetLockTest {
  @Test fun anOverriddenInstanceIsLockedForAFreeUserAndShowsItsStationForAPremiumOne() {
    val host = WidgetHost(context)
    host.appStation(4, "Brest")
    // Overrides tide instance 21 to station 3, Boston, before the instance is placed.
    WidgetOverridePreferences.setOverride(context, "tide", 21, 3, "Boston", "America/New_York")
    host.place(21, TideWidgetWideReceiver::class.java)
    // A free user sees the overriding station together with the Premium prompt.
    host.assertShows(21, "Boston", "Show a different station on each widget with Premium")

    // the test's own call: nothing else sets isPremium
    context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE).edit().putBoolean("isPremium", true).commit()
    // Placing the same id again makes it render with premium on, showing the Boston tides.
    host.place(21, TideWidgetWideReceiver::class.java)
    host.assertShows(21, "Boston", "Next tide")

    host.delete(21, TideWidgetWideReceiver::class.java)
    // After the instance is deleted its override reads as 0.
    assertEquals(0, WidgetOverridePreferences.getOverrideId(context, "tide", 21))
  }
}

@RunWith(RobolectricTestRunner::class)
class WidgetStatesTest {
  @Test fun aFailedFetchShowsTheErrorStateAndNoStationThePrompt() {
    val host = WidgetHost(context)
    // Tide station 999 yields the error state; current id 0 yields the choose-a-station prompt.
    host.appStation(999, "Nowhere", 0, null)
    host.place(31, TideWidgetTallReceiver::class.java)
    host.assertShows(31, "Nowhere", "Tide data unavailable")
    host.place(32, CurrentWidgetTallReceiver::class.java)
    host.assertShows(32, "Open the app to choose a current station")
  }

  @Test fun directionsHeightsAndSpeedsAreFormatted() {
    // -45° reads as north-west and 350° rounds to north.
    assertEquals(listOf("N", "NE", "SE", "NW", "N"), listOf(0f, 45f, 135f, -45f, 350f).map { CurrentWidgetCommon.degreesToCompass(it) })
    // 10° reads as north, 60° as north-east and 240° as south-west.
    assertEquals(listOf("\u2191", "\u2197", "\u2199"), listOf(10f, 60f, 240f).map { CurrentWidgetCommon.degreesToArrow(it) })
    // Speeds keep one decimal, so 1.75 shows as 1.8.
    assertEquals("1.8 kn", CurrentWidgetCommon.formatSpeed(1.75f, context))
    val low = TideEvent(false, 0L, 2.5, 76.0, null)
    // Feet are the default unit.
    assertEquals("2.5 ft", formatTideHeight(low, context))
    context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE).edit().putBoolean("useMeters", true).commit()
    // With useMeters set, the same low tide shows in metres to one decimal.
    assertEquals("0.8 m", formatTideHeight(low, context))
  }
}

@RunWith(RobolectricTestRunner::class)
class WidgetCopyTest {
  @Test fun aNewInstanceGetsTheStationOfTheOthersWhileItLoads() {
    val host = WidgetHost(context)
    host.appStation(4, "Brest")
    // The timezone the new tide instance should take from the existing ones.
    context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE).edit().putString("widget_station_timezone", "Europe/Paris").commit()
    // Current instance 42 gets its own station, 103, through an override.
    WidgetOverridePreferences.setOverride(context, "current", 42, 103, "Raz de Sein", null)
    host.place(41, TideWidgetSmallReceiver::class.java)
    host.place(42, CurrentWidgetSmallReceiver::class.java)
    val manager = GlanceAppWidgetManager(context)
    val tideId = manager.getGlanceIdBy(41)
    val currentId = manager.getGlanceIdBy(42)
    // off the main thread, which the widget sessions need
    val (tide, current) = Executors.newSingleThreadExecutor().submit<Pair<Preferences, Preferences>> {
      runBlocking {
        // Copies station data into the listed instances, one call per widget family.
        TideWidgetStateUpdater.copyExistingWidgetDataToNewInstances(context, listOf(tideId))
        CurrentWidgetStateUpdater.copyExistingWidgetDataToNewInstances(context, listOf(currentId))
        getAppWidgetState<Preferences>(context, PreferencesGlanceStateDefinition, tideId) to
            getAppWidgetState<Preferences>(context, PreferencesGlanceStateDefinition, currentId)
      }
    }.get()
    // The tide instance takes the app's station id, name and timezone.
    assertEquals(4, tide[TideWidgetPreferences.KEY_RESOLVED_STATION_ID])
    assertEquals("Brest", tide[TideWidgetPreferences.KEY_WIDGET_STATION_NAME])
    assertEquals("Europe/Paris", tide[TideWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE])
    // The current instance takes its override's station, not the app's.
    assertEquals(103, current[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID])
    assertEquals("Raz de Sein", current[CurrentWidgetPreferences.KEY_WIDGET_STATION_NAME])
  }
}
