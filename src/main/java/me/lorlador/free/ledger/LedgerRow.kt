package me.lorlador.free.ledger

/**
 * One durable ledger row. [rowKey] identifies the platform/date/activity/content/family bucket;
 * [count] is its accumulated total.
 */
data class LedgerRow(
    val rowKey: String,
    val platform: String,
    val activityDate: String,
    val activityType: String,
    val contentType: String,
    val family: String,
    val count: Int,
)
