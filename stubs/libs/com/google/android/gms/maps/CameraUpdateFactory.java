/*
 * Stand-in for Google Maps' CameraUpdateFactory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds pObjBounds, int pIntPadding) {
		return new CameraUpdate(pObjBounds, pIntPadding);
	}
}
