package me.lorlador.free.widget

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.state.updateAppWidgetState

/**
 * Marks the instance as failed and ends updating, leaving any stored tide data in place.
 */
suspend fun writeTideError(context: Context, glanceId: GlanceId, stationId: Int) {
    updateAppWidgetState(context, glanceId) { prefs: MutablePreferences ->
        prefs.apply {
            set(TideWidgetPreferences.KEY_WIDGET_IS_UPDATING, false)
            set(TideWidgetPreferences.KEY_WIDGET_ERROR, true)
            // Clear picker lock
            set(TideWidgetPreferences.KEY_IS_PICKER_LOCKED, false)
            // Don't overwrite station ID if already set
            val existingId = prefs[TideWidgetPreferences.KEY_RESOLVED_STATION_ID]
            // A resolved station survives the error. The ID is only filled when none is stored or
            // it is 0.
            if (existingId == null || existingId == 0) {
                set(TideWidgetPreferences.KEY_RESOLVED_STATION_ID, stationId)
            }
        }
    }
}
