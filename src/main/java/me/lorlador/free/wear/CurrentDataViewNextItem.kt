/*
 * Draws the list entry for the next current event. Invoke hands the stored event, station timezone
 * and screenshot flag to CurrentBlock with a localized headline and the NextCurrentBg accent. The
 * constructor fixes all three values, so new data needs a new instance. The invoke signature
 * matches list item content that receives a ScalingLazyListItemScope.
 */
package me.lorlador.free.wear

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import me.lorlador.free.wear.data.CurrentDataFetcher

/**
 * List item showing the next current event.
 */
internal class CurrentDataViewNextItem(
  private val current: CurrentDataFetcher.CurrentEvent,
  private val stationTimezone: String?,
  private val hideTimezoneForScreenshot: Boolean,
) : Function3<ScalingLazyListItemScope, Composer, Int, Unit> {
  override fun invoke(itemScope: ScalingLazyListItemScope, composer: Composer, changed: Int) {
    sourceInformation(composer, "C232@8565L44,231@8510L359:CurrentContentView.kt#km9jxa")
    if ((changed and 17) != 16 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          786882308,
          changed,
          -1,
          "me.lorlador.free.wear.CurrentDataView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CurrentContentView.kt:231)",
        )
      }
      // stringResource is read inside composition, so the headline follows the active locale. A
      // null timezone id passes through unchanged and is handled by CurrentBlock.
      CurrentBlock(
        headlineText = stringResource(R.string.widget_next_current, composer, 0),
        current = this@CurrentDataViewNextItem.current,
        accentColor = NextCurrentBg,
        stationTimezoneId = this@CurrentDataViewNextItem.stationTimezone,
        hideTimezoneForScreenshot = this@CurrentDataViewNextItem.hideTimezoneForScreenshot,
        composer = composer,
        changed = 384,
        defaultsChanged = 0,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // This branch is taken only when the masked changed value is 16 and the composer is
      // skipping; the block from the previous composition is then kept.
      composer.skipToGroupEnd()
    }
  }
}
