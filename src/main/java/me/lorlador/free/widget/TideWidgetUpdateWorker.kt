package me.lorlador.free.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/** Refreshes every free tide widget instance, then again a minute after the earliest next tide. */
class TideWidgetUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        WidgetPerInstanceUpdater.refreshAllTideInstances(applicationContext)?.let {
            enqueueRefreshAfter(applicationContext, it, "tide_widget_next_event", TideWidgetUpdateWorker::class.java)
        }
        return Result.success()
    }
}

/** One refresh by [worker] 60 s after [eventTimestamp] (epoch seconds), replacing the pending one. */
internal fun enqueueRefreshAfter(
    context: Context,
    eventTimestamp: Long,
    uniqueName: String,
    worker: Class<out ListenableWorker>,
) {
    val delaySeconds = (eventTimestamp - System.currentTimeMillis() / 1000L).coerceAtLeast(0L) + 60L
    val request = OneTimeWorkRequest.Builder(worker)
        .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
        .addTag(uniqueName)
        .build()
    WorkManager.getInstance(context).enqueueUniqueWork(uniqueName, ExistingWorkPolicy.REPLACE, request)
}
