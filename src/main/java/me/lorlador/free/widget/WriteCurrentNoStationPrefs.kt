/*
 * Resets the current widget's preferences to a no-station state. The resolved id becomes 0, the
 * station name, timezone, bearings and the last, next and following current event keys are
 * removed, and the picker, updating and error flags are set to false.
 */
package me.lorlador.free.widget

@Suppress("FunctionMaxLength")
internal suspend fun writeCurrentNoStationPrefs(
    prefs: androidx.datastore.preferences.core.MutablePreferences,
) {
    // Stores 0 rather than removing the key; writeCurrentErrorPrefs treats 0 like a missing id and
    // fills it in.
    prefs[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID] = 0
    prefs.remove(CurrentWidgetPreferences.KEY_WIDGET_STATION_NAME)
    prefs.remove(CurrentWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE)
    prefs.remove(CurrentWidgetPreferences.KEY_WIDGET_STATION_FLOOD_DIR)
    prefs.remove(CurrentWidgetPreferences.KEY_WIDGET_STATION_EBB_DIR)
    prefs[CurrentWidgetPreferences.KEY_WIDGET_IS_UPDATING] = false
    prefs[CurrentWidgetPreferences.KEY_WIDGET_ERROR] = false
    prefs[CurrentWidgetPreferences.KEY_IS_PICKER_LOCKED] = false
    prefs.remove(CurrentWidgetPreferences.KEY_LAST_CURRENT_TIMESTAMP)
    prefs.remove(CurrentWidgetPreferences.KEY_LAST_CURRENT_HAS_VELOCITY)
    prefs.remove(CurrentWidgetPreferences.KEY_LAST_CURRENT_MAX_VELOCITY)
    prefs.remove(CurrentWidgetPreferences.KEY_NEXT_CURRENT_TIMESTAMP)
    prefs.remove(CurrentWidgetPreferences.KEY_NEXT_CURRENT_HAS_VELOCITY)
    prefs.remove(CurrentWidgetPreferences.KEY_NEXT_CURRENT_MAX_VELOCITY)
    prefs.remove(CurrentWidgetPreferences.KEY_FOLLOWING_CURRENTS_JSON)
}
