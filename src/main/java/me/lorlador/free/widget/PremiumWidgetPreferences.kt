/*
 * Defines the Glance state store for the premium widget and the typed Preferences keys used to
 * read and write its values; every key name carries a "premium_" prefix.
 */
package me.lorlador.free.widget

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition

object PremiumWidgetPreferences {
    /**
     * PreferencesGlanceStateDefinition keeps each widget's state in a Preferences DataStore, which
     * is where the keys below are read and written.
     */
    val stateDefinition: GlanceStateDefinition<*> = PreferencesGlanceStateDefinition

    /**
     * Station ids are stored as Long entries, so they must be read back with these long keys.
     */
    val KEY_RESOLVED_TIDE_STATION_ID = longPreferencesKey("premium_tide_station_id")
    val KEY_RESOLVED_CURRENT_STATION_ID = longPreferencesKey("premium_current_station_id")

    val KEY_TIDE_STATION_NAME = stringPreferencesKey("premium_tide_station_name")
    val KEY_TIDE_STATION_TIMEZONE = stringPreferencesKey("premium_tide_station_timezone")

    val KEY_CURRENT_STATION_NAME = stringPreferencesKey("premium_current_station_name")
    val KEY_CURRENT_STATION_TIMEZONE = stringPreferencesKey("premium_current_station_timezone")

    val KEY_IS_PREMIUM = booleanPreferencesKey("premium_is_premium")

    /**
     * Payloads are kept as raw JSON text, so whoever reads them must parse it.
     */
    val KEY_TIDE_PAYLOAD_JSON = stringPreferencesKey("premium_tide_payload_json")
    val KEY_CURRENT_PAYLOAD_JSON = stringPreferencesKey("premium_current_payload_json")

    val KEY_TIDE_SPARKLINE_PATH = stringPreferencesKey("premium_tide_sparkline_path")
    val KEY_CURRENT_SPARKLINE_PATH = stringPreferencesKey("premium_current_sparkline_path")

    val KEY_LAST_REFRESH_TS = longPreferencesKey("premium_last_refresh_ts")
}
