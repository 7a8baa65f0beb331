/*
 * Merges several titled adapters into one list. Each section spans one header row plus its
 * adapter's rows, and sections keep the order in which they were added. find walks those spans to
 * map a flat position to a section and an index within it. The other overrides answer through
 * find. View types put headers at 0 and shift each section's own types into a separate range after
 * them.
 */
package me.lorlador.free;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A list of titled sections: each section is a header row (inflated from the header layout, not an
 * enabled row) followed by the rows of its own adapter, which tells which of them are enabled.
 */
public class SeparatedListAdapter extends BaseAdapter {
	private static final int TYPE_HEADER = 0;
	private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	private final ArrayAdapter<String> headers;

	public SeparatedListAdapter(Context context, int headerLayoutId) {
		headers = new ArrayAdapter<String>(context, headerLayoutId);
	}

	public void addSection(String title, Adapter adapter) {
		headers.add(title);
		sections.put(title, adapter);
		notifyDataSetChanged();
	}

	/** Calls back with the section that holds position and the position within it (-1: its header). */
	private interface Visitor<T> {
		T visit(int sectionIndex, Adapter adapter, int positionInSection, int typeOffset);
	}

	/**
	 * Example with sections of 2 and 3 rows: position 0 is section 0's header (-1), positions 1–2
	 * are its rows 0–1, position 3 is section 1's header, and positions 4–6 are its rows 0–2.
	 * Positions past the end return null.
	 */
	private <T> T find(int position, Visitor<T> visitor) {
		int sectionIndex = 0;
		// Starts at 1 because 0 is TYPE_HEADER. If section 0 has 2 view types it uses 1–2, and
		// section 1 starts at 3.
		int typeOffset = 1;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position < size) return visitor.visit(sectionIndex, adapter, position - 1, typeOffset);
			position -= size;
			typeOffset += adapter.getViewTypeCount();
			sectionIndex++;
		}
		return null;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : sections.values()) count += adapter.getCount() + 1;
		return count;
	}

	@Override
	public Object getItem(final int position) {
		return find(position, (section, adapter, inSection, offset) -> inSection < 0 ? headers.getItem(section) : adapter.getItem(inSection));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Adapter adapter : sections.values()) count += adapter.getViewTypeCount();
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		Integer type = find(position, (section, adapter, inSection, offset) -> inSection < 0 ? TYPE_HEADER : offset + adapter.getItemViewType(inSection));
		// A position outside every section falls back to the header type.
		return type == null ? TYPE_HEADER : type;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Section adapters must implement ListAdapter or this cast throws. Out-of-range positions
		// give null, which counts as disabled.
		return Boolean.TRUE.equals(find(position, (section, adapter, inSection, offset) -> inSection >= 0 && ((ListAdapter) adapter).isEnabled(inSection)));
	}

	@Override
	public View getView(int position, final View convertView, final ViewGroup parent) {
		return find(position, (section, adapter, inSection, offset) -> inSection < 0
				? headers.getView(section, convertView, parent) : adapter.getView(inSection, convertView, parent));
	}
}
