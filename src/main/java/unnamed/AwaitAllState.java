/*
 * Holds a group of deferred values that are awaited together, plus a count of those not yet
 * completed. The count starts at the array length and is changed atomically through UPDATER.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class AwaitAllState {
    public static final AtomicIntegerFieldUpdater UPDATER = AtomicIntegerFieldUpdater.newUpdater(AwaitAllState.class, "notCompletedCount$volatile");
    public final DeferredValue[] children;
    private volatile int notCompletedCount$volatile;

    public AwaitAllState(DeferredValue[] deferreds) {
        this.children = deferreds;
        this.notCompletedCount$volatile = deferreds.length;
    }
}
