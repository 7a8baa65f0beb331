/*
 * Serves two roles on one source object, whose type depends on the method that is called: for
 * create the source is a Context, and for execute it is a rescheduling task. execute reads, inside
 * a transaction, every transport context that still has events in the event store. After the
 * transaction ends, it asks the task's scheduler to schedule each context.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;

public final class DatabaseCallbacks implements CriticalSection, OpenHelperFactory {
    public final Object source;

    public DatabaseCallbacks(Object source) {
        this.source = source;
    }

    @Override // unnamed.OpenHelperFactory
    public OpenHelper create(OpenHelperConfig config) {
        Context context = (Context) this.source;
        String str = config.name;
        OpenHelperCallback callback = config.callback;
        // Rejects null and empty names alike.
        if (str != null && str.length() != 0) {
            return new FrameworkOpenHelper(context, str, callback, true, true);
        }
        Fallback.illegalArgument("Must set a non-null database name to a configuration that uses the no backup directory.");
        return null;
    }

    @Override // unnamed.CriticalSection
    public Object execute() {
        ContextRescheduler task = (ContextRescheduler) this.source;
        SQLiteDatabase database = ((EventDatabaseStore) task.store).getDatabase();
        database.beginTransaction();
        ArrayList arrayList;
        try {
            // The join with events plus DISTINCT keeps only contexts that have at least one event,
            // each listed once even when it has many events.
            Cursor rawQuery = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
            try {
                arrayList = new ArrayList();
                while (rawQuery.moveToNext()) {
                    ImeTarget builder = TransportContextData.builder();
                    builder.setBackendName(rawQuery.getString(1));
                    // Column indexes follow the SELECT order: 1 is the backend name, 2 the
                    // priority and 3 the extras; nothing here reads column 0.
                    builder.priority = PriorityMapping.valueOf(rawQuery.getInt(2));
                    String string = rawQuery.getString(3);
                    // A null extras column stays null; otherwise the Base64 text is decoded with
                    // default flags.
                    builder.extras = string == null ? null : Base64.decode(string, 0);
                    arrayList.add(builder.build());
                }
            } finally {
                rawQuery.close();
            }
            // Reached only when reading finished; an exception skips it, so endTransaction rolls
            // the transaction back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Scheduling runs after the transaction has ended, over the list gathered inside it.
        for (Object item : arrayList) {
            ((ImeTarget) task.scheduler).schedule((TransportContextData) item, 1, false);
        }
        return null;
    }
}
