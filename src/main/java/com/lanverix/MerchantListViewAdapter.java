/*
 * Feeds a list view with one row per MerchantDetails entry. Each row shows the merchant image, its
 * name and the comma-joined distinct cities of its stores. The image is loaded through
 * Utils.setImage with a row progress bar, or replaced by a placeholder when the image string is
 * empty. Only the row at the last position shows the REL_MERCHANT1 layout.
 */
package com.lanverix;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanverix.appdata.holder.MerchantDetails;
import com.lanverix.util.Utils;

import java.util.ArrayList;

class MerchantListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MerchantDetails> mArrayList;
	/**
	 * Static, so every adapter instance shares it and each constructor call overwrites it.
	 */
	private static LayoutInflater mObjInflater = null;
	/**
	 * Scratch result: setStoreCities writes it and getView reads it immediately afterwards.
	 */
	private String mStrStoreCities;

	public MerchantListViewAdapter(Context context, ArrayList<MerchantDetails> pArrayList) {
		mContext = context;
		mArrayList = pArrayList;
		mObjInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return  mArrayList.size();
	}

	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mObjInflater.inflate(R.layout.merchant_list_adapter, null);
		}

		// The holder is rebuilt on every call, so the four findViewById lookups run for each row
		// bound, including recycled ones.
		ViewHolder holder = new ViewHolder();

		holder.mImgMerchantImage = (ImageView) convertView.findViewById(R.id.IMGVIEW_MERCHANT);
		holder.mTxtMerchantName = (TextView) convertView.findViewById(R.id.TXTVIEW_MERCHANT_NAME);
		holder.mTxtMerchantCity = (TextView) convertView.findViewById(R.id.TXTVIEW_MERCHANT_CITY);
		holder.mObjProgressBar = (ProgressBar) convertView.findViewById(R.id.PROGRESS_BAR_MERCHANT);

		MerchantDetails lObjMerchantDetails = mArrayList.get(position);

		Log.w("DEBUG", "getMerchantImageLength === " + lObjMerchantDetails.getMerchantImage().length());

		Log.w("DEBUG", "getMerchantName === " + lObjMerchantDetails.getMerchantName());
		Log.w("DEBUG", "getMerchantImage === " + lObjMerchantDetails.getMerchantImage());

		// An empty image string shows the loading_screen drawable instead of starting a download.
		if (lObjMerchantDetails.getMerchantImage().equals("") || lObjMerchantDetails.getMerchantImage().length() <= 0) {

			holder.mImgMerchantImage.setImageResource(R.drawable.loading_screen);
		} else {
			Utils.setImage(mContext, holder.mObjProgressBar, lObjMerchantDetails.getMerchantImage(), holder.mImgMerchantImage);

		}

		holder.mTxtMerchantName.setText(lObjMerchantDetails.getMerchantName());
		
		// setStoreCities reads Utils.mGlobalListMerchantDetails at this position, not mArrayList, so
		// both lists must hold the same merchants in the same order.
		setStoreCities(position);
		holder.mTxtMerchantCity.setText(mStrStoreCities);

		((RelativeLayout) convertView.findViewById(R.id.REL_MERCHANT1)).setVisibility(View.GONE);
		// The view is hidden first because a recycled view may still be VISIBLE from its earlier
		// use as the last row.
		if (position == mArrayList.size() - 1) {
			((RelativeLayout) convertView.findViewById(R.id.REL_MERCHANT1)).setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// Builds a comma-separated list of the distinct store cities of the merchant at pPosition
	private void setStoreCities(int pPosition) {
		ArrayList<String> lListStoreCities = new ArrayList<String>();
		mStrStoreCities = "";
		// Starts from "", so a merchant with no stores shows an empty city line. For example,
		// stores in Pune, Delhi and Pune produce "Pune, Delhi": the second Pune is skipped by
		// isNameMatch.
		for (int i = 0; i < Utils.mGlobalListMerchantDetails.get(pPosition).getListStoreDetails().size(); i++) {
			if (!isNameMatch(lListStoreCities, Utils.mGlobalListMerchantDetails.get(pPosition).getListStoreDetails().get(i).getStoreCity())) {
				if (i == 0) {
					mStrStoreCities = Utils.mGlobalListMerchantDetails.get(pPosition).getListStoreDetails().get(i).getStoreCity();
				} else {
					mStrStoreCities = mStrStoreCities + ", " + Utils.mGlobalListMerchantDetails.get(pPosition).getListStoreDetails().get(i).getStoreCity();
				}
				lListStoreCities.add(Utils.mGlobalListMerchantDetails.get(pPosition).getListStoreDetails().get(i).getStoreCity());
			}
		}
	}

	/**
	 * Linear scan with exact, case-sensitive equals, so "pune" and "Pune" count as two cities.
	 */
	private boolean isNameMatch(ArrayList<String> pStrArray, String pStrName) {
		for (String name : pStrArray) {
			if (name.equals(pStrName))
				return true;
		}
		return false;
	}

	/**
	 * Caches the four row views that getView fills in.
	 */
	private static class ViewHolder {
		public ProgressBar mObjProgressBar;
		ImageView mImgMerchantImage;
		TextView mTxtMerchantName;
		TextView mTxtMerchantCity;
	}
}
