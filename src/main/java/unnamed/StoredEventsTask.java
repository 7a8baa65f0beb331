/*
 * Runs one of two database jobs on an event store, chosen by id. Id 0 reads per-source
 * dropped-event counts into a metrics snapshot, and any other id purges events older than the
 * retention window. Both run in a transaction that is marked successful only if the work
 * completes; endTransaction in finally otherwise rolls it back.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class StoredEventsTask implements GuardedWork {

    /**
     * 0 selects the dropped-count read; every other value selects the purge.
     */
    public final int id;
    public final EventDatabaseStore store;

    public StoredEventsTask(EventDatabaseStore store, int id) {
        this.id = id;
        this.store = store;
    }

    @Override
    public final Object execute() {
        switch (this.id) {
            case 0: {
                EventDatabaseStore eventStore = this.store;
                eventStore.getClass();
                int defaultCount = MetricsSnapshot.defaultCount;
                // This record and the map are handed to the cursor callback, together with the
                // store.
                DataRecord record = new DataRecord();
                record.timeWindow = null;
                ArrayList arrayList = new ArrayList();
                record.sourceMetrics = arrayList;
                record.globalMetrics = null;
                record.appNamespace = "";
                HashMap map = new HashMap();
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    MetricsSnapshot snapshot = (MetricsSnapshot) EventDatabaseStore.withCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new TaggedCallback(12, eventStore, map, record));
                    database.setTransactionSuccessful();
                    return snapshot;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                EventDatabaseStore eventStore = this.store;
                // Cutoff example: a clock of 10,000,000 ms and a retention of 3,600,000 ms give
                // 6,400,000, so rows stamped earlier than that are counted and deleted.
                long cutoff = eventStore.clock.getTime() - eventStore.config.retentionMillis;
                SQLiteDatabase database = eventStore.getDatabase();
                database.beginTransaction();
                try {
                    String[] strArr = {String.valueOf(cutoff)};
                    // Dropped counts are recorded per transport with MESSAGE_TOO_OLD before
                    // deletion, and the cursor is closed in finally before the delete runs.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr);
                    try {
                        while (cursor.moveToNext()) {
                            eventStore.recordLogEventDropped(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        cursor.close();
                    }
                    // The delete reuses the same cutoff argument, and the number of deleted rows
                    // is returned boxed.
                    int deleted = database.delete("events", "timestamp_ms < ?", strArr);
                    database.setTransactionSuccessful();
                    return Integer.valueOf(deleted);
                } finally {
                    database.endTransaction();
                }
            }
        }
    }
}
