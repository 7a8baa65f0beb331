/*
 * Declares keyed storage of CloseableRef values with filter and matcher queries.
 */
package unnamed;

public interface ValueStore {
    CloseableRef put(Object key, CloseableRef value);

    CloseableRef get(Object key);

    int indexOf(EntryFilter filter);

    boolean contains(EntryMatcher matcher);
}
