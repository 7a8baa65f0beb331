/*
 * Maps an object to an int index through one method.
 */
package unnamed;

public interface ValueIndexer {
    int indexOf(Object hintobject);
}
