/*
 * Provides one reusable composable lambda that draws CurrentEmptyBlock as a list item when there
 * is no current data. Because it is held in an object, the list gets the same instance on every
 * composition.
 */
package me.lorlador.free.wear

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope

internal object ComposableSingletonsCurrentContentViewKt {

  // List item shown when there is no current data
  internal val `lambda$-1485733212`: Function3<ScalingLazyListItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -1485733212,
    false,
  ) { itemScope: ScalingLazyListItemScope, composer: Composer, changed: Int ->
    sourceInformation(composer, "C255@9501L19:CurrentContentView.kt#km9jxa")
    // Skip only when nothing changed and the composer allows skipping
    if ((changed and 17) != 16 || !composer.skipping) {
      // Tracing runs only while a trace is being recorded, and it brackets the CurrentEmptyBlock
      // call.
      if (isTraceInProgress()) {
        traceEventStart(
          -1485733212,
          changed,
          -1,
          "me.lorlador.free.wear.ComposableSingletons\$CurrentContentViewKt.lambda\$-1485733212.<anonymous> (CurrentContentView.kt:255)",
        )
      }
      CurrentEmptyBlock(composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // This branch is reached when changed and 17 equals 16 (for example changed = 16) and the
      // composer is skipping, so the block emitted earlier stays in place.
      composer.skipToGroupEnd()
    }
  } as Function3<ScalingLazyListItemScope, Composer, Int, Unit>
}
