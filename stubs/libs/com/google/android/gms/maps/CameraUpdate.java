/*
 * Stand-in for Google Maps' CameraUpdate: a camera move, here to fit bounds with a padding.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	final LatLngBounds mObjBounds;
	final int mIntPadding;

	CameraUpdate(LatLngBounds pObjBounds, int pIntPadding) {
		mObjBounds = pObjBounds;
		mIntPadding = pIntPadding;
	}
}
