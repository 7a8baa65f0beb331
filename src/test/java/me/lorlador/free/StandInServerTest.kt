/*
 * Checks the test server's answers that the app code relies on: the order and alternation of tide
 * and current events, search matching and ordering, the older area endpoints, and 404s for unknown
 * ids. request sends a GET, or a POST when a body is given, and returns the status together with
 * the body or the error body. get adds the check for 200 and parses the answer as a JSON object.
 */
package me.lorlador.free

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The stand-in server's rules that the apps' jobs rest on. */
class StandInServerTest {
  private fun request(path: String, body: String? = null): Pair<Int, String> {
    val conn = URL(StandInServer.url + path).openConnection() as HttpURLConnection
    if (body != null) {
      conn.requestMethod = "POST"; conn.doOutput = true
      conn.outputStream.use { it.write(body.toByteArray()) }
    }
    val code = conn.responseCode
    // HttpURLConnection throws when inputStream is read after an error status, so answers other
    // than 200 are read from errorStream.
    return code to (if (code == 200) conn.inputStream else conn.errorStream).bufferedReader().readText()
  }

  private fun get(path: String) = JSONObject(request(path).also { assertEquals(200, it.first) }.second)

  private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

  @Test fun tideEventsAlternateInOrderAroundNow() {
    // Timestamps in the answers are Unix seconds, so now is converted the same way.
    val now = System.currentTimeMillis() / 1000
    val tide = get("/api/v2/stations/tide/4")
    assertEquals("Brest", tide.getString("name"))
    assertTrue(tide.getJSONObject("last_tide").getLong("timestamp") <= now)
    assertTrue(tide.getJSONObject("next_tide").getLong("timestamp") > now)
    assertTrue(tide.getJSONObject("next_solar").getLong("timestamp") > now)
    val days = tide.getJSONObject("next_seven_days")
    assertEquals(7, days.length())
    // The day keys are sorted, so the flattened events follow the key order before they are
    // compared pairwise.
    val events = days.keys().asSequence().sorted().flatMap { days.getJSONObject(it).getJSONArray("tidal_events").objects() }.toList()
    assertTrue(events.size > 20)
    events.zipWithNext { a, b ->
      assertTrue(a.getLong("timestamp") < b.getLong("timestamp"))
      assertNotEquals(a.getBoolean("high"), b.getBoolean("high"))
      // A high is above the following low, and a low is at or below the following high.
      assertEquals(a.getBoolean("high"), a.getDouble("height_cm") > b.getDouble("height_cm"))
    }
  }

  @Test fun currentEventsAlternateSlackFloodSlackEbb() {
    val current = get("/api/v2/stations/current/101")
    val events = current.getJSONObject("next_seven_days").let { d -> d.keys().asSequence().sorted().flatMap { d.getJSONObject(it).getJSONArray("current_events").objects() } }.toList()
    assertTrue(events.size > 20)
    // Slack events have a null max_velocity, so null and non-null values must alternate.
    events.zipWithNext { a, b -> assertNotEquals(a.isNull("max_velocity"), b.isNull("max_velocity")) }
    val maxima = events.filter { !it.isNull("max_velocity") }.map { it.getDouble("max_velocity") }
    // A negative product means consecutive maxima have opposite signs, so flood and ebb alternate.
    maxima.zipWithNext { a, b -> assertTrue(a * b < 0) }
    assertTrue(current.getJSONObject("next_current").getLong("timestamp") > System.currentTimeMillis() / 1000)
  }

  @Test fun searchMatchesEveryWordAndOrdersByDistance() {
    // The search parameters are form-encoded inside params, where %2C is the comma between
    // latitude and longitude. Both Bretagne stations match, and the one nearer that point comes
    // first.
    val body = """{"params":"query=bretagne&hitsPerPage=15&aroundLatLng=48.65%2C-2.03&aroundRadius=all"}"""
    val hits = JSONObject(request("/1/indexes/tide_stations/query", body).second).getJSONArray("hits").objects()
    assertEquals(listOf("Saint-Malo", "Brest"), hits.map { it.getString("name") })
    // %20 joins two words, and both of them must match.
    val currents = JSONObject(request("/1/indexes/current_stations/query", """{"params":"query=golden%20gate"}""").second)
    assertEquals(listOf(101), currents.getJSONArray("hits").objects().map { it.getInt("id") })
  }

  @Test fun olderApiListsAreasAndUnknownIdsAre404() {
    val france = get("/countries/fr")
    assertEquals("Bretagne", france.getJSONArray("states").getJSONObject(0).getString("name"))
    assertEquals(listOf("Saint-Malo"), get("/states/fr-bzh").getJSONArray("tide_stations").objects().map { it.getString("name") })
    val station = get("/stations/1")
    // The older API gives date_time a numeric offset with no colon, the form that
    // DateFormatter.getDateFromJson reads.
    assertTrue(station.getJSONObject("next_tide").getString("date_time").matches(Regex("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[-+]\\d{4}")))
    assertEquals(404, request("/api/v2/stations/tide/999").first)
    // Station 4 exists only as a tide station, so asking for it as a current station returns 404.
    assertEquals(404, request("/api/v2/stations/current/4").first)
    assertEquals(404, request("/stations/999").first)
  }
}
