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
import kotlinx.coroutines.launch

/**
 * Widget receiver for the small Current Widget
 * 
 * Handles:
 * - Widget lifecycle events (update, resize, delete)
 * - Widget size changes
 */
class CurrentWidgetSmallReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = CurrentWidgetSmall()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later option changes and
     * updates can still launch.
     */
    private val coroutineScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main)
    
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        
        // Every instance of this widget type is refreshed, not only appWidgetId. Errors are logged
        // and not rethrown.
        coroutineScope.launch {
            try {
                val glanceManager = GlanceAppWidgetManager(context)
                val widget = CurrentWidgetSmall()
                
                val glanceIds = glanceManager.getGlanceIds(CurrentWidgetSmall::class.java)
                
                glanceIds.forEach { id ->
                    widget.update(context, id)
                }
            } catch (e: Exception) {
                Log.e("WIDGET_DEBUG", "CurrentWidgetSmallReceiver: exception updating widget", e)
            }
        }
    }
    
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        
        // Clear override data
        appWidgetIds.forEach { appWidgetId ->
            WidgetOverridePreferences.clearOverride(context, "current", appWidgetId)
        }
        
        // Trigger immediate update of the remaining widgets via WorkManager
        val workManager = androidx.work.WorkManager.getInstance(context)
        val workRequest = androidx.work.OneTimeWorkRequestBuilder<CurrentWidgetUpdateWorker>()
            .addTag("current_widget_immediate")
            .build()
        // REPLACE under the shared unique name "current_widget_immediate" (also used by onUpdate)
        // means a pending immediate request is swapped for this one. A burst of deletes and
        // updates therefore leaves a single queued run.
        workManager.enqueueUniqueWork("current_widget_immediate", ExistingWorkPolicy.REPLACE, workRequest)
    }
    
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        
        coroutineScope.launch {
            try {
                val glanceManager = GlanceAppWidgetManager(context)
                val glanceIds = glanceManager.getGlanceIds(CurrentWidgetSmall::class.java)
                
                // Copy data to new widget instances (both picker and location locked states)
                val newWidgetsNeedingData = mutableListOf<androidx.glance.GlanceId>()
                
                glanceIds.forEach { id ->
                    try {
                        // Set inside the state lambda and read after it, so the check must finish
                        // before the list is built.
                        var hasData = false
                        updateAppWidgetState(context, id) { state ->
                            // Check if widget has data (either picker-locked or location-locked mode)
                            val stationId = state[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID] ?: 0
                            val isPickerLocked = state[CurrentWidgetPreferences.KEY_IS_PICKER_LOCKED] ?: false
                            
                            // Widget has data if:
                            // - Cached location mode (stationId > 0) AND has cached data
                            // - Picker-locked mode (isPickerLocked = true)
                            hasData = when {
                                // Picker-locked counts as configured even if no station id was
                                // resolved, so it is checked before stationId.
                                isPickerLocked -> true // Picker-locked mode - always has data
                                // A resolved station alone is not enough; the widget is treated as
                                // new until a next-current timestamp has been cached.
                                stationId > 0 -> state[CurrentWidgetPreferences.KEY_NEXT_CURRENT_TIMESTAMP] != null // Cached location mode
                                else -> false // Neither mode configured
                            }
                        }
                        
                        if (!hasData) {
                            newWidgetsNeedingData.add(id)
                        }
                    } catch (e: Exception) {
                        // A widget whose state can't be read is treated as needing data
                        newWidgetsNeedingData.add(id)
                    }
                }
                
                // Copy existing data from another widget instance of the same type
                if (newWidgetsNeedingData.isNotEmpty()) {
                    // Only instances judged empty above are passed, so widgets that already have
                    // data are never overwritten.
                    CurrentWidgetStateUpdater.copyExistingWidgetDataToNewInstances(context, newWidgetsNeedingData)
                }
            } catch (e: Exception) {
                // Failures are ignored; the update below is still triggered
            }
            
            // Trigger immediate update via WorkManager
            val workRequest = androidx.work.OneTimeWorkRequestBuilder<CurrentWidgetUpdateWorker>()
                .addTag("current_widget_immediate")
                .build()
            androidx.work.WorkManager.getInstance(context)
                .enqueueUniqueWork("current_widget_immediate", ExistingWorkPolicy.REPLACE, workRequest)
        }
    }
}
