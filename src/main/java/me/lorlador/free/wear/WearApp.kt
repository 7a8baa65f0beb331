/*
 * Builds the root Wear screen. It fetches data from the data layer once, then shows either the
 * tide page alone or a two-page pager with tides and currents, depending on whether the resolved
 * current station id is positive. The store's stationChanged flow keeps that choice up to date. A
 * tile refresh job is queued only after a fetch that reported new data. Ambient mode hides the
 * clock and page dots and is passed to both content views, while openCurrentTab picks the starting
 * page and later scrolls the pager.
 */
package me.lorlador.free.wear

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.wear.compose.material.MaterialTheme
import androidx.wear.compose.material.Scaffold
import androidx.wear.compose.material.TimeText
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import me.lorlador.free.wear.data.WearDataStore
import me.lorlador.free.wear.tile.TileRefreshWorker

@Composable
fun WearApp(isAmbientState: State<Boolean>, openCurrentTab: State<Boolean>) {
    val context = LocalContext.current
    // remember keeps one store across recompositions, so both effects and both view-model
    // factories share it.
    val dataStore = remember { WearDataStore(context) }

    // Whether a current station is set; decides if the Currents page is shown
    var hasCurrentStation by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once when WearApp enters composition. The fetch comes before the id
    // lookup, so the id reflects freshly fetched data.
    LaunchedEffect(Unit) {
        val gotData = dataStore.tryFetchFromDataLayer()
        val currentStationId = dataStore.getResolvedCurrentStationId()
        // Any id of zero or below counts as no station; for example, an id of 0 leaves only the
        // tide view.
        hasCurrentStation = currentStationId > 0
        // Refresh the tile once new data has been fetched
        if (gotData) {
            // Reached only when tryFetchFromDataLayer returned true, so a fetch that returns false
            // leaves the tile untouched.
            val work = OneTimeWorkRequest.Builder(TileRefreshWorker::class.java).build()
            WorkManager.getInstance(context).enqueue(work)
        }
    }

    // Update pager visibility when the station changes
    LaunchedEffect(dataStore.stationChanged) {
        // collect suspends for as long as the effect stays active. Each emission ignores the
        // emitted value and re-reads the resolved id from the store.
        dataStore.stationChanged.collect {
            val currentStationId = dataStore.getResolvedCurrentStationId()
            hasCurrentStation = currentStationId > 0
        }
    }

    val application = context.applicationContext
    // viewModel returns the cached instance on later recompositions, so the factory and its
    // dataStore argument are only used when the model is first created.
    val tideViewModel = viewModel<TideViewModel>(
        factory = TideViewModelFactory(dataStore, application)
    )
    val currentViewModel = viewModel<CurrentViewModel>(
        factory = CurrentViewModelFactory(dataStore, application)
    )

    MaterialTheme {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            timeText = {
                if (!isAmbientState.value) {
                    // The clock is drawn only outside ambient mode.
                    TimeText()
                }
            }
        ) {
            if (hasCurrentStation) {
                // rememberPagerState reads initialPage only when the state is first created. Later
                // tab requests are handled by the effect below.
                val initialPage = if (openCurrentTab.value) 1 else 0
                // The page count is fixed at 2, matching the when branches for pages 0 and 1 and
                // the dot loop further down.
                val pagerState = rememberPagerState(initialPage = initialPage) { 2 }

                // Scroll to the requested tab when it changes
                LaunchedEffect(openCurrentTab.value) {
                    val targetPage = if (openCurrentTab.value) 1 else 0
                    // This check skips the animation when the pager already shows the target, as
                    // on first launch when initialPage already matched.
                    if (pagerState.currentPage != targetPage) {
                        pagerState.animateScrollToPage(targetPage)
                    }
                }

                Box(modifier = Modifier.fillMaxSize()) {
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize()
                    ) { page ->
                        when (page) {
                            0 -> TideContentView(
                                viewModel = tideViewModel,
                                ambient = isAmbientState.value,
                                modifier = Modifier.fillMaxSize()
                            )
                            1 -> CurrentContentView(
                                viewModel = currentViewModel,
                                ambient = isAmbientState.value,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    }

                    // Page indicator dots
                    if (!isAmbientState.value) {
                        Row(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The dot count is hard-coded and must change together with the
                            // pager's page count.
                            for (i in 0 until 2) {
                                // currentPage follows swipes, so the dot for the visible page is
                                // drawn solid white and the other at 30% alpha.
                                val isSelected = pagerState.currentPage == i
                                Box(
                                    modifier = Modifier
                                        .padding(horizontal = 4.dp)
                                        .size(6.dp)
                                        .clip(CircleShape)
                                        .background(
                                            if (isSelected) Color.White
                                            else Color.White.copy(alpha = 0.3f)
                                        )
                                )
                            }
                        }
                    }
                }
            } else {
                // No current station → tides only, no pager
                TideContentView(
                    viewModel = tideViewModel,
                    ambient = isAmbientState.value,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
