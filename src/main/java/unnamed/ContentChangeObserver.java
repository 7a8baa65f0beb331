/*
 * Listens for content changes on behalf of one of two owners, and the constructor used fixes which
 * one. One owner is a cursor adapter whose cursor is requeried when content changes. The other is
 * a signal channel that is sent Unit for each change reported with a URI. Each override branches
 * on kind and falls back to the ContentObserver default for the other owner.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import kotlin.Unit;

// Kind 0 requeries the cursor of an adapter, kind 1 forwards every change to a channel.
public final class ContentChangeObserver extends ContentObserver {
    public final int kind;
    public final Object owner;

    public ContentChangeObserver(SignalChannel channel, Handler handler) {
        super(handler);
        this.kind = 1;
        this.owner = channel;
    }

    public ContentChangeObserver(LayoutCursorAdapter adapter) {
        // The no-argument Handler binds to the constructing thread's looper, so that thread must
        // have one, and change callbacks then run on it.
        super(new Handler());
        this.kind = 0;
        this.owner = adapter;
    }

    @Override // android.database.ContentObserver
    public final boolean deliverSelfNotifications() {
        switch (this.kind) {
            case 0:
                // The adapter kind also receives changes that it caused itself.
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        switch (this.kind) {
            case 0:
                CursorAdapterBase adapter = (LayoutCursorAdapter) this.owner;
                Cursor cursor;
                // Requeries only when autoRequery is on and the cursor is present and open;
                // dataValid records whether requery succeeded.
                if (adapter.autoRequery && (cursor = adapter.cursor) != null && !cursor.isClosed()) {
                    adapter.dataValid = adapter.cursor.requery();
                    break;
                }
                break;
            default:
                super.onChange(selfChange);
                break;
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange, Uri uri) {
        switch (this.kind) {
            case 1:
                ((SignalChannel) this.owner).trySend(Unit.INSTANCE);
                break;
            default:
                // For the adapter kind, the platform default passes this on to onChange(boolean),
                // where the requery happens.
                super.onChange(selfChange, uri);
                break;
        }
    }
}
