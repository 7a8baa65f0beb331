/*
 * Fetches one current station from the API on the IO dispatcher with 10-second timeouts and turns
 * the JSON into an ApiResult. Each event is classed by the sign of max_velocity and carries the
 * matching flood or ebb bearing. The following list merges the seven-day events after the next
 * one. Any exception gives null.
 */
package me.lorlador.free.wear.data

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Watch-side HTTP fetcher for a current station: the twin of [TideDataFetcher] (the setting
 * "tides.url" is the API's base).
 */
object CurrentDataFetcher {

    enum class CurrentType { EBB, FLOOD, SLACK }

    /** [speed] is the absolute [maxVelocity] in knots; [direction] the station's flood or ebb bearing. */
    data class CurrentEvent(
        val type: CurrentType,
        val timestamp: Long,
        val maxVelocity: Double?,
        val speed: Double?,
        val direction: Double?,
    )

    data class ApiResult(
        val stationName: String,
        val stationTimezone: String?,
        val floodDir: Double?,
        val ebbDir: Double?,
        val lastCurrent: CurrentEvent?,
        val nextCurrent: CurrentEvent?,
        val followingCurrents: List<CurrentEvent>,
    )

    /** Null on a non-200 status, a network error or malformed JSON. */
    suspend fun fetchCurrentData(stationId: Int): ApiResult? = withContext(Dispatchers.IO) {
        try {
            val url = "${System.getProperty("tides.url", "https://tides.example")}/api/v2/stations/current/$stationId"
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            // A non-200 response is logged, the connection is closed, and null is returned without
            // reading the body.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                Log.e("TidesWear", "CurrentDataFetcher HTTP error ${connection.responseCode}")
                connection.disconnect()
                return@withContext null
            }
            // The connection is closed in finally even if reading the body throws.
            val json = JSONObject(try { connection.inputStream.bufferedReader().use { it.readText() } } finally { connection.disconnect() })
            val floodDir = if (json.isNull("flood_dir")) null else json.optDouble("flood_dir")
            val ebbDir = if (json.isNull("ebb_dir")) null else json.optDouble("ebb_dir")
            fun event(obj: JSONObject?): CurrentEvent? {
                // A missing object or a non-numeric timestamp drops the event. After this point
                // obj cannot be null.
                val timestamp = (obj?.opt("timestamp") as? Number)?.toLong() ?: return null
                val v = if (obj.isNull("max_velocity")) null else obj.optDouble("max_velocity")
                // isNull is also true for a missing key. So max_velocity -1.2 gives EBB, speed 1.2
                // and the ebb bearing; 0.8 or 0 gives FLOOD with the flood bearing; absent or null
                // gives SLACK.
                return when {
                    v == null -> CurrentEvent(CurrentType.SLACK, timestamp, null, null, null)
                    v < 0 -> CurrentEvent(CurrentType.EBB, timestamp, v, abs(v), ebbDir)
                    else -> CurrentEvent(CurrentType.FLOOD, timestamp, v, v, floodDir)
                }
            }
            val next = event(json.optJSONObject("next_current"))
            val days = json.optJSONObject("next_seven_days")
            // Day keys are sorted as strings, and events within a day stay in array order. Only
            // events strictly after the next event are kept, up to 5. For example, a repeat of the
            // next event's time is dropped. With no next event, any positive timestamp passes.
            val following = days?.keys()?.asSequence()?.sorted()?.flatMap { date ->
                val events = days.optJSONObject(date)?.optJSONArray("current_events")
                (0 until (events?.length() ?: 0)).asSequence().mapNotNull { event(events!!.optJSONObject(it)) }
            }?.filter { it.timestamp > (next?.timestamp ?: 0L) }?.take(5)?.toList() ?: emptyList()
            ApiResult(
                stationName = json.optString("name", "Station $stationId"),
                stationTimezone = json.optString("timezone", "").takeIf { it.isNotEmpty() },
                floodDir = floodDir,
                ebbDir = ebbDir,
                lastCurrent = event(json.optJSONObject("last_current")),
                nextCurrent = next,
                followingCurrents = following,
            )
        } catch (e: Exception) {
            Log.e("TidesWear", "CurrentDataFetcher exception", e)
            null
        }
    }
}
