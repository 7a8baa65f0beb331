/*
 * Provides one reusable composable lambda that draws TideEmptyBlock as a list item when there is
 * no tide data. Because it is held in an object, the same instance reaches the list on every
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

internal object ComposableSingletonsTideContentViewKt {

  // List item shown when there is no tide data
  internal val `lambda$1909461082`: Function3<ScalingLazyListItemScope, Composer, Int, Unit> = composableLambdaInstance(
    1909461082,
    false,
  ) { itemScope: ScalingLazyListItemScope, composer: Composer, changed: Int ->
    sourceInformation(composer, "C290@10260L16:TideContentView.kt#km9jxa")
    // Skip only when nothing changed and the composer allows skipping
    if ((changed and 17) != 16 || !composer.skipping) {
      // Tracing runs only while a trace is being recorded, and it brackets the TideEmptyBlock
      // call.
      if (isTraceInProgress()) {
        traceEventStart(
          1909461082,
          changed,
          -1,
          "me.lorlador.free.wear.ComposableSingletons\$TideContentViewKt.lambda\$1909461082.<anonymous> (TideContentView.kt:290)",
        )
      }
      TideEmptyBlock(composer, 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // With changed = 17 the masked value is 17 and the body runs. With changed = 16 and a
      // skipping composer, this branch keeps the earlier block.
      composer.skipToGroupEnd()
    }
  } as Function3<ScalingLazyListItemScope, Composer, Int, Unit>
}
