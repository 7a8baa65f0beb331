package me.lorlador.free.wear.data

internal object WearDataLayerConstants {
    /**
     * The listener skips DataItems under any other path, so these strings must match what the
     * phone writes.
     */
    const val PATH_STATION = "/tidesnearme/station"

    // Raw DataMap keys the phone writes.
    const val KEY_RESOLVED_STATION_ID = "resolvedStationId"
    const val KEY_RESOLVED_CURRENT_STATION_ID = "resolvedCurrentStationId"
    const val KEY_TIDE_STATION_NAME = "tideStationName"
    const val KEY_TIDE_STATION_TIMEZONE = "tideStationTimezone"
    const val KEY_CURRENT_STATION_NAME = "currentStationName"
    const val KEY_CURRENT_STATION_TIMEZONE = "currentStationTimezone"
}

/** Values the phone writes into the station DataMap. */
object WearDataLayerKeys {
    /** The phone's id for "no station chosen"; the watch stores it as 0. */
    const val NO_STATION = -1
}
