package me.lorlador.free.wear.tile

import androidx.wear.protolayout.ActionBuilders
import androidx.wear.protolayout.ModifiersBuilders
import androidx.wear.protolayout.ResourceBuilders
import androidx.wear.protolayout.TimelineBuilders
import androidx.wear.tiles.RequestBuilders
import androidx.wear.tiles.TileBuilders
import androidx.wear.tiles.TileService

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import me.lorlador.free.wear.R
import me.lorlador.free.wear.TidesWearActivity
import me.lorlador.free.wear.complication.ComplicationHelper
import me.lorlador.free.wear.data.TideDataFetcher
import me.lorlador.free.wear.data.WearDataStore

/**
 * Wear OS Tile service for the watch face.
 *
 * Builds the tile layout imperatively using TileLayoutHelper.
 *
 * Reads cached tide data from [WearDataStore] and builds up to
 * 8 timeline entries for the next tide events.
 *
 * Bump [RESOURCES_VERSION] whenever the tile layout or resources change.
 */
class TideTileService : TileService() {

    override fun onTileRequest(requestParams: RequestBuilders.TileRequest): ListenableFuture<TileBuilders.Tile> {
        // Build the tile synchronously on the IO dispatcher
        val tile = runBlocking(Dispatchers.IO) {
            buildTile(requestParams)
        }
        return Futures.immediateFuture(tile)
    }

    override fun onTileResourcesRequest(requestParams: RequestBuilders.ResourcesRequest): ListenableFuture<ResourceBuilders.Resources> {
        // This version must match the one set on the tile.
        val resources = ResourceBuilders.Resources.Builder()
            .setVersion(RESOURCES_VERSION)

        // Register the drawable icons used by the tile layouts
        TileLayoutHelper.buildTideResources()(resources)

        // Register the launcher icon
        resources.addIdToImageMapping(
            "app_icon",
            ResourceBuilders.ImageResource.Builder()
                .setAndroidResourceByResId(
                    ResourceBuilders.AndroidImageResourceByResId.Builder()
                        .setResourceId(me.lorlador.free.wear.R.mipmap.ic_launcher_foreground)
                        .build()
                )
                .build()
        )

        return Futures.immediateFuture(resources.build())
    }

    private fun buildLaunchClickable(): ModifiersBuilders.Clickable {
        val activityBuilder = ActionBuilders.AndroidActivity.Builder()
            .setPackageName(applicationContext.packageName)
            .setClassName(TidesWearActivity::class.java.name)
        // Pass open_current = false to the activity
        activityBuilder.addKeyToExtraMapping(
            "open_current",
            ActionBuilders.booleanExtra(false)
        )
        return ModifiersBuilders.Clickable.Builder()
            .setId("open_app")
            .setOnClick(
                ActionBuilders.LaunchAction.Builder()
                    .setAndroidActivity(activityBuilder.build())
                    .build()
            )
            .build()
    }

    private suspend fun buildTile(requestParams: RequestBuilders.TileRequest): TileBuilders.Tile {
        val ctx = applicationContext
        val dataStore = WearDataStore(ctx)

        val stationId = dataStore.getResolvedStationId()
        // A station ID of 0 is treated as no resolved station.
        if (stationId == 0) {
            return buildEmptyTile()
        }

        val tideDetail = dataStore.getCachedTideData(stationId) ?: return buildEmptyTile()
        var lastTide = tideDetail.lastTide
        val nextTide = tideDetail.nextTide
        val followingTides = tideDetail.followingTides

        if (lastTide == null && nextTide == null) {
            return buildEmptyTile()
        }
        val now = System.currentTimeMillis()
        val clickable = buildLaunchClickable()
        val deviceParams = TileLayoutHelper.buildDeviceParams(ctx)

        val entries = mutableListOf<TimelineBuilders.TimelineEntry>()

        // Build the event list from next/following tide data
        val events = buildEventList(lastTide, nextTide, followingTides)
        // Empty when there is no next tide and no following tides, even if a last tide is cached.
        if (events.isEmpty()) {
            return buildEmptyTile()
        }

        for (idx in events.indices) {
            val event = events.getOrNull(idx) ?: break
            // Event timestamps are in seconds, so they are scaled to milliseconds. Each entry runs
            // from one minute after the previous event to one minute after its own event, so the
            // display switches just after a tide passes. For example, events at 3600 s and 7200 s
            // give a second slice of 3,660,000 to 7,260,000 ms.
            val sliceStart = if (idx == 0) now else events[idx - 1].timestamp * 1000L + TimeUnit.MINUTES.toMillis(1)
            val sliceEnd = event.timestamp * 1000L + TimeUnit.MINUTES.toMillis(1)
            // Drops events whose slice would be empty, such as an event already more than a minute
            // in the past or one not later than the event before it; a dropped event that has
            // passed still starts the next entry's gauge.
            if (sliceEnd <= sliceStart) { lastTide = event; continue }

            val label = if (event.high) {
                ctx.getString(R.string.widget_high) + " " + ctx.getString(R.string.widget_tide_word)
            } else {
                ctx.getString(R.string.widget_low) + " " + ctx.getString(R.string.widget_tide_word)
            }.uppercase(Locale.getDefault())

            val iconName = if (event.high) "arrow_up" else "arrow_down"
            // A coefficient is shown only for high tides.
            val coefText = if (event.high && event.coefficient != null) "C${event.coefficient}" else null
            val timeText = TileLayoutHelper.formatTime(
                event.timestamp,
                tideDetail.stationTimezone,
                ctx
            )

            // Daylight time is checked at the event's own instant, so an event after a clock
            // change shows the abbreviation in effect then.
            val tzName = if (TileLayoutHelper.shouldShowTimezone(tideDetail.stationTimezone)) {
                tideDetail.stationTimezone?.let { zoneId ->
                    java.util.TimeZone.getTimeZone(zoneId).getDisplayName(
                        java.util.TimeZone.getTimeZone(zoneId).inDaylightTime(java.util.Date(event.timestamp * 1000L)),
                        java.util.TimeZone.SHORT,
                        java.util.Locale.getDefault()
                    )
                }
            } else {
                null
            }

            // For the first entry the gauge starts at the cached last tide (which may be null) or
            // at a cached tide that has passed since; after that it starts at the previous event.
            val gaugeProgress = ComplicationHelper.gaugeProgress(lastTide?.timestamp, event.timestamp)

            val root = TileLayoutHelper.buildTideLayout(
                context = ctx,
                deviceParams = deviceParams,
                stationName = tideDetail.stationName.ifEmpty { "Tides" },
                headlineStr = label,
                arrowResourceId = iconName,
                coefficientStr = coefText,
                timeString = timeText,
                timezoneAbbr = tzName,
                progress = gaugeProgress,
                clickable = clickable
            )

            entries.add(TileLayoutHelper.timelineEntry(root, sliceStart, sliceEnd))

            // The cap is checked after adding, so at most 8 entries are built and later events are
            // ignored.
            if (entries.size >= 8) break // Max 8 entries per tile

            // Each event becomes the start point for the next entry's gauge.
            lastTide = event
        }

        // Every event was skipped, for example because all of them are already past.
        if (entries.isEmpty()) {
            return buildEmptyTile()
        }

        val timelineBuilder = TimelineBuilders.Timeline.Builder()
        for (entry in entries) {
            timelineBuilder.addTimelineEntry(entry)
        }

        // A tide tile is refreshed hourly, while the empty tile uses 15 minutes so it is retried
        // sooner.
        return TileBuilders.Tile.Builder()
            .setResourcesVersion(RESOURCES_VERSION)
            .setFreshnessIntervalMillis(TimeUnit.HOURS.toMillis(1L))
            .setTileTimeline(timelineBuilder.build())
            .build()
    }

    /**
     * Build a list of tide events: next first, then following.
     * The last tide is not included.
     */
    private fun buildEventList(
        last: TideDataFetcher.TideEvent?,
        next: TideDataFetcher.TideEvent?,
        following: List<TideDataFetcher.TideEvent>
    ): List<TideDataFetcher.TideEvent> {
        // Events are kept in the order given and are not sorted; the last tide is ignored.
        val events = mutableListOf<TideDataFetcher.TideEvent>()
        if (next != null) events.add(next)
        events.addAll(following)
        return events
    }

    private fun buildEmptyTile(): TileBuilders.Tile {
        val ctx = applicationContext
        val deviceParams = TileLayoutHelper.buildDeviceParams(ctx)
        val emptyText = ctx.getString(R.string.watch_open_app_prompt)
        val clickable = buildLaunchClickable()
        val root = TileLayoutHelper.buildEmptyLayout(ctx, deviceParams, emptyText, clickable)
        return TileBuilders.Tile.Builder()
            .setResourcesVersion(RESOURCES_VERSION)
            .setFreshnessIntervalMillis(TimeUnit.MINUTES.toMillis(15L))
            .setTileTimeline(TimelineBuilders.Timeline.fromLayoutElement(root))
            .build()
    }

    companion object {
        /** Bump when tile layout/resources change. */
        private const val RESOURCES_VERSION = "4"
    }
}
