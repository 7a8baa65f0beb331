/*
 * Robolectric tests for the watch's data path: view models that fetch a station, fall back to
 * their cache and rotate passed tides, the data layer listener that stores a station pushed from
 * the phone, and the refresh worker. Fetches go to the address in the tides.url system property;
 * the two places that move it elsewhere put it back in a finally block. initWork installs a test
 * WorkManager with a synchronous executor and runs before anything that enqueues work. awaitValue
 * polls by advancing the main looper's clock, and shownAfterAStationChangeDuringALoad holds an
 * HTTP request open on a local socket to create a station change while a load is still waiting for
 * its answer.
 */
package me.lorlador.free.wear

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.wear.tiles.TileService
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataItemAsset
import com.google.android.gms.wearable.PutDataMapRequest
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import me.lorlador.free.StandInServer
import me.lorlador.free.wear.data.StationChangedBus
import me.lorlador.free.wear.data.StationIds
import me.lorlador.free.wear.data.TideDataFetcher
import me.lorlador.free.wear.data.WearDataLayerListener
import me.lorlador.free.wear.data.WearDataStore
import me.lorlador.free.wear.tile.CurrentTileService
import me.lorlador.free.wear.tile.PeriodicRefreshScheduler
import me.lorlador.free.wear.tile.TideTileService
import me.lorlador.free.wear.tile.TileRefreshWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * A getter, so each access returns the application of the test now running.
 */
private val context get() = RuntimeEnvironment.getApplication() as Context

/**
 * With SynchronousExecutor, enqueued work runs on the calling thread, so tests can inspect its
 * results straight away.
 */
private fun initWork() = WorkManagerTestInitHelper.initializeTestWorkManager(context,
    Configuration.Builder().setExecutor(SynchronousExecutor()).build())

/** Runs the main looper (and its clock) until [done] or about 15 s. */
private fun <T> awaitValue(get: () -> T, done: (T) -> Boolean): T {
  // At most 300 rounds of 50 ms looper time plus a 5 ms real sleep, about 15 s of looper time.
  for (i in 1..300) {
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    if (done(get())) break
    Thread.sleep(5)
  }
  // Returns the last value even when done never held, so the caller's own assertion reports what
  // was actually seen.
  return get()
}

/**
 * Starts a screen's load of [first] against a port that holds its request, changes the station to
 * [second] as the phone does, and answers the held request only after [second] shows: returns the
 * station name that [start]'s screen shows once the late answer is in.
 */
private fun shownAfterAStationChangeDuringALoad(first: StationIds, second: StationIds, start: (WearDataStore) -> () -> String?): String? {
  // The value is discarded: the property is read only so that its first access happens before the
  // work below.
  StandInServer.url
  initWork()
  val store = WearDataStore(context)
  // Only the ids are stored; the names stay null, so any name shown comes from a fetch.
  runBlocking { store.saveStationIdsFromPhone(first.tideId, first.currentId, null, null, null, null) }
  // Port 0 takes any free port. The 20 ms accept timeout keeps each poll of awaitValue short;
  // runCatching turns the timeout exception into null.
  val held = ServerSocket(0).apply { soTimeout = 20 }
  // Sends the screen's first fetch to the held port, where it waits unanswered.
  System.setProperty("tides.url", "http://127.0.0.1:${held.localPort}")
  try {
    val shown = start(store)
    var accepted: Socket? = null
    // The accepted socket is kept once found, so later polls do not accept a second connection.
    val request = awaitValue({ if (accepted == null) accepted = runCatching { held.accept() }.getOrNull(); accepted }) { it != null }!!
    // Restores the usual address so the fetch for the second station gets a real answer.
    System.setProperty("tides.url", StandInServer.url)
    // Saves the new ids before announcing them on the bus, as the phone's update would.
    runBlocking { store.saveStationIdsFromPhone(second.tideId, second.currentId, null, null, null, null); StationChangedBus.emit(second) }
    // Waits until the screen shows some station name, loaded for the second station while the
    // first request is still held.
    awaitValue(shown) { it != null }
    // An HTTP request line such as "GET /path HTTP/1.1" has the path as its second token.
    val path = request.getInputStream().bufferedReader().readLine().split(" ")[1]
    val body = URL(StandInServer.url + path).readBytes()
    // Answers the held request late with the body the first station's path would have returned,
    // and a Content-Length so the client can read it fully.
    request.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray() + body)
    request.close()
    // Another 3 s of looper time for the late answer to arrive and be handled.
    repeat(60) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(5) }
    // The callers expect the second station's name here, not the name the late answer carries.
    return shown()
  } finally {
    // Runs even when an assertion fails, so the socket is freed and later tests fetch from the
    // usual address.
    held.close()
    System.setProperty("tides.url", StandInServer.url)
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearTideTest {
  @Test fun tideViewModelFetchesFallsBackToItsCacheAndRotatesPastEvents() {
    StandInServer.url
    initWork()
    val store = WearDataStore(context)
    // Tide station 4 named Brest, and no current station.
    runBlocking { store.saveStationIdsFromPhone(4, 0, "Brest", null, null, null) }
    val live = TideViewModel(store, context)
    val fetched = awaitValue({ live.uiState.value }) { it is TideViewModel.TideUiState.Success } as TideViewModel.TideUiState.Success
    assertEquals("Brest", fetched.stationName)
    assertTrue(fetched.followingTides.isNotEmpty())

    // the server can't be reached: the cached result stands in, and its passed next tide rotates out
    val now = System.currentTimeMillis() / 1000
    // A cached result whose next tide passed 60 s ago: the last tide is 7000 s back and one
    // following tide is 20000 s ahead.
    val cached = TideDataFetcher.ApiResult("Cached", "Europe/Paris",
        TideDataFetcher.TideEvent(true, now - 7000, 20.0, 600.0, null), TideDataFetcher.TideEvent(false, now - 60, 4.0, 120.0, null),
        listOf(TideDataFetcher.TideEvent(true, now + 20000, 21.0, 640.0, null)), null, null)
    runBlocking { store.saveTideData(cached) }
    // Points fetches at port 9 on the loopback address, where the test expects no answer, so only
    // the cache can supply data.
    System.setProperty("tides.url", "http://127.0.0.1:9")
    try {
      val offline = TideViewModel(store, context)
      val fallback = awaitValue({ offline.uiState.value }) { it is TideViewModel.TideUiState.Success } as TideViewModel.TideUiState.Success
      assertEquals("Cached", fallback.stationName)
      // Right after falling back, the passed next tide is still shown as next.
      assertEquals(now - 60, fallback.nextTide!!.timestamp)
      // 31 s of looper time lets the view model rotate its events.
      ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
      val rotated = offline.uiState.value as TideViewModel.TideUiState.Success
      // After rotation the passed tide has become the last one, the following tide is next, and no
      // following tides remain.
      assertEquals(now - 60, rotated.lastTide!!.timestamp)
      assertEquals(now + 20000, rotated.nextTide!!.timestamp)
      assertEquals(emptyList<TideDataFetcher.TideEvent>(), rotated.followingTides)
      // the cache keeps the rotated events
      assertEquals(now + 20000, awaitValue({ runBlocking { store.getCachedTideData(4) }!!.nextTide!!.timestamp }) { it == now + 20000 })
    } finally {
      System.setProperty("tides.url", StandInServer.url)
    }
  }

  @Test fun aStationChangeDuringALoadShowsTheNewStation() {
    // Starts loading tide station 4, switches to 5 mid-load, and expects Saint-Malo; the lambda
    // builds the view model and returns a reader of the name it shows.
    assertEquals("Saint-Malo", shownAfterAStationChangeDuringALoad(StationIds(4, 0), StationIds(5, 0)) { store ->
      val vm = TideViewModel(store, context); { (vm.uiState.value as? TideViewModel.TideUiState.Success)?.stationName }
    })
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearCurrentTest {
  @Test fun currentViewModelFetchesTheCurrentStation() {
    StandInServer.url
    initWork()
    val store = WearDataStore(context)
    // Tide station 4 and current station 101, named Golden Gate.
    runBlocking { store.saveStationIdsFromPhone(4, 101, null, null, "Golden Gate", null) }
    val vm = CurrentViewModel(store, context)
    val state = awaitValue({ vm.uiState.value }) { it is CurrentViewModel.CurrentUiState.Success } as CurrentViewModel.CurrentUiState.Success
    assertEquals("Golden Gate", state.stationName)
    val next = state.nextCurrent!!
    // The next current event must still be ahead.
    assertTrue(next.timestamp > System.currentTimeMillis() / 1000)
    // Slack water may carry no direction or speed; any other event needs a direction and a
    // positive speed.
    if (next.type != me.lorlador.free.wear.data.CurrentDataFetcher.CurrentType.SLACK) assertTrue(next.direction != null && next.speed!! > 0)
  }

  @Test fun aStationChangeDuringALoadShowsTheNewStation() {
    // Starts loading current station 101, switches to 103 mid-load, and expects Raz de Sein.
    assertEquals("Raz de Sein", shownAfterAStationChangeDuringALoad(StationIds(0, 101), StationIds(0, 103)) { store ->
      val vm = CurrentViewModel(store, context); { (vm.uiState.value as? CurrentViewModel.CurrentUiState.Success)?.stationName }
    })
  }
}

private fun changed(path: String, fill: com.google.android.gms.wearable.DataMap.() -> Unit): DataEvent {
  val bytes = PutDataMapRequest.create(path).apply { dataMap.fill() }.asPutDataRequest().data!!
  val item = object : DataItem {
    override fun getUri(): Uri = Uri.parse("wear://phone$path")
    override fun getData(): ByteArray = bytes
    override fun setData(data: ByteArray?): DataItem = this
    override fun getAssets(): MutableMap<String, DataItemAsset> = mutableMapOf()
    override fun freeze(): DataItem = this
    override fun isDataValid() = true
  }
  return object : DataEvent {
    override fun getType() = DataEvent.TYPE_CHANGED
    override fun getDataItem() = item
    override fun freeze(): DataEvent = this
    override fun isDataValid() = true
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearDataLayerTest {
  @Test fun stationDataItemIsStoredAnnouncedAndRefreshesTilesComplicationsAndData() {
    StandInServer.url
    initWork()
    // UNDISPATCHED makes first() start collecting at once, so it already listens when
    // onDataChanged announces the station.
    val announced = GlobalScope.async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { StationChangedBus.events.first() }
    val listener = Robolectric.setupService(WearDataLayerListener::class.java)
    // Two items arrive in one buffer; only the one on the station path may change the stored ids,
    // so id 6 must not end up stored.
    listener.onDataChanged(PlayServicesEvents.of(
        changed("/tidesnearme/other") { putInt("resolvedStationId", 6) },
        changed("/tidesnearme/station") {
          putInt("resolvedStationId", 4); putInt("resolvedCurrentStationId", 101)
          putString("tideStationName", "Brest"); putString("currentStationName", "Golden Gate")
        }))
    // Up to 10 s for the announcement, which must carry both ids.
    assertEquals(StationIds(4, 101), runBlocking { kotlinx.coroutines.withTimeout(10_000) { announced.await() } })
    val store = WearDataStore(context)
    // Polled, as storing may finish after the announcement.
    assertEquals(4, awaitValue({ runBlocking { store.getResolvedStationId() } }) { it == 4 })
    assertEquals(101, runBlocking { store.getResolvedCurrentStationId() })
    // The current station's name is stored along with the ids.
    assertEquals("Golden Gate", runBlocking { store.getStationSelection() }!!.currentStationName)
    val workManager = WorkManager.getInstance(context)
    // the periodic refresh and the one-time refresh of the new station
    assertEquals(2, awaitValue({ workManager.getWorkInfosByTag(TileRefreshWorker::class.java.name).get().size }) { it >= 2 })
    // The periodic refresh is registered once under its unique name.
    assertEquals(1, workManager.getWorkInfosForUniqueWork("periodic_tile_refresh").get().size)
    val tiles = listOf(TideTileService::class.java, CurrentTileService::class.java)
    // Both tile services must be among the requested tile updates.
    assertTrue(awaitValue({ TileService.updatesRequested.toList() }) { it.containsAll(tiles) }.containsAll(tiles))
  }

  @Test fun noStationFromThePhoneIsStoredAsZero() = runBlocking {
    val store = WearDataStore(context)
    // -1 is what the phone sends when it has no station.
    store.saveStationIdsFromPhone(-1, -1, null, null, null, null)
    assertEquals(0, store.getResolvedStationId())
    assertEquals(0, store.getResolvedCurrentStationId())
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearRefreshTest {
  @Test fun periodicRefreshIsScheduledOnceAndTheWorkerStoresBothStations() {
    StandInServer.url
    initWork()
    PeriodicRefreshScheduler.ensureScheduled(context)
    // Scheduled twice, yet the unique periodic work must exist only once.
    PeriodicRefreshScheduler.ensureScheduled(context)
    assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("periodic_tile_refresh").get().size)

    val store = WearDataStore(context)
    runBlocking { store.saveStationIdsFromPhone(4, 101, null, null, null, null) }
    // Runs the worker directly, outside WorkManager.
    val result = runBlocking { TestListenableWorkerBuilder<TileRefreshWorker>(context).build().doWork() }
    assertTrue(result is ListenableWorker.Result.Success)
    val tide = runBlocking { store.getCachedTideData(4) }!!
    val current = runBlocking { store.getCachedCurrentData(101) }!!
    assertEquals("Brest", tide.stationName)
    assertEquals("Golden Gate", current.stationName)
    // what is stored reads back as it was fetched
    assertEquals(tide, runBlocking { store.saveTideData(tide); store.getCachedTideData(4) })
    assertEquals(current, runBlocking { store.saveCurrentData(current); store.getCachedCurrentData(101) })
  }
}
