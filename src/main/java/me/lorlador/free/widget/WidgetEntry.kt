/*
 * Holds one station's state for display in a widget, including its update and error flags.
 */
package me.lorlador.free.widget

data class WidgetEntry(
    val stationName: String,
    val stationId: Int?,
    val stationTimezone: String?,
    val lastTide: TideEvent?,
    val nextTide: TideEvent?,
    val isUpdating: Boolean = false,
    val hasError: Boolean = false
)
