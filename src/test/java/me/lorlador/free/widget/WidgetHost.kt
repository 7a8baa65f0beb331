package me.lorlador.free.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.util.concurrent.TimeUnit
import me.lorlador.free.StandInServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A home screen for the widget tests (one test class each: Glance keeps state in statics that
 * outlive a test): places widgets as a launcher does (binds the id to the
 * receiver and sends it APPWIDGET_UPDATE), deletes them, and reads what each one shows. WorkManager
 * runs synchronously; the stand-in server answers the fetches.
 */
class WidgetHost(private val context: Context) {
  private val widgets = shadowOf(AppWidgetManager.getInstance(context))

  init {
    StandInServer.url
    WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
  }

  /** widget_shared as the JavaScript app writes it. */
  fun appStation(tide: Int, tideName: String?, current: Int = 0, currentName: String? = null) {
    context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE).edit()
        .putInt("resolvedStationId", tide).putString("widget_station_name", tideName)
        .putInt("resolvedCurrentStationId", current).putString("widget_current_station_name", currentName).commit()
  }

  fun place(id: Int, receiver: Class<*>) {
    widgets.addBoundWidget(id, AppWidgetProviderInfo().apply { provider = ComponentName(context, receiver) })
    broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, id, receiver)
  }

  fun delete(id: Int, receiver: Class<*>) = broadcast(AppWidgetManager.ACTION_APPWIDGET_DELETED, id, receiver)

  /**
   * An explicit broadcast, as the system sends it to one receiver. Robolectric also hands an explicit
   * intent to every receiver whose filter matches its action: the data, which no filter names,
   * keeps it to [receiver].
   */
  private fun broadcast(action: String, id: Int, receiver: Class<*>) {
    context.sendBroadcast(Intent(action, Uri.parse("widget:$id")).setComponent(ComponentName(context, receiver))
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
    ShadowLooper.idleMainLooper()
  }

  private fun texts(id: Int): List<String> = texts(widgets.getViewFor(id))

  private fun texts(v: View?): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
  }

  /** Waits until widget [id] shows every one of [expected] and [also] holds for what it shows (about 15 s at most), then asserts both. */
  fun assertShows(id: Int, vararg expected: String, also: (List<String>) -> Boolean = { true }) {
    var shown = emptyList<String>()
    fun done() = expected.all { it in shown } && also(shown)
    for (i in 1..300) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
      shown = texts(id)
      if (done()) break
      Thread.sleep(5)
    }
    assertTrue("widget $id shows $shown", done())
  }
}
