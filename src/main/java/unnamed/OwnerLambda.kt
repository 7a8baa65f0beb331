/*
 * Applies one of three updates chosen by kind through owner's current node: setting its parent
 * context from p2, installing a NativeAdAssetNode policy built from the function in p2, or binding
 * the applier's NodeHost as the render node and pushing owner.config into it.
 */
package unnamed

class OwnerLambda(
    val owner: OwnerState,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
        0 -> owner.currentNode().parentContext = p2 as ParentContext
        1 -> {
            val function = p2 as Function2<Any?, Any?, Any?>
            val current = owner.currentNode()
            val name = current.name
            (p1 as ApplierState).setPolicy(NativeAdAssetNode(current, function, name))
        }
        else -> {
            val node = p1 as ApplierState
            val config = owner.config
            var currentNode = node.arguments
            // The NodeHost is created once per applier and reused afterwards through
            // node.arguments.
            if (currentNode == null) {
                currentNode = NodeHost(node, config)
                node.arguments = currentNode
            }
            owner.renderNode = currentNode
            owner.currentNode().clear()
            val renderNode = owner.currentNode()
            // Compared by identity: only a different config object triggers the update and the
            // invalidation.
            if (renderNode.config !== config) {
                renderNode.config = config
                renderNode.update(false)
                ApplierState.invalidate(renderNode.host, false, 7)
            }
        }
        }
    }
}
