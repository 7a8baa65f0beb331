/*
 * Draws a list card for the previous tide event by passing it to TideBlock with the last-tide
 * label and background.
 */
package me.lorlador.free.wear

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import me.lorlador.free.wear.data.TideDataFetcher

/** Last tide event card. */
internal class LastTideItemLambda(private val tide: TideDataFetcher.TideEvent, private val stationTimezone: String?, private val hideTimezoneForScreenshot: Boolean) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        // The label is read from resources during composition, so it follows the current locale.
        TideBlock(stringResource(R.string.widget_last_tide), tide, LastTideBg, stationTimezone, hideTimezoneForScreenshot)
    }
}
