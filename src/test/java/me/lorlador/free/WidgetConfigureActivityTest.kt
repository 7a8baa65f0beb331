/*
 * Robolectric tests of WidgetConfigureActivity, the station picker for a home-screen widget. setUp
 * starts the test server, binds widget 7 to a small tide provider and widget 8 to a wide current
 * provider, and fills widget_shared with station lists, the resolved station and search settings.
 * In each test the first launch for an id finishes at once; a second launch shows the picker. rows
 * lays out and reads the picker, search types into the debounced field, and tapRow picks a row,
 * which writes or clears the override through WidgetOverridePreferences.
 */
package me.lorlador.free

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.util.concurrent.TimeUnit
import me.lorlador.free.ledger.ExtensionLedgerStore
import me.lorlador.free.widget.CurrentWidgetWideReceiver
import me.lorlador.free.widget.TideWidgetSmallReceiver
import me.lorlador.free.widget.WidgetOverridePreferences
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetConfigureActivityTest {
  private val context = RuntimeEnvironment.getApplication() as Context
  private val shared = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)

  @Before fun setUp() {
    // Reading url starts the test server and points the search host settings at it before any
    // request is made.
    StandInServer.url
    WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    val widgets = shadowOf(AppWidgetManager.getInstance(context))
    // The provider class decides the widget kind: the tests read kind tide for id 7 and kind
    // current for id 8.
    widgets.addBoundWidget(7, AppWidgetProviderInfo().apply { provider = ComponentName(context, TideWidgetSmallReceiver::class.java) })
    widgets.addBoundWidget(8, AppWidgetProviderInfo().apply { provider = ComponentName(context, CurrentWidgetWideReceiver::class.java) })
    // as the JavaScript app writes them
    shared.edit().putInt("resolvedStationId", 4).putString("widget_station_name", "Brest")
        .putString(me.lorlador.free.widget.WidgetPickerPayload.KEY_TIDE, JSONArray()
            .put(JSONObject().put("id", 1).put("name", "Monterey").put("source", "favorite").put("timezone", "America/Los_Angeles"))
            .put(JSONObject().put("id", 3).put("name", "Boston").put("source", "recent"))
            .put(JSONObject().put("id", 4).put("name", "Brest").put("source", "nearby")).toString())
        .putString("widget_algolia_app_id", "app").putString("widget_algolia_search_key", "key")
        .putString("widget_algolia_tide_index", "tide_stations").putString("widget_algolia_current_index", "current_stations")
        .commit()
  }

  private fun launch(id: Int) = Robolectric.buildActivity(WidgetConfigureActivity::class.java,
      Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()

  private fun rows(activity: Activity): List<Pair<String, String>> {
    val recycler = activity.findViewById<RecyclerView>(R.id.picker_recycler)
    // A RecyclerView creates row views only in layout, so it is measured and laid out at 1000 by
    // 4000 px before its children are read.
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    recycler.layout(0, 0, 1000, 4000)
    return (0 until recycler.childCount).map { recycler.getChildAt(it) }.map {
      it.findViewById<TextView>(R.id.picker_row_title).text.toString() to it.findViewById<TextView>(R.id.picker_row_subtitle).text.toString()
    }
  }

  private fun tapRow(activity: Activity, title: String) {
    val recycler = activity.findViewById<RecyclerView>(R.id.picker_recycler)
    // Called only for its layout pass, so that the row views exist before they are searched.
    rows(activity)
    (0 until recycler.childCount).map { recycler.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.picker_row_title).text == title }.performClick()
  }

  /** Lets the debounced search run against the stand-in until the list shows [expected]. */
  private fun search(activity: Activity, query: String, expected: List<Pair<String, String>>): List<Pair<String, String>> {
    activity.findViewById<EditText>(R.id.picker_search_input).setText(query)
    var shown = emptyList<Pair<String, String>>()
    // Up to 100 rounds of 30 ms real sleep and 50 ms of looper time give the debounce and the
    // network answer time. The last list shown is returned, so the caller's assertion reports any
    // mismatch.
    for (i in 1..100) {
      Thread.sleep(30)
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
      shown = rows(activity)
      if (shown == expected) break
    }
    return shown
  }

  @Test fun pickerListsSearchesAndSetsTheInstancesStation() {
    val first = launch(7)
    // A first launch for an instance finishes without showing the picker and reports RESULT_OK.
    assertTrue(first.isFinishing)
    assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)

    val picker = launch(7)
    // The Auto row's subtitle is the global station name, and each stored row's subtitle is its
    // source, capitalised; the nearby Brest entry gets no row of its own.
    assertEquals(listOf("Auto (follow the app)" to "Brest", "Monterey" to "Favorite", "Boston" to "Recent"), rows(picker))
    val dover = listOf("Dover" to "GB") // a station with no city or state
    assertEquals(dover, search(picker, "dover", dover))
    val hits = listOf("Boston" to "Boston, Massachusetts, US")
    // A hit's subtitle joins city, state and country with commas.
    assertEquals(hits, search(picker, "massachusetts", hits))
    tapRow(picker, "Boston") // a search hit carries its timezone
    assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
    // The override is stored under kind tide and instance 7 with station id 3.
    assertEquals(3, WidgetOverridePreferences.getOverrideId(context, "tide", 7))
    assertEquals("Boston", WidgetOverridePreferences.getOverrideName(context, "tide", 7))
    // Configuring also records a widget_configure ledger row for kind tide.
    assertTrue(ExtensionLedgerStore.rows(context).any { it.activityType == "widget_configure" && it.contentType == "tide" })
    // Exactly one immediate update is queued under the unique name for tide widgets.
    assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("tide_widget_immediate_update").get().size)

    val again = launch(7)
    // Choosing Auto clears the override, so the id reads back as 0, the value for no override.
    tapRow(again, "Auto (follow the app)")
    assertEquals(0, WidgetOverridePreferences.getOverrideId(context, "tide", 7))
  }

  @Test fun everyWidgetOffersTheHomeScreenToConfigureItAgain() {
    val receivers = context.packageManager.getPackageInfo(context.packageName,
        PackageManager.GET_RECEIVERS or PackageManager.GET_META_DATA).receivers!!.filter { it.metaData?.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) == true }
    // Eight widget providers are declared, and each must declare itself reconfigurable in its
    // provider XML.
    assertEquals(8, receivers.size)
    for (receiver in receivers) {
      val info = context.resources.getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))
      // Skips parser events until the root element, which carries the widgetFeatures attribute.
      while (info.name != "appwidget-provider") info.next()
      assertEquals(receiver.name, AppWidgetProviderInfo.WIDGET_FEATURE_RECONFIGURABLE,
          info.getAttributeIntValue("http://schemas.android.com/apk/res/android", "widgetFeatures", 0))
    }
  }

  @Test fun aFailedSearchFiltersTheLocalListAndCancelReturnsCanceled() {
    shared.edit().putString("widget_algolia_app_id", "").commit() // no search service
    // This first launch only finishes; the next one shows the picker.
    launch(7)
    val picker = launch(7)
    // With search unavailable, the query filters the stored list by name, so Mont keeps only
    // Monterey.
    assertEquals(listOf("Monterey" to "Favorite"), search(picker, "Mont", listOf("Monterey" to "Favorite")))
    // A query that matches nothing leaves no rows, and the empty text becomes visible.
    search(picker, "Nowhere", emptyList())
    assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.picker_empty_text).visibility)
    picker.findViewById<Button>(R.id.picker_cancel_button).performClick()
    assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
  }

  @Test fun aCurrentProviderPicksCurrentStationsAndFetchesAMissingTimezone() {
    shared.edit().putString(me.lorlador.free.widget.WidgetPickerPayload.KEY_CURRENT,
        JSONArray().put(JSONObject().put("id", 103).put("name", "Raz").put("source", "nearby")).toString()).commit()
    launch(8)
    val picker = launch(8)
    // A current instance reads KEY_CURRENT, and its Auto subtitle is empty here, unlike the tide
    // case.
    assertEquals(listOf("Auto (follow the app)" to "", "Raz" to "Nearby"), rows(picker))
    tapRow(picker, "Raz")
    // Waits up to about 3 seconds of real time for the picker to finish once its lookup by id
    // returns.
    for (i in 1..100) { if (picker.isFinishing) break; Thread.sleep(30); ShadowLooper.idleMainLooper() }
    assertEquals(103, WidgetOverridePreferences.getOverrideId(context, "current", 8))
    assertEquals("Raz de Sein", WidgetOverridePreferences.getOverrideName(context, "current", 8)) // fetched by id
  }
}
