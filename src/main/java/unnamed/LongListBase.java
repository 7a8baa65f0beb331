/*
 * Abstract base for lists of primitive longs, read by index and appended without boxing.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class LongListBase extends ProtoListBase implements RandomAccess, ProtoList {
    public abstract void addLong(long value);

    public abstract long getLong(int index);

    protected LongListBase() {
        super(false);
    }
}
