/*
 * Builds the Wear OS tile layouts for a tide tile, a current tile and an empty state, plus the
 * image resources and timeline entries they need. A caller first gets screen parameters from
 * buildDeviceParams, formats the display strings with formatTime, degreesToCompass and
 * shouldShowTimezone, and picks image IDs with degreesToDirectionResourceId or the RES_ARROW
 * constants. It then passes everything to buildTideLayout, buildCurrentLayout or buildEmptyLayout.
 * Each of these places centered text in an EdgeContentLayout, optionally rings it with a progress
 * indicator, and wraps the result in a full-screen clickable box for timelineEntry. Image IDs used
 * in a layout only render if the tile's Resources builder was filled by the matching
 * buildTideResources or buildCurrentResources lambda.
 */
package me.lorlador.free.wear.tile

import android.content.Context
import android.text.format.DateFormat
import androidx.wear.protolayout.ColorBuilders.ColorProp
import androidx.wear.protolayout.DeviceParametersBuilders
import androidx.wear.protolayout.DimensionBuilders
import androidx.wear.protolayout.LayoutElementBuilders
import androidx.wear.protolayout.LayoutElementBuilders.Box
import androidx.wear.protolayout.LayoutElementBuilders.Column
import androidx.wear.protolayout.LayoutElementBuilders.Layout
import androidx.wear.protolayout.LayoutElementBuilders.LayoutElement
import androidx.wear.protolayout.LayoutElementBuilders.Row
import androidx.wear.protolayout.ModifiersBuilders.Clickable
import androidx.wear.protolayout.ModifiersBuilders.Modifiers
import androidx.wear.protolayout.ResourceBuilders
import androidx.wear.protolayout.TimelineBuilders.TimeInterval
import androidx.wear.protolayout.TimelineBuilders.TimelineEntry
import androidx.wear.protolayout.material.CircularProgressIndicator
import androidx.wear.protolayout.material.ProgressIndicatorColors
import androidx.wear.protolayout.material.Text
import androidx.wear.protolayout.material.Typography
import androidx.wear.protolayout.material.layouts.EdgeContentLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import me.lorlador.free.wear.R

/**
 * Shared layout-building logic for Tide/Current tiles and the static empty state.
 * Progress rings use [CircularProgressIndicator] as edge content, with text
 * centered as content inside the ring.
 */
object TileLayoutHelper {

    // Image resource IDs for the tide arrows
    const val RES_ARROW_UP = "arrow_up"
    /**
     * Both IDs are registered by buildTideResources, and a caller passes one of them as
     * arrowResourceId to buildTideLayout.
     */
    const val RES_ARROW_DOWN = "arrow_down"

    // Text color and ring/track colors for the tide and current tiles.
    private val COLOR_WHITE = android.graphics.Color.WHITE
    /**
     * Each ring color is paired with a darker track color of the same hue: the ring draws the
     * filled fraction of progress and the track draws the remainder.
     */
    val COLOR_TIDE_RING = android.graphics.Color.argb(255, 16, 95, 135)
    private val COLOR_TIDE_TRACK = android.graphics.Color.argb(255, 10, 48, 68)
    val COLOR_CURRENT_RING = android.graphics.Color.argb(255, 21, 127, 180)
    private val COLOR_CURRENT_TRACK = android.graphics.Color.argb(255, 11, 64, 96)

    /**
     * Converts a compass bearing in degrees to one of 16 direction resource IDs.
     */
    fun degreesToDirectionResourceId(degrees: Double): String {
        // Kotlin's % keeps the sign of the dividend, so adding 360 and taking % 360 again folds
        // any input into [0, 360). For example, -30 gives -30, then 330, then 330, and 370 gives
        // 10, then 370, then 10. A NaN input fails every comparison below and lands in the else
        // branch.
        val d = ((degrees % 360) + 360) % 360
        return when {
            // The circle is split into 16 sectors of 22.5 degrees, each centered on its direction,
            // so the boundaries sit at ±11.25 around every point. North wraps around 0, which is
            // why it needs two tests. For example, 100 is below 101.25, so it gives "e", returned
            // as "dir_e".
            d < 11.25 || d >= 348.75 -> "n"
            d < 33.75 -> "nne"
            d < 56.25 -> "ne"
            d < 78.75 -> "ene"
            d < 101.25 -> "e"
            d < 123.75 -> "ese"
            d < 146.25 -> "se"
            d < 168.75 -> "sse"
            d < 191.25 -> "s"
            d < 213.75 -> "ssw"
            d < 236.25 -> "sw"
            d < 258.75 -> "wsw"
            d < 281.25 -> "w"
            d < 303.75 -> "wnw"
            d < 326.25 -> "nw"
            else -> "nnw"
        }.let { "dir_$it" }
    }

    /** Maps direction suffix -> drawable resource ID (16 arrows). */
    private val DIRECTION_ARROW_MAP = mapOf(
        "n" to R.drawable.ic_complication_arrow_n,
        "nne" to R.drawable.ic_complication_arrow_nne,
        "ne" to R.drawable.ic_complication_arrow_ne,
        "ene" to R.drawable.ic_complication_arrow_ene,
        "e" to R.drawable.ic_complication_arrow_e,
        "ese" to R.drawable.ic_complication_arrow_ese,
        "se" to R.drawable.ic_complication_arrow_se,
        "sse" to R.drawable.ic_complication_arrow_sse,
        "s" to R.drawable.ic_complication_arrow_s,
        "ssw" to R.drawable.ic_complication_arrow_ssw,
        "sw" to R.drawable.ic_complication_arrow_sw,
        "wsw" to R.drawable.ic_complication_arrow_wsw,
        "w" to R.drawable.ic_complication_arrow_w,
        "wnw" to R.drawable.ic_complication_arrow_wnw,
        "nw" to R.drawable.ic_complication_arrow_nw,
        "nnw" to R.drawable.ic_complication_arrow_nnw,
    )

    /**
     * Build tile resources from the 16 compass direction drawables.
     */
    fun buildCurrentResources(): (ResourceBuilders.Resources.Builder) -> Unit = {
        for ((dirSuffix, drawableRes) in DIRECTION_ARROW_MAP) {
            // Registers each key as "dir_" plus the suffix, the same form
            // degreesToDirectionResourceId returns, so all 16 of its outputs resolve to a
            // drawable.
            it.addIdToImageMapping("dir_$dirSuffix", androidImageResource(drawableRes))
        }
    }

    /**
     * Build tile resources from the up/down arrow drawables.
     */
    fun buildTideResources(): (ResourceBuilders.Resources.Builder) -> Unit = {
        it.addIdToImageMapping(RES_ARROW_UP, androidImageResource(R.drawable.ic_arrow_up))
        it.addIdToImageMapping(RES_ARROW_DOWN, androidImageResource(R.drawable.ic_arrow_down))
    }

    /**
     * Wraps a drawable resource ID in an ImageResource that the tile renderer loads by Android
     * resource ID, rather than from inline bytes.
     */
    private fun androidImageResource(drawableResId: Int) =
        ResourceBuilders.ImageResource.Builder()
            .setAndroidResourceByResId(
                ResourceBuilders.AndroidImageResourceByResId.Builder()
                    .setResourceId(drawableResId)
                    .build(),
            )
            .build()

    /**
     * Format a Unix epoch timestamp in the station's local timezone.
     * Falls back to device local time when [stationTimezone] is null or blank.
     */
    fun formatTime(timestamp: Long, stationTimezone: String?, context: Context): String {
        // The timestamp is in seconds and is scaled to the milliseconds Date expects. By contrast,
        // timelineEntry takes milliseconds directly.
        val date = Date(timestamp * 1000)
        val use24h = DateFormat.is24HourFormat(context)
        // Follows the user's 12/24-hour setting. The same instant formats as "21:05" or as "9:05
        // PM", with the AM/PM marker taken from the default locale.
        val pattern = if (use24h) "H:mm" else "h:mm a"
        val tz = if (!stationTimezone.isNullOrBlank()) {
            // Java's TimeZone.getTimeZone returns GMT for an ID it does not recognize instead of
            // failing, so an unknown station zone formats in GMT.
            TimeZone.getTimeZone(stationTimezone)
        } else {
            TimeZone.getDefault()
        }
        // A fresh SimpleDateFormat is created on every call. SimpleDateFormat is not thread-safe,
        // so no instance is shared between calls.
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        sdf.timeZone = tz
        return sdf.format(date)
    }

    /**
     * Returns true when the station timezone's current offset differs from the device's,
     * meaning the time shown needs disambiguation.
     */
    fun shouldShowTimezone(stationTimezone: String?): Boolean {
        // Null or blank means formatTime used the device zone, so there is nothing to
        // disambiguate.
        if (stationTimezone.isNullOrBlank()) return false
        val nowMs = System.currentTimeMillis()
        val deviceOffset = TimeZone.getDefault().getOffset(nowMs)
        // Compares the offsets at the current instant, including daylight saving, not the zone
        // IDs. For example, "Europe/Paris" on a device set to "Europe/Berlin" has the same offset
        // and gives false. An unrecognized ID falls back to GMT, whose offset is 0, so it gives
        // true unless the device is also at offset 0.
        val stationOffset = TimeZone.getTimeZone(stationTimezone).getOffset(nowMs)
        return deviceOffset != stationOffset
    }

    /**
     * A coarser 8-point text version using 45-degree sectors centered at ±22.5, after the same
     * normalization as above. For example, 200 gives "S", 250 gives "W" and -10 (normalized to
     * 350) gives "N".
     */
    fun degreesToCompass(degrees: Double): String {
        val d = ((degrees % 360) + 360) % 360
        return when {
            d < 22.5 || d >= 337.5 -> "N"
            d < 67.5 -> "NE"
            d < 112.5 -> "E"
            d < 157.5 -> "SE"
            d < 202.5 -> "S"
            d < 247.5 -> "SW"
            d < 292.5 -> "W"
            else -> "NW"
        }
    }

    // ---------------------------------------------------------------------------
    // Device parameters
    // ---------------------------------------------------------------------------

    fun buildDeviceParams(
        context: Context,
    ): DeviceParametersBuilders.DeviceParameters {
        // Converts pixels to dp as px / density, truncated toward zero. For example, 454 px at
        // density 2.0 gives 227 dp. The shape is always set to round, whatever the real screen is.
        val metrics = context.resources.displayMetrics
        return DeviceParametersBuilders.DeviceParameters.Builder()
            .setScreenWidthDp((metrics.widthPixels / metrics.density).toInt())
            .setScreenHeightDp((metrics.heightPixels / metrics.density).toInt())
            .setScreenDensity(metrics.density)
            .setScreenShape(DeviceParametersBuilders.SCREEN_SHAPE_ROUND)
            .build()
    }

    // ---------------------------------------------------------------------------
    // Shared element builders
    // ---------------------------------------------------------------------------

    private fun colorProp(argb: Int): ColorProp =
        ColorProp.Builder(argb).build()

    /**
     * The material CircularProgressIndicator reads progress as a fraction of the full ring, from 0
     * to 1, so callers must pass that fraction rather than a percentage. The outer margin keeps
     * the ring inset from the screen edge.
     */
    private fun progressRing(
        progress: Float,
        ringColor: Int,
        trackColor: Int,
    ): CircularProgressIndicator =
        CircularProgressIndicator.Builder()
            .setProgress(progress)
            .setCircularProgressIndicatorColors(
                ProgressIndicatorColors(colorProp(ringColor), colorProp(trackColor)),
            )
            .setOuterMarginApplied(true)
            .build()

    /** Station name - white, small, up to 2 lines, centered in a 120dp box. */
    private fun stationLabel(context: Context, text: String): LayoutElement =
        Text.Builder(context, text)
            .setTypography(Typography.TYPOGRAPHY_CAPTION1)
            .setColor(colorProp(COLOR_WHITE))
            .setMaxLines(2)
            .setOverflow(LayoutElementBuilders.TEXT_OVERFLOW_TRUNCATE)
            .setMultilineAlignment(LayoutElementBuilders.TEXT_ALIGN_CENTER)
            .build().let {
                // The fixed 120 dp width is what makes a long station name wrap onto its second
                // line and be truncated after that. The box centers the text horizontally within
                // that width.
                androidx.wear.protolayout.LayoutElementBuilders.Box.Builder()
                    .setWidth(androidx.wear.protolayout.DimensionBuilders.DpProp.Builder(120f).build())
                    .setHorizontalAlignment(androidx.wear.protolayout.LayoutElementBuilders.HORIZONTAL_ALIGN_CENTER)
                    .addContent(it)
                    .build()
            }

    /** CAPTION1 single-line headline text. */
    private fun headlineText(context: Context, text: String): LayoutElement =
        Text.Builder(context, text)
            .setTypography(Typography.TYPOGRAPHY_CAPTION1)
            .setColor(colorProp(COLOR_WHITE))
            .setMaxLines(1)
            .setOverflow(LayoutElementBuilders.TEXT_OVERFLOW_TRUNCATE)
            .build()

    /** DISPLAY1 time display. */
    private fun timeDisplay(context: Context, text: String): LayoutElement =
        Text.Builder(context, text)
            .setTypography(Typography.TYPOGRAPHY_DISPLAY1)
            .setColor(colorProp(COLOR_WHITE))
            .setMaxLines(1)
            .setOverflow(LayoutElementBuilders.TEXT_OVERFLOW_TRUNCATE)
            .build()

    /** CAPTION3 secondary text. */
    private fun smallText(context: Context, text: String): LayoutElement =
        Text.Builder(context, text)
            .setTypography(Typography.TYPOGRAPHY_CAPTION3)
            .setColor(colorProp(COLOR_WHITE))
            .setMaxLines(1)
            .setOverflow(LayoutElementBuilders.TEXT_OVERFLOW_TRUNCATE)
            .build()

    /** Timezone abbreviation label. */
    private fun timezoneLabel(context: Context, text: String): LayoutElement =
        Text.Builder(context, text)
            .setTypography(Typography.TYPOGRAPHY_CAPTION3)
            .setColor(colorProp(COLOR_WHITE))
            .setMaxLines(1)
            .build()

    /** Fixed-size arrow image for the given resource ID. */
    private fun arrowImage(
        resourceId: String,
        widthDp: Float,
        heightDp: Float,
    ): LayoutElement =
        LayoutElementBuilders.Image.Builder()
            .setResourceId(resourceId)
            .setWidth(DimensionBuilders.DpProp.Builder(widthDp).build())
            .setHeight(DimensionBuilders.DpProp.Builder(heightDp).build())
            .build()

    /** Vertical gap. */
    private fun spacer(heightDp: Float): LayoutElement =
        LayoutElementBuilders.Spacer.Builder()
            .setHeight(DimensionBuilders.DpProp.Builder(heightDp).build())
            .build()

    /** Horizontal gap. */
    private fun hSpacer(widthDp: Float): LayoutElement =
        LayoutElementBuilders.Spacer.Builder()
            .setWidth(DimensionBuilders.DpProp.Builder(widthDp).build())
            .setHeight(DimensionBuilders.DpProp.Builder(0f).build())
            .build()

    // ---------------------------------------------------------------------------
    // Tide layout
    //
    // EdgeContentLayout edge = progress ring
    // EdgeContentLayout content = all text elements
    // ---------------------------------------------------------------------------

    /**
     * Build the Tide tile layout using [CircularProgressIndicator] for the
     * progress ring and text as explicit content.
     *
     * Structure:
     * ```
     * EdgeContentLayout
     *   edge = CircularProgressIndicator (only when progress is given)
     *   content = Column(
     *       station name
     *       time
     *       headline + arrow (+ coefficient)
     *       (timezone label)
     *   )
     * ```
     */
    fun buildTideLayout(
        context: Context,
        deviceParams: DeviceParametersBuilders.DeviceParameters,
        stationName: String,
        headlineStr: String,
        arrowResourceId: String,
        coefficientStr: String?,
        timeString: String,
        timezoneAbbr: String?,
        progress: Float?,
        clickable: Clickable,
    ): LayoutElement {
        // Headline row: headline + arrow (+ coefficient)
        val levelRow = Row.Builder()
            .setVerticalAlignment(LayoutElementBuilders.VERTICAL_ALIGN_CENTER)
            .addContent(headlineText(context, headlineStr))
            .addContent(hSpacer(4f))
            .addContent(arrowImage(arrowResourceId, 14f, 18f))

        // The coefficient is optional, and its 4 dp gap is added only with it, so the row never
        // ends in a dangling spacer.
        if (coefficientStr != null) {
            levelRow.addContent(hSpacer(4f))
            levelRow.addContent(headlineText(context, coefficientStr))
        }

        // The stack order is station, time, then headline row, separated by 2 dp gaps. The column
        // centers every child horizontally.
        val content = Column.Builder()
            .setHorizontalAlignment(LayoutElementBuilders.HORIZONTAL_ALIGN_CENTER)
            .addContent(stationLabel(context, stationName))
            .addContent(spacer(2f))
            .addContent(timeDisplay(context, timeString))
            .addContent(spacer(2f))
            .addContent(levelRow.build())
            .let { col ->
                if (timezoneAbbr != null) {
                    // The gap and the label are added together, so a null timezoneAbbr leaves no
                    // trailing space under the headline row.
                    col.addContent(spacer(2f))
                    col.addContent(timezoneLabel(context, timezoneAbbr))
                }
                col
            }

        // The responsive content inset lets the layout adjust the padding around the content to
        // the screen size, so the text column stays clear of the edge ring.
        val layout = EdgeContentLayout.Builder(deviceParams)
            .setResponsiveContentInsetEnabled(true)
            .setContent(content.build())

        // With null progress no edge content is set, and the tile shows only the centered text
        // without a ring.
        if (progress != null) {
            layout.setEdgeContent(
                progressRing(progress, COLOR_TIDE_RING, COLOR_TIDE_TRACK),
            )
        }

        // Returns the layout wrapped in a full-size Box that carries the clickable, so a tap
        // anywhere on the tile triggers the caller's action.
        return wrapWithClickable(layout.build(), clickable)
    }

    // ---------------------------------------------------------------------------
    // Current layout
    //
    // Structure:
    // ```
    // EdgeContentLayout
    //   edge = CircularProgressIndicator (only when progress is given)
    //   content = Column(
    //       station name
    //       time
    //       headline
    //       [compass + arrow + speed]  (only when speed text is given)
    //       (timezone label)
    //   )
    // ```
    // ---------------------------------------------------------------------------

    fun buildCurrentLayout(
        context: Context,
        deviceParams: DeviceParametersBuilders.DeviceParameters,
        stationName: String,
        headline: String,
        timeString: String,
        timezoneAbbr: String?,
        compassDir: String?,
        directionArrowResourceId: String?,
        speedText: String?,
        progress: Float?,
        clickable: Clickable,
    ): LayoutElement {
        // Speed row: compass + direction arrow + speed
        val speedRow = Row.Builder()
            .setVerticalAlignment(LayoutElementBuilders.VERTICAL_ALIGN_CENTER)

        // Each part of the speed row is optional. A 4 dp gap follows the compass text and the
        // arrow only when they are present, so present items stay separated with no leading gaps.
        if (compassDir != null) {
            speedRow.addContent(smallText(context, compassDir))
            speedRow.addContent(hSpacer(4f))
        }
        if (directionArrowResourceId != null) {
            speedRow.addContent(arrowImage(directionArrowResourceId, 14f, 18f))
            speedRow.addContent(hSpacer(4f))
        }
        // speedText also decides whether the row is shown at all, in the column below. A compass
        // direction or arrow given without speed text is built into the row but never displayed.
        // With compassDir "NE", no arrow and speed "1.2 kn", the row reads "NE", a gap, then "1.2
        // kn".
        if (speedText != null) {
            speedRow.addContent(smallText(context, speedText))
        }

        // The column stacks station, time and headline, then the speed row and the timezone label
        // only when their inputs are non-null, each preceded by a 2 dp gap.
        val content = Column.Builder()
            .setHorizontalAlignment(LayoutElementBuilders.HORIZONTAL_ALIGN_CENTER)
            .addContent(stationLabel(context, stationName))
            .addContent(spacer(2f))
            .addContent(timeDisplay(context, timeString))
            .addContent(spacer(2f))
            .addContent(headlineText(context, headline))
            .let { col ->
                if (speedText != null) {
                    col.addContent(spacer(2f))
                    col.addContent(speedRow.build())
                }
                if (timezoneAbbr != null) {
                    col.addContent(spacer(2f))
                    col.addContent(timezoneLabel(context, timezoneAbbr))
                }
                col
            }

        val layout = EdgeContentLayout.Builder(deviceParams)
            .setResponsiveContentInsetEnabled(true)
            .setContent(content.build())

        // Same rule as the tide layout: null progress means no ring. The current tile uses its own
        // lighter ring and track pair.
        if (progress != null) {
            layout.setEdgeContent(
                progressRing(progress, COLOR_CURRENT_RING, COLOR_CURRENT_TRACK),
            )
        }

        return wrapWithClickable(layout.build(), clickable)
    }

    // ---------------------------------------------------------------------------
    // Empty layout
    //
    // App icon above a centered message.
    // ---------------------------------------------------------------------------

    fun buildEmptyLayout(
        context: Context,
        deviceParams: DeviceParametersBuilders.DeviceParameters,
        message: String,
        clickable: Clickable,
    ): LayoutElement {
        // The fixed 48 dp icon is looked up by the "app_icon" ID in the tile's resources, so it
        // renders only if the resources supplied for this layout map that ID.
        val iconImage = LayoutElementBuilders.Image.Builder()
            .setResourceId("app_icon")
            .setWidth(DimensionBuilders.DpProp.Builder(48f).build())
            .setHeight(DimensionBuilders.DpProp.Builder(48f).build())
            .build()

        // The message uses larger BODY1 type than the data tiles. It allows up to 3 centered lines
        // and is truncated beyond that.
        val messageText = Text.Builder(context, message)
            .setTypography(Typography.TYPOGRAPHY_BODY1)
            .setColor(colorProp(COLOR_WHITE))
            .setMaxLines(3)
            .setMultilineAlignment(LayoutElementBuilders.TEXT_ALIGN_CENTER)
            .setOverflow(LayoutElementBuilders.TEXT_OVERFLOW_TRUNCATE)
            .build()

        // An 8 dp gap separates the icon from the message. This layout never takes a ring or edge
        // content.
        val content = Column.Builder()
            .setHorizontalAlignment(LayoutElementBuilders.HORIZONTAL_ALIGN_CENTER)
            .addContent(iconImage)
            .addContent(spacer(8f))
            .addContent(messageText)
            .build()

        // Uses the same responsive inset as the data layouts, so the empty state is padded in the
        // same way on a round screen.
        val layout = EdgeContentLayout.Builder(deviceParams)
            .setResponsiveContentInsetEnabled(true)
            .setContent(content)
            .build()

        // Wrapped like the other layouts, so the empty state is clickable across the whole screen.
        return wrapWithClickable(layout, clickable)
    }

    // ---------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------

    private fun wrapWithClickable(layout: LayoutElement, clickable: Clickable): LayoutElement =
        Box.Builder()
            .setWidth(DimensionBuilders.ExpandedDimensionProp.Builder().build())
            .setHeight(DimensionBuilders.ExpandedDimensionProp.Builder().build())
            .setModifiers(Modifiers.Builder().setClickable(clickable).build())
            .addContent(layout)
            .build()

    /**
     * Makes the layout the root of a Layout and attaches a validity interval given in epoch
     * milliseconds. The tile renderer shows this entry only while the current time falls inside
     * the interval.
     */
    fun timelineEntry(
        layout: LayoutElement,
        startMillis: Long,
        endMillis: Long,
    ): TimelineEntry =
        TimelineEntry.Builder()
            .setLayout(Layout.Builder().setRoot(layout).build())
            .setValidity(
                TimeInterval.Builder()
                    .setStartMillis(startMillis)
                    .setEndMillis(endMillis)
                    .build(),
            )
            .build()
}
