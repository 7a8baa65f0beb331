package me.lorlador.free.widget

import androidx.compose.runtime.Composable

/**
 * Empty composables that emit nothing into the widget.
 */
internal val currentWidgetFirstEmptyContent: @Composable () -> Unit = {}

internal val currentWidgetSecondEmptyContent: @Composable () -> Unit = {}
