/*
 * Service connection for a custom tabs service that turns the raw binder into a client object and
 * hands it to the subclass. setApplicationContext must be called before the connection completes;
 * otherwise onServiceConnected reports an illegal state instead of calling the subclass.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public abstract class CustomTabsServiceConnectionBase implements ServiceConnection {
    private Context mApplicationContext;

    public Context getApplicationContext() {
        return this.mApplicationContext;
    }

    public abstract void onCustomTabsServiceConnected(ComponentName componentName, TabsClient client);

    public final void onServiceConnected(ComponentName name, IBinder service) {
        if (this.mApplicationContext != null) {
            // read of the stub's static field, kept for its class initialization
            int transactionBase = CustomTabsServiceStub.transactionBase;
            CustomTabsServiceApi api;
            if (service == null) {
                // A null binder still reaches the subclass, wrapped in a client whose api is null.
                api = null;
            } else {
                // A binder from the same process yields the implementation directly; otherwise
                // calls go through a proxy that holds the remote binder.
                IInterface local = service.queryLocalInterface(CustomTabsServiceApi.DESCRIPTOR);
                if (local != null && local instanceof CustomTabsServiceApi) {
                    api = (CustomTabsServiceApi) local;
                } else {
                    CustomTabsServiceProxy proxy = new CustomTabsServiceProxy();
                    proxy.remote = service;
                    api = proxy;
                }
            }
            onCustomTabsServiceConnected(name, new ConnectedTabsClient(api, name));
            return;
        }
        ContinuationErrors.illegalState("Custom Tabs Service connected before an applicationcontext has been provided.");
    }

    public void setApplicationContext(Context context) {
        this.mApplicationContext = context;
    }
}
