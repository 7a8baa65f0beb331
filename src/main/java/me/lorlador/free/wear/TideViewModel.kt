package me.lorlador.free.wear

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.lorlador.free.wear.data.TideDataFetcher
import me.lorlador.free.wear.data.WearDataStore

/**
 * ViewModel managing tide data state for the Wear app.
 *
 * Integrates with WearDataStore to fetch station info and drives
 * automatic tide event rotation: as the current time passes nextTide,
 * followingTides.first() is promoted to nextTide without an API call.
 */
class TideViewModel(
    private val dataStore: WearDataStore,
    private val appContext: Context
) : ViewModel() {

    sealed class TideUiState {
        data object Loading : TideUiState()
        data object NoStation : TideUiState()
        data class Success(
            val stationId: Int,
            val stationName: String,
            val stationTimezone: String?,
            val lastTide: TideDataFetcher.TideEvent?,
            val nextTide: TideDataFetcher.TideEvent?,
            val followingTides: List<TideDataFetcher.TideEvent>,
            val nextSolar: TideDataFetcher.SolarEvent?,
            val nextLunar: TideDataFetcher.LunarEvent?
        ) : TideUiState()
        data object Error : TideUiState()
    }

    private val _uiState = MutableStateFlow<TideUiState>(TideUiState.Loading)
    val uiState: StateFlow<TideUiState> = _uiState.asStateFlow()

    private var eventCheckJob: Job? = null
    private var loadJob: Job? = null

    @Volatile
    private var loadInProgress = false

    init {
        // Re-fetch when the selected station changes
        viewModelScope.launch {
            dataStore.stationChanged.collect {
                // Forced so a station change is not dropped while another load is running.
                load(force = true)
            }
        }
        // Initial load
        viewModelScope.launch {
            load()
        }
        // Start periodic event transition checker
        startEventTransitionChecker()
    }

    /**
     * Fetch (or refresh) tide data for the current station.
     *
     * @param force When true, bypasses the [loadInProgress] guard (used by
     *   station-change collector and rotation fallback) and cancels the load
     *   still running, so an older station's result can't land last. When
     *   false, the call is skipped while another load is in progress.
     */
    fun load(force: Boolean = false) {
        viewModelScope.launch {
            // The flag is set before any suspension point.
            if (!force && loadInProgress) return@launch
            loadJob?.cancel()
            loadJob = coroutineContext[Job]
            loadInProgress = true
            try {
                val stationId = dataStore.getResolvedStationId()
                // A station id of 0 means no station is resolved; no fetch is made.
                if (stationId == 0) {
                    _uiState.value = TideUiState.NoStation
                    loadInProgress = false
                    return@launch
                }

                // While the fetch runs, the state is Loading, so the transition checker does
                // nothing until a Success arrives.
                _uiState.value = TideUiState.Loading

                val result = withContext(Dispatchers.IO) {
                    TideDataFetcher.fetchTideData(stationId)
                }

                if (result != null) {
                    // Cache the result
                    dataStore.saveTideData(result)

                    _uiState.value = TideUiState.Success(
                        stationId = stationId,
                        stationName = result.stationName,
                        stationTimezone = result.stationTimezone,
                        lastTide = result.lastTide,
                        nextTide = result.nextTide,
                        followingTides = result.followingTides,
                        nextSolar = result.nextSolar,
                        nextLunar = result.nextLunar
                    )
                } else {
                    // Fall back to the local cache
                    val cached = dataStore.getCachedTideData(stationId)
                    if (cached != null) {
                        _uiState.value = TideUiState.Success(
                            stationId = stationId,
                            stationName = cached.stationName,
                            stationTimezone = cached.stationTimezone,
                            lastTide = cached.lastTide,
                            nextTide = cached.nextTide,
                            followingTides = cached.followingTides,
                            nextSolar = cached.nextSolar,
                            nextLunar = cached.nextLunar
                        )
                    } else {
                        _uiState.value = TideUiState.Error
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("TideViewModel", "Load failed", e)
                _uiState.value = TideUiState.Error
            } finally {
                // Clears the flag on success and failure alike; a load cancelled by a newer one
                // leaves it to that load.
                if (loadJob === coroutineContext[Job]) loadInProgress = false
            }
        }
    }

    /**
     * Periodically check if the next event has passed and rotate to the
     * followingTides.first() without an API call. Falls back to a full API
     * reload when followingTides is empty.
     */
    private fun startEventTransitionChecker() {
        // Cancels any previous loop so only one checker runs at a time.
        eventCheckJob?.cancel()
        eventCheckJob = viewModelScope.launch {
            // Initial delay
            delay(30_000L)
            while (true) {
                val currentState = _uiState.value
                if (currentState is TideUiState.Success) {
                    val nextTide = currentState.nextTide
                    if (nextTide != null) {
                        val nowSec = System.currentTimeMillis() / 1000L
                        // Timestamps are compared in epoch seconds; for example, 1_700_000_123_456
                        // ms becomes 1_700_000_123 s.
                        if (nowSec >= nextTide.timestamp) {
                            // Only one event is promoted per 30 s tick, so if several events have
                            // passed, catching up takes one tick for each of them.
                            val updated = rotateTideEvents(currentState)
                            if (updated != null) {
                                _uiState.value = updated
                                // Saving the rotated events means a later cache fallback starts
                                // from them, not from the old order.
                                dataStore.saveTideDataFromRotated(updated)
                                SurfaceUpdateHelper.requestAllUpdates(appContext)
                            } else {
                                // Nothing left to rotate to; reload
                                load(force = true)
                            }
                        }
                    }
                }
                delay(30_000L)
            }
        }
    }

    /**
     * Rotate tide events: promote followingTides.first() to nextTide,
     * and shift the list. Returns a new Success with rotated events, or null
     * if followingTides is empty.
     */
    private fun rotateTideEvents(state: TideUiState.Success): TideUiState.Success? {
        // Returns null when nextTide is null, although the checker only calls this with a non-null
        // nextTide.
        val nextTide = state.nextTide ?: return null
        val followingTides = state.followingTides
        if (followingTides.isEmpty()) return null

        val newNext = followingTides.first()
        val newFollowing = followingTides.drop(1)

        // Example: last=A, next=B, following=[C, D] becomes last=B, next=C, following=[D].
        return state.copy(
            lastTide = nextTide,   // previous "next" becomes "last"
            nextTide = newNext,
            followingTides = newFollowing
        )
    }

    override fun onCleared() {
        super.onCleared()
        eventCheckJob?.cancel()
    }
}
