/*
 * Holds the values one widget render needs, as built by loadWidgetEntry.
 */
package me.lorlador.free.widget

data class CurrentWidgetEntry(
  val stationName: String,
  val stationId: Int?,
  val stationTimezone: String?,
  val lastCurrent: CurrentEvent?,
  val nextCurrent: CurrentEvent?,
  val isUpdating: Boolean = false,
  val hasError: Boolean = false,
)
