/*
 * Stand-in for Google Analytics v2's EasyTracker (not served by any registry here): the older screens
 * report their start and stop to it. Analytics is not rebuilt: this one sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
