package me.lorlador.free.widget

import kotlin.collections.Grouping

/**
 * Groups current widget instances by their widget family, as given by
 * [WidgetPerInstanceUpdater.ledgerFamily]. Used by
 * `refreshAllCurrentInstances`.
 */
class CurrentInstancesGrouping(
    private val instances: Iterable<WidgetPerInstanceUpdater.WidgetInst>,
) : Grouping<WidgetPerInstanceUpdater.WidgetInst, Any> {
    /**
     * Instances in the same ledger family share a key, so aggregating over this grouping yields
     * one entry per family.
     */
    override fun keyOf(element: WidgetPerInstanceUpdater.WidgetInst): Any =
        WidgetPerInstanceUpdater.ledgerFamily(element.widget)
    override fun sourceIterator(): Iterator<WidgetPerInstanceUpdater.WidgetInst> =
        instances.iterator()
}
