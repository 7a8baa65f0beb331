/*
 * Stand-in for the Wear OS system library com.google.android.wearable, which a watch provides and
 * no registry serves: androidx.wear's ambient support asks it its version.
 */
package com.google.android.wearable;

public class WearableSharedLib {
	public static int version() {
		return 1;
	}
}
