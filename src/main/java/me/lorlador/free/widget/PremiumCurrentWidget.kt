/*
 * Draws the premium current widget with Glance. It reads the widget's stored Preferences, decodes
 * the current payload JSON and hands the result to PremiumCurrentWidgetContent. The station name
 * is taken first from the payload, then from the stored name, and last from a localized prompt to
 * open the app.
 */
package me.lorlador.free.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.state.GlanceStateDefinition
import me.lorlador.free.R

/** Large premium current widget; the twin of [PremiumTideWidget]. */
class PremiumCurrentWidget : GlanceAppWidget() {
    override val sizeMode: SizeMode = SizeMode.Single
    override val stateDefinition: GlanceStateDefinition<*> = PremiumWidgetPreferences.stateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val prefs = currentState<Preferences>()
            val ctx = getLocalizedContext(context)
            // The JSON is read on each composition, so a state update that replaces the stored
            // payload is decoded again.
            val payload = PremiumDataFetcher.decodeCurrent(prefs[PremiumWidgetPreferences.KEY_CURRENT_PAYLOAD_JSON])
            // A missing resolved station id becomes 0. Long.toInt keeps only the low 32 bits.
            PremiumCurrentWidgetContent(
                context = ctx,
                hasSubscription = prefs[PremiumWidgetPreferences.KEY_IS_PREMIUM] ?: false,
                locationName = payload?.stationName ?: prefs[PremiumWidgetPreferences.KEY_CURRENT_STATION_NAME]
                    ?: ctx.getString(R.string.widget_open_app_current),
                locationId = (prefs[PremiumWidgetPreferences.KEY_RESOLVED_CURRENT_STATION_ID] ?: 0L).toInt(),
                payload = payload,
            )
        }
    }
}

/**
 * Draws nothing.
 */
internal val currentWidgetFirstEmptyContent: @Composable () -> Unit = {}

/**
 * Draws nothing.
 */
internal val currentWidgetSecondEmptyContent: @Composable () -> Unit = {}
