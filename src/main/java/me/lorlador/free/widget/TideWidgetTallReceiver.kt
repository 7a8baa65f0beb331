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
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * App Widget Receiver for the Tall Tide Widget.
 *
 * Renders the widget from both onUpdate() and onAppWidgetOptionsChanged().
 */
class TideWidgetTallReceiver : GlanceAppWidgetReceiver() {

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override val glanceAppWidget: GlanceAppWidget = TideWidgetTall()

    /**
     * Called when widget options change.
     * Re-renders every tall widget instance.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        coroutineScope.launch {
            try {
                val glanceManager = GlanceAppWidgetManager(context)
                val glanceWidget = TideWidgetTall()
                // Every tall instance is re-rendered, not only appWidgetId.
                glanceManager.getGlanceIds(TideWidgetTall::class.java).forEach { glanceId ->
                    glanceWidget.update(context, glanceId)
                }
            } catch (e: Exception) {
                Log.e("WIDGET_DEBUG", "TideWidgetTallReceiver: exception updating widget", e)
            }
        }
    }

    /**
     * Widget instances being deleted (user removed from home screen).
     * Clears the per-widget stored overrides and triggers an update
     * of the remaining widgets.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        // Only the per-widget override is removed here
        appWidgetIds.forEach { appWidgetId ->
            WidgetOverridePreferences.clearOverride(context, "tide", appWidgetId)
        }

        // Enqueue worker to update remaining widgets (debounced via REPLACE policy)
        val updateWork = OneTimeWorkRequest.Builder(TideWidgetUpdateWorker::class.java)
            .addTag("tide_widget_immediate")
            .build()
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "tide_widget_immediate",
                ExistingWorkPolicy.REPLACE,
                updateWork
            )
    }

    /**
     * Regular widget updates.
     *
     * Copies existing widget data to instances that have none yet, then
     * enqueues a WorkManager job (non-blocking) to render the widget.
     * The job uses REPLACE policy for debouncing - multiple rapid calls won't stack up.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        coroutineScope.launch {
            try {
                val glanceManager = GlanceAppWidgetManager(context)
                val tallGlanceIds = glanceManager.getGlanceIds(TideWidgetTall::class.java)

                val emptyInstances = tallGlanceIds.filter { glanceId ->
                    try {
                        var isEmpty = true
                        // The block only reads state here; isEmpty is set inside it and read after
                        // the suspending call returns.
                        updateAppWidgetState(context, glanceId) { state ->
                            val stationId = state[TideWidgetPreferences.KEY_RESOLVED_STATION_ID] ?: 0
                            val nextTideTs = state[TideWidgetPreferences.KEY_NEXT_TIDE_TIMESTAMP]
                            val isLocked = state[TideWidgetPreferences.KEY_IS_PICKER_LOCKED] == true
                            // A picker-locked instance never counts as empty. Otherwise a missing
                            // or non-positive station id, or no next tide timestamp, marks it
                            // empty.
                            isEmpty = !isLocked && (stationId <= 0 || nextTideTs == null)
                        }
                        isEmpty
                    } catch (e: Exception) {
                        // An instance whose state can't be read is treated as empty so it still
                        // receives copied data.
                        true
                    }
                }

                // With no empty instances, there is nothing to copy.
                if (emptyInstances.isNotEmpty()) {
                    TideWidgetStateUpdater.copyExistingWidgetDataToNewInstances(context, emptyInstances)
                }
            } catch (e: Exception) {
                // Failures are ignored; the update job below is enqueued regardless
            }

            // Enqueue WorkManager job to update widget data (handles rendering asynchronously)
            val updateWork = OneTimeWorkRequest.Builder(TideWidgetUpdateWorker::class.java)
                .addTag("tide_widget_immediate")
                .build()
            // This is enqueued after the copy in the same coroutine, so the worker runs after
            // copied data is written. It shares the unique name with onDeleted, so REPLACE makes
            // either path cancel a pending job from the other.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "tide_widget_immediate",
                    ExistingWorkPolicy.REPLACE,  // Debounces rapid calls
                    updateWork
                )
        }
    }
}
