/*
 * Stand-in for Google Maps' Marker: a marker placed on a GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng mObjPosition;
	private final String mStrTitle;

	public Marker(MarkerOptions pObjOptions) {
		mObjPosition = pObjOptions.getPosition();
		mStrTitle = pObjOptions.getTitle();
	}

	public LatLng getPosition() {
		return mObjPosition;
	}

	public String getTitle() {
		return mStrTitle;
	}
}
