package me.lorlador.free.widget

import unnamed.GlanceStateDefinition
import unnamed.PreferencesKey
import unnamed.PreferencesStateDefinition

/**
 * These string names are what gets persisted, so renaming one loses the value already stored under
 * the old name.
 */
object PremiumWidgetPreferences {
    val stateDefinition: GlanceStateDefinition<*> = PreferencesStateDefinition

    /**
     * Station ids are stored as Long even though the lookups take Int ids.
     */
    val KEY_RESOLVED_TIDE_STATION_ID = PreferencesKey<Long>("premium_tide_station_id")
    val KEY_RESOLVED_CURRENT_STATION_ID = PreferencesKey<Long>("premium_current_station_id")

    val KEY_TIDE_STATION_NAME = PreferencesKey<String>("premium_tide_station_name")
    val KEY_TIDE_STATION_TIMEZONE = PreferencesKey<String>("premium_tide_station_timezone")

    val KEY_CURRENT_STATION_NAME = PreferencesKey<String>("premium_current_station_name")
    val KEY_CURRENT_STATION_TIMEZONE = PreferencesKey<String>("premium_current_station_timezone")

    val KEY_IS_PREMIUM = PreferencesKey<Boolean>("premium_is_premium")

    val KEY_TIDE_PAYLOAD_JSON = PreferencesKey<String>("premium_tide_payload_json")
    val KEY_CURRENT_PAYLOAD_JSON = PreferencesKey<String>("premium_current_payload_json")

    val KEY_TIDE_SPARKLINE_PATH = PreferencesKey<String>("premium_tide_sparkline_path")
    val KEY_CURRENT_SPARKLINE_PATH = PreferencesKey<String>("premium_current_sparkline_path")

    val KEY_LAST_REFRESH_TS = PreferencesKey<Long>("premium_last_refresh_ts")
}
