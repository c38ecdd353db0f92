/*
 * Stand-in for Google Maps' GoogleMap, with no map renderer behind it. It keeps the markers it is
 * given, the map type and the camera, and calls the listeners set on it: the loaded callback once
 * the SupportMapFragment's view is made, the map click listener when that view is clicked. The
 * plain view draws no markers, so nothing calls the marker click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final List<Marker> mListMarkers = new ArrayList<Marker>();
	private final UiSettings mObjUiSettings = new UiSettings();
	private int mIntMapType = MAP_TYPE_NORMAL;
	private CameraUpdate mObjCamera;
	private boolean mBoolLoaded;
	private OnMarkerClickListener mObjMarkerClickListener;
	private OnMapClickListener mObjMapClickListener;
	private OnMapLoadedCallback mObjMapLoadedCallback;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions pObjOptions) {
		Marker lObjMarker = new Marker(pObjOptions);
		mListMarkers.add(lObjMarker);
		return lObjMarker;
	}

	/**
	 * The markers added so far, oldest first.
	 */
	public List<Marker> getMarkers() {
		return mListMarkers;
	}

	public UiSettings getUiSettings() {
		return mObjUiSettings;
	}

	public void setMapType(int pIntMapType) {
		mIntMapType = pIntMapType;
	}

	public void animateCamera(CameraUpdate pObjUpdate) {
		mObjCamera = pObjUpdate;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener pObjListener) {
		mObjMarkerClickListener = pObjListener;
	}

	public void setOnMapClickListener(OnMapClickListener pObjListener) {
		mObjMapClickListener = pObjListener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback pObjCallback) {
		mObjMapLoadedCallback = pObjCallback;
	}

	/**
	 * Called once the map view is made; the callback set at that time hears of it.
	 */
	void onMapLoaded() {
		if (!mBoolLoaded) {
			mBoolLoaded = true;
			if (mObjMapLoadedCallback != null) {
				mObjMapLoadedCallback.onMapLoaded();
			}
		}
	}

	/**
	 * Called when the map view is clicked; the point is the centre of the camera's bounds.
	 */
	void onMapClick() {
		if (mObjMapClickListener != null) {
			LatLng lObjPoint = new LatLng(0, 0);
			if (mObjCamera != null) {
				lObjPoint = new LatLng(
						(mObjCamera.mObjBounds.southwest.latitude + mObjCamera.mObjBounds.northeast.latitude) / 2,
						(mObjCamera.mObjBounds.southwest.longitude + mObjCamera.mObjBounds.northeast.longitude) / 2);
			}
			mObjMapClickListener.onMapClick(lObjPoint);
		}
	}

	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker pObjMarker);
	}

	public interface OnMapClickListener {

		void onMapClick(LatLng pObjPoint);
	}

	public interface OnMapLoadedCallback {

		void onMapLoaded();
	}
}
