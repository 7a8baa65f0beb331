/*
 * Stand-in for the Wear OS system library's ambient controller (the watch provides the real one and
 * no registry serves it): the activity is never ambient here, as on a watch whose screen is on.
 */
package com.google.android.wearable.compat;

import android.app.Activity;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class WearableActivityController {
	public abstract static class AmbientCallback {
		public void onEnterAmbient(Bundle ambientDetails) {
		}

		public void onUpdateAmbient() {
		}

		public void onExitAmbient() {
		}

		public void onInvalidateAmbientOffload() {
		}
	}

	public WearableActivityController(String tag, Activity activity, AmbientCallback callback) {
	}

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void setAmbientEnabled() {
	}

	public void setAmbientOffloadEnabled(boolean enabled) {
	}

	public void setAutoResumeEnabled(boolean enabled) {
	}

	public boolean isAmbient() {
		return false;
	}

	public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
	}
}
