package me.lorlador.free.widget

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Looks up a station's name and timezone by its numeric id.
 *
 * Returns null for a non-positive id, a non-2xx response, a missing
 * name or any failure while fetching or parsing.
 */
object StationByIdFetcher {

    data class Result(val name: String, val timezone: String?)

    suspend fun fetchCurrent(id: Int): Result? = fetch("current", id)
    suspend fun fetchTide(id: Int): Result? = fetch("tide", id)

    private suspend fun fetch(kind: String, id: Int): Result? = withContext(Dispatchers.IO) {
        /**
         * Ids of zero or below are never requested.
         */
        if (id <= 0) return@withContext null
        val url = "${System.getProperty("stations.url", "https://stations.example")}/api/v2/stations/$kind/$id"
        try {
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                // With both timeouts, a stalled server can hold the call for about 10 s before it
                // fails and returns null.
                connectTimeout = 5_000
                readTimeout = 5_000
            }
            val code = conn.responseCode
            if (code !in 200..299) {
                conn.disconnect()
                return@withContext null
            }
            val body = conn.inputStream.bufferedReader().use { it.readText() }
            conn.disconnect()
            val obj = JSONObject(body)
            // A missing or empty name rejects the whole response.
            val name = obj.optString("name", "").ifEmpty { return@withContext null }
            // An empty timezone becomes null, so callers never see "".
            val tz = obj.optString("timezone", null)?.takeIf { it.isNotEmpty() }
            Result(name, tz)
        } catch (e: Exception) {
            null
        }
    }
}
