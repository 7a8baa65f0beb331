/*
 * Names the DataStore Preferences keys that hold one free tide widget instance's Glance state,
 * stored through PreferencesGlanceStateDefinition. Each tide is flattened into separate typed
 * keys: high, timestamp, two heights and a coefficient. A missing timestamp marks the tide as
 * absent, and the heights are stored as Float.
 */
package me.lorlador.free.widget

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition

/** Glance state keys of one free tide widget instance. */
object TideWidgetPreferences {
    val stateDefinition: GlanceStateDefinition<*> = PreferencesGlanceStateDefinition

    /**
     * Read as 0 when missing. A value of 0 or below means no station for both the entry and the
     * deep link.
     */
    val KEY_RESOLVED_STATION_ID = intPreferencesKey("resolved_station_id")
    val KEY_WIDGET_STATION_NAME = stringPreferencesKey("widget_station_name")
    /**
     * Used only for the picker-lock screen's title; the normal header comes from
     * KEY_WIDGET_STATION_NAME.
     */
    val KEY_PICKED_STATION_NAME = stringPreferencesKey("picked_station_name")
    val KEY_WIDGET_STATION_TIMEZONE = stringPreferencesKey("widget_station_timezone")
    val KEY_WIDGET_IS_UPDATING = booleanPreferencesKey("widget_is_updating")
    val KEY_WIDGET_ERROR = booleanPreferencesKey("widget_error")
    val KEY_IS_PICKER_LOCKED = booleanPreferencesKey("is_picker_locked")
    /**
     * When set, these two take precedence over widget_shared's widget_screenshot_mode and
     * screenshot_locale in getLocalizedContext.
     */
    val KEY_SCREENSHOT_MODE = booleanPreferencesKey("screenshot_mode")
    val KEY_SCREENSHOT_LOCALE = stringPreferencesKey("screenshot_locale")

    /**
     * The last and next tide share one layout of five keys each. A zero or missing timestamp means
     * the tide is absent, whatever the other four hold.
     */
    val KEY_LAST_TIDE_HIGH = booleanPreferencesKey("last_tide_high")
    val KEY_LAST_TIDE_TIMESTAMP = longPreferencesKey("last_tide_timestamp")
    val KEY_LAST_TIDE_HEIGHT_FT = floatPreferencesKey("last_tide_height_ft")
    val KEY_LAST_TIDE_HEIGHT_CM = floatPreferencesKey("last_tide_height_cm")
    val KEY_LAST_TIDE_COEFFICIENT = intPreferencesKey("last_tide_coefficient")
    val KEY_NEXT_TIDE_HIGH = booleanPreferencesKey("next_tide_high")
    val KEY_NEXT_TIDE_TIMESTAMP = longPreferencesKey("next_tide_timestamp")
    val KEY_NEXT_TIDE_HEIGHT_FT = floatPreferencesKey("next_tide_height_ft")
    val KEY_NEXT_TIDE_HEIGHT_CM = floatPreferencesKey("next_tide_height_cm")
    val KEY_NEXT_TIDE_COEFFICIENT = intPreferencesKey("next_tide_coefficient")
    val KEY_FOLLOWING_TIDES_JSON = stringPreferencesKey("following_tides_json")
}
