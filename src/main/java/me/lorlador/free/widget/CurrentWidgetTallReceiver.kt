package me.lorlador.free.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.util.Log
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

/**
 * BroadcastReceiver for the current widget (tall variant) in the app.
 * 
 * Handles widget lifecycle events and ensures the widget is scheduled for updates.
 */
class CurrentWidgetTallReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = CurrentWidgetTall()
    
    // Coroutine scope for async operations
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onAppWidgetOptionsChanged(
        context: android.content.Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: android.os.Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        coroutineScope.launch {
            try {
                val glanceWidgetManager = GlanceAppWidgetManager(context)
                val widget = CurrentWidgetTall()
                val glanceIds = glanceWidgetManager.getGlanceIds(CurrentWidgetTall::class.java)
                // Every tall current widget is redrawn, not only appWidgetId, whenever one is
                // resized.
                for (glanceId in glanceIds) {
                    widget.update(context, glanceId)
                }
            } catch (e: Exception) {
                Log.e("WIDGET_DEBUG", "CurrentWidgetTallReceiver: exception updating widget", e)
            }
        }
    }

    override fun onDeleted(context: android.content.Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Drops each removed widget's "current" override so no setting outlives its widget.
        for (id in appWidgetIds) {
            WidgetOverridePreferences.clearOverride(context, "current", id)
        }
        val immediateUpdate = OneTimeWorkRequestBuilder<CurrentWidgetUpdateWorker>()
            .addTag("current_widget_immediate")
            .build()
        
        WorkManager.getInstance(context).enqueueUniqueWork(
            "current_widget_immediate",
            ExistingWorkPolicy.REPLACE,
            immediateUpdate
        )
    }

    /**
     * Copies existing widget data to any new widget instances that don't have data yet,
     * then schedules an immediate update via WorkManager.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        
        coroutineScope.launch {
            // Copy existing widget data to any new widget instances that don't have data yet
            try {
                val glanceWidgetManager = GlanceAppWidgetManager(context)
                val allGlanceIds = glanceWidgetManager.getGlanceIds(CurrentWidgetTall::class.java)
                
                // Keeps the widgets that still lack data. A widget whose state cannot be read is
                // kept too, so it still gets copied data.
                val newWidgetIds = allGlanceIds.filter { glanceId ->
                    try {
                        var newWidgetHasData = false
                        // State is only read here. The flag is set inside the block and read after
                        // it returns.
                        updateAppWidgetState(context, glanceId) { prefs ->
                            val stationId = prefs[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID] ?: 0
                            val isLocked = prefs[CurrentWidgetPreferences.KEY_IS_PICKER_LOCKED] == true
                            val nextTimestamp = prefs[CurrentWidgetPreferences.KEY_NEXT_CURRENT_TIMESTAMP]
                            // A widget counts as having data when its picker is locked, or when it
                            // has a positive station ID and a next timestamp. A missing station ID
                            // reads as 0, so it counts as no data.
                            newWidgetHasData = isLocked || (stationId > 0 && nextTimestamp != null)
                        }
                        // Include this widget if it doesn't have data
                        !newWidgetHasData
                    } catch (e: Exception) {
                        // If we can't check the state, assume it's new and needs data
                        true
                    }
                }
                
                if (newWidgetIds.isNotEmpty()) {
                    // Copy data to all new widget instances
                    CurrentWidgetStateUpdater.copyExistingWidgetDataToNewInstances(context, newWidgetIds)
                }
            } catch (e: Exception) {
                // Ignored; the immediate update below still runs
            }
            
            // Kick off an immediate update via WorkManager
            val immediateUpdate = OneTimeWorkRequestBuilder<CurrentWidgetUpdateWorker>()
                .addTag("current_widget_immediate")
                .build()
            
            // REPLACE under the unique name shared with onDeleted means a burst of updates, or a
            // delete, leaves only the latest immediate request queued.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "current_widget_immediate",
                ExistingWorkPolicy.REPLACE,
                immediateUpdate
            )
        }
    }
}
