/*
 * Keeps a station's current events (last, next and following) in a StateFlow for the watch UI.
 * load resolves the station id from WearDataStore, fetches on the IO dispatcher through
 * CurrentDataFetcher, saves the result and falls back to cached data when the fetch returns null.
 * A station-change signal from the store forces a reload, which cancels any older load. A separate
 * loop wakes every interval and, once the next event's time has passed, shifts the events forward
 * in memory, saves them and calls requestAllUpdates, or reloads when nothing is left to shift.
 */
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
import me.lorlador.free.wear.data.CurrentDataFetcher
import me.lorlador.free.wear.data.WearDataStore

class CurrentViewModel(
    private val dataStore: WearDataStore,
    private val appContext: Context
) : ViewModel() {

    /**
     * Error is set when neither the fetch nor the cache yields data for the station, or when
     * loading throws.
     */
    sealed class CurrentUiState {
        data object Loading : CurrentUiState()
        data object NoStation : CurrentUiState()
        data class Success(
            val stationId: Int,
            val stationName: String,
            val stationTimezone: String?,
            val lastCurrent: CurrentDataFetcher.CurrentEvent?,
            val nextCurrent: CurrentDataFetcher.CurrentEvent?,
            val followingCurrents: List<CurrentDataFetcher.CurrentEvent>
        ) : CurrentUiState()
        data object Error : CurrentUiState()
    }

    private val _uiState = MutableStateFlow<CurrentUiState>(CurrentUiState.Loading)
    val uiState: StateFlow<CurrentUiState> = _uiState.asStateFlow()

    private var eventCheckJob: Job? = null
    /**
     * Holds the job of the most recent load; the finally block compares against it by identity to
     * decide who clears loadInProgress.
     */
    private var loadJob: Job? = null

    // Guard against concurrent load() calls.
    @Volatile
    private var loadInProgress = false

    init {
        // Reload immediately whenever the data store reports a station change.
        viewModelScope.launch {
            dataStore.stationChanged.collect {
                load(force = true)
            }
        }
        viewModelScope.launch {
            load()
        }
        startEventTransitionChecker()
    }

    fun load(force: Boolean = false) {
        viewModelScope.launch {
            // A forced load skips this guard so that a station change is never dropped, even while
            // another load is still running; that older load is cancelled so its result can't land
            // last.
            if (!force && loadInProgress) return@launch
            loadJob?.cancel()
            // This is the launched coroutine's own job, so a later forced load can cancel exactly
            // this one.
            loadJob = coroutineContext[Job]
            loadInProgress = true
            try {
                val stationId = dataStore.getResolvedCurrentStationId()
                // A resolved id of 0 is treated as no station selected and leads to NoStation.
                if (stationId != 0) {
                    // Setting Loading here replaces any earlier Success while the fetch runs.
                    _uiState.value = CurrentUiState.Loading
                    val data = withContext(Dispatchers.IO) {
                        CurrentDataFetcher.fetchCurrentData(stationId)
                    }
                    if (data != null) {
                        dataStore.saveCurrentData(data)
                        _uiState.value = CurrentUiState.Success(
                            stationId = stationId,
                            stationName = data.stationName,
                            stationTimezone = data.stationTimezone,
                            lastCurrent = data.lastCurrent,
                            nextCurrent = data.nextCurrent,
                            followingCurrents = data.followingCurrents
                        )
                    } else {
                        // Cached data is looked up for the same station id, so a failed fetch
                        // never shows another station's events.
                        val cached = dataStore.getCachedCurrentData(stationId)
                        if (cached != null) {
                            _uiState.value = CurrentUiState.Success(
                                stationId = stationId,
                                stationName = cached.stationName,
                                stationTimezone = cached.stationTimezone,
                                lastCurrent = cached.lastCurrent,
                                nextCurrent = cached.nextCurrent,
                                followingCurrents = cached.followingCurrents
                            )
                        } else {
                            _uiState.value = CurrentUiState.Error
                        }
                    }
                } else {
                    _uiState.value = CurrentUiState.NoStation
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than caught below, so a load cancelled by a
                // newer one never overwrites that newer load's state with Error.
                throw e
            } catch (e: Exception) {
                Log.e("CurrentViewModel", "Load failed", e)
                _uiState.value = CurrentUiState.Error
            } finally {
                // The flag is cleared on success, on a null result and on an exception alike; a
                // load cancelled by a newer one leaves it to that load.
                if (loadJob === coroutineContext[Job]) loadInProgress = false
            }
        }
    }

    private fun startEventTransitionChecker() {
        eventCheckJob?.cancel()
        eventCheckJob = viewModelScope.launch {
            // The first check waits one full interval, so nothing rotates right at startup.
            delay(CHECK_INTERVAL_MS)
            while (true) {
                val state = _uiState.value
                if (state is CurrentUiState.Success) {
                    val nextEvent = state.nextCurrent
                    // Event timestamps are compared in seconds; e.g. timestamp 1000 and a clock of
                    // 1000500 ms give 1000 >= 1000, so rotation happens.
                    if (nextEvent != null && System.currentTimeMillis() / 1000 >= nextEvent.timestamp) {
                        // Only one step is taken per pass, so if several events have passed, each
                        // later pass advances one more.
                        val rotated = rotateCurrentEvents(state)
                        if (rotated != null) {
                            _uiState.value = rotated
                            dataStore.saveCurrentDataFromRotated(rotated)
                            SurfaceUpdateHelper.requestAllUpdates(appContext)
                        } else {
                            // A null rotation means there is no following event to promote, so
                            // fresh data is fetched instead.
                            load(force = true)
                        }
                    }
                }
                delay(CHECK_INTERVAL_MS)
            }
        }
    }

    /**
     * Shifts the events one step: last A, next B, following [C, D] becomes last B, next C,
     * following [D]. Returns null when next is missing or following is empty.
     */
    private fun rotateCurrentEvents(state: CurrentUiState.Success): CurrentUiState.Success? {
        val nextEvent = state.nextCurrent ?: return null
        val remaining = state.followingCurrents
        if (remaining.isEmpty()) return null

        return CurrentUiState.Success(
            stationId = state.stationId,
            stationName = state.stationName,
            stationTimezone = state.stationTimezone,
            lastCurrent = nextEvent,
            nextCurrent = remaining.first(),
            followingCurrents = remaining.drop(1)
        )
    }

    override fun onCleared() {
        super.onCleared()
        eventCheckJob?.cancel()
    }

    companion object {
        /**
         * With 30 seconds between checks, a passed event can stay shown as next for up to about
         * that long.
         */
        private const val CHECK_INTERVAL_MS = 30_000L
    }
}
