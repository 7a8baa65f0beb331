package me.lorlador.free.widget

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.state.updateAppWidgetState

/**
 * Station ID 0 marks "no station". Name, timezone and tide keys are removed so stale values are
 * not shown.
 */
suspend fun writeTideNoStation(context: Context, glanceId: GlanceId) {
    updateAppWidgetState(context, glanceId) { prefs: MutablePreferences ->
        prefs.apply {
            set(TideWidgetPreferences.KEY_RESOLVED_STATION_ID, 0)
            remove(TideWidgetPreferences.KEY_WIDGET_STATION_NAME)
            remove(TideWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE)
            set(TideWidgetPreferences.KEY_WIDGET_IS_UPDATING, false)
            set(TideWidgetPreferences.KEY_WIDGET_ERROR, false)
            set(TideWidgetPreferences.KEY_IS_PICKER_LOCKED, false)
            // The last and next tides are cleared through their high and timestamp keys.
            remove(TideWidgetPreferences.KEY_LAST_TIDE_HIGH)
            remove(TideWidgetPreferences.KEY_LAST_TIDE_TIMESTAMP)
            remove(TideWidgetPreferences.KEY_NEXT_TIDE_HIGH)
            remove(TideWidgetPreferences.KEY_NEXT_TIDE_TIMESTAMP)
            remove(TideWidgetPreferences.KEY_FOLLOWING_TIDES_JSON)
        }
    }
}
