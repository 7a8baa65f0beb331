/*
 * Connects the small tide widget to the system's widget broadcasts. Option changes redraw all
 * instances in the background and log any failure. Deletions clear each removed widget's "tide"
 * override and then queue an immediate TideWidgetUpdateWorker run. On an update broadcast, a
 * coroutine first finds instances with no usable tide state and copies existing widget data into
 * them. Only after that step finishes or fails does it enqueue the same unique immediate work, so
 * a new widget can show data before the worker refreshes it.
 */
package me.lorlador.free.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class TideWidgetSmallReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget: GlanceAppWidget = TideWidgetSmall()

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        
        // Any exception from looking up IDs or redrawing is logged under WIDGET_DEBUG and then
        // dropped, so one failed resize does not end the receiver's scope.
        coroutineScope.launch {
            try {
                val manager = GlanceAppWidgetManager(context)
                val widget = TideWidgetSmall()
                
                val glanceIds = manager.getGlanceIds(TideWidgetSmall::class.java)
                glanceIds.forEach { id ->
                    widget.update(context, id)
                }
            } catch (e: Exception) {
                Log.e("WIDGET_DEBUG", "TideWidgetSmallReceiver: exception updating widget", e)
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds.forEach { appWidgetId ->
            WidgetOverridePreferences.clearOverride(context, "tide", appWidgetId)
        }
        
        // Deletion shares the unique name "tide_widget_immediate" with onUpdate. Either callback
        // replaces a pending request from the other.
        val workRequest = OneTimeWorkRequestBuilder<TideWidgetUpdateWorker>()
            .addTag("tide_widget_immediate")
            .build()
        
        WorkManager.getInstance(context).enqueueUniqueWork(
            "tide_widget_immediate",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        
        coroutineScope.launch {
            try {
                val manager = GlanceAppWidgetManager(context)
                val glanceIds = manager.getGlanceIds(TideWidgetSmall::class.java)
                
                // A widget whose state cannot be read counts as having no data
                val widgetsWithoutData = glanceIds.filter { glanceId ->
                    try {
                        var hasData = false
                        // The state-update call is used here only to read the preferences. The
                        // block changes no key, so stored values stay the same.
                        updateAppWidgetState(context, glanceId) { prefs ->
                            val stationId = prefs[TideWidgetPreferences.KEY_RESOLVED_STATION_ID] ?: 0
                            val isLocked = prefs[TideWidgetPreferences.KEY_IS_PICKER_LOCKED] == true
                            // A widget counts as having data if its picker is locked, whatever
                            // else is set. For example, stationId 12 with a next-tide timestamp
                            // counts as data, while stationId 0 or a missing timestamp does not.
                            hasData = isLocked ||
                                (stationId > 0 && prefs[TideWidgetPreferences.KEY_NEXT_TIDE_TIMESTAMP] != null)
                        }
                        !hasData
                    } catch (e: Exception) {
                        true
                    }
                }
                
                // Copying is skipped when every instance already has data.
                if (widgetsWithoutData.isNotEmpty()) {
                    TideWidgetStateUpdater.copyExistingWidgetDataToNewInstances(context, widgetsWithoutData)
                }
            } catch (e: Exception) {
                // Ignored; the immediate refresh below is scheduled regardless
            }
            
            // The refresh is queued even if the lookup or the copy above threw an exception.
            val request = OneTimeWorkRequestBuilder<TideWidgetUpdateWorker>()
                .addTag("tide_widget_immediate")
                .build()
            
            WorkManager.getInstance(context).enqueueUniqueWork(
                "tide_widget_immediate",
                ExistingWorkPolicy.REPLACE,
                request
            )
        }
    }
}
