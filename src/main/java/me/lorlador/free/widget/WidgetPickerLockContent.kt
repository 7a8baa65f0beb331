/*
 * Renders a Glance app widget layout for a locked widget: a dark header bar holding the station
 * name sits above a lighter panel with a lock icon and an unlock message. The whole layout is one
 * tap target that launches a deep-link view intent built from the pick source. Callers supply only
 * the context, the station name and the source tag.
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
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import me.lorlador.free.R

/**
 * Shown on a locked widget instance: the station name in a header bar above an
 * unlock prompt. Tapping opens the subscribe screen, tagged with [pickSource].
 */
@Composable
fun WidgetPickerLockContent(
    context: Context,
    stationName: String,
    pickSource: String,
) {
    // The pick source is appended as is, so "home" yields source=widget_pick_home. setPackage
    // keeps resolution inside this app. NEW_TASK is needed because a widget tap starts the
    // activity from outside any task. CLEAR_TOP clears activities above an existing instance of
    // the target.
    val subscribeIntent = Intent(Intent.ACTION_VIEW, Uri.parse("tidesnearme://subscribe?source=widget_pick_$pickSource"))
        .setPackage(context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    // The click action sits on the root column, so taps on the header, icon or message all start
    // the same intent.
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(Color(0xFF105F87))
            .clickable(actionStartActivity(subscribeIntent)),
    ) {
        // Station name header
        Box(
            modifier = GlanceModifier.fillMaxWidth()
                .height(44.dp)
                .background(Color(0xFF062534))
                .padding(horizontal = 12.dp, vertical = 0.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A single line keeps long station names from overflowing the fixed 44dp header.
            Text(
                text = stationName,
                modifier = GlanceModifier.fillMaxWidth(),
                style = TextStyle(
                    color = ColorProvider(Color.White),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
                maxLines = 1,
            )
        }

        // Unlock prompt
        Box(
            modifier = GlanceModifier.fillMaxSize().padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // This column centres the icon and message inside the padded panel below the header.
            Column(
                verticalAlignment = Alignment.CenterVertically,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null content description treats the icon as decorative, leaving the text below
                // to carry the message.
                Image(
                    provider = ImageProvider(R.drawable.ic_widget_lock),
                    contentDescription = null,
                    modifier = GlanceModifier.size(30.dp, 30.dp),
                )
                // The spacer keeps the lock icon 10dp above the unlock message.
                Spacer(modifier = GlanceModifier.height(10.dp))
                // The string is read from resources when the layout is composed, and up to three
                // lines fit the prompt.
                Text(
                    text = context.getString(R.string.widget_picker_unlock_multiple),
                    style = TextStyle(
                        color = ColorProvider(Color.White),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    ),
                    maxLines = 3,
                )
            }
        }
    }
}
