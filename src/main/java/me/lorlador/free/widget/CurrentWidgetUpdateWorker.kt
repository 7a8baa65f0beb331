package me.lorlador.free.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Refreshes every free current widget instance, then again a minute after the earliest next event. */
class CurrentWidgetUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        WidgetPerInstanceUpdater.refreshAllCurrentInstances(applicationContext)?.let {
            enqueueRefreshAfter(applicationContext, it, "current_widget_next_event", CurrentWidgetUpdateWorker::class.java)
        }
        return Result.success()
    }
}
