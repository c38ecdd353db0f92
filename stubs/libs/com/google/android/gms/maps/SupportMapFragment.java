/*
 * Stand-in for Google Maps' SupportMapFragment: a support-v4 fragment whose view is a plain view
 * standing for the map. getMap() gives the fragment's GoogleMap at any time.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap mObjGoogleMap = new GoogleMap();

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	public GoogleMap getMap() {
		return mObjGoogleMap;
	}

	@Override
	public View onCreateView(LayoutInflater pObjInflater, ViewGroup pObjContainer,
			Bundle pObjSavedInstanceState) {
		View lObjView = new View(getActivity());
		lObjView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pObjView) {
				mObjGoogleMap.onMapClick();
			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				mObjGoogleMap.onMapLoaded();
			}
		});
		return lObjView;
	}
}
