package me.lorlador.free.wear;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;

/**
 * A DataEventBuffer as Google Play services hands it to a WearableListenerService. Its DataHolder
 * can't load on this JVM (its bytecode fails verification here), so the buffer is made without one.
 */
class PlayServicesEvents extends DataEventBuffer {
	private DataEvent[] events;

	private PlayServicesEvents() {
		super(null);
	}

	static PlayServicesEvents of(DataEvent... events) throws Exception {
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		PlayServicesEvents buffer = (PlayServicesEvents) unsafe.getClass().getMethod("allocateInstance", Class.class)
				.invoke(unsafe, PlayServicesEvents.class);
		buffer.events = events;
		return buffer;
	}

	@Override
	public Iterator<DataEvent> iterator() {
		return Arrays.asList(events).iterator();
	}

	@Override
	public int getCount() {
		return events.length;
	}
}
