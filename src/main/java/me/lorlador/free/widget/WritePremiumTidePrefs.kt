/*
 * Stores a premium tide payload that the caller has already encoded, along with the station id as
 * a Long, the station name, the refresh time and the premium flag.
 */
package me.lorlador.free.widget

@Suppress("FunctionMaxLength")
internal suspend fun writePremiumTidePrefs(
    prefs: androidx.datastore.preferences.core.MutablePreferences,
    stationId: Int,
    payload: PremiumDataFetcher.TidePayload,
    encoded: String,
    nowSec: Long,
    chartPath: String?,
) {
    prefs[PremiumWidgetPreferences.KEY_IS_PREMIUM] = true
    prefs[PremiumWidgetPreferences.KEY_RESOLVED_TIDE_STATION_ID] =
        stationId.toLong()
    prefs[PremiumWidgetPreferences.KEY_TIDE_STATION_NAME] =
        payload.stationName
    // A missing timezone leaves any earlier stored value in place instead of removing it.
    payload.timezone?.let {
        prefs[PremiumWidgetPreferences.KEY_TIDE_STATION_TIMEZONE] = it
    }
    prefs[PremiumWidgetPreferences.KEY_TIDE_PAYLOAD_JSON] = encoded
    prefs[PremiumWidgetPreferences.KEY_LAST_REFRESH_TS] = nowSec
    // A null chart path removes the stored sparkline path.
    if (chartPath != null) {
        prefs[PremiumWidgetPreferences.KEY_TIDE_SPARKLINE_PATH] = chartPath
    } else {
        prefs.remove(PremiumWidgetPreferences.KEY_TIDE_SPARKLINE_PATH)
    }
}
