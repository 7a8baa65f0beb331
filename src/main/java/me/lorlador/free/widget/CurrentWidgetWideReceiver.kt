/*
 * Keeps every wide current-widget instance supplied with data as the launcher updates, resizes or
 * removes instances. On update, a background coroutine checks each instance's stored Glance state.
 * Instances that lack usable data go to CurrentWidgetStateUpdater to get data copied from existing
 * ones, and only then is a one-off CurrentWidgetUpdateWorker queued. Resizing redraws all
 * instances, and deletion clears each removed instance's override before queuing the same worker
 * under the shared unique name "current_widget_immediate".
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
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Widget receiver for the wide current widget.
 */
class CurrentWidgetWideReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = CurrentWidgetWide()
    
    // Create coroutine scope for this receiver
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        
        coroutineScope.launch {
            try {
                val glanceManager = GlanceAppWidgetManager(context)
                // All wide instances are scanned, not only the appWidgetIds passed in, so any
                // instance left without data is caught.
                val glanceIds = glanceManager.getGlanceIds(CurrentWidgetWide::class.java)
                // Instances that have no stored state of their own yet
                val newInstances = ArrayList<GlanceId>()
                glanceIds.forEach { glanceId ->
                    try {
                        // The flag is set inside the state block and read only after
                        // updateAppWidgetState returns, by which time the block has run.
                        var hasData = false
                        updateAppWidgetState(context, glanceId) { prefs ->
                            val stationId = (prefs.get(CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID) as Int?) ?: 0
                            val isPickerLocked = prefs.get(CurrentWidgetPreferences.KEY_IS_PICKER_LOCKED) == true
                            // For example, stationId 12 with no next-current timestamp and no lock
                            // gives false, so the instance is treated as new. A locked picker
                            // counts as data whatever the station.
                            hasData = isPickerLocked ||
                                (stationId > 0 && prefs.get(CurrentWidgetPreferences.KEY_NEXT_CURRENT_TIMESTAMP) != null)
                        }
                        if (!hasData) {
                            newInstances.add(glanceId)
                        }
                    } catch (e: Exception) {
                        // An instance whose state can't be read is treated as new as well.
                        newInstances.add(glanceId)
                    }
                }
                if (newInstances.isNotEmpty()) {
                    // This runs before the worker is queued in the same coroutine, so the copy
                    // finishes first.
                    CurrentWidgetStateUpdater.copyExistingWidgetDataToNewInstances(context, newInstances)
                }
            } catch (e: Exception) {
                // If anything fails, still trigger worker
            }

            // Trigger immediate update worker
            val workRequest = OneTimeWorkRequest.Builder(CurrentWidgetUpdateWorker::class.java)
                .addTag("current_widget_immediate")
                .build()
            // REPLACE cancels any pending request under this name, so only the latest request is
            // kept.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "current_widget_immediate",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }
    
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // Widget resized - update it
        coroutineScope.launch {
            try {
                val glanceManager = GlanceAppWidgetManager(context)
                val widget = CurrentWidgetWide()
                val glanceIds = glanceManager.getGlanceIds(CurrentWidgetWide::class.java)
                // Every wide instance is redrawn through a fresh CurrentWidgetWide, not only the
                // resized appWidgetId.
                glanceIds.forEach { glanceId ->
                    widget.update(context, glanceId)
                }
            } catch (e: Exception) {
                Log.e("WIDGET_DEBUG", "CurrentWidgetWideReceiver: exception updating widget", e)
            }
        }
    }
    
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Clean up override when widget is deleted
        appWidgetIds.forEach { appWidgetId ->
            WidgetOverridePreferences.clearOverride(context, "current", appWidgetId)
        }
        
        // Trigger an immediate update for the remaining widgets
        val workRequest = OneTimeWorkRequest.Builder(CurrentWidgetUpdateWorker::class.java)
            .addTag("current_widget_immediate")
            .build()
        // This uses the same unique name as onUpdate, so a request from either method replaces one
        // from the other.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "current_widget_immediate",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }
}
