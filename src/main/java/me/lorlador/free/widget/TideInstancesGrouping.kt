/*
 * Lazily groups tide widget instances by the family that WidgetPerInstanceUpdater.ledgerFamily
 * gives each instance's widget; every Grouping operation asks for a fresh iterator over the given
 * instances.
 */
package me.lorlador.free.widget

import kotlin.collections.Grouping

/** Same family grouping as [CurrentInstancesGrouping], for tide instances. */
class TideInstancesGrouping(
    private val instances: Iterable<WidgetPerInstanceUpdater.WidgetInst>,
) : Grouping<WidgetPerInstanceUpdater.WidgetInst, Any> {
    override fun keyOf(element: WidgetPerInstanceUpdater.WidgetInst): Any =
        WidgetPerInstanceUpdater.ledgerFamily(element.widget)
    override fun sourceIterator(): Iterator<WidgetPerInstanceUpdater.WidgetInst> =
        instances.iterator()
}
