package me.lorlador.free;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** The station screen's rows of event names, clock times and relative times or values. */
public class ClockListAdapter extends SimpleAdapter {
	public ClockListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
