/*
 * Stand-in for androidx.wear.tiles (no registry here serves it): the members the watch app calls.
 * Builders keep what they are given, so a built tile can be read back; the system's tile host is
 * not rebuilt: update requests are only recorded.
 */
package androidx.wear.tiles

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.wear.protolayout.ResourceBuilders
import androidx.wear.protolayout.TimelineBuilders
import com.google.common.util.concurrent.ListenableFuture

abstract class TileService : Service() {
    abstract fun onTileRequest(requestParams: RequestBuilders.TileRequest): ListenableFuture<TileBuilders.Tile>

    abstract fun onTileResourcesRequest(requestParams: RequestBuilders.ResourcesRequest): ListenableFuture<ResourceBuilders.Resources>

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** The tile services whose update was asked for, oldest first; added to from any thread. */
        val updatesRequested: MutableList<Class<out TileService>> = java.util.concurrent.CopyOnWriteArrayList()

        @JvmStatic
        fun getUpdater(context: Context): TileUpdater = TileUpdater()
    }
}

class TileUpdater {
    fun requestUpdate(tileService: Class<out TileService>) {
        TileService.updatesRequested += tileService
    }
}

object RequestBuilders {
    class TileRequest private constructor() {
        class Builder {
            fun build() = TileRequest()
        }
    }

    class ResourcesRequest private constructor() {
        class Builder {
            fun build() = ResourcesRequest()
        }
    }
}

object TileBuilders {
    class Tile private constructor(
        val resourcesVersion: String,
        val tileTimeline: TimelineBuilders.Timeline?,
        val freshnessIntervalMillis: Long,
    ) {
        class Builder {
            private var resourcesVersion = ""
            private var timeline: TimelineBuilders.Timeline? = null
            private var freshness = 0L
            fun setResourcesVersion(version: String) = apply { resourcesVersion = version }
            fun setTileTimeline(timeline: TimelineBuilders.Timeline) = apply { this.timeline = timeline }
            fun setFreshnessIntervalMillis(millis: Long) = apply { freshness = millis }
            fun build() = Tile(resourcesVersion, timeline, freshness)
        }
    }
}
