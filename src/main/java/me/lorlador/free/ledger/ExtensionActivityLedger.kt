/*
 * Keeps per-day activity counts as a JSON object that maps five-part, pipe-joined keys to positive
 * integers, and rewrites it through one parse, modify and encode path. record and merge add deltas
 * with a per-key cap, then prune to a bounded number of distinct dates. changedRows computes what
 * grew relative to a second ledger, and rows and remove read or delete entries. Parsing drops
 * non-positive counts, invalid keys and unreadable JSON, so every entry point tolerates bad input.
 */
package me.lorlador.free.ledger

import org.json.JSONObject

/**
 * Platform-neutral aggregation logic for extension analytics.
 *
 * Storage keys are stable pipe-delimited strings:
 * `platform|localDate|activityType|contentType|family`.
 * Invalid keys are ignored during decoding and never fail a merge.
 */
object ExtensionActivityLedger {
    const val STORAGE_KEY = "extension_activity_ledger_v2"
    const val PLATFORM_ANDROID_WIDGET = "android_widget"
    const val PLATFORM_WEAROS = "wearos"
    const val ACTIVITY_WIDGET_REFRESH = "widget_refresh"
    const val ACTIVITY_WIDGET_CONFIGURE = "widget_configure"
    const val ACTIVITY_WATCH_APP_OPEN = "watch_app_open"
    const val ACTIVITY_COMPLICATION_REFRESH = "complication_refresh"
    const val CONTENT_TIDE = "tide"
    const val CONTENT_CURRENT = "current"
    const val CONTENT_SUN = "sun"
    const val CONTENT_MOON = "moon"
    const val CONTENT_NONE = "none"
    const val CONTENT_UNKNOWN = "unknown"
    const val FAMILY_SMALL = "small"
    const val FAMILY_WIDE = "wide"
    const val FAMILY_TALL = "tall"
    const val FAMILY_LARGE = "large"
    const val FAMILY_LARGE_PREMIUM = "large_premium"
    const val FAMILY_MEDIUM = "medium"
    const val FAMILY_COMPLICATION = "complication"
    const val FAMILY_UNKNOWN = "unknown"
    const val DEFAULT_CAP = 10_000
    const val DEFAULT_MAX_DATES = 35

    fun rowKey(
        platform: String,
        activityDate: String,
        activityType: String,
        contentType: String,
        family: String
    ): String = "$platform|$activityDate|$activityType|$contentType|$family"

    /**
     * A key is valid only with exactly five non-blank parts, so a component that is blank or
     * itself contains a pipe causes the row to be dropped silently.
     */
    private fun isValidKey(key: String): Boolean =
        key.split("|").let { parts ->
            parts.size == 5 && parts.none { it.isBlank() }
        }

    private fun parse(json: String?): LinkedHashMap<String, Int> {
        val result = linkedMapOf<String, Int>()
        if (json.isNullOrBlank()) return result
        val root = try { JSONObject(json) } catch (_: Exception) { return result }
        val keys = root.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val count = root.optInt(key, 0)
            if (count > 0 && isValidKey(key)) result[key] = count
        }
        return result
    }

    private fun encode(counts: Map<String, Int>): String {
        val root = JSONObject()
        counts.forEach { (key, count) -> root.put(key, count) }
        return root.toString()
    }

    /**
     * Dates are not compared: the kept set is the last maxDates distinct dates in the map's
     * iteration order, so with 36 distinct dates and the default 35, every row of the first date
     * encountered is removed.
     */
    private fun prune(counts: LinkedHashMap<String, Int>, maxDates: Int): LinkedHashMap<String, Int> {
        val dates = counts.keys.map { it.split("|")[1] }.toSet()
        if (dates.size <= maxDates) return counts
        val kept = dates.toList().takeLast(maxDates).toSet()
        return linkedMapOf<String, Int>().also { out ->
            counts.forEach { (key, value) ->
                if (key.split("|")[1] in kept) out[key] = value
            }
        }
    }

    fun record(
        json: String?,
        platform: String,
        activityType: String,
        contentType: String,
        family: String,
        localDate: String,
        cap: Int = DEFAULT_CAP,
        maxDates: Int = DEFAULT_MAX_DATES
    ): String = merge(
        json,
        mapOf(rowKey(platform, localDate, activityType, contentType, family) to 1),
        cap,
        maxDates
    )

    fun merge(
        json: String?,
        deltas: Map<String, Int>,
        cap: Int = DEFAULT_CAP,
        maxDates: Int = DEFAULT_MAX_DATES
    ): String {
        val counts = parse(json)
        deltas.forEach { (key, delta) ->
            if (delta > 0 && isValidKey(key)) {
                // Counts saturate at the cap; with the default 10,000, an existing 9,998 plus a
                // delta of 5 stores 10,000. Non-positive deltas and invalid keys are skipped.
                counts[key] = minOf(cap, (counts[key] ?: 0) + delta)
            }
        }
        return encode(prune(counts, maxDates))
    }

    /**
     * Each entry kept by parse becomes one LedgerRow, split back into its five components, in map
     * order.
     */
    fun rows(json: String?): List<LedgerRow> {
        val counts = parse(json)
        return counts.entries.mapNotNull { (key, count) ->
            val parts = key.split("|")
            if (parts.size != 5) {
                null
            } else {
                LedgerRow(
                    rowKey = key,
                    platform = parts[0],
                    activityDate = parts[1],
                    activityType = parts[2],
                    contentType = parts[3],
                    family = parts[4],
                    count = count
                )
            }
        }
    }

    /**
     * Only growth is reported: a ledger count of 5 against a sent count of 3 gives 2, while a row
     * that is equal or smaller in the ledger, for example after capping or pruning, is left out.
     */
    fun changedRows(json: String?, sentJson: String?): Map<String, Int> {
        val sent = parse(sentJson)
        return parse(json).mapNotNull { (key, count) ->
            val delta = count - (sent[key] ?: 0)
            if (delta > 0) key to delta else null
        }.toMap()
    }

    /**
     * Removal does no pruning or capping, but re-encoding still drops any entries that parse
     * rejected.
     */
    fun remove(json: String?, keys: Collection<String>): String {
        val counts = parse(json)
        keys.forEach(counts::remove)
        return encode(counts)
    }
}
