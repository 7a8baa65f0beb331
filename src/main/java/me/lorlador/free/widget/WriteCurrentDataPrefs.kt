/*
 * Copies a successful current fetch into the widget's preferences. It records the resolved
 * station, unlocks the picker, clears the updating and error flags, and stores or removes each
 * optional station field depending on whether the result carries it. The last and next current
 * events go through WidgetPerInstanceUpdater.writeCurrentEvent, and the following currents are
 * serialized into one JSON array string.
 */
package me.lorlador.free.widget

import org.json.JSONArray
import org.json.JSONObject

@Suppress("FunctionMaxLength")
internal suspend fun writeCurrentDataPrefs(
    prefs: androidx.datastore.preferences.core.MutablePreferences,
    stationId: Int,
    apiResult: CurrentDataFetcher.ApiResult,
) {
    prefs[CurrentWidgetPreferences.KEY_IS_PICKER_LOCKED] = false
    prefs[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID] = stationId
    prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_NAME] =
        apiResult.stationName
    // Keep the picked name aligned with the resolved station.
    prefs[CurrentWidgetPreferences.KEY_PICKED_STATION_NAME] =
        apiResult.stationName
    prefs[CurrentWidgetPreferences.KEY_WIDGET_IS_UPDATING] = false
    prefs[CurrentWidgetPreferences.KEY_WIDGET_ERROR] = false
    // Station timezone; removed when the result has none.
    apiResult.stationTimezone?.let {
        prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE] = it
    } ?: prefs.remove(CurrentWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE)
    // Flood / ebb bearings are stored as Float; removed when absent.
    apiResult.floodDir?.let {
        prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_FLOOD_DIR] = it.toFloat()
    } ?: prefs.remove(CurrentWidgetPreferences.KEY_WIDGET_STATION_FLOOD_DIR)
    apiResult.ebbDir?.let {
        prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_EBB_DIR] = it.toFloat()
    } ?: prefs.remove(CurrentWidgetPreferences.KEY_WIDGET_STATION_EBB_DIR)
    WidgetPerInstanceUpdater.writeCurrentEvent(prefs, apiResult.lastCurrent, isLast = true)
    WidgetPerInstanceUpdater.writeCurrentEvent(prefs, apiResult.nextCurrent, isLast = false)
    // An empty list removes the key instead of storing an empty JSON array, so readers find no
    // value at all.
    if (apiResult.followingCurrents.isNotEmpty()) {
        val array = JSONArray()
        apiResult.followingCurrents.forEach { cur ->
            array.put(JSONObject().apply {
                put("timestamp", cur.timestamp)
                // When the velocity is null, the max_velocity field is left out, so that entry
                // carries only its timestamp; otherwise the value is widened to Double.
                cur.maxVelocity?.let { put("max_velocity", it.toDouble()) }
            })
        }
        prefs[CurrentWidgetPreferences.KEY_FOLLOWING_CURRENTS_JSON] = array.toString()
    } else {
        prefs.remove(CurrentWidgetPreferences.KEY_FOLLOWING_CURRENTS_JSON)
    }
}
