/*
 * Draws a large Glance home-screen widget showing tidal current data for one location.
 * PremiumCurrentWidgetContent first builds a deep-link intent for the whole widget: the location's
 * current page for subscribers, or the subscribe page for everyone else. It then chooses one of
 * three layouts: a fallback message, a lock overlay, or the full view. The full view has a
 * fixed-height row of two cells for the last and next current, above PremiumCurrentDayBlock. That
 * block splits the first two payload days into side-by-side PremiumCurrentDayColumn lists, and
 * each list row hands its direction and speed display to renderCurrentEventDetails.
 */
package me.lorlador.free.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

import java.util.TimeZone

import me.lorlador.free.R

@Composable
private fun PremiumCurrentDayBlock(
    payload: PremiumDataFetcher.CurrentPayload?,
    context: Context,
    modifier: GlanceModifier,
) {
    // A null payload or a missing day becomes an empty list. Index 0 is shown as today and index 1
    // as tomorrow, and each is cut to its first 10 events.
    val days = payload?.days ?: emptyList()
    val todayCurrents = (days.getOrNull(0)?.currents ?: emptyList()).take(10)
    val tomorrowCurrents = (days.getOrNull(1)?.currents ?: emptyList()).take(10)
    val timezone = payload?.timezone
    // The row count is the longer list's size, clamped to 1..10. For example, 7 today and 4
    // tomorrow gives 7, and two empty days still give 1.
    val rowCount = (maxOf(todayCurrents.size, tomorrowCurrents.size).coerceAtMost(10)).coerceAtLeast(1)
    // Both columns get the same slot count, one more than the longer list. With 7 and 4 events,
    // today draws 7 rows plus 1 blank and tomorrow draws 4 plus 4 blanks, so every row is 1/8 of
    // the height in both columns.
    val dataRows = rowCount + 1

    Column(
        modifier = modifier.background(ColorProvider(Color(0xFF062534))).padding(top = 6.dp, bottom = 14.dp),
    ) {
        // Both headers use equal weight so they sit above the two equally weighted columns below.
        Row(modifier = GlanceModifier.fillMaxWidth()) {
            ColumnHeader(context.getString(R.string.widget_today), context, GlanceModifier.defaultWeight())
            ColumnHeader(context.getString(R.string.widget_tomorrow), context, GlanceModifier.defaultWeight())
        }
        // The weight makes the columns fill whatever height is left below the header row.
        Row(modifier = GlanceModifier.fillMaxWidth().defaultWeight()) {
            PremiumCurrentDayColumn(todayCurrents, timezone, context, dataRows, GlanceModifier.fillMaxHeight().defaultWeight())
            // A 1dp vertical divider between the two day columns.
            Box(modifier = GlanceModifier.fillMaxHeight().width(1.dp).background(ColorProvider(Color(0xFF0C4967)))) {}
            PremiumCurrentDayColumn(tomorrowCurrents, timezone, context, dataRows, GlanceModifier.fillMaxHeight().defaultWeight())
        }
    }
}

@Composable
private fun PremiumCurrentDayColumn(
    currents: List<CurrentEvent>,
    timezone: String?,
    context: Context,
    rowCount: Int,
    modifier: GlanceModifier,
) {
    Column(modifier = modifier) {
        val labelSize = 13f
        // Event rows and the padding boxes below all share one weight, so they split the column
        // height evenly.
        for (current in currents) {
            Row(
                modifier = GlanceModifier.fillMaxWidth().defaultWeight().padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The timezone may be null here when the payload has none.
                val timeText = formatTime(current.timestamp, timezone, context)
                val labelStyle = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = labelSize.sp,
                    textAlign = TextAlign.Center,
                )
                // The time label takes whatever width is left after the fixed 90dp details area.
                Text(
                    text = timeText,
                    modifier = GlanceModifier.defaultWeight(),
                    style = labelStyle,
                    maxLines = 1,
                )
                // A fixed width with end alignment makes every row's details end at the same x
                // position.
                Row(
                    modifier = GlanceModifier.width(90.dp),
                    horizontalAlignment = Alignment.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    renderCurrentEventDetails(current, context, labelSize)
                }
            }
        }
        // Pad with empty rows so both day columns line up
        val emptyRows = (rowCount - currents.size).coerceAtLeast(0)
        // For example, rowCount 8 with 5 events adds 3 blank boxes. A list longer than rowCount
        // gets no blanks instead of a negative count.
        repeat(emptyRows) {
            Box(modifier = GlanceModifier.fillMaxWidth().defaultWeight()) {}
        }
    }
}

@Composable
private fun renderCurrentEventDetails(
    current: CurrentEvent,
    context: Context,
    labelSize: Float,
) {
    // Slack rows show only the localized, uppercased slack label and skip direction and speed.
    if (current.type == CurrentType.SLACK) {
        Text(
            context.getString(
                R.string.widget_slack
            ).uppercase(
                localeFromContext(context)
            ),
            style = TextStyle(
                color = ColorProvider(
                    Color(0xD9FFFFFF)
                ),
                fontSize = labelSize.sp,
            ),
        )
    } else {
        // A direction shows a compass label, a 4dp gap, then a yellow arrow. The 5dp gap is added
        // only when a speed follows, so no trailing space is left.
        if (current.direction != null) {
            Text(
                CurrentWidgetCommon.degreesToCompass
                    (current.direction),
                style = TextStyle(color = ColorProvider(Color(0xD9FFFFFF)), fontSize = labelSize.sp),
            )
            Spacer(modifier = GlanceModifier.width(4.dp))
            Text(
                CurrentWidgetCommon.degreesToArrow(current.direction),
                style = TextStyle(
                    color = ColorProvider(
                        Color(0xFFFFD966)
                    ),
                    fontSize = labelSize.sp,
                ),
            )
            if (current.speed != null) {
                Spacer(modifier = GlanceModifier.width(5.dp))
            }
        }
        // Speed is shown whether or not a direction exists. A non-slack event with neither value
        // draws nothing here.
        if (current.speed != null) {
            Text(
                CurrentWidgetCommon.formatSpeed(current.speed, context),
                style = TextStyle(color = ColorProvider(Color(0xD9FFFFFF)), fontSize = labelSize.sp),
            )
        }
    }
}

@Composable
internal fun PremiumCurrentWidgetContent(
    context: Context,
    hasSubscription: Boolean,
    locationName: String,
    locationId: Int,
    payload: PremiumDataFetcher.CurrentPayload?,
) {
    // The same intent is attached to the root of whichever layout is drawn, so a tap anywhere
    // opens it.
    val openIntent = if (hasSubscription) {
        val openTarget = context.getString(R.string.widget_open_app_current)
        val payloadUri = if (locationId > 0) {
            val queryParams = buildList {
                if (locationName.isNotEmpty() && !locationName.contains(openTarget)) {
                    add("name=${java.net.URLEncoder.encode(locationName, "UTF-8").replace("+", "%20")}")
                }
                add("widget_family=large_premium")
            }
            "tidesnearme://current/$locationId?${queryParams.joinToString("&")}"
        } else {
            "tidesnearme://home?widget_family=large_premium"
        }
        // setPackage limits the link to this app. NEW_TASK is required when starting an activity
        // from a widget, which has no activity context.
        Intent(Intent.ACTION_VIEW, Uri.parse(payloadUri)).setPackage(context.packageName).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
        )
    } else {
        Intent(Intent.ACTION_VIEW, Uri.parse("tidesnearme://subscribe?source=widget_premium_current"))
            .setPackage(context.packageName).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP,
            )
    }

    // Subscribers with no location or no payload get the fallback view. Its message is the
    // data-unavailable text only when a location id exists, and null otherwise. The return skips
    // the main layout. Non-subscribers never stop here and always reach the lock overlay.
    if (hasSubscription && (locationId <= 0 || payload == null)) {
        Column(
            modifier = GlanceModifier.fillMaxSize()
                .background(ColorProvider(Color(0xFF062534))).clickable(actionStartActivity(openIntent)),
        ) {
            PremiumHeader(locationName)
            CurrentFallbackContent(
                if (locationId > 0) context.getString(R.string.widget_current_data_unavailable) else null,
                GlanceModifier.fillMaxWidth().fillMaxSize(),
            )
        }
        return
    }

    Column(
        modifier = GlanceModifier.fillMaxSize()
            .background(ColorProvider(Color(0xFF062534))).clickable(actionStartActivity(openIntent)),
    ) {
        PremiumHeader(locationName)

        // Non-subscribers see the lock overlay under the header, and a tap opens the subscribe
        // link.
        if (!hasSubscription) {
            LockOverlay(
                context,
                R.string.widget_unlock_large_current,
                GlanceModifier.fillMaxSize(),
            )
        } else {
            // The early return guarantees the payload is non-null here. Java's TimeZone falls back
            // to GMT for an unknown id.
            val timezone = payload?.timezone ?: "UTC"
            val now = System.currentTimeMillis()
            // Offsets are compared at the current instant, so daylight saving is included. For
            // example, a device at UTC+1 and a location at UTC-5 make the row 144dp tall.
            val deviceOffset = TimeZone.getDefault().getOffset(now)
            val locationOffset = TimeZone.getTimeZone(timezone).getOffset(now)
            // Taller row when the location's time zone differs from the device's, except in screenshot mode
            val differentZone = !context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)
                .getBoolean("widget_screenshot_mode", false) && deviceOffset != locationOffset
            Row(
                modifier = GlanceModifier.fillMaxWidth().height(if (differentZone) 144.dp else 120.dp),
            ) {
                // Each cell also receives the other current as its last argument. When a current
                // is missing, a placeholder with the same colour and weight keeps the two halves
                // equal in width.
                if (payload?.lastCurrent != null) {
                    CurrentBlock(
                        payload.lastCurrent, true, payload.timezone, context, Color(0xFF157FB4), false,
                        GlanceModifier.fillMaxHeight().defaultWeight(), payload.nextCurrent,
                    )
                } else {
                    PremiumNowCellPlaceholder(Color(0xFF157FB4), GlanceModifier.fillMaxHeight().defaultWeight())
                }
                if (payload?.nextCurrent != null) {
                    CurrentBlock(
                        payload.nextCurrent,
                        false,
                        payload.timezone,
                        context,
                        Color(0xFF105F87),
                        false,
                        GlanceModifier.fillMaxHeight().defaultWeight(),
                        payload.lastCurrent,
                    )
                } else {
                    PremiumNowCellPlaceholder(Color(0xFF105F87), GlanceModifier.fillMaxHeight().defaultWeight())
                }
            }
            // The day block takes the height left below the 120dp or 144dp row.
            PremiumCurrentDayBlock(payload, context, GlanceModifier.fillMaxWidth().defaultWeight())
        }
    }
}
