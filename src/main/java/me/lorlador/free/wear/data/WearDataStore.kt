package me.lorlador.free.wear.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The delegate gives one DataStore per process for this file, so the new WearDataStore made for
 * each listener event shares it with every other instance.
 */
private val Context.wearDataStore by preferencesDataStore(name = "wear_prefs")

/**
 * These strings are the keys on disk, so renaming one orphans values already saved. They equal the
 * phone's DataMap keys but are declared separately.
 */
private val KEY_RESOLVED_STATION_ID = intPreferencesKey("resolvedStationId")
private val KEY_RESOLVED_CURRENT_STATION_ID = intPreferencesKey("resolvedCurrentStationId")
private val KEY_TIDE_STATION_NAME = stringPreferencesKey("tideStationName")
private val KEY_TIDE_STATION_TIMEZONE = stringPreferencesKey("tideStationTimezone")
private val KEY_TIDE_DATA_JSON = stringPreferencesKey("tideDataJson")
private val KEY_CURRENT_STATION_NAME = stringPreferencesKey("currentStationName")
private val KEY_CURRENT_STATION_TIMEZONE = stringPreferencesKey("currentStationTimezone")
private val KEY_CURRENT_DATA_JSON = stringPreferencesKey("currentDataJson")

/**
 * Plain (NOT encrypted) DataStore for Wear station selection and tide/current data.
 *
 * All writes are atomic read-modify-write `edit {}` blocks on the [wearDataStore] Preferences
 * singleton. Keys are plain `Int` for station IDs and `String` for names, timezones and JSON blobs.
 */
internal class WearDataStore(private val context: Context) {

    /** Resolved IDs pushed by the phone. `null` resolvedStationId means no station selected yet. */
    data class StationSelection(
        val resolvedStationId: Int?,
        val resolvedCurrentStationId: Int?,
        val tideStationName: String?,
        val tideStationTimezone: String?,
        val currentStationName: String?,
        val currentStationTimezone: String?,
    )

    // Emits on every store change, JSON writes included. IDs are null only before the first phone
    // push; after that, a missing or NO_STATION ID reads as 0. Read errors reach the collector,
    // unlike the getters below.
    val stationSelectionFlow: Flow<StationSelection> = context.wearDataStore.data.map { prefs ->
        StationSelection(
            resolvedStationId = prefs[KEY_RESOLVED_STATION_ID],
            resolvedCurrentStationId = prefs[KEY_RESOLVED_CURRENT_STATION_ID],
            tideStationName = prefs[KEY_TIDE_STATION_NAME],
            tideStationTimezone = prefs[KEY_TIDE_STATION_TIMEZONE],
            currentStationName = prefs[KEY_CURRENT_STATION_NAME],
            currentStationTimezone = prefs[KEY_CURRENT_STATION_TIMEZONE],
        )
    }

    suspend fun saveStationIdsFromPhone(
        resolvedStationId: Int,
        resolvedCurrentStationId: Int,
        tideName: String?,
        tideTimezone: String?,
        currentName: String?,
        currentTimezone: String?,
    ) {
        // One edit block, so collectors never see the new IDs without the names and timezones sent
        // with them.
        context.wearDataStore.edit { prefs ->
            // NO_STATION is stored as 0.
            prefs[KEY_RESOLVED_STATION_ID] = if (resolvedStationId == WearDataLayerKeys.NO_STATION) 0
                else resolvedStationId
            prefs[KEY_RESOLVED_CURRENT_STATION_ID] =
                if (resolvedCurrentStationId == WearDataLayerKeys.NO_STATION) 0
                else resolvedCurrentStationId

            // Null leaves the stored value in place, so a name or timezone may be from an earlier
            // push.
            if (tideName != null) prefs[KEY_TIDE_STATION_NAME] = tideName
            if (tideTimezone != null) prefs[KEY_TIDE_STATION_TIMEZONE] = tideTimezone
            if (currentName != null) prefs[KEY_CURRENT_STATION_NAME] = currentName
            if (currentTimezone != null) prefs[KEY_CURRENT_STATION_TIMEZONE] = currentTimezone
        }
    }

    suspend fun saveTideDataJson(json: String) {
        context.wearDataStore.edit { prefs ->
            prefs[KEY_TIDE_DATA_JSON] = json
        }
    }

    val tideDataJsonFlow: Flow<String?> = context.wearDataStore.data.map { prefs ->
        prefs[KEY_TIDE_DATA_JSON]
    }

    suspend fun saveCurrentDataJson(json: String) {
        context.wearDataStore.edit { prefs ->
            prefs[KEY_CURRENT_DATA_JSON] = json
        }
    }

    val currentDataJsonFlow: Flow<String?> = context.wearDataStore.data.map { prefs ->
        prefs[KEY_CURRENT_DATA_JSON]
    }

    // Null here means the read failed. An empty store still gives a StationSelection with every
    // field null.
    suspend fun getStationSelection(): StationSelection? {
        return try {
            val prefs = context.wearDataStore.data.first()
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

    // Returns null both when nothing is saved and when the read fails, so callers cannot tell
    // these apart.
    suspend fun getTideDataJson(): String? {
        return try {
            val prefs = context.wearDataStore.data.first()
            prefs[KEY_TIDE_DATA_JSON]
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getCurrentDataJson(): String? {
        return try {
            val prefs = context.wearDataStore.data.first()
            prefs[KEY_CURRENT_DATA_JSON]
        } catch (e: Exception) {
            null
        }
    }
}
