/*
 * Draws a list card for lunar data by handing the event, station timezone and screenshot flag
 * straight to LunarBlock, which supplies all of the card's content.
 */
package me.lorlador.free.wear

import androidx.compose.runtime.Composable
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import me.lorlador.free.wear.data.TideDataFetcher

/** Lunar data card. */
internal class LunarItemLambda(private val lunar: TideDataFetcher.LunarEvent, private val stationTimezone: String?, private val hideTimezoneForScreenshot: Boolean) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        LunarBlock(lunar, stationTimezone, hideTimezoneForScreenshot)
    }
}
