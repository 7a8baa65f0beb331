package me.lorlador.free.wear.data

/**
 * Immutable carrier for the two station IDs pushed from the phone (path `/tidesnearme/station`).
 *
 * `resolvedStationId` = tide/active station; `resolvedCurrentStationId` = current/select station.
 */
data class StationIds(val tideId: Int, val currentId: Int)
