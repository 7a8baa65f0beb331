/*
 * Reads the widget settings from the private "widget_shared" preferences, fetches tide and current
 * data for the stored stations, renders a tide sparkline, and copies the results into the Glance
 * state of every placed premium tide and current widget before redrawing them. Widgets with their
 * own station override are then refreshed through WidgetPerInstanceUpdater. Its returned
 * timestamps join the next tide and current event times, and the earliest future one schedules a
 * one-shot run of this same worker. An hourly periodic run of the worker acts as a fallback, and
 * any exception is logged and ends the run with failure.
 */
package me.lorlador.free.widget

import android.content.Context
import android.util.Log
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.lorlador.free.ledger.ExtensionActivityLedger
import me.lorlador.free.ledger.ExtensionLedgerStore

/**
 * Refreshes the premium tide and current widgets and schedules the next refresh.
 */
class PremiumWidgetUpdateWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Timestamps are epoch seconds, and past or current ones are dropped. Example: now 1000 with
     * events [900, 1500, 1300] leaves 1300, so the delay is 360 s. If nothing is in the future, no
     * one-shot job is enqueued and only the periodic job remains.
     */
    private fun scheduleNextPremiumUpdate(eventTimestamps: List<Long>) {
        val now = System.currentTimeMillis() / 1000L
        val futureEvents = eventTimestamps.filter { it > now }
        if (futureEvents.isEmpty()) return

        val nextEventTime = futureEvents.min()
        // The extra 60 s makes the refresh run after the event has passed, so the next fetched
        // event is the following one.
        val delaySeconds = (nextEventTime - now) + 60L
        // The job waits until a network is connected, so its real start can be later than the
        // computed delay.
        val constraints = Constraints(requiredNetworkType = NetworkType.CONNECTED)

        val work = OneTimeWorkRequestBuilder<PremiumWidgetUpdateWorker>()
            .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
            .setConstraints(constraints)
            .addTag("premium_widget_next_event")
            .build()

        // Because of the unique name and REPLACE, each successful run replaces any pending
        // one-shot request, so at most one is queued under this name.
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(
            "premium_widget_next_event",
            ExistingWorkPolicy.REPLACE,
            work
        )
    }

    /**
     * Installs the periodic backup job, keeping an already scheduled one.
     */
    private fun schedulePeriodicBackup() {
        // The periodic request runs this same worker, so each hourly run also refreshes the
        // widgets and resets the one-shot job.
        val request = PeriodicWorkRequestBuilder<PremiumWidgetUpdateWorker>(
            1, TimeUnit.HOURS
        ).addTag("premium_widget_periodic").build()

        // With KEEP, calling this on every run leaves an existing schedule alone instead of
        // restarting its hourly cycle.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            "premium_widget_periodic",
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    /**
     * The work runs on the IO dispatcher because it reads preferences, fetches data and renders an
     * image file.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            val prefs = applicationContext.getSharedPreferences(
                "widget_shared", Context.MODE_PRIVATE
            )
            val isPremium = prefs.getBoolean("isPremium", false)
            // A station is fetched whenever a station id is stored.
            val tideStationId = prefs.getInt("resolvedStationId", 0)
            val currentStationId = prefs.getInt("resolvedCurrentStationId", 0)

            val tidePayload = tideStationId.takeIf { it > 0 }
                ?.let { PremiumDataFetcher.fetchTide(applicationContext, it) }
            val currentPayload = currentStationId.takeIf { it > 0 }
                ?.let { PremiumDataFetcher.fetchCurrent(applicationContext, it) }

            // The missing-key default is false, so heights are drawn in feet unless meters were
            // chosen.
            val useMeters = applicationContext.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
                .getBoolean("useMeters", false)
            val useFeet = !useMeters
            // Render the sparkline here so the widget only has to load the stored image.
            val tideSparklinePath = tidePayload?.let {
                PremiumTideChartRenderer.render(applicationContext, it, useFeet)
            }

            val tideJson = tidePayload?.let { PremiumDataFetcher.encodeTide(it) }
            val currentJson = currentPayload?.let { PremiumDataFetcher.encodeCurrent(it) }
            // One refresh time in epoch seconds is shared by every instance written in this run.
            val refreshTs = System.currentTimeMillis() / 1000L

            val manager = GlanceAppWidgetManager(applicationContext)

            // Tide widget: one state write per placed widget instance.
            val tideGlanceIds = manager.getGlanceIds(PremiumTideWidget::class.java)
            for (glanceId in tideGlanceIds) {
                // Missing JSON or sparkline values are removed, not left behind, so the widget
                // cannot show old data. The station name is cleared only when no station is set,
                // and the timezone is never removed when a payload has none.
                updateAppWidgetState(applicationContext, glanceId) { state ->
                    state.set(PremiumWidgetPreferences.KEY_IS_PREMIUM, isPremium)
                    state.set(PremiumWidgetPreferences.KEY_RESOLVED_TIDE_STATION_ID, tideStationId.toLong())
                    state.set(PremiumWidgetPreferences.KEY_LAST_REFRESH_TS, refreshTs)
                    if (tideJson != null) state.set(PremiumWidgetPreferences.KEY_TIDE_PAYLOAD_JSON, tideJson)
                    else state.remove(PremiumWidgetPreferences.KEY_TIDE_PAYLOAD_JSON)
                    if (tideSparklinePath != null) state.set(PremiumWidgetPreferences.KEY_TIDE_SPARKLINE_PATH, tideSparklinePath)
                    else state.remove(PremiumWidgetPreferences.KEY_TIDE_SPARKLINE_PATH)
                    // Store the station name and timezone from the fetched payload.
                    if (tidePayload != null) {
                        state.set(PremiumWidgetPreferences.KEY_TIDE_STATION_NAME, tidePayload.stationName)
                        if (tidePayload.timezone != null) {
                            state.set(PremiumWidgetPreferences.KEY_TIDE_STATION_TIMEZONE, tidePayload.timezone)
                        }
                    } else if (tideStationId <= 0) {
                        // No station configured — clear any stale station name and timezone.
                        state.remove(PremiumWidgetPreferences.KEY_TIDE_STATION_NAME)
                        state.remove(PremiumWidgetPreferences.KEY_TIDE_STATION_TIMEZONE)
                    }
                }
            }
            // All state is written before the redraw. With no placed widgets, both the redraw and
            // the ledger entry are skipped, so the recorded count is always the number of placed
            // widgets.
            if (tideGlanceIds.isNotEmpty()) {
                PremiumTideWidget().updateAll(applicationContext)
                ExtensionLedgerStore.recordWidgetRefreshes(
                    applicationContext, ExtensionActivityLedger.CONTENT_TIDE,
                    mapOf(ExtensionActivityLedger.FAMILY_LARGE_PREMIUM to tideGlanceIds.size),
                )
            }

            // Current widget: same loop.
            val currentGlanceIds = manager.getGlanceIds(PremiumCurrentWidget::class.java)
            for (glanceId in currentGlanceIds) {
                // These follow the same rules as the tide loop, except that the current widget has
                // no sparkline key.
                updateAppWidgetState(applicationContext, glanceId) { state ->
                    state.set(PremiumWidgetPreferences.KEY_IS_PREMIUM, isPremium)
                    state.set(PremiumWidgetPreferences.KEY_RESOLVED_CURRENT_STATION_ID, currentStationId.toLong())
                    state.set(PremiumWidgetPreferences.KEY_LAST_REFRESH_TS, refreshTs)
                    if (currentJson != null) state.set(PremiumWidgetPreferences.KEY_CURRENT_PAYLOAD_JSON, currentJson)
                    else state.remove(PremiumWidgetPreferences.KEY_CURRENT_PAYLOAD_JSON)
                    if (currentPayload != null) {
                        state.set(PremiumWidgetPreferences.KEY_CURRENT_STATION_NAME, currentPayload.stationName)
                        if (currentPayload.timezone != null) {
                            state.set(PremiumWidgetPreferences.KEY_CURRENT_STATION_TIMEZONE, currentPayload.timezone)
                        }
                    } else if (currentStationId <= 0) {
                        state.remove(PremiumWidgetPreferences.KEY_CURRENT_STATION_NAME)
                        state.remove(PremiumWidgetPreferences.KEY_CURRENT_STATION_TIMEZONE)
                    }
                }
            }
            if (currentGlanceIds.isNotEmpty()) {
                PremiumCurrentWidget().updateAll(applicationContext)
                ExtensionLedgerStore.recordWidgetRefreshes(
                    applicationContext, ExtensionActivityLedger.CONTENT_CURRENT,
                    mapOf(ExtensionActivityLedger.FAMILY_LARGE_PREMIUM to currentGlanceIds.size),
                )
            }

            // Also refresh instances with a per-instance station override.
            val perInstanceTide = WidgetPerInstanceUpdater.updateOverriddenPremiumTideInstances(applicationContext)
            val perInstanceCurrent = WidgetPerInstanceUpdater.updateOverriddenPremiumCurrentInstances(applicationContext)

            val nextTideEventTs = tidePayload?.nextTide?.timestamp
            val nextCurrentEventTs = currentPayload?.nextCurrent?.timestamp
            // Missing values are dropped, so the list can be empty, and then
            // scheduleNextPremiumUpdate enqueues nothing.
            val events = listOfNotNull(nextTideEventTs, nextCurrentEventTs, perInstanceTide, perInstanceCurrent)
            scheduleNextPremiumUpdate(events)
            // Both scheduling calls run only on the success path, so a failed run enqueues no new
            // work.
            schedulePeriodicBackup()
            Result.success()
        } catch (e: Exception) {
            Log.e("WIDGET_DEBUG", "PremiumWidgetUpdateWorker.doWork() failed", e)
            // The failure result is not a retry, so this request is not rerun, but an already
            // enqueued periodic job keeps its schedule.
            Result.failure()
        }
    }
}
