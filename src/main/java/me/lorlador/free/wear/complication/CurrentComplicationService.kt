/*
 * Serves a tidal-current complication in short-text and ranged-value forms. Each request runs on
 * the IO dispatcher and reads the resolved station id and that station's cached current data from
 * WearDataStore. It then picks the next future event and the one before it, and builds an arrow
 * icon with the event's local time. A missing station, a missing cache or no future event each
 * give a "--:--" placeholder, or plain no-data for other slot types. A successful request also
 * schedules a refresh at the event time and marks the data valid only until then.
 */
package me.lorlador.free.wear.complication

import android.app.PendingIntent

import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.MonochromaticImage
import androidx.wear.watchface.complications.data.NoDataComplicationData
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.RangedValueComplicationData
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.complications.data.TimeRange
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import androidx.wear.watchface.complications.datasource.SuspendingComplicationDataSourceService

import java.time.Instant

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import me.lorlador.free.wear.R
import me.lorlador.free.wear.data.CurrentDataFetcher
import me.lorlador.free.wear.data.CurrentDataFetcher.CurrentType
import me.lorlador.free.wear.data.WearDataStore

/**
 * Current complication: directional arrow icon plus the time of the next current event.
 */
class CurrentComplicationService : SuspendingComplicationDataSourceService() {

    override suspend fun onComplicationRequest(request: ComplicationRequest): ComplicationData =
        withContext(Dispatchers.IO) {
            val store = WearDataStore(applicationContext)
            val stationId = store.getResolvedCurrentStationId()

            // A station id of 0 is treated as no station resolved, so nothing is read from the
            // cache.
            if (stationId == 0) {
                // The placeholder builder returns null for slot types other than SHORT_TEXT and
                // RANGED_VALUE, and the elvis then falls back to bare NoDataComplicationData.
                return@withContext buildNoDataComplication(request.complicationType) ?: noData()
            }

            val cached = store.getCachedCurrentData(stationId)
                ?: return@withContext buildNoDataComplication(request.complicationType) ?: noData()

            val context = applicationContext
            // The next event is recomputed against the clock rather than taken from the cached
            // nextCurrent. A cache whose first event has already passed can still yield a later
            // upcoming event from followingCurrents.
            val (currentEvent, lastEvent) = resolveNextAndLast(cached)
            if (currentEvent == null) {
                return@withContext buildNoDataComplication(request.complicationType) ?: noData()
            }

            // Use the station's heading (direction) when available;
            // fall back to generic NE/SE arrows when heading is missing.
            val arrowDrawable = when {
                // Slack is checked before direction, so a slack event shows the slack arrow even
                // when it carries a heading.
                currentEvent.type == CurrentType.SLACK ->
                    R.drawable.ic_complication_arrow_slack
                // For flood or ebb events with a heading, ComplicationHelper maps the degrees to
                // one of the arrow drawables.
                currentEvent.direction != null ->
                    ComplicationHelper.degreesToDrawableId(currentEvent.direction!!)
                // Without a heading, flood falls back to the NE arrow and ebb to the SE arrow. Any
                // other type gets the slack arrow.
                currentEvent.type == CurrentType.FLOOD ->
                    R.drawable.ic_complication_arrow_ne
                currentEvent.type == CurrentType.EBB ->
                    R.drawable.ic_complication_arrow_se
                else ->
                    R.drawable.ic_complication_arrow_slack
            }
            val monochromaticIcon: MonochromaticImage =
                ComplicationHelper.buildMonochromaticIcon(context, arrowDrawable)

            // Text: event time only
            val timeText = ComplicationHelper.formatTimeCompact(
                currentEvent.timestamp, cached.stationTimezone, context
            )

            val title = PlainComplicationText.Builder(timeText).build()
            val tapAction: PendingIntent = ComplicationHelper.buildTapAction(context, true)

            // Schedule the next update at the event time
            ComplicationUpdateScheduler.scheduleNextUpdate(context, currentEvent.timestamp, false)

            // Timestamps are epoch seconds. The data is valid from now until the event itself, and
            // the update scheduled above is set for that same moment.
            val validRange = TimeRange.between(
                Instant.now(),
                Instant.ofEpochSecond(currentEvent.timestamp)
            )

            when (request.complicationType) {
                ComplicationType.RANGED_VALUE -> {
                    // Ranged value: map progress between last and next event to 0.0–1.0 across the gauge.
                    val progress = ComplicationHelper.gaugeProgress(
                        lastEvent?.timestamp,
                        currentEvent.timestamp
                    )
                    // When no progress can be computed, the gauge stays at 0, as in the
                    // placeholder, and still shows the icon and time: a ranged slot takes ranged
                    // data only.
                    val rangedLabel = PlainComplicationText
                        .Builder(getString(R.string.complication_current_label))
                        .build()
                    // The gauge runs from 0 to 1. Halfway between the preceding and next event
                    // would give about 0.5.
                    val rangedBuilder = RangedValueComplicationData.Builder(
                        value = progress ?: 0f,
                        min = 0f,
                        max = 1f,
                        contentDescription = rangedLabel
                    )
                    rangedBuilder
                        .setMonochromaticImage(monochromaticIcon)
                        .setText(title)
                        .setTapAction(tapAction)
                        .setValidTimeRange(validRange)
                    rangedBuilder.build()
                }
                ComplicationType.SHORT_TEXT -> {
                    // Short text gets the same icon, time text, tap action and valid range as the
                    // ranged form, just without the gauge.
                    shortTextData(monochromaticIcon, title, tapAction, validRange)
                }
                else -> noData()
            }
        }

    /**
     * Builds the short-text form with the localized current label as the content description. The
     * valid range is set only when one is passed, so a null range leaves the builder's default.
     */
    private fun shortTextData(
        arrowIcon: MonochromaticImage,
        text: PlainComplicationText,
        tapAction: PendingIntent,
        validRange: TimeRange? = null
    ): ShortTextComplicationData {
        val contentDescription = PlainComplicationText
            .Builder(getString(R.string.complication_current_label))
            .build()
        val builder = ShortTextComplicationData.Builder(
            text = text,
            contentDescription = contentDescription
        )
        builder
            .setMonochromaticImage(arrowIcon)
            .setTapAction(tapAction)
        if (validRange != null) builder.setValidTimeRange(validRange)
        return builder.build()
    }

    private fun noData(): NoDataComplicationData = NoDataComplicationData()

    /**
     * Placeholder for when there is nothing to show. It uses the generic current icon instead of a
     * directional arrow, the text "--:--" and a gauge at 0. It sets no valid range and schedules
     * no update.
     */
    private fun buildNoDataComplication(type: ComplicationType): ComplicationData? {
        val icon = ComplicationHelper.buildMonochromaticIcon(
            this, R.drawable.ic_complication_current
        )
        val emptyText = PlainComplicationText.Builder("--:--").build()
        val contentDescription = PlainComplicationText
            .Builder(getString(R.string.complication_current_label))
            .build()
        val tapAction = ComplicationHelper.buildTapAction(this, true)

        // Returns null for any other slot type so the caller can choose its own fallback.
        return when (type) {
            ComplicationType.SHORT_TEXT -> {
                ShortTextComplicationData.Builder(
                    text = emptyText,
                    contentDescription = contentDescription
                )
                    .setMonochromaticImage(icon)
                    .setTapAction(tapAction)
                    .build()
            }
            ComplicationType.RANGED_VALUE -> {
                RangedValueComplicationData.Builder(
                    value = 0f,
                    min = 0f,
                    max = 1f,
                    contentDescription = contentDescription
                )
                    .setMonochromaticImage(icon)
                    .setText(emptyText)
                    .setTapAction(tapAction)
                    .build()
            }
            else -> null
        }
    }

    /**
     * Returns (nextEvent, precedingEvent). The next event is the first upcoming one among
     * nextCurrent and followingCurrents; the preceding one is the event before it, or
     * lastCurrent when the next event is the first in the list.
     *
     * When no event lies in the future, the next event is null and the preceding one is
     * nextCurrent.
     */
    private fun resolveNextAndLast(
        cached: CurrentDataFetcher.ApiResult
    ): Pair<CurrentDataFetcher.CurrentEvent?, CurrentDataFetcher.CurrentEvent?> {
        // Seconds, to match the units of the event timestamps.
        val now = System.currentTimeMillis() / 1000
        // The search below takes the first match, so this list is taken to be in time order. It
        // puts nextCurrent first, if present, followed by followingCurrents.
        val all = listOfNotNull(cached.nextCurrent) +
                cached.followingCurrents
        // The comparison is strict, so an event exactly at now counts as past. For example, with
        // now=1000, nextCurrent at 900 and following events at [1500, 2100], idx is 1: the next
        // event is 1500 and the preceding one is 900.
        val idx = all.indexOfFirst { it.timestamp > now }
        if (idx < 0) {
            // If every event has passed, or the list is empty, the caller gets a null next event
            // and shows the placeholder.
            return Pair(null, cached.nextCurrent)
        }
        val next = all[idx]
        // Only when the very first list entry is upcoming does the preceding event come from
        // lastCurrent, which may itself be null.
        val preceding = if (idx == 0) cached.lastCurrent else all[idx - 1]
        return Pair(next, preceding)
    }

    /**
     * Complication previews:
     * - SHORT_TEXT: arrow icon + time (e.g. "3:15")
     * - RANGED_VALUE: gauge at 0.4 with arrow icon and time
     */
    override fun getPreviewData(type: ComplicationType): ComplicationData? {
        // Previews are fixed sample values that do not depend on any stored data: an east arrow
        // with the text "3:15".
        return when (type) {
            ComplicationType.RANGED_VALUE -> {
                val description = PlainComplicationText
                    .Builder(getString(R.string.complication_current_label))
                    .build()
                // Sample gauge position of 0.4 on the same 0–1 scale as live data.
                val builder = RangedValueComplicationData.Builder(
                    value = 0.4f,
                    min = 0f,
                    max = 1f,
                    contentDescription = description
                )
                builder
                    .setMonochromaticImage(
                        ComplicationHelper.buildMonochromaticIcon(this, R.drawable.ic_complication_arrow_e)
                    )
                    .setText(PlainComplicationText.Builder("3:15").build())
                    .setTapAction(ComplicationHelper.buildTapAction(this, true))
                builder.build()
            }
            ComplicationType.SHORT_TEXT -> {
                val arrowIcon = ComplicationHelper.buildMonochromaticIcon(
                    this, R.drawable.ic_complication_arrow_e
                )
                val text = PlainComplicationText.Builder("3:15").build()
                val contentDescription = PlainComplicationText
                    .Builder(getString(R.string.complication_current_label))
                    .build()
                // Same layout as the live short-text form, but with no valid range.
                ShortTextComplicationData.Builder(
                    text = text,
                    contentDescription = contentDescription
                )
                    .setMonochromaticImage(arrowIcon)
                    .setTapAction(ComplicationHelper.buildTapAction(this, true))
                    .build()
            }
            else -> null
        }
    }
}
