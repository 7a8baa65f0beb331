/*
 * Renders the watch's tide screen with Compose for Wear. TideContentView collects the view model's
 * UI state and picks a loading view, a tap-to-open-app prompt, or TideDataView. TideDataView
 * either shows a reduced ambient view or a scrolling list: the station name, then cards for the
 * last and next tide, the next solar event and the next lunar event. Each card formats its
 * epoch-seconds timestamp in the station's timezone with formatTime. It adds a short timezone name
 * only when shouldShowTimezone finds that the station's current UTC offset differs from the
 * device's.
 */
package me.lorlador.free.wear

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateFormat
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
import androidx.wear.remote.interactions.RemoteActivityHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import me.lorlador.free.wear.data.TideDataFetcher

/** Standard lunar phase emoji by phase key. */
private val MOON_PHASE_EMOJI = mapOf(
  "new_moon" to "🌑",
  "waxing_crescent" to "🌒",
  "first_quarter" to "🌓",
  "waxing_gibbous" to "🌔",
  "full_moon" to "🌕",
  "waning_gibbous" to "🌖",
  "last_quarter" to "🌗",
  "waning_crescent" to "🌘"
)

/** Derives a moon phase key from a lunar phase fraction in [0, 1]; null when out of range. */
private fun phaseFromPercentage(percentage: Double?): String? {
  // Each bucket is centred on its phase, e.g. 0.50 maps to full_moon and 0.25 to first_quarter;
  // values above 0.94 map to new_moon again, so 0 and 1 land in the same bucket.
  if (percentage == null || percentage < 0 || percentage > 1) return null
  // Branches are tested top to bottom, so each one covers only the range above the previous bound.
  // For example, 0.62 fails every test up to 0.56 and lands on waning_gibbous, and 0.06 exactly
  // still counts as new_moon.
  return when {
    percentage <= 0.06 -> "new_moon"
    percentage <= 0.19 -> "waxing_crescent"
    percentage <= 0.31 -> "first_quarter"
    percentage <= 0.44 -> "waxing_gibbous"
    percentage <= 0.56 -> "full_moon"
    percentage <= 0.69 -> "waning_gibbous"
    percentage <= 0.81 -> "last_quarter"
    percentage <= 0.94 -> "waning_crescent"
    else -> "new_moon"
  }
}

private val HeaderBg = Color(0xFF062534)
/**
 * Internal rather than private, so other files in the module can reuse the tide card colours.
 * TideEmptyBlock below also reuses LastTideBg for its placeholder card.
 */
internal val LastTideBg = Color(0xFF157FB4)
internal val NextTideBg = Color(0xFF105F87)
private val SolarBg = Color(0xFF0A405A)
private val LunarBg = Color(0xFF05202D)
private val ArrowGold = Color(0xFFFFD700)

/**
 * Root watch content: shows a loading view, an open-app prompt, or the tide data
 * depending on the current UI state.
 */
@Composable
fun TideContentView(
  viewModel: TideViewModel,
  ambient: Boolean = false,
  modifier: Modifier = Modifier
) {
  // collectAsState subscribes to the flow, and the delegated read recomposes this function
  // whenever the view model emits a new state.
  val state by viewModel.uiState.collectAsState()
  Box(
    modifier = modifier
      .fillMaxSize()
      .background(Color.Black),
    contentAlignment = Alignment.TopStart
  ) {
    // Binding the subject to s lets the Success branch smart-cast and read its fields. NoStation
    // and Error both fall back to the same open-app prompt. The data view here always gets
    // hideTimezone = false, so timezone labels depend only on shouldShowTimezone.
    when (val s = state) {
      is TideViewModel.TideUiState.Loading -> LoadingView(modifier = Modifier.fillMaxSize())
      is TideViewModel.TideUiState.NoStation -> EmptyView(
        message = stringResource(R.string.watch_open_app_prompt),
        modifier = Modifier.fillMaxSize()
      )
      is TideViewModel.TideUiState.Error -> EmptyView(
        message = stringResource(R.string.watch_open_app_prompt),
        modifier = Modifier.fillMaxSize()
      )
      is TideViewModel.TideUiState.Success -> TideDataView(
        stationName = s.stationName,
        stationTimezone = s.stationTimezone,
        lastTide = s.lastTide,
        nextTide = s.nextTide,
        nextSolar = s.nextSolar,
        nextLunar = s.nextLunar,
        ambient = ambient,
        hideTimezone = false,
        modifier = Modifier.fillMaxSize()
      )
    }
  }
}

/**
 * Splash-style placeholder: the app icon with a small spinner beneath it, centred on screen.
 */
@Composable
private fun LoadingView(modifier: Modifier = Modifier) {
  Box(
    modifier = modifier
      .fillMaxSize()
      .padding(16.dp),
    contentAlignment = Alignment.Center
  ) {
    Column(
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Clipping to CircleShape crops the launcher foreground to a round badge, matching the icon
      // used in EmptyView and TideEmptyBlock.
      Image(
        painter = painterResource(R.mipmap.ic_launcher_foreground),
        contentDescription = null,
        modifier = Modifier
          .size(48.dp)
          .clip(CircleShape)
      )
      Spacer(Modifier.height(8.dp))
      CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        indicatorColor = MaterialTheme.colors.primary,
        strokeWidth = 2.dp
      )
    }
  }
}

/**
 * The whole column is the tap target, so tapping anywhere on the prompt tries to open the
 * companion app on the phone.
 */
@Composable
private fun EmptyView(
  message: String,
  modifier: Modifier = Modifier
) {
  val context = LocalContext.current
  Column(
    modifier = modifier
      .fillMaxSize()
      .padding(16.dp)
      .clickable {
        // Opens the companion app on the paired phone; failures are ignored.
        try {
          // The helper is built inside the try, so a failure while creating it is swallowed too.
          // startRemoteActivity returns a future whose result is not observed, so only exceptions
          // thrown during the call itself are caught.
          val helper = RemoteActivityHelper(context)
          // Deep link into the companion app. RemoteActivityHelper takes a VIEW intent only with
          // the BROWSABLE category, which the phone's filter for the link also names.
          val intent = Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse("tidesnearme://home"))
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addCategory(Intent.CATEGORY_BROWSABLE)
          helper.startRemoteActivity(intent)
        } catch (_: Exception) {}
      },
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Image(
      painter = painterResource(R.mipmap.ic_launcher_foreground),
      contentDescription = null,
      modifier = Modifier
        .size(48.dp)
        .clip(CircleShape)
    )
    Spacer(Modifier.height(8.dp))
    Text(
      text = message,
      color = MaterialTheme.colors.onSurface,
      style = MaterialTheme.typography.body2,
      textAlign = TextAlign.Center,
    )
  }
}

/**
 * Full data screen. In ambient mode it delegates to AmbientTideView and nothing else is composed.
 * Otherwise each non-null event adds one card in a fixed order: last tide, next tide, sun, moon.
 */
@Composable
fun TideDataView(
  stationName: String,
  stationTimezone: String?,
  lastTide: TideDataFetcher.TideEvent?,
  nextTide: TideDataFetcher.TideEvent?,
  nextSolar: TideDataFetcher.SolarEvent?,
  nextLunar: TideDataFetcher.LunarEvent?,
  ambient: Boolean = false,
  hideTimezone: Boolean = false,
  modifier: Modifier = Modifier
) {
  val context = LocalContext.current
  // Returning early from the composable means the scrolling list, its state and the position
  // indicator are not composed at all in ambient mode.
  if (ambient) {
    AmbientTideView(stationName, nextTide, stationTimezone, modifier.fillMaxSize())
    return
  }

  // The same list state drives both the ScalingLazyColumn and the PositionIndicator, so the
  // indicator tracks the column's scroll position.
  val listState = rememberScalingLazyListState()
  Box(
    modifier = modifier
      .fillMaxSize()
      .background(Color.Black),
    contentAlignment = Alignment.TopStart
  ) {
    ScalingLazyColumn(
      modifier = Modifier.fillMaxSize(),
      state = listState,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      item {
        Text(
          text = stationName,
          modifier = Modifier.fillMaxWidth(),
          color = TextWhite,
          fontSize = 14.sp,
          fontWeight = FontWeight.Bold,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Ellipsis,
          maxLines = 2
        )
      }
      // A null event simply adds no item, so the list shrinks instead of showing empty cards.
      lastTide?.let {
        item { TideBlock(stringResource(R.string.widget_last_tide), it, LastTideBg, stationTimezone, hideTimezone) }
      }
      nextTide?.let {
        item { TideBlock(stringResource(R.string.widget_next_tide), it, NextTideBg, stationTimezone, hideTimezone) }
      }
      nextSolar?.let { item { SolarBlock(it, stationTimezone, hideTimezone) } }
      nextLunar?.let { item { LunarBlock(it, stationTimezone, hideTimezone) } }
      // The placeholder appears only when both tide events are missing. Solar and lunar cards
      // above it can still be shown.
      if (lastTide == null && nextTide == null) item { TideEmptyBlock() }
    }
    // Declared after the column inside the same Box, so it is drawn on top of the list.
    PositionIndicator(listState)
  }
}

/**
 * Tide card. For a label of "Next tide" and a type of "High", the heading becomes "NEXT TIDE:
 * HIGH". When the event carries a coefficient of 95, it becomes "NEXT TIDE: HIGH C95". Low tides
 * never show a coefficient.
 */
@Composable
internal fun TideBlock(
  label: String,
  event: TideDataFetcher.TideEvent,
  backgroundColor: Color,
  stationTimezone: String?,
  hideTimezone: Boolean = false
) {
  val context = LocalContext.current
  val type = if (event.high) stringResource(R.string.widget_high) else stringResource(R.string.widget_low)
  // Uppercasing happens before the coefficient is appended, so only the label and type are
  // affected.
  var heading = "${label}: $type".uppercase(Locale.getDefault())
  if (event.high && event.coefficient != null) {
    heading += " C${event.coefficient}"
  }
  val timeStr = formatTime(event.timestamp, stationTimezone, context)
  // A timezone line needs both the caller's consent and a differing offset. The abbreviation uses
  // daylight time as of the event's own instant, not the current one. For America/New_York in an
  // English locale, a July event reads EDT and a January one EST.
  val tzAbbr = if (!hideTimezone && shouldShowTimezone(stationTimezone)) {
    stationTimezone?.let { tz ->
      val tzObj = TimeZone.getTimeZone(tz)
      tzObj.getDisplayName(tzObj.inDaylightTime(Date(event.timestamp * 1000)), TimeZone.SHORT, Locale.getDefault())
    }
  } else null

  // Filling 92% of the width leaves a side margin. Together with the rounded clip, this keeps the
  // card's corners clear of the round screen's edge.
  Box(
    modifier = Modifier
      .fillMaxWidth(0.92f)
      .clip(RoundedCornerShape(16.dp))
      .background(backgroundColor)
      .padding(horizontal = 12.dp, vertical = 8.dp),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
      ) {
        Text(
          text = heading,
          color = TextWhite,
          fontSize = 12.sp,
          textAlign = TextAlign.Center
        )
        Spacer(Modifier.width(4.dp))
        // Arrow direction follows event.high: up for high tide, down for low.
        Image(
          painter = painterResource(
            if (event.high) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
          ),
          contentDescription = null,
          modifier = Modifier.size(width = 14.dp, height = 18.dp)
        )
      }
      Spacer(Modifier.height(4.dp))
      Text(
        text = timeStr,
        modifier = Modifier.fillMaxWidth(),
        color = TextWhite,
        fontSize = 22.sp,
        textAlign = TextAlign.Center
      )
      // Only present when the station's offset differs from the device's, so most local stations
      // show just the time.
      if (tzAbbr != null) {
        Text(
          text = tzAbbr,
          modifier = Modifier.fillMaxWidth(),
          color = TextWhite,
          fontSize = 11.sp,
          textAlign = TextAlign.Center
        )
      }
    }
  }
}

/**
 * Same layout as TideBlock, with a sun glyph, a rise/set label and the SolarBg colour. There is no
 * coefficient and no arrow.
 */
@Composable
internal fun SolarBlock(
  event: TideDataFetcher.SolarEvent,
  stationTimezone: String?,
  hideTimezone: Boolean = false
) {
  val context = LocalContext.current
  val label = if (event.rise) stringResource(R.string.widget_sunrise) else stringResource(R.string.widget_sunset)
  val timeStr = formatTime(event.timestamp, stationTimezone, context)
  // The timezone label follows the same rule as TideBlock, taking daylight time at the sun event's
  // instant.
  val tzAbbr = if (!hideTimezone && shouldShowTimezone(stationTimezone)) {
    stationTimezone?.let { tz ->
      val tzObj = TimeZone.getTimeZone(tz)
      tzObj.getDisplayName(tzObj.inDaylightTime(Date(event.timestamp * 1000)), TimeZone.SHORT, Locale.getDefault())
    }
  } else null

  Box(
    modifier = Modifier
      .fillMaxWidth(0.92f)
      .clip(RoundedCornerShape(16.dp))
      .background(SolarBg)
      .padding(horizontal = 12.dp, vertical = 8.dp),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
      ) {
        Text(text = "☀", color = TextWhite, fontSize = 14.sp)
        Spacer(Modifier.width(4.dp))
        Text(text = label.uppercase(Locale.getDefault()), color = TextWhite, fontSize = 12.sp, textAlign = TextAlign.Center)
      }
      Spacer(Modifier.height(4.dp))
      Text(text = timeStr, modifier = Modifier.fillMaxWidth(), color = TextWhite, fontSize = 22.sp, textAlign = TextAlign.Center)
      if (tzAbbr != null)
        Text(
          text = tzAbbr,
          modifier = Modifier.fillMaxWidth(),
          color = TextWhite,
          fontSize = 11.sp,
          textAlign = TextAlign.Center
        )
    }
  }
}

/**
 * Moon card, laid out like SolarBlock on the darker LunarBg. Its glyph reflects the moon phase.
 */
@Composable
internal fun LunarBlock(
  event: TideDataFetcher.LunarEvent,
  stationTimezone: String?,
  hideTimezone: Boolean = false
) {
  val context = LocalContext.current
  val label = if (event.rise) stringResource(R.string.widget_moonrise) else stringResource(R.string.widget_moonset)
  val timeStr = formatTime(event.timestamp, stationTimezone, context)
  val tzAbbr = if (!hideTimezone && shouldShowTimezone(stationTimezone)) {
    stationTimezone?.let { tz ->
      val tzObj = TimeZone.getTimeZone(tz)
      tzObj.getDisplayName(tzObj.inDaylightTime(Date(event.timestamp * 1000)), TimeZone.SHORT, Locale.getDefault())
    }
  } else null

  Box(
    modifier = Modifier
      .fillMaxWidth(0.92f)
      .clip(RoundedCornerShape(16.dp))
      .background(LunarBg)
      .padding(horizontal = 12.dp, vertical = 8.dp),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
      ) {
        // An explicit phase key from the event takes priority; the fraction is only a fallback.
        // For example, phase null with percentage 0.5 gives full_moon and 🌕. A key missing from
        // the map, or both values null, falls back to the generic crescent glyph.
        val phaseKey = event.phase ?: phaseFromPercentage(event.percentage)
        val moonEmoji = MOON_PHASE_EMOJI[phaseKey] ?: "🌙"
        Text(text = moonEmoji, color = TextWhite, fontSize = 14.sp)
        Spacer(Modifier.width(4.dp))
        Text(text = label.uppercase(Locale.getDefault()), color = TextWhite, fontSize = 12.sp, textAlign = TextAlign.Center)
      }
      Spacer(Modifier.height(4.dp))
      Text(text = timeStr, modifier = Modifier.fillMaxWidth(), color = TextWhite, fontSize = 22.sp, textAlign = TextAlign.Center)
      if (tzAbbr != null)
        Text(
          text = tzAbbr,
          modifier = Modifier.fillMaxWidth(),
          color = TextWhite,
          fontSize = 11.sp,
          textAlign = TextAlign.Center
        )
    }
  }
}

/**
 * Placeholder card shown when neither tide is known, styled like the last-tide card so the list
 * keeps a consistent look.
 */
@Composable
private fun TideEmptyBlock() {
  Box(
    modifier = Modifier
      .fillMaxWidth(0.92f)
      .clip(RoundedCornerShape(16.dp))
      .background(LastTideBg)
      .padding(12.dp),
    contentAlignment = Alignment.Center
  ) {
    Column(
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Top
    ) {
      Image(
        painter = painterResource(R.mipmap.ic_launcher_foreground),
        contentDescription = null,
        modifier = Modifier
          .size(24.dp)
          .clip(CircleShape)
      )
      Spacer(Modifier.height(4.dp))
      Text(
        text = stringResource(R.string.widget_tide_data_unavailable),
        modifier = Modifier.fillMaxWidth(),
        color = TextWhite,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
      )
    }
  }
}

/**
 * Timestamps are epoch seconds, hence the multiplication by 1000. The same instant reads as
 * "19:05" with the device's 24-hour setting on, or "7:05 PM" with it off. A null or blank station
 * timezone uses the device zone. An unrecognised ID makes TimeZone.getTimeZone return GMT.
 */
private fun formatTime(timestamp: Long, stationTimezone: String?, context: Context): String {
  val date = Date(timestamp * 1000)
  // Follows the watch's own 12/24-hour system setting, not the station's locale.
  val use24Hour = DateFormat.is24HourFormat(context)
  val timePattern = if (use24Hour) "H:mm" else "h:mm a"
  val tz = if (!stationTimezone.isNullOrBlank()) TimeZone.getTimeZone(stationTimezone) else TimeZone.getDefault()
  // A new formatter is built on each call, with the chosen zone set before formatting so the hour
  // reflects station time.
  val fmt = SimpleDateFormat(timePattern, Locale.getDefault()).apply { timeZone = tz }
  return fmt.format(date)
}

/** Ambient mode: station name and next tide only. */
@Composable
private fun AmbientTideView(
  stationName: String,
  nextTide: TideDataFetcher.TideEvent?,
  stationTimezone: String?,
  modifier: Modifier = Modifier
) {
  val context = LocalContext.current
  // The ambient layout has no cards, colours, arrows or timezone label: just black background, the
  // station name and the next tide.
  Column(
    modifier = modifier
      .background(Color.Black)
      .padding(16.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Center
  ) {
    Text(
      text = stationName,
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp),
      color = TextWhite,
      fontSize = 13.sp,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center,
      overflow = TextOverflow.Ellipsis,
      maxLines = 2
    )
    // With no next tide, the ambient screen shows only the station name. The heading here is not
    // uppercased, unlike TideBlock's.
    nextTide?.let {
      val tideType = if (it.high) stringResource(R.string.widget_high) else stringResource(R.string.widget_low)
      val nextLabel = stringResource(R.string.widget_next_tide)
      Spacer(Modifier.height(8.dp))
      Text(
        text = "$nextLabel: $tideType",
        color = TextWhite,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
      )
      Spacer(Modifier.height(4.dp))
      Text(
        text = formatTime(it.timestamp, stationTimezone, context),
        color = TextWhite,
        fontSize = 24.sp,
        textAlign = TextAlign.Center
      )
    }
  }
}

/**
 * Compares offsets at the current moment, not at each event's time. A device in Europe/Paris and a
 * station in Europe/Berlin give equal offsets, so no label is shown. A station in America/New_York
 * differs, so it does. Null or blank IDs never show a label.
 */
private fun shouldShowTimezone(stationTimezone: String?): Boolean {
  if (stationTimezone.isNullOrBlank()) return false
  val now = System.currentTimeMillis()
  val localOffset = TimeZone.getDefault().getOffset(now)
  // getOffset includes any daylight shift in effect now, so two zones with the same standard
  // offset but different DST rules can differ for part of the year.
  val stationOffset = TimeZone.getTimeZone(stationTimezone).getOffset(now)
  return localOffset != stationOffset
}
