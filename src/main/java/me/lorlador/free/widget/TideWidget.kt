/*
 * Draws the free tide widget with Glance. provideGlance reads the instance's Preferences state and
 * takes its layout mode from a subclass or from the widget's size. It then shows either the
 * picker-lock screen or a WidgetEntry, built by loadTideWidgetEntry, through TideWidgetContent.
 * TideWidgetContent picks between fallback messages and one or two TideBlock cells from the
 * entry's state and the mode, and makes the whole widget a tap target for the link from
 * tideDeepLinkUrl. Heights are formatted by formatTideHeight, which takes its unit from the
 * widget_shared SharedPreferences rather than from the instance state.
 */
package me.lorlador.free.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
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
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import java.net.URLEncoder
import java.util.Locale
import me.lorlador.free.R

/**
 * Free tide widget: the station with its last and next tide. This class picks its layout from the
 * widget's size, as [CurrentWidget] does; the placed sizes below draw one layout each.
 */
open class TideWidget : GlanceAppWidget() {

    /**
     * Instance state goes through TideWidgetPreferences' definition, so every key read in
     * provideGlance and loadTideWidgetEntry must come from that object.
     */
    override val stateDefinition: GlanceStateDefinition<*> = TideWidgetPreferences.stateDefinition

    /**
     * With Single, Glance composes one layout, and LocalSize reports the minimum size from the
     * provider info rather than each resize, so the size branch below settles on one layout per
     * provider.
     */
    override val sizeMode: SizeMode = SizeMode.Single

    /**
     * Null means the mode is chosen from the size; the three subclasses below override it with a
     * fixed mode.
     */
    protected open val layoutMode: WidgetLayoutMode? = null

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val prefs = currentState<Preferences>()
            val widgetContext = getLocalizedContext(context, prefs)
            val size = LocalSize.current
            // The thresholds are in dp and are inclusive. For example, 250x150 gives WIDE, 150x250
            // gives TALL, 200x200 gives LARGE and 199x199 gives SMALL.
            val mode = layoutMode ?: when {
                size.height.value >= 200f && size.width.value >= 200f -> WidgetLayoutMode.LARGE
                size.height.value >= 200f -> WidgetLayoutMode.TALL
                size.width.value >= 200f -> WidgetLayoutMode.WIDE
                else -> WidgetLayoutMode.SMALL
            }
            // The lock screen takes precedence over any tide data. Without a picked name it shows
            // the open-app label.
            if (prefs[TideWidgetPreferences.KEY_IS_PICKER_LOCKED] == true) {
                WidgetPickerLockContent(
                    widgetContext,
                    prefs[TideWidgetPreferences.KEY_PICKED_STATION_NAME] ?: widgetContext.getString(R.string.widget_open_app),
                    "tide",
                )
            } else {
                // The entry is rebuilt from state on each composition. It uses widgetContext, so
                // its strings follow the screenshot locale when screenshot mode is on.
                TideWidgetContent(loadTideWidgetEntry(prefs, widgetContext), mode, widgetContext)
            }
        }
    }
}

/**
 * Pins SMALL whatever size the host reports, as TideWidgetTall and TideWidgetWide pin their own
 * modes.
 */
class TideWidgetSmall : TideWidget() {
    override val layoutMode: WidgetLayoutMode = WidgetLayoutMode.SMALL
}

class TideWidgetTall : TideWidget() {
    override val layoutMode: WidgetLayoutMode = WidgetLayoutMode.TALL
}

class TideWidgetWide : TideWidget() {
    override val layoutMode: WidgetLayoutMode = WidgetLayoutMode.WIDE
}

/** The instance's state as the widget draws it; the name rule is [CurrentWidgetCommon.loadWidgetEntry]'s. */
internal fun loadTideWidgetEntry(prefs: Preferences, context: Context): WidgetEntry {
    // A missing ID reads as 0, and any value of 0 or below becomes a null stationId further down,
    // which TideWidgetContent treats as having no station.
    val stationId = prefs[TideWidgetPreferences.KEY_RESOLVED_STATION_ID] ?: 0
    val isUpdating = prefs[TideWidgetPreferences.KEY_WIDGET_IS_UPDATING] ?: false
    val name = prefs[TideWidgetPreferences.KEY_WIDGET_STATION_NAME]
    // Reads one tide from its five keys, so last and next share the same rule.
    fun event(highKey: Preferences.Key<Boolean>, tsKey: Preferences.Key<Long>, ftKey: Preferences.Key<Float>,
              cmKey: Preferences.Key<Float>, coefficientKey: Preferences.Key<Int>): TideEvent? {
        val timestamp = prefs[tsKey] ?: 0L
        // A missing or zero timestamp means the tide is absent. Missing heights or coefficient
        // stay null, and stored Float heights are widened to Double.
        if (timestamp == 0L) return null
        return TideEvent(prefs[highKey] ?: false, timestamp, prefs[ftKey]?.toDouble(), prefs[cmKey]?.toDouble(), prefs[coefficientKey])
    }
    return WidgetEntry(
        stationName = if (!name.isNullOrEmpty() || isUpdating) {
            name ?: context.getString(R.string.widget_station_fallback, stationId)
        } else {
            context.getString(R.string.widget_open_app)
        },
        stationId = if (stationId > 0) stationId else null,
        stationTimezone = prefs[TideWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE],
        lastTide = with(TideWidgetPreferences) {
            event(KEY_LAST_TIDE_HIGH, KEY_LAST_TIDE_TIMESTAMP, KEY_LAST_TIDE_HEIGHT_FT, KEY_LAST_TIDE_HEIGHT_CM, KEY_LAST_TIDE_COEFFICIENT)
        },
        nextTide = with(TideWidgetPreferences) {
            event(KEY_NEXT_TIDE_HIGH, KEY_NEXT_TIDE_TIMESTAMP, KEY_NEXT_TIDE_HEIGHT_FT, KEY_NEXT_TIDE_HEIGHT_CM, KEY_NEXT_TIDE_COEFFICIENT)
        },
        isUpdating = isUpdating,
        hasError = prefs[TideWidgetPreferences.KEY_WIDGET_ERROR] ?: false,
    )
}

/** The app link a tap opens: the station's tide page, or home without a station. */
internal fun tideDeepLinkUrl(entry: WidgetEntry, layoutMode: WidgetLayoutMode, context: Context): String {
    // The enum name is lowercased with the root locale, so the same string comes out in any
    // locale; for example, TALL becomes "tall".
    val family = layoutMode.name.lowercase(Locale.ROOT)
    // Without a station, the link goes home and carries only the family.
    val stationId = entry.stationId ?: return "tidesnearme://home?widget_family=$family"
    val name = if (entry.stationName.contains(context.getString(R.string.widget_open_app))) "" else
        "name=${URLEncoder.encode(entry.stationName, "UTF-8").replace("+", "%20")}&"
    return "tidesnearme://tide/$stationId?${name}widget_family=$family"
}

@Composable
internal fun TideWidgetContent(entry: WidgetEntry, layoutMode: WidgetLayoutMode, context: Context) {
    // The package restriction keeps the link inside this app, and NEW_TASK lets the widget start
    // an activity from outside an activity.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(tideDeepLinkUrl(entry, layoutMode, context)))
        .setPackage(context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    Column(
        modifier = GlanceModifier.fillMaxSize().background(Color(0xFF062534)).clickable(actionStartActivity(intent)),
    ) {
        PremiumHeader(entry.stationName)
        val modifier = GlanceModifier.fillMaxWidth().defaultWeight()
        // The order sets priority. No station comes first, then an error, then a missing next
        // tide; an error therefore shows "unavailable" even while updating. Only then does the
        // layout mode choose the cells.
        when {
            entry.stationId == null -> FallbackContent(null, modifier)
            entry.hasError -> FallbackContent(context.getString(R.string.widget_tide_data_unavailable), modifier)
            entry.nextTide == null -> FallbackContent(
                context.getString(if (entry.isUpdating) R.string.widget_updating else R.string.widget_tide_data_unavailable), modifier)
            // The small layout shows just the next tide, compact, so without its label.
            layoutMode == WidgetLayoutMode.SMALL ->
                TideBlock(entry.nextTide, false, entry.stationTimezone, context, Color(0xFF105F87), true, modifier, entry.lastTide, true)
            // The tall layout stacks two weighted cells. When the last tide is absent, the next
            // tide's cell takes the full height.
            layoutMode == WidgetLayoutMode.TALL -> Column(modifier) {
                entry.lastTide?.let {
                    TideBlock(it, true, entry.stationTimezone, context, Color(0xFF157FB4), false,
                        GlanceModifier.fillMaxWidth().defaultWeight(), entry.nextTide, true)
                }
                TideBlock(entry.nextTide, false, entry.stationTimezone, context, Color(0xFF105F87), false,
                    GlanceModifier.fillMaxWidth().defaultWeight(), entry.lastTide, true)
            }
            else -> Row(modifier) {
                entry.lastTide?.let {
                    TideBlock(it, true, entry.stationTimezone, context, Color(0xFF157FB4), false,
                        GlanceModifier.fillMaxHeight().defaultWeight(), entry.nextTide, true)
                }
                TideBlock(entry.nextTide, false, entry.stationTimezone, context, Color(0xFF105F87), false,
                    GlanceModifier.fillMaxHeight().defaultWeight(), entry.lastTide, true)
            }
        }
    }
}

/**
 * One tide: "Last tide"/"Next tide", an arrow (up for a high water, down for a low), the time in
 * the station's zone and, with [showHeight], the height in the unit the app is set to. [compact]
 * leaves out the label; [otherEvent] is the tide on the other side of now.
 */
@Composable
fun TideBlock(
    event: TideEvent,
    isLast: Boolean,
    timezone: String?,
    context: Context,
    color: Color,
    compact: Boolean,
    modifier: GlanceModifier,
    otherEvent: TideEvent?,
    showHeight: Boolean,
) {
    // The base style; the copies below change only the size or the weight.
    val white = TextStyle(color = ColorProvider(Color.White), fontSize = 13.sp)
    Column(
        modifier = modifier.background(color).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label is left out when compact.
        if (!compact) Text(context.getString(if (isLast) R.string.widget_last_tide else R.string.widget_next_tide), style = white)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                provider = ImageProvider(if (event.high) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down),
                contentDescription = null,
                modifier = GlanceModifier.size(14.dp),
            )
            Text(
                context.getString(if (event.high) R.string.widget_high else R.string.widget_low),
                style = white.copy(fontWeight = FontWeight.Bold),
            )
        }
        Text(formatTime(event.timestamp, timezone, context), style = white.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold))
        // The height is formatted in every case but shown only with showHeight; a feed without the
        // needed unit gives null, and no line.
        val height = formatTideHeight(event, context)
        if (showHeight && height != null) Text(height, style = white)
    }
}

/** The height in metres or feet, as widget_shared's useMeters says; null when the feed has none. */
internal fun formatTideHeight(event: TideEvent, context: Context): String? {
    val locale = localeFromContext(context)
    // useMeters defaults to false, so feet is the unit when unset. Centimetres are divided by 100,
    // so 152.0 cm gives "1.5 m". The locale sets the decimal mark, as in "1,5 m".
    return if (context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE).getBoolean("useMeters", false)) {
        event.heightCm?.let { String.format(locale, "%.1f m", it / 100.0) }
    } else {
        event.heightFt?.let { String.format(locale, "%.1f ft", it) }
    }
}

/** A centred message; with none, the prompt to open the app and pick a station. */
@Composable
fun FallbackContent(message: String?, modifier: GlanceModifier) {
    // No context is passed in, so the open-app prompt resolves its string against the
    // composition's LocalContext.
    val context = LocalContext.current
    Box(modifier = modifier.padding(12.dp), contentAlignment = Alignment.Center) {
        Text(
            message ?: context.getString(R.string.widget_open_app),
            style = TextStyle(color = ColorProvider(Color.White), fontSize = 13.sp, textAlign = TextAlign.Center),
        )
    }
}
