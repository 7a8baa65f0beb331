/*
 * Base for result callbacks that runs every callback through synchronized methods and makes the
 * first terminal event final: after a cancellation, a failure, or a result whose status marks it
 * as the last, every later call is ignored. Subclasses implement the Impl methods, and any
 * Exception they throw is caught and logged instead of reaching the caller.
 */
package unnamed;

public abstract class BaseResultConsumer implements ResultConsumer {
    /**
     * Set before the Impl call, so later callbacks are dropped even when the Impl throws,
     * including callbacks the Impl makes itself on the same thread.
     */
    public boolean done;

    public abstract void onCancellationImpl();

    public abstract void onFailureImpl(Throwable th);

    public abstract void onNewResultImpl(int status, Object result);

    public abstract void onProgressUpdateImpl(float progress);

    @Override // unnamed.ResultConsumer
    public final synchronized void onCancellation() {
        if (this.done) {
            return;
        }
        this.done = true;
        try {
            onCancellationImpl();
        } catch (Exception e) {
            onUnhandledException(e);
        }
    }

    @Override // unnamed.ResultConsumer
    public final synchronized void onFailure(Throwable th) {
        if (this.done) {
            return;
        }
        this.done = true;
        try {
            if (th == null) {
                // A null failure is replaced, so onFailureImpl always receives a non-null
                // Throwable.
                th = new Throwable("null throwable");
            }
            onFailureImpl(th);
        } catch (Exception e) {
            onUnhandledException(e);
        }
    }

    /**
     * Status 2 leaves done false, so more results may follow; status 3 still delivers this result
     * and then blocks every later call.
     */
    @Override // unnamed.ResultConsumer
    public final synchronized void onNewResult(int status, Object result) {
        if (this.done) {
            return;
        }
        // a status with the lowest bit set marks the last result
        this.done = (status & 1) == 1;
        try {
            onNewResultImpl(status, result);
        } catch (Exception e) {
            onUnhandledException(e);
        }
    }

    @Override // unnamed.ResultConsumer
    public final synchronized void onProgressUpdate(float progress) {
        // Progress never ends delivery; it is dropped only once done is set.
        if (this.done) {
            return;
        }
        try {
            onProgressUpdateImpl(progress);
        } catch (Exception e) {
            onUnhandledException(e);
        }
    }

    public final void onUnhandledException(Exception exc) {
        Class<?> cls = getClass();
        // Logs only when level 6 is loggable, tagged with the concrete subclass name; otherwise
        // the exception is dropped.
        if (LogBridge.isLoggable(6)) {
            LogBridge.log(6, cls.getSimpleName(), "unhandled exception", exc);
        }
    }
}
