/*
 * Sends Google Analytics hits through EasyTracker; googleEventTracker is the one method here with
 * a body.
 */
package com.lanverix.util;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class Helper {
	private static EasyTracker tracker;

	public static void pushOpenScreenEvent(Context context, String screenName) {
	}

	public static void pushbtnClickedEvent(Context context, String clickE,
			String screenName, String clickEventName) {
	}

	public static void pushCloseScreenEvent(Context context, String screenName) {
	}
	
	/**
	 * The "&cd" screen-name field is set on the tracker itself. So the event, the app-view hit
	 * after it, and later hits from the same tracker all carry the category as the screen name.
	 */
	public static void googleEventTracker(Context context, String pStrCategory , String pStrAction , String pStrLabel , Long pLongValue ) {
		tracker = EasyTracker.getInstance(context);
		tracker.set("&cd",pStrCategory);
		tracker.send(MapBuilder.createEvent(pStrCategory, pStrAction, pStrLabel, pLongValue).build());
		tracker.send(MapBuilder.createAppView().build());

	}
}
