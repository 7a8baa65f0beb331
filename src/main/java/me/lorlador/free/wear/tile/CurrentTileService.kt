/*
 * Builds a Wear OS tile that shows upcoming tidal current events for the resolved station, read
 * from a local cache, as a timeline with one layout per event. onTileRequest runs the suspend
 * buildTile to completion on the IO dispatcher and wraps the result in an already-completed
 * future. buildTile walks the next and following events, and each one becomes a timed entry whose
 * gauge runs from the event before it. A missing station, missing data or no usable entries falls
 * back to a single empty layout with a message that depends on the device's country.
 */
package me.lorlador.free.wear.tile

import android.content.Context
import androidx.wear.protolayout.ActionBuilders
import androidx.wear.protolayout.ModifiersBuilders
import androidx.wear.protolayout.ResourceBuilders
import androidx.wear.protolayout.TimelineBuilders
import androidx.wear.tiles.RequestBuilders
import androidx.wear.tiles.TileBuilders
import androidx.wear.tiles.TileService
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import me.lorlador.free.wear.R
import me.lorlador.free.wear.TidesWearActivity
import me.lorlador.free.wear.complication.ComplicationHelper
import me.lorlador.free.wear.data.CurrentDataFetcher
import me.lorlador.free.wear.data.WearDataStore

/**
 * ProtoLayout-based Current Tile for Wear OS.
 *
 * Shows upcoming current events (flood/ebb/slack) as a timeline,
 * one entry per event.
 */
class CurrentTileService : TileService() {

    companion object {
        /**
         * Every tile built here and the resources response report this same value, which keeps a
         * tile's image ids matched to the resources served for it.
         */
        private const val RESOURCES_VERSION = "4"
    }

    override fun onTileRequest(
        requestParams: RequestBuilders.TileRequest
    ): ListenableFuture<TileBuilders.Tile> {
        // runBlocking holds the calling thread until buildTile returns, so the future is already
        // complete when it is handed back.
        return Futures.immediateFuture(
            runBlocking(Dispatchers.IO) { buildTile(requestParams) }
        )
    }

    override fun onTileResourcesRequest(
        requestParams: RequestBuilders.ResourcesRequest
    ): ListenableFuture<ResourceBuilders.Resources> {
        val builder = ResourceBuilders.Resources.Builder()
            .setVersion(RESOURCES_VERSION)
        // buildCurrentResources returns a function that is applied to the builder, and app_icon is
        // then added to that same builder.
        TileLayoutHelper.buildCurrentResources().invoke(builder)
        return Futures.immediateFuture(
            builder
                .addIdToImageMapping(
                    "app_icon",
                    ResourceBuilders.ImageResource.Builder()
                        .setAndroidResourceByResId(
                            ResourceBuilders.AndroidImageResourceByResId.Builder()
                                .setResourceId(R.mipmap.ic_launcher_foreground)
                                .build()
                        )
                        .build()
                )
                .build()
        )
    }

    /**
     * Both the event tiles and the empty tile use this click action, which launches
     * TidesWearActivity in this package with the boolean extra open_current set to true.
     */
    private fun buildLaunchClickable(): ModifiersBuilders.Clickable {
        return ModifiersBuilders.Clickable.Builder()
            .setId("open_app")
            .setOnClick(
                ActionBuilders.LaunchAction.Builder()
                    .setAndroidActivity(
                        ActionBuilders.AndroidActivity.Builder()
                            .setPackageName(applicationContext.packageName)
                            .setClassName(TidesWearActivity::class.java.name)
                            .addKeyToExtraMapping(
                                "open_current",
                                ActionBuilders.booleanExtra(true)
                            )
                            .build()
                    )
                    .build()
            )
            .build()
    }

    private suspend fun buildTile(
        requestParams: RequestBuilders.TileRequest
    ): TileBuilders.Tile {
        val dataStore = WearDataStore(applicationContext)

        val stationId = dataStore.getResolvedCurrentStationId()
        // A station id of 0 means no station has been resolved.
        if (stationId == 0) {
            return buildEmptyTile()
        }

        val data = dataStore.getCachedCurrentData(stationId)
        if (data == null) {
            return buildEmptyTile()
        }

        // lastCurrent is the gauge's starting point; nextCurrent + followingCurrents are shown
        var previous = data.lastCurrent
        val next = data.nextCurrent
        val following = data.followingCurrents
        // Both events being missing ends here with the empty tile, even if following holds events.
        if (previous == null && next == null) {
            return buildEmptyTile()
        }

        // now is read once, so the first slot starts at that single instant.
        val now = System.currentTimeMillis()
        val stationName = data.stationName
        val clickable = buildLaunchClickable()
        val device = TileLayoutHelper.buildDeviceParams(applicationContext)

        val entries = mutableListOf<TimelineBuilders.TimelineEntry>()

        // Build ordered event list: next + following
        val events = buildEventList(previous, next, following)
        if (events.isEmpty()) return buildEmptyTile()

        for ((i, event) in events.withIndex()) {
            // Event timestamps are in seconds and slots are in milliseconds. Each slot after the
            // first opens one minute after the event before it and closes one minute after its own
            // event. For example, with now = 900000 ms and events at 1000 s and 4600 s, the slots
            // are 900000..1060000 and 1060000..4660000.
            val slotStart = if (i == 0) now else events[i - 1].timestamp * 1000 + 60_000
            val slotEnd = event.timestamp * 1000 + 60_000
            // Drops events more than a minute past, or not later than the one before. A dropped
            // event still becomes previous, so the next gauge starts at the event that has passed.
            if (slotEnd <= slotStart) { previous = event; continue }

            val headline = formatCurrentHeadline(applicationContext, event)
            val time = TileLayoutHelper.formatTime(event.timestamp, data.stationTimezone, applicationContext)
            // The short zone name is chosen for daylight or standard time at the event's own
            // instant, so an event past a clock change gets its own abbreviation.
            val tzAbbrev = if (TileLayoutHelper.shouldShowTimezone(data.stationTimezone) && data.stationTimezone != null) {
                java.util.TimeZone.getTimeZone(data.stationTimezone)
                    .getDisplayName(
                        java.util.TimeZone.getTimeZone(data.stationTimezone).inDaylightTime(java.util.Date(event.timestamp * 1000L)),
                        java.util.TimeZone.SHORT,
                        java.util.Locale.getDefault()
                    )
            } else null
            val isSlack = event.type == CurrentDataFetcher.CurrentType.SLACK

            // Slack events get no compass text, arrow or speed, even when the data carries a
            // direction or speed.
            val direction = if (!isSlack) event.direction?.let { TileLayoutHelper.degreesToCompass(it) } else null
            val directionIconId = if (!isSlack) event.direction?.let { TileLayoutHelper.degreesToDirectionResourceId(it) } else null
            val speed = if (!isSlack) event.speed?.let {
                // "%.1f".format uses the default locale, so the decimal separator may be a comma.
                applicationContext.getString(R.string.widget_current_speed_kts, "%.1f".format(it))
            } else null

            // Gauge progress from previous to this event
            val gaugeProgress = ComplicationHelper.gaugeProgress(previous?.timestamp, event.timestamp)

            // A blank station name falls back to the generic current word.
            val layout = TileLayoutHelper.buildCurrentLayout(
                context = applicationContext,
                deviceParams = device,
                stationName = stationName.ifEmpty { applicationContext.getString(R.string.widget_current_word) },
                headline = headline,
                timeString = time,
                timezoneAbbr = tzAbbrev,
                compassDir = direction,
                directionArrowResourceId = directionIconId,
                speedText = speed,
                progress = gaugeProgress,
                clickable = clickable
            )
            // The loop stops once the timeline holds 8 entries.
            entries.add(TileLayoutHelper.timelineEntry(layout, slotStart, slotEnd))

            // Cap the timeline at 8 entries
            if (entries.size >= 8) break

            // previous moves forward only after an entry is added or an event is dropped, so each
            // gauge starts at the event before it.
            previous = event
        }

        // Reached when every event was dropped as past or out of order.
        if (entries.isEmpty()) return buildEmptyTile()

        val timeline = TimelineBuilders.Timeline.Builder()
        for (entry in entries) {
            timeline.addTimelineEntry(entry)
        }

        // This tile asks to be refreshed after one hour, while the empty tile asks after 15
        // minutes, so a tile with no data is rebuilt sooner.
        return TileBuilders.Tile.Builder()
            .setResourcesVersion(RESOURCES_VERSION)
            .setFreshnessIntervalMillis(3_600_000)
            .setTileTimeline(timeline.build())
            .build()
    }

    /**
     * Puts next first, then following in the order given, without sorting. buildTile's slotEnd <=
     * slotStart check is what skips any event that is not later than the one before it.
     */
    private fun buildEventList(
        previous: CurrentDataFetcher.CurrentEvent?,
        next: CurrentDataFetcher.CurrentEvent?,
        following: List<CurrentDataFetcher.CurrentEvent>
    ): List<CurrentDataFetcher.CurrentEvent> {
        val events = mutableListOf<CurrentDataFetcher.CurrentEvent>()
        if (next != null) events.add(next)
        events.addAll(following)
        return events
    }

    /**
     * Joins the type word with the current word and upper-cases the result in the default locale.
     * Every CurrentType is matched, so no else branch is needed.
     */
    private fun formatCurrentHeadline(context: Context, current: CurrentDataFetcher.CurrentEvent): String {
        val word = when (current.type) {
            CurrentDataFetcher.CurrentType.FLOOD -> context.getString(R.string.widget_flood)
            CurrentDataFetcher.CurrentType.EBB -> context.getString(R.string.widget_ebb)
            CurrentDataFetcher.CurrentType.SLACK -> context.getString(R.string.widget_slack)
        }
        val currentWord = context.getString(R.string.widget_current_word)
        return "$word $currentWord".uppercase(java.util.Locale.getDefault())
    }

    private fun buildEmptyTile(): TileBuilders.Tile {
        // The check uses the locale's country code, not its language. The countries US, GB and IE
        // get the prompt to open the app, and every other country gets the unsupported-region
        // message.
        val locale = java.util.Locale.getDefault().country
        val message = if (locale == "US" || locale == "GB" || locale == "IE") {
            applicationContext.getString(R.string.watch_current_open_app_prompt)
        } else {
            applicationContext.getString(R.string.widget_current_region_unsupported)
        }
        val device = TileLayoutHelper.buildDeviceParams(applicationContext)
        val layout = TileLayoutHelper.buildEmptyLayout(applicationContext, device, message, buildLaunchClickable())

        return TileBuilders.Tile.Builder()
            .setResourcesVersion(RESOURCES_VERSION)
            .setFreshnessIntervalMillis(15 * 60 * 1000)
            .setTileTimeline(TimelineBuilders.Timeline.fromLayoutElement(layout))
            .build()
    }
}
