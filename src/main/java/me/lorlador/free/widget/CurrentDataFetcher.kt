package me.lorlador.free.widget

import android.content.Context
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
        val json = PremiumDataFetcher.fetchJson(
            context, "${System.getProperty("tides.url", "https://tides.example")}/api/v2/stations/current/$stationId",
        ) ?: return@withContext null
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
    }

    private fun parseEvent(obj: JSONObject?): CurrentEventData? {
        if (obj == null) return null
        val timestamp = PremiumDataFetcher.parseTimestamp(obj.opt("timestamp")) ?: return null
        return CurrentEventData(timestamp, if (obj.isNull("max_velocity")) null else obj.optDouble("max_velocity"))
    }
}
