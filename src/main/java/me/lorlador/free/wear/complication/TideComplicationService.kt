/*
 * Answers watch-face complication requests for the next tide, using only tide data already cached
 * on the watch. Each request reads the resolved station id and that station's cached result from
 * WearDataStore. It then picks the next upcoming tide and the one before it, and builds short-text
 * or ranged-value data with an up or down arrow and the tide's time. If the station id is 0, the
 * cache is empty or no cached tide lies in the future, it returns a "--:--" placeholder. Before
 * returning real data it asks ComplicationUpdateScheduler for another update at the next tide's
 * timestamp.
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
import me.lorlador.free.wear.data.TideDataFetcher
import me.lorlador.free.wear.data.WearDataStore

class TideComplicationService : SuspendingComplicationDataSourceService() {

    override suspend fun onComplicationRequest(
        request: ComplicationRequest,
    ): ComplicationData? {
        // All store reads and data building run on Dispatchers.IO rather than on the caller's
        // context, and the block's last expression is the returned complication.
        return withContext(Dispatchers.IO) {
            val dataStore = WearDataStore(applicationContext)
            val resolvedStationId = dataStore.getResolvedStationId()

            // A station id of 0 gets the same placeholder as a missing cache. The fallback to
            // noData() only applies to slot types other than SHORT_TEXT and RANGED_VALUE, for
            // which buildNoDataComplication returns null.
            if (resolvedStationId == 0) {
                return@withContext buildNoDataComplication(request.complicationType) ?: noData()
            }

            // Read cached data (no API call)
            val cachedData = dataStore.getCachedTideData(resolvedStationId)

            if (cachedData == null) {
                return@withContext buildNoDataComplication(request.complicationType) ?: noData()
            }

            val (nextTide, lastTide) = resolveNextAndLast(cachedData)

            // nextTide is null only when no cached event is later than now, so stale cached data
            // shows the placeholder rather than a past time.
            if (nextTide == null) {
                return@withContext buildNoDataComplication(request.complicationType) ?: noData()
            }

            // High tides get the up arrow and low tides the down arrow, chosen from the next tide
            // only.
            val arrowIcon = ComplicationHelper.buildMonochromaticIcon(
                applicationContext,
                if (nextTide.high) R.drawable.ic_complication_arrow_up
                else R.drawable.ic_complication_arrow_down,
            )

            val timeStr = ComplicationHelper.formatTimeCompact(
                nextTide.timestamp, cachedData.stationTimezone, applicationContext,
            )
            val text = PlainComplicationText.Builder(timeStr).build()
            val tapAction = ComplicationHelper.buildTapAction(applicationContext, false)
            // Timestamps are epoch seconds. The data is valid from now until the next tide, so
            // once that tide passes it no longer applies.
            val validRange = TimeRange.between(
                Instant.now(),
                Instant.ofEpochSecond(nextTide.timestamp),
            )

            // This runs before the type switch, so an update is scheduled even when the slot type
            // ends in noData().
            ComplicationUpdateScheduler.scheduleNextUpdate(applicationContext, nextTide.timestamp, true)

            when (request.complicationType) {
                ComplicationType.RANGED_VALUE -> {
                    val gaugeValue = ComplicationHelper.gaugeProgress(
                        lastTide?.timestamp, nextTide.timestamp,
                    )
                    // A null progress from gaugeProgress (no last tide) leaves the gauge at 0, as
                    // in the placeholder: a ranged slot takes ranged data only.
                    RangedValueComplicationData.Builder(
                        value = gaugeValue ?: 0f,
                        min = 0f,
                        max = 1f,
                        contentDescription = PlainComplicationText.Builder(
                            getString(R.string.complication_tide_label),
                        ).build(),
                    )
                        .setMonochromaticImage(arrowIcon)
                        .setText(text)
                        .setTapAction(tapAction)
                        .setValidTimeRange(validRange)
                        .build()
                }

                ComplicationType.SHORT_TEXT -> {
                    shortTextData(arrowIcon, text, tapAction, validRange)
                }

                else -> noData()
            }
        }
    }

    /**
     * When validRange is null, no valid time range is set and the data has no end time.
     */
    private fun shortTextData(
        arrowIcon: MonochromaticImage,
        text: PlainComplicationText,
        tapAction: PendingIntent,
        validRange: TimeRange? = null,
    ): ShortTextComplicationData {
        return ShortTextComplicationData.Builder(
            text = text,
            contentDescription = PlainComplicationText.Builder(
                getString(R.string.complication_tide_label),
            ).build(),
        )
            .setMonochromaticImage(arrowIcon)
            .setTapAction(tapAction)
            .apply {
                validRange?.let { setValidTimeRange(it) }
            }
            .build()
    }

    private fun noData() = NoDataComplicationData()

    /**
     * Builds the placeholder with the generic tide icon instead of an arrow, "--:--" as text, a
     * gauge of 0 and no valid time range. It returns null for unsupported types so callers can
     * substitute NoDataComplicationData.
     */
    private fun buildNoDataComplication(type: ComplicationType): ComplicationData? {
        val arrowIcon = ComplicationHelper.buildMonochromaticIcon(
            this, R.drawable.ic_complication_tide,
        )
        val text = PlainComplicationText.Builder("--:--").build()
        val contentDesc = PlainComplicationText.Builder(
            getString(R.string.complication_tide_label),
        ).build()
        val tapAction = ComplicationHelper.buildTapAction(this, false)

        return when (type) {
            ComplicationType.SHORT_TEXT -> {
                ShortTextComplicationData.Builder(text, contentDesc)
                    .setMonochromaticImage(arrowIcon)
                    .setTapAction(tapAction)
                    .build()
            }
            ComplicationType.RANGED_VALUE -> {
                RangedValueComplicationData.Builder(0f, 0f, 1f, contentDesc)
                    .setMonochromaticImage(arrowIcon)
                    .setText(text)
                    .setTapAction(tapAction)
                    .build()
            }
            else -> null
        }
    }

    // Finds the first upcoming tide and the tide just before it
    private fun resolveNextAndLast(
        cached: TideDataFetcher.ApiResult,
    ): Pair<TideDataFetcher.TideEvent?, TideDataFetcher.TideEvent?> {
        // Converted to seconds so it compares directly with the epoch-second event timestamps.
        val nowEpoch = System.currentTimeMillis() / 1000

        // cached.nextTide, when present, goes ahead of followingTides. The loop takes the first
        // event later than now in list order, so the result is the earliest upcoming tide only
        // when the list is in time order.
        val allEvents = listOfNotNull(cached.nextTide) + cached.followingTides

        var nextIdx = -1
        for (i in allEvents.indices) {
            // Example: now = 1000 and timestamps [900, 1200, 1500] give nextIdx 1, so next is 1200
            // and last is 900.
            if (allEvents[i].timestamp > nowEpoch) {
                nextIdx = i
                break
            }
        }
        // When no event is upcoming, cached.nextTide is returned as the last tide, but the caller
        // only checks the null next tide and shows the placeholder.
        if (nextIdx < 0) return null to cached.nextTide

        val nextTide = allEvents[nextIdx]
        // At index 0 nothing precedes the next tide in the list, so the cache's own lastTide is
        // used. It may be null, which leaves the gauge at 0.
        val lastTide = if (nextIdx == 0) cached.lastTide else allEvents.getOrNull(nextIdx - 1)
        return nextTide to lastTide
    }

    /**
     * Shows fixed sample values, "6:26" with an up arrow and a gauge at 0.6, without reading any
     * station data. Other slot types get no preview.
     */
    override fun getPreviewData(type: ComplicationType): ComplicationData? {
        return when (type) {
            ComplicationType.SHORT_TEXT -> {
                ShortTextComplicationData.Builder(
                    text = PlainComplicationText.Builder("6:26").build(),
                    contentDescription = PlainComplicationText.Builder(
                        getString(R.string.complication_tide_label),
                    ).build(),
                )
                    .setMonochromaticImage(
                        ComplicationHelper.buildMonochromaticIcon(
                            this, R.drawable.ic_complication_arrow_up,
                        ),
                    )
                    .setTapAction(ComplicationHelper.buildTapAction(this, false))
                    .build()
            }
            ComplicationType.RANGED_VALUE -> {
                RangedValueComplicationData.Builder(
                    value = 0.6f,
                    min = 0f,
                    max = 1f,
                    contentDescription = PlainComplicationText.Builder(
                        getString(R.string.complication_tide_label),
                    ).build(),
                )
                    .setMonochromaticImage(
                        ComplicationHelper.buildMonochromaticIcon(
                            this, R.drawable.ic_complication_arrow_up,
                        ),
                    )
                    .setText(PlainComplicationText.Builder("6:26").build())
                    .setTapAction(ComplicationHelper.buildTapAction(this, false))
                    .build()
            }
            else -> null
        }
    }
}
