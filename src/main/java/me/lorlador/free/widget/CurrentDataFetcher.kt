package me.lorlador.free.widget

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

enum class CurrentType { FLOOD, EBB, SLACK }

/** A current event as the widgets draw it: [speed] is the absolute [maxVelocity] in knots. */
data class CurrentEvent(
    val type: CurrentType,
    val maxVelocity: Float?,
    val timestamp: Long,
    val direction: Float?,
    val speed: Float?,
)

/** The free current widgets' fetch of a station's currents (the setting "tides.url" is the API's base). */
object CurrentDataFetcher {

    /** A slack water has no [maxVelocity]; a positive one floods, a negative one ebbs. */
    data class CurrentEventData(val timestamp: Long, val maxVelocity: Double?)

    data class ApiResult(
        val stationName: String,
        val stationTimezone: String?,
        val floodDir: Double?,
        val ebbDir: Double?,
        val lastCurrent: CurrentEventData?,
        val nextCurrent: CurrentEventData?,
        val followingCurrents: List<CurrentEventData>,
    )

    /** Null on any failure: a non-200 status, a network error or malformed JSON. */
    suspend fun fetchCurrentData(context: Context, stationId: Int): ApiResult? = withContext(Dispatchers.IO) {
        try {
            val url = "${System.getProperty("tides.url", "https://tides.example")}/api/v2/stations/current/$stationId"
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                addTnmHeaders(context)
                connectTimeout = 10_000
                readTimeout = 10_000
            }
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect()
                return@withContext null
            }
            val json = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
            conn.disconnect()
            val next = parseEvent(json.optJSONObject("next_current"))
            val days = json.optJSONObject("next_seven_days")
            val following = days?.keys()?.asSequence()?.sorted()?.flatMap { date ->
                val events = days.optJSONObject(date)?.optJSONArray("current_events")
                (0 until (events?.length() ?: 0)).asSequence().mapNotNull { parseEvent(events!!.optJSONObject(it)) }
            }?.filter { it.timestamp > (next?.timestamp ?: 0L) }?.take(5)?.toList() ?: emptyList()
            ApiResult(
                stationName = json.optString("name", "Station $stationId"),
                stationTimezone = json.optString("timezone", "").takeIf { it.isNotEmpty() },
                floodDir = if (json.isNull("flood_dir")) null else json.optDouble("flood_dir"),
                ebbDir = if (json.isNull("ebb_dir")) null else json.optDouble("ebb_dir"),
                lastCurrent = parseEvent(json.optJSONObject("last_current")),
                nextCurrent = next,
                followingCurrents = following,
            )
        } catch (e: Exception) {
            null
        }
    }

    private fun parseEvent(obj: JSONObject?): CurrentEventData? {
        val timestamp = (obj?.opt("timestamp") as? Number)?.toLong() ?: return null
        return CurrentEventData(timestamp, if (obj.isNull("max_velocity")) null else obj.optDouble("max_velocity"))
    }
}
