/*
 * Turns the widget's stored preference values into a CurrentWidgetEntry. It also supplies the
 * helpers the widget content uses: compass labels and arrows for bearings, localized speed text,
 * station-local times, and the tap intent with its deep link. loadWidgetEntry builds the last and
 * next events from a timestamp, a velocity flag and a signed velocity for each. Each event takes
 * its direction from the station's stored flood or ebb bearing. No state is kept between calls, so
 * each method works only from its arguments.
 */
package me.lorlador.free.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateFormat
import androidx.datastore.preferences.core.Preferences
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import me.lorlador.free.R

/**
 * Shared logic for Current widgets.
 */
object CurrentWidgetCommon {

  /**
   * Missing values default to station 0 and to false for both the updating and error flags.
   */
  fun loadWidgetEntry(prefs: Preferences, context: Context): CurrentWidgetEntry {
    // Retrieve raw values from preferences
    val stationId = prefs[CurrentWidgetPreferences.KEY_RESOLVED_STATION_ID] ?: 0
    val isUpdating = prefs[CurrentWidgetPreferences.KEY_WIDGET_IS_UPDATING] ?: false
    val stationNameFromPrefs = prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_NAME]
    val stationTimezone = prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_TIMEZONE]
    val hasError = prefs[CurrentWidgetPreferences.KEY_WIDGET_ERROR] ?: false
    val floodDirection = prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_FLOOD_DIR]
    val ebbDirection = prefs[CurrentWidgetPreferences.KEY_WIDGET_STATION_EBB_DIR]

    // A non-empty stored name is used as is. While updating, a null name falls back to the
    // resource formatted with the station id. Otherwise the open-app prompt takes the name's
    // place.
    val resolvedStationName =
      if (!stationNameFromPrefs.isNullOrEmpty() || isUpdating) {
        stationNameFromPrefs ?: context.getString(R.string.widget_station_fallback, stationId)
      } else {
        context.getString(R.string.widget_current_open_app)
      }

    // The prefix selects which key set is read, and any prefix other than "last" or "next" yields
    // null.
    fun loadEvent(prefix: String): CurrentEvent? {
      val timestampKey = when (prefix) {
        "last" -> CurrentWidgetPreferences.KEY_LAST_CURRENT_TIMESTAMP
        "next" -> CurrentWidgetPreferences.KEY_NEXT_CURRENT_TIMESTAMP
        else -> return null
      }
      val hasVelocityKey = when (prefix) {
        "last" -> CurrentWidgetPreferences.KEY_LAST_CURRENT_HAS_VELOCITY
        "next" -> CurrentWidgetPreferences.KEY_NEXT_CURRENT_HAS_VELOCITY
        else -> return null
      }
      val maxVelocityKey = when (prefix) {
        "last" -> CurrentWidgetPreferences.KEY_LAST_CURRENT_MAX_VELOCITY
        "next" -> CurrentWidgetPreferences.KEY_NEXT_CURRENT_MAX_VELOCITY
        else -> return null
      }

      val timestamp = prefs[timestampKey] ?: 0L
      // A missing or zero timestamp means no event, so the entry holds null for it.
      if (timestamp == 0L) return null

      val hasVelocity = prefs[hasVelocityKey] ?: false
      // The velocity is read only when its flag is set, so a stale stored value is ignored once
      // the flag is false.
      val maxVelocity = if (hasVelocity) prefs[maxVelocityKey] else null

      // The sign decides direction and zero counts as flood; for example, -1.8 gives EBB with
      // speed 1.8. Without a velocity the event is SLACK, with null direction and speed.
      val type = if (hasVelocity && maxVelocity != null) {
        if (maxVelocity >= 0) CurrentType.FLOOD else CurrentType.EBB
      } else {
        CurrentType.SLACK
      }

      val direction = when (type) {
        CurrentType.FLOOD -> floodDirection
        CurrentType.EBB -> ebbDirection
        CurrentType.SLACK -> null
      }

      return CurrentEvent(
        type = type,
        maxVelocity = maxVelocity,
        timestamp = timestamp,
        direction = direction,
        speed = maxVelocity?.let { abs(it) }
      )
    }

    // A stored id of zero or below becomes null, which makes buildDeepLinkUrl fall back to the
    // home link.
    return CurrentWidgetEntry(
      stationName = resolvedStationName,
      stationId = if (stationId > 0) stationId else null,
      stationTimezone = stationTimezone,
      lastCurrent = loadEvent("last"),
      nextCurrent = loadEvent("next"),
      isUpdating = isUpdating,
      hasError = hasError
    )
  }

  fun degreesToArrow(degrees: Float): String {
    // Kotlin's % keeps the sign, so adding 360 and taking % again maps any angle into 0 until 360.
    // For example, -90 gives -90, then 270, then 270, which is W. The eight sectors are each 45
    // degrees wide and centred on their compass point.
    val normalized = ((degrees % 360) + 360) % 360
    return when {
      normalized < 22.5 || normalized >= 337.5 -> "\u2191" // N
      normalized < 67.5 -> "\u2197" // NE
      normalized < 112.5 -> "\u2192" // E
      normalized < 157.5 -> "\u2198" // SE
      normalized < 202.5 -> "\u2193" // S
      normalized < 247.5 -> "\u2199" // SW
      normalized < 292.5 -> "\u2190" // W
      else -> "\u2196" // NW
    }
  }

  /**
   * Uses the same sectors as degreesToArrow, so 350 gives N and 100 gives E.
   */
  fun degreesToCompass(degrees: Float): String {
    val normalized = ((degrees % 360) + 360) % 360
    return when {
      normalized < 22.5 || normalized >= 337.5 -> "N"
      normalized < 67.5 -> "NE"
      normalized < 112.5 -> "E"
      normalized < 157.5 -> "SE"
      normalized < 202.5 -> "S"
      normalized < 247.5 -> "SW"
      normalized < 292.5 -> "W"
      else -> "NW"
    }
  }

  /**
   * Formats to one decimal place in the context's locale, so 1.84 becomes "1.8", or "1,8" where a
   * comma is the decimal mark.
   */
  fun formatSpeed(velocity: Float, context: Context): String {
    val locale = localeFromContext(context)
    return context.getString(
      R.string.widget_current_speed_kts,
      String.format(locale, "%.1f", velocity),
    )
  }

  fun formatTime(timestamp: Long, stationTimezone: String?, context: Context): String {
    // The timestamp is in seconds, so it is scaled to the milliseconds Date expects.
    val date = Date(timestamp * 1000)
    val locale = localeFromContext(context)
    val pattern =
      if (DateFormat.is24HourFormat(context)) "Hm" else "hm"
    // The 24-hour setting picks the skeleton, and the best pattern orders it for the locale,
    // adding an AM/PM marker where the locale uses one.
    val bestPattern = DateFormat.getBestDateTimePattern(locale, pattern)
    val formatter = SimpleDateFormat(bestPattern, locale)
    // Times are shown in the station's zone, or in UTC when none is stored.
    val tz =
      if (stationTimezone != null) {
        TimeZone.getTimeZone(stationTimezone) ?: TimeZone.getTimeZone("UTC")
      } else {
        TimeZone.getTimeZone("UTC")
      }
    formatter.timeZone = tz
    return formatter.format(date)
  }

  /**
   * setPackage keeps the link inside this app. NEW_TASK is needed to start an activity from a
   * widget's non-activity context, and CLEAR_TOP reuses an existing instance.
   */
  fun buildWidgetTapIntent(context: Context, entry: CurrentWidgetEntry, layoutMode: WidgetLayoutMode): Intent {
    val intentUrl = buildDeepLinkUrl(entry, layoutMode, context)
    return Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl))
      .setPackage(context.packageName)
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
  }

  fun buildDeepLinkUrl(
    entry: CurrentWidgetEntry,
    layoutMode: WidgetLayoutMode,
    context: Context,
  ): String {
    val stationId = entry.stationId
    val widgetFamily = layoutMode.name.lowercase(Locale.ROOT) // e.g. "small", "wide"

    // Without a station only the home link is built, carrying just the layout family.
    if (stationId == null || stationId <= 0) {
      return "tidesnearme://home?widget_family=$widgetFamily"
    }

    val baseUrl = "tidesnearme://current/$stationId"

    val openString = context.getString(R.string.widget_current_open_app)
    val queryParams = mutableListOf<String>()

    // The name is added only when it is a real station name and not the open-app prompt.
    // URLEncoder turns spaces into "+", which is replaced with "%20", so "North Bay" becomes
    // "North%20Bay".
    if (entry.stationName.isNotEmpty() && !entry.stationName.contains(openString)) {
      queryParams += "name=${URLEncoder.encode(entry.stationName, "UTF-8").replace("+", "%20")}"
    }
    queryParams += "widget_family=$widgetFamily"

    return if (queryParams.isNotEmpty()) {
      "$baseUrl?${queryParams.joinToString("&")}"
    } else {
      baseUrl
    }
  }
}
