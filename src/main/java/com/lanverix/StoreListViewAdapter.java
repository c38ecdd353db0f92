/*
 * Fills one list row per store with the store's address fields, plus a map icon that opens an
 * external map app through a geo: URI. Row 0 also shows the merchant banner, found through
 * Utils.POSITION, and calls showMap. showMap adds a map fragment into the activity's R.id.mapwhere
 * container and places one marker per store. After the map loads, it moves the camera to cover
 * every store, with a minimum span. Marker taps go through the static lati/longi pair: the first
 * tap on a marker records it, a second tap on the same marker opens it in a map app, and a tap on
 * the map clears the record.
 */
package com.lanverix;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.appdata.holder.StoreDetails;
import com.lanverix.util.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class StoreListViewAdapter extends BaseAdapter {

	private ArrayList<StoreDetails> mArrayList;
	/**
	 * Static, so each new adapter overwrites it with an inflater from its own context.
	 */
	private static LayoutInflater mObjInflater = null;
	private GoogleMap mObjGoogleMap;
	StoreListActivity mObjStoreListActivity;
	SupportMapFragment mSupportMapFragment;

	FragmentManager fragmentManager;

	private Context mContext;
	private Toast mObjMapError;
	/**
	 * Coordinates of the last tapped marker; -1 means nothing is recorded. Being static, they are
	 * shared by every adapter instance.
	 */
	static double lati=-1, longi=-1;

	/**
	 * Padding in pixels around the store bounds when the camera is fitted.
	 */
	private static final int PADDING = 30;

	/**
	 * Created once in showMap; it collects every store point, and the bounds are built from it
	 * when the map finishes loading.
	 */
	LatLngBounds.Builder builder;

	@SuppressWarnings({ "deprecation" })
	public StoreListViewAdapter(Context context,
			ArrayList<StoreDetails> pArrayList,
			StoreListActivity pObjStoreListActivity) {
		mContext = context;
		mObjStoreListActivity = pObjStoreListActivity;
		mArrayList = pArrayList;
		mObjInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Holds the views for each row of the ListView */
	private static class ViewHolder {
		TextView mTxtShopName, mTxtShopAddr, mTxtShopCity, mTxtShopState,
				mTxtShopPin, mTxtShopCountry, mTxtShopPhone;
		ImageView mImgMapIcon;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final StoreDetails lObjStoreDetails = mArrayList.get(position);

		if (convertView == null) {
			convertView = mObjInflater.inflate(
					R.layout.shop_list_adapter, null);
		}

		// A new holder is filled on every call and not kept on the view, so each bind looks the
		// child views up again.
		ViewHolder holder = new ViewHolder();

		holder.mTxtShopName = (TextView) convertView
				.findViewById(R.id.TXT_SHOP_NAME);
		holder.mTxtShopAddr = (TextView) convertView
				.findViewById(R.id.TXT_SHOP_ADDR);
		holder.mTxtShopCity = (TextView) convertView
				.findViewById(R.id.TXT_SHOP_CITY);
		holder.mTxtShopState = (TextView) convertView
				.findViewById(R.id.TXT_SHOP_STATE);
		holder.mTxtShopPin = (TextView) convertView
				.findViewById(R.id.TXT_SHOP_PIN);
		holder.mTxtShopCountry = (TextView) convertView
				.findViewById(R.id.TXT_SHOP_COUNTRY);
		holder.mTxtShopPhone = (TextView) convertView
				.findViewById(R.id.TXT_SHOP_PHONE_NUM);
		
		holder.mImgMapIcon = (ImageView) convertView
				.findViewById(R.id.IMG_VIEW_GOOGLE_MAP_OVERLAY);
		holder.mImgMapIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openMap(lObjStoreDetails);
			}
		});
		
		// trim is called on every field except the phone number, so those getters must not return
		// null.
		holder.mTxtShopName.setText(lObjStoreDetails.getStoreName().trim());
		holder.mTxtShopAddr.setText(lObjStoreDetails.getStoreAddress().trim());
		holder.mTxtShopCity.setText(lObjStoreDetails.getStoreCity().trim());
		holder.mTxtShopState.setText(lObjStoreDetails.getStoreState().trim());
		holder.mTxtShopPin.setText(lObjStoreDetails.getStorePincode().trim());
		holder.mTxtShopCountry.setText(lObjStoreDetails.getStoreCountry()
				.trim());
		holder.mTxtShopPhone.setText(lObjStoreDetails.getStore_phone_no());

		((RelativeLayout) convertView.findViewById(R.id.REL_STORE))
				.setVisibility(View.GONE);

		// The banner section is hidden above for every row and shown again only here. A recycled
		// view that was once row 0 therefore loses the banner at any other position.
		if (position == 0) {
			((RelativeLayout) convertView.findViewById(R.id.REL_STORE))
					.setVisibility(View.VISIBLE);
			ImageView lObjMerchantImage = (ImageView) convertView.findViewById(R.id.IMGVIEW_STORE);
			Utils.setImage(Utils.mGlobalListMerchantDetails.get(Utils.POSITION).getMerchantImage(), lObjMerchantImage, mContext);
			// Row 0 can be bound many times; showMap's guards keep the fragment and markers from
			// being added twice.
			showMap();
		}

		return convertView;
	}

	protected void openMap(StoreDetails pObjStoreDetails) {

		Uri uri;
		// For one device model string, the query is just "lat,long" around 0,0. Otherwise the map
		// centres on the store and the query is the URL-encoded name, e.g.
		// "geo:12.9,77.6?q=Main%20Store".
		if(Utils.DEVICE_MODEL_NO!=null&&Utils.DEVICE_MODEL_NO.equals("GT-I9300")){
			uri = Uri.parse("geo:0,0?q="+pObjStoreDetails.getStoreLatitude()+","+pObjStoreDetails.getStoreLongitude());
		}else{
			uri = Uri.parse("geo:"+ pObjStoreDetails.getStoreLatitude() + ","
					+ pObjStoreDetails.getStoreLongitude() + "?q="
					+Uri.encode(pObjStoreDetails.getStoreName()));
		}
		Log.e("uri ", ""+uri);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException innef) {
			Toast.makeText(mContext,mContext.getText(R.string.STR_GOOGLE_MAP_EROOR),
					Toast.LENGTH_LONG).show();
		}
	}

	private void showMap() {
		// Only the first call creates the map fragment and the bounds builder. Once a call has put
		// the markers on the map (mObjGoogleMap is set), later calls add none.
		if (mObjGoogleMap != null)
			return;
		// fragmentManager works as the "fragment already added" marker, so the fragment and the
		// bounds builder are created once.
		if (fragmentManager == null) {
			fragmentManager = mObjStoreListActivity.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			mSupportMapFragment = SupportMapFragment.newInstance();
			fragmentTransaction.add(R.id.mapwhere, mSupportMapFragment)
					.commit();
			builder = new LatLngBounds.Builder();
		}

		for (int position = 0; position < mArrayList.size(); position++) {
			// When the Maps app is not installed, no markers are added, and mObjGoogleMap stays
			// null for the next call.
			if (mSupportMapFragment != null && isGoogleMapsInstalled()) {
				mObjGoogleMap = mSupportMapFragment.getMap();
				// Fragment commits run asynchronously, so the map may not exist yet. Returning
				// here adds nothing to the builder and leaves a later call to retry.
				if (mObjGoogleMap == null)
					return;

				// Coordinates are stored as strings; a non-numeric value throws
				// NumberFormatException here.
				LatLng lLatLngPoint = new LatLng(Double.parseDouble(mArrayList.get(position).getStoreLatitude()),
				   					Double.parseDouble(mArrayList.get(position).getStoreLongitude()));

				// get greater lat long bounds

				MarkerOptions lMarkerOptions = new MarkerOptions().position(lLatLngPoint).title(mArrayList.get(position).getStoreName())
				 					.anchor(0.5f, 0.5f);

				mObjGoogleMap.addMarker(lMarkerOptions);
				mObjGoogleMap.getUiSettings().setMapToolbarEnabled(false);
				mObjGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				builder.include(lLatLngPoint);				

				// The listeners are set again on each pass, so the last one set is active, each
				// with its own isFirstTime flag.
				mObjGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

										private boolean isFirstTime = true;

										@Override
										public boolean onMarkerClick(Marker pLatLng) {

											// Trace: tap A records A and clears isFirstTime; a
											// second tap on A matches and opens it externally,
											// then resets. Tap A, then B, just records B.
											// Returning false keeps the map's default marker
											// behaviour.
											if (lati == pLatLng.getPosition().latitude
													&& longi == pLatLng.getPosition().longitude && !isFirstTime) {
												isFirstTime = true;

												Uri uri;
												if(Utils.DEVICE_MODEL_NO!=null&&Utils.DEVICE_MODEL_NO.equals("GT-I9300")){
													uri = Uri.parse("geo:0,0?q="+pLatLng.getPosition().latitude+","+pLatLng.getPosition().longitude);
												}else{
													uri = Uri.parse("geo:"+ pLatLng.getPosition().latitude + ","
															+ pLatLng.getPosition().longitude + "?q="
															+Uri.encode(pLatLng.getTitle()));
												}

												try {
													Intent intent = new Intent(Intent.ACTION_VIEW, uri);
													mContext.startActivity(intent);
												} catch (ActivityNotFoundException innef) {
													Toast.makeText(mContext, mContext.getText(R.string.STR_GOOGLE_MAP_EROOR),
																		Toast.LENGTH_LONG).show();
												}

											} else {

												lati = pLatLng.getPosition().latitude;
												longi = pLatLng.getPosition().longitude;
												isFirstTime = false;

											}
											return false;
										}
				});

				mObjGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

										@Override
										public void onMapClick(LatLng point) {
											// Clearing the selection means the next marker tap
											// only records that marker.
											lati = -1;
											longi = -1;
										}
				});
				
				mObjGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

					@Override
					public void onMapLoaded() {

						
						// The bounds camera update waits for onMapLoaded, because fitting bounds
						// needs the map's laid-out size.
						mObjGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
								adjustBoundsForMaxZoomLevel(builder.build()), PADDING));
						Log.w("DEBUG", "4444444444444444444444444444444444444444");
						
					}
				});

			}
		}

	}

	/**
	 * Example: sw (10.0, 20.0), ne (10.2, 20.5). deltaLat 0.2 is under 1, so sw becomes
	 * 10.0−0.9=9.1 and ne becomes 10.2+0.9=11.1, a 2.0-degree span. Longitude is widened only when
	 * latitude already spans at least 1 degree.
	 */
	private LatLngBounds adjustBoundsForMaxZoomLevel(LatLngBounds bounds) {
		LatLng sw = bounds.southwest;
		LatLng ne = bounds.northeast;
		double deltaLat = Math.abs(sw.latitude - ne.latitude);
		double deltaLon = Math.abs(sw.longitude - ne.longitude);

		final double zoomN = 1.0; // minimum span in degrees

		if (deltaLat < zoomN) {
			sw = new LatLng(sw.latitude - (zoomN - deltaLat / 2), sw.longitude);
			ne = new LatLng(ne.latitude + (zoomN - deltaLat / 2), ne.longitude);
			bounds = new LatLngBounds(sw, ne);
		} else if (deltaLon < zoomN) {
			sw = new LatLng(sw.latitude, sw.longitude - (zoomN - deltaLon / 2));
			ne = new LatLng(ne.latitude, ne.longitude + (zoomN - deltaLon / 2));
			bounds = new LatLngBounds(sw, ne);
		}

		return bounds;
	}

	/**
	 * Reports the Maps app as present if the package manager knows its package name;
	 * NameNotFoundException means absent.
	 */
	public boolean isGoogleMapsInstalled() {
		try {
			mContext.getPackageManager()
					.getApplicationInfo("com.google.android.apps.maps", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
