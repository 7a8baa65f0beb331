package unnamed;

/**
 * Applier for a LayoutTreeNode tree. Insert, move and remove act on the current node, while clear
 * and end-of-changes act on the root.
 */
public final class NodeApplierAdapter extends BaseNodeApplier {
    @Override
    public final void insertBottomUp(int i, Object obj) {
        LayoutTreeNode instance = (LayoutTreeNode) obj;

        ((LayoutTreeNode) this.current).insertChildAt(i, instance);
    }

    // Nodes are attached bottom-up; here the instance is only cast.
    @Override
    public final void insertTopDown(int i, Object obj) {
        LayoutTreeNode instance = (LayoutTreeNode) obj;
    }

    @Override
    public final void move(int i, int i2, int i3) {
        ((LayoutTreeNode) this.current).moveChildren(i, i2, i3);
    }

    @Override
    public final void onClear() {
        ((LayoutTreeNode) this.root).removeAllChildren();
    }

    @Override
    public final void onEndChanges() {
        // The end of a change batch is reported only when the root has an owner. An unowned root
        // is skipped silently.
        NodeOwner owner = ((LayoutTreeNode) this.root).owner;
        if (owner != null) {
            owner.onEndApplyChanges();
        }
    }

    @Override
    public final void remove(int i, int i2) {
        ((LayoutTreeNode) this.current).removeChildrenAt(i, i2);
    }

    public NodeApplierAdapter(Object root) {
        super(root);
    }
}
