/*
 * Bundles seven separate actions on one DevSupportManagerBase into a single Runnable, so they can
 * be posted to a thread or executor. The kind given at construction fixes which action runs, and
 * run calls it with the stored manager.
 */
package unnamed;

import com.facebook.react.devsupport.DevSupportManagerBase;
import com.facebook.react.devsupport.DevSupportManagerBase$fetchSplitBundleAndCreateBundleLoader$1$1;
import com.facebook.react.devsupport.DevSupportManagerBase$reload$1;

public final class DevReloadRunnable implements Runnable {
    public final int kind;
    public final DevSupportManagerBase manager;

    public DevReloadRunnable(DevSupportManagerBase devSupportManagerBase, int kind) {
        this.kind = kind;
        this.manager = devSupportManagerBase;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DevSupportManagerBase manager = this.manager;
        // Kinds 0 to 5 each map to one static method. Every other value, including 6 and any
        // negative number, falls to the default branch.
        switch (this.kind) {
            case 0:
                DevSupportManagerBase.u(manager);
                return;
            case 1:
                DevSupportManagerBase.A(manager);
                return;
            case 2:
                DevSupportManagerBase.b(manager);
                return;
            case 3:
                DevSupportManagerBase$fetchSplitBundleAndCreateBundleLoader$1$1.b(manager);
                return;
            case 4:
                DevSupportManagerBase$fetchSplitBundleAndCreateBundleLoader$1$1.a(manager);
                return;
            case 5:
                DevSupportManagerBase$reload$1.a(manager);
                return;
            default:
                DevSupportManagerBase$reload$1.b(manager);
                return;
        }
    }
}
