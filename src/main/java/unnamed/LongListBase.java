package unnamed;

import java.util.RandomAccess;

/**
 * Random-access list of longs. Subclasses supply the storage through addLong and getLong.
 */
public abstract class LongListBase extends ProtoListBase implements RandomAccess, ProtoList {
    public abstract void addLong(long j);

    public abstract long getLong(int i);

    protected LongListBase() {
        super(false);
    }
}
