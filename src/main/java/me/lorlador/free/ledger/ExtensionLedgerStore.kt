package me.lorlador.free.ledger

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Thin SharedPreferences wrapper around the pure ledger logic.
 *
 * Every state-changing operation runs under [lock], so interleaved callers never clobber each
 * other's writes via a stale `read → transform`.
 */
object ExtensionLedgerStore {
    private const val PREFS_NAME = "widget_shared"
    private const val KEY_SCREENSHOT_MODE = "widget_screenshot_mode"

    /** Shared lock over every read-modify-write of the ledger (see class KDoc). */
    private val lock = Any()

    /**
     * Platform-neutral seam over the SharedPreferences-backed ledger: one small method set so both
     * this object and the unit tests drive the SAME code path.
     */
    interface Store {
        fun readString(key: String): String?

        fun readBoolean(key: String, defaultValue: Boolean): Boolean

        /** Synchronously persist [values]. */
        fun write(values: Map<String, String?>)
    }

    /** Adapts a production [Context]'s SharedPreferences to the [Store] seam. */
    private fun prefsStore(context: Context): Store = object : Store {
        private val prefs: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        override fun readString(key: String): String? = prefs.getString(key, null)

        override fun readBoolean(key: String, defaultValue: Boolean): Boolean =
            prefs.getBoolean(key, defaultValue)

        override fun write(values: Map<String, String?>) {
            val editor = prefs.edit()
            for ((key, value) in values) {
                // A null value makes putString remove the key, so a null ledger clears the entry.
                editor.putString(key, value)
            }
            // commit() blocks until the values are persisted, which meets Store.write's
            // synchronous contract and finishes inside the lock window. Its Boolean result is
            // ignored.
            editor.commit()
        }
    }

    /** Today's local date as `yyyy-MM-dd`. */
    private fun today(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * Result of [mergeBatch]: [merged] when the batch changed the ledger + processed-id set;
     * [shouldAck] is true unless the batch was rejected as invalid.
     */
    data class MergeOutcome(val merged: Boolean, val invalid: Boolean) {
        val shouldAck: Boolean get() = !invalid
    }

    /** All live ledger rows. */
    fun rows(store: Store): List<LedgerRow> = synchronized(lock) {
        ExtensionActivityLedger.rows(store.readString(ExtensionActivityLedger.STORAGE_KEY))
    }

    /**
     * Every Context call builds a fresh adapter. The lock belongs to this object, so it still
     * serializes callers across adapters.
     */
    fun rows(context: Context): List<LedgerRow> = rows(prefsStore(context))

    /** Remove the rows just claimed for upload, under [lock]. */
    fun drain(store: Store, rowKeys: Collection<String>) = synchronized(lock) {
        val updated = ExtensionActivityLedger.remove(
            store.readString(ExtensionActivityLedger.STORAGE_KEY),
            rowKeys,
        )
        store.write(mapOf(ExtensionActivityLedger.STORAGE_KEY to updated))
    }

    fun drain(context: Context, rowKeys: Collection<String>) =
        drain(prefsStore(context), rowKeys)

    /**
     * Add [deltas] (row key to count) to the ledger under [lock]. Skipped in screenshot mode.
     */
    fun mergeDeltas(store: Store, deltas: Map<String, Int>) = synchronized(lock) {
        // A missing flag reads as false, so recording is on by default.
        if (store.readBoolean(KEY_SCREENSHOT_MODE, false)) return@synchronized
        val updated = ExtensionActivityLedger.merge(
            store.readString(ExtensionActivityLedger.STORAGE_KEY),
            deltas,
        )
        store.write(mapOf(ExtensionActivityLedger.STORAGE_KEY to updated))
    }

    fun mergeDeltas(context: Context, deltas: Map<String, Int>) =
        mergeDeltas(prefsStore(context), deltas)

    /**
     * Merge an incoming analytics batch into the durable ledger under [lock]. A missing or blank
     * batch id or missing rows is reported as invalid; in screenshot mode nothing is merged.
     */
    fun mergeBatch(store: Store, batchId: String?, rowsJson: String?): MergeOutcome = synchronized(lock) {
        // Validation runs before the screenshot-mode check, so a malformed batch is always
        // reported invalid (not acked), even in screenshot mode.
        if (batchId.isNullOrBlank() || rowsJson == null) return@synchronized MergeOutcome(false, true)

        // In screenshot mode the batch is acked but neither its rows nor its id are stored.
        if (store.readBoolean(KEY_SCREENSHOT_MODE, false)) return@synchronized MergeOutcome(false, false)

        val result = AnalyticsBatchProtocol.processIncoming(
            store.readString(ExtensionActivityLedger.STORAGE_KEY),
            store.readString(AnalyticsBatchProtocol.PROCESSED_IDS_STORAGE_KEY),
            batchId,
            rowsJson,
        )

        if (result.merged) {
            // Ledger and processed ids go into one editor commit, so a batch id is never saved
            // without its rows. Nothing is written when the batch did not merge.
            store.write(
                mapOf(
                    ExtensionActivityLedger.STORAGE_KEY to result.newLedger,
                    AnalyticsBatchProtocol.PROCESSED_IDS_STORAGE_KEY to result.newProcessedIds,
                ),
            )
        }
        MergeOutcome(merged = result.merged, invalid = result.invalid)
    }

    fun mergeBatch(context: Context, batchId: String?, rowsJson: String?): MergeOutcome =
        mergeBatch(prefsStore(context), batchId, rowsJson)

    /**
     * Record one local tap (increment). Skipped in screenshot mode. The increment is folded inside
     * one [lock] window so it cannot clobber a concurrent write.
     */
    fun record(store: Store, activityType: String, contentType: String, family: String, localDate: String) = synchronized(lock) {
        if (store.readBoolean(KEY_SCREENSHOT_MODE, false)) return@synchronized
        val updated = ExtensionActivityLedger.record(
            store.readString(ExtensionActivityLedger.STORAGE_KEY),
            ExtensionActivityLedger.PLATFORM_ANDROID_WIDGET,
            activityType,
            contentType,
            family,
            localDate,
        )
        store.write(mapOf(ExtensionActivityLedger.STORAGE_KEY to updated))
    }

    fun record(context: Context, activityType: String, contentType: String, family: String) =
        record(prefsStore(context), activityType, contentType, family, today())

    /**
     * Fold an entire per-family count map into the ledger as `widget_refresh` rows in one
     * [mergeDeltas] call. An empty map is a no-op.
     */
    fun recordWidgetRefreshes(store: Store, contentType: String, familyCounts: Map<String, Int>, localDate: String) {
        // This returns before any lock is taken. The lock is acquired only inside mergeDeltas, so
        // the whole map is applied in a single read-modify-write.
        if (familyCounts.isEmpty()) return
        // Each family becomes its own widget_refresh row key for the same date and content type.
        // For example, {"small" to 3} yields one key with a delta of 3.
        val deltas = familyCounts.mapKeys { (family, _) ->
            ExtensionActivityLedger.rowKey(
                ExtensionActivityLedger.PLATFORM_ANDROID_WIDGET,
                localDate,
                ExtensionActivityLedger.ACTIVITY_WIDGET_REFRESH,
                contentType,
                family,
            )
        }
        mergeDeltas(store, deltas)
    }

    fun recordWidgetRefreshes(context: Context, contentType: String, familyCounts: Map<String, Int>) =
        recordWidgetRefreshes(prefsStore(context), contentType, familyCounts, today())
}
