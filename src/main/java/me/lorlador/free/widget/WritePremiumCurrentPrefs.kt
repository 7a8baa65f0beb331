package me.lorlador.free.widget

/**
 * Persists the freshly fetched current payload, station name and
 * timezone, and clears the stored sparkline path.
 */
@Suppress("FunctionMaxLength")
internal suspend fun writePremiumCurrentPrefs(
    prefs: androidx.datastore.preferences.core.MutablePreferences,
    stationId: Int,
    payload: PremiumDataFetcher.CurrentPayload,
    encoded: String,
    nowSec: Long,
) {
    prefs[PremiumWidgetPreferences.KEY_IS_PREMIUM] = true
    prefs[PremiumWidgetPreferences.KEY_RESOLVED_CURRENT_STATION_ID] =
        stationId.toLong()
    prefs[PremiumWidgetPreferences.KEY_CURRENT_STATION_NAME] =
        payload.stationName
    // A null timezone leaves the previous value in place, unlike writeCurrentDataPrefs, which
    // removes it.
    payload.timezone?.let {
        prefs[PremiumWidgetPreferences.KEY_CURRENT_STATION_TIMEZONE] = it
    }
    prefs[PremiumWidgetPreferences.KEY_CURRENT_PAYLOAD_JSON] = encoded
    // This key is shared with writePremiumTidePrefs, so it holds the time of whichever payload was
    // written last.
    prefs[PremiumWidgetPreferences.KEY_LAST_REFRESH_TS] = nowSec
    // Drop the sparkline path belonging to the previous payload.
    prefs.remove(PremiumWidgetPreferences.KEY_CURRENT_SPARKLINE_PATH)
}
