/*
 * Caches filesystem statistics for the data directory and the external storage directory, loaded
 * once on first use. ensureInitialized uses double-checked locking. A volatile flag read without
 * the lock skips all work once it is set. The lock plus a second check stops two racing threads
 * from both loading.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public final class StorageInfo {

    public static StorageInfo instance;

    public volatile StatFs dataStatFs = null;

    public volatile StatFs externalStatFs = null;

    public volatile boolean initialized = false;

    public volatile File dataDir;

    public volatile File externalDir;

    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Uptime in milliseconds at load time. It is not volatile, but it is written before the
     * volatile flag, so any reader that sees initialized as true also sees it.
     */
    public long lastUpdateTime;

    public static StatFs updateStatFs(StatFs statFs, File file) {
        // A null or missing path yields null, and so does an IllegalArgumentException from the
        // constructor or from restat. A passed-in StatFs is refreshed in place and returned;
        // without one, a new StatFs is created.
        if (file != null && file.exists()) {
            try {
                if (statFs == null) {
                    return new StatFs(file.getAbsolutePath());
                }
                statFs.restat(file.getAbsolutePath());
                return statFs;
            } catch (IllegalArgumentException e) {
                return null;
            } catch (Throwable e) {
                // Every other throwable is handed to the rethrow helper rather than swallowed.
                ThrowableUtil.rethrow(e);
                throw null;
            }
        }
        return null;
    }

    public final void ensureInitialized() {
        if (!this.initialized) {
            this.lock.lock();
            try {
                if (!this.initialized) {
                    this.dataDir = Environment.getDataDirectory();
                    this.externalDir = Environment.getExternalStorageDirectory();
                    this.dataStatFs = updateStatFs(this.dataStatFs, this.dataDir);
                    this.externalStatFs = updateStatFs(this.externalStatFs, this.externalDir);
                    this.lastUpdateTime = SystemClock.uptimeMillis();
                    // Set last, so every other field is written before the lock-free check can
                    // skip initialization.
                    this.initialized = true;
                }
            } finally {
                this.lock.unlock();
            }
        }
    }
}
