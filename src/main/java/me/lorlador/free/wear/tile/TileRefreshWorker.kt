/*
 * Background job that refreshes the stored tide and current data, then asks the watch surfaces to
 * redraw. It reads the resolved station IDs from the data store, fetches data for each configured
 * station and saves any result. It then requests updates for both tiles and for every complication
 * instance of both providers. These update requests are made only after both saves, so any redraw
 * comes after the new data is stored.
 */
package me.lorlador.free.wear.tile

import android.content.ComponentName
import android.content.Context
import androidx.wear.tiles.TileService
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.lorlador.free.wear.complication.CurrentComplicationService
import me.lorlador.free.wear.complication.TideComplicationService
import me.lorlador.free.wear.data.CurrentDataFetcher
import me.lorlador.free.wear.data.TideDataFetcher
import me.lorlador.free.wear.data.WearDataStore

class TileRefreshWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val store = WearDataStore(applicationContext)
        val tideStationId = store.getResolvedStationId()
        // A station ID of 0 means no station is configured, and that station's fetch is skipped.
        val currentStationId = store.getResolvedCurrentStationId()

        // Fetch tide data if station configured
        if (tideStationId != 0) {
            // A null result skips the save and keeps the tide data already stored, but the tiles
            // and complications are still asked to update.
            val tideData = TideDataFetcher.fetchTideData(tideStationId)
            if (tideData != null) {
                store.saveTideData(tideData)
            }
        }

        // Fetch current data if station configured
        if (currentStationId != 0) {
            val currentData = CurrentDataFetcher.fetchCurrentData(currentStationId)
            if (currentData != null) {
                store.saveCurrentData(currentData)
            }
        }

        val updater = TileService.getUpdater(applicationContext)
        updater.requestUpdate(TideTileService::class.java)
        updater.requestUpdate(CurrentTileService::class.java)

        // Refresh tide complications
        ComplicationDataSourceUpdateRequester.create(
            applicationContext,
            ComponentName(applicationContext, TideComplicationService::class.java)
        ).requestUpdateAll()

        // Refresh current complications
        ComplicationDataSourceUpdateRequester.create(
            applicationContext,
            ComponentName(applicationContext, CurrentComplicationService::class.java)
        ).requestUpdateAll()

        // Success is returned even when a fetch returns null, so WorkManager does not retry this
        // run.
        Result.success()
    }
}
