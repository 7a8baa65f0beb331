/*
 * Implements the platform's cancellation callback, but onCancel never returns normally: throw null
 * raises a NullPointerException.
 */
package unnamed;

import android.os.CancellationSignal;

public final class CancellationListenerStub implements CancellationSignal.OnCancelListener {
    @Override // android.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        throw null;
    }
}
