/*
 * Declares a two-object equality check plus a way to set an ItemListener.
 */
package unnamed;

public interface ItemComparator {
    void setListener(ItemListener listener);

    boolean areEqual(Object first, Object second);
}
