package me.lorlador.free.wear.complication

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.text.format.DateFormat
import androidx.wear.watchface.complications.data.MonochromaticImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import me.lorlador.free.wear.R
import me.lorlador.free.wear.TidesWearActivity

/**
 * Shared formatting and builder utilities for tide/current complication services.
 */
object ComplicationHelper {

    /** Tide arrow up (High water). */
    const val TIDE_ARROW_HIGH = "↑"
    /** Tide arrow down (Low water). */
    const val TIDE_ARROW_LOW = "↓"
    /** Current slack placeholder. */
    const val CURRENT_SLACK = "-"

    // ── Time formatting ──

    /** Format epoch seconds into compact time like "2:34" or "14:34", respecting system 12/24h. */
    fun formatTimeCompact(timestamp: Long, stationTimezone: String?, context: Context): String {
        // Timestamps arrive in epoch seconds, and Date takes milliseconds, so 1700000000 becomes
        // 1700000000000.
        val date = Date(timestamp * 1000)
        val pattern = if (DateFormat.is24HourFormat(context)) "H:mm" else "h:mm"
        // Null or blank uses the device zone. An unrecognised zone ID makes TimeZone.getTimeZone
        // return GMT, not the device zone.
        val tz = if (!stationTimezone.isNullOrBlank()) TimeZone.getTimeZone(stationTimezone) else TimeZone.getDefault()
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.timeZone = tz
        return sdf.format(date)
    }

    /**
     * Calculate the gauge progress (0.0 to 1.0) based on the current time
     * relative to the last and next tide/current events.
     */
    fun gaugeProgress(lastEventTimestamp: Long?, nextEventTimestamp: Long): Float? {
        // Without a previous event there is no span, so no gauge value.
        if (lastEventTimestamp == null) return null
        val nowSeconds = System.currentTimeMillis() / 1000.0
        val startSeconds = lastEventTimestamp.toDouble()
        val endSeconds = nextEventTimestamp.toDouble()
        // Equal or reversed timestamps would divide by zero or a negative span, so the gauge shows
        // as full instead.
        if (endSeconds <= startSeconds) return 1.0f
        // Example: last 1000, next 2000, now 1250 gives (1250 - 1000) / (2000 - 1000) = 0.25.
        val progress = (nowSeconds - startSeconds) / (endSeconds - startSeconds)
        // Before the last event this clamps to 0. After the next event it clamps to 1.
        return progress.coerceIn(0.0, 1.0).toFloat()
    }

    // ── Tap action ──

    /** Build a PendingIntent that opens the app on the correct tab. */
    fun buildTapAction(context: Context, openCurrentTab: Boolean): PendingIntent {
        val intent = Intent(context, TidesWearActivity::class.java).apply {
            putExtra("open_current", openCurrentTab)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Intent extras do not make PendingIntents distinct. Separate request codes (0 and 1) keep
        // the two tabs apart, so FLAG_UPDATE_CURRENT cannot overwrite one tab's extra with the
        // other's.
        return PendingIntent.getActivity(
            context, if (openCurrentTab) 1 else 0,
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    // ── Monochromatic icon ──

    /** Build a MonochromaticImage from a drawable resource ID. */
    fun buildMonochromaticIcon(context: Context, drawableResId: Int): MonochromaticImage {
        val icon = Icon.createWithResource(context, drawableResId)
        return MonochromaticImage.Builder(icon).build()
    }

    // ── Unicode arrow from degrees ──

    /** Returns a Unicode arrow character for the given compass heading. */
    fun degreesToArrow(degrees: Double): String {
        // Kotlin % keeps the sign of the dividend, so adding 360 folds negatives into 0..360. For
        // example, -90 gives 270 and 450 gives 90.
        val d = ((degrees % 360) + 360) % 360
        return when {
            // There are eight 45° sectors, each centred on a compass point. North spans both sides
            // of 0, from 337.5 to 22.5.
            d < 22.5 || d >= 337.5 -> "↑"
            d < 67.5 -> "↗"
            d < 112.5 -> "→"
            d < 157.5 -> "↘"
            d < 202.5 -> "↓"
            d < 247.5 -> "↙"
            d < 292.5 -> "←"
            else -> "↖"
        }
    }

    /** Returns the drawable resource for a given angle. */
    fun degreesToDrawableId(degrees: Double): Int {
        val d = ((degrees % 360) + 360) % 360
        return when {
            // There are sixteen 22.5° sectors, each extending 11.25° either side of its point.
            // North wraps around 0.
            d < 11.25 || d >= 348.75  -> R.drawable.ic_complication_arrow_n
            d < 33.75  -> R.drawable.ic_complication_arrow_nne
            d < 56.25  -> R.drawable.ic_complication_arrow_ne
            d < 78.75  -> R.drawable.ic_complication_arrow_ene
            d < 101.25 -> R.drawable.ic_complication_arrow_e
            d < 123.75 -> R.drawable.ic_complication_arrow_ese
            d < 146.25 -> R.drawable.ic_complication_arrow_se
            d < 168.75 -> R.drawable.ic_complication_arrow_sse
            d < 191.25 -> R.drawable.ic_complication_arrow_s
            d < 213.75 -> R.drawable.ic_complication_arrow_ssw
            d < 236.25 -> R.drawable.ic_complication_arrow_sw
            d < 258.75 -> R.drawable.ic_complication_arrow_wsw
            d < 281.25 -> R.drawable.ic_complication_arrow_w
            d < 303.75 -> R.drawable.ic_complication_arrow_wnw
            d < 326.25 -> R.drawable.ic_complication_arrow_nw
            else        -> R.drawable.ic_complication_arrow_nnw
        }
    }
}
