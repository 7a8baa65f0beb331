package me.lorlador.free.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import unnamed.sb0

/**
 * Shows an em dash at 22sp.
 */
internal val renderDashLabel: @Composable () -> Unit = {
  Text(
    text =
      "\u2014",
    style = TextStyle(color = ColorProvider(sb0.f), fontSize = 22.sp),
  )
}

/**
 * These composables emit nothing and leave their slots empty.
 */
internal val tideWidgetFirstEmptyContent: @Composable () -> Unit = {}

internal val tideWidgetSecondEmptyContent: @Composable () -> Unit = {}

internal val tideWidgetThirdEmptyContent: @Composable () -> Unit = {}
