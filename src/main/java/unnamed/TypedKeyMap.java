/*
 * A map builder over snapshot tries that accepts only MapKey keys and MapValue values. Lookups and
 * removals with other types return false, null or the default without reaching the base class.
 * Entry-set and key-set requests share one cached snapshot, which is rebuilt when the trie root
 * changes.
 */
package unnamed;

public final class TypedKeyMap extends SnapshotMapBuilder {
    /**
     * The last snapshot handed out; its root decides whether it can be reused.
     */
    public SnapshotMap cachedKeySet;

    public TypedKeyMap(SnapshotMapBase snapshot) {
        super(snapshot);
    }

    @Override
    public final boolean containsKey(Object key) {
        if (!(key instanceof MapKey)) {
            return false;
        }
        return super.containsKey((MapKey) key);
    }

    @Override
    public final boolean containsValue(Object value) {
        if (!(value instanceof MapValue)) {
            return false;
        }
        return super.containsValue((MapValue) value);
    }

    @Override
    public final SnapshotMapBase createEntrySet() {
        // The entry set and the key set are the same object.
        return createKeySet();
    }

    @Override
    public final Object get(Object key) {
        if (!(key instanceof MapKey)) {
            return null;
        }
        return (MapValue) super.get((MapKey) key);
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // When the key is a MapKey, a non-null default that is not a MapValue throws
        // ClassCastException.
        return !(key instanceof MapKey) ? defaultValue : (MapValue) super.getOrDefault((MapKey) key, (MapValue) defaultValue);
    }

    @Override
    public final Object remove(Object key) {
        if (!(key instanceof MapKey)) {
            return null;
        }
        return (MapValue) super.remove((MapKey) key);
    }

    // Rebuilds the cached snapshot whenever the root node has changed.
    @Override
    public final SnapshotMap createKeySet() {
        TrieNode currentRoot = this.root;
        SnapshotMap snapshot = this.cachedKeySet;
        // An unchanged root returns the cached object. Otherwise a new ownership token is
        // installed, and the new snapshot records the current size.
        if (currentRoot != snapshot.root) {
            this.ownership = new OwnerToken(23);
            snapshot = new SnapshotMap(this.root, size());
        }
        this.cachedKeySet = snapshot;
        return snapshot;
    }
}
