/*
 * Puts the station name at the top of the scrolling list as a ListHeader with a transparent
 * background and white text, with the title text built by StationHeaderTitleLambda.
 */
package me.lorlador.free.wear

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.ListHeader

/** Station name header shown at top of the scrolling list. */
internal class StationHeaderItemLambda(private val stationName: String) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope) {
        ListHeader(
            modifier = Modifier,
            backgroundColor = Color.Transparent,
            contentColor = TextWhite,
            content = { StationHeaderTitleLambda(stationName)(this) },
        )
    }
}
