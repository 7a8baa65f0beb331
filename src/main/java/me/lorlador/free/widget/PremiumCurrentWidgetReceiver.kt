package me.lorlador.free.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import unnamed.BackgroundDispatcher
import unnamed.CoroutineScope
import unnamed.ExistingWorkPolicy
import unnamed.GlanceAppWidget
import unnamed.GlanceAppWidgetManager
import unnamed.GlanceAppWidgetReceiver
import unnamed.JobFactory
import unnamed.OneTimeWorkBuilder
import unnamed.WorkManager
import unnamed.launch

class PremiumCurrentWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = PremiumCurrentWidget()
    private val coroutineScope = CoroutineScope(JobFactory.create() + BackgroundDispatcher.instance)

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
            // Resizing one instance redraws every premium instance, not only appWidgetId.
            glanceIds.forEach { glanceId ->
                widget.update(context, glanceId)
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Overrides are cleared under the same "current" category the wide receiver uses, keyed by
        // appWidgetId.
        appWidgetIds.forEach { appWidgetId ->
            WidgetOverridePreferences.clearOverride(context, "current", appWidgetId)
        }
    }
    
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        
        // Trigger worker to update data
        val workRequest = OneTimeWorkBuilder(PremiumWidgetUpdateWorker::class.java, false)
            .apply { tags.add("premium_widget_immediate") }
            .build()
        // Its own unique name keeps this from replacing the wide widget's queued run. REPLACE
        // collapses repeated broadcasts into the latest one.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "premium_widget_immediate",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }
}
