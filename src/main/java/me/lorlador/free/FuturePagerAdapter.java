/*
 * Keeps a list of prebuilt page views that the owner fills with addView, usually after clear, and
 * hands those same views to the pager instead of building new ones. instantiateItem adds the
 * stored view to the container, and destroyItem removes it again. The view object is also the page
 * key. Page 0 is titled "Now", and page n is titled with the date n-1 days from today in the
 * device locale.
 */
package me.lorlador.free;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The station screen's pages: the current page first, then one page a day from today, titled for
 * the PagerTitleStrip.
 */
public class FuturePagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<View> views = new ArrayList<View>();

	public FuturePagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Neither clear nor addView notifies the pager. A change in page count takes effect only once
	 * notifyDataSetChanged is called.
	 */
	public void clear() {
		views.clear();
	}

	public void addView(View view) {
		views.add(view);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) return "Now";
		// For example, position 1 gives today's date and position 3 gives the date two days ahead,
		// each as abbreviated weekday, month and day.
		return DateTimeFormat.forPattern("EEE, MMM d").withLocale(context.getResources().getConfiguration().locale)
				.print(new DateTime().plusDays(position - 1));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the view itself as the key.
		return view == object;
	}
}
