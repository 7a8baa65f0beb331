/*
 * Refreshes the tide or current complication shortly after its next event, or at once when that
 * moment has already passed. scheduleNextUpdate turns the event's epoch seconds into a wake-up
 * alarm whose broadcast carries a tide- or current-specific action. AlarmReceiver maps that action
 * back to the flag, and requestUpdate turns the flag into an update request for every complication
 * of the matching service.
 */
package me.lorlador.free.wear.complication

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester

/**
 * Schedules the next complication data refresh using AlarmManager.
 *
 * The alarm fires shortly after the next event and triggers
 * [ComplicationDataSourceUpdateRequester.requestUpdateAll] for the matching service.
 */
object ComplicationUpdateScheduler {

    private const val TAG = "CompUpdateScheduler"
    private const val ACTION_UPDATE_TIDE = "me.lorlador.free.wear.UPDATE_TIDE_COMPLICATION"
    private const val ACTION_UPDATE_CURRENT = "me.lorlador.free.wear.UPDATE_CURRENT_COMPLICATION"

    /** Update this many ms after the event. */
    private const val DELAY_AFTER_EVENT_MS = 30_000L

    /**
     * Schedule an alarm to fire at [nextEventTimestampSec] + [DELAY_AFTER_EVENT_MS].
     * @param isTide true for tide complications, false for current complications
     */
    fun scheduleNextUpdate(context: Context, nextEventTimestampSec: Long, isTide: Boolean) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Seconds become milliseconds before the delay is added, e.g. an event at 1,700,000,000 s
        // triggers at 1,700,000,030,000 ms.
        val triggerTime = (nextEventTimestampSec * 1000L) + DELAY_AFTER_EVENT_MS
        val now = System.currentTimeMillis()

        // A trigger time at or before now is not scheduled; the matching service is asked to
        // update right away instead.
        if (triggerTime <= now) {
            Log.d(TAG, "Event already passed, requesting immediate update (tide=$isTide)")
            requestUpdate(context, isTide)
            return
        }

        val action = if (isTide) ACTION_UPDATE_TIDE else ACTION_UPDATE_CURRENT
        // Separate actions and request codes keep the tide and current alarms apart, so
        // rescheduling one replaces only its own earlier alarm.
        val requestCode = if (isTide) 100 else 101
        val intent = Intent(context, AlarmReceiver::class.java).apply { this.action = action }
        val pendingIntent = PendingIntent.getBroadcast(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The alarm is allowed to fire while the device is idle.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        Log.d(TAG, "Scheduled update in ${(triggerTime - now) / 1000}s (tide=$isTide)")
    }

    // ── Alarm receiver ──

    class AlarmReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "Alarm fired: ${intent.action}")
            // Any other action is ignored.
            when (intent.action) {
                ACTION_UPDATE_TIDE    -> requestUpdate(context, true)
                ACTION_UPDATE_CURRENT -> requestUpdate(context, false)
            }
        }
    }

    /**
     * The flag picks the service, so tide and current complications refresh independently.
     */
    private fun requestUpdate(context: Context, isTide: Boolean) {
        val serviceClass = if (isTide) TideComplicationService::class.java
            else CurrentComplicationService::class.java
        val requester = ComplicationDataSourceUpdateRequester.create(
            context, ComponentName(context, serviceClass)
        )
        requester.requestUpdateAll()
    }
}
