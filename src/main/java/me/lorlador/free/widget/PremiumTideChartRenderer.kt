/*
 * Draws one day of tide data into a fixed 1280x380 ARGB bitmap, saves it as a PNG in a cache
 * subdirectory, and returns the absolute path, or null when there is no usable day or the save
 * fails. Both render entry points pick one day with pickDay. They shade the daylight span, draw
 * sunrise and sunset lines, and stroke the piecewise-cubic tide curve twice: a wide halo first,
 * then the core line on top. They then mark each extremum with a dot. renderWithLabels also draws
 * the text that computeLayout places, using fractions of the full bitmap width and height derived
 * from the same public fraction constants that frame the curve. Each call creates its own bitmap,
 * and saveBitmap recycles it after writing.
 */
package me.lorlador.free.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.format.DateFormat
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Holds no mutable state; every paint, path and bitmap is created inside the call that uses it.
 */
object PremiumTideChartRenderer {

    /**
     * Fixed output size; every fraction constant below is multiplied by these, whatever the
     * caller's display size.
     */
    private const val DEFAULT_WIDTH_PX = 1280
    private const val DEFAULT_HEIGHT_PX = 380

    /**
     * The curve box in fractions of the bitmap: left 0.075*1280 = 96 px, right 0.985*1280 = 1260.8
     * px, top 0.2545*380 ≈ 96.7 px, bottom 0.7818*380 ≈ 297.1 px. computeLayout uses the same
     * values, so changing one moves the curve and its labels together.
     */
    const val CURVE_LEFT_X_FRAC = 0.075f
    const val CURVE_RIGHT_X_FRAC = 0.985f
    const val CURVE_TOP_Y_FRAC = 0.2545f
    const val CURVE_BOTTOM_Y_FRAC = 0.7818f

    const val SOLAR_BAND_TOP_Y_FRAC = 0f
    /**
     * Bottom edge of the solar label band, 0.1545*380 ≈ 58.7 px; the daylight overlay starts here.
     */
    const val SOLAR_BAND_BOTTOM_Y_FRAC = 0.1545f

    /**
     * Top edge of the x-axis band, 0.8818*380 ≈ 335.1 px; the daylight overlay ends here.
     */
    const val X_AXIS_BAND_TOP_Y_FRAC = 0.8818f
    const val X_AXIS_BAND_BOTTOM_Y_FRAC = 1.0f
    const val X_AXIS_INSET_X_FRAC = 0.0108f

    /**
     * Default name for render; repeated calls overwrite the same cached file.
     */
    private const val OUT_FILE = "premium_tide_chart.png"

    /**
     * These three sizes are in layout units and pass through px before use, e.g. 2.5 becomes about
     * 4.32 px.
     */
    private const val CURVE_STROKE_WIDTH_PX = 2.5f
    private const val CURVE_HALO_STROKE_WIDTH_PX = 4f
    private const val EXTREMA_DOT_RADIUS_PX = 4f

    private val bgColor = Color.parseColor("#0a405a")
    private val curveColor = Color.parseColor("#b8ecf2")
    /**
     * Alpha 178 of 255 is about 70% opaque; the curve halo, the dot outlines and the label shadow
     * all use this same dark tone.
     */
    private val curveHaloColor = Color.argb(178, 6, 37, 52)
    /**
     * Alpha 51 of 255 is 20% opaque, so the daylight shading only tints the background.
     */
    private val daytimeOverlayColor = Color.argb(51, 6, 37, 52)
    private val solarLineColor = Color.argb(89, 255, 215, 0)
    private val extremaDotFill = Color.WHITE

    private val solarLabelColor = Color.parseColor("#FFD700")
    private val xAxisLabelColor = Color.parseColor("#7795A8")
    private val labelTextColor = Color.WHITE
    private val labelShadowColor = Color.argb(178, 6, 37, 52)

    // Converts layout units to bitmap pixels.
    private fun px(dp: Float): Float = dp * 1.7272727f

    /**
     * Draws the chart without text and returns the saved file path from saveBitmap, or null.
     */
    fun render(
        context: Context,
        payload: PremiumDataFetcher.TidePayload?,
        unitsFt: Boolean,
        outFileName: String = OUT_FILE
    ): String? {
        // A null payload and a payload that pickDay rejects both end the call before any bitmap is
        // allocated.
        val day = payload?.let { pickDay(it) } ?: return null
        val width = DEFAULT_WIDTH_PX
        val height = DEFAULT_HEIGHT_PX

        // The bitmap passes to saveBitmap, which recycles it on every path, so it must not be used
        // after that call.
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)

        canvas.drawColor(bgColor)

        val curveLeft = CURVE_LEFT_X_FRAC * width
        val curveRight = CURVE_RIGHT_X_FRAC * width
        val curveTop = CURVE_TOP_Y_FRAC * height
        // With the default size, curveW = 1260.8 - 96 = 1164.8 px.
        val curveW = curveRight - curveLeft

        // Daylight overlay and solar lines span the area between the solar band and the x-axis band.
        val bandTop = SOLAR_BAND_BOTTOM_Y_FRAC * height
        val bandBottom = X_AXIS_BAND_TOP_Y_FRAC * height

        // Clamps through timeFraction, so any timestamp lands between curveLeft and curveRight;
        // midday of the block gives 96 + 0.5*1164.8 = 678.4.
        fun timeFracToX(timestampSec: Long): Float {
            val frac = timeFraction(timestampSec, day)
            return (curveLeft + frac * curveW)
        }

        // Only the first rising event in list order that falls inside the day bounds counts;
        // events outside the bounds are ignored.
        val sunriseTs = day.solarEvents
            .firstOrNull { it.rise && it.timestamp >= day.dayStart && it.timestamp <= day.dayEnd }
            ?.timestamp
        val sunsetTs = day.solarEvents
            .firstOrNull { !it.rise && it.timestamp >= day.dayStart && it.timestamp <= day.dayEnd }
            ?.timestamp
        val sunriseX = sunriseTs?.let { timeFracToX(it) }
        val sunsetX = sunsetTs?.let { timeFracToX(it) }

        // Shading needs both events with sunset to the right of sunrise; with only one event there
        // is no shading, but that event's line is still drawn below.
        if (sunriseX != null && sunsetX != null && sunsetX > sunriseX) {
            val overlayPaint = Paint().apply {
                color = daytimeOverlayColor
                isAntiAlias = false
            }
            canvas.drawRect(sunriseX, bandTop, sunsetX, bandBottom, overlayPaint)
        }

        val solarLinePaint = Paint().apply {
            color = solarLineColor
            isAntiAlias = false
            strokeWidth = px(1f)
        }
        sunriseX?.let {
            canvas.drawLine(it, bandTop, it, bandBottom, solarLinePaint)
        }
        sunsetX?.let {
            canvas.drawLine(it, bandTop, it, bandBottom, solarLinePaint)
        }

        val tidePath = Path()
        // pickDay guarantees dayEnd > dayStart, so this divisor is never zero.
        val dayDuration = (day.dayEnd - day.dayStart).toDouble()
        // pickDay already rejects yMax <= yMin; the floor keeps the divisions below finite
        // regardless.
        val heightRange = (day.yMax - day.yMin).coerceAtLeast(0.001)

        // Each segment is a cubic in normalized time; its end slopes give the Bezier control points.
        var firstPoint = true
        for (seg in day.segments) {
            // Unlike timeFraction, these positions are not clamped, so a segment extending past
            // the day bounds draws outside the curve box.
            val x0 = ((seg.t0 - day.dayStart) / dayDuration)
            val x1 = ((seg.t1 - day.dayStart) / dayDuration)
            val h0 = seg.d
            // The segment is h(u) = a*u^3 + b*u^2 + c*u + d for u from 0 to 1, so h(0) = d and
            // h(1) = a+b+c+d; its slopes at the ends are c and 3a+2b+c.
            val h1 = seg.a + seg.b + seg.c + seg.d
            // Heights flip so that yMax maps to 0 (curveTop) and yMin maps to 1 (curveBottom); the
            // slope terms are negated for the same reason.
            val y0 = (1.0 - (h0 - day.yMin) / heightRange)
            val y1 = (1.0 - (h1 - day.yMin) / heightRange)
            val cp1x = x0 + (x1 - x0) / 3.0
            // Example with a = b = 0, c = 30, d = 100, yMin = 0, yMax = 200: y0 = 0.5, cp1y =
            // 0.45, cp2y = 0.40, y1 = 0.35, evenly spaced, so a linear segment draws as a straight
            // line.
            val cp1y = y0 + (-seg.c / heightRange) / 3.0
            val cp2x = x1 - (x1 - x0) / 3.0
            val cp2y = y1 - (-(seg.c + 2 * seg.b + 3 * seg.a) / heightRange) / 3.0

            val sx = curveLeft + (x0 * curveW).toFloat()
            // curveH(380) = 0.5273*380 ≈ 200.4 px of vertical room.
            val sy = curveTop + (y0 * curveH(height)).toFloat()
            val ex = curveLeft + (x1 * curveW).toFloat()
            val ey = curveTop + (y1 * curveH(height)).toFloat()
            val c1x = curveLeft + (cp1x * curveW).toFloat()
            val c1y = curveTop + (cp1y * curveH(height)).toFloat()
            val c2x = curveLeft + (cp2x * curveW).toFloat()
            val c2y = curveTop + (cp2y * curveH(height)).toFloat()

            // Only the first segment moves the pen, and every later cubic starts from the previous
            // end point, so segments are expected in time order with matching ends; a gap between
            // segments is joined, not broken.
            if (firstPoint) {
                tidePath.moveTo(sx, sy)
                firstPoint = false
            }

            tidePath.cubicTo(c1x, c1y, c2x, c2y, ex, ey)
        }

        val haloPaint = Paint().apply {
            color = curveHaloColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = px(CURVE_HALO_STROKE_WIDTH_PX)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        // The halo is stroked before the narrower core (about 6.9 px against 4.3 px), leaving
        // roughly 1.3 px of dark edge on each side; reversing the order would hide the core.
        canvas.drawPath(tidePath, haloPaint)

        val curvePaint = Paint().apply {
            color = curveColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = px(CURVE_STROKE_WIDTH_PX)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        canvas.drawPath(tidePath, curvePaint)

        val dotPaint = Paint().apply {
            color = extremaDotFill
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        // Drawn after the fill with the same radius, so the dark ring sits on the edge of each
        // white dot.
        val dotHaloPaint = Paint().apply {
            color = curveHaloColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = px(1f)
        }

        val dotRadius = px(EXTREMA_DOT_RADIUS_PX)

        for (ext in day.extrema) {
            // Extrema outside the day are skipped, not clamped to the edge.
            if (ext.timestamp < day.dayStart || ext.timestamp > day.dayEnd) continue
            val xFrac = timeFraction(ext.timestamp, day)
            val yFrac = 1.0 - (ext.height - day.yMin) / heightRange
            val cx = (curveLeft + (xFrac * curveW)).toFloat()
            val cy = curveTop + (yFrac * curveH(height)).toFloat()
            canvas.drawCircle(cx, cy, dotRadius, dotPaint)
            canvas.drawCircle(cx, cy, dotRadius, dotHaloPaint)
        }

        return saveBitmap(context, bmp, outFileName)
    }

    /**
     * Repeats render's drawing step for step, then draws the text from computeLayout on top.
     */
    fun renderWithLabels(
        context: Context,
        payload: PremiumDataFetcher.TidePayload?,
        unitsFt: Boolean = true,
        outFileName: String = "premium_tide_chart_preview.png"
    ): String? {
        val day = payload?.let { pickDay(it) } ?: return null
        // computeLayout runs its own pickDay and returns null under the same conditions, which
        // also cancels the render.
        val layout = computeLayout(context, payload, unitsFt) ?: return null
        val width = DEFAULT_WIDTH_PX
        val height = DEFAULT_HEIGHT_PX

        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)

        canvas.drawColor(bgColor)

        val curveLeft = CURVE_LEFT_X_FRAC * width
        val curveRight = CURVE_RIGHT_X_FRAC * width
        val curveTop = CURVE_TOP_Y_FRAC * height
        val curveBottom = CURVE_BOTTOM_Y_FRAC * height
        val curveW = curveRight - curveLeft

        // Daylight overlay and solar lines span the area between the solar band and the x-axis band.
        val bandTop = SOLAR_BAND_BOTTOM_Y_FRAC * height
        val bandBottom = X_AXIS_BAND_TOP_Y_FRAC * height

        fun timeFracToX(timestampSec: Long): Float {
            val frac = timeFraction(timestampSec, day)
            return (curveLeft + frac * curveW)
        }

        val sunriseTs = day.solarEvents
            .firstOrNull { it.rise && it.timestamp >= day.dayStart && it.timestamp <= day.dayEnd }
            ?.timestamp
        val sunsetTs = day.solarEvents
            .firstOrNull { !it.rise && it.timestamp >= day.dayStart && it.timestamp <= day.dayEnd }
            ?.timestamp
        val sunriseX = sunriseTs?.let { timeFracToX(it) }
        val sunsetX = sunsetTs?.let { timeFracToX(it) }

        if (sunriseX != null && sunsetX != null && sunsetX > sunriseX) {
            val overlayPaint = Paint().apply {
                color = daytimeOverlayColor
                isAntiAlias = false
            }
            canvas.drawRect(sunriseX, bandTop, sunsetX, bandBottom, overlayPaint)
        }

        val solarLinePaint = Paint().apply {
            color = solarLineColor
            isAntiAlias = false
            strokeWidth = px(1f)
        }
        sunriseX?.let {
            canvas.drawLine(it, bandTop, it, bandBottom, solarLinePaint)
        }
        sunsetX?.let {
            canvas.drawLine(it, bandTop, it, bandBottom, solarLinePaint)
        }

        val tidePath = Path()
        val dayDuration = (day.dayEnd - day.dayStart).toDouble()
        val heightRange = (day.yMax - day.yMin).coerceAtLeast(0.001)

        // Each segment is a cubic in normalized time; its end slopes give the Bezier control points.
        var firstPoint = true
        for (seg in day.segments) {
            val x0 = (seg.t0 - day.dayStart).toDouble() / dayDuration
            val x1 = (seg.t1 - day.dayStart).toDouble() / dayDuration
            val h0 = seg.d
            val h1 = seg.a + seg.b + seg.c + seg.d
            val y0 = (1.0 - (h0 - day.yMin) / heightRange)
            val y1 = (1.0 - (h1 - day.yMin) / heightRange)
            val cp1x = x0 + (x1 - x0) / 3.0
            val cp1y = y0 + (-seg.c / heightRange) / 3.0
            val cp2x = x1 - (x1 - x0) / 3.0
            val cp2y = y1 - (-(seg.c + 2 * seg.b + 3 * seg.a) / heightRange) / 3.0

            val sx = curveLeft + (x0 * curveW).toFloat()
            val sy = curveTop + (y0 * curveH(height)).toFloat()
            val ex = curveLeft + (x1 * curveW).toFloat()
            val ey = curveTop + (y1 * curveH(height)).toFloat()
            val c1x = curveLeft + (cp1x * curveW).toFloat()
            val c1y = curveTop + (cp1y * curveH(height)).toFloat()
            val c2x = curveLeft + (cp2x * curveW).toFloat()
            val c2y = curveTop + (cp2y * curveH(height)).toFloat()

            if (firstPoint) {
                tidePath.moveTo(sx, sy)
                firstPoint = false
            }

            tidePath.cubicTo(c1x, c1y, c2x, c2y, ex, ey)
        }

        val haloPaint = Paint().apply {
            color = curveHaloColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = px(CURVE_HALO_STROKE_WIDTH_PX)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        canvas.drawPath(tidePath, haloPaint)

        val curvePaint = Paint().apply {
            color = curveColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = px(CURVE_STROKE_WIDTH_PX)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        canvas.drawPath(tidePath, curvePaint)

        val dotPaint = Paint().apply {
            color = extremaDotFill
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        val dotHaloPaint = Paint().apply {
            color = curveHaloColor
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = px(1f)
        }

        val dotRadius = px(EXTREMA_DOT_RADIUS_PX)

        for (ext in day.extrema) {
            if (ext.timestamp < day.dayStart || ext.timestamp > day.dayEnd) continue
            val xFrac = timeFraction(ext.timestamp, day)
            val yFrac = 1.0 - (ext.height - day.yMin) / heightRange
            val cx = (curveLeft + xFrac * curveW).toFloat()
            val cy = curveTop + (yFrac * curveH(height)).toFloat()
            canvas.drawCircle(cx, cy, dotRadius, dotPaint)
            canvas.drawCircle(cx, cy, dotRadius, dotHaloPaint)
        }

        val yAxisPaint = Paint().apply {
            color = labelTextColor
            isAntiAlias = true
            // Text sizes are in layout units; 32 becomes about 55.3 px.
            textSize = px(32f)
            textAlign = Paint.Align.RIGHT
            typeface = android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.BOLD)
        }
        val solarLabelPaint = Paint().apply {
            color = solarLabelColor
            isAntiAlias = true
            textSize = px(36f)
            textAlign = Paint.Align.CENTER
            typeface = android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.BOLD)
        }
        val xAxisPaint = Paint().apply {
            color = xAxisLabelColor
            isAntiAlias = true
            textSize = px(30f)
            textAlign = Paint.Align.CENTER
            typeface = android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.BOLD)
        }
        val extremaLabelPaint = Paint().apply {
            color = labelTextColor
            isAntiAlias = true
            textSize = px(34f)
            textAlign = Paint.Align.CENTER
            typeface = android.graphics.Typeface.create("sans-serif", android.graphics.Typeface.BOLD)
            setShadowLayer(px(4f), 0f, px(2f), labelShadowColor)
        }

        // Vertically center the y-axis labels on their grid lines.
        val yAxisX = curveLeft - px(6f)
        // Ascent is negative, so subtracting half of ascent+descent moves the baseline down until
        // the glyphs are centered on the line. The top, middle and bottom labels line up with
        // yMax, the midpoint and yMin, which the curve maps to curveTop and curveBottom. The text
        // is right-aligned to end px(6) ≈ 10.4 px left of the curve.
        canvas.drawText(layout.yAxisTop, yAxisX, curveTop - yAxisPaint.fontMetrics.let { it.ascent + it.descent } / 2, yAxisPaint)
        canvas.drawText(layout.yAxisMid, yAxisX, (curveTop + curveBottom) / 2f - yAxisPaint.fontMetrics.let { it.ascent + it.descent } / 2, yAxisPaint)
        canvas.drawText(layout.yAxisBot, yAxisX, curveBottom - yAxisPaint.fontMetrics.let { it.ascent + it.descent } / 2, yAxisPaint)

        // A fixed baseline of px(40) ≈ 69.1 px for both solar labels.
        val solarY = px(36f) + px(4f)
        // computeLayout derives each label and its position from the same timestamp, so both are
        // either present or null together.
        layout.sunriseLabel?.let { text ->
            layout.sunriseXFrac?.let { xf ->
                canvas.drawText(text, (xf * width).toFloat(), solarY, solarLabelPaint)
            }
        }
        layout.sunsetLabel?.let { text ->
            layout.sunsetXFrac?.let { xf ->
                canvas.drawText(text, (xf * width).toFloat(), solarY, solarLabelPaint)
            }
        }

        // Baseline 380 - px(14) ≈ 355.8 px, inside the x-axis band.
        val xAxisY = height - px(14f)
        for (hl in layout.hourLabels) {
            canvas.drawText(hl.text, (hl.xFrac * width).toFloat(), xAxisY, xAxisPaint)
        }

        for (el in layout.extrema) {
            val ex = (el.xFrac * width).toFloat()
            val ey = (el.yFrac * height).toFloat()
            // A high, which sits near the top of the curve box, gets its label px(32) ≈ 55.3 px
            // below the dot; a low, near the bottom, gets it px(18) ≈ 31.1 px above.
            val labelOffsetY = if (el.isHigh) ey + px(32f) else ey - px(18f)
            canvas.drawText(el.text, ex, labelOffsetY, extremaLabelPaint)
        }

        return saveBitmap(context, bmp, outFileName)
    }

    /**
     * Height of the curve box in pixels: (0.7818 - 0.2545)*380 ≈ 200.4.
     */
    private fun curveH(height: Int): Float = (CURVE_BOTTOM_Y_FRAC - CURVE_TOP_Y_FRAC) * height

    /**
     * Writes into the premium_widget_sparklines directory under the app cache dir and returns the
     * absolute path only when compress reports success. Any exception, including a failure to
     * create the directory, surfaces when the file is opened and yields null. The finally block
     * recycles the bitmap in every case.
     */
    private fun saveBitmap(context: Context, bmp: Bitmap, outFileName: String): String? {
        return try {
            val dir = File(context.cacheDir, "premium_widget_sparklines")
            if (!dir.exists()) dir.mkdirs()
            val out = File(dir, outFileName)
            if (out.outputStream().use { os -> bmp.compress(Bitmap.CompressFormat.PNG, 100, os) }) out.absolutePath else null
        } catch (_: Exception) {
            null
        } finally {
            bmp.recycle()
        }
    }

    /**
     * Prefers a block with valid bounds that contains the current time in epoch seconds; if none
     * does, it takes the first block with segments. The chosen block is then checked once, with no
     * further fallback. A block that contains now but has no segments makes this return null, even
     * if a later block has segments.
     */
    private fun pickDay(payload: PremiumDataFetcher.TidePayload): PremiumDataFetcher.DayBlock? {
        val now = System.currentTimeMillis() / 1000L
        val day = payload.days.firstOrNull { d ->
            d.dayStart > 0L && d.dayEnd > d.dayStart &&
                d.dayStart <= now && now <= d.dayEnd
        } ?: payload.days.firstOrNull { it.segments.isNotEmpty() }
        return if (day != null && day.segments.isNotEmpty() && day.dayEnd > day.dayStart &&
            !(day.yMax <= day.yMin)
        ) day else null
    }

    /**
     * Returns the position of a timestamp within the day as 0 to 1, e.g. 21600 s into a day of
     * 86400 s gives 0.25. Earlier times give 0 and later times give 1. The span floor of 1 s
     * avoids division by zero.
     */
    private fun timeFraction(timestampSec: Long, day: PremiumDataFetcher.DayBlock): Float {
        val span = (day.dayEnd - day.dayStart).coerceAtLeast(1L).toFloat()
        return ((timestampSec - day.dayStart).coerceAtLeast(0L) / span).coerceIn(0f, 1f)
    }

    /**
     * xFrac is a fraction of the full bitmap width, already shifted into the curve's horizontal
     * range.
     */
    data class HourLabel(val text: String, val xFrac: Float)

    /**
     * xFrac and yFrac are fractions of the full bitmap width and height; the drawing code offsets
     * the text vertically from this point according to isHigh.
     */
    data class ExtremaLabel(
        val text: String,
        val xFrac: Float,
        val yFrac: Float,
        val isHigh: Boolean
    )

    /**
     * Ready-made strings and bitmap fractions for the labelled chart; each sunrise or sunset label
     * is null exactly when its position is null.
     */
    data class ChartLayout(
        val yAxisTop: String,
        val yAxisMid: String,
        val yAxisBot: String,
        val sunriseLabel: String?,
        val sunriseXFrac: Float?,
        val sunsetLabel: String?,
        val sunsetXFrac: Float?,
        val hourLabels: List<HourLabel>,
        val extrema: List<ExtremaLabel>
    )

    /**
     * Public and free of drawing, so label text and positions can be computed without rendering;
     * returns null when pickDay finds no usable day.
     */
    fun computeLayout(
        context: Context,
        payload: PremiumDataFetcher.TidePayload?,
        unitsFt: Boolean
    ): ChartLayout? {
        if (payload == null) return null
        val day = pickDay(payload) ?: return null

        fun localeCompat(): java.util.Locale = localeFromContext(context)

        val heightRange = (day.yMax - day.yMin).coerceAtLeast(0.001)

        /**
         * Maps a time into the curve's horizontal span: midday gives 0.5*0.91 + 0.075 = 0.53, and
         * 0.53*1280 = 678.4, the same pixel as timeFracToX.
         */
        fun toX(t: Long): Float = timeFraction(t, day) * (CURVE_RIGHT_X_FRAC - CURVE_LEFT_X_FRAC) + CURVE_LEFT_X_FRAC

        val sunriseTs = day.solarEvents
            .firstOrNull { it.rise && it.timestamp >= day.dayStart && it.timestamp <= day.dayEnd }
            ?.timestamp
        val sunsetTs = day.solarEvents
            .firstOrNull { !it.rise && it.timestamp >= day.dayStart && it.timestamp <= day.dayEnd }
            ?.timestamp

        val sunriseXFrac = sunriseTs?.let { toX(it) }
        val sunsetXFrac = sunsetTs?.let { toX(it) }

        /**
         * Sunrise and sunset labels share their prefix and time and differ only in the final
         * character.
         */
        val sunriseLabel = sunriseTs?.let {
            "\u2600 ${formatTime(it, payload.timezone, context)} \u2191"
        }
        val sunsetLabel = sunsetTs?.let {
            "\u2600 ${formatTime(it, payload.timezone, context)} \u2193"
        }

        val extremaLabels = mutableListOf<ExtremaLabel>()
        for (ext in day.extrema) {
            if (ext.timestamp < day.dayStart || ext.timestamp > day.dayEnd) continue
            val xFrac = timeFraction(ext.timestamp, day) * (CURVE_RIGHT_X_FRAC - CURVE_LEFT_X_FRAC) + CURVE_LEFT_X_FRAC
            // Same vertical mapping as the curve: height yMax gives 0.2545 and yMin gives 0.7818.
            val yFrac = (1.0 - (ext.height - day.yMin) / heightRange).toFloat() * (CURVE_BOTTOM_Y_FRAC - CURVE_TOP_Y_FRAC) + CURVE_TOP_Y_FRAC
            val text = formatTimeNoAmPm(ext.timestamp, payload.timezone, context)
            // Any kind starting with "H" counts as a high; every other kind, including an empty
            // one, counts as a low.
            extremaLabels.add(ExtremaLabel(text, xFrac, yFrac.toFloat(), ext.kind.startsWith("H")))
        }

        /**
         * A null zone falls back to UTC; java.util.TimeZone returns GMT for an unknown ID.
         */
        val tz = java.util.TimeZone.getTimeZone(payload.timezone ?: "UTC")
        /**
         * At 15:00 this prints "15" on a 24-hour device and "3" otherwise.
         */
        val hourFormat = if (DateFormat.is24HourFormat(context)) "HH" else "h"
        val locale = localeCompat()
        val hourSdf = java.text.SimpleDateFormat(hourFormat, locale).apply {
            timeZone = tz
        }
        /**
         * Moves back to local midnight, in the station zone, of the date that contains dayStart.
         */
        val cal = java.util.Calendar.getInstance(tz).apply {
            timeInMillis = day.dayStart * 1000L
            set(java.util.Calendar.HOUR_OF_DAY, 0)
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
            set(java.util.Calendar.MILLISECOND, 0)
        }
        val midnightMs = cal.timeInMillis
        val hourLabels = mutableListOf<HourLabel>()
        /**
         * Candidate ticks every three hours; only those inside the inclusive day bounds are kept.
         * A block running from local midnight for 86400 s keeps all nine, including the 24 h tick
         * at dayEnd.
         */
        for (h in intArrayOf(0, 3, 6, 9, 12, 15, 18, 21, 24)) {
            val ts = midnightMs + h * 3_600_000L
            val tsSec = ts / 1000L
            if (tsSec in day.dayStart..day.dayEnd) {
                val xf = timeFraction(tsSec, day) *
                    (CURVE_RIGHT_X_FRAC - CURVE_LEFT_X_FRAC) + CURVE_LEFT_X_FRAC
                hourLabels.add(HourLabel(hourSdf.format(java.util.Date(ts)), xf))
            }
        }

        /**
         * The axis shows the block's own extremes and their arithmetic mean, not rounded grid
         * values.
         */
        val yTop = formatHeight(day.yMax, unitsFt, context)
        val yMid = formatHeight((day.yMax + day.yMin) / 2.0, unitsFt, context)
        val yBot = formatHeight(day.yMin, unitsFt, context)

        return ChartLayout(
            yAxisTop = yTop,
            yAxisMid = yMid,
            yAxisBot = yBot,
            sunriseLabel = sunriseLabel,
            sunriseXFrac = sunriseXFrac,
            sunsetLabel = sunsetLabel,
            sunsetXFrac = sunsetXFrac,
            hourLabels = hourLabels,
            extrema = extremaLabels
        )
    }

    /**
     * Input is in centimetres: 150 becomes 150*0.0328084 ≈ 4.92, printed as "4.9'", or 150/100
     * printed as "1.5m". The decimal separator follows the locale.
     */
    private fun formatHeight(heightCm: Double, unitsFt: Boolean, context: Context): String {
        val locale = localeFromContext(context)
        return if (unitsFt) {
            val ft = heightCm * 0.0328084
            String.format(locale, "%.1f'", ft)
        } else {
            val m = heightCm / 100.0
            String.format(locale, "%.1fm", m)
        }
    }

    /**
     * Uses the locale's preferred arrangement of hours and minutes for the device's 12- or 24-hour
     * setting, in the station zone or UTC when none is given.
     */
    private fun formatTime(timestampSec: Long, stationTimezone: String?, context: Context): String {
        val locale = localeFromContext(context)
        val is24 = DateFormat.is24HourFormat(context)
        val pattern = DateFormat.getBestDateTimePattern(locale, if (is24) "Hm" else "hm")
        val sdf = SimpleDateFormat(pattern, locale).apply {
            timeZone = if (stationTimezone != null) TimeZone.getTimeZone(stationTimezone) else TimeZone.getTimeZone("UTC")
        }
        return sdf.format(Date(timestampSec * 1000L))
    }

    /**
     * On 24-hour devices this returns the same text as formatTime.
     */
    private fun formatTimeNoAmPm(timestampSec: Long, stationTimezone: String?, context: Context): String {
        val locale = localeFromContext(context)
        if (DateFormat.is24HourFormat(context)) {
            return formatTime(timestampSec, stationTimezone, context)
        }
        // Strip the AM/PM marker and collapse the leftover spaces.
        var pattern = DateFormat.getBestDateTimePattern(locale, "hm")
            .replace("a", "")
        // Removing the marker can leave a double space, e.g. in "h:mm a" or "a h:mm"; collapsing
        // the spaces and then trimming yields "h:mm".
        while (pattern.contains("  ")) {
            pattern = pattern.replace("  ", " ")
        }
        val sdf = SimpleDateFormat(pattern.trim(), locale).apply {
            timeZone = if (stationTimezone != null) TimeZone.getTimeZone(stationTimezone) else TimeZone.getTimeZone("UTC")
        }
        return sdf.format(Date(timestampSec * 1000L))
    }
}
