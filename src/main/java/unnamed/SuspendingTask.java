/*
 * Wraps a suspend block as a coroutine that is created at construction but begins running only
 * when start is called.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

public final class SuspendingTask extends CoroutineBase {
    public final Continuation continuation;

    public SuspendingTask(CoroutineContext coroutineContext, Function2 function2) {
        super(coroutineContext, false);
        // The coroutine uses this object both as its receiver and as its completion, so its result
        // comes back here.
        this.continuation = IntrinsicsKt.createCoroutineUnintercepted(function2, this, this);
    }

    @Override
    public final void start() {
        CoroutineStarts.startCancellable(this.continuation, this);
    }
}
