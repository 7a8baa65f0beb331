/*
 * Renders the station name as a transparent list header with a bold, centered title. The outer
 * invoke emits ListHeader, whose content is a second composable lambda built with
 * composableLambda. That inner lambda reads stationName from the enclosing instance and draws it
 * with Text. Both levels run the same skip test on their own changed value, so each level can skip
 * independently when its inputs are unchanged.
 */
package me.lorlador.free.wear

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material.ListHeader
import androidx.wear.compose.material.Text

/**
 * List item showing the station name as a centered header.
 */
internal class CurrentDataViewHeaderItem(
  private val stationName: String,
) : Function3<ScalingLazyListItemScope, Composer, Int, Unit> {
  override fun invoke(itemScope: ScalingLazyListItemScope, composer: Composer, changed: Int) {
    sourceInformation(composer, "C201@7355L576:CurrentContentView.kt#km9jxa")
    if ((changed and 17) != 16 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          872614985,
          changed,
          -1,
          "me.lorlador.free.wear.CurrentDataView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CurrentContentView.kt:201)",
        )
      }
      // The background is transparent so the screen behind shows through, and TextWhite becomes
      // the default color for the text inside the header.
      ListHeader(
        backgroundColor = Color.Transparent,
        contentColor = TextWhite,
        content = composableLambda(
          composer,
          1610353766,
          true,
          object : Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(
              rowScope: RowScope,
              composer: Composer,
              changed: Int,
            ) {
              sourceInformation(composer, "C205@7509L404:CurrentContentView.kt#km9jxa")
              // The inner lambda repeats the skip test with its own changed value. For changed =
              // 16 on a skipping composer, it keeps the Text emitted earlier instead of drawing it
              // again.
              if ((changed and 17) != 16 || !composer.skipping) {
                if (isTraceInProgress()) {
                  traceEventStart(
                    1610353766,
                    changed,
                    -1,
                    "me.lorlador.free.wear.CurrentDataView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CurrentContentView.kt:205)",
                  )
                }
                // fillMaxWidth with 12 dp of horizontal padding gives the centered name a fixed
                // width to wrap in. Names longer than two lines are cut off with an ellipsis.
                Text(
                  modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                  text = this@CurrentDataViewHeaderItem.stationName,
                  maxLines = 2,
                  overflow = TextOverflow.Ellipsis,
                  textAlign = TextAlign.Center,
                  fontWeight = FontWeight.Bold,
                  fontSize = 14.sp,
                  composer = composer,
                  changed = 199728,
                  changed1 = 3120,
                  defaultsChanged = 120276,
                )
                if (isTraceInProgress()) {
                  traceEventEnd()
                }
              } else {
                composer.skipToGroupEnd()
              }
            }
          },
        ),
        composer = composer,
        changed = 3504,
        defaultsChanged = 1,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
