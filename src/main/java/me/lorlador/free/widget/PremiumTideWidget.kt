/*
 * Draws the large premium tide widget with Glance. provideGlance reads the widget's Preferences
 * state, decodes the tide payload JSON, and resolves the station name and id before calling
 * PremiumTideWidgetContent. That composable builds a deep-link tap intent, then draws one of three
 * layouts: a header with a fallback message, a header with a lock overlay, or a header followed by
 * a now/next tide row, a chart and a today/tomorrow table. The chart stacks a sparkline bitmap,
 * loaded from a file path, under text labels placed by fractions taken from
 * PremiumTideChartRenderer.computeLayout. The chart and the table each read the feet/meters choice
 * from the "widget_shared" preferences.
 */
package me.lorlador.free.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalSize
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import me.lorlador.free.R
import me.lorlador.free.widget.PremiumDataFetcher.TidePayload
import me.lorlador.free.widget.PremiumTideChartRenderer.ChartLayout

/**
 * SizeMode.Single renders one layout. Its size comes from LocalSize. The state definition is the
 * same one PremiumCurrentWidget uses, so both widgets read the same Preferences keys.
 */
class PremiumTideWidget : GlanceAppWidget() {
    override val sizeMode: SizeMode = SizeMode.Single
    override val stateDefinition: GlanceStateDefinition<*> = PremiumWidgetPreferences.stateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // currentState is only readable inside provideContent, so the composable is called from
        // here rather than from provideGlance directly.
        provideContent { provideGlanceContent(context) }
    }

    companion object {
        @Composable
        private fun provideGlanceContent(context: Context) {
            val prefs = currentState<Preferences>()
            val ctx = getLocalizedContext(context)

            // A missing flag counts as not premium, which leads to the lock overlay.
            val isPremium = prefs[PremiumWidgetPreferences.KEY_IS_PREMIUM] ?: false
            val payloadJson = prefs[PremiumWidgetPreferences.KEY_TIDE_PAYLOAD_JSON]
            val payload = PremiumDataFetcher.decodeTide(payloadJson)

            val tideSparklinePath = prefs[PremiumWidgetPreferences.KEY_TIDE_SPARKLINE_PATH]

            // The name comes from the payload first, then from the stored station name, and last
            // from the localized "open app" text.
            val tideStationName =
                payload?.stationName ?: prefs[PremiumWidgetPreferences.KEY_TIDE_STATION_NAME] ?: ctx.getString(R.string.widget_open_app)
            // When no id is stored, 0 is used. PremiumTideWidgetContent treats any id of 0 or less
            // as no station. toInt keeps only the low 32 bits.
            val tideStationId = prefs[PremiumWidgetPreferences.KEY_RESOLVED_TIDE_STATION_ID] ?: 0L

            PremiumTideWidgetContent(
                context = ctx,
                hasPremium = isPremium,
                stationName = tideStationName,
                stationId = tideStationId.toInt(),
                tidePayload = payload,
                sparklinePath = tideSparklinePath,
            )
        }
    }
}

/** Render the premium tide chart widget. */
@Composable
internal fun PremiumTideWidgetContent(
    context: Context,
    hasPremium: Boolean,
    stationName: String,
    stationId: Int,
    tidePayload: TidePayload?,
    sparklinePath: String?
) {
    // Taps from users without premium open the subscribe deep link. setPackage keeps the intent
    // inside this app's package.
    val clickIntent = if (!hasPremium) {
        val uri = Uri.parse("tidesnearme://subscribe?source=widget_premium_tide")
        Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
    } else {
        val openAppLabel = context.getString(R.string.widget_open_app)
        val openAppUrl = if (stationId > 0) {
            val queryParts = mutableListOf<String>()
            // The name is left out when it is empty or contains the "open app" label, which is the
            // placeholder chosen when no real name was found.
            if (stationName.isNotEmpty() && !stationName.contains(openAppLabel)) {
                queryParts.add(
                    "name=${URLEncoder.encode(stationName, "UTF-8").replace("+", "%20")}"
                )
            }
            // widget_family is always added, so the joined query is never empty.
            queryParts.add("widget_family=large_premium")
            "tidesnearme://tide/$stationId?${queryParts.joinToString("&")}"
        } else {
            "tidesnearme://home?widget_family=large_premium"
        }
        val uri = Uri.parse(openAppUrl)
        Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
    }

    // Premium user without a station or without data: header plus fallback message.
    if (hasPremium && (stationId <= 0 || tidePayload == null)) {
        // A premium user with no station gets a null message. A premium user with a station but no
        // payload gets the "data unavailable" text.
        Column(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(Color(0xFF062534))
                .clickable(actionStartActivity(clickIntent))
        ) {
            PremiumHeader(stationName)
            FallbackContent(
                if (stationId > 0) {
                    context.getString(R.string.widget_tide_data_unavailable)
                } else {
                    null
                },
                GlanceModifier.fillMaxWidth().fillMaxSize()
            )
        }
        // Returning here keeps the full chart layout from also being drawn.
        return
    }
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color(0xFF062534))
            .clickable(actionStartActivity(clickIntent))
    ) {
        PremiumHeader(stationName)
        // Without premium, only the header and the lock overlay are shown, whatever payload is
        // stored.
        if (!hasPremium) {
            LockOverlay(context, R.string.widget_unlock_large_tide, GlanceModifier.fillMaxSize())
        } else {
            // Chart gets a third of the height left below the 44dp header.
            val chartHeight = ((LocalSize.current.height.value - 44f) / 3f)
                .coerceIn(70f, 220f)
            // Width and height come from LocalSize in dp. They are used as plain floats, both for
            // the chart slot size and for label positions.
            val viewW = LocalSize.current.width.value
            // The "Now" cell takes the left half of the row.
            val nextX = viewW / 2f
            // The left cell shows the last tide, with the next tide passed alongside. The right
            // cell shows the reverse. Example: when viewW is 300, the left cell is 150dp and the
            // right cell fills the remaining width. When a tide is missing, a placeholder of the
            // same colour keeps the split.
            Row(
                modifier = GlanceModifier.fillMaxWidth().defaultWeight()
            ) {
                if (tidePayload?.lastTide != null) {
                    TideBlock(
                        tidePayload.lastTide,
                        true,
                        tidePayload.timezone,
                        context,
                        Color(0xFF157FB4),
                        false,
                        GlanceModifier.width(nextX.dp).fillMaxHeight(),
                        tidePayload.nextTide,
                        true
                    )
                } else {
                    PremiumNowCellPlaceholder(
                        color = Color(0xFF157FB4),
                        modifier = GlanceModifier.width(nextX.dp).fillMaxHeight()
                    )
                }

                if (tidePayload?.nextTide != null) {
                    TideBlock(
                        tidePayload.nextTide,
                        false,
                        tidePayload.timezone,
                        context,
                        Color(0xFF105F87),
                        false,
                        GlanceModifier.fillMaxWidth().fillMaxHeight(),
                        tidePayload.lastTide,
                        true
                    )
                } else {
                    PremiumNowCellPlaceholder(
                        color = Color(0xFF105F87),
                        modifier = GlanceModifier.fillMaxWidth().fillMaxHeight()
                    )
                }
            }
            // viewHeight is the clamped chartHeight. Example: a height of 400 gives (400−44)/3 ≈
            // 118.7, which is kept. A height of 200 gives 52, which is raised to 70. The Box
            // itself still sizes by weight, so label positions assume this height.
            PremiumTideChartView(
                context = context,
                tidePayload = tidePayload,
                sparklinePath = sparklinePath,
                viewWidth = viewW,
                viewHeight = chartHeight,
                modifier = GlanceModifier.fillMaxWidth().defaultWeight()
            )
            // The day table takes a weighted share of the remaining height, like the row and the
            // chart.
            PremiumTideDayBlock(
                tidePayload = tidePayload,
                context = context,
                modifier = GlanceModifier.fillMaxWidth().defaultWeight()
            )
        }
    }
}

/** Redraw the chart label overlay drawn on top of the bitmap. */
@Composable
private fun ChartLabelOverlay(
    layout: ChartLayout,
    viewWidth: Float,
    viewHeight: Float
) {
    // Every position is a fraction of the view size, so the labels scale with the chart slot.
    // Example: when viewWidth is 300, yAxisX is 22.5.
    val yAxisX = viewWidth * 0.075f
    val sunLineY = viewHeight * 0.1545f
    val axisStyle = TextStyle(
        color = ColorProvider(Color.White),
        fontSize = 9.sp,
        textAlign = TextAlign.End
    )
    val sunStyle = TextStyle(
        color = ColorProvider(Color(0xFFFFD700)),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
    val hourStyle = TextStyle(
        color = ColorProvider(Color(0xFF7795A8)),
        fontSize = 10.sp,
        textAlign = TextAlign.Center
    )
    val extremaStyle = TextStyle(
        color = ColorProvider(Color.White),
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
    // Each label is a full-size Box offset by padding. Stacking them in this Box overlays them on
    // the bitmap.
    Box(modifier = GlanceModifier.fillMaxSize()) {
        // Y-axis labels, vertically centered on their grid lines.
        val axisLabelX = yAxisX - 8f - 15f
        // Example: when viewHeight is 120, topY ≈ 30.5, botY ≈ 93.8 and midY ≈ 62.2. The top label
        // then starts at about 25.0.
        val topY = 0.2545f * viewHeight
        val botY = 0.7818f * viewHeight
        val midY = (topY + botY) / 2f
        val halfLabelHeight = 11f / 2f
        // When viewWidth is 300, axisLabelX is −0.5. The start position −15.5 is then clamped to 0
        // in PositionedTextCentered.
        PositionedTextCentered(
            axisLabelX, (topY - halfLabelHeight).coerceAtLeast(0f), 30f, viewWidth,
            layout.yAxisTop, axisStyle
        )
        PositionedTextCentered(
            axisLabelX, (midY - halfLabelHeight).coerceAtLeast(0f), 30f, viewWidth,
            layout.yAxisMid, axisStyle
        )
        PositionedTextCentered(
            axisLabelX, (botY - halfLabelHeight).coerceAtLeast(0f), 30f, viewWidth,
            layout.yAxisBot, axisStyle
        )

        // Sunrise / sunset labels just above the sun line.
        val sunTop = (sunLineY - 11f - 1f).coerceAtLeast(0f)
        Box(modifier = GlanceModifier.fillMaxSize()) {
            // A sun label is drawn only when both its text and its x fraction are present.
            if (layout.sunriseLabel != null && layout.sunriseXFrac != null) {
                PositionedTextCentered(
                    layout.sunriseXFrac * viewWidth, sunTop, 78f, viewWidth,
                    layout.sunriseLabel, sunStyle
                )
            }
            if (layout.sunsetLabel != null && layout.sunsetXFrac != null) {
                PositionedTextCentered(
                    layout.sunsetXFrac * viewWidth, sunTop, 78f, viewWidth,
                    layout.sunsetLabel, sunStyle
                )
            }
        }

        Box(modifier = GlanceModifier.fillMaxSize()) {
            // At most 10 hour labels are drawn, all on one row at 88.18% of the height.
            for (label in layout.hourLabels.take(10)) {
                PositionedTextCentered(
                    label.xFrac * viewWidth, viewHeight * 0.8818f, 20f, viewWidth,
                    label.text, hourStyle
                )
            }
        }

        // High labels go below their point, low labels above.
        val extremaMinX = yAxisX + 25f
        Box(modifier = GlanceModifier.fillMaxSize()) {
            for (label in layout.extrema.take(10)) {
                // The x position never falls left of yAxisX + 25, so extrema labels stay clear of
                // the y-axis labels.
                val x = (label.xFrac * viewWidth).coerceAtLeast(extremaMinX)
                val y = label.yFrac * viewHeight
                // Example: when y is 50, a high label starts at 62 and a low label starts at 24.
                // Both are clamped so they never go above 0.
                val top = if (label.isHigh) y + 12f else y - 14f - 12f
                PositionedTextCentered(
                    x, top.coerceAtLeast(0f), 50f, viewWidth,
                    label.text, extremaStyle
                )
            }
        }
    }
}

// Column header "TODAY" / "TOMORROW" — 11sp medium-weight all-caps.
// Below: divider.
@Composable
fun ColumnHeader(text: String, context: Context, modifier: GlanceModifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Uppercasing uses the widget's locale from the context, not the JVM default, so casing
        // rules follow that locale.
        val formattedHeader = text.uppercase(localeFromContext(context))
        Text(
            text = formattedHeader,
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium
            )
        )
        Spacer(modifier = GlanceModifier.height(4.dp))
        // 1dp divider
        Box(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 14.dp)
                .background(Color(0xFF0C4967))
        ) {}
        Spacer(modifier = GlanceModifier.height(3.dp))
    }
}

/**
 * With the defaults, the overlay fills its parent and shows the generic unlock message.
 * PremiumTideWidgetContent passes a message specific to the large tide widget.
 */
@Composable
fun LockOverlay(
    context: Context,
    messageRes: Int = R.string.widget_unlock_with_premium,
    modifier: GlanceModifier = GlanceModifier.fillMaxSize()
) {
    Box(
        modifier = modifier.background(Color(0xFF105F87)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                provider = ImageProvider(R.drawable.ic_widget_lock),
                contentDescription = null,
                modifier = GlanceModifier.width(44.dp).height(44.dp)
            )
            Spacer(modifier = GlanceModifier.height(14.dp))
            val lockMessage = context.getString(messageRes)
            Text(
                text = lockMessage,
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

// Places a fixed-width label centered on centerX, kept inside the view.
@Composable
private fun PositionedTextCentered(
    centerX: Float,
    topPx: Float,
    labelWidth: Float,
    viewWidth: Float,
    str: String,
    style: TextStyle
) {
    // The start is kept inside [0, viewWidth − labelWidth]. The upper bound is floored at 0 so
    // coerceIn never gets a max below its min, which would throw. Example: centerX 290, labelWidth
    // 30 and viewWidth 300 give 275, which is clamped to 270.
    val startPx = (centerX - labelWidth / 2f)
        .coerceIn(0f, (viewWidth - labelWidth).coerceAtLeast(0f))
    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .padding(start = startPx.dp, top = topPx.dp)
    ) {
        // The fixed width and maxLines = 1 keep each label to one line of the given width.
        Text(
            text = str,
            modifier = GlanceModifier.width(labelWidth.dp),
            style = style,
            maxLines = 1
        )
    }
}

@Composable
fun PremiumHeader(stationName: String) {
    // This 44dp height is the 44 that PremiumTideWidgetContent subtracts before sizing the chart.
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(44.dp)
            .background(Color(0xFF062534))
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        // Long station names wrap to at most two lines.
        Text(
            text = stationName,
            style = TextStyle(
                color = ColorProvider(Color.White),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            ),
            maxLines = 2
        )
    }
}

@Composable
fun PremiumNowCellPlaceholder(
    color: Color,
    modifier: GlanceModifier
) {
    // The placeholder keeps the coloured cell and its width, so the row looks the same when a tide
    // is missing.
    Box(
        modifier = modifier.background(color),
        contentAlignment = Alignment.Center
    ) {
        Spacer(modifier = GlanceModifier.fillMaxSize())
    }
}

@Composable
fun PremiumTideChartView(
    context: Context,
    tidePayload: TidePayload?,
    sparklinePath: String?,
    viewWidth: Float,
    viewHeight: Float,
    modifier: GlanceModifier
) {
    // Mode 0 is MODE_PRIVATE. When "useMeters" is missing, heights default to feet.
    val prefs = context.getSharedPreferences("widget_shared", 0)
    val useFeet = !prefs.getBoolean("useMeters", false)
    // computeLayout may return null. The overlay is then skipped and only the bitmap is drawn.
    val layout = PremiumTideChartRenderer.computeLayout(context, tidePayload, useFeet)
    val density = context.resources.displayMetrics.density
    // The bitmap is loaded only when the stored path exists. Example: density 2.75 with a 300dp
    // slot gives a target width of 825 px.
    val sparklineBitmap = sparklinePath?.let { path ->
        val file = File(path)
        if (file.exists()) {
            // Decode at the slot width in pixels.
            val targetWidthPx = (density * viewWidth).toInt()
            decodeSampledSparkline(file.absolutePath, targetWidthPx)
        } else {
            null
        }
    }

    Box(
        modifier = modifier.background(Color(0xFF0A405A))
    ) {
        if (sparklineBitmap != null) {
            Image(
                provider = ImageProvider(sparklineBitmap),
                contentDescription = null,
                modifier = GlanceModifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }

        // Labels are drawn only with a layout and a positive size, because their positions are
        // products of these sizes.
        if (layout != null && viewWidth > 0f && viewHeight > 0f) {
            ChartLabelOverlay(layout, viewWidth, viewHeight)
        }
    }
}

// Reusable day-block composable for large widget: today and tomorrow side by side,
// each cell is arrow + time + height.
@Composable
private fun PremiumTideDayBlock(
    tidePayload: TidePayload?,
    context: Context,
    modifier: GlanceModifier
) {
    // Missing payloads or days become empty lists. Each column then shows four blank rows.
    val safeDays = tidePayload?.days.orEmpty()
    val safeDay1Tides = safeDays.getOrNull(0)?.tides.orEmpty()
    val safeDay2Tides = safeDays.getOrNull(1)?.tides.orEmpty()
    val safeTimezone = tidePayload?.timezone
    val prefs = context.getSharedPreferences("widget_shared", 0)
    val useFeet = !prefs.getBoolean("useMeters", false)

    Column(
        modifier = modifier
            .background(Color(0xFF062534))
            .padding(top = 6.dp, bottom = 4.dp)
    ) {
        Row(modifier = GlanceModifier.fillMaxWidth()) {
            ColumnHeader(
                context.getString(R.string.widget_today),
                context,
                GlanceModifier.defaultWeight()
            )
            ColumnHeader(
                context.getString(R.string.widget_tomorrow),
                context,
                GlanceModifier.defaultWeight()
            )
        }
        Row(modifier = GlanceModifier.fillMaxWidth().defaultWeight()) {
            PremiumTideDayColumn(
                tides = safeDay1Tides,
                timezone = safeTimezone,
                context = context,
                useFeet = useFeet,
                modifier = GlanceModifier.fillMaxHeight().defaultWeight()
            )
            Box(
                modifier = GlanceModifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(Color(0xFF0C4967))
            ) {}
            PremiumTideDayColumn(
                tides = safeDay2Tides,
                timezone = safeTimezone,
                context = context,
                useFeet = useFeet,
                modifier = GlanceModifier.fillMaxHeight().defaultWeight()
            )
        }
    }
}

@Composable
private fun PremiumTideDayColumn(
    tides: List<TideEvent>,
    timezone: String?,
    context: Context,
    useFeet: Boolean,
    modifier: GlanceModifier
) {
    Column(modifier = modifier) {
        // At most four events are shown. The padding below relies on this, so 4 − size never goes
        // negative.
        val displayed = tides.take(4)
        displayed.forEach { event ->
            Row(
                modifier = GlanceModifier
                    .fillMaxWidth()
                    .defaultWeight()
                    .padding(horizontal = 18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val arrowRes = if (event.high) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                Image(
                    provider = ImageProvider(arrowRes),
                    contentDescription = null,
                    modifier = GlanceModifier.width(10.dp).height(12.dp)
                )
                val timeText = formatTime(event.timestamp, timezone, context)
                Text(
                    text = timeText,
                    modifier = GlanceModifier.defaultWeight(),
                    style = TextStyle(
                        color = ColorProvider(Color.White),
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    ),
                    maxLines = 1
                )
                val locale = localeFromContext(context)
                var heightText = ""
                // Example: 3.456 ft prints as "3.5'", and 123 cm prints as "1.23m", with the
                // locale's decimal separator. When the value for the chosen unit is null, the text
                // is left empty.
                if (useFeet) {
                    val heightFt = event.heightFt
                    if (heightFt != null) {
                        heightText = String.format(locale, "%.1f'", heightFt.toDouble())
                    }
                } else {
                    val heightCm = event.heightCm
                    if (heightCm != null) {
                        heightText = String.format(locale, "%.2fm", heightCm.toDouble() / 100.0)
                    }
                }
                Text(
                    text = heightText,
                    modifier = GlanceModifier.width(40.dp),
                    style = TextStyle(
                        color = ColorProvider(Color.White),
                        fontSize = 13.sp,
                        textAlign = TextAlign.End
                    ),
                    maxLines = 1
                )
            }
        }
        // Pad to 4 rows so columns line up visually
        repeat(4 - displayed.size) {
            Box(modifier = GlanceModifier.fillMaxWidth().defaultWeight()) {}
        }
    }
}

fun formatTime(
    timestampSec: Long,
    stationTimezone: String?,
    context: Context
): String {
    // Timestamps are in seconds and are scaled to milliseconds. With no station timezone, the time
    // is shown in UTC. TimeZone.getTimeZone falls back to GMT for an unknown ID.
    val date = Date(timestampSec * 1000L)
    val locale = localeFromContext(context)
    val is24Hour = DateFormat.is24HourFormat(context)
    // The skeleton is "Hm" or "hm", following the device's 24-hour setting. getBestDateTimePattern
    // then orders the hour and minute fields for the locale.
    val pattern = DateFormat.getBestDateTimePattern(locale, if (is24Hour) "Hm" else "hm")
    val sdf = SimpleDateFormat(pattern, locale)
    sdf.timeZone = if (stationTimezone != null) {
        TimeZone.getTimeZone(stationTimezone)
    } else {
        TimeZone.getTimeZone("UTC")
    }
    return sdf.format(date)
}

// Phase-to-emoji mapping.
fun moonGlyph(phase: String): String = when (phase) {
    "new_moon" -> "🌑"
    "waxing_crescent" -> "🌒"
    "first_quarter" -> "🌓"
    "waxing_gibbous" -> "🌔"
    "full_moon" -> "🌕"
    "waning_gibbous" -> "🌖"
    "last_quarter" -> "🌗"
    "waning_crescent" -> "🌘"
    else -> "🌙"
}

/**
 * The first decode reads only the bounds. The sample size doubles while half the current width
 * still reaches the target, so the decoded width stays at or above the target. Example: 2000 px
 * with a target of 825 gives sample 2, about 1000 px. A target of 0 or less decodes at full size.
 * If the bounds cannot be read, the result is null.
 */
private fun decodeSampledSparkline(path: String, targetWidthPx: Int): Bitmap? {
    if (targetWidthPx <= 0) return BitmapFactory.decodeFile(path)

    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    if (bounds.outWidth <= 0) return null

    var sampleSize = 1
    while (bounds.outWidth / (sampleSize * 2) >= targetWidthPx) {
        sampleSize *= 2
    }
    val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
    return BitmapFactory.decodeFile(path, options)
}

/**
 * Draws an em dash.
 */
internal val renderDashLabel: @Composable () -> Unit = {
  Text(
    text =
      "\u2014",
    style = TextStyle(color = ColorProvider(Color.White), fontSize = 22.sp),
  )
}

/**
 * Draws nothing.
 */
internal val tideWidgetFirstEmptyContent: @Composable () -> Unit = {}

/**
 * Draws nothing.
 */
internal val tideWidgetSecondEmptyContent: @Composable () -> Unit = {}

/**
 * Draws nothing.
 */
internal val tideWidgetThirdEmptyContent: @Composable () -> Unit = {}
