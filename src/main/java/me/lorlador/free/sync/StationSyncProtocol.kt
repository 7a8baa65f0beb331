package me.lorlador.free.sync

/** Message paths and keys used to sync station state with the phone. */
object StationSyncProtocol {
  /** Path prefix handled by the phone's listener. */
  const val PHONE_LISTENER_PATH_PREFIX = "/tidesnearme/analytics"
  const val PATH_REQUEST_SYNC = "$PHONE_LISTENER_PATH_PREFIX/request_sync"

  const val KEY_SYNC_TIMESTAMP = "syncTimestamp"

  /** Index of the largest timestamp (first one on ties), or -1 for an empty list. */
  fun newestIndex(syncTimestamps: List<Long>): Int {
    var bestIndex = -1
    for (i in syncTimestamps.indices) {
      // Strict > keeps the earlier index on ties, and the -1 check seeds with index 0. For
      // example, [5, 9, 9] gives 1.
      if (bestIndex == -1 || syncTimestamps[i] > syncTimestamps[bestIndex]) {
        bestIndex = i
      }
    }
    return bestIndex
  }
}
