/*
 * Robolectric tests of the usage ledger. ExtensionLedgerStore records counted rows, drains rows by
 * key and merges incoming batches once per batch id. ExtensionActivityLedger and
 * AnalyticsBatchProtocol work on JSON strings passed in and returned. The batch test walks the
 * whole send cycle: the difference between ledger and sent counts goes out as a pending batch,
 * that batch is resent until an ack with its id arrives, and after the ack only newer counts would
 * go.
 */
package me.lorlador.free.ledger

import android.content.Context
import me.lorlador.free.sync.StationSyncProtocol
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LedgerTest {
  private val context = RuntimeEnvironment.getApplication() as Context
  private val prefs = context.getSharedPreferences("widget_shared", Context.MODE_PRIVATE)

  @Test fun storeRecordsRowsDrainsAndMergesBatchesOnce() {
    ExtensionLedgerStore.record(context, "widget_configure", "tide", "small")
    // One call adds one widget_refresh row for each family, with the given counts.
    ExtensionLedgerStore.recordWidgetRefreshes(context, "current", mapOf("wide" to 3, "tall" to 1))
    val rows = ExtensionLedgerStore.rows(context).associateBy { it.activityType + "/" + it.family }
    assertEquals(setOf("widget_configure/small", "widget_refresh/wide", "widget_refresh/tall"), rows.keys)
    assertEquals(3, rows.getValue("widget_refresh/wide").count)
    assertEquals("android_widget", rows.getValue("widget_refresh/wide").platform)

    // Draining by row key removes only that row, and the other two stay.
    ExtensionLedgerStore.drain(context, listOf(rows.getValue("widget_refresh/wide").rowKey))
    assertEquals(2, ExtensionLedgerStore.rows(context).size)

    val key = rows.getValue("widget_configure/small").rowKey
    // Merging adds the batch count to the row: the 1 recorded plus 4 gives the 5 checked below.
    assertTrue(ExtensionLedgerStore.mergeBatch(context, "b1", JSONObject().put(key, 4).toString()).merged)
    // A repeated batch id b1 changes nothing but is still to be acknowledged.
    val again = ExtensionLedgerStore.mergeBatch(context, "b1", JSONObject().put(key, 4).toString())
    assertFalse(again.merged); assertTrue(again.shouldAck)
    assertEquals(5, ExtensionLedgerStore.rows(context).single { it.rowKey == key }.count)
    // An empty batch id is not to be acknowledged.
    assertFalse(ExtensionLedgerStore.mergeBatch(context, "", "{}").shouldAck)
  }

  @Test fun screenshotModeRecordsNothing() {
    // In screenshot mode a record adds nothing, and a batch is acknowledged without being merged.
    prefs.edit().putBoolean("widget_screenshot_mode", true).commit()
    ExtensionLedgerStore.record(context, "widget_refresh", "tide", "small")
    val outcome = ExtensionLedgerStore.mergeBatch(context, "b2", "{}")
    assertFalse(outcome.merged); assertTrue(outcome.shouldAck)
    assertEquals(emptyList<LedgerRow>(), ExtensionLedgerStore.rows(context))
  }

  @Test fun ledgerCapsCountsAndKeepsTheLastDates() {
    val key = ExtensionActivityLedger.rowKey("wearos", "2026-01-01", "watch_app_open", "none", "unknown")
    // Merging adds and then caps: 8 plus 5 is 13, held at the cap of 10.
    assertEquals(10, JSONObject(ExtensionActivityLedger.merge("{\"$key\":8}", mapOf(key to 5), cap = 10)).getInt(key))
    var json: String? = null
    // Three dates with maxDates 2, so the oldest date is dropped.
    for (day in 1..3) json = ExtensionActivityLedger.record(json, "wearos", "a", "b", "c", "2026-01-0$day", maxDates = 2)
    assertEquals(listOf("2026-01-02", "2026-01-03"), ExtensionActivityLedger.rows(json).map { it.activityDate })
    // A key that does not split into the expected fields yields no rows.
    assertEquals(emptyList<LedgerRow>(), ExtensionActivityLedger.rows("{\"bad|key\":1}"))
  }

  @Test fun batchIsResentUntilItsAckThenOnlyTheDeltaGoes() {
    val key = ExtensionActivityLedger.rowKey("android_widget", "2026-01-01", "widget_refresh", "tide", "small")
    val first = AnalyticsBatchProtocol.nextOutgoing("{\"$key\":7}", "{\"$key\":4}", null, "b1")!!
    // The outgoing rows are ledger minus sent: 7 minus 4 is 3.
    assertEquals(mapOf(key to 3), first.rows)
    assertEquals(3, JSONObject(first.messageJson).getJSONObject("ledgerRows").getInt(key))
    // unacknowledged: the same batch again, whatever the new id
    assertEquals("b1", AnalyticsBatchProtocol.nextOutgoing("{\"$key\":9}", "{\"$key\":4}", first.pendingJson, "b2")!!.batchId)
    // An ack that carries another id leaves the batch pending.
    assertFalse(AnalyticsBatchProtocol.applyAck(first.pendingJson, "{\"$key\":4}", "other").advanced)
    val ack = AnalyticsBatchProtocol.applyAck(first.pendingJson, "{\"$key\":4}", "b1")
    assertTrue(ack.advanced); assertNull(ack.pendingJson)
    // After the ack the sent count becomes the ledger's 7, so the next call finds no difference
    // and returns null.
    assertEquals(7, JSONObject(ack.sentJson).getInt(key))
    assertNull(AnalyticsBatchProtocol.nextOutgoing("{\"$key\":7}", ack.sentJson, null, "b3"))
  }

  @Test fun newestIndexTakesTheFirstOfTies() {
    // 9 appears at indices 1 and 2, and the first of them wins; an empty list gives -1.
    assertEquals(1, StationSyncProtocol.newestIndex(listOf(5L, 9L, 9L)))
    assertEquals(-1, StationSyncProtocol.newestIndex(emptyList()))
  }
}
