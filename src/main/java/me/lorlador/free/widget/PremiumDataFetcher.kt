/*
 * Fetches tide and current station data from a remote JSON API and turns it into payloads, and
 * separately writes those payloads to a compact JSON string and reads them back. fetchTide and
 * fetchCurrent run on the IO dispatcher. They get the raw response through fetchJson, build the
 * per-day blocks with parseDays and read single events with parseCurrentEvent or TideDataFetcher.
 * parseTimestamp turns the timestamps it is given into epoch seconds. The encode and decode pairs
 * use camelCase keys that differ from the API's snake_case ones, so a string from an encoder can
 * only be read by the matching decoder, not by the API parsers. The object keeps no mutable state
 * between calls.
 */
package me.lorlador.free.widget

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.lorlador.free.R
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs

object PremiumDataFetcher {

    /**
     * A point from a day's "extrema" array: the timestamp, the kind label as given (empty when
     * absent) and the height (0.0 when absent).
     */
    data class Extremum(val timestamp: Long, val kind: String, val height: Double)

    /**
     * Coefficients a to d apply to the span t0 to t1. When parseDays builds a segment, they are
     * the wire integers already divided by the day's segmentsScale, and encodeTide stores these
     * divided values.
     */
    data class HermiteSegment(
        val t0: Long, val t1: Long,
        val a: Double, val b: Double, val c: Double, val d: Double,
    )

    data class SunEvent(val rise: Boolean, val timestamp: Long)
    /**
     * percentage is null when the source lacks the key or holds JSON null there.
     */
    data class LunarEvent(val rise: Boolean, val phase: String, val timestamp: Long, val percentage: Double?)

    /**
     * One calendar day for either payload kind. Tide days fill tides, solarEvents, segments,
     * extrema, the day bounds and yMin/yMax. Current days fill only currents and keep the other
     * defaults. Zero bounds and a 0.0/0.0 range mean the source gave none.
     */
    data class DayBlock(
        val date: String,
        val tides: List<TideEvent>,
        val currents: List<CurrentEvent>,
        val solarEvents: List<SunEvent> = emptyList(),
        val segments: List<HermiteSegment> = emptyList(),
        val extrema: List<Extremum> = emptyList(),
        val dayStart: Long = 0,
        val dayEnd: Long = 0,
        val yMin: Double = 0.0,
        val yMax: Double = 0.0,
        val segmentsScale: Double = 1_000_000.0,
    )

    /**
     * nextSun and nextMoon come from the scan in fetchTide for the first event after the current
     * moment, not from the day blocks.
     */
    data class TidePayload(
        val stationName: String,
        val timezone: String?,
        val lastTide: TideEvent?,
        val nextTide: TideEvent?,
        val nextSun: SunEvent?,
        val nextMoon: LunarEvent?,
        val days: List<DayBlock>,
    )
    /**
     * floodDir and ebbDir are the station directions that parseCurrentEvent attaches to flood and
     * ebb events by the sign of their velocity.
     */
    data class CurrentPayload(
        val stationName: String,
        val timezone: String?,
        val floodDir: Float?,
        val ebbDir: Float?,
        val lastCurrent: CurrentEvent?,
        val nextCurrent: CurrentEvent?,
        val followingCurrent: CurrentEvent?,
        val days: List<DayBlock>,
    )

    /**
     * Reads only the string written by encodeTide. Null or blank input and any parse failure give
     * null instead of throwing. Missing nested arrays become empty lists and non-object array
     * entries are dropped. segmentsScale is not read back, so it keeps its 1,000,000 default even
     * though the stored coefficients are already divided.
     */
    fun decodeTide(str: String?): TidePayload? {
        if (str == null || str.isBlank()) return null
        return try {
            val json = JSONObject(str)
            TidePayload(
                stationName = json.optString("stationName"),
                timezone    = json.optString("timezone", null),
                lastTide    = decodeTideEvent(json.optJSONObject("lastTide")),
                nextTide    = decodeTideEvent(json.optJSONObject("nextTide")),
                nextSun     = json.optJSONObject("nextSun")?.let { SunEvent(it.optBoolean("rise"), it.optLong("timestamp")) },
                nextMoon    = json.optJSONObject("nextMoon")?.let { LunarEvent(it.optBoolean("rise"), it.optString("phase", ""), it.optLong("timestamp"), if (it.has("percentage")) it.optDouble("percentage") else null) },
                days        = json.optJSONArray("days")?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        val day = arr.optJSONObject(i) ?: return@mapNotNull null
                        DayBlock(
                            date = day.optString("date"),
                            tides = day.optJSONArray("tides")?.let { t ->
                                (0 until t.length()).mapNotNull { j -> decodeTideEvent(t.optJSONObject(j)) }
                            } ?: emptyList(),
                            currents = emptyList(),
                            segments = day.optJSONArray("segments")?.let { a ->
                                (0 until a.length()).mapNotNull { j ->
                                    val s = a.optJSONObject(j) ?: return@mapNotNull null
                                    // Coefficients are taken as stored, with no second division by
                                    // a scale; a missing coefficient becomes 0.0.
                                    HermiteSegment(
                                        s.optLong("t0"), s.optLong("t1"),
                                        s.optDouble("a", 0.0), s.optDouble("b", 0.0),
                                        s.optDouble("c", 0.0), s.optDouble("d", 0.0)
                                    )
                                }
                            } ?: emptyList(),
                            extrema = day.optJSONArray("extrema")?.let { a ->
                                (0 until a.length()).mapNotNull { j ->
                                    val e = a.optJSONObject(j) ?: return@mapNotNull null
                                    Extremum(e.optLong("t"), e.optString("kind", ""), e.optDouble("h", 0.0))
                                }
                            } ?: emptyList(),
                            solarEvents = day.optJSONArray("solar")?.let { a ->
                                (0 until a.length()).mapNotNull { j ->
                                    val s = a.optJSONObject(j) ?: return@mapNotNull null
                                    SunEvent(s.optBoolean("rise"), s.optLong("timestamp"))
                                }
                            } ?: emptyList(),
                            dayStart = day.optLong("dayStart", 0),
                            dayEnd = day.optLong("dayEnd", 0),
                            yMin = day.optDouble("yMin", 0.0),
                            yMax = day.optDouble("yMax", 0.0),
                        )
                    }
                } ?: emptyList(),
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Null optional fields are left out entirely, because putOpt skips null values, so decodeTide
     * sees them as missing keys rather than JSON null.
     */
    fun encodeTide(p: TidePayload): String {
        val o = JSONObject().apply {
            put("stationName", p.stationName)
            putOpt("timezone", p.timezone)
            putOpt("lastTide", encodeTideEvent(p.lastTide))
            putOpt("nextTide", encodeTideEvent(p.nextTide))
            putOpt("nextSun", p.nextSun?.let { JSONObject().put("rise", it.rise).put("timestamp", it.timestamp) })
            putOpt("nextMoon", p.nextMoon?.let { JSONObject().put("rise", it.rise).put("phase", it.phase).put("timestamp", it.timestamp).putOpt("percentage", it.percentage) })
            val arr = JSONArray()
            p.days.forEach { d ->
                val obj = JSONObject().put("date", d.date)
                val tarr = JSONArray()
                d.tides.forEach { tarr.put(encodeTideEvent(it)) }
                obj.put("tides", tarr)
                // Empty lists are omitted, and decodeTide turns a missing array back into an empty
                // list, so such days compare equal after a round trip.
                if (d.segments.isNotEmpty()) {
                    val sarr = JSONArray()
                    d.segments.forEach { s -> sarr.put(JSONObject().put("t0", s.t0).put("t1", s.t1).put("a", s.a).put("b", s.b).put("c", s.c).put("d", s.d)) }
                    obj.put("segments", sarr)
                }
                if (d.extrema.isNotEmpty()) {
                    val earr = JSONArray()
                    d.extrema.forEach { e -> earr.put(JSONObject().put("t", e.timestamp).put("kind", e.kind).put("h", e.height)) }
                    obj.put("extrema", earr)
                }
                if (d.solarEvents.isNotEmpty()) {
                    val sarr = JSONArray()
                    d.solarEvents.forEach { s -> sarr.put(JSONObject().put("rise", s.rise).put("timestamp", s.timestamp)) }
                    obj.put("solar", sarr)
                }
                // Zero day bounds are left out and come back as 0 through the defaults in
                // decodeTide.
                if (d.dayStart != 0L) obj.put("dayStart", d.dayStart)
                if (d.dayEnd != 0L) obj.put("dayEnd", d.dayEnd)
                // The range is written only when it is non-empty. A day with yMin = yMax = 2.0
                // writes neither key and decodes as 0.0/0.0, the same as a day for which the
                // source gave no range.
                if (d.yMax > d.yMin) { obj.put("yMin", d.yMin); obj.put("yMax", d.yMax) }
                arr.put(obj)
            }
            put("days", arr)
        }
        return o.toString()
    }

    /**
     * Optional measurements are written only when present, and decodeTideEvent checks has() so a
     * missing key stays null instead of becoming zero.
     */
    private fun encodeTideEvent(e: TideEvent?): JSONObject? {
        if (e == null) return null
        return JSONObject().apply {
            put("high", e.high)
            put("timestamp", e.timestamp)
            e.heightFt?.let { put("heightFt", it.toDouble()) }
            e.heightCm?.let { put("heightCm", it.toDouble()) }
            e.coefficient?.let { put("coefficient", it.toInt()) }
        }
    }

    /**
     * A missing high flag reads as false and a missing timestamp as 0.
     */
    private fun decodeTideEvent(o: JSONObject?): TideEvent? {
        if (o == null) return null
        return TideEvent(
            o.optBoolean("high"),
            o.optLong("timestamp"),
            if (o.has("heightFt")) o.optDouble("heightFt") else null,
            if (o.has("heightCm")) o.optDouble("heightCm") else null,
            if (o.has("coefficient")) o.optInt("coefficient") else null,
        )
    }

    private fun encodeCurrentEvent(e: CurrentEvent?): JSONObject? {
        if (e == null) return null
        return JSONObject().apply {
            put("type", e.type.name)
            put("timestamp", e.timestamp)
            e.maxVelocity?.let { put("maxVelocity", it.toDouble()) }
            e.direction?.let { put("direction", it.toDouble()) }
            e.speed?.let { put("speed", it.toDouble()) }
        }
    }

    /**
     * A missing type, or a name that matches no CurrentType constant, falls back to SLACK, so a
     * stored event still decodes.
     */
    private fun decodeCurrentEvent(o: JSONObject?): CurrentEvent? {
        if (o == null) return null
        val typeStr = o.optString("type", "SLACK")
        val type = try {
            CurrentType.valueOf(typeStr)
        } catch (_: Exception) {
            CurrentType.SLACK
        }
        return CurrentEvent(
            type = type,
            maxVelocity = if (o.has("maxVelocity")) o.optDouble("maxVelocity").toFloat() else null,
            timestamp = o.optLong("timestamp"),
            direction = if (o.has("direction")) o.optDouble("direction").toFloat() else null,
            speed = if (o.has("speed")) o.optDouble("speed").toFloat() else null,
        )
    }

    /**
     * Only the date and the currents of each day are written and the tide-only DayBlock fields are
     * dropped. This matches what current days carry after parseDays.
     */
    fun encodeCurrent(p: CurrentPayload): String {
        val o = JSONObject().apply {
            put("stationName", p.stationName)
            putOpt("timezone", p.timezone)
            putOpt("floodDir", p.floodDir?.toDouble())
            putOpt("ebbDir", p.ebbDir?.toDouble())
            putOpt("lastCurrent", encodeCurrentEvent(p.lastCurrent))
            putOpt("nextCurrent", encodeCurrentEvent(p.nextCurrent))
            putOpt("followingCurrent", encodeCurrentEvent(p.followingCurrent))
            val arr = JSONArray()
            p.days.forEach { d ->
                val obj = JSONObject().apply { put("date", d.date)
                    val tarr = JSONArray(); d.currents.forEach { tarr.put(encodeCurrentEvent(it)) }; put("currents", tarr)
                }
                arr.put(obj)
            }
            put("days", arr)
        }
        return o.toString()
    }

    /**
     * Directions need the key present and not JSON null, since optDouble on a JSON null yields NaN
     * instead of a missing value. Each day gets empty tides and the default tide-only fields.
     */
    fun decodeCurrent(str: String?): CurrentPayload? {
        if (str == null || str.isBlank()) return null
        return try {
            val json = JSONObject(str)
            val floodDir = if (json.has("floodDir") && !json.isNull("floodDir")) json.optDouble("floodDir").toFloat() else null
            val ebbDir = if (json.has("ebbDir") && !json.isNull("ebbDir")) json.optDouble("ebbDir").toFloat() else null
            CurrentPayload(
                stationName = json.optString("stationName"),
                timezone = json.optString("timezone", null),
                floodDir = floodDir,
                ebbDir = ebbDir,
                lastCurrent = decodeCurrentEvent(json.optJSONObject("lastCurrent")),
                nextCurrent = decodeCurrentEvent(json.optJSONObject("nextCurrent")),
                followingCurrent = decodeCurrentEvent(json.optJSONObject("followingCurrent")),
                days = json.optJSONArray("days")?.let { arr ->
                    (0 until arr.length()).mapNotNull { i ->
                        arr.optJSONObject(i)?.let { day ->
                            DayBlock(
                                date = day.optString("date"),
                                tides = emptyList(),
                                currents = day.optJSONArray("currents")?.let { a ->
                                    (0 until a.length()).mapNotNull { j -> decodeCurrentEvent(a.optJSONObject(j)) }
                                } ?: emptyList()
                            )
                        }
                    }
                } ?: emptyList()
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Runs on the IO dispatcher because fetchJson blocks on the network, and any failed request
     * gives null. The same floodDir and ebbDir go to every parseCurrentEvent call, both the three
     * headline events and the per-day ones, so all events share the station's directions.
     */
    suspend fun fetchCurrent(context: Context, stationId: Int): CurrentPayload? = withContext(Dispatchers.IO) {
        // The base URL comes from the station-data.url system property, with a built-in default
        // host when it is unset.
        val json = fetchJson(context, "${System.getProperty("station-data.url", "https://station-data.example")}/api/v2/stations/current/$stationId") ?: return@withContext null
        val timezone = json.optString("timezone", null)
        // A missing or blank name is replaced by the fallback string resource formatted with the
        // station id.
        val stationName = json.optString("name").ifBlank { context.getString(R.string.widget_station_fallback, stationId) }
        val floodDir = if (json.has("flood_dir") && !json.isNull("flood_dir")) json.optDouble("flood_dir").toFloat() else null
        val ebbDir = if (json.has("ebb_dir") && !json.isNull("ebb_dir")) json.optDouble("ebb_dir").toFloat() else null
        val lastCurrent = parseCurrentEvent(json.optJSONObject("last_current"), floodDir, ebbDir)
        val nextCurrent = parseCurrentEvent(json.optJSONObject("next_current"), floodDir, ebbDir)
        val followingCurrent = parseCurrentEvent(json.optJSONObject("following_current"), floodDir, ebbDir)
        val blocks = parseDays(json, parseTides = false, parseCurrents = true, floodDir = floodDir, ebbDir = ebbDir)
        CurrentPayload(
            stationName = stationName,
            timezone = timezone,
            floodDir = floodDir,
            ebbDir = ebbDir,
            lastCurrent = lastCurrent,
            nextCurrent = nextCurrent,
            followingCurrent = followingCurrent,
            days = blocks,
        )
    }
    /**
     * Parses like fetchCurrent but with the tide flags, then also scans the day window for the
     * next solar and lunar events after the current moment.
     */
    suspend fun fetchTide(context: Context, stationId: Int): TidePayload? = withContext(Dispatchers.IO) {
        val json = fetchJson(context, "${System.getProperty("station-data.url", "https://station-data.example")}/api/v2/stations/tide/$stationId") ?: return@withContext null
        val timezone   = json.optString("timezone", null)
        val stationName = json.optString("name").ifBlank { context.getString(R.string.widget_station_fallback, stationId) }
        val lastTide = TideDataFetcher.parseTideEventFromJson(json.optJSONObject("last_tide"))
        val nextTide = TideDataFetcher.parseTideEventFromJson(json.optJSONObject("next_tide"))
        val blocks = parseDays(json, parseTides = true, parseCurrents = false, floodDir=null, ebbDir = null)
        // API timestamps are in epoch seconds, so the clock's milliseconds are divided down before
        // comparing.
        val nowTs = System.currentTimeMillis() / 1000L
        // Picks the same window as parseDays: the seven-day object when present, otherwise the
        // thirty-day one. With neither, nextSun and nextMoon stay null.
        val daysWindow = json.optJSONObject("next_seven_days") ?: json.optJSONObject("next_thirty_days")
        var nextSun: SunEvent? = null
        var nextMoon: LunarEvent? = null
        if (daysWindow != null) {
            // Both scans walk the keys in lexical sort order, while events inside a day are taken
            // in array order as given.
            val dateKeys = daysWindow.keys().asSequence().toSortedSet()
            outer@ for (key in dateKeys) {
                val day = daysWindow.optJSONObject(key) ?: continue
                val arr = day.optJSONArray("solar_events") ?: continue
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    val ts = parseTimestamp(obj.opt("timestamp")) ?: continue
                    // Only events strictly after now count. The labeled break leaves both loops at
                    // the first match, so later days are not examined.
                    if (ts > nowTs) { nextSun = SunEvent(obj.optBoolean("rise", false), ts); break@outer }
                }
            }
            // The same scan for the moon; percentage is kept only when the key exists and is not
            // JSON null.
            outer@ for (key in dateKeys) {
                val day = daysWindow.optJSONObject(key) ?: continue
                val arr = day.optJSONArray("lunar_events") ?: continue
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    val ts = parseTimestamp(obj.opt("timestamp")) ?: continue
                    if (ts > nowTs) {
                        nextMoon = LunarEvent(obj.optBoolean("rise", false), obj.optString("phase", ""), ts,
                            if (obj.has("percentage") && !obj.isNull("percentage")) obj.optDouble("percentage") else null)
                        break@outer
                    }
                }
            }
        }
        TidePayload(
            stationName = stationName,
            timezone = timezone,
            lastTide = lastTide,
            nextTide = nextTide,
            nextSun = nextSun,
            nextMoon  = nextMoon,
            days = blocks,
        )
    }

    /**
     * Classifies an event by the sign of max_velocity. A missing or null velocity gives SLACK with
     * no speed or direction. A negative one gives EBB with the ebb direction and the absolute
     * value as speed, and zero or more gives FLOOD. For example, max_velocity -1.8 yields EBB with
     * velocity -1.8 and speed 1.8.
     */
    internal fun parseCurrentEvent(obj: JSONObject?, floodDir: Float?, ebbDir: Float?): CurrentEvent? {
        if (obj == null) return null
        // Falls back to date_time when timestamp is missing or unparseable; an event with neither
        // yields null and is dropped by the callers.
        val timestamp = parseTimestamp(obj.opt("timestamp")) ?: parseTimestamp(obj.opt("date_time")) ?: return null
        val velocity = if (obj.has("max_velocity") && !obj.isNull("max_velocity")) obj.optDouble("max_velocity").toFloat() else null
        return when {
            velocity == null -> CurrentEvent(CurrentType.SLACK, null, timestamp, null, null)
            velocity < 0f -> CurrentEvent(CurrentType.EBB, velocity, timestamp, ebbDir, abs(velocity))
            else -> CurrentEvent(CurrentType.FLOOD, velocity, timestamp, floodDir, velocity)
        }
    }

    /**
     * Builds one DayBlock per object-valued key of next_seven_days, or of next_thirty_days when
     * that is absent, in sorted key order. Non-object entries are skipped, and a response with
     * neither window gives an empty list. The flags choose which arrays are read, and the unread
     * ones stay empty.
     */
    internal fun parseDays(
        json: JSONObject,
        parseTides: Boolean,
        parseCurrents: Boolean,
        floodDir: Float?,
        ebbDir: Float?,
    ): List<DayBlock> {
        val daysObj = json.optJSONObject("next_seven_days") ?: json.optJSONObject("next_thirty_days") ?: return emptyList()
        val blocks = ArrayList<DayBlock>()
        val dateKeys = daysObj.keys().asSequence().toSortedSet()

        dateKeys.forEach { key ->
            val dayObj = daysObj.optJSONObject(key) ?: return@forEach
            val tideEvents = if (parseTides) {
                (dayObj.optJSONArray("tidal_events") ?: JSONArray()).let { arr ->
                    (0 until arr.length()).mapNotNull { TideDataFetcher.parseTideEventFromJson(arr.optJSONObject(it)) }
                }
            } else emptyList()

            val currentEvents = if (parseCurrents) {
                // Accepts either current_events or currents as the array key, preferring
                // current_events; with neither the day has no currents.
                val crArr = dayObj.optJSONArray("current_events") ?: dayObj.optJSONArray("currents") ?: JSONArray()
                (0 until crArr.length()).mapNotNull { parseCurrentEvent(crArr.optJSONObject(it), floodDir, ebbDir) }
            } else emptyList()

            val solarEvents = if (parseTides) {
                val solarArr = dayObj.optJSONArray("solar_events") ?: JSONArray()
                (0 until solarArr.length()).mapNotNull {
                    solarArr.optJSONObject(it)?.let { obj ->
                        val ts = parseTimestamp(obj.opt("timestamp")) ?: parseTimestamp(obj.opt("date_time"))
                        ts?.let { t -> SunEvent(obj.optBoolean("rise", false), t) }
                    }
                }
            } else emptyList()

            // Segment coefficients arrive as fixed-point integers divided by this scale.
            val segmentsScale = (dayObj.opt("segments_scale") as? Number)?.toDouble()?.coerceAtLeast(1.0) ?: 1_000_000.0

            // A segment is dropped whole if any time or coefficient is missing or not a number.
            // With the default scale, a_i = 2,500,000 becomes a = 2.5. A segments_scale below 1 is
            // raised to 1, so a scale of 0 cannot cause a division by zero.
            val segments = if (parseTides) {
                val arr = dayObj.optJSONArray("segments") ?: JSONArray()
                (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let { s ->
                        val t0 = (s.opt("t0") as? Number)?.toLong()
                        val t1 = (s.opt("t1") as? Number)?.toLong()
                        val aRaw = (s.opt("a_i") as? Number)?.toDouble()
                        val bRaw = (s.opt("b_i") as? Number)?.toDouble()
                        val cRaw = (s.opt("c_i") as? Number)?.toDouble()
                        val dRaw = (s.opt("d_i") as? Number)?.toDouble()
                        if (t0 == null || t1 == null || aRaw == null || bRaw == null || cRaw == null || dRaw == null) null
                        else HermiteSegment(t0, t1, aRaw / segmentsScale, bRaw / segmentsScale, cRaw / segmentsScale, dRaw / segmentsScale)
                    }
                }
            } else emptyList()

            // Extrema without a numeric t are dropped, and a missing or non-numeric height becomes
            // 0.0.
            val extrema = if (parseTides) {
                val arr = dayObj.optJSONArray("extrema") ?: JSONArray()
                (0 until arr.length()).mapNotNull { i ->
                    arr.optJSONObject(i)?.let { o ->
                        val t = (o.opt("t") as? Number)?.toLong() ?: return@let null
                        Extremum(t, o.optString("kind", ""), (o.opt("h") as? Number)?.toDouble() ?: 0.0)
                    }
                }
            } else emptyList()

            // The date is the window key itself. The bounds and the y range default to 0 when
            // absent or not numeric.
            blocks += DayBlock(
                date = key,
                tides = tideEvents,
                currents = currentEvents,
                solarEvents = solarEvents,
                segments = segments,
                extrema = extrema,
                dayStart = (dayObj.opt("day_start") as? Number)?.toLong() ?: 0L,
                dayEnd = (dayObj.opt("day_end") as? Number)?.toLong() ?: 0L,
                yMin = dayObj.optJSONObject("y")?.let { (it.opt("y_min") as? Number)?.toDouble() } ?: 0.0,
                yMax = dayObj.optJSONObject("y")?.let { (it.opt("y_max") as? Number)?.toDouble() } ?: 0.0,
                segmentsScale = segmentsScale,
            )
        }
        return blocks
    }

    // Doubles beyond 2100-01-01 in epoch seconds are taken as milliseconds.
    internal fun parseTimestamp(value: Any?): Long? = when (value) {
        is String -> parseIso8601(value)
        is Int -> value.toLong()
        is Long -> value
        is Double -> if (value > 4_102_444_800.0) value / 1000.0 else value
        else -> null
    }.let { it?.toLong() }

    /**
     * Tries each pattern in turn and returns the first successful parse in epoch seconds.
     * SimpleDateFormat.parse may stop before the end of the text, so the order matters. The
     * offset-free pattern comes last because it would also accept the start of any offset string
     * and ignore its offset. Literal-Z patterns and the offset-free one are read as UTC; XXX
     * patterns take the offset from the text.
     */
    private fun parseIso8601(value: String): Long? {
        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" to TimeZone.getTimeZone("UTC"),
            "yyyy-MM-dd'T'HH:mm:ss'Z'" to TimeZone.getTimeZone("UTC"),
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX" to null,
            "yyyy-MM-dd'T'HH:mm:ssXXX" to null,
            "yyyy-MM-dd'T'HH:mm:ss" to TimeZone.getTimeZone("UTC"),
        )
        patterns.forEach { (pattern, tz) ->
            try {
                // A new formatter is made for each attempt, so no formatter instance is shared
                // between calls.
                val sdf = java.text.SimpleDateFormat(pattern, java.util.Locale.US)
                tz?.let { sdf.timeZone = it }
                // Milliseconds are cut down to whole seconds; for example, 1,700,000,000,999 ms
                // gives 1,700,000,000.
                sdf.parse(value)?.let { return it.time / 1000 }
            } catch (_: Exception) { /* try next */ }
        }
        // No pattern matched, so parseTimestamp returns null and the callers treat the time as
        // missing.
        return null
    }

    /**
     * Performs a blocking GET with 10-second connect and read timeouts. Any status other than 200,
     * a body that is not a JSON object or any thrown exception gives null, so callers see a single
     * failure value.
     */
    internal fun fetchJson(context: Context, urlString: String): JSONObject? = try {
        val conn = (URL(urlString).openConnection() as HttpURLConnection).apply {
            addTnmHeaders(context)
            requestMethod = "GET"
            connectTimeout = 10_000
            readTimeout = 10_000
        }
        // The body is read only for HTTP 200, and other statuses go straight to disconnect.
        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
            // use closes the reader after the whole body has been read into memory as one string.
            val body = conn.inputStream.bufferedReader().use { it.readText() }
            conn.disconnect()
            JSONObject(body)
        } else {
            conn.disconnect()
            null
        }
    } catch (e: Exception) { null }
}
