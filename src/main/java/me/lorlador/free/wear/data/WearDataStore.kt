/*
 * Keeps the watch's station selection and its cached tide and current results in a Preferences
 * DataStore, and can pull the phone's station DataItem on demand. Station IDs come in either
 * through saveStationIdsFromPhone, called by the push listener, or through tryFetchFromDataLayer
 * polling the Data Layer; both store the phone's -1 as 0. Fetched results are stored as JSON
 * strings under one tide key and one current key, so each kind caches a single station's data at a
 * time. Readers either decode those strings back into ApiResult objects or watch the raw strings
 * and selection through flows.
 */
package me.lorlador.free.wear.data

import android.content.Context
import android.net.Uri
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import me.lorlador.free.wear.CurrentViewModel
import me.lorlador.free.wear.TideViewModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * The preferencesDataStore delegate yields one DataStore per process for "wear_prefs". So building
 * a new WearDataStore on each event, as the listener does, reuses the same store.
 */
private val Context.wearDataStore by preferencesDataStore(name = "wear_prefs")

/**
 * The ID, name and timezone key strings match the phone's DataMap keys in WearDataLayerConstants,
 * but these are separate typed DataStore keys. The two JSON keys exist only on the watch.
 */
private val KEY_RESOLVED_STATION_ID = intPreferencesKey("resolvedStationId")
private val KEY_RESOLVED_CURRENT_STATION_ID = intPreferencesKey("resolvedCurrentStationId")
private val KEY_TIDE_STATION_NAME = stringPreferencesKey("tideStationName")
private val KEY_TIDE_STATION_TIMEZONE = stringPreferencesKey("tideStationTimezone")
private val KEY_TIDE_DATA_JSON = stringPreferencesKey("tideDataJson")
private val KEY_CURRENT_STATION_NAME = stringPreferencesKey("currentStationName")
private val KEY_CURRENT_STATION_TIMEZONE = stringPreferencesKey("currentStationTimezone")
private val KEY_CURRENT_DATA_JSON = stringPreferencesKey("currentDataJson")

class WearDataStore(context: Context) {
    private val appContext = context.applicationContext
    private val dataStore = appContext.wearDataStore

    // Drops the payload and turns each StationIds emission into a Unit tick. Collectors only learn
    // that something changed and must re-read the store for the values.
    val stationChanged: Flow<Unit> = StationChangedBus.events.map { }

    // Reads the station DataItem already synced to the watch. It saves and announces it only when
    // either raw ID differs from what is stored, and then returns true. It returns false when no
    // matching item exists, when nothing differs, or on any exception.
    suspend fun tryFetchFromDataLayer(): Boolean {
        try {
            val client = Wearable.getDataClient(appContext)
            val path = WearDataLayerConstants.PATH_STATION
            // The wildcard host matches the item from any node. trimStart drops the leading slash
            // so the URI does not get "//" before the path.
            val uri = Uri.parse("wear://*/${path.trimStart('/')}")
            val dataItems = client.getDataItems(uri).await()
            var tideId = 0
            var currentId = 0
            var tideName: String? = null
            var tideTz: String? = null
            var currentName: String? = null
            var currentTz: String? = null
            var found = false
            // Only the first item whose path matches exactly is used. The break stops the scan
            // there, so if several nodes wrote the path, the first in buffer order wins.
            for (i in 0 until dataItems.count) {
                val item = dataItems.get(i)
                if (item.uri.path == path) {
                    val map = DataMapItem.fromDataItem(item).dataMap
                    tideId = map.getInt(WearDataLayerConstants.KEY_RESOLVED_STATION_ID, 0)
                    currentId = map.getInt(WearDataLayerConstants.KEY_RESOLVED_CURRENT_STATION_ID, 0)
                    tideName = map.getString(WearDataLayerConstants.KEY_TIDE_STATION_NAME)
                    tideTz = map.getString(WearDataLayerConstants.KEY_TIDE_STATION_TIMEZONE)
                    currentName = map.getString(WearDataLayerConstants.KEY_CURRENT_STATION_NAME)
                    currentTz = map.getString(WearDataLayerConstants.KEY_CURRENT_STATION_TIMEZONE)
                    found = true
                    break
                }
            }
            var changed = false
            if (found) {
                val storedTideId = getResolvedStationId()
                val storedCurrentId = getResolvedCurrentStationId()
                // Compares the raw pushed values against the stored values. For example, stored
                // 12/34 and pushed 12/35 counts as changed, which triggers a save and a
                // StationChangedBus emission.
                if (tideId != storedTideId || currentId != storedCurrentId) {
                    saveStationIdsFromPhone(tideId, currentId, tideName, tideTz, currentName, currentTz)
                    StationChangedBus.emit(StationIds(tideId, currentId))
                    changed = true
                }
            }
            // Releases the DataItemBuffer once the matching values have been copied out into
            // locals.
            dataItems.release()
            return changed
        } catch (e: Exception) {
            // Any Data Layer failure counts as "nothing changed".
        }
        return false
    }

    // Both getters return 0 for a missing key. That is also what NO_STATION is stored as, so here
    // "never set" and "no station" look the same; stationSelectionFlow reports a missing key as
    // null instead.
    suspend fun getResolvedStationId(): Int = dataStore.data.first()[KEY_RESOLVED_STATION_ID] ?: 0
    suspend fun getResolvedCurrentStationId(): Int = dataStore.data.first()[KEY_RESOLVED_CURRENT_STATION_ID] ?: 0

    suspend fun saveStationIdsFromPhone(
        resolvedStationId: Int,
        resolvedCurrentStationId: Int,
        tideName: String?,
        tideTimezone: String?,
        currentName: String?,
        currentTimezone: String?,
    ) {
        // All six fields are written in one atomic edit. Names and timezones are written only when
        // non-null, so a push without a name keeps the previously stored name.
        dataStore.edit { prefs ->
            // NO_STATION is stored as 0.
            prefs[KEY_RESOLVED_STATION_ID] = if (resolvedStationId == WearDataLayerKeys.NO_STATION) 0
                else resolvedStationId
            prefs[KEY_RESOLVED_CURRENT_STATION_ID] =
                if (resolvedCurrentStationId == WearDataLayerKeys.NO_STATION) 0
                else resolvedCurrentStationId

            if (tideName != null) prefs[KEY_TIDE_STATION_NAME] = tideName
            if (tideTimezone != null) prefs[KEY_TIDE_STATION_TIMEZONE] = tideTimezone
            if (currentName != null) prefs[KEY_CURRENT_STATION_NAME] = currentName
            if (currentTimezone != null) prefs[KEY_CURRENT_STATION_TIMEZONE] = currentTimezone
        }
    }

    // Updates the current station's name, its timezone (only if non-null) and the serialized
    // result in a single edit, so readers never see the JSON without the matching name.
    suspend fun saveCurrentData(result: CurrentDataFetcher.ApiResult) {
        dataStore.edit { prefs ->
            prefs[KEY_CURRENT_STATION_NAME] = result.stationName
            result.stationTimezone?.let { prefs[KEY_CURRENT_STATION_TIMEZONE] = it }
            prefs[KEY_CURRENT_DATA_JSON] = serializeCurrentData(result)
        }
    }

    // Returns the single cached current blob, whatever station it came from. It returns null when
    // nothing is stored or when decoding throws, for example on an unknown event type.
    suspend fun getCachedCurrentData(stationId: Int): CurrentDataFetcher.ApiResult? {
        val json = dataStore.data.first()[KEY_CURRENT_DATA_JSON] ?: return null
        return try { deserializeCurrentData(json) } catch (e: Exception) { null }
    }

    // Rebuilds an ApiResult from UI state with floodDir and ebbDir set to null. Only the JSON is
    // written; the stored station name and timezone stay as they were.
    suspend fun saveCurrentDataFromRotated(state: CurrentViewModel.CurrentUiState.Success) {
        val result = CurrentDataFetcher.ApiResult(
            stationName = state.stationName,
            stationTimezone = state.stationTimezone,
            floodDir = null,
            ebbDir = null,
            lastCurrent = state.lastCurrent,
            nextCurrent = state.nextCurrent,
            followingCurrents = state.followingCurrents
        )
        dataStore.edit { prefs ->
            prefs[KEY_CURRENT_DATA_JSON] = serializeCurrentData(result)
        }
    }

    // A null timezone is written as "", which the decoder turns back into null. Null flood/ebb
    // directions are written as JSON null, and an absent last or next event leaves its key out.
    internal fun serializeCurrentData(result: CurrentDataFetcher.ApiResult): String {
        val root = JSONObject()
        root.put("stationName", result.stationName)
        root.put("stationTimezone", result.stationTimezone ?: "")
        root.put("floodDir", result.floodDir ?: JSONObject.NULL)
        root.put("ebbDir", result.ebbDir ?: JSONObject.NULL)
        result.lastCurrent?.let { root.put("lastCurrent", serializeCurrentEvent(it)) }
        result.nextCurrent?.let { root.put("nextCurrent", serializeCurrentEvent(it)) }
        val arr = JSONArray()
        result.followingCurrents.forEach { arr.put(serializeCurrentEvent(it)) }
        root.put("followingCurrents", arr)
        return root.toString()
    }

    // The type is stored by its enum name. Each optional number is left out when null, and the
    // decoder reads a missing key as null.
    private fun serializeCurrentEvent(e: CurrentDataFetcher.CurrentEvent): JSONObject {
        val o = JSONObject()
        o.put("type", e.type.name)
        o.put("timestamp", e.timestamp)
        e.maxVelocity?.let { o.put("maxVelocity", it) }
        e.speed?.let { o.put("speed", it) }
        e.direction?.let { o.put("direction", it) }
        return o
    }

    // Decodes what serializeCurrentData writes. A malformed string throws from the JSONObject
    // constructor, and callers such as getCachedCurrentData turn that into null.
    private fun deserializeCurrentData(json: String): CurrentDataFetcher.ApiResult {
        val root = JSONObject(json)
        val stationName = root.optString("stationName", "")
        val stationTimezone = root.optString("stationTimezone").takeIf { it.isNotEmpty() }
        // The has plus isNull check makes both a missing key and JSON null come back as Kotlin
        // null, rather than optDouble's NaN.
        val floodDir = if (root.has("floodDir") && !root.isNull("floodDir")) root.optDouble("floodDir") else null
        val ebbDir = if (root.has("ebbDir") && !root.isNull("ebbDir")) root.optDouble("ebbDir") else null
        val lastCurrent = root.optJSONObject("lastCurrent")?.let { deserializeCurrentEvent(it) }
        val nextCurrent = root.optJSONObject("nextCurrent")?.let { deserializeCurrentEvent(it) }
        val arr = root.optJSONArray("followingCurrents") ?: JSONArray()
        // mapNotNull skips any array entry that is not a JSON object, so one bad entry shortens
        // the list instead of failing the decode.
        val followingCurrents = (0 until arr.length()).mapNotNull { arr.optJSONObject(it)?.let { deserializeCurrentEvent(it) } }
        return CurrentDataFetcher.ApiResult(stationName, stationTimezone, floodDir, ebbDir, lastCurrent, nextCurrent, followingCurrents)
    }

    private fun deserializeCurrentEvent(o: JSONObject): CurrentDataFetcher.CurrentEvent {
        // A missing type falls back to "SLACK". An unrecognised name makes valueOf throw
        // IllegalArgumentException, which makes the whole cached blob unreadable.
        val typeStr = o.optString("type", "SLACK")
        val type = CurrentDataFetcher.CurrentType.valueOf(typeStr)
        // A missing timestamp becomes 0 instead of failing.
        val timestamp = o.optLong("timestamp", 0L)
        val maxVelocity = if (o.has("maxVelocity") && !o.isNull("maxVelocity")) o.optDouble("maxVelocity") else null
        val speed = if (o.has("speed") && !o.isNull("speed")) o.optDouble("speed") else null
        val direction = if (o.has("direction") && !o.isNull("direction")) o.optDouble("direction") else null
        return CurrentDataFetcher.CurrentEvent(type, timestamp, maxVelocity, speed, direction)
    }

    // Writes the tide station's name, its timezone (only if non-null) and the serialized result in
    // one edit.
    suspend fun saveTideData(result: TideDataFetcher.ApiResult) {
        dataStore.edit { prefs ->
            prefs[KEY_TIDE_STATION_NAME] = result.stationName
            result.stationTimezone?.let { prefs[KEY_TIDE_STATION_TIMEZONE] = it }
            prefs[KEY_TIDE_DATA_JSON] = serializeTideData(result)
        }
    }

    // Its body is the same as saveTideData. It suspends in the same way; the name does not make it
    // block.
    suspend fun saveTideDataBlocking(result: TideDataFetcher.ApiResult) {
        dataStore.edit { prefs ->
            prefs[KEY_TIDE_STATION_NAME] = result.stationName
            result.stationTimezone?.let { prefs[KEY_TIDE_STATION_TIMEZONE] = it }
            prefs[KEY_TIDE_DATA_JSON] = serializeTideData(result)
        }
    }

    // Rebuilds a tide ApiResult from the rotated UI state and writes only the JSON. The stored
    // tide name and timezone are left alone.
    suspend fun saveTideDataFromRotated(state: TideViewModel.TideUiState.Success) {
        val result = TideDataFetcher.ApiResult(
            stationName = state.stationName,
            stationTimezone = state.stationTimezone,
            lastTide = state.lastTide,
            nextTide = state.nextTide,
            followingTides = state.followingTides,
            nextSolar = state.nextSolar,
            nextLunar = state.nextLunar
        )
        dataStore.edit { prefs ->
            prefs[KEY_TIDE_DATA_JSON] = serializeTideData(result)
        }
    }

    // Returns the one cached tide blob whatever station it came from, or null when it is missing
    // or fails to decode.
    suspend fun getCachedTideData(stationId: Int): TideDataFetcher.ApiResult? {
        val json = dataStore.data.first()[KEY_TIDE_DATA_JSON] ?: return null
        return try { deserializeTideData(json) } catch (e: Exception) { null }
    }

    // Tide events are read back by TideDataFetcher.parseTideEventFromJson, not by a decoder in
    // this class. So the keys written by serializeTideEvent, such as "height_ft" and "height_cm",
    // must match what that parser reads.
    internal fun serializeTideData(result: TideDataFetcher.ApiResult): String {
        val root = JSONObject()
        root.put("stationName", result.stationName)
        root.put("stationTimezone", result.stationTimezone ?: "")
        result.lastTide?.let { root.put("lastTide", serializeTideEvent(it)) }
        result.nextTide?.let { root.put("nextTide", serializeTideEvent(it)) }
        val arr = JSONArray()
        result.followingTides.forEach { arr.put(serializeTideEvent(it)) }
        root.put("followingTides", arr)
        result.nextSolar?.let { root.put("nextSolar", serializeSolarEvent(it)) }
        result.nextLunar?.let { root.put("nextLunar", serializeLunarEvent(it)) }
        return root.toString()
    }

    private fun serializeSolarEvent(e: TideDataFetcher.SolarEvent): JSONObject {
        val o = JSONObject()
        o.put("rise", e.rise)
        o.put("timestamp", e.timestamp)
        return o
    }

    // Percentage and phase are omitted when null. The decoder restores them as null, and it also
    // treats an empty phase string as null.
    private fun serializeLunarEvent(e: TideDataFetcher.LunarEvent): JSONObject {
        val o = JSONObject()
        o.put("rise", e.rise)
        o.put("timestamp", e.timestamp)
        e.percentage?.let { o.put("percentage", it) }
        e.phase?.let { o.put("phase", it) }
        return o
    }

    private fun serializeTideEvent(e: TideDataFetcher.TideEvent): JSONObject {
        val o = JSONObject()
        o.put("high", e.high)
        o.put("timestamp", e.timestamp)
        e.heightFt?.let { o.put("height_ft", it) }
        e.heightCm?.let { o.put("height_cm", it) }
        e.coefficient?.let { o.put("coefficient", it) }
        return o
    }

    // A null timezone stored as "" comes back as null. Missing solar, lunar, last or next objects
    // come back as null, and a missing followingTides array becomes an empty list.
    private fun deserializeTideData(json: String): TideDataFetcher.ApiResult {
        val root = JSONObject(json)
        val stationName = root.optString("stationName", "")
        val stationTimezone = root.optString("stationTimezone").let { if (it.isNotEmpty()) it else null }
        val lastTide = root.optJSONObject("lastTide")?.let { TideDataFetcher.parseTideEventFromJson(it) }
        val nextTide = root.optJSONObject("nextTide")?.let { TideDataFetcher.parseTideEventFromJson(it) }
        val arr = root.optJSONArray("followingTides") ?: JSONArray()
        val followingTides = (0 until arr.length()).mapNotNull { arr.optJSONObject(it)?.let { TideDataFetcher.parseTideEventFromJson(it) } }
        val nextSolar = root.optJSONObject("nextSolar")?.let { deserializeSolarEvent(it) }
        val nextLunar = root.optJSONObject("nextLunar")?.let { deserializeLunarEvent(it) }
        return TideDataFetcher.ApiResult(stationName, stationTimezone, lastTide, nextTide, followingTides, nextSolar, nextLunar)
    }

    private fun deserializeSolarEvent(o: JSONObject): TideDataFetcher.SolarEvent {
        // A missing rise flag is read as true and a missing timestamp as 0.
        val rise = o.optBoolean("rise", true)
        val timestamp = o.optLong("timestamp", 0L)
        return TideDataFetcher.SolarEvent(rise, timestamp)
    }

    private fun deserializeLunarEvent(o: JSONObject): TideDataFetcher.LunarEvent {
        val rise = o.optBoolean("rise", true)
        val timestamp = o.optLong("timestamp", 0L)
        val percentage = if (o.has("percentage") && !o.isNull("percentage")) o.optDouble("percentage") else null
        val phase = o.optString("phase", "").let { if (it.isNotEmpty()) it else null }
        return TideDataFetcher.LunarEvent(rise, timestamp, percentage, phase)
    }

    /** Resolved IDs pushed by the phone. `null` resolvedStationId means no station selected yet. */
    data class StationSelection(
        val resolvedStationId: Int?,
        val resolvedCurrentStationId: Int?,
        val tideStationName: String?,
        val tideStationTimezone: String?,
        val currentStationName: String?,
        val currentStationTimezone: String?,
    )

    // Unlike the Int getters, a missing ID shows up here as null. Any write to the store,
    // including a JSON cache update, causes a new emission even when these fields have not
    // changed.
    val stationSelectionFlow: Flow<StationSelection> = dataStore.data.map { prefs ->
        StationSelection(
            resolvedStationId = prefs[KEY_RESOLVED_STATION_ID],
            resolvedCurrentStationId = prefs[KEY_RESOLVED_CURRENT_STATION_ID],
            tideStationName = prefs[KEY_TIDE_STATION_NAME],
            tideStationTimezone = prefs[KEY_TIDE_STATION_TIMEZONE],
            currentStationName = prefs[KEY_CURRENT_STATION_NAME],
            currentStationTimezone = prefs[KEY_CURRENT_STATION_TIMEZONE],
        )
    }

    // Stores the string as given, without checking it. If it cannot be decoded, getCachedTideData
    // later returns null.
    suspend fun saveTideDataJson(json: String) {
        dataStore.edit { prefs ->
            prefs[KEY_TIDE_DATA_JSON] = json
        }
    }

    // Emits the raw tide JSON, or null when none is stored, each time the store changes.
    val tideDataJsonFlow: Flow<String?> = dataStore.data.map { prefs ->
        prefs[KEY_TIDE_DATA_JSON]
    }

    // Stores the string as given, without checking it. If it cannot be decoded,
    // getCachedCurrentData later returns null.
    suspend fun saveCurrentDataJson(json: String) {
        dataStore.edit { prefs ->
            prefs[KEY_CURRENT_DATA_JSON] = json
        }
    }

    // Emits the raw current JSON, or null, each time the store changes.
    val currentDataJsonFlow: Flow<String?> = dataStore.data.map { prefs ->
        prefs[KEY_CURRENT_DATA_JSON]
    }

    // A one-shot version of stationSelectionFlow's mapping. It returns null only when reading the
    // store throws, and a read that succeeds but finds no keys still gives a selection with all
    // fields null.
    suspend fun getStationSelection(): StationSelection? {
        return try {
            val prefs = dataStore.data.first()
            StationSelection(
                resolvedStationId = prefs[KEY_RESOLVED_STATION_ID],
                resolvedCurrentStationId = prefs[KEY_RESOLVED_CURRENT_STATION_ID],
                tideStationName = prefs[KEY_TIDE_STATION_NAME],
                tideStationTimezone = prefs[KEY_TIDE_STATION_TIMEZONE],
                currentStationName = prefs[KEY_CURRENT_STATION_NAME],
                currentStationTimezone = prefs[KEY_CURRENT_STATION_TIMEZONE],
            )
        } catch (e: Exception) {
            null
        }
    }

    // Returns null both when the key is missing and when the read throws, so callers cannot tell
    // an empty cache from a failed read.
    suspend fun getTideDataJson(): String? {
        return try {
            val prefs = dataStore.data.first()
            prefs[KEY_TIDE_DATA_JSON]
        } catch (e: Exception) {
            null
        }
    }

    // Like getTideDataJson, it gives null for a missing key and for a failed read.
    suspend fun getCurrentDataJson(): String? {
        return try {
            val prefs = dataStore.data.first()
            prefs[KEY_CURRENT_DATA_JSON]
        } catch (e: Exception) {
            null
        }
    }
}
