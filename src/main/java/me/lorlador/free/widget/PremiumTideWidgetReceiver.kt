/*
 * Connects the premium tide widget to the system's widget broadcasts. When a widget is resized or
 * its options change, every placed instance is redrawn on a background coroutine scope. When
 * widgets are deleted, the stored "tide" override for each removed ID is cleared. An update
 * broadcast enqueues one immediate PremiumWidgetUpdateWorker run under a unique work name.
 */
package me.lorlador.free.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Bundle
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class PremiumTideWidgetReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget: GlanceAppWidget = PremiumTideWidget()

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later option changes can
     * still launch. The broadcast callbacks do not wait for the work launched here.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        
        // Redraws every instance of this widget class, not only appWidgetId. For example, with
        // three widgets placed, resizing one updates all three.
        coroutineScope.launch {
            val manager = GlanceAppWidgetManager(context)
            val glanceIds = manager.getGlanceIds(PremiumTideWidget::class.java)
            val widget = PremiumTideWidget()
            glanceIds.forEach { id ->
                widget.update(context, id)
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Each deleted ID gets its own clear call. An empty array clears nothing.
        appWidgetIds.forEach { appWidgetId ->
            WidgetOverridePreferences.clearOverride(context, "tide", appWidgetId)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        
        val request = OneTimeWorkRequestBuilder<PremiumWidgetUpdateWorker>()
            .addTag("premium_widget_immediate")
            .build()
        
        // REPLACE means that if several update broadcasts arrive before the worker starts, only
        // the latest request stays queued.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "premium_widget_immediate",
            ExistingWorkPolicy.REPLACE,
            request
        )
    }
}
