/*
 * Asks the system to refresh the tide and current tiles and the tide and current complication data
 * sources after their data changes.
 */
package me.lorlador.free.wear

import android.content.ComponentName
import android.content.Context
import androidx.wear.tiles.TileService
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import me.lorlador.free.wear.complication.CurrentComplicationService
import me.lorlador.free.wear.complication.TideComplicationService
import me.lorlador.free.wear.tile.CurrentTileService
import me.lorlador.free.wear.tile.TideTileService

object SurfaceUpdateHelper {

    fun requestAllUpdates(context: Context) {
        val tileUpdater = TileService.getUpdater(context)
        // Each requestUpdate only queues a request; the system later calls the named tile service
        // for fresh content.
        tileUpdater.requestUpdate(TideTileService::class.java)
        tileUpdater.requestUpdate(CurrentTileService::class.java)

        val tideComplicationUpdater =
            ComplicationDataSourceUpdateRequester.create(
                context,
                ComponentName(context, TideComplicationService::class.java)
            )
        // requestUpdateAll asks for a refresh of every active complication fed by this data
        // source, not of one chosen complication.
        tideComplicationUpdater.requestUpdateAll()

        val currentComplicationUpdater =
            ComplicationDataSourceUpdateRequester.create(
                context,
                ComponentName(context, CurrentComplicationService::class.java)
            )
        currentComplicationUpdater.requestUpdateAll()
    }
}
