package me.lorlador.free.widget

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.state.updateAppWidgetState

/**
 * Records the station as chosen but locked. Tide data and the widget station name are left
 * unchanged.
 */
suspend fun writeTideLockState(
    context: Context,
    glanceId: GlanceId,
    stationId: Int,
    stationName: String,
) {
    updateAppWidgetState(context, glanceId) { prefs: MutablePreferences ->
        prefs.apply {
            set(TideWidgetPreferences.KEY_RESOLVED_STATION_ID, stationId)
            set(TideWidgetPreferences.KEY_PICKED_STATION_NAME, stationName)
            set(TideWidgetPreferences.KEY_IS_PICKER_LOCKED, true)
            set(TideWidgetPreferences.KEY_WIDGET_IS_UPDATING, false)
            set(TideWidgetPreferences.KEY_WIDGET_ERROR, false)
        }
    }
}
