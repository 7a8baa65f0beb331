/*
 * Result of a failed snapshot apply: check disposes the snapshot handle and then throws
 * SnapshotApplyConflictException.
 */
package unnamed;

import androidx.compose.runtime.snapshots.SnapshotApplyConflictException;

public final class FailedApplyResult extends ApplyResult {
    public final SnapshotHandle delegate;

    public FailedApplyResult(SnapshotHandle snapshotHandle) {
        this.delegate = snapshotHandle;
    }

    @Override
    public final void check() {
        try {
            this.delegate.dispose();
            throw new SnapshotApplyConflictException();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
