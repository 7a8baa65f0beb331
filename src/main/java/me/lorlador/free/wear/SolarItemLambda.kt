/*
 * Draws a list card for sun events by handing the event, station timezone and screenshot flag
 * straight to SolarBlock, which supplies all of the card's content.
 */
package me.lorlador.free.wear

import androidx.compose.runtime.Composable
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import me.lorlador.free.wear.data.TideDataFetcher

/** Solar events card. */
internal class SolarItemLambda(private val solar: TideDataFetcher.SolarEvent, private val stationTimezone: String?, private val hideTimezoneForScreenshot: Boolean) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        SolarBlock(solar, stationTimezone, hideTimezoneForScreenshot)
    }
}
