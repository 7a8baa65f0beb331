/*
 * Searches two Algolia indexes, one for tide stations and one for current stations, using
 * credentials and the last known coordinates kept in the "widget_shared" preferences. searchTide
 * and searchCurrent read the credentials first and stop with an empty list if any is missing.
 * search then POSTs a JSON body holding a URL-encoded params string to the index's query endpoint,
 * and parseHits turns the returned "hits" array into Hit records. Every failure along this path
 * yields an empty list rather than an exception: a missing setting, a connection error, a non-2xx
 * status or unparseable JSON.
 */
package me.lorlador.free.widget

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import kotlin.text.Charsets
import org.json.JSONObject

object WidgetAlgoliaSearch {
    private const val PREFS_NAME = "widget_shared"

    data class Creds(
        val appId: String,
        val searchKey: String,
        val tideIndex: String,
        val currentIndex: String
    )

    data class Hit(
        val id: Int,
        val name: String,
        val subtitle: String?,
        val timezone: String?
    )

    /**
     * A positive numeric id is returned directly. Otherwise the string form is parsed, so an id of
     * 0 comes back as 0, and a missing or non-numeric id gives null.
     */
    private fun readId(h: JSONObject): Int? {
        val n = h.optInt("id", -1)
        if (n > 0) return n
        val s = h.optString("id", "")
        return s.toIntOrNull()
    }

    /**
     * Joins the non-empty place fields in order city, state, country. For example, city "Brest",
     * no state and country_code "FR" give "Brest, FR". Returns null when every field is empty.
     */
    private fun subtitleFromHit(h: JSONObject): String? {
        val parts = ArrayList<String>()
        val city = h.optString("city_name", "").takeIf { it.isNotEmpty() }
        if (city != null) parts.add(city)
        val state = h.optString("state_name", "").takeIf { it.isNotEmpty() }
        if (state != null) parts.add(state)
        // The country code is preferred; the full country name is only a fallback.
        val cc = h.optString("country_code", "")
        if (cc.isNotEmpty()) parts.add(cc) else {
            val country = h.optString("country_name", "").takeIf { it.isNotEmpty() }
            if (country != null) parts.add(country)
        }
        if (parts.isEmpty()) return null
        return parts.joinToString(", ")
    }

    /**
     * A hit is skipped if it is not an object, has no readable id, or has an empty name. The
     * subtitle and timezone may still be null.
     */
    private fun parseHits(json: JSONObject): List<Hit> {
        val raw = json.optJSONArray("hits") ?: return emptyList()
        val out = ArrayList<Hit>(raw.length())
        for (i in 0 until raw.length()) {
            val h = raw.optJSONObject(i) ?: continue
            val id = readId(h) ?: continue
            val name = h.optString("name", "").takeIf { it.isNotEmpty() } ?: continue
            val tz = h.optString("timezone", null)?.takeIf { it.isNotEmpty() }
            out.add(Hit(id = id, name = name, subtitle = subtitleFromHit(h), timezone = tz))
        }
        return out
    }

    /**
     * The query is URL-encoded and results are capped at 15. A stored location of lat 48.3904, lng
     * -4.4861 adds aroundLatLng "48.39,-4.49" (encoded) with aroundRadius=all, so hits are ranked
     * by distance without excluding far ones.
     */
    private fun paramsString(context: Context, query: String): String {
        val parts = ArrayList<String>()
        parts.add("query=${URLEncoder.encode(query, "UTF-8")}")
        parts.add("hitsPerPage=15")
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val lat = prefs.getFloat("lastLat", 0f).toDouble()
        val lng = prefs.getFloat("lastLng", 0f).toDouble()
        // Both defaults are 0, so exactly (0,0) is treated as "no stored location".
        if (lat != 0.0 || lng != 0.0) {
            // Locale.US keeps the decimal separator a dot whatever the device locale is.
            val coord = String.format(Locale.US, "%.2f,%.2f", lat, lng)
            parts.add("aroundLatLng=${URLEncoder.encode(coord, "UTF-8")}")
            parts.add("aroundRadius=all")
        }
        return parts.joinToString("&")
    }

    /**
     * All four settings are required, and any empty or absent one makes the whole result null.
     */
    private fun readCreds(context: Context): Creds? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val appId = prefs.getString("widget_algolia_app_id", "") ?: ""
        val key = prefs.getString("widget_algolia_search_key", "") ?: ""
        val tide = prefs.getString("widget_algolia_tide_index", "") ?: ""
        val cur = prefs.getString("widget_algolia_current_index", "") ?: ""
        if (appId.isEmpty() || key.isEmpty() || tide.isEmpty() || cur.isEmpty()) return null
        return Creds(appId, key, tide, cur)
    }

    private fun search(context: Context, query: String, indexName: String, creds: Creds): List<Hit> {
        // The system property algolia.url replaces the host when set; otherwise the host is
        // derived from the app id.
        val urlString = "${System.getProperty("algolia.url", "https://${creds.appId}-dsn.algolia.net")}/1/indexes/$indexName/query"
        val bodyText = JSONObject().put("params", paramsString(context, query)).toString()

        // A failure while opening returns early, before any connection exists that would need
        // disconnecting.
        val conn = try {
            (URL(urlString).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 8_000
                readTimeout = 8_000
                doOutput = true
                setRequestProperty("X-Algolia-Application-Id", creds.appId)
                setRequestProperty("X-Algolia-API-Key", creds.searchKey)
                setRequestProperty("Content-Type", "application/json")
            }
        } catch (_: Exception) {
            return emptyList()
        }

        return try {
            OutputStreamWriter(conn.outputStream).use { it.write(bodyText) }
            // Reading responseCode waits for the server's reply to the body just written.
            val code = conn.responseCode
            if (code !in 200..299) {
                conn.disconnect()
                return emptyList()
            }
            val body = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).use { it.readText() }
            conn.disconnect()
            val json = JSONObject(body)
            parseHits(json)
        } catch (_: Exception) {
            conn.disconnect()
            emptyList()
        }
    }

    /**
     * Blocks on network I/O for up to the connect and read timeouts.
     */
    fun searchTide(context: Context, query: String): List<Hit> {
        val creds = readCreds(context) ?: return emptyList()
        return search(context, query, creds.tideIndex, creds)
    }

    fun searchCurrent(context: Context, query: String): List<Hit> {
        val creds = readCreds(context) ?: return emptyList()
        return search(context, query, creds.currentIndex, creds)
    }
}
