/*
 * Downloads one tide station's JSON over HTTP and turns it into an ApiResult, returning null
 * instead of throwing when the request or parsing fails. fetchTideData parses next_tide before the
 * following tides, because that event's timestamp is the cutoff for the upcoming list. Every event
 * parser relies on parseTimestamp and drops any event whose timestamp cannot be read. The public
 * pass-throughs at the end let callers outside this object run the same parsers on JSON they
 * already hold.
 */
package me.lorlador.free.wear.data

import android.util.Log

import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Watch-side HTTP fetcher for the tides API. Fetches a station's tide data
 * and parses it into an [ApiResult].
 */
object TideDataFetcher {

    /**
     * Any event field is null when its JSON object is absent or has no readable timestamp, and
     * followingTides holds at most five entries.
     */
    data class ApiResult(
        val stationName: String,
        val stationTimezone: String?,
        val lastTide: TideEvent?,
        val nextTide: TideEvent?,
        val followingTides: List<TideEvent>,
        val nextSolar: SolarEvent?,
        val nextLunar: LunarEvent?,
    )

    /**
     * Each height is null when its key is missing or JSON null, and coefficient is null unless it
     * is a positive number.
     */
    data class TideEvent(
        val high: Boolean,
        val timestamp: Long,
        val heightFt: Double?,
        val heightCm: Double?,
        val coefficient: Int?,
    )

    data class SolarEvent(
        val rise: Boolean, // true = sunrise, false = sunset
        val timestamp: Long,
    )

    data class LunarEvent(
        val rise: Boolean, // true = moonrise, false = moonset
        val timestamp: Long,
        val percentage: Double?,
        val phase: String?,
    )

    /**
     * Runs on the IO dispatcher, so callers may invoke it from the main thread, and it yields null
     * on a non-200 status or on any exception.
     */
    suspend fun fetchTideData(stationId: Int): ApiResult? = withContext(Dispatchers.IO) {
        /**
         * The tides.url system property, when set, replaces the default base address, and the
         * station id is appended as the last path segment.
         */
        val urlString = "${System.getProperty("tides.url", "https://tides.example")}/api/v2/stations/tide/$stationId"
        try {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000

            // Reading responseCode sends the request, so connection failures surface here and are
            // handled by the outer catch.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "TideDataFetcher HTTP error ${connection.responseCode}")
                connection.disconnect()
                return@withContext null
            }

            // The finally block disconnects even when reading the body throws, and that exception
            // then reaches the outer catch.
            val responseText = try { connection.inputStream.bufferedReader().use { it.readText() } } finally { connection.disconnect() }

            val jsonObject = JSONObject(responseText)
            // For example, stationId 42 with no name key gives "Station 42".
            val name = jsonObject.optString("name", "Station $stationId")
            val timezone = jsonObject.optString("timezone", "").takeIf { it.isNotEmpty() }
            val lastTide = parseTideEvent(jsonObject.optJSONObject("last_tide"))
            val nextTide = parseTideEvent(jsonObject.optJSONObject("next_tide"))
            // When there is no next tide the cutoff is 0, so every parsed event with a positive
            // timestamp qualifies.
            val following = parseFollowingTides(jsonObject, nextTide?.timestamp ?: 0L)
            val nextSolar = parseSolarEvent(jsonObject.optJSONObject("next_solar"))
            val nextLunar = parseLunarEvent(jsonObject.optJSONObject("next_lunar"))

            ApiResult(
                stationName = name,
                stationTimezone = timezone,
                lastTide = lastTide,
                nextTide = nextTide,
                followingTides = following,
                nextSolar = nextSolar,
                nextLunar = nextLunar,
            )
        } catch (e: Exception) {
            Log.e(TAG, "TideDataFetcher exception", e)
            null
        }
    }

    private fun parseTideEvent(tideJson: JSONObject?): TideEvent? {
        if (tideJson == null) return null
        return try {
            val high = tideJson.optBoolean("high", false)
            val timestamp = parseTimestamp(tideJson.opt("timestamp")) ?: return null
            val heightFt = if (tideJson.has("height_ft") && !tideJson.isNull("height_ft")) tideJson.optDouble("height_ft") else null
            val heightCm = if (tideJson.has("height_cm") && !tideJson.isNull("height_cm")) tideJson.optDouble("height_cm") else null
            // Only numeric coefficients count, and doubles are truncated: 95.7 becomes 95, while 0
            // or a string becomes null.
            val coefficient = when (val rawCoef = tideJson.opt("coefficient")) {
                is Int -> rawCoef.takeIf { it > 0 }
                is Double -> rawCoef.toInt().takeIf { it > 0 }
                else -> null
            }
            TideEvent(high, timestamp, heightFt, heightCm, coefficient)
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing tide event", e)
            null
        }
    }

    /**
     * Prefers next_seven_days and falls back to next_thirty_days; each key is a day holding a
     * tidal_events array.
     */
    private fun parseFollowingTides(tideResponse: JSONObject, afterTimestamp: Long): List<TideEvent> {
        val nextSevenDays = tideResponse.optJSONObject("next_seven_days")
            ?: tideResponse.optJSONObject("next_thirty_days")
            ?: return emptyList()

        val followingTides = mutableListOf<TideEvent>()
        // Days are visited in ascending string order of their keys.
        val sortedDates = nextSevenDays.keys().asSequence().toSortedSet()
        for (date in sortedDates) {
            val dayObj = nextSevenDays.optJSONObject(date) ?: continue
            val tidalEvents = dayObj.optJSONArray("tidal_events") ?: continue
            for (j in 0 until tidalEvents.length()) {
                val event = tidalEvents.optJSONObject(j) ?: continue
                val parsed = parseTideEvent(event) ?: continue
                if (parsed.timestamp > afterTimestamp) {
                    followingTides.add(parsed)
                    // Once five events pass the cutoff, they are returned in the order they were
                    // visited, without sorting.
                    if (followingTides.size >= 5) return followingTides
                }
            }
        }
        // This is reached only with fewer than five matches, which are then sorted by time.
        return followingTides.sortedBy { it.timestamp }.take(5)
    }

    private fun parseSolarEvent(obj: JSONObject?): SolarEvent? {
        if (obj == null) return null
        val timestamp = parseTimestamp(obj.opt("timestamp")) ?: return null
        // A missing rise flag defaults to true, meaning sunrise.
        return SolarEvent(obj.optBoolean("rise", true), timestamp)
    }

    private fun parseLunarEvent(obj: JSONObject?): LunarEvent? {
        if (obj == null) return null
        val timestamp = parseTimestamp(obj.opt("timestamp")) ?: return null
        val percentage = if (obj.has("percentage") && !obj.isNull("percentage")) obj.optDouble("percentage") else null
        val phase = obj.optString("phase", "").takeIf { it.isNotEmpty() }
        // As with solar events, a missing rise flag means a rise, and an empty phase becomes null.
        return LunarEvent(obj.optBoolean("rise", true), timestamp, percentage, phase)
    }

    /**
     * JSON integers are passed through unchanged, while strings go through the ISO parser, which
     * yields seconds. For example, 1700000000000.0 exceeds the cutoff and becomes 1700000000.
     */
    private fun parseTimestamp(value: Any?): Long? {
        return when (value) {
            is String -> parseIso8601Timestamp(value)
            is Int -> value.toLong()
            is Long -> value
            // Doubles past 2100-01-01 in seconds are taken as milliseconds
            is Double -> (if (value > 4102444800.0) value / 1000.0 else value).toLong()
            else -> null
        }
    }

    /**
     * Tries the patterns in order and stops at the first one that parses. The less specific
     * patterns come last because parse accepts a matching prefix and ignores any trailing text.
     * The result is epoch seconds, with milliseconds truncated.
     */
    private fun parseIso8601Timestamp(value: String): Long? {
        val formats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" to TimeZone.getTimeZone("UTC"),
            "yyyy-MM-dd'T'HH:mm:ss'Z'" to TimeZone.getTimeZone("UTC"),
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" to null,
            "yyyy-MM-dd'T'HH:mm:ssXXX" to null,
            "yyyy-MM-dd'T'HH:mm:ss" to TimeZone.getTimeZone("UTC"),
        )
        for ((pattern, timeZone) in formats) {
            try {
                // A new formatter on each attempt avoids sharing a SimpleDateFormat across
                // coroutines, and Locale.US makes parsing independent of the device locale.
                val formatter = SimpleDateFormat(pattern, Locale.US)
                // The XXX patterns read the offset from the string itself, while the others are
                // read as UTC.
                if (timeZone != null) formatter.timeZone = timeZone
                val date = formatter.parse(value)
                if (date != null) return date.time / 1000
            } catch (_: Exception) {
                // try next format
            }
        }
        return null
    }

    private const val TAG = "TidesWear"

    // Public pass-throughs to the private parsers above.
    fun parseTideEventFromJson(obj: JSONObject?): TideEvent? = parseTideEvent(obj)
    fun parseSolarEventFromJson(obj: JSONObject?): SolarEvent? = parseSolarEvent(obj)
    fun parseLunarEventFromJson(obj: JSONObject?): LunarEvent? = parseLunarEvent(obj)
}
