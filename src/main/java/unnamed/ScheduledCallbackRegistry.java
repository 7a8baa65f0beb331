/*
 * Schedules entries onto the task queue of the current holder, or returns a no-op handle when no
 * holder is set.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ScheduledCallbackRegistry {
    public TripleHolder current;
    public final Function1 callback;
    public final SchedulerState scheduler;

    public ScheduledCallbackRegistry(Function1 callback) {
        this.callback = callback;
        this.scheduler = new SchedulerState();
    }

    public final ScheduledHandle schedule(int i, long j) {
        TripleHolder holder = this.current;
        if (holder != null) {
            // Each entry gets the holder and the one shared scheduler state, and is enqueued on
            // the holder's third element before being returned.
            ScheduledEntry entry = new ScheduledEntry(holder, i, j, this.scheduler);
            ((TaskQueue) holder.third).enqueue(entry);
            return entry;
        }
        return NoOpHandle.INSTANCE;
    }
}
