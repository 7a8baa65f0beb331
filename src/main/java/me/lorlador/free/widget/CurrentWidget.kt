/*
 * Renders the currents home-screen widget with Glance. Each composition reads the widget's stored
 * Preferences state and builds a localized context from it. It then turns that state into an entry
 * through CurrentWidgetCommon.loadWidgetEntry. It picks a layout mode from the widget's size and
 * hands the entry, the mode and the localized context to CurrentWidgetContent.
 */
package me.lorlador.free.widget

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.LocalSize
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.state.GlanceStateDefinition

/**
 * Currents widget: shows next/last flood and ebb times with max velocities and directions.
 */
class CurrentWidget : GlanceAppWidget() {

  override suspend fun provideGlance(context: Context, id: GlanceId) {
    provideContent {
      val prefs = currentState<Preferences>()
      val widgetContext = getLocalizedContext(context, prefs)
      val entry = CurrentWidgetCommon.loadWidgetEntry(prefs, widgetContext)
      val size = LocalSize.current
      val widthDp = size.width.value
      val heightDp = size.height.value

      // Both thresholds are 200dp, so 250x150 gives WIDE, 150x250 gives TALL, 250x250 gives LARGE,
      // and anything under 200 in both directions gives SMALL.
      val layoutMode = when {
        heightDp >= TALL_HEIGHT_THRESHOLD_DP && widthDp >= WIDE_WIDTH_THRESHOLD_DP -> WidgetLayoutMode.LARGE
        heightDp >= TALL_HEIGHT_THRESHOLD_DP && widthDp < WIDE_WIDTH_THRESHOLD_DP -> WidgetLayoutMode.TALL
        widthDp >= WIDE_WIDTH_THRESHOLD_DP && heightDp < TALL_HEIGHT_THRESHOLD_DP -> WidgetLayoutMode.WIDE
        else -> WidgetLayoutMode.SMALL
      }

      CurrentWidgetContent(
        entry = entry,
        layoutMode = layoutMode,
        context = widgetContext
      )
    }
  }

  override val stateDefinition: GlanceStateDefinition<*> = CurrentWidgetPreferences.stateDefinition

  /**
   * With Single, the content is composed for one size, the widget's minimum size, which LocalSize
   * then reports to the layout choice above.
   */
  override val sizeMode: SizeMode = SizeMode.Single

  companion object {
    private const val TALL_HEIGHT_THRESHOLD_DP = 200f
    private const val WIDE_WIDTH_THRESHOLD_DP = 200f
  }
}
