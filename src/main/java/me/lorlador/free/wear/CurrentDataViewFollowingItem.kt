/*
 * Draws the list entry for the current event after the next one by passing its stored event,
 * station timezone and screenshot flag to CurrentBlock under a localized headline. The constructor
 * fixes all three values, so showing different data needs a new instance. The invoke signature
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
 * List item showing the current event after the next one.
 */
internal class CurrentDataViewFollowingItem(
  private val current: CurrentDataFetcher.CurrentEvent,
  private val stationTimezone: String?,
  private val hideTimezoneForScreenshot: Boolean,
) : Function3<ScalingLazyListItemScope, Composer, Int, Unit> {
  override fun invoke(itemScope: ScalingLazyListItemScope, composer: Composer, changed: Int) {
    sourceInformation(composer, "C244@9048L49,243@8993L369:CurrentContentView.kt#km9jxa")
    if ((changed and 17) != 16 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          -632441723,
          changed,
          -1,
          "me.lorlador.free.wear.CurrentDataView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CurrentContentView.kt:243)",
        )
      }
      // The headline is resolved with stringResource inside composition, so it follows the active
      // locale. FollowingCurrentBg sets the accent, and a null timezone id is passed on unchanged
      // for CurrentBlock to handle.
      CurrentBlock(
        headlineText = stringResource(R.string.widget_following_current, composer, 0),
        current = this@CurrentDataViewFollowingItem.current,
        accentColor = FollowingCurrentBg,
        stationTimezoneId = this@CurrentDataViewFollowingItem.stationTimezone,
        hideTimezoneForScreenshot = this@CurrentDataViewFollowingItem.hideTimezoneForScreenshot,
        composer = composer,
        changed = 384,
        defaultsChanged = 0,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
