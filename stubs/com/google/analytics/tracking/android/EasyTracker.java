/*
 * Stand-in for the Google Analytics v3 SDK's EasyTracker, which no registry here serves.
 * Analytics is an outside service: this stand-in only lets the activities call it and reports
 * nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static EasyTracker instance;

	/**
	 * The context is ignored here, while the real EasyTracker reads its settings, such as the
	 * tracking id, from the app's analytics.xml resources.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
