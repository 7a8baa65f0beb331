/*
 * Seeds the state of newly placed current widgets before their first fetch. Each instance's
 * appWidgetId is resolved to look up a per-widget station override of kind "current". If there is
 * none, the global station from the "widget_shared" preferences is used. Station id, name and
 * timezone are written only when present, and the updating and error flags are always reset.
 */
package me.lorlador.free.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState

/** The current widgets' twin of [TideWidgetStateUpdater.copyExistingWidgetDataToNewInstances]. */
object CurrentWidgetStateUpdater {

    /**
     * Gives new instances the station they will show (their override's, else the global one) and
     * the updating state until the worker's fetch lands.
     */
    suspend fun copyExistingWidgetDataToNewInstances(context: Context, newWidgetGlanceIds: List<GlanceId>) {
        // An empty list returns before any preferences are opened.
        if (newWidgetGlanceIds.isEmpty()) return
        try {
            val sharedPrefs = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
            val globalStationId = sharedPrefs.getInt("resolvedCurrentStationId", 0)
            val globalStationName = sharedPrefs.getString("widget_current_station_name", null)
            val globalStationTzId = sharedPrefs.getString("widget_current_station_timezone", null)
            val manager = GlanceAppWidgetManager(context)
            newWidgetGlanceIds.forEach { glanceId ->
                val appWidgetId = try { manager.getAppWidgetId(glanceId) } catch (e: Exception) { 0 }
                val overrideId = if (appWidgetId != 0) WidgetOverridePreferences.getOverrideId(context, "current", appWidgetId) else 0
                // For example, override 42 gives station 42 with the override's name, and override
                // 0 gives the global id and name.
                val stationId = if (overrideId > 0) overrideId else globalStationId
                val stationName = if (overrideId > 0) {
                    WidgetOverridePreferences.getOverrideName(context, "current", appWidgetId)
                } else globalStationName
                updateAppWidgetState(context, glanceId) { prefs ->
                    if (stationId > 0) prefs[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID] = stationId
                    if (!stationName.isNullOrBlank()) prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_NAME] = stationName
                    // Only the global station's timezone is known here, so an instance with an
                    // override gets none.
                    if (overrideId <= 0 && !globalStationTzId.isNullOrEmpty()) {
                        prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE] = globalStationTzId
                    }
                    // The updating state is shown only when a station is known. A zero id leaves
                    // it off.
                    prefs[CurrentWidgetPreferences.KEY_WIDGET_IS_UPDATING] = stationId > 0
                    prefs[CurrentWidgetPreferences.KEY_WIDGET_ERROR] = false
                }
            }
        } catch (e: Exception) {
            // Stop copying; remaining instances keep their current state.
        }
    }
}
