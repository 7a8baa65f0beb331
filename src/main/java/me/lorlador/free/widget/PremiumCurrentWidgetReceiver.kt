/*
 * Receiver for the premium current widget. Resizing redraws every premium instance on a background
 * coroutine, and deletion clears each removed instance's override. Each update queues a one-off
 * PremiumWidgetUpdateWorker under its own unique name.
 */
package me.lorlador.free.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PremiumCurrentWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = PremiumCurrentWidget()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later resize redraws can
     * still launch.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        coroutineScope.launch {
            val glanceManager = GlanceAppWidgetManager(context)
            val glanceIds = glanceManager.getGlanceIds(PremiumCurrentWidget::class.java)
            val widget = PremiumCurrentWidget()
            // Every premium instance is redrawn, not only the resized appWidgetId.
            glanceIds.forEach { glanceId ->
                widget.update(context, glanceId)
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Overrides are cleared under the "current" key, the same key the wide current receiver
        // uses. Unlike that receiver, no worker is queued after deletion.
        appWidgetIds.forEach { appWidgetId ->
            WidgetOverridePreferences.clearOverride(context, "current", appWidgetId)
        }
    }
    
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        
        // Trigger worker to update data
        val workRequest = OneTimeWorkRequest.Builder(PremiumWidgetUpdateWorker::class.java)
            .addTag("premium_widget_immediate")
            .build()
        // REPLACE keeps only the newest pending request. The name differs from
        // "current_widget_immediate", so premium and wide requests never replace each other.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "premium_widget_immediate",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }
}
