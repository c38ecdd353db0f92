/*
 * Stand-in for Google Maps' LatLng: a point in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double pDblLatitude, double pDblLongitude) {
		latitude = pDblLatitude;
		longitude = pDblLongitude;
	}
}
