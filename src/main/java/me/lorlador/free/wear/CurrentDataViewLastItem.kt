/*
 * Draws the list entry for the last current event. Invoke hands the stored event, station timezone
 * and screenshot flag to CurrentBlock with a localized headline and the LastCurrentBg accent. All
 * three values are fixed at construction, so new data needs a new instance. The invoke signature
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
 * List item showing the last current event.
 */
internal class CurrentDataViewLastItem(
  private val current: CurrentDataFetcher.CurrentEvent,
  private val stationTimezone: String?,
  private val hideTimezoneForScreenshot: Boolean,
) : Function3<ScalingLazyListItemScope, Composer, Int, Unit> {
  override fun invoke(itemScope: ScalingLazyListItemScope, composer: Composer, changed: Int) {
    sourceInformation(composer, "C220@8087L44,219@8032L359:CurrentContentView.kt#km9jxa")
    if ((changed and 17) != 16 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          877016013,
          changed,
          -1,
          "me.lorlador.free.wear.CurrentDataView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CurrentContentView.kt:219)",
        )
      }
      // stringResource is read inside composition, so the headline follows the active locale. A
      // null timezone id passes through unchanged and is handled by CurrentBlock.
      CurrentBlock(
        headlineText = stringResource(R.string.widget_last_current, composer, 0),
        current = this@CurrentDataViewLastItem.current,
        accentColor = LastCurrentBg,
        stationTimezoneId = this@CurrentDataViewLastItem.stationTimezone,
        hideTimezoneForScreenshot = this@CurrentDataViewLastItem.hideTimezoneForScreenshot,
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
