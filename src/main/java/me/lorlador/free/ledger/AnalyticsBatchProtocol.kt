/*
 * Coordinates a retry-until-acknowledged exchange of ledger counts using JSON strings that the
 * caller stores: the pending batch, the already sent ledger and the processed batch ids. A sender
 * calls nextOutgoing, stores pendingJson and transmits messageJson. When an ack arrives, the
 * sender calls applyAck, which folds the pending rows into the sent ledger and clears pending only
 * if the ack names the pending batch. A receiver calls processIncoming, which merges each batch id
 * at most once and tells the caller whether to ack.
 */
package me.lorlador.free.ledger

import org.json.JSONArray
import org.json.JSONObject

/**
 * Decides which JSON payload is pending, when that payload may be retried or
 * cleared, and how already processed batches are deduplicated.
 */
object AnalyticsBatchProtocol {
    const val PENDING_BATCH_STORAGE_KEY = "analytics_pending_batch"
    const val PROCESSED_IDS_STORAGE_KEY = "analytics_processed_batch_ids"
    const val DEFAULT_MAX_PROCESSED = 200
    const val KEY_BATCH_ID = "batch_id"
    const val KEY_PENDING_ROWS = "rows"       // inside PENDING_BATCH_STORAGE_KEY blob
    const val KEY_MESSAGE_ROWS = "ledgerRows" // inside the message payload

    /**
     * Both JSON strings carry the same batch id and row object and differ only in the key that
     * holds the rows.
     */
    data class Outgoing(
        val batchId: String,
        val rows: Map<String, Int>,
        val pendingJson: String,
        val messageJson: String
    )

    data class AckResult(
        val advanced: Boolean,
        val sentJson: String,
        val pendingJson: String?
    )

    data class Incoming(
        val newLedger: String,
        val newProcessedIds: String,
        val merged: Boolean,
        val invalid: Boolean
    ) {
        /**
         * A duplicate batch is still acked, so a sender whose earlier ack was lost can clear its
         * pending batch; only a missing id or unreadable rows withhold the ack.
         */
        val shouldAck: Boolean get() = !invalid
    }

    /** Build an Incoming with the correct processed-id encoding applied. */
    private fun createIncoming(
        newLedger: String,
        processedIds: List<String>,
        merged: Boolean,
        invalid: Boolean
    ): Incoming = Incoming(newLedger, encodeIds(processedIds), merged, invalid)

    private fun encodeIds(ids: List<String>): String {
        val arr = JSONArray()
        ids.forEach { arr.put(it) }
        return arr.toString()
    }

    private fun outgoing(batchId: String, rows: Map<String, Int>): Outgoing {
        val row = JSONObject()
        rows.forEach { (key, count) -> row.put(key, count) }
        return Outgoing(
            batchId = batchId,
            rows = rows,
            pendingJson = JSONObject()
                .put(KEY_BATCH_ID, batchId)
                .put(KEY_PENDING_ROWS, row)
                .toString(),
            messageJson = JSONObject()
                .put(KEY_BATCH_ID, batchId)
                .put(KEY_MESSAGE_ROWS, row)
                .toString()
        )
    }

    /**
     * Blank entries and repeats are dropped, keeping first occurrences in order, and malformed
     * input yields an empty list.
     */
    private fun parseIds(json: String?): List<String> {
        if (json.isNullOrBlank()) return emptyList()
        val arr = try { JSONArray(json) } catch (_: Exception) { return emptyList() }
        return buildList {
            for (i in 0 until arr.length()) {
                val id = arr.optString(i)
                if (id.isNotBlank() && id !in this) add(id)
            }
        }
    }

    /**
     * Returns null unless there is a non-blank batch id and at least one positive count, so an
     * empty or corrupt pending blob means nothing is pending.
     */
    private fun parsePending(pendingJson: String?): Pair<String, Map<String, Int>>? {
        if (pendingJson.isNullOrBlank()) return null
        val root = try { JSONObject(pendingJson) } catch (_: Exception) { return null }
        val batchId = root.optString(KEY_BATCH_ID)
        if (batchId.isBlank()) return null
        val rowsJson = root.optJSONObject(KEY_PENDING_ROWS) ?: return null
        val rows = readRows(rowsJson)
        return if (rows.isEmpty()) null else batchId to rows
    }

    /**
     * An object with no positive counts gives an empty map, not null, so the batch is accepted and
     * its id recorded; keys are not checked here, and merge drops invalid ones.
     */
    private fun parseRows(rowsJson: String?): Map<String, Int>? {
        if (rowsJson == null) return null // missing rows → caller treats as invalid
        val json = try { JSONObject(rowsJson) } catch (_: Exception) { return null }
        return readRows(json)
    }

    private fun readRows(json: JSONObject): Map<String, Int> {
        val out = linkedMapOf<String, Int>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val count = json.optInt(key, 0)
            if (count > 0) out[key] = count
        }
        return out
    }

    fun applyAck(
        pendingJson: String?,
        sentJson: String?,
        ackBatchId: String?
    ): AckResult {
        val currentSent = sentJson ?: "{}"
        if (ackBatchId.isNullOrBlank()) {
            return AckResult(false, currentSent, pendingJson)
        }
        val pending = parsePending(pendingJson) ?: return AckResult(false, currentSent, pendingJson)
        // An ack for another batch, such as ack b1 while b2 is pending, leaves pending in place so
        // that nextOutgoing resends it.
        if (pending.first != ackBatchId) {
            return AckResult(false, currentSent, pendingJson)
        }
        // Merging the acked rows into the sent ledger is what stops changedRows from reporting
        // them again.
        return AckResult(
            advanced = true,
            sentJson = ExtensionActivityLedger.merge(sentJson, pending.second),
            pendingJson = null
        )
    }

    fun nextOutgoing(
        ledgerJson: String?,
        sentJson: String?,
        pendingJson: String?,
        newBatchId: String
    ): Outgoing? {
        // A pending batch takes priority over fresh deltas, so a retry reuses its batch id and the
        // receiver can discard it as a duplicate.
        parsePending(pendingJson)?.let { pending ->
            return outgoing(pending.first, pending.second)
        }
        if (newBatchId.isBlank()) return null

        val delta = ExtensionActivityLedger.changedRows(ledgerJson, sentJson)
        if (delta.isEmpty()) return null
        return outgoing(newBatchId, delta)
    }

    fun processIncoming(
        ledgerJson: String?,
        processedIdsJson: String?,
        batchId: String?,
        rowsJson: String?,
        maxProcessed: Int = DEFAULT_MAX_PROCESSED
    ): Incoming {
        val currentLedger = ledgerJson ?: "{}"
        val processedIds = parseIds(processedIdsJson)
        if (batchId.isNullOrBlank()) {
            return createIncoming(currentLedger, processedIds, merged = false, invalid = true)
        }

        // The payload is validated before batch_id is recorded as processed.
        val rows = parseRows(rowsJson)
            ?: return createIncoming(currentLedger, processedIds, merged = false, invalid = true)

        if (batchId in processedIds) {
            return createIncoming(currentLedger, processedIds, merged = false, invalid = false)
        }

        // Ids are kept oldest first and trimmed from the front; with the default 200, adding a
        // 201st id drops the oldest, and a later resend of that batch would be merged again.
        val updatedIds = (processedIds + batchId).let { ids ->
            if (ids.size > maxProcessed) ids.takeLast(maxProcessed) else ids
        }
        return Incoming(
            newLedger = ExtensionActivityLedger.merge(currentLedger, rows),
            newProcessedIds = encodeIds(updatedIds),
            merged = true,
            invalid = false
        )
    }
}
