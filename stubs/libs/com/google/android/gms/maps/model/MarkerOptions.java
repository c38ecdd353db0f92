/*
 * Stand-in for Google Maps' MarkerOptions: how a marker given to GoogleMap.addMarker looks.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng mObjPosition;
	private String mStrTitle;

	public MarkerOptions position(LatLng pObjPosition) {
		mObjPosition = pObjPosition;
		return this;
	}

	public MarkerOptions title(String pStrTitle) {
		mStrTitle = pStrTitle;
		return this;
	}

	/**
	 * The plain map view draws no marker, so the anchor is not kept.
	 */
	public MarkerOptions anchor(float pFloatU, float pFloatV) {
		return this;
	}

	public LatLng getPosition() {
		return mObjPosition;
	}

	public String getTitle() {
		return mStrTitle;
	}
}
