/*
 * Draws a list card for the upcoming tide event through the same TideBlock as the last-tide card,
 * differing only in label and background.
 */
package me.lorlador.free.wear

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import me.lorlador.free.wear.data.TideDataFetcher

/** Next tide event card. */
internal class NextTideItemLambda(private val tide: TideDataFetcher.TideEvent, private val stationTimezone: String?, private val hideTimezoneForScreenshot: Boolean) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        // The timezone may be null and is passed on unchanged for TideBlock to handle.
        TideBlock(stringResource(R.string.widget_next_tide), tide, NextTideBg, stationTimezone, hideTimezoneForScreenshot)
    }
}
