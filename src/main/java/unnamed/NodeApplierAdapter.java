/*
 * Applies tree edits to layout nodes. Inserts, moves and removals act on the node currently being
 * edited, clearing empties the root, and the root's owner is told when a batch of changes ends.
 */
package unnamed;

public final class NodeApplierAdapter extends BaseNodeApplier {
    @Override
    public final void insertBottomUp(int index, Object node) {
        // Children are attached here, after they are built, at the given index of the current
        // node.
        LayoutTreeNode instance = (LayoutTreeNode) node;

        ((LayoutTreeNode) this.current).insertChildAt(index, instance);
    }

    // Nodes are attached bottom-up; here the instance is only cast.
    @Override
    public final void insertTopDown(int index, Object node) {
        LayoutTreeNode instance = (LayoutTreeNode) node;
    }

    @Override
    public final void move(int from, int to, int count) {
        ((LayoutTreeNode) this.current).moveChildren(from, to, count);
    }

    @Override
    public final void onClear() {
        ((LayoutTreeNode) this.root).removeAllChildren();
    }

    @Override
    public final void onEndChanges() {
        // With a null owner, nothing is notified at the end of changes.
        NodeOwner owner = ((LayoutTreeNode) this.root).owner;
        if (owner != null) {
            owner.onEndApplyChanges();
        }
    }

    @Override
    public final void remove(int index, int count) {
        ((LayoutTreeNode) this.current).removeChildrenAt(index, count);
    }

    public NodeApplierAdapter(Object root) {
        super(root);
    }
}
