package me.lorlador.free.widget

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.state.updateAppWidgetState
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores a successful fetch in this widget instance's Glance state and clears the lock, updating
 * and error flags.
 */
suspend fun writeTideDataPerGlance(
    context: Context,
    glanceId: GlanceId,
    stationId: Int,
    apiResult: TideDataFetcher.ApiResult,
) {
    updateAppWidgetState(context, glanceId) { prefs: MutablePreferences ->
        prefs.apply {
            set(TideWidgetPreferences.KEY_IS_PICKER_LOCKED, false)
            set(TideWidgetPreferences.KEY_RESOLVED_STATION_ID, stationId)
            set(TideWidgetPreferences.KEY_WIDGET_STATION_NAME, apiResult.stationName)
            set(TideWidgetPreferences.KEY_PICKED_STATION_NAME, apiResult.stationName)
            set(TideWidgetPreferences.KEY_WIDGET_IS_UPDATING, false)
            set(TideWidgetPreferences.KEY_WIDGET_ERROR, false)
            // A missing timezone removes any stored one, so the previous station's zone is not
            // kept.
            val tz = apiResult.stationTimezone
            if (tz != null) set(TideWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE, tz)
            else remove(TideWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE)
            WidgetPerInstanceUpdater.writeTideEvent(prefs, apiResult.lastTide, true)
            WidgetPerInstanceUpdater.writeTideEvent(prefs, apiResult.nextTide, false)
            // An empty list removes the key instead of storing an empty JSON array.
            if (apiResult.followingTides.isNotEmpty()) {
                val array = JSONArray()
                for (t in apiResult.followingTides) {
                    array.put(JSONObject().apply {
                        put("high", t.high)
                        put("timestamp", t.timestamp)
                        // Heights and coefficient are written only when present, so readers must
                        // treat those keys as optional.
                        t.heightFt?.let { put("height_ft", it) }
                        t.heightCm?.let { put("height_cm", it) }
                        t.coefficient?.let { put("coefficient", it) }
                    })
                }
                set(TideWidgetPreferences.KEY_FOLLOWING_TIDES_JSON, array.toString())
            } else {
                remove(TideWidgetPreferences.KEY_FOLLOWING_TIDES_JSON)
            }
        }
    }
}
