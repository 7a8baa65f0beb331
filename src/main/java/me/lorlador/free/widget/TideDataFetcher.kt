package me.lorlador.free.widget

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** One high or low water; times in epoch seconds. */
data class TideEvent(
    val high: Boolean,
    val timestamp: Long,
    val heightFt: Double?,
    val heightCm: Double?,
    val coefficient: Int?,
)

/** The free tide widgets' fetch of a station's tides (the setting "tides.url" is the API's base). */
object TideDataFetcher {

    data class ApiResult(
        val stationName: String,
        val stationTimezone: String?,
        val lastTide: TideEvent?,
        val nextTide: TideEvent?,
        val followingTides: List<TideEvent>,
    )

    /** Null on any failure: a non-200 status, a network error or malformed JSON. */
    suspend fun fetchTideData(context: Context, stationId: Int): ApiResult? = withContext(Dispatchers.IO) {
        val json = PremiumDataFetcher.fetchJson(
            context, "${System.getProperty("tides.url", "https://tides.example")}/api/v2/stations/tide/$stationId",
        ) ?: return@withContext null
        val nextTide = parseTideEventFromJson(json.optJSONObject("next_tide"))
        // The events of the coming days after the next tide, in time order.
        val days = json.optJSONObject("next_seven_days")
        val following = days?.keys()?.asSequence()?.sorted()?.flatMap { date ->
            val events = days.optJSONObject(date)?.optJSONArray("tidal_events")
            (0 until (events?.length() ?: 0)).asSequence().mapNotNull { parseTideEventFromJson(events!!.optJSONObject(it)) }
        }?.filter { it.timestamp > (nextTide?.timestamp ?: 0L) }?.take(5)?.toList() ?: emptyList()
        ApiResult(
            stationName = json.optString("name", "Station $stationId"),
            stationTimezone = json.optString("timezone", "").takeIf { it.isNotEmpty() },
            lastTide = parseTideEventFromJson(json.optJSONObject("last_tide")),
            nextTide = nextTide,
            followingTides = following,
        )
    }

    /** An event needs a timestamp (epoch seconds or ISO 8601); heights and coefficient are optional. */
    fun parseTideEventFromJson(obj: JSONObject?): TideEvent? {
        if (obj == null) return null
        val timestamp = PremiumDataFetcher.parseTimestamp(obj.opt("timestamp")) ?: return null
        return TideEvent(
            high = obj.optBoolean("high", false),
            timestamp = timestamp,
            heightFt = if (obj.has("height_ft") && !obj.isNull("height_ft")) obj.optDouble("height_ft") else null,
            heightCm = if (obj.has("height_cm") && !obj.isNull("height_cm")) obj.optDouble("height_cm") else null,
            coefficient = (obj.opt("coefficient") as? Number)?.toInt()?.takeIf { it > 0 },
        )
    }
}
