/*
 * Keeps one uniquely named WorkManager job that runs TileRefreshWorker about every 15 minutes,
 * which is WorkManager's minimum periodic interval.
 */
package me.lorlador.free.wear.tile

import android.content.Context
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

/**
 * Schedules a periodic background tile refresh every 15 minutes using WorkManager.
 */
object PeriodicRefreshScheduler {

    private const val TAG = "PeriodicRefresh"
    private const val WORK_NAME = "periodic_tile_refresh"

    fun ensureScheduled(context: Context) {
        val request = PeriodicWorkRequestBuilder<TileRefreshWorker>(
            15, TimeUnit.MINUTES
        ).build()

        // KEEP leaves an existing job with this name untouched, so repeated calls neither
        // duplicate the job nor restart its schedule.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
        Log.d(TAG, "Periodic refresh ensured (15 min)")
    }
}
