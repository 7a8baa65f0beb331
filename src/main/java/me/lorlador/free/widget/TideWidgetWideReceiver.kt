/*
 * Handles system callbacks for the wide tide widget. An options change redraws every wide instance
 * on a background coroutine, and a deletion clears each removed widget's override preferences. An
 * update passes instances whose Glance state lacks data to TideWidgetStateUpdater. Both updates
 * and deletions then enqueue a one-time TideWidgetUpdateWorker under one unique name, so a newer
 * request replaces a pending one.
 */
package me.lorlador.free.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TideWidgetWideReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget: GlanceAppWidget = TideWidgetWide()

    /**
     * SupervisorJob stops one failed launch from cancelling the scope, so later callbacks can
     * still launch work, and Default keeps Glance state work off the main thread.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        coroutineScope.launch {
            try {
                val glanceAppWidgetManager = GlanceAppWidgetManager(context)
                val widget = TideWidgetWide()
                // All Glance IDs of the class are fetched, so every wide instance is redrawn, not
                // only appWidgetId.
                val glanceIds = glanceAppWidgetManager.getGlanceIds(TideWidgetWide::class.java)
                for (glanceId in glanceIds) {
                    widget.update(context, glanceId)
                }
            } catch (e: Exception) {
                // Failures are only logged, because super has already handled the options change.
                Log.e("WIDGET_DEBUG", "TideWidgetWideReceiver: exception updating widget", e)
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Clean up override preferences for deleted widgets
        for (appWidgetId in appWidgetIds) {
            // Each deleted ID's override is cleared under the "tide" key before the refresh is
            // queued.
            WidgetOverridePreferences.clearOverride(context, "tide", appWidgetId)
        }

        val immediateWork = OneTimeWorkRequestBuilder<TideWidgetUpdateWorker>()
            .addTag("tide_widget_immediate")
            .build()

        // Using the same name, tag and REPLACE policy as onUpdate means rapid callbacks leave at
        // most one pending immediate refresh.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "tide_widget_immediate",
            ExistingWorkPolicy.REPLACE,
            immediateWork
        )
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        coroutineScope.launch {
            try {
                val glanceAppWidgetManager = GlanceAppWidgetManager(context)
                val glanceIds = glanceAppWidgetManager.getGlanceIds(TideWidgetWide::class.java)
                val widgetsWithoutData = mutableListOf<GlanceId>()
                for (glanceId in glanceIds) {
                    var hasData = false
                    try {
                        // The lambda runs before updateAppWidgetState returns, so hasData is
                        // already set when it is read below.
                        updateAppWidgetState(context, glanceId) { state ->
                            val resolvedStationId = state[TideWidgetPreferences.KEY_RESOLVED_STATION_ID] ?: 0
                            val isPickerLocked = state[TideWidgetPreferences.KEY_IS_PICKER_LOCKED] ?: false
                            val nextTideTimestamp = state[TideWidgetPreferences.KEY_NEXT_TIDE_TIMESTAMP]
                            // An instance has data if its picker is locked, or if it has a
                            // positive station ID and a next-tide timestamp. For example, station
                            // 0 while unlocked gives false, and station 12 with a timestamp gives
                            // true.
                            hasData = isPickerLocked || (resolvedStationId > 0 && nextTideTimestamp != null)
                        }
                        if (!hasData) {
                            widgetsWithoutData.add(glanceId)
                        }
                    } catch (_: Exception) {
                        // A state read that throws counts as missing data, so that instance still
                        // goes to the copy step.
                        widgetsWithoutData.add(glanceId)
                    }
                }

                if (widgetsWithoutData.isNotEmpty()) {
                    TideWidgetStateUpdater.copyExistingWidgetDataToNewInstances(
                        context = context,
                        newWidgetGlanceIds = widgetsWithoutData
                    )
                }
            } catch (_: Exception) {
                // Ignored; the refresh below is scheduled either way
            }

            // The refresh is queued after the try, so it is scheduled even when the state check
            // fails.
            val immediateWork = OneTimeWorkRequestBuilder<TideWidgetUpdateWorker>()
                .addTag("tide_widget_immediate")
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                "tide_widget_immediate",
                ExistingWorkPolicy.REPLACE,
                immediateWork
            )
        }
    }
}
