package me.lorlador.free.wear

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Text

/**
 * Station name at the top of the tide list. Wraps up to 2 lines and
 * ellipsizes if the name is longer than that.
 */
internal class StationHeaderTitleLambda(private val stationName: String) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Long names wrap to two lines, then end in an ellipsis. Full width with 12dp side padding
        // centres the text within the header width minus 24dp.
        Text(
            text = stationName,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
