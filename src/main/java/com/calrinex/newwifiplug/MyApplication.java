/*
 * Static slots for the front ReviewUIActivity and Activity, which any code can set and read
 * without a Context, plus an exit flag kept on the Application instance.
 */
package com.calrinex.newwifiplug;

import android.app.Activity;
import android.app.Application;

/**
 * Holds the screens in front, which the network threads update, finish and toast on, and the
 * exit flag that a logout sets.
 */
public class MyApplication extends Application {

	private static ReviewUIActivity rvUIActivity;
	private static Activity activity;
	/**
	 * Unlike the two screens, this flag lives on the instance, so a reader needs the Application
	 * object itself.
	 */
	private boolean isExit = false;

	public static ReviewUIActivity getRvUIActivity() {
		return rvUIActivity;
	}

	public static void setRvUIActivity(ReviewUIActivity rvUIActivity) {
		MyApplication.rvUIActivity = rvUIActivity;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		MyApplication.activity = activity;
	}

	public boolean isExit() {
		return isExit;
	}

	public void setExit(boolean isExit) {
		this.isExit = isExit;
	}
}
