package me.lorlador.free.widget

/** Clear loading flag and surface the error layout.
 *
 * If no station id has been persisted yet, the given one is stored. */
@Suppress("FunctionMaxLength")
internal suspend fun writeCurrentErrorPrefs(
    prefs: androidx.datastore.preferences.core.MutablePreferences,
    stationId: Int,
) {
    prefs[CurrentWidgetPreferences.KEY_WIDGET_IS_UPDATING] = false
    prefs[CurrentWidgetPreferences.KEY_WIDGET_ERROR] = true
    // As on the success path in `writeCurrentDataPrefs`, the picker
    // lock is cleared.
    prefs[CurrentWidgetPreferences.KEY_IS_PICKER_LOCKED] = false
    // A stored nonzero id wins, so an error never overwrites a resolved station; 0 counts as
    // unset, as writeCurrentNoStationPrefs stores it.
    val existing = prefs[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID]
    if (existing == null || existing == 0) {
        prefs[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID] = stationId
    }
}
