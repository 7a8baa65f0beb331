package me.lorlador.free.widget

import android.content.Context
import androidx.compose.runtime.Composable
import me.lorlador.free.R
import unnamed.FixedSizeMode
import unnamed.GlanceAppWidget
import unnamed.GlanceId
import unnamed.GlanceStateDefinition
import unnamed.Preferences
import unnamed.SizeMode
import unnamed.currentState
import unnamed.provideContent

class PremiumTideWidget : GlanceAppWidget() {
    override val sizeMode: SizeMode = FixedSizeMode
    override val stateDefinition: GlanceStateDefinition<*> = PremiumWidgetPreferences.stateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent { provideGlanceContent(context) }
    }

    companion object {
        @Composable
        private fun provideGlanceContent(context: Context) {
            val prefs = currentState<Preferences>()
            val ctx = getLocalizedContext(context)
            val widgetPrefs = PremiumWidgetPreferences

            // An unset flag counts as not premium.
            val isPremium = prefs[widgetPrefs.KEY_IS_PREMIUM] ?: false
            val payloadJson = prefs[widgetPrefs.KEY_TIDE_PAYLOAD_JSON]
            // The stored JSON may be absent, and the payload may be null.
            val payload = PremiumDataFetcher.decodeTide(payloadJson)

            val tideSparklinePath = prefs[widgetPrefs.KEY_TIDE_SPARKLINE_PATH]

            // The label always has a value: the decoded payload's name wins, then the stored
            // station name, then the open-app string.
            val tideStationName =
                payload?.stationName ?: prefs[widgetPrefs.KEY_TIDE_STATION_NAME] ?: ctx.getString(R.string.widget_open_app)
            // An unset id reads as 0, and it is narrowed to Int when passed on.
            val tideStationId = prefs[widgetPrefs.KEY_RESOLVED_TIDE_STATION_ID] ?: 0L

            PremiumTideWidgetContent(
                context = ctx,
                isPremium = isPremium,
                tideStationName = tideStationName,
                tideStationId = tideStationId.toInt(),
                payload = payload,
                tideSparklinePath = tideSparklinePath,
            )
        }
    }
}
