package me.lorlador.free.widget

/**
 * Persists the picked station id and name, marks the picker as locked
 * and clears the updating and error flags.
 */
@Suppress("FunctionMaxLength")
internal suspend fun writeCurrentLockStatePrefs(
    prefs: androidx.datastore.preferences.core.MutablePreferences,
    stationId: Int,
    stationName: String,
) {
    // Station name, timezone and event fields are left as they are; writeCurrentDataPrefs sets the
    // picker back to unlocked.
    prefs[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID] = stationId
    prefs[CurrentWidgetPreferences.KEY_PICKED_STATION_NAME] = stationName
    prefs[CurrentWidgetPreferences.KEY_IS_PICKER_LOCKED] = true
    prefs[CurrentWidgetPreferences.KEY_WIDGET_IS_UPDATING] = false
    prefs[CurrentWidgetPreferences.KEY_WIDGET_ERROR] = false
}
