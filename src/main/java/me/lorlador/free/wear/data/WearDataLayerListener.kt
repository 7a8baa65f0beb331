package me.lorlador.free.wear.data

import android.content.ComponentName
import android.util.Log
import androidx.wear.tiles.TileService
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.WearableListenerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import me.lorlador.free.wear.complication.CurrentComplicationService
import me.lorlador.free.wear.complication.TideComplicationService
import me.lorlador.free.wear.tile.CurrentTileService
import me.lorlador.free.wear.tile.PeriodicRefreshScheduler
import me.lorlador.free.wear.tile.TideTileService
import me.lorlador.free.wear.tile.TileRefreshWorker

/**
 * Background listener for Wear Data Layer events pushed by the phone companion.
 *
 * When the phone switches stations, it writes a `/tidesnearme/station` DataItem carrying
 * `resolvedStationId` (tide) and `resolvedCurrentStationId` (current). This service catches that
 * push and:
 *  1. Persists the IDs to DataStore.
 *  2. Emits on [StationChangedBus] so the foreground UI can switch stations right away.
 *  3. Ensures the periodic refresh is scheduled and enqueues a one-shot worker so the new
 *     station's data gets fetched.
 *  4. Requests tile + complication refreshes so they repaint immediately.
 */
class WearDataLayerListener : WearableListenerService() {

    /**
     * SupervisorJob keeps one failed handling coroutine from cancelling the others, and IO suits
     * the DataStore write.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onDataChanged(dataEvents: DataEventBuffer) {
        super.onDataChanged(dataEvents)
        for (event in dataEvents) {
            // Deleted items are skipped, so removing the item on the phone leaves the stored
            // station unchanged.
            if (event.type != DataEvent.TYPE_CHANGED) continue
            if (event.dataItem.uri.path != WearDataLayerConstants.PATH_STATION) continue

            // Every value is read here, before launch, because the event buffer is released once
            // onDataChanged returns.
            val map = DataMapItem.fromDataItem(event.dataItem).dataMap
            // Missing IDs default to 0.
            val tideId = map.getInt(WearDataLayerConstants.KEY_RESOLVED_STATION_ID, 0)
            val currentId = map.getInt(WearDataLayerConstants.KEY_RESOLVED_CURRENT_STATION_ID, 0)
            // A missing name or timezone comes back null, and the save then keeps whatever was
            // stored before.
            val tideName = map.getString(WearDataLayerConstants.KEY_TIDE_STATION_NAME)
            val tideTz = map.getString(WearDataLayerConstants.KEY_TIDE_STATION_TIMEZONE)
            val currentName = map.getString(WearDataLayerConstants.KEY_CURRENT_STATION_NAME)
            val currentTz = map.getString(WearDataLayerConstants.KEY_CURRENT_STATION_TIMEZONE)

            Log.d("TidesWear", "WearDataLayerListener received: tideId=$tideId currentId=$currentId")

            scope.launch {
                val dataStore = WearDataStore(applicationContext)
                // The save finishes before the bus emit and the enqueue, so anything they trigger
                // that reads the store sees the new IDs.
                dataStore.saveStationIdsFromPhone(
                    resolvedStationId = tideId,
                    resolvedCurrentStationId = currentId,
                    tideName = tideName,
                    tideTimezone = tideTz,
                    currentName = currentName,
                    currentTimezone = currentTz,
                )

                // In-process bus so the foreground UI picks up the new station immediately.
                StationChangedBus.emit(StationIds(tideId, currentId))

                // Make sure the periodic refresh is scheduled.
                PeriodicRefreshScheduler.ensureScheduled(applicationContext)

                // One-shot worker so the new station's data is fetched.
                val workRequest = OneTimeWorkRequest.Builder(TileRefreshWorker::class.java).build()
                // This request has no unique name, so each matching event queues its own worker.
                WorkManager.getInstance(applicationContext).enqueue(workRequest)

                // Request tile + complication refreshes so the new station shows immediately.
                val tileUpdater = TileService.getUpdater(applicationContext)
                // These run right after the enqueue without waiting for the worker, so tiles first
                // redraw from data already stored.
                tileUpdater.requestUpdate(TideTileService::class.java)
                tileUpdater.requestUpdate(CurrentTileService::class.java)

                val tideComplicationRequester = ComplicationDataSourceUpdateRequester.create(
                    applicationContext,
                    ComponentName(applicationContext, TideComplicationService::class.java),
                )
                // requestUpdateAll covers every active complication of this data source, whichever
                // watch face slot shows it.
                tideComplicationRequester.requestUpdateAll()

                val currentComplicationRequester = ComplicationDataSourceUpdateRequester.create(
                    applicationContext,
                    ComponentName(applicationContext, CurrentComplicationService::class.java),
                )
                currentComplicationRequester.requestUpdateAll()
            }
        }
    }
}
