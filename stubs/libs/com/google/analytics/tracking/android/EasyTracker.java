/*
 * Stand-in for Google Analytics v3's EasyTracker. It takes the calls and sends nothing.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static EasyTracker sObjInstance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context pContext) {
		if (sObjInstance == null) {
			sObjInstance = new EasyTracker();
		}
		return sObjInstance;
	}

	public void activityStart(Activity pObjActivity) {
	}

	public void activityStop(Activity pObjActivity) {
	}

	public void set(String pStrKey, String pStrValue) {
	}

	/**
	 * Empty here, unlike Google Analytics, where send dispatches the hit.
	 */
	public void send(Map<String, String> pMapParams) {
	}
}
