/*
 * Keys for one widget instance's Glance preferences state. They cover station identity and
 * display, status flags, and the last and next events stored as primitive keys. The following
 * events are kept as a single JSON string. The key strings are the stored names, so renaming one
 * loses values already saved.
 */
package me.lorlador.free.widget

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition

/** Glance state keys of one free current widget instance. */
object CurrentWidgetPreferences {
    /**
     * The preferences-backed definition gives each instance its own store.
     */
    val stateDefinition: GlanceStateDefinition<*> = PreferencesGlanceStateDefinition

    val KEY_RESOLVED_STATION_ID = intPreferencesKey("resolved_current_station_id")
    val KEY_WIDGET_STATION_NAME = stringPreferencesKey("widget_current_station_name")
    val KEY_PICKED_STATION_NAME = stringPreferencesKey("picked_current_station_name")
    val KEY_WIDGET_STATION_TIMEZONE = stringPreferencesKey("widget_current_station_timezone")
    val KEY_WIDGET_STATION_FLOOD_DIR = floatPreferencesKey("widget_current_station_flood_dir")
    val KEY_WIDGET_STATION_EBB_DIR = floatPreferencesKey("widget_current_station_ebb_dir")
    val KEY_WIDGET_IS_UPDATING = booleanPreferencesKey("widget_current_is_updating")
    val KEY_WIDGET_ERROR = booleanPreferencesKey("widget_current_error")
    val KEY_IS_PICKER_LOCKED = booleanPreferencesKey("current_is_picker_locked")

    val KEY_LAST_CURRENT_TIMESTAMP = longPreferencesKey("last_current_timestamp")
    /**
     * A float key cannot hold null, so this flag marks whether the event has a velocity. Without
     * one the event is slack.
     */
    val KEY_LAST_CURRENT_HAS_VELOCITY = booleanPreferencesKey("last_current_has_velocity")
    val KEY_LAST_CURRENT_MAX_VELOCITY = floatPreferencesKey("last_current_max_velocity")
    val KEY_NEXT_CURRENT_TIMESTAMP = longPreferencesKey("next_current_timestamp")
    val KEY_NEXT_CURRENT_HAS_VELOCITY = booleanPreferencesKey("next_current_has_velocity")
    val KEY_NEXT_CURRENT_MAX_VELOCITY = floatPreferencesKey("next_current_max_velocity")
    /**
     * Following events are stored in one string because preferences hold only primitive values.
     */
    val KEY_FOLLOWING_CURRENTS_JSON = stringPreferencesKey("following_currents_json")
}
