/*
 * Renders the watch screen for tidal currents from a view model's state: a loading spinner, a
 * prompt or unsupported-region message, or the current data itself. CurrentContentView collects
 * the view model's state and picks one of these; the data case goes to CurrentDataView, which
 * shows either a reduced ambient layout or a scrollable list of header and event blocks. Each
 * block turns one event into a localized type label, a formatted time, optional speed and compass
 * direction, and a time-zone abbreviation. All times pass through formatTime, which reads epoch
 * seconds in the station's zone or the device's zone.
 */
package me.lorlador.free.wear

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.foundation.lazy.ScalingLazyColumn
import androidx.wear.compose.foundation.lazy.rememberScalingLazyListState
import androidx.wear.compose.material.CircularProgressIndicator
import androidx.wear.compose.material.MaterialTheme
import androidx.wear.compose.material.PositionIndicator
import androidx.wear.compose.material.Text
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import me.lorlador.free.wear.data.CurrentDataFetcher
import me.lorlador.free.wear.tile.TileLayoutHelper

/**
 * Used only behind the station name header; the three public colours below fill the Last, Next and
 * Following blocks, and LastCurrentBg also fills the empty-data block.
 */
private val HeaderBg = Color(0xFF062534)
val LastCurrentBg = Color(0xFF157FB4)
val NextCurrentBg = Color(0xFF105F87)
val FollowingCurrentBg = Color(0xFF0A405A)
val TextWhite = Color.White

@Composable
fun CurrentContentView(
    viewModel: CurrentViewModel,
    ambient: Boolean = false,
    modifier: Modifier = Modifier
) {
    // collectAsState recomposes this function each time the view model emits a new state, so the
    // branch below is chosen again.
    val uiState by viewModel.uiState.collectAsState()

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        when (val state = uiState) {
            is CurrentViewModel.CurrentUiState.Loading -> {
                LoadingView(modifier = Modifier.fillMaxSize())
            }

            is CurrentViewModel.CurrentUiState.Success -> {
                // Only the first of the following events is passed on; an empty followingCurrents
                // list yields null and that block is left out.
                CurrentDataView(
                    stationName = state.stationName,
                    stationTimezone = state.stationTimezone,
                    lastCurrent = state.lastCurrent,
                    nextCurrent = state.nextCurrent,
                    followingCurrent = state.followingCurrents.firstOrNull(),
                    ambient = ambient,
                    modifier = Modifier.fillMaxSize()
                )
            }

            is CurrentViewModel.CurrentUiState.NoStation, is CurrentViewModel.CurrentUiState.Error -> {
                // The check uses the device locale's country code, not the station or device
                // location, so NoStation and Error both land here. A locale outside the three
                // listed countries gets the unsupported-region message; the others get the prompt
                // to open the app.
                val isSupported = java.util.Locale.getDefault().country in listOf("US", "GB", "IE")
                EmptyView(
                    message = if (!isSupported) stringResource(R.string.widget_current_region_unsupported)
                              else stringResource(R.string.watch_current_open_app_prompt),
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

@Composable
private fun LoadingView(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.mipmap.ic_launcher_foreground),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
            )

            // An 8 dp gap between the icon and the spinner, matching the spacing in EmptyView.
            Spacer(modifier = Modifier.height(8.dp))

            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                indicatorColor = MaterialTheme.colors.primary,
                strokeWidth = 2.dp
            )
        }
    }
}

@Composable
private fun EmptyView(message: String, modifier: Modifier = Modifier) {
    // The context is read during composition and captured by the click lambda, because
    // RemoteActivityHelper needs it to reach the paired device.
    val context = androidx.compose.ui.platform.LocalContext.current
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp)
            .clickable {
                try {
                    // Tapping anywhere in the column asks the paired device to open a view intent
                    // for the app's deep link. Any exception thrown while building or sending it
                    // is swallowed, so a failed tap simply does nothing.
                    val remoteActivityHelper = androidx.wear.remote.interactions.RemoteActivityHelper(context)
                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
                        .setData(android.net.Uri.parse("tidesnearme://home"))
                        .addCategory(android.content.Intent.CATEGORY_DEFAULT)
                        .addCategory(android.content.Intent.CATEGORY_BROWSABLE)
                    remoteActivityHelper.startRemoteActivity(intent)
                } catch (e: Exception) {
                    // Ignored
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_launcher_foreground),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = message,
            color = MaterialTheme.colors.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2
        )
    }
}

@Composable
fun CurrentDataView(
    stationName: String,
    stationTimezone: String?,
    lastCurrent: CurrentDataFetcher.CurrentEvent?,
    nextCurrent: CurrentDataFetcher.CurrentEvent?,
    followingCurrent: CurrentDataFetcher.CurrentEvent?,
    ambient: Boolean = false,
    hideZone: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Ambient mode passes only the station name, next event and time zone on. The last and
    // following events and hideZone are not used there, so no zone label appears.
    if (ambient) {
        // Ambient: simplified data view
        AmbientCurrentView(
            stationName = stationName,
            nextCurrent = nextCurrent,
            stationTimezone = stationTimezone,
            modifier = modifier.fillMaxSize()
        )
    } else {
        // Interactive: full data view with scrollable list
        val listState = rememberScalingLazyListState()

        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            // The list always holds the header and then two to four items in total. With a last or
            // next event present there are up to three blocks and no empty block; with both
            // missing there is the empty block plus an optional Following block.
            ScalingLazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Station name
                item {
                    Text(
                        text = stationName,
                        color = TextWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .fillMaxWidth(0.92f)
                            .clip(RoundedCornerShape(16.dp))
                            .background(HeaderBg)
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    )
                }

                // Last current
                if (lastCurrent != null) {
                    item {
                        CurrentBlock("Last", lastCurrent, LastCurrentBg, stationTimezone, hideZone)
                    }
                }

                // Next current
                if (nextCurrent != null) {
                    item {
                        CurrentBlock("Next", nextCurrent, NextCurrentBg, stationTimezone, hideZone)
                    }
                }

                // Following current
                if (followingCurrent != null) {
                    item {
                        CurrentBlock("Following", followingCurrent, FollowingCurrentBg, stationTimezone, hideZone)
                    }
                }

                // Empty state
                if (lastCurrent == null && nextCurrent == null) {
                    item {
                        CurrentEmptyBlock()
                    }
                }
            }

            // Drawn after the list inside the Box, so it sits on top of the list content.
            PositionIndicator(scalingLazyListState = listState)
        }
    }
}

@Composable
private fun CurrentBlock(
    label: String,
    event: CurrentDataFetcher.CurrentEvent,
    bgColor: Color,
    stationTimezone: String?,
    hideZone: Boolean = false
) {
    val context = LocalContext.current
    // The when is used as a value, so it must cover every CurrentType; adding a new type stops
    // this from compiling until a branch is added here and in AmbientCurrentView.
    val currentType = when (event.type) {
        CurrentDataFetcher.CurrentType.EBB -> stringResource(R.string.widget_ebb)
        CurrentDataFetcher.CurrentType.FLOOD -> stringResource(R.string.widget_flood)
        CurrentDataFetcher.CurrentType.SLACK -> stringResource(R.string.widget_slack)
    }
    // If the type string were Ebb and the word Current, this would give EBB CURRENT; the
    // uppercasing follows the device locale's casing rules.
    val typeLabel = "$currentType ${stringResource(R.string.widget_current_word)}".uppercase(java.util.Locale.getDefault())

    val timeLabel = formatTime(event.timestamp, stationTimezone, context)

    // A zone abbreviation is added only when hideZone is false, a station zone is given, and its
    // offset differs from the device's right now. For example, a device at UTC-5 viewing a UTC-8
    // station gets a label, while matching offsets get none. An ID that Java does not recognise
    // resolves to GMT, so it is compared as offset zero.
    val zoneLabel = if (!hideZone && !stationTimezone.isNullOrBlank()) {
        val now = System.currentTimeMillis()
        val deviceTz = java.util.TimeZone.getDefault()
        val stationTz = java.util.TimeZone.getTimeZone(stationTimezone)
        if (deviceTz.getOffset(now) != stationTz.getOffset(now)) {
            // The offsets are compared at the present moment, but the daylight flag is taken at
            // the event's own time. An event across a DST change therefore shows the abbreviation
            // that applies at that event.
            stationTz.getDisplayName(stationTz.inDaylightTime(java.util.Date(event.timestamp * 1000)), java.util.TimeZone.SHORT, java.util.Locale.getDefault())
        } else null
    } else null

    Column(
        modifier = Modifier
            .fillMaxWidth(0.92f)
            .clip(RoundedCornerShape(16.dp))
            .background(bgColor)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Type label + current word
        Text(
            text = typeLabel,
            color = TextWhite,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Time
        Text(
            text = timeLabel,
            color = TextWhite,
            fontSize = 22.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )

        // Speed/direction (not shown for slack)
        if (event.type != CurrentDataFetcher.CurrentType.SLACK && event.speed != null) {
            Spacer(modifier = Modifier.height(2.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                event.direction?.let { dir ->
                    val compass = TileLayoutHelper.degreesToCompass(dir)
                    Text(
                        text = compass,
                        color = TextWhite,
                        fontSize = 12.sp
                    )

                    Spacer(modifier = Modifier.width(4.dp))

                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow_up),
                        contentDescription = null,
                        modifier = Modifier
                            .size(width = 14.dp, height = 18.dp)
                            .rotate(dir.toFloat())
                    )

                    Spacer(modifier = Modifier.width(4.dp))
                }

                Text(
                    text = stringResource(R.string.widget_current_speed_kts, "%.1f".format(event.speed)),
                    color = TextWhite,
                    fontSize = 12.sp
                )
            }
        }

        // zoneLabel is null whenever the conditions above fail, which leaves out both this spacer
        // and the text.
        if (zoneLabel != null) {
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = zoneLabel,
                color = TextWhite,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Composable
fun CurrentEmptyBlock() {
    // Sized and shaped like CurrentBlock so it lines up with the other list items.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.92f)
            .clip(RoundedCornerShape(16.dp))
            .background(LastCurrentBg)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_launcher_foreground),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = stringResource(R.string.widget_current_data_unavailable),
            color = TextWhite,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
private fun AmbientCurrentView(
    stationName: String,
    nextCurrent: CurrentDataFetcher.CurrentEvent?,
    stationTimezone: String?,
    modifier: Modifier = Modifier
) {
    // The context is needed only so formatTime can read the device's 12/24-hour setting.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .background(Color.Black)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stationName,
            color = TextWhite,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
        )

        // Without a next event the ambient screen shows only the station name.
        if (nextCurrent != null) {
            Spacer(modifier = Modifier.height(8.dp))

            val currentType = when (nextCurrent.type) {
                CurrentDataFetcher.CurrentType.EBB -> stringResource(R.string.widget_ebb)
                CurrentDataFetcher.CurrentType.FLOOD -> stringResource(R.string.widget_flood)
                CurrentDataFetcher.CurrentType.SLACK -> stringResource(R.string.widget_slack)
            }
            val nextLabel = stringResource(R.string.widget_next_current)

            Text(
                text = "$nextLabel: $currentType",
                color = TextWhite,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = formatTime(nextCurrent.timestamp, stationTimezone, context),
                color = TextWhite,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The timestamp is in epoch seconds and is multiplied by 1000 to get the milliseconds that Date
 * expects; 1_700_000_000 becomes 1_700_000_000_000.
 */
private fun formatTime(timestamp: Long, stationTimezone: String?, context: android.content.Context): String {
    val date = java.util.Date(timestamp * 1000)
    val is24 = android.text.format.DateFormat.is24HourFormat(context)
    // The pattern follows the device's 24-hour setting, so an event at 14:05 shows as 14:05, or as
    // 2:05 PM in an English locale.
    val pattern = if (is24) "H:mm" else "h:mm a"
    // A null or blank station zone falls back to the device's default zone, so the time is then
    // shown in local device time.
    val tz = if (!stationTimezone.isNullOrBlank()) {
        TimeZone.getTimeZone(stationTimezone)
    } else {
        TimeZone.getDefault()
    }
    // A new formatter is built on each call, with the locale taken from the device and the zone
    // set before formatting.
    return SimpleDateFormat(pattern, Locale.getDefault()).apply {
        timeZone = tz
    }.format(date)
}
