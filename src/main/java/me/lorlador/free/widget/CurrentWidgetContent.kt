/*
 * Draws the free current widget in three fixed layouts. Each size subclass renders from its own
 * instance's Glance preferences. If that state marks the picker locked, a lock screen is shown;
 * otherwise the stored entry goes to CurrentWidgetContent. That function picks a fallback message
 * or lays out last and next events through CurrentBlock, and the whole widget opens an activity on
 * tap.
 */
package me.lorlador.free.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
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
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import me.lorlador.free.R

/** The placed sizes of the free current widget: each draws one layout of [CurrentWidgetContent]. */
abstract class SizedCurrentWidget(private val layoutMode: WidgetLayoutMode) : GlanceAppWidget() {

    /**
     * currentState therefore reads the keys kept in CurrentWidgetPreferences for this instance.
     */
    override val stateDefinition: GlanceStateDefinition<*> = CurrentWidgetPreferences.stateDefinition

    /**
     * One layout per instance. The arrangement comes from the subclass's layout mode, not from the
     * measured size.
     */
    override val sizeMode: SizeMode = SizeMode.Single

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            val prefs = currentState<Preferences>()
            val widgetContext = getLocalizedContext(context, prefs)
            // Only a stored true locks the widget, so a missing key shows normal content. The lock
            // screen names the picked station, or shows the open-app prompt when there is none.
            if (prefs[CurrentWidgetPreferences.KEY_IS_PICKER_LOCKED] == true) {
                WidgetPickerLockContent(
                    widgetContext,
                    prefs[CurrentWidgetPreferences.KEY_PICKED_STATION_NAME]
                        ?: widgetContext.getString(R.string.widget_current_open_app),
                    "current",
                )
            } else {
                CurrentWidgetContent(CurrentWidgetCommon.loadWidgetEntry(prefs, widgetContext), layoutMode, widgetContext)
            }
        }
    }
}

class CurrentWidgetSmall : SizedCurrentWidget(WidgetLayoutMode.SMALL)

class CurrentWidgetTall : SizedCurrentWidget(WidgetLayoutMode.TALL)

class CurrentWidgetWide : SizedCurrentWidget(WidgetLayoutMode.WIDE)

@Composable
fun CurrentWidgetContent(entry: CurrentWidgetEntry, layoutMode: WidgetLayoutMode, context: Context) {
    /**
     * The tap target covers the whole column, including fallback states.
     */
    val intent = CurrentWidgetCommon.buildWidgetTapIntent(context, entry, layoutMode)
    Column(
        modifier = GlanceModifier.fillMaxSize().background(Color(0xFF062534)).clickable(actionStartActivity(intent)),
    ) {
        PremiumHeader(entry.stationName)
        val modifier = GlanceModifier.fillMaxWidth().defaultWeight()
        // Order matters. With no station the open-app prompt shows first. An error shows
        // "unavailable" even if events are stored. With no next event the message is "updating"
        // while isUpdating is set and "unavailable" otherwise. For example, a station with no
        // error, no next event and isUpdating true shows the updating text.
        when {
            entry.stationId == null -> CurrentFallbackContent(null, modifier)
            entry.hasError -> CurrentFallbackContent(context.getString(R.string.widget_current_data_unavailable), modifier)
            entry.nextCurrent == null -> CurrentFallbackContent(
                context.getString(if (entry.isUpdating) R.string.widget_updating else R.string.widget_current_data_unavailable), modifier)
            // The small layout shows only the next event, in compact form without a label.
            layoutMode == WidgetLayoutMode.SMALL ->
                CurrentBlock(entry.nextCurrent, false, entry.stationTimezone, context, Color(0xFF105F87), true, modifier, entry.lastCurrent)
            // Last above next with equal weights. With no last event the next block fills the
            // column. The wide branch below does the same side by side.
            layoutMode == WidgetLayoutMode.TALL -> Column(modifier) {
                entry.lastCurrent?.let {
                    // The last block uses a different background from the next block so the two
                    // read apart.
                    CurrentBlock(it, true, entry.stationTimezone, context, Color(0xFF157FB4), false,
                        GlanceModifier.fillMaxWidth().defaultWeight(), entry.nextCurrent)
                }
                CurrentBlock(entry.nextCurrent, false, entry.stationTimezone, context, Color(0xFF105F87), false,
                    GlanceModifier.fillMaxWidth().defaultWeight(), entry.lastCurrent)
            }
            else -> Row(modifier) {
                entry.lastCurrent?.let {
                    CurrentBlock(it, true, entry.stationTimezone, context, Color(0xFF157FB4), false,
                        GlanceModifier.fillMaxHeight().defaultWeight(), entry.nextCurrent)
                }
                CurrentBlock(entry.nextCurrent, false, entry.stationTimezone, context, Color(0xFF105F87), false,
                    GlanceModifier.fillMaxHeight().defaultWeight(), entry.lastCurrent)
            }
        }
    }
}

/**
 * One current event: "Last"/"Next current", its kind (flood, ebb or slack), the direction as compass
 * point and arrow with the speed, and the time in the station's zone. [compact] leaves out the label;
 * [otherEvent] is the event on the other side of now.
 */
@Composable
fun CurrentBlock(
    event: CurrentEvent,
    isLast: Boolean,
    timezone: String?,
    context: Context,
    color: Color,
    compact: Boolean,
    modifier: GlanceModifier,
    otherEvent: CurrentEvent?,
) {
    val white = TextStyle(color = ColorProvider(Color.White), fontSize = 13.sp)
    Column(
        modifier = modifier.background(color).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (!compact) {
            Text(context.getString(if (isLast) R.string.widget_last_current else R.string.widget_next_current), style = white)
        }
        // Exhaustive over the three current types, so a new type must be added here.
        val kind = when (event.type) {
            CurrentType.FLOOD -> R.string.widget_flood
            CurrentType.EBB -> R.string.widget_ebb
            CurrentType.SLACK -> R.string.widget_slack
        }
        Text(context.getString(kind), style = white.copy(fontWeight = FontWeight.Bold))
        Text(CurrentWidgetCommon.formatTime(event.timestamp, timezone, context), style = white.copy(fontSize = 20.sp, fontWeight = FontWeight.Bold))
        // Direction and speed are joined with a space, and either is skipped when null. With both
        // null the details line is left out.
        val details = listOfNotNull(
            event.direction?.let { "${CurrentWidgetCommon.degreesToCompass(it)} ${CurrentWidgetCommon.degreesToArrow(it)}" },
            event.speed?.let { CurrentWidgetCommon.formatSpeed(it, context) },
        )
        if (details.isNotEmpty()) Text(details.joinToString(" "), style = white)
    }
}

/** A centred message; with none, the prompt to open the app and pick a current station. */
@Composable
fun CurrentFallbackContent(message: String?, modifier: GlanceModifier) {
    val context = LocalContext.current
    // A null message shows the prompt to open the app and pick a current station.
    Box(modifier = modifier.padding(12.dp), contentAlignment = Alignment.Center) {
        Text(
            message ?: context.getString(R.string.widget_current_open_app),
            style = TextStyle(color = ColorProvider(Color.White), fontSize = 13.sp, textAlign = TextAlign.Center),
        )
    }
}
