/*
 * Wraps a channel waiter in its own type, with a toString that names the wrapped waiter.
 */
package unnamed;

public final class ExpandableBufferWaiter {
    public final ChannelWaiter waiter;

    public ExpandableBufferWaiter(ChannelWaiter waiter) {
        this.waiter = waiter;
    }

    public final String toString() {
        return "WaiterEB(" + this.waiter + ")";
    }
}
