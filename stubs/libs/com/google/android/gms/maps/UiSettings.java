/*
 * Stand-in for Google Maps' UiSettings: the map's controls, here only the toolbar switch.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean mBoolMapToolbarEnabled = true;

	UiSettings() {
	}

	public void setMapToolbarEnabled(boolean pBoolEnabled) {
		mBoolMapToolbarEnabled = pBoolEnabled;
	}
}
