/*
 * Shows the sliding-menu list of offers with two tabs: saved favourites read from the local
 * database for the logged-in email, and all offers read from the database. Tab clicks set
 * Utils.displayState (false for favourites, true for all), and onResume reads it to rebuild the
 * matching tab. A row tap copies that offer into static Utils fields before opening
 * ItemDetailsActivity. Pull-to-refresh runs GetFavourites, which fetches favourites from the
 * server on a worker thread, parses them with bindResponseDataFav, stores them in the database in
 * onPostExecute, and then rebinds the favourites tab if it is showing.
 */
package com.lanverix.slider.data;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.ItemDetailsActivity;
import com.lanverix.R;
import com.lanverix.appdata.holder.FavouritesDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.AES;
import com.lanverix.util.Helper;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListFragment from android.app needs API 11, which this annotation declares.
 */
@TargetApi(11)
public class SliderFragment extends ListFragment {
	/**
	 * A new helper is created for each read and is opened and closed around that single query.
	 */
	private FrenzyDatabase mObjDatabase;
	/**
	 * mObjJSONResponse is written on the GetFavourites worker thread and holds the last parsed
	 * server reply.
	 */
	private JSONObject mObjJSONResponse, mObjResponse;
	/**
	 * Static so the static ListAdapter can pass it to Utils.setImage. It is set to the hosting
	 * activity in onCreateView, which runs before onStart and onStop cast it to Activity.
	 */
	private static Context mContext;
	private RelativeLayout mRelativeAll, mRelativeFeatured;
	private TextView mTxtAll, mTxtFeatureTitle;
	/**
	 * Falls back to 0 when the launching intent has no "Add_Favourites" extra.
	 */
	private static int mIntStatus;
	/**
	 * Filled by bindResponseDataFav on the worker thread and written to the database in
	 * onPostExecute. When error_code is not "1" it is not parsed again, so the entries from an
	 * earlier run are inserted instead.
	 */
	private ArrayList<FavouritesDataBusinessObject> mListFavouriteDataBusinessObject = new ArrayList<FavouritesDataBusinessObject>();
	/**
	 * True only while a swipe-started fetch is running.
	 */
	private Boolean mIsFavorite = false;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Backs the favourites tab. onListItemClick indexes it by row position, so it must be the same
	 * list that was handed to the adapter.
	 */
	private static ArrayList<OfferDataMessageBusinessObject> mObjOfferDataMessageBusinessObjectList = new ArrayList<OfferDataMessageBusinessObject>();
	/**
	 * Holds the last favourites URL built in doInBackground.
	 */
	private static String mStrMainMsgURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View lObjFragmentView = inflater.inflate(R.layout.sliderfragment,
				container, false);

		mRelativeFeatured = (RelativeLayout) lObjFragmentView
				.findViewById(R.id.RLT_FEATURED);
		mRelativeAll = (RelativeLayout) lObjFragmentView
				.findViewById(R.id.RLT_ALL);
		mTxtFeatureTitle = (TextView) lObjFragmentView
				.findViewById(R.id.TXT_HEADER_TITLE);
		mTxtAll = (TextView) lObjFragmentView.findViewById(R.id.TXT_ALL);
		mIntStatus = getActivity().getIntent()
				.getIntExtra("Add_Favourites", 0);

		mSwipeRefreshLayout = (SwipeRefreshLayout) lObjFragmentView
				.findViewById(R.id.SWIPE_CONTAINER);

		// The swipe spinner cycles through these three colours while refreshing.
		mSwipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_orange_dark,
				android.R.color.holo_green_dark,
				android.R.color.holo_red_light);

		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {

						// Only fetches when the list is already scrolled to its top; otherwise the
						// gesture is treated as a normal scroll.
						if (!mSwipeRefreshLayout.canChildScrollUp()) {
							// Set for swipe-started runs. onPostExecute clears the flag again when
							// it finishes.
							mIsFavorite = true;
							new GetFavourites().execute();
						}

					}
				});

		// Assigned before the listeners below can fire, because each click handler passes mContext
		// to the analytics helper.
		mContext = getActivity();

		mRelativeFeatured.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// false marks the favourites tab. onResume, onListItemClick and
				// GetFavourites.onPostExecute all read this flag.
				Utils.displayState = false;
				setFavoriteView();
				// Google Analytics tracker to track the List Favorite click
				Helper.googleEventTracker(mContext, "Home Screen", "Favorite",
						"Favorite", null);
				// Google Analytics Tracker to track the favorite Detail page
				Helper.googleEventTracker(mContext, "Favorite",
						"Fav Detail Page", "Fav Detail ", null);
			}
		});

		mRelativeAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// true marks the all-offers tab, so later resumes and row taps use the all-offers
				// list.
				Utils.displayState = true;
				setAllOfferView();
				// Google Analytics tracker to track the List All click
				Helper.googleEventTracker(mContext, "Home Screen", "All", "All",
						null);
				// Google Analytics Tracker to track the All Detail page
				Helper.googleEventTracker(mContext, "All", "All Detail Page",
						"All Detail", null);
			}
		});

		return lObjFragmentView;
	}

	public void onStart() {
		super.onStart();
		// Starts Google Analytics activity tracking for the hosting activity, which mContext must
		// be.
		EasyTracker.getInstance(mContext).activityStart((Activity) mContext);
	}

	public void onStop() {
		super.onStop();
		// Stops tracking in step with the activityStart call in onStart.
		EasyTracker.getInstance(mContext).activityStop((Activity) mContext);
	}

	/**
	 * Shows the favorite or all offers depending on the current display state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The tab is rebuilt from the database on every resume, so rows saved elsewhere show up on
		// return.
		if (!Utils.displayState) {
			setFavoriteView();
		} else {
			setAllOfferView();
		}
	}

	/**
	 * Data binding is done with favorite offers.
	 */
	public void setFavoriteView() {

		// Highlights the favourites tab by reading the orange colour resource as text and parsing
		// it, and resets the all tab to white with black text.
		mRelativeFeatured.setBackgroundColor(Color.parseColor(getString(R.color.orange)));
		mTxtFeatureTitle.setTextColor(Color.WHITE);
		mRelativeAll.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mTxtAll.setTextColor(Color.BLACK);

		mObjDatabase = new FrenzyDatabase(getActivity());
		mObjDatabase.open();
		// Favourites are scoped to the logged-in user's email. The static list reference is
		// replaced here and then passed to the adapter, so row positions in onListItemClick match
		// what is shown.
		mObjOfferDataMessageBusinessObjectList = mObjDatabase
				.getItemSavedDetails(LoginStatusHolder.getInstance().getEmail());
		mObjDatabase.close();

		setOfferList(mObjOfferDataMessageBusinessObjectList);

	}

	/**
	 * Handles the UI and binds all offers data.
	 */
	public void setAllOfferView() {

		mRelativeAll.setBackgroundColor(Color.parseColor(getString(R.color.orange)));
		mTxtAll.setTextColor(Color.WHITE);
		mRelativeFeatured.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mTxtFeatureTitle.setTextColor(Color.BLACK);

		// Both global lists are emptied before reloading so rows from an earlier load are not
		// repeated. The loop below adds to Utils.mObjAllOfferDataMessageBusinessObjectList, so
		// that list must already exist.
		if (Utils.mGlobalListOfferDataBusinessObject != null) {
			Utils.mGlobalListOfferDataBusinessObject.clear();
		}
		if (Utils.mObjAllOfferDataMessageBusinessObjectList != null) {
			Utils.mObjAllOfferDataMessageBusinessObjectList.clear();
		}

		mObjDatabase = new FrenzyDatabase(getActivity());
		mObjDatabase.open();
		Utils.mGlobalListOfferDataBusinessObject = mObjDatabase
				.getAllOffers("-1");
		mObjDatabase.close();
		
		// Flattens each offer into its message object and copies the merchant logo onto it,
		// because the list rows and onListItemClick only see message objects. For example, three
		// offers from the database become three rows in the same order.
		for(OfferDataBusinessObject lObjOfferDataBusinessObject:Utils.mGlobalListOfferDataBusinessObject){
			OfferDataMessageBusinessObject lObjOfferDataMessageBusinessObject = lObjOfferDataBusinessObject.getOfferDataMessageBusinessObject();
			lObjOfferDataMessageBusinessObject.setMerchantLogo(lObjOfferDataBusinessObject.getMerchantLogo());
			Utils.mObjAllOfferDataMessageBusinessObjectList.add(lObjOfferDataMessageBusinessObject);
		}

		setOfferList(Utils.mObjAllOfferDataMessageBusinessObjectList);

	}

	/**
	 * Sets the given offers on the list view.
	 */
	public void setOfferList(ArrayList<OfferDataMessageBusinessObject> pObjAdapterOfferDataMessageBusinessObjectList) {

		// Each rebind sets a black divider one pixel high.
		getListView().setDivider(new ColorDrawable(Color.parseColor("#000000")));
		getListView().setDividerHeight(1);

		// A new adapter is built on every call. It keeps the given list reference, not a copy.
		ListAdapter lObjListAdapter = new ListAdapter(getActivity(),pObjAdapterOfferDataMessageBusinessObjectList);
		setListAdapter(lObjListAdapter);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
		// offer details from favorites / details from all offers
		if (!Utils.displayState) {
			Utils.favoritesList = true;

			Utils.mObjOfferDataMessageBusinessObject = mObjOfferDataMessageBusinessObjectList.get(position);
			Utils.merchantLogo = mObjOfferDataMessageBusinessObjectList.get(position).getMerchantLogo();
			
			// Utils.globalOfferDataBusinessObject must already exist. Only its content type and
			// merchant id are updated for the details screen.
			Utils.globalOfferDataBusinessObject
					.setSrcCntType(mObjOfferDataMessageBusinessObjectList.get(
							position).getSrc_cnt_type());
			Utils.globalOfferDataBusinessObject
					.setMerchantOid(mObjOfferDataMessageBusinessObjectList.get(
							position).getMerchant_oid());

		} else {
			Utils.favoritesList = true;
			Utils.mObjOfferDataMessageBusinessObject = Utils.mObjAllOfferDataMessageBusinessObjectList
					.get(position);
			
			Utils.merchantLogo = Utils.mObjAllOfferDataMessageBusinessObjectList.get(position).getMerchantLogo();
			
			Utils.globalOfferDataBusinessObject
                    .setSrcCntType(Utils.mObjAllOfferDataMessageBusinessObjectList
                            .get(position).getSrc_cnt_type());
            Utils.globalOfferDataBusinessObject
                    .setMerchantOid(Utils.mObjAllOfferDataMessageBusinessObjectList
                            .get(position).getMerchant_oid());

		}
		// If ItemDetailsActivity is already in the task, the activities above it are cleared
		// instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// After launching, the sliding menu is toggled with animation so the details screen is not
		// left behind the open menu.
		startActivity(intent);
		((SlidingFragmentActivity) getActivity()).getSlidingMenu().toggle(true);
	}

	/**
	 * Adapter showing an image and product name for each offer.
	 */
	private static class ListAdapter extends BaseAdapter {

		/**
		 * Built from the context given to the constructor and used to inflate each row.
		 */
		private LayoutInflater mObjInflater;
		private ArrayList<OfferDataMessageBusinessObject> mObjAdapterOfferDataMessageBusinessObjectList;

		public ListAdapter(Context context, ArrayList<OfferDataMessageBusinessObject> pObjOfferDataMessageBusinessObjectList) {

			mObjInflater = LayoutInflater.from(context);
			// The row count and contents follow whatever this list holds when the list view asks
			// for them.
			mObjAdapterOfferDataMessageBusinessObjectList = pObjOfferDataMessageBusinessObjectList;
		}

		@Override
		public int getCount() {
			return mObjAdapterOfferDataMessageBusinessObjectList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the offer. Callers that need the offer index the
			// list directly, as onListItemClick does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final ViewHolder holder;

			// Rows are recycled: only a new row is inflated and gets its child views looked up,
			// while reused rows take their holder back from the tag.
			if (convertView == null) {
				// Passing the parent with attachToRoot false applies the parent's layout params
				// without adding the row twice.
				convertView = mObjInflater.inflate(R.layout.sliderlistfragmentitem,parent, false);
				holder = new ViewHolder();
				holder.mImgThumbnailImage = (ImageView) convertView.findViewById(R.id.IMG_THUMBNAIL_SLIDERLISTITEM);
				holder.mTxtImageTitle = (TextView) convertView.findViewById(R.id.TXT_ITEMTITLE_SLIDERLISTITEM);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			final String lImageUrl = mObjAdapterOfferDataMessageBusinessObjectList.get(position).getLargeImage();
			// Uses the outer static mContext because a static nested class has no fragment
			// instance. FIT_XY then stretches the image to fill the thumbnail bounds.
			Utils.setImage(lImageUrl, holder.mImgThumbnailImage,mContext);
			holder.mImgThumbnailImage.setScaleType(ImageView.ScaleType.FIT_XY);

			holder.mTxtImageTitle.setText(mObjAdapterOfferDataMessageBusinessObjectList
					.get(position).getProductName());

			return convertView;
		}

		static class ViewHolder {
			ImageView mImgThumbnailImage;
			TextView mTxtImageTitle;
		}

	}

	/**
	 * Inner, not static, so it can reach the fragment's fields, getString and views.
	 * doInBackground runs on a worker thread and onPostExecute runs on the UI thread.
	 */
	class GetFavourites extends AsyncTask<String, Void, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			// The URL is BASE_URL + "user/getFavorites/" + encrypted UID + "/" + encrypted auth
			// token. Each "/" in the encrypted text becomes "_", so "ab/c" turns into "ab_c" and
			// cannot add extra path segments.
			String lStrQuery = "user/getFavorites/";

			String lStrParams = AES.encrypt(LoginStatusHolder.getInstance().getUID())
					.replace("/", "_")
					+ "/"
					+ AES.encrypt(LoginStatusHolder.getInstance()
							.getAuthToke()).replace("/", "_");

			// getString needs the fragment to still be attached while this runs on the worker
			// thread.
			mStrMainMsgURL = getString(R.string.BASE_URL) + lStrQuery + lStrParams;

			String lStrResponse = RestUtil.INSTANCE.execute(mStrMainMsgURL,
					RestUtil.GET, null);
			// A null response skips parsing and is passed to onPostExecute, which then shows the
			// server-down toast.
			if (lStrResponse != null) {
				Log.w("Response", lStrResponse);
				mObjJSONResponse = RestUtil.INSTANCE
						.getJSONObject(lStrResponse);
				if (mObjJSONResponse != null) {
					try {
						// Only error_code "1" triggers parsing. A missing error_code throws
						// JSONException, which is printed and otherwise ignored.
						if (mObjJSONResponse.getString("error_code").equals("1")) {

							// Fills mListFavouriteDataBusinessObject here on the worker thread.
							// onPostExecute reads it afterwards on the UI thread.
							bindResponseDataFav(mObjJSONResponse);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return lStrResponse;

		}

		@Override
		protected void onPostExecute(String response) {

			// Any non-empty reply counts as success here, even one whose error_code was not "1".
			if (response != null && response.length() > 0) {

				if (mListFavouriteDataBusinessObject != null) {
					// store the fetched favourites in the database
					FrenzyDatabase lObjDatabase = new FrenzyDatabase(mContext);
					lObjDatabase.open();
					// Inserts whatever the list holds, which may be empty when the reply had no
					// contents.
					lObjDatabase
							.insertGetFavouriteData(mListFavouriteDataBusinessObject);
					lObjDatabase.close();
				}
			} else {
				Toast.makeText(
						getActivity(),
						getResources().getString(R.string.SERVER_DOWN),
						Toast.LENGTH_SHORT).show();
			}
			// The favorites tab, while shown, is bound again to show the stored favourites.
			if (!Utils.displayState && getView() != null) {
				setFavoriteView();
			}

			// Runs whatever the outcome, so the spinner always stops and the swipe flag is
			// cleared.
			mSwipeRefreshLayout.setRefreshing(false);
			mIsFavorite = false;
		}
	}

	// Binds all the response to individual objects.
	private void bindResponseDataFav(JSONObject pObjJSONResponse) {
		FavouritesDataBusinessObject lObjFavouriteDataBusinessObject;
		JSONObject lObjJSON;
		JSONArray lObjJSONArray;
		JSONObject lObjData;
		int i;
		int len;

		// Cleared first so repeated refreshes do not duplicate rows. If an exception stops the
		// loop, the entries parsed before it stay in the list.
		mListFavouriteDataBusinessObject.clear();

		try {

			// The favourites payload is read as text and parsed again as its own JSON object
			// below.
			String lStrBody = pObjJSONResponse.getString("favorites");

			if (lStrBody.length() > 0) {
				lObjData = (new JSONObject(lStrBody));
				// A contents_size of zero skips the array. A non-numeric value throws
				// NumberFormatException, which the catch at the end handles.
				if (Integer.parseInt(lObjData.getString("contents_size")) != 0) {
					lObjJSONArray = lObjData.getJSONArray("contents");
					len = lObjJSONArray.length();
					for (i = 0; i < len; i++) {
						lObjJSON = lObjJSONArray.getJSONObject(i);
						if (lObjJSON != null) {
							lObjFavouriteDataBusinessObject = new FavouritesDataBusinessObject();
							// getVal returns null for a missing key, so each setter runs only when
							// its key is present. Missing keys leave the field unset, except
							// offer_value, terms_conditions and title, which default to "".
							if (getVal(lObjJSON, "addOnComments") != null) {
								lObjFavouriteDataBusinessObject
										.setAddOnComments(lObjJSON
												.getString("addOnComments"));
							}
							if (getVal(lObjJSON, "merchant_oid") != null) {
								lObjFavouriteDataBusinessObject
										.setMerchantOid(lObjJSON
												.getString("merchant_oid"));
							}
							if (getVal(lObjJSON, "src_cnt_type") != null) {
								lObjFavouriteDataBusinessObject
										.setSrc_cnt_type(lObjJSON
												.getString("src_cnt_type"));
							}
							if (getVal(lObjJSON, "coupon_id") != null) {
								lObjFavouriteDataBusinessObject
										.setCouponId(lObjJSON
												.getString("coupon_id"));
							}
							if (getVal(lObjJSON, "coupon_type") != null) {
								lObjFavouriteDataBusinessObject
										.setCouponType(lObjJSON
												.getString("coupon_type"));
							}
							if (getVal(lObjJSON, "creation_time") != null) {
								lObjFavouriteDataBusinessObject
										.setCreationTime(lObjJSON
												.getString("creation_time"));
							}
							if (getVal(lObjJSON, "deleted") != null) {
								lObjFavouriteDataBusinessObject
										.setDeleted(lObjJSON.getString("deleted"));
							}
							if (getVal(lObjJSON, "description") != null) {
								lObjFavouriteDataBusinessObject
										.setDescription(lObjJSON
												.getString("description"));
							}
							if (getVal(lObjJSON, "fz_message_type") != null) {
								lObjFavouriteDataBusinessObject
										.setFzMessageType(lObjJSON
												.getString("fz_message_type"));
							}
							if (getVal(lObjJSON, "large_image") != null) {
								lObjFavouriteDataBusinessObject
										.setLargeImage(lObjJSON
												.getString("large_image"));
							}
							if (getVal(lObjJSON, "last_mod_time") != null) {
								lObjFavouriteDataBusinessObject
										.setLastModTime(lObjJSON
												.getString("last_mod_time"));
							}
							if (getVal(lObjJSON, "message_id") != null) {
								lObjFavouriteDataBusinessObject
										.setMessageId(lObjJSON
												.getString("message_id"));
							}
							if (getVal(lObjJSON, "offer_end_date") != null) {
								lObjFavouriteDataBusinessObject
										.setOfferEndDate(lObjJSON
												.getString("offer_end_date"));
							}
							if (getVal(lObjJSON, "offer_start_date") != null) {
								lObjFavouriteDataBusinessObject
										.setOfferStartDate(lObjJSON
												.getString("offer_start_date"));
							}
							if (getVal(lObjJSON, "offer_value") != null) {
								lObjFavouriteDataBusinessObject
										.setOfferValue(lObjJSON
												.getString("offer_value"));
							} else {
								lObjFavouriteDataBusinessObject.setOfferValue("");
							}
							if (getVal(lObjJSON, "oid") != null) {
								lObjFavouriteDataBusinessObject.setOid(lObjJSON
										.getString("oid"));
							}
							if (getVal(lObjJSON, "product_name") != null) {
								lObjFavouriteDataBusinessObject
										.setProductName(lObjJSON
												.getString("product_name"));
							}
							if (getVal(lObjJSON, "seq_no") != null) {
								lObjFavouriteDataBusinessObject.setSeqNo(lObjJSON
										.getString("seq_no"));
							}
							if (getVal(lObjJSON, "user_seq_no") != null) {
								// user_seq_no is read as an int and turned into text. A
								// non-numeric value throws and ends the whole loop through the
								// outer catch.
								lObjFavouriteDataBusinessObject
										.setUserSeqNo(lObjJSON
												.getInt("user_seq_no") + "");
							}
							if (getVal(lObjJSON, "status") != null) {
								lObjFavouriteDataBusinessObject.setStatus(lObjJSON
										.getString("status"));
							}
							if (getVal(lObjJSON, "status_ENUM") != null) {
								lObjFavouriteDataBusinessObject
										.setStatusEnum(lObjJSON
												.getString("status_ENUM"));
							}
							if (getVal(lObjJSON, "store_id") != null) {
								lObjFavouriteDataBusinessObject
										.setStoreId(lObjJSON.getString("store_id"));
							}
							if (getVal(lObjJSON, "tableName") != null) {
								lObjFavouriteDataBusinessObject
										.setTableName(lObjJSON
												.getString("tableName"));
							}
							if (getVal(lObjJSON, "terms_conditions") != null) {
								lObjFavouriteDataBusinessObject
										.setTermsConditions(getVal(lObjJSON,
												"terms_conditions"));
							} else {
								lObjFavouriteDataBusinessObject
										.setTermsConditions("");
							}
							if (getVal(lObjJSON, "title") != null) {
								lObjFavouriteDataBusinessObject.setTitle(lObjJSON
										.getString("title"));
							} else {
								lObjFavouriteDataBusinessObject.setTitle("");
							}
							// Each favourite is stamped with the logged-in email, so
							// setFavoriteView's query by email finds the stored rows.
							lObjFavouriteDataBusinessObject.setEmail(LoginStatusHolder.getInstance().getEmail());
							
							if (getVal(lObjJSON, "merchant_logo") != null) {
								lObjFavouriteDataBusinessObject
										.setMerchantLogo(lObjJSON
												.getString("merchant_logo"));
							}
							
							mListFavouriteDataBusinessObject.add(lObjFavouriteDataBusinessObject);
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure is logged here, and the entries after the failing one are skipped.
			Log.d("TT", " Exception+from bindResponseData sliderFragment  ++"+ e.getMessage());
		}
	}

	/**
	 * Extract the value of a particular key from JSONObject. If the key not
	 * found it returns null.
	 * 
	 * @param pJSONObject
	 *            JSON object
	 * @param pStrKey
	 *            Key to be searched
	 * @return Returns the value of the specified key, If the object does not
	 *         contain this key, null is returned.
	 */
	private static String getVal(JSONObject pJSONObject, String pStrKey) {
		String lStrReturn;
		try {
			// A missing key makes getString throw JSONException, which is turned into the null
			// return below.
			lStrReturn = pJSONObject.getString(pStrKey);
		} catch (JSONException e) {
			lStrReturn = null;
			Log.d("TT", "Exception from the getVal in sliderFragment"+ e.getMessage());
		}

		return lStrReturn;
	}

	/**
	 * Unlike bindResponseDataFav, this builds and returns a fresh list with
	 * FavouritesDataBusinessObject.assignValueFavouritesDataBusinessObject, does not check
	 * contents_size, and leaves the field list alone. On an exception it returns the entries built
	 * so far.
	 */
	private ArrayList<FavouritesDataBusinessObject> bindResponseData(JSONObject pObjJSONResponse) {
		FavouritesDataBusinessObject lObjFavouriteDataBusinessObject;
		ArrayList<FavouritesDataBusinessObject> lListFavouriteDataBusinessObject = new ArrayList<FavouritesDataBusinessObject>();

		try {

			String lStrBody = pObjJSONResponse.getString("favorites");

			if (lStrBody.length() > 0) {
				JSONObject lObjData = (new JSONObject(lStrBody));
				JSONArray lObjJSONArray = lObjData.getJSONArray("contents");
				JSONObject lObjJSON;
				for (int i = 0, len = lObjJSONArray.length(); i < len; i++) {
					lObjJSON = lObjJSONArray.getJSONObject(i);
					lObjFavouriteDataBusinessObject = FavouritesDataBusinessObject.assignValueFavouritesDataBusinessObject(lObjJSON);
					lListFavouriteDataBusinessObject.add(lObjFavouriteDataBusinessObject);
				}
			}

		} catch (Exception e) {
			Log.w("Exception",e.toString());
		}
		return lListFavouriteDataBusinessObject;

	}

}
