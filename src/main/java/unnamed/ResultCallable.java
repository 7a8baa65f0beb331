/*
 * Packs six unrelated background jobs into one Callable, chosen by kind, with three untyped
 * arguments that each job casts to the types it needs. The jobs are a disk image cache lookup, a
 * lookup that also fills a caller's list, a ReactHostImpl call, two Firebase Analytics writes, and
 * loading Remote Config defaults from an XML resource.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.work.impl.WorkDatabase;

import com.facebook.react.runtime.ReactHostImpl;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultCallable implements Callable {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ResultCallable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object call() throws Exception {
        Object thirdArg = this.third;
        Object secondArg = this.second;
        Object firstArg = this.first;
        switch (this.kind) {
            case 0: {
                AtomicBoolean cancelled = (AtomicBoolean) firstArg;
                DiskImageCache cache = (DiskImageCache) secondArg;
                ImageCacheKey key = (ImageCacheKey) thirdArg;
                // A cancellation set before the task starts aborts it with CancellationException
                // before any cache access.
                if (cancelled.get()) {
                    throw new CancellationException();
                }
                // The in-memory staging area is checked first; disk is read only on a miss there.
                EncodedImageHolder image = cache.stagingArea.get(key);
                String keyName = key.name;
                if (image != null) {
                    LogHelper.verbose("Found image for %s in staging area", keyName, DiskImageCache.class);
                } else {
                    LogHelper.verbose("Did not find image for %s in staging area", keyName, DiskImageCache.class);
                    try {
                        ReadResult result = cache.readFromDisk(key);
                        if (result == null) {
                            return null;
                        }
                        // The local reference is closed in finally whether or not the holder is
                        // built, so this method keeps no reference of its own.
                        CloseableRef ref = CloseableRef.wrap((PooledBytes) result.buffer);
                        try {
                            image = new EncodedImageHolder(ref);
                        } finally {
                            ref.close();
                        }
                    } catch (Exception e) {
                        // A null read result and any exception during the disk read both yield
                        // null, so callers cannot tell a missing entry from a failed read.
                        return null;
                    }
                }
                // Thread.interrupted also clears the interrupt flag. The found image is closed
                // before throwing so its reference count drops.
                if (Thread.interrupted()) {
                    if (CacheStatsTracker.isLoggable(2)) {
                        CacheStatsTracker.log(2, DiskImageCache.class.getSimpleName(),
                                "Host thread was interrupted, decreasing reference count");
                    }
                    image.close();
                    throw new InterruptedException();
                }
                return image;
            }
            case 1: {
                WorkManagerState state = (WorkManagerState) firstArg;
                ArrayList list = (ArrayList) secondArg;
                String id = (String) thirdArg;
                WorkDatabase database = state.database;
                // Query results for id are appended to the caller's list as a side output, while
                // the return value comes from a second query on the same id.
                list.addAll(database.C().w(id));
                return database.B().l(id);
            }
            case 2:
                return ReactHostImpl.j((ReactHostImpl) firstArg, (String) secondArg, (Exception) thirdArg);
            case 3:
                // Cases 3 and 4 look up the Analytics instance from the handler's context on each
                // call and return null.
                FirebaseAnalytics.getInstance((Context) ((AnalyticsHandler) firstArg).context).logEvent((String) secondArg, (Bundle) thirdArg);
                return null;
            case 4:
                FirebaseAnalytics.getInstance((Context) ((AnalyticsHandler) firstArg).context).setUserProperty((String) secondArg, (String) thirdArg);
                return null;

            default:
                RemoteConfigHandler handler = (RemoteConfigHandler) firstArg;
                String str = (String) secondArg;
                FirebaseApp firebaseApp = (FirebaseApp) thirdArg;
                Context context = (Context) handler.context;
                String packageName = context.getApplicationContext().getPackageName();
                // getIdentifier yields 0 for an unknown name, and getXml then throws
                // NotFoundException. That exception is swallowed, so the null check below reports
                // resource_not_found.
                int identifier = context.getApplicationContext().getResources().getIdentifier(str, "xml", packageName);
                XmlResourceParser xml = null;
                try {
                    xml = context.getApplicationContext().getResources().getXml(identifier);
                } catch (Resources.NotFoundException ignored) {
                }
                if (xml == null) {
                    throw new Exception("resource_not_found");
                }
                // The parser is opened only to prove the resource exists, then closed; the
                // defaults themselves are loaded by resource id.
                xml.close();
                // Tasks.await blocks until the defaults are set and throws if the task fails, so
                // this job must run off the main thread.
                Tasks.await(FirebaseRemoteConfig.getInstance(firebaseApp).setDefaultsAsync(identifier));
                return null;
        }
    }
}
