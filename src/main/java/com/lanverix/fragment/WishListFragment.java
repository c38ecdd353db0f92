/*
 * Shows the user's wish list as two collapsible sections, Categories and Brands. In each section
 * the user can untick or retick entries, and Save sends the result to the server. On each resume,
 * the category and brand trees from CategoryDataListHolder and BrandDataListHolder are reduced to
 * their ticked items: categories become a flat list of path labels, and brands become a two-level
 * copy that keeps only ticked sub-brands. The outer adapter supplies the two section headers, each
 * with one nested list whose adapter reads the reduced lists through static fields, so every view
 * and click handler works on one shared mutable state. Save posts every ticked and unticked path
 * in one request; on error code '1' the unticked categories are dropped and a second request
 * reloads the preferences, parses them into the category and brand list fields and rebuilds the
 * brand copy.
 */
package com.lanverix.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.LaunchingActivity;
import com.lanverix.R;
import com.lanverix.appdata.holder.BrandDataListHolder;
import com.lanverix.appdata.holder.CategoryDataListHolder;
import com.lanverix.appdata.holder.PreferencesBrandDataBusinessObject;
import com.lanverix.appdata.holder.PreferencesCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesBrandFirstlevelDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesBrandSecondLevelDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesFirstLevelCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesSecondLevelCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesThirdLevelCategoryDataBusinessObject;
import com.lanverix.appdata.holder.WishListBrandFirstLevelDataBusinessObject;
import com.lanverix.appdata.holder.WishListBrandSecondLevelBusinessObject;
import com.lanverix.appdata.holder.WishListCategoryBusinessObject;
import com.lanverix.appdata.holder.WishListPrefrencesBrandDataBusinessObject;
import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.AES;
import com.lanverix.util.AccessTokenCheck;
import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h3>WishListFragment</h3>
 * This fragment is used for to display Wish List Category and Wish List Brands.
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WishListFragment extends Fragment implements OnClickListener {

	/** List<Object> for getting wish list category */
	public static ArrayList<PreferencesCategoryDataBusinessObject> mListCategoryDataBusinessObject;
	
	/** PrefrencesFirstLevelCategoryDataBusinessObject */
	public static PrefrencesFirstLevelCategoryDataBusinessObject mObjPrefrencesCategoryFirstLevelData;
	
	/** PrefrencesSecondLevelCategoryDataBusinessObject */
	public static PrefrencesSecondLevelCategoryDataBusinessObject mObjPrefrencescCategorySecondLevelData;
	
	/** PrefrencesThirdLevelCategoryDataBusinessObject */
	public static PrefrencesThirdLevelCategoryDataBusinessObject mObjPrefrencesThirdLevelCategoryDataBusinessObject;
	
	/** WishListCustExpListview */
	private static WishListCustExpListview mObjSecondExpandableListView;	

	/** ArrayList PreferencesBrandDataBusinessObject */
	public static ArrayList<PreferencesBrandDataBusinessObject> mObjbrandDataList;

	/** Adapter */
	private static WishListBrandListAdapter mObjWishListBrandListAdapter;
	
	/** ExpandableListView */
	public static ExpandableListView mObjExpandableCategoryListView, mObjExpandableBrandListView;

	/** Adapter */
	public static WishListBrandParentLevel adapterWishListBrandParentLevel;

	/** WishListPrefrencesBrandDataBusinessObject */
	private static ArrayList<WishListPrefrencesBrandDataBusinessObject> mObjWishListBrandDataList = new ArrayList<WishListPrefrencesBrandDataBusinessObject>();

	/** ArrayList WishListCategoryBusinessObject */
	public static ArrayList<WishListCategoryBusinessObject> mObjWishListCategoryBusinessObjects = new ArrayList<WishListCategoryBusinessObject>();
	
	/** ArrayList String */
	public static ArrayList<String> mObjCategoryData = new ArrayList<String>();
	
	/** WishListBrandFirstLevelDataBusinessObject */
	private static WishListBrandFirstLevelDataBusinessObject mobjWishListBrandBrandFirstlevelDataBusinessObject;
	
	/** WishListBrandSecondLevelBusinessObject */
	private static WishListBrandSecondLevelBusinessObject mobjWishListBrandSecondLevelDataBusinessObject;
	
	/** ArrayList String */
	public static ArrayList<String> mObjSelectedBrandData = new ArrayList<String>();
	
	/** ArrayList String */
	public static ArrayList<String> mObjDeselectedBrandData = new ArrayList<String>();
	
	/** String */
	final String DEVIDER = "=============================================================";
	
	/** TextView */
	private static TextView mTxtNoResult;
		
	/** Button */
	private Button mBtnSave;
	
	/** Dialog */
	private Dialog mObjDialog;
	
	/** JSONObject */
	JSONObject mObjJSONResponse, mObjResponse;
	
	/** String */
	String mStrMainUrl;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		// Inflate the layout for this fragment
		View lObjFragmentView = inflater.inflate(R.layout.wishlistfragment,
				container, false);
		
		//ExpandableListView
		mObjExpandableCategoryListView = (ExpandableListView) lObjFragmentView.findViewById(R.id.LIST_EXPANDABLELISTCATEGORY);
		
		//Button
		mBtnSave = (Button) lObjFragmentView.findViewById(R.id.BTN_WISHLIST_SAVE);
		
		//TextView
		mTxtNoResult = (TextView) lObjFragmentView.findViewById(R.id.TXT_NORESULTS);
		
		//To set Listener to the Button
		mBtnSave.setOnClickListener(this);
		
		//To set no results visibility false.
		mTxtNoResult.setVisibility(View.GONE);

		// Every touch first moves focus onto the outer list and keeps it focusable in touch mode.
		// Returning false leaves the event unconsumed, so scrolling, row taps and the nested lists
		// still receive it.
		mObjExpandableCategoryListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mObjExpandableCategoryListView.requestFocus();
				mObjExpandableCategoryListView.setFocusableInTouchMode(true);
				return false;
			}
		});
		
		//Default exception handler
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(getActivity()));
				
		// By this point a TopExceptionHandler built on the current activity has replaced the
		// process-wide default uncaught-exception handler. That handler covers every thread
		// without its own handler, including the AsyncTask workers below, and each new view
		// creation installs a fresh one.
		return lObjFragmentView;		

	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		// The flat category list is rebuilt from scratch on every resume, so both parallel lists
		// are cleared before refilling; without the clears each resume would append duplicates of
		// the same labels.
		super.onResume();
		
		//Clearing Category ArrayList
		mObjCategoryData.clear();		
		
		//Clearing CAtegory ArrayList
		mObjWishListCategoryBusinessObjects.clear();		

		// Only element 0 of the category holder list is read below, so it must hold at least one
		// entry, or get(0) throws. mObjbrandDataList must be non-null for getBrandData further
		// down.
		mListCategoryDataBusinessObject = CategoryDataListHolder.getListHolder().getList();
		mObjbrandDataList = BrandDataListHolder.getListHolder().getList();

		// Walks the three-level tree and collects only ticked leaves. A first-level node counts
		// only when it has no second-level children, a second-level node only when it has no
		// third-level children, and every third-level node is a leaf, so ticks on nodes with
		// children are ignored here.
		for (int i = 0; i < mListCategoryDataBusinessObject.get(0)
				.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().size(); i++) {

			// First-level leaf case: this node has no second-level children, so its own flag
			// decides.
			if (mListCategoryDataBusinessObject.get(0).
					getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).
					getmObjPrefrencesSecondLevelCategoryDataBusinessObject().
					size() <= 0) {

				// '1' marks a ticked node and the comparison ignores case. The label here is the
				// first-level name alone.
				if (mListCategoryDataBusinessObject.get(0).
						getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
						.getSelected().equalsIgnoreCase("1")) {

					WishListCategoryBusinessObject lObjWishListCategoryBusinessObject = new WishListCategoryBusinessObject();

					String lStrdata = mListCategoryDataBusinessObject.get(0).
							getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
							.get(i).getName();

					// mObjCategoryData receives the same label as the entry's selected category,
					// so the two lists keep the same order and length.
					mObjCategoryData.add(lStrdata);
					// cat_path is the value later sent in the select or deselect array when the
					// user saves.
					lObjWishListCategoryBusinessObject.setCatpath(mListCategoryDataBusinessObject.get(0)
									.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(i).getCath_path());
					// New entries always start ticked, since only ticked nodes reach this point.
					// The user can untick them later through the row's tick image in the category
					// section.
					lObjWishListCategoryBusinessObject.setSelected("1");
					lObjWishListCategoryBusinessObject.setSelectedcategory(lStrdata);
					mObjWishListCategoryBusinessObjects.add(lObjWishListCategoryBusinessObject);
				}
			}

			// Second level: the same leaf rule applied one depth down, for every first-level node
			// whether or not it was a leaf.
			for (int j = 0; j < mListCategoryDataBusinessObject.get(0)
					.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().size(); j++) {

				// A second-level node with third-level children is never added itself; only its
				// ticked children are, in the k loop below.
				if (mListCategoryDataBusinessObject.get(0)
						.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
						.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j)
						.getmObjPrefrencesThirdLevelCategoryDataBusinessObject().size() <= 0) {

					if (mListCategoryDataBusinessObject.get(0).
							getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
							.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
							.get(j).getSelected().equalsIgnoreCase("1")) {

						WishListCategoryBusinessObject lObjWishListCategoryBusinessObject = new WishListCategoryBusinessObject();

						// Second-level labels join the two names with ' > ', spaces included, so
						// names A and B give 'A > B'.
						String lStrdata = mListCategoryDataBusinessObject.get(0).
								getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
								.getName()
								+ " > "
								+ mListCategoryDataBusinessObject.get(0)
								.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
								.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getName();
						
						mObjCategoryData.add(lStrdata);
						lObjWishListCategoryBusinessObject.setCatpath(mListCategoryDataBusinessObject.get(0)
										.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
										.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
										.get(j).getCath_path());
						lObjWishListCategoryBusinessObject.setSelected("1");
						lObjWishListCategoryBusinessObject.setSelectedcategory(lStrdata);
						mObjWishListCategoryBusinessObjects.add(lObjWishListCategoryBusinessObject);
					}
				}
				// The third level is the deepest in this model, so each ticked third-level node is
				// added as a leaf.
				for (int k = 0; k < mListCategoryDataBusinessObject.get(0).
						getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
						.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j)
						.getmObjPrefrencesThirdLevelCategoryDataBusinessObject().size(); k++) {

					// These three static fields are rebound to the current node and its ancestors
					// on every pass. They only shorten the expressions below and still point at
					// the last visited nodes after the loop.
					mObjPrefrencesThirdLevelCategoryDataBusinessObject = 
							mListCategoryDataBusinessObject.get(0).
							getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
							.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j)
							.getmObjPrefrencesThirdLevelCategoryDataBusinessObject().get(k);

					mObjPrefrencescCategorySecondLevelData = 
							mListCategoryDataBusinessObject.get(0).
							getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
							.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j);

					mObjPrefrencesCategoryFirstLevelData = 
							mListCategoryDataBusinessObject.get(0).
							getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i);
					
					// Only the third-level node's own flag counts; its parents' flags are not
					// checked.
					if (mObjPrefrencesThirdLevelCategoryDataBusinessObject.getSelected().equalsIgnoreCase("1")) {

						WishListCategoryBusinessObject lObjWishListCategoryBusinessObject = new WishListCategoryBusinessObject();

						// Third-level labels join with '>' and no spaces, so names A, B and C give
						// 'A>B>C'.
						String lStrdata = mObjPrefrencesCategoryFirstLevelData
								.getName()
								+ ">"
								+ mObjPrefrencescCategorySecondLevelData
								.getName()
								+ ">"
								+ mObjPrefrencesThirdLevelCategoryDataBusinessObject.getName();
						
						mObjCategoryData.add(lStrdata);
						lObjWishListCategoryBusinessObject.setCatpath(mObjPrefrencesThirdLevelCategoryDataBusinessObject.getCath_path());
						lObjWishListCategoryBusinessObject.setSelected("1");
						lObjWishListCategoryBusinessObject.setSelectedcategory(lStrdata);
						mObjWishListCategoryBusinessObjects.add(lObjWishListCategoryBusinessObject);
					}
				}

			}

		}

		//Method for add preference data to WishListPrefrencesBrandDataBusinessObject
		getBrandData();

		// A new outer adapter is made on each resume, so the nested lists it builds in
		// getChildView read the lists just rebuilt above.
		adapterWishListBrandParentLevel = new WishListBrandParentLevel(getActivity());
		mObjExpandableCategoryListView.setAdapter(adapterWishListBrandParentLevel);
		// Returning true consumes the built-in group click, so sections expand and collapse only
		// through the listeners that WishListBrandParentLevel.getGroupView attaches to each
		// header.
		mObjExpandableCategoryListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}

	/**
	 * Splits the reduced brand tree at index 0 into two path lists. A first-level brand goes to
	 * deselect when its flag is '0' and to select otherwise, and each sub-brand goes by its own
	 * flag. It only appends, so the caller clears both lists first, as
	 * SavePrefrences.doInBackground does, and mObjWishListBrandDataList must hold at least one
	 * root.
	 */
	public void getCategoryPath() {
		for (int i = 0; i < mObjWishListBrandDataList.get(0)
				.getmObjPrefrencesBrandFirstlevelDataBusinessObject().size(); i++) {

			// Any flag other than '0', in any case, counts as selected for the first-level brand.
			if (mObjWishListBrandDataList.get(0)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i)
					.getSelected().equalsIgnoreCase("0")) {

				mObjDeselectedBrandData.add(mObjWishListBrandDataList.get(0)
						.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i)
						.getCath_path());
			} else {

				mObjSelectedBrandData.add(mObjWishListBrandDataList.get(0)
						.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i)
						.getCath_path());
			}

			// Example: brand P with sub-brands q '1' and r '0' (r unticked after loading) keeps P
			// at '1', so P and q go to select and r goes to deselect.
			for (int j = 0; j < mObjWishListBrandDataList.get(0)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i)
					.getmObjPrefrencesBrandSecondLevelDataBusinessObject().size(); j++) {


				mobjWishListBrandSecondLevelDataBusinessObject = 
						mObjWishListBrandDataList.get(0).
						getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i)
						.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(j);

				// Here the test is for '1', so a sub-brand flag other than '0' or '1' counts as
				// deselected, unlike the first-level test above.
				if (mobjWishListBrandSecondLevelDataBusinessObject
						.getSelected().equalsIgnoreCase("1")) {
					mObjSelectedBrandData.add(mobjWishListBrandSecondLevelDataBusinessObject.getCath_path());
				} else {
					mObjDeselectedBrandData.add(mobjWishListBrandSecondLevelDataBusinessObject.getCath_path());
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.BTN_WISHLIST_SAVE:

			// Saving needs a connection and a validated-email flag other than '0'. When either
			// check fails, the tap does nothing and shows no message.
			if (ConnectionDetector.isConnected(getActivity()) &&
					!LoginStatusHolder.getInstance().getEmailValidated().equals("0")) {

				//Async Thread call
				new SavePrefrences().execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the preferences response into the category and brand lists.
	 */
	private void bindResponseData() {

		// An absent key or wrong type throws JSONException, which ends parsing at that point.
		// Lists already cleared or partly filled stay that way, and only the exception's cause is
		// logged.
		try {

			// The existing category list object is reused and emptied, so anything holding the
			// same reference sees the new data. Only when the field is null is the list fetched
			// from the holder.
			if (mListCategoryDataBusinessObject == null) {
				mListCategoryDataBusinessObject = CategoryDataListHolder.getListHolder().getList();
			} else {
				mListCategoryDataBusinessObject.clear();
			}

			// json response
			JSONArray lObjJsonArray = mObjResponse.getJSONArray("preferences");

			// Each entry of the preferences array becomes one root, and every root must carry a
			// sub_menu array, read just below.
			int len = lObjJsonArray.length();

			for (int i = 0; i < len; i++) {

				JSONObject lObjJsonObject = lObjJsonArray.getJSONObject(i);

				JSONArray lObjItemJsonArray = lObjJsonObject.getJSONArray("sub_menu");

				// Entries whose root is 'Categories', in any case, become three-level category
				// trees. Every other entry is treated as a brand tree with two levels.
				if(lObjJsonObject.getString("root").equalsIgnoreCase("Categories")) {

					//FragmentDataBusinessObject for setting Receive data
					PreferencesCategoryDataBusinessObject lObjPreferencesCategoryDataBusinessObject = new PreferencesCategoryDataBusinessObject();

					//DataBusinessObject data set in getter and setter method.
					lObjPreferencesCategoryDataBusinessObject.setName(lObjJsonObject.getString("name"));
					lObjPreferencesCategoryDataBusinessObject.setOid(lObjJsonObject.getString("oid"));
					lObjPreferencesCategoryDataBusinessObject.setSelected(lObjJsonObject.getString("selected"));
					lObjPreferencesCategoryDataBusinessObject.setLast_mod_time(lObjJsonObject.getString("last_mod_time"));
					lObjPreferencesCategoryDataBusinessObject.setProduct_image(lObjJsonObject.getString("product_image"));
					lObjPreferencesCategoryDataBusinessObject.setCath_path(lObjJsonObject.getString("cat_path"));

					//Loop for getting 1st level
					int leng = lObjItemJsonArray.length();

					// Each level reads name, oid, selected, last_mod_time, product_image and
					// cat_path. First- and second-level entries must also carry a sub_menu array,
					// even if empty.
					for (int j = 0; j < leng; j++) {

						PrefrencesFirstLevelCategoryDataBusinessObject lObjFirstLevelCategoryDataBusinessObject = 
								new PrefrencesFirstLevelCategoryDataBusinessObject();
						
						JSONObject lObjCategoryJsonObject = lObjItemJsonArray.getJSONObject(j);

						//DataBusinessObject category data set in getter and setter method.
						Log.w("-------------------------------------------", "-------------------------------------------");
						// These logging calls read the same keys with getString, so an absent key
						// throws here before any setter runs.
						Log.w("lObjCategoryJsonObject_selected", lObjCategoryJsonObject.getString("selected"));
						Log.w("lObjCategoryJsonObject_oid", lObjCategoryJsonObject.getString("oid"));
						Log.w("lObjCategoryJsonObject_name", lObjCategoryJsonObject.getString("name"));
						Log.w("lObjCategoryJsonObject_last_mod_time", lObjCategoryJsonObject.getString("last_mod_time"));
						Log.w("lObjCategoryJsonObject_product_image", lObjCategoryJsonObject.getString("product_image"));
						Log.w("lObjCategoryJsonObject_cat_path", lObjCategoryJsonObject.getString("cat_path"));
						Log.w("-------------------------------------------", "-------------------------------------------");

						lObjFirstLevelCategoryDataBusinessObject.setName(lObjCategoryJsonObject.getString("name"));
						lObjFirstLevelCategoryDataBusinessObject.setOid(lObjCategoryJsonObject.getString("oid"));
						lObjFirstLevelCategoryDataBusinessObject.setSelected(lObjCategoryJsonObject.getString("selected"));
						lObjFirstLevelCategoryDataBusinessObject.setLast_mod_time(lObjCategoryJsonObject.getString("last_mod_time"));
						lObjFirstLevelCategoryDataBusinessObject.setProduct_image(lObjCategoryJsonObject.getString("product_image"));
						lObjFirstLevelCategoryDataBusinessObject.setCath_path(lObjCategoryJsonObject.getString("cat_path"));

						// The second-level array is read only after the first-level fields are
						// set.
						JSONArray lObjSubCategoryJsonArray = lObjCategoryJsonObject.getJSONArray("sub_menu");

						int length = lObjSubCategoryJsonArray.length();

						//Loop for getting 2nd level
						for (int k = 0; k < length; k++) {

							JSONObject lObjSubCategoryJsonObject = lObjSubCategoryJsonArray.getJSONObject(k);

							// DataBusinessObject subcategory data set in getter and setter method.
							PrefrencesSecondLevelCategoryDataBusinessObject lObjPrefrencesSecondLevelCategoryDataBusinessObject = 
									new PrefrencesSecondLevelCategoryDataBusinessObject();
							
							Log.w("=============================================", "=============================================");
							Log.w("lObjSubCategoryJsonObject_selected", lObjSubCategoryJsonObject.getString("selected"));
							Log.w("lObjSubCategoryJsonObject_oid", lObjSubCategoryJsonObject.getString("oid"));
							Log.w("lObjSubCategoryJsonObject_name", lObjSubCategoryJsonObject.getString("name"));
							Log.w("lObjSubCategoryJsonObject_last_mod_time", lObjSubCategoryJsonObject.getString("last_mod_time"));
							Log.w("lObjSubCategoryJsonObject_product_image", lObjSubCategoryJsonObject.getString("product_image"));
							Log.w("lObjSubCategoryJsonObject_cat_path", lObjSubCategoryJsonObject.getString("cat_path"));
							Log.w("=============================================", "=============================================");

							lObjPrefrencesSecondLevelCategoryDataBusinessObject
									.setName(lObjSubCategoryJsonObject.getString("name"));

							lObjPrefrencesSecondLevelCategoryDataBusinessObject
									.setOid(lObjSubCategoryJsonObject.getString("oid"));

							lObjPrefrencesSecondLevelCategoryDataBusinessObject
									.setSelected(lObjSubCategoryJsonObject.getString("selected"));

							lObjPrefrencesSecondLevelCategoryDataBusinessObject
									.setLast_mod_time(lObjSubCategoryJsonObject.getString("last_mod_time"));

							lObjPrefrencesSecondLevelCategoryDataBusinessObject
									.setProduct_image(lObjSubCategoryJsonObject.getString("product_image"));

							lObjPrefrencesSecondLevelCategoryDataBusinessObject
									.setCath_path(lObjSubCategoryJsonObject.getString("cat_path"));


							// Third-level entries are read without a sub_menu array, so the
							// category tree stops at three levels.
							JSONArray lObjSuperSubCategoryJsonArray = 
									lObjSubCategoryJsonObject.getJSONArray("sub_menu");

							// set length of super subcategory array
							int LENGTH = lObjSuperSubCategoryJsonArray.length();

							//Loop for getting 3rd level
							for (int l = 0; l < LENGTH; l++) {

								PrefrencesThirdLevelCategoryDataBusinessObject lObPrefrencesThirdLevelCategoryDataBusinessObject =
										new PrefrencesThirdLevelCategoryDataBusinessObject();
								
								JSONObject lObjSuperSubCategoryJsonObject = lObjSuperSubCategoryJsonArray.getJSONObject(l);

								Log.w("************************************************", "************************************************");
								Log.w("lObjSuperSubCategoryJsonObject_selected", lObjSuperSubCategoryJsonObject.getString("selected"));
								Log.w("lObjSuperSubCategoryJsonObject_oid", lObjSuperSubCategoryJsonObject.getString("oid"));
								Log.w("lObjSuperSubCategoryJsonObject_name", lObjSuperSubCategoryJsonObject.getString("name"));
								Log.w("lObjSuperSubCategoryJsonObject_last_mod_time", lObjSuperSubCategoryJsonObject.getString("last_mod_time"));
								Log.w("lObjSuperSubCategoryJsonObject_product_image", lObjSuperSubCategoryJsonObject.getString("product_image"));
								Log.w("lObjSuperSubCategoryJsonObject_cat_path", lObjSuperSubCategoryJsonObject.getString("cat_path"));
								Log.w("************************************************", "************************************************");

								lObPrefrencesThirdLevelCategoryDataBusinessObject.setName(
										lObjSuperSubCategoryJsonObject.getString("name"));

								lObPrefrencesThirdLevelCategoryDataBusinessObject.setOid(
										lObjSuperSubCategoryJsonObject.getString("oid"));

								lObPrefrencesThirdLevelCategoryDataBusinessObject.setSelected(
										lObjSuperSubCategoryJsonObject.getString("selected"));

								lObPrefrencesThirdLevelCategoryDataBusinessObject.setLast_mod_time(
										lObjSuperSubCategoryJsonObject.getString("last_mod_time"));

								lObPrefrencesThirdLevelCategoryDataBusinessObject.setProduct_image(
										lObjSuperSubCategoryJsonObject.getString("product_image"));

								lObPrefrencesThirdLevelCategoryDataBusinessObject.setCath_path(
										lObjSuperSubCategoryJsonObject.getString("cat_path"));

								// Each third-level node is passed to its second-level parent
								// through the setter as soon as it is built. onResume later reads
								// these children by position.
								lObjPrefrencesSecondLevelCategoryDataBusinessObject
								.setmObjPrefrencesThirdLevelCategoryDataBusinessObject(lObPrefrencesThirdLevelCategoryDataBusinessObject);
							}

							// The second-level node is attached only after all its own children
							// are in place.
							lObjFirstLevelCategoryDataBusinessObject.
							setmObjPrefrencesSecondLevelCategoryDataBusinessObject(lObjPrefrencesSecondLevelCategoryDataBusinessObject);
						}
						// Likewise, the first-level node is attached once its whole subtree is
						// built.
						lObjPreferencesCategoryDataBusinessObject.
						setmObjPrefrencesFirstLevelCategoryDataBusinessObject(lObjFirstLevelCategoryDataBusinessObject);
					}

					//Added to Setter Class
					mListCategoryDataBusinessObject.add(lObjPreferencesCategoryDataBusinessObject);
				}
				else {

					// This clear runs once for each non-Categories entry. After the loop the brand
					// list therefore holds only the brand root parsed last, and getBrandData and
					// the adapters read index 0.
					if (mObjbrandDataList == null) {
						mObjbrandDataList = BrandDataListHolder.getListHolder().getList();
					} else {
						mObjbrandDataList.clear();
					}

					// Brand roots carry the same six fields as category roots.
					PreferencesBrandDataBusinessObject lObjPreferencesBrandDataBusinessObject = 
							new PreferencesBrandDataBusinessObject();

					lObjPreferencesBrandDataBusinessObject.setName(lObjJsonObject.getString("name"));
					lObjPreferencesBrandDataBusinessObject.setOid(lObjJsonObject.getString("oid"));
					lObjPreferencesBrandDataBusinessObject.setSelected(lObjJsonObject.getString("selected"));
					lObjPreferencesBrandDataBusinessObject.setLast_mod_time(lObjJsonObject.getString("last_mod_time"));
					lObjPreferencesBrandDataBusinessObject.setProduct_image(lObjJsonObject.getString("product_image"));
					lObjPreferencesBrandDataBusinessObject.setCath_path(lObjJsonObject.getString("cat_path"));

					//Loop for getting 1st level Brand
					int leng = lObjItemJsonArray.length();

					// Same per-level field reading as for categories, but with only two levels.
					for (int j = 0; j < leng; j++) {

						PrefrencesBrandFirstlevelDataBusinessObject lObjPrefrencesBrandFirstlevelDataBusinessObject = 
								new PrefrencesBrandFirstlevelDataBusinessObject();

						JSONObject lObjBrandFirstLevelJsonObject = lObjItemJsonArray.getJSONObject(j);

						//DataBusinessObject category data set in getter and setter method.
						lObjPrefrencesBrandFirstlevelDataBusinessObject
						.setName(lObjBrandFirstLevelJsonObject.getString("name"));

						lObjPrefrencesBrandFirstlevelDataBusinessObject
						.setOid(lObjBrandFirstLevelJsonObject.getString("oid"));

						lObjPrefrencesBrandFirstlevelDataBusinessObject
						.setSelected(lObjBrandFirstLevelJsonObject.getString("selected"));

						lObjPrefrencesBrandFirstlevelDataBusinessObject
						.setLast_mod_time(lObjBrandFirstLevelJsonObject.getString("last_mod_time"));

						lObjPrefrencesBrandFirstlevelDataBusinessObject
						.setProduct_image(lObjBrandFirstLevelJsonObject.getString("product_image"));

						lObjPrefrencesBrandFirstlevelDataBusinessObject
						.setCath_path(lObjBrandFirstLevelJsonObject.getString("cat_path"));


						JSONArray lObjBrandSecondLevelJsonArray = 
								lObjBrandFirstLevelJsonObject.getJSONArray("sub_menu");

						int length = lObjBrandSecondLevelJsonArray.length();

						//Loop for getting 2nd level
						for (int k = 0; k < length; k++) {

							JSONObject lObjSubCategoryJsonObject = lObjBrandSecondLevelJsonArray.getJSONObject(k);

							// DataBusinessObject subcategory data set in getter and setter method.
							PrefrencesBrandSecondLevelDataBusinessObject lObjPrefrencesBrandSecondLevelDataBusinessObject =
									new PrefrencesBrandSecondLevelDataBusinessObject();

							lObjPrefrencesBrandSecondLevelDataBusinessObject.setName(
									lObjSubCategoryJsonObject.getString("name"));

							lObjPrefrencesBrandSecondLevelDataBusinessObject.setOid(
									lObjSubCategoryJsonObject.getString("oid"));

							lObjPrefrencesBrandSecondLevelDataBusinessObject.setSelected(
									lObjSubCategoryJsonObject.getString("selected"));

							lObjPrefrencesBrandSecondLevelDataBusinessObject.setLast_mod_time(
									lObjSubCategoryJsonObject.getString("last_mod_time"));

							lObjPrefrencesBrandSecondLevelDataBusinessObject.setProduct_image(
									lObjSubCategoryJsonObject.getString("product_image"));

							lObjPrefrencesBrandSecondLevelDataBusinessObject.setCath_path(
									lObjSubCategoryJsonObject.getString("cat_path"));

							// Sub-brands are the deepest brand level; no sub_menu is read for
							// them.
							lObjPrefrencesBrandFirstlevelDataBusinessObject
							.setmObjPrefrencesBrandSecondLevelDataBusinessObject(lObjPrefrencesBrandSecondLevelDataBusinessObject);

						}
						lObjPreferencesBrandDataBusinessObject
						.setmObjPrefrencesBrandFirstlevelDataBusinessObject(lObjPrefrencesBrandFirstlevelDataBusinessObject);
					}
					//Added to Setter Class
					mObjbrandDataList.add(lObjPreferencesBrandDataBusinessObject);
				}
			}

		} catch (JSONException e) {
			// Log.w with a Throwable logs the exception's cause, which can be null.
			Log.w("JSONException", e.getCause());
		}
	}

	/**
	 * Builds mObjWishListBrandDataList as a reduced copy of the full brand tree. Each root is
	 * copied with its fields, and only ticked sub-brands are copied. A first-level brand is
	 * attached only when it has at least one ticked sub-brand, or when it has no sub-brands and is
	 * ticked itself. The list is cleared first, so repeated calls replace rather than append;
	 * mObjbrandDataList must be non-null.
	 */
	public void getBrandData() {
		mObjWishListBrandDataList.clear();
		for (int i = 0; i < mObjbrandDataList.size(); i++) {

			WishListPrefrencesBrandDataBusinessObject lObjWishListPrefrencesBrandDataBusinessObject = 
					new WishListPrefrencesBrandDataBusinessObject();

			// Root fields are copied one by one into a new object, so the copy's flags can change
			// without touching mObjbrandDataList.
			lObjWishListPrefrencesBrandDataBusinessObject.setCath_path(mObjbrandDataList.get(i).getCath_path());

			lObjWishListPrefrencesBrandDataBusinessObject.setLast_mod_time(
					mObjbrandDataList.get(i).getLast_mod_time());

			lObjWishListPrefrencesBrandDataBusinessObject.setOid(
					mObjbrandDataList.get(i).getOid());

			lObjWishListPrefrencesBrandDataBusinessObject.setName(
					mObjbrandDataList.get(i).getName());

			lObjWishListPrefrencesBrandDataBusinessObject.setProduct_image(
					mObjbrandDataList.get(i).getProduct_image());

			lObjWishListPrefrencesBrandDataBusinessObject.setRoot(
					mObjbrandDataList.get(i).getRoot());

			lObjWishListPrefrencesBrandDataBusinessObject.setSelected(
					mObjbrandDataList.get(i).getSelected());

			// Each first-level brand is copied fully before deciding whether it is attached to the
			// root copy.
			for (int j = 0; j < mObjbrandDataList.get(i).
					getmObjPrefrencesBrandFirstlevelDataBusinessObject().size(); j++) {
				WishListBrandFirstLevelDataBusinessObject lObjWishListBrandFirstLevelDataBusinessObject = 
						new WishListBrandFirstLevelDataBusinessObject();
				lObjWishListBrandFirstLevelDataBusinessObject.setCath_path(
						mObjbrandDataList.get(i).
						getmObjPrefrencesBrandFirstlevelDataBusinessObject().
						get(j).
						getCath_path());

				lObjWishListBrandFirstLevelDataBusinessObject.setLast_mod_time(
						mObjbrandDataList.get(i).
						getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
						getLast_mod_time());

				lObjWishListBrandFirstLevelDataBusinessObject.setOid(
						mObjbrandDataList.get(i).
						getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
						getOid());

				lObjWishListBrandFirstLevelDataBusinessObject.setName(
						mObjbrandDataList.get(i).
						getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
						getName());

				lObjWishListBrandFirstLevelDataBusinessObject.setProduct_image(
						mObjbrandDataList.get(i).
						getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
						getProduct_image());

				lObjWishListBrandFirstLevelDataBusinessObject.setSelected(
						mObjbrandDataList.get(i).
						getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
						getSelected());

				for (int k = 0; k < mObjbrandDataList.get(i).
						getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
						getmObjPrefrencesBrandSecondLevelDataBusinessObject().size(); k++) {

					// Example: brand A with sub-brands a1 '1' and a2 '0' gives a copy of A holding
					// only a1. Brand B whose sub-brands are all '0' is left out, and brand C with
					// no sub-brands and flag '1' is kept with none.
					if (mObjbrandDataList.get(i).
							getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
							getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getSelected()
							.equalsIgnoreCase("1")) {

						WishListBrandSecondLevelBusinessObject lObjWishListBrandSecondLevelBusinessObject = 
								new WishListBrandSecondLevelBusinessObject();
						lObjWishListBrandSecondLevelBusinessObject.setCath_path(
								mObjbrandDataList.get(i).
								getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
								getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getCath_path());
						
						lObjWishListBrandSecondLevelBusinessObject.setLast_mod_time(
								mObjbrandDataList.get(i).
								getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
								getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getLast_mod_time());
						
						lObjWishListBrandSecondLevelBusinessObject.setOid(
								mObjbrandDataList.get(i).
								getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
								getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getOid());
						
						lObjWishListBrandSecondLevelBusinessObject.setName(
								mObjbrandDataList.get(i).
								getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
								getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getName());
						
						lObjWishListBrandSecondLevelBusinessObject.setProduct_image(
								mObjbrandDataList.get(i).
								getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
								getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getProduct_image());
						
						lObjWishListBrandSecondLevelBusinessObject.setSelected(
								mObjbrandDataList.get(i).
								getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
								getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getSelected());

						// The ticked sub-brand copy is passed to its first-level copy through the
						// setter, one per ticked child.
						lObjWishListBrandFirstLevelDataBusinessObject
						.setmObjPrefrencesBrandSecondLevelDataBusinessObject(
								lObjWishListBrandSecondLevelBusinessObject);
					}
				}

				// When source sub-brands exist, the copy is attached only if some copied child is
				// ticked. Because only ticked children were copied, this holds whenever the copy
				// has any child. The copy's own flag is then forced to '1', whatever the source
				// flag was.
				if (mObjbrandDataList.get(i).
						getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).
						getmObjPrefrencesBrandSecondLevelDataBusinessObject().size() > 0) {

					for (int n = 0; n < lObjWishListBrandFirstLevelDataBusinessObject.
							getmObjPrefrencesBrandSecondLevelDataBusinessObject().size(); n++) {

						if (lObjWishListBrandFirstLevelDataBusinessObject.
								getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(n)
								.getSelected().equalsIgnoreCase("1")) {

							lObjWishListBrandFirstLevelDataBusinessObject.setSelected("1");
							lObjWishListPrefrencesBrandDataBusinessObject
							.setmObjPrefrencesBrandFirstlevelDataBusinessObject(
									lObjWishListBrandFirstLevelDataBusinessObject);
							// break stops after the first ticked child, so each first-level copy
							// is attached to the root at most once.
							break;
						}
					}
				} else {
					// A leaf brand with no sub-brands is kept only when it is ticked itself.
					if (mObjbrandDataList.get(i).
							getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getSelected()
							.equalsIgnoreCase("1")) {

						lObjWishListPrefrencesBrandDataBusinessObject
						.setmObjPrefrencesBrandFirstlevelDataBusinessObject(
								lObjWishListBrandFirstLevelDataBusinessObject);
					}
				}
			}
			// Each root is added even when none of its first-level brands survived, so index 0
			// exists whenever mObjbrandDataList is non-empty.
			mObjWishListBrandDataList.add(lObjWishListPrefrencesBrandDataBusinessObject);
		}
	}

	/**
	 * <h3>GetPrefrencesData</h3>
	 * This task is used to get the Data from backend server.
	 * 
	 */
	class GetPrefrencesData extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// mObjDialog is the same field SavePrefrences uses. That task dismisses its dialog
			// before starting this one, so replacing the reference here leaves no dialog showing.
			mObjDialog = new ProgressDialog(getActivity());
			mObjDialog.show();
			// Non-cancelable, so the back key cannot dismiss it. onPostExecute dismisses it on the
			// token-error path and at its end.
			mObjDialog.setCancelable(false);
			mObjDialog.setContentView(R.layout.progress_layout);
		}

		boolean failure = false;

		@Override
		protected String doInBackground(String... args) {
			try {
				// The encrypted email and access token become path segments, and replacing '/'
				// with '_' keeps each one a single segment. getText returns a CharSequence, which
				// the concatenation turns into a string.
				mStrMainUrl = getText(R.string.BASE_URL) + "user/getUserGroup/"
						+ AES.encrypt(LoginStatusHolder.getInstance().getEmail()).replace("/", "_") + "/"
						+ AES.encrypt(LoginStatusHolder.getInstance().getAuthToke()).replace("/", "_");

				// 0 = GET request
				String lStrResponse = RestUtil.INSTANCE.execute(mStrMainUrl, RestUtil.GET, null);
				// If the request throws, mObjResponse is left null, so no earlier response is
				// read again.
				mObjResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);

			} catch (Exception e) {
				// Any failure, network or parsing, leaves the response null. onPostExecute then
				// only closes the dialog.
				mObjResponse = null;
				Log.w("Exception", e.toString());
			}

			// The result string is unused; the response travels through the mObjResponse field,
			// which AsyncTask makes visible to onPostExecute on the main thread.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// Outcome by error_code: '3' sends the user back through LaunchingActivity after the
			// access-token check, '1' reloads the lists, and any other code only closes the
			// dialog.
			if (mObjResponse != null) {

				try {

					// An absent error_code throws JSONException, which is printed, and the dialog
					// is still closed at the end.
					if (mObjResponse.getString("error_code").equals("3")) {

						// The token check runs before the toast and the new activity. If
						// error_message is absent, getString throws before startActivity and the
						// dialog is closed at the end of the method instead.
						AccessTokenCheck.checkAccessToken(getActivity());
						Toast.makeText(getActivity(), mObjResponse.getString("error_message"),
								Toast.LENGTH_SHORT).show();

						Intent action = new Intent(getActivity(), LaunchingActivity.class);
						startActivity(action);
						// This path dismisses the dialog itself, as it returns before the end.
						mObjDialog.dismiss();
						// finish closes the host activity after LaunchingActivity has been
						// started.
						getActivity().finish();
						return;

					} else if (mObjResponse.getString("error_code").equals("1")) {


						// Order matters: bindResponseData must refill mObjbrandDataList before
						// getBrandData reduces it, and the outer list is redrawn last so the
						// nested adapters read the new copy. The flat category list is not rebuilt
						// here; it changes on the next onResume.
						bindResponseData();

						getBrandData();
						// invalidateViews redraws the visible rows, so the open section's nested
						// list is rebuilt from the new data.
						mObjExpandableCategoryListView.invalidateViews();

						Toast.makeText(getActivity(),
								"Wishlist added", Toast.LENGTH_LONG).show();	

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reached on every path except the token error, including a null response and a caught
			// JSONException.
			mObjDialog.dismiss();
		}

	}

	/**
	 * <h3>SavePrefrences</h3>
	 * This task is used to Save the collection Prefrences details to backend Server.
	 */
	class SavePrefrences extends AsyncTask<String, Void, String> {

		String mStrEmail,mStrPassword,mStrUsername;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Uses the lightbox_dialog style and sets the layout before show. The dialog is stored
			// in mObjDialog for onPostExecute to close.
			mObjDialog = new Dialog(getActivity(), R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			mObjDialog.setCancelable(false);
		}

		boolean failure = false;

		@Override
		protected String doInBackground(String... args) {
			try {
				// Building Parameters

				String lStrMainMsgURL = getString(R.string.BASE_URL) +"user/savePreferences";

				// Both path lists are static and only appended to by getCategoryPath. Clearing
				// them here keeps paths from an earlier save out of this request.
				mObjDeselectedBrandData.clear();
				mObjSelectedBrandData.clear();

				// Fills the two brand path lists from the current ticks in
				// mObjWishListBrandDataList.
				getCategoryPath();

				// The request body has the shape preference: {signin_id, user_id, access_token,
				// deselect: [{cat_path}], select: [{cat_path}]}.
				JSONObject lObjMainParam = new JSONObject();
				JSONObject lObjParam = new JSONObject();

				lObjParam.put("signin_id",LoginStatusHolder.getInstance().getEmail());
				lObjParam.put("user_id", LoginStatusHolder.getInstance().getUID());
				lObjParam.put("access_token", LoginStatusHolder.getInstance().getAuthToke());

				//deselect brand data
				JSONArray lObjDeselectedArray = new JSONArray();

				// deselect gets every unticked brand path first, then every category entry whose
				// flag is '0'.
				for (int i = 0; i < mObjDeselectedBrandData.size(); i++) {

					JSONObject lObjSavedPrefrences = new JSONObject();
					lObjSavedPrefrences.put("cat_path",mObjDeselectedBrandData.get(i).toString());
					lObjDeselectedArray.put(lObjSavedPrefrences);
				}
				//deselect category data
				for (int i = 0; i < mObjWishListCategoryBusinessObjects.size(); i++){

					JSONObject lObjSavedPrefrences = new JSONObject();
					if (mObjWishListCategoryBusinessObjects.get(i).
							getSelected().equalsIgnoreCase("0")){
						lObjSavedPrefrences.put("cat_path",mObjWishListCategoryBusinessObjects.get(i).getCatpath());
						lObjDeselectedArray.put(lObjSavedPrefrences);
					}
				}
				// Category entries flagged anything other than '0' add nothing to deselect; an
				// empty JSONObject is built for them and dropped.
				lObjParam.put("deselect",lObjDeselectedArray);

				//select brand data
				JSONArray lObjSelectedArray = new JSONArray();

				// select mirrors deselect: ticked brand paths first, then category entries flagged
				// '1'. For example, categories X '1' and Y '0' with a ticked brand path P give
				// select [P, X] and deselect [Y].
				for (int i = 0; i < mObjSelectedBrandData.size(); i++) {

					JSONObject lObjSavedPrefrences = new JSONObject();
					lObjSavedPrefrences.put("cat_path",mObjSelectedBrandData.get(i).toString());
					lObjSelectedArray.put(lObjSavedPrefrences);
				}
				//select category data
				for (int i = 0; i < mObjWishListCategoryBusinessObjects.size(); i++){

					JSONObject lObjSavedPrefrences = new JSONObject();
					if (mObjWishListCategoryBusinessObjects.get(i).
							getSelected().equalsIgnoreCase("1")){
						lObjSavedPrefrences.put("cat_path",mObjWishListCategoryBusinessObjects.get(i).getCatpath());
						lObjSelectedArray.put(lObjSavedPrefrences);
					}
				}

				// The inner object is wrapped under the single key preference before posting.
				lObjParam.put("select",lObjSelectedArray);
				lObjMainParam.put("preference", lObjParam);

				// 1 = POST request
				String lStrResponse = RestUtil.INSTANCE.execute(lStrMainMsgURL, RestUtil.POST, lObjMainParam);

				// check log cat for response
				Log.w("DEBUG", "" + lStrResponse);
				// Stored in a field so onPostExecute can read it. A JSONException raised here or
				// earlier skips this assignment.
				mObjJSONResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			// The save button is made visible and the dialog closed first, so the dialog field is
			// free before GetPrefrencesData replaces it below.
			mBtnSave.setVisibility(View.VISIBLE);
			
			mObjDialog.dismiss();

			try {
				if (mObjJSONResponse != null) {
					// error_code '3' follows the same token path as GetPrefrencesData, but here
					// the dialog is already closed.
					if (mObjJSONResponse.getString("error_code").equals("3")) {

						AccessTokenCheck.checkAccessToken(getActivity());
						Toast.makeText(getActivity(), mObjJSONResponse.getString("error_message"),
								Toast.LENGTH_SHORT).show();

						Intent action = new Intent(getActivity(), LaunchingActivity.class);
						startActivity(action);
						getActivity().finish();

					} else if (mObjJSONResponse.getString("error_code").equals("1")) {

						// The reload runs asynchronously, so the pruning below runs at once on the
						// main thread, before the reloaded data arrives.
						new GetPrefrencesData().execute();

						// Removes every entry flagged '0' in place. After a removal, i is stepped
						// back so the element that slid into slot i-1 is checked next. Example: [A
						// '1', B '0', C '0', D '1'] keeps A, removes B at i=2, removes C also at
						// i=2, keeps D at i=2, and stops at i=3 with [A, D].
						for (int i=1; i<=mObjWishListCategoryBusinessObjects.size(); i++){
							
							if (mObjWishListCategoryBusinessObjects.get(i-1).getSelected()
									.equalsIgnoreCase("0")){
								
								mObjWishListCategoryBusinessObjects.remove(i-1);
								i--;
							}
						}

						// Redraws the outer list so the nested category adapter shows the pruned
						// list. mObjCategoryData is left unchanged.
						mObjExpandableCategoryListView.invalidateViews();
					}

				}

			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Custom ExpandableListView whose height is limited to at most 700 pixels.
	 */
	public static class WishListCustExpListview extends ExpandableListView{

		int intGroupPosition ,intChildPosition, intGroupid;

		/**
		 * Only a Context constructor is declared, so this view is built in code, as getChildView
		 * does.
		 */
		public WishListCustExpListview(Context context) {
			super(context);

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The parent's height spec is replaced by AT_MOST 700, so this nested list sizes
			// itself to its rows up to that cap rather than to a height the outer list chooses.
			// The value is in raw pixels and is not scaled for density.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(700,
					MeasureSpec.AT_MOST));
		}
	}
	
	/** 
	 * <h3>WishListBrandParentLevel</h3>
	 * 
	 * <p>
	 * This adapter class displays the two top level groups, Categories and Brands,
	 * each holding a nested WishListCustExpListview as its only child.
	 * 
	 */
	
	public static class WishListBrandParentLevel extends BaseExpandableListAdapter {
		/**
		 * Replaced on every getGroupView call; it is not stored on the view.
		 */
		private ViewHolder mObjHolder;
		/**
		 * Each of the two sections has exactly one child: its nested list.
		 */
		private int childcount = 1;
		private LayoutInflater mObjInflater;
		private Context mObjContext;

		public WishListBrandParentLevel(Context context) {
			mObjInflater = LayoutInflater.from(context);
			mObjContext = context;
		}

		/**
		 * Positions double as items and ids; the adapter keeps no per-child objects.
		 */
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// A new nested list and adapter are made on every call, ignoring convertView. The
			// static fields then point at whichever section's list was built last, and the
			// brand-row click handler acts on that list.
			mObjSecondExpandableListView = new WishListCustExpListview(mObjContext);

			// groupPosition tells the nested adapter which section it shows: 0 for categories, 1
			// for brands.
			mObjWishListBrandListAdapter = new WishListBrandListAdapter(mObjContext, groupPosition);
			mObjSecondExpandableListView.setAdapter(mObjWishListBrandListAdapter);

			// Group and child indicators are removed; rows show tick images drawn by the nested
			// adapter.
			mObjSecondExpandableListView.setGroupIndicator(null);
			mObjSecondExpandableListView.setChildIndicator(null);

			// Children of the nested list always use the childlistdivider colour.
			mObjSecondExpandableListView.setChildDivider(mObjContext.getResources().getDrawable(R.color.childlistdivider));
			
			// The categories section uses the childlistdivider colour between its rows, and the
			// brands section uses listdivider.
			if (groupPosition == 0){
				mObjSecondExpandableListView.setDivider(mObjContext.getResources().getDrawable(R.color.childlistdivider));	
			}
			else {
				mObjSecondExpandableListView.setDivider(mObjContext.getResources().getDrawable(R.color.listdivider));
			}			
			// Dividers are 2 pixels high in both sections.
			mObjSecondExpandableListView.setDividerHeight(2);
		
			mObjSecondExpandableListView.invalidateViews();

			return mObjSecondExpandableListView;
		}

		public int getChildrenCount(int groupPosition) {
			return childcount;
		}

		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Fixed at two: group 0 is Categories and group 1 is Brands. The nested adapter and the
		 * header labels rely on this numbering.
		 */
		public int getGroupCount() {
			return 2;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		static class ViewHolder {
			TextView mTxtCategories;
			TextView mTxtSubCategories;
			TextView mTxtWishListCategory;
			ImageView mImgSubCategoryTick;
		}

		/**
		 * Inflates a new header on each call without reusing convertView, labels it by position,
		 * and puts the same toggle on the title text and on the whole row.
		 */
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {


			mObjHolder = new ViewHolder();
			View view = mObjInflater.inflate(R.layout.wishlistfragmentcategoryitem, null);

			mObjHolder.mTxtCategories = (TextView) view
					.findViewById(R.id.TXT_CATEGORY_WISHLISTMAINTITLE);

			if (groupPosition == 0){
				mObjHolder.mTxtCategories.setText("Categories");
			}
			else{
				mObjHolder.mTxtCategories.setText("Brands");
			}

			// Expanding one section collapses the other, so these handlers keep at most one
			// section open. Tapping an open section closes it.
			mObjHolder.mTxtCategories.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mObjExpandableCategoryListView.isGroupExpanded(groupPosition)) {
						mObjExpandableCategoryListView.collapseGroup(groupPosition);
					} else {
						mObjExpandableCategoryListView.expandGroup(groupPosition);

						// Only 0 and 1 exist, so exactly one of these two checks matches.
						if (groupPosition == 0) {
							mObjExpandableCategoryListView.collapseGroup(1);
						}

						if (groupPosition == 1) {
							mObjExpandableCategoryListView.collapseGroup(0);
						}

					}

				}
			});
			
			// The same toggle on the row itself, so taps outside the title text also work; taps on
			// the title are taken by its own listener.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mObjExpandableCategoryListView.isGroupExpanded(groupPosition)) {
						mObjExpandableCategoryListView.collapseGroup(groupPosition);
					} else {
						mObjExpandableCategoryListView.expandGroup(groupPosition);

						if (groupPosition == 0) {
							mObjExpandableCategoryListView.collapseGroup(1);
						}

						if (groupPosition == 1) {
							mObjExpandableCategoryListView.collapseGroup(0);
						}
					}
				}
			});

			return view;
		}

		/**
		 * Ids equal positions, which do not change because the two groups are fixed.
		 */
		public boolean hasStableIds() {
			return true;
		}

		public void onGroupCollapsed(int groupPosition) {
			super.onGroupCollapsed(groupPosition);

		}

		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);

		}

		/**
		 * Children are reported selectable, so the outer list treats each nested-list row as
		 * enabled.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition){
			return true;
		}
	}
	
	/** 
	 * <h3>WishListBrandListAdapter</h3>
	 * 
	 * <p>
	 * This adapter class displays the wish list categories (main group 0) or the
	 * brands with their sub brands (other main groups).
	 * 
	 */	
	public static class WishListBrandListAdapter extends BaseExpandableListAdapter {
	
		private LayoutInflater mObjInflater;
		/**
		 * 0 shows the flat category list; any other value shows the brand copy at index 0.
		 */
		int mIntMainGroupPosition = 0;			
		Context mObjContext;
		/**
		 * One holder shared by all rows of this adapter. The click listeners repoint its tick
		 * fields at the tapped view before using them.
		 */
		ViewHolder mObjHolder;

		public WishListBrandListAdapter(Context context, int pIntMainGroupPosition) {
			mObjInflater = LayoutInflater.from(context);
			mObjContext = context;
			mIntMainGroupPosition = pIntMainGroupPosition;

		}

		static class ViewHolder {
			TextView mTxtBrand, mTxtSubBrand, mTxtWishListCategory;
			ImageView mImgTickImage, mTickBrand, mImgBrandImage,mImgWishListCategoryTick;
		}
		/**
		 * Children and groups are identified by position only.
		 */
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Only called for the brand section, because getChildrenCount returns 0 in the category
		 * section. Rows are reused through convertView, but the holder's views are looked up again
		 * on every call, so the tag only carries the holder.
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			mObjHolder = new ViewHolder();

			// A new holder is made each time, but on reuse it is replaced by the one stored in the
			// tag.
			if (convertView == null) {
				convertView = mObjInflater.inflate(R.layout.brandsublistitem,null);
				convertView.setTag(mObjHolder);
			} else {
				mObjHolder = (ViewHolder) convertView.getTag();
			}
			
			// groupPosition indexes the copied first-level brand in root 0, and childPosition
			// indexes one of its ticked sub-brands.
			mobjWishListBrandSecondLevelDataBusinessObject = 
					mObjWishListBrandDataList.get(0)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition)
					.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(childPosition);

			mObjHolder.mTxtSubBrand = (TextView) 
					convertView.findViewById(R.id.TXT_BRANDCHILDITEM);

			mObjHolder.mImgTickImage = (ImageView)
					convertView.findViewById(R.id.IMG_BRANDCHECKEDIMAGE);	

			// The row text is the sub-brand's name from the copy.
			mObjHolder.mTxtSubBrand.setText(mobjWishListBrandSecondLevelDataBusinessObject.getName());

			// '0' shows the empty tick and any other value shows the filled one. Freshly copied
			// sub-brands are all '1'.
			if (mobjWishListBrandSecondLevelDataBusinessObject.getSelected().equalsIgnoreCase("0")) {
				mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
			} else {
				mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
			}

			// A new listener per bind captures the positions, so a reused row acts on the item it
			// now shows.
			mObjHolder.mImgTickImage.setOnClickListener(new MyClickListener(groupPosition,childPosition));	

			return convertView;
		}

		/**
		 * Toggles one sub-brand between '1' and '0' and keeps the flags of its first-level brand
		 * and the root in step. getCategoryPath later turns these flags into select and deselect
		 * paths.
		 */
		private class MyClickListener implements OnClickListener {

			private int mIntGroupPosition;
			private int mIntChildPosition;

			MyClickListener(int groupposition, int childposition) {
				mIntGroupPosition = groupposition;
				mIntChildPosition = childposition;

			}

			@Override
			public void onClick(View v) {

				mobjWishListBrandSecondLevelDataBusinessObject = 
						mObjWishListBrandDataList.get(0)
						.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(mIntGroupPosition)
						.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(mIntChildPosition);

				// v is the tick image itself, and findViewById on a view returns that view when
				// the id matches, so the shared holder now points at the tapped image.
				mObjHolder.mImgTickImage = (ImageView)
				v.findViewById(R.id.IMG_BRANDCHECKEDIMAGE);

				mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);

				if (mobjWishListBrandSecondLevelDataBusinessObject.getSelected().equalsIgnoreCase("1")) {

					mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
					// A toggle copies the child's new value onto the root. Deselecting one child
					// marks its first-level brand "0" only when none of its siblings is still
					// "1", so getCategoryPath puts the parent path in "deselect" only then.
					mobjWishListBrandSecondLevelDataBusinessObject.setSelected("0");
					// Example: sub-brands x and y are both '1'. Unticking x keeps the parent at
					// '1' because y is still ticked; unticking y afterwards sets the parent to
					// '0'.
					String lStrParentSelected = "0";
					for (WishListBrandSecondLevelBusinessObject lObjSibling : mObjWishListBrandDataList.get(0)
							.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(mIntGroupPosition)
							.getmObjPrefrencesBrandSecondLevelDataBusinessObject()) {
						if (lObjSibling.getSelected().equalsIgnoreCase("1")) {
							lStrParentSelected = "1";
						}
					}
					mObjWishListBrandDataList.get(0)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(mIntGroupPosition).setSelected(lStrParentSelected);
					// The root flag becomes '0' on any untick and '1' on any tick, whatever the
					// other brands hold; getCategoryPath does not read it.
					mObjWishListBrandDataList.get(0).setSelected("0");
				} else {

					mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
					// Ticking a sub-brand always marks its first-level brand '1' again.
					mobjWishListBrandSecondLevelDataBusinessObject.setSelected("1");
					mObjWishListBrandDataList.get(0)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(mIntGroupPosition).setSelected("1");
					mObjWishListBrandDataList.get(0).setSelected("1");
				}

				// Keeps the Brands section open after the toggle; expanding an already open group
				// leaves it open.
				mObjExpandableCategoryListView.expandGroup(1);
			}

		}

		/**
		 * Category rows have no children, and brand rows have as many as their copied ticked
		 * sub-brands. Reading index 0 requires the brand copy to hold at least one root.
		 */
		public int getChildrenCount(int groupPosition) {
			int i;
			// This adapter's section is fixed at construction, so one instance never mixes
			// categories and brands.
			if(mIntMainGroupPosition ==0){
				i = 0;
			}
			else{
				i = mObjWishListBrandDataList.get(0)
						.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition)
						.getmObjPrefrencesBrandSecondLevelDataBusinessObject().size();
			}
			return  i;

		}

		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		public int getGroupCount() {
			int i;
			// Category section: one group per flat entry, including entries unticked but not yet
			// saved.
			if(mIntMainGroupPosition ==0){
				i = mObjWishListCategoryBusinessObjects.size();
			}
			else{
				i = mObjWishListBrandDataList.get(0)
						.getmObjPrefrencesBrandFirstlevelDataBusinessObject().size();
			}
			return  i;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			// Category rows reuse convertView with the holder kept in its tag, and their views are
			// looked up again on each bind.
			if(mIntMainGroupPosition ==0){

				mObjHolder = new ViewHolder();

				if (convertView == null) {
					convertView = mObjInflater.inflate(R.layout.wishlistcategorysublistitem,
							null);	
					convertView.setTag(mObjHolder);
				} else {
					mObjHolder = (ViewHolder) convertView.getTag();
					
				}

				mObjHolder.mTxtWishListCategory = (TextView) 
				convertView.findViewById(R.id.TXT_WISHLISTCATEGORY);

				mObjHolder.mImgWishListCategoryTick = (ImageView)
				convertView.findViewById(R.id.IMG_WISHLIST_CATEGORY_TICK_ICON);

				// The label is the path string built in onResume, such as 'A > B' or 'A>B>C'.
				mObjHolder.mTxtWishListCategory.setText(mObjWishListCategoryBusinessObjects.get(groupPosition).
						getSelectedcategory());

				// A "0" entry shows the unselected tick, which can be tapped to select it again.
				if (mObjWishListCategoryBusinessObjects.get(groupPosition).getSelected().equalsIgnoreCase("0")) {
					mObjHolder.mImgWishListCategoryTick.setImageResource(R.drawable.offselect_img);

				} else {
					mObjHolder.mImgWishListCategoryTick.setImageResource(R.drawable.selected_img);
				}
				
				// Each bind attaches a listener bound to this row's index.
				mObjHolder.mImgWishListCategoryTick.setOnClickListener(new MyWishListCateogoryClickListener(groupPosition));

			}
			else{
				 
				// Brand rows always inflate a new view and ignore convertView.
				convertView = mObjInflater.inflate(R.layout.brandlistitem,
						null);

				// The static field is rebound to the brand of this row, so after scrolling it
				// holds the brand bound last.
				mobjWishListBrandBrandFirstlevelDataBusinessObject = 
						mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition);

				mObjHolder = new ViewHolder();

				mObjHolder.mTxtBrand = (TextView) 
				convertView.findViewById(R.id.TXT_ITEMTITLE_BRABDLISTITEM);

				mObjHolder.mImgBrandImage = (ImageView) 
				convertView.findViewById(R.id.IMG_THUMBNAIL_BRANDLISTITEM);

				mObjHolder.mTickBrand = (ImageView) 
				convertView.findViewById(R.id.IMG_BRAND_MAINTICK);


				// A ticked brand shows the filled tick; otherwise the tick is INVISIBLE and still
				// takes up its space in the layout.
				if (mobjWishListBrandBrandFirstlevelDataBusinessObject.getSelected().equalsIgnoreCase("1")) {
					mObjHolder.mTickBrand.setImageResource(R.drawable.selected_img);
					mObjHolder.mTickBrand.setVisibility(View.VISIBLE);
				} else {
					mObjHolder.mTickBrand.setVisibility(View.INVISIBLE);
				}

				// Utils.setImage receives the brand's product_image value and the thumbnail view.
				Utils.setImage(mobjWishListBrandBrandFirstlevelDataBusinessObject.getProduct_image(),
						mObjHolder.mImgBrandImage, mObjContext);

				mObjHolder.mTxtBrand.setText(mobjWishListBrandBrandFirstlevelDataBusinessObject.getName());

				// Tapping a brand row toggles its sub-brand list on mObjSecondExpandableListView,
				// the nested list built most recently by the outer adapter. It then calls
				// setSelection with the group index.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						System.out.println(" Group position :" + groupPosition);

						if (mObjSecondExpandableListView.isGroupExpanded(groupPosition)) {
							mObjSecondExpandableListView.collapseGroup(groupPosition);
							mObjSecondExpandableListView.setSelection(groupPosition);
						} else {
							mObjSecondExpandableListView.expandGroup(groupPosition);
							mObjSecondExpandableListView.setSelection(groupPosition);
						}
					}
				});
			}

			return convertView;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}
		
		/**
		 * Toggles one flat category entry between '1' and '0'. The change stays local until Save,
		 * when '0' entries go to deselect and are then removed from the list.
		 */
		private class MyWishListCateogoryClickListener implements OnClickListener {

			private int mIntGroupPosition;

			MyWishListCateogoryClickListener(int groupposition) {
				mIntGroupPosition = groupposition;

			}

			@Override
			public void onClick(View v) {

				// As in MyClickListener, v is the tick image, so this line points the shared
				// holder at it.
				mObjHolder.mImgWishListCategoryTick = (ImageView)
				v.findViewById(R.id.IMG_WISHLIST_CATEGORY_TICK_ICON);

				// Any flag other than '0' counts as ticked, so the tap sets it to '0'.
				if (mObjWishListCategoryBusinessObjects.get(mIntGroupPosition).getSelected().equalsIgnoreCase("0")) {

					mObjHolder.mImgWishListCategoryTick.setImageResource(R.drawable.selected_img);
					mObjWishListCategoryBusinessObjects.get(mIntGroupPosition).setSelected("1");

				} else {

					mObjHolder.mImgWishListCategoryTick.setImageResource(R.drawable.offselect_img);
					mObjWishListCategoryBusinessObjects.get(mIntGroupPosition).setSelected("0");
				}
			}
		}
	}
}
