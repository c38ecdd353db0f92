/*
 * Stand-in for Google Analytics v3's MapBuilder: builds the parameter map of one hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> mMapParams = new HashMap<String, String>();

	/**
	 * Private here, unlike Google Analytics, where MapBuilder.set is public and chainable.
	 */
	private MapBuilder set(String pStrKey, String pStrValue) {
		if (pStrValue != null) {
			mMapParams.put(pStrKey, pStrValue);
		}
		return this;
	}

	public static MapBuilder createEvent(String pStrCategory, String pStrAction,
			String pStrLabel, Long pLongValue) {
		return new MapBuilder().set("&t", "event").set("&ec", pStrCategory)
				.set("&ea", pStrAction).set("&el", pStrLabel)
				.set("&ev", pLongValue == null ? null : pLongValue.toString());
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "appview");
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(mMapParams);
	}
}
