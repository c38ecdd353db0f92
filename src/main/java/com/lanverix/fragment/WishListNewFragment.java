/*
 * Shows the user's wish list as two panels that open and close: ticked categories in a flat list
 * and ticked brands in an expandable list, with the changes sent back to the server. On resume,
 * getCategoryData and getBrandData rebuild the static wish-list entries from the category and
 * brand trees kept in the list holders, and both panels start empty until their button is tapped.
 * Taps in the two adapters flip the "selected" strings ("1" or "0") on those shared entries. The
 * save button runs SavePrefrences, which turns the flags into select and deselect cat_path arrays;
 * on success GetPrefrencesData fetches the trees again and bindResponseData parses them back into
 * the lists. Both tasks share one dialog field, and one helper gives each list a fixed height that
 * fits its rows.
 */
package com.lanverix.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the class which holds the view of WishList functionality of the app.
 * Here the WishList details are shown and the user can add or remove the
 * WishList details. These values are updated in the server. There are two make
 * of categories on which the products can be classified. Category and Brand
 * 
 * 
 */

@TargetApi(11)
public class WishListNewFragment extends Fragment
{
	/** URL of the Web service */
	String mStrMainUrl;
	/**
	 * mObjResponse holds the parsed reply of GetPrefrencesData and mObjJSONResponse that of
	 * SavePrefrences; each is written on the background thread and read in the matching
	 * onPostExecute.
	 */
	JSONObject mObjResponse, mObjJSONResponse;
	/** Instances of business objects for categories and Brands */
	public static ArrayList<PreferencesCategoryDataBusinessObject> mListCategoryDataBusinessObject = new ArrayList<PreferencesCategoryDataBusinessObject>();
	/**
	 * These three hold the first, second and third level category nodes last visited by the
	 * innermost loop of getCategoryData; being static, they are shared by every instance of this
	 * fragment.
	 */
	public static PrefrencesThirdLevelCategoryDataBusinessObject mObjPrefrencesThirdLevelCategoryDataBusinessObject;
	public static PrefrencesSecondLevelCategoryDataBusinessObject mObjPrefrencescCategorySecondLevelData;
	public static PrefrencesFirstLevelCategoryDataBusinessObject mObjPrefrencesCategoryFirstLevelData;
	/**
	 * Wish-list category entries built by getCategoryData, one per ticked leaf category; the
	 * category adapter toggles their selected flag in place, and SavePrefrences reads that flag to
	 * split select from deselect.
	 */
	public static ArrayList<WishListCategoryBusinessObject> mObjWishListCategoryBusinessObjects =
		new ArrayList<WishListCategoryBusinessObject>();
	/**
	 * Display labels gathered in the same order as the wish-list category entries, for example
	 * "Men > Shoes".
	 */
	public static ArrayList<String> mObjCategoryData = new ArrayList<String>();
	/**
	 * Brand tree taken from BrandDataListHolder or refilled by bindResponseData; getBrandData
	 * copies it into the wish-list brand list below.
	 */
	public static ArrayList<PreferencesBrandDataBusinessObject> mObjbrandDataList =
		new ArrayList<PreferencesBrandDataBusinessObject>();
	/**
	 * Wish-list copy of the brand tree that keeps only ticked second-level brands; the brand
	 * adapter, the brand button and getBrandPath all read index 0 of it, so getBrandData must have
	 * filled it before any of them runs.
	 */
	private static ArrayList<WishListPrefrencesBrandDataBusinessObject> mObjWishListBrandDataList =
		new ArrayList<WishListPrefrencesBrandDataBusinessObject>();
	/**
	 * cat_path values that getBrandPath sorts into selected and deselected; because getBrandPath
	 * only appends, SavePrefrences clears both lists before each fill.
	 */
	public static ArrayList<String> mObjSelectedBrandData = new ArrayList<String>();
	public static ArrayList<String> mObjDeselectedBrandData = new ArrayList<String>();
	/** This is the instance of list adapter */
	private static BrandListAdapter mObjBrandListAdapter;
	/**
	 * Both adapters are replaced rather than refilled whenever a panel opens or closes; an adapter
	 * over an empty list is how a panel is hidden.
	 */
	private static CategoryListAdapter mObjCategoryListAdapter;
	/** These are the instances of the buttons */
	private Button mBtnCategory, mBtnBrand, mBtnSave;
	/**
	 * Shared by both tasks, and each onPreExecute replaces it, so only the dialog of the most
	 * recently started task can still be reached for dismissal.
	 */
	private Dialog mObjDialog;
	/** These are the instatnces of list view and expandable list view */
	private ListView listCategory;
	private ExpandableListView expandListBrand;
	/** This is the instatnce of the scroll view */
	private ScrollView mScrollView;
	/**
	 * Passed as the tag to Utils.emailVerificationMessage.
	 */
	private String TAG = "WishListNewFragment";

	/**
	 * This method will Intialise the View for the category preference and the
	 * brand preference fragment.
	 * 
	 * @param inflater
	 *            : instance of the layout inflater.
	 * @param container
	 *            : instance of the view group.
	 * @param savedInstanceState
	 *            : instance of the bundle.
	 * @return View : this contains the view of the category fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		/** Inflate the fragment view */
		View lObjFragmentView = inflater.inflate(R.layout.new_wishlist, container, false);
		/** Initialize the controls */
		mBtnCategory = (Button) lObjFragmentView.findViewById(R.id.BTN_CATEGORIES);
		mBtnBrand = (Button) lObjFragmentView.findViewById(R.id.BTN_BRANDS);
		mBtnSave = (Button) lObjFragmentView.findViewById(R.id.BTN_WISHLIST_SAVE);
		listCategory = (ListView) lObjFragmentView.findViewById(R.id.LIST_CATEGORIES);
		expandListBrand = (ExpandableListView) lObjFragmentView.findViewById(R.id.EXPANDLIST_BRANDS);
		mScrollView = (ScrollView) lObjFragmentView.findViewById(R.id.scrollView1);
		// Sets the process-wide default handler for uncaught exceptions, bound to the current
		// activity; each new view replaces the handler that the previous one installed.
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(getActivity()));
		/** Listener for the save button */
		mBtnSave.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// With no connection the tap does nothing, and no message is shown.
				if (ConnectionDetector.isConnected(getActivity()))
				{
					// A flag of "0" triggers a refresh through GetBuildInformation and then a
					// second check. That check reads the flag right after getBuildInformation
					// returns, so the save runs only if the flag changed before that return.
					if (LoginStatusHolder.getInstance().getEmailValidated().equals("0"))
					{
						GetBuildInformation lgetBuildInformation = new GetBuildInformation(getActivity());
						lgetBuildInformation.getBuildInformation();
						if (LoginStatusHolder.getInstance().getEmailValidated().equals("0"))
						{
							Utils.emailVerificationMessage(getActivity(), TAG);
						}
						else
						{
							SavePrefrences lObjPrefrences = new SavePrefrences();
							lObjPrefrences.execute();
						}
					}
					else
					{
						SavePrefrences lObjPrefrences = new SavePrefrences();
						lObjPrefrences.execute();
					}
				}
				
			}
		});
		/** Listener for the catgory button */
		mBtnCategory.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The categories button toggles its panel. With ticked categories present, an
				// adapter count of zero means the panel is hidden, so the panel is filled and the
				// brand panel is emptied; otherwise the category panel is emptied.
				if (mObjWishListCategoryBusinessObjects.size() > 0)
				{
					// Opening categories also closes brands, and opening brands closes categories,
					// so at most one panel shows rows at a time.
					if (mObjCategoryListAdapter.getCount() <= 0)
					{
						ArrayList<WishListPrefrencesBrandDataBusinessObject> listBrandDataList =
							new ArrayList<WishListPrefrencesBrandDataBusinessObject>();
						mObjBrandListAdapter = new BrandListAdapter(getActivity(), listBrandDataList);
						expandListBrand.setAdapter(mObjBrandListAdapter);
						setListViewHeightBasedOnChildren(expandListBrand);
						mObjCategoryListAdapter = new CategoryListAdapter(getActivity(), mObjWishListCategoryBusinessObjects);
						listCategory.setAdapter(mObjCategoryListAdapter);
						setListViewHeightBasedOnChildren(listCategory);
					}
					else
					{
						// Hiding swaps in an adapter over a fresh empty list; the wish-list
						// entries and their ticks stay in the static list.
						ArrayList<WishListCategoryBusinessObject> listWishListCategoryBusinessObject =
							new ArrayList<WishListCategoryBusinessObject>();
						mObjCategoryListAdapter = new CategoryListAdapter(getActivity(), listWishListCategoryBusinessObject);
						listCategory.setAdapter(mObjCategoryListAdapter);
						setListViewHeightBasedOnChildren(listCategory);
					}
					// Making the button focusable in touch mode lets requestFocus succeed on a
					// touch device.
					mBtnCategory.setFocusable(true);
					mBtnCategory.setFocusableInTouchMode(true);
					mBtnCategory.requestFocus();
				}
				else
				{
					Toast.makeText(getActivity(), "Update wishlist under 'Categories' menu", Toast.LENGTH_LONG).show();
				}

			}
		});
		/** Listener for the brand button */
		mBtnBrand.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Reads the first brand root, so the wish-list brand list needs at least one
				// entry. The test counts the first-level brands that getBrandData kept, which are
				// those ticked or having a ticked sub-brand.
				if (mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size() > 0)
				{
					// A group count of zero means the brand panel is hidden, so it is shown with
					// the shared wish-list list and the category panel is emptied.
					if (mObjBrandListAdapter.getGroupCount() <= 0)
					{
						ArrayList<WishListCategoryBusinessObject> listWishListCategoryBusinessObject =
							new ArrayList<WishListCategoryBusinessObject>();
						mObjCategoryListAdapter = new CategoryListAdapter(getActivity(), listWishListCategoryBusinessObject);
						listCategory.setAdapter(mObjCategoryListAdapter);
						setListViewHeightBasedOnChildren(listCategory);
						// The adapter gets the static list itself, so ticks made in the panel
						// change the same entries that getBrandPath reads at save time.
						mObjBrandListAdapter = new BrandListAdapter(getActivity(), mObjWishListBrandDataList);
						expandListBrand.setAdapter(mObjBrandListAdapter);
						setListViewHeightBasedOnChildren(expandListBrand);
						// These three calls move the scroll view back to its top after the panel
						// heights change; scrollTo(0, 0) sets the offset directly.
						mScrollView.fullScroll(ScrollView.FOCUS_UP);
						mScrollView.pageScroll(View.FOCUS_UP);
						mScrollView.scrollTo(0, 0);
					}
					else
					{
						// Hiding swaps in an empty adapter; the ticks stay in
						// mObjWishListBrandDataList for the next show and for saving.
						ArrayList<WishListPrefrencesBrandDataBusinessObject> listBrandDataList =
							new ArrayList<WishListPrefrencesBrandDataBusinessObject>();
						mObjBrandListAdapter = new BrandListAdapter(getActivity(), listBrandDataList);
						expandListBrand.setAdapter(mObjBrandListAdapter);
						setListViewHeightBasedOnChildren(expandListBrand);
					}
					mBtnCategory.setFocusable(true);
					mBtnCategory.setFocusableInTouchMode(true);
					mBtnCategory.requestFocus();
				}
				else
				{
					Toast.makeText(getActivity(), "Update wishlist under 'Brands' menu", Toast.LENGTH_LONG).show();
				}
			}
		});
		return lObjFragmentView;
	}

	/**
	 * This is the overriden method in the life cycle of the fragment.
	 */
	@Override
	public void onResume()
	{
		// getCategoryData must run first, because besides the categories it reloads
		// mObjbrandDataList from BrandDataListHolder, and getBrandData then copies that list.
		getCategoryData();
		getBrandData();
		// Both panels restart hidden with adapters over fresh empty lists, and the height helper
		// then sizes each list to zero rows.
		ArrayList<WishListCategoryBusinessObject> listWishListCategoryBusinessObject =
			new ArrayList<WishListCategoryBusinessObject>();
		mObjCategoryListAdapter = new CategoryListAdapter(getActivity(), listWishListCategoryBusinessObject);
		listCategory.setAdapter(mObjCategoryListAdapter);
		setListViewHeightBasedOnChildren(listCategory);
		ArrayList<WishListPrefrencesBrandDataBusinessObject> listBrandDataList =
			new ArrayList<WishListPrefrencesBrandDataBusinessObject>();
		mObjBrandListAdapter = new BrandListAdapter(getActivity(), listBrandDataList);
		expandListBrand.setAdapter(mObjBrandListAdapter);
		setListViewHeightBasedOnChildren(expandListBrand);
		super.onResume();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// A request still running when the screen goes (a rotation) leaves no dialog behind.
		if (mObjDialog != null)
		{
			mObjDialog.dismiss();
		}
	}

	/**
	 * when the view is changed,this method is maninly intended to change the
	 * height of views.
	 * 
	 * @param myListView
	 *            : contain the listview.
	 */
	public static void setListViewHeightBasedOnChildren(ListView myListView)
	{
		// Gives the list a fixed height equal to all its rows plus the dividers between them, so
		// it can show every row without scrolling within itself. For an ExpandableListView,
		// getAdapter returns the flattened list adapter, which counts the groups plus the children
		// of expanded groups.
		ListAdapter myListAdapter = myListView.getAdapter();
		ViewGroup.LayoutParams params;
		if (myListAdapter != null)
		{
			int totalHeight = 0;
			Log.w("myListAdapter", ("" + myListAdapter));
			// Each row is built fresh with no recycled view and is measured on its own.
			for (int size = 0; size < myListAdapter.getCount(); size++)
			{
				View listItem = myListAdapter.getView(size, null, myListView);
				if (listItem != null)
				{
					// Wrap-content params are set before measuring so that the row is measured to
					// its content.
					listItem.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
					// measure(0, 0) passes UNSPECIFIED specs for both sides, so the row reports
					// its natural height with no limit from a parent.
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			}
			params = myListView.getLayoutParams();
			if (params != null)
			{
				// Dividers sit only between rows: three rows of 40 pixels with a 2-pixel divider
				// give 120 + 2 * 2 = 124 pixels.
				params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
				myListView.setLayoutParams(params);
			}
		}
	}

	/**
	 * This method is to get the brand details for the wishlist browsing.
	 */
	private void getBrandData()
	{
		// Rebuilds the wish-list brand tree from mObjbrandDataList. Each root and each first-level
		// brand is copied, and a first-level copy is attached to its root only when it, or one of
		// its sub-brands, is ticked; clearing first stops repeated calls from stacking copies.
		mObjWishListBrandDataList.clear();
		for (int i = 0; i < mObjbrandDataList.size(); i++)
		{
			WishListPrefrencesBrandDataBusinessObject lObjWishListPrefrencesBrandDataBusinessObject =
				new WishListPrefrencesBrandDataBusinessObject();
			lObjWishListPrefrencesBrandDataBusinessObject.setCath_path(mObjbrandDataList.get(i).getCath_path());
			lObjWishListPrefrencesBrandDataBusinessObject.setLast_mod_time(mObjbrandDataList.get(i).getLast_mod_time());
			lObjWishListPrefrencesBrandDataBusinessObject.setOid(mObjbrandDataList.get(i).getOid());
			lObjWishListPrefrencesBrandDataBusinessObject.setName(mObjbrandDataList.get(i).getName());
			lObjWishListPrefrencesBrandDataBusinessObject.setProduct_image(mObjbrandDataList.get(i).getProduct_image());
			lObjWishListPrefrencesBrandDataBusinessObject.setRoot(mObjbrandDataList.get(i).getRoot());
			lObjWishListPrefrencesBrandDataBusinessObject.setSelected(mObjbrandDataList.get(i).getSelected());
			// Second-level brands whose flag is not "1" are left out of the copy, so the panel
			// lists only ticked sub-brands.
			for (int j = 0; j < mObjbrandDataList.get(i).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size(); j++)
			{
				WishListBrandFirstLevelDataBusinessObject lObjWishListBrandFirstLevelDataBusinessObject =
					new WishListBrandFirstLevelDataBusinessObject();
				lObjWishListBrandFirstLevelDataBusinessObject.setCath_path(mObjbrandDataList.get(i)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getCath_path());
				lObjWishListBrandFirstLevelDataBusinessObject.setLast_mod_time(mObjbrandDataList.get(i)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getLast_mod_time());
				lObjWishListBrandFirstLevelDataBusinessObject.setOid(mObjbrandDataList.get(i)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getOid());
				lObjWishListBrandFirstLevelDataBusinessObject.setName(mObjbrandDataList.get(i)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getName());
				lObjWishListBrandFirstLevelDataBusinessObject.setProduct_image(mObjbrandDataList.get(i)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getProduct_image());
				lObjWishListBrandFirstLevelDataBusinessObject.setSelected(mObjbrandDataList.get(i)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getSelected());
				for (int k = 0; k < mObjbrandDataList.get(i).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j)
					.getmObjPrefrencesBrandSecondLevelDataBusinessObject().size(); k++)
				{
					if (mObjbrandDataList.get(i).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j)
						.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getSelected()
						.equalsIgnoreCase("1"))
					{
						WishListBrandSecondLevelBusinessObject lObjWishListBrandSecondLevelBusinessObject =
							new WishListBrandSecondLevelBusinessObject();
						lObjWishListBrandSecondLevelBusinessObject.setCath_path(mObjbrandDataList.get(i)
							.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j)
							.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getCath_path());
						lObjWishListBrandSecondLevelBusinessObject.setLast_mod_time(mObjbrandDataList.get(i)
							.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j)
							.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getLast_mod_time());
						lObjWishListBrandSecondLevelBusinessObject.setOid(mObjbrandDataList.get(i)
							.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j)
							.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getOid());
						lObjWishListBrandSecondLevelBusinessObject.setName(mObjbrandDataList.get(i)
							.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j)
							.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getName());
						lObjWishListBrandSecondLevelBusinessObject.setProduct_image(mObjbrandDataList.get(i)
							.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j)
							.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getProduct_image());
						lObjWishListBrandSecondLevelBusinessObject.setSelected(mObjbrandDataList.get(i)
							.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j)
							.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getSelected());
						lObjWishListBrandFirstLevelDataBusinessObject
							.setmObjPrefrencesBrandSecondLevelDataBusinessObject(lObjWishListBrandSecondLevelBusinessObject);
					}
				}
				// A first-level brand with sub-brands is judged by them. Only ticked sub-brands
				// were copied, so the brand is kept and marked "1" as soon as one is found, even
				// when its own flag was "0". Example: sub-brands ["0","1"] leave one copied child,
				// and the brand is kept with "1".
				if (mObjbrandDataList.get(i).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j)
					.getmObjPrefrencesBrandSecondLevelDataBusinessObject().size() > 0)
				{
					for (int n = 0; n < lObjWishListBrandFirstLevelDataBusinessObject.getmObjPrefrencesBrandSecondLevelDataBusinessObject()
						.size(); n++)
					{

						if (lObjWishListBrandFirstLevelDataBusinessObject.getmObjPrefrencesBrandSecondLevelDataBusinessObject()
							.get(n).getSelected().equalsIgnoreCase("1"))
						{
							lObjWishListBrandFirstLevelDataBusinessObject.setSelected("1");
							lObjWishListPrefrencesBrandDataBusinessObject
								.setmObjPrefrencesBrandFirstlevelDataBusinessObject(lObjWishListBrandFirstLevelDataBusinessObject);
							break;
						}
					}
				}
				else
				{
					// A first-level brand without sub-brands is kept only when its own flag is
					// "1".
					if (mObjbrandDataList.get(i).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getSelected()
						.equalsIgnoreCase("1"))
					{
						lObjWishListPrefrencesBrandDataBusinessObject
							.setmObjPrefrencesBrandFirstlevelDataBusinessObject(lObjWishListBrandFirstLevelDataBusinessObject);
					}
				}

			}
			// Every root is added, even one to which no first-level brand was attached.
			mObjWishListBrandDataList.add(lObjWishListPrefrencesBrandDataBusinessObject);
		}
		// Sorting runs after the copy, so the copy made by this call keeps the source order as it
		// was, and the sorted order appears on the next rebuild. Only root 0 is sorted, and it
		// must exist.
		Collections.sort(mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject(),
			new FirstLevelBrandComparator());
		int size = mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size();
		for (int i = 0; i < size; i++)
		{
			Collections.sort(mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i)
				.getmObjPrefrencesBrandSecondLevelDataBusinessObject(), new SecondtLevelBrandComparator());
		}
	}

	/**
	 * This method will get the Categories available in the application for the
	 * user to select as wishlist.
	 */
	private void getCategoryData()
	{
		// Rebuilds the category wish list from the first category root; every ticked leaf becomes
		// one entry whose label joins the names along its path. Both lists are cleared first, so
		// repeated calls do not stack entries.
		mObjCategoryData.clear();
		mObjWishListCategoryBusinessObjects.clear();
		// Both fields are pointed at the holders' lists here, so getBrandData, called after this,
		// works from the brand tree held by BrandDataListHolder.
		mListCategoryDataBusinessObject = CategoryDataListHolder.getListHolder().getList();
		mObjbrandDataList = BrandDataListHolder.getListHolder().getList();
		// Only null is guarded; a non-null list is read at index 0 and must therefore hold at
		// least one root.
		if (mListCategoryDataBusinessObject != null)
		{
			if ((mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().size() > 0))
			{
				for (int i = 0; i < mListCategoryDataBusinessObject.get(0)
					.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().size(); i++)
				{
					// A first-level category that has sub-categories never becomes an entry
					// itself; only its leaves can.
					if (mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
						.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().size() > 0)
					{

					}
					else
					{
						// A ticked leaf first-level category becomes an entry labelled with its
						// own name, for example "Books".
						if (mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
							.get(i).getSelected().equalsIgnoreCase("1"))
						{
							WishListCategoryBusinessObject lObjWishListCategoryBusinessObject =
								new WishListCategoryBusinessObject();
							String lStrdata =
								mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(i).getName();
							mObjCategoryData.add(lStrdata);
							lObjWishListCategoryBusinessObject.setCatpath(mListCategoryDataBusinessObject.get(0)
								.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getCath_path());
							lObjWishListCategoryBusinessObject.setSelected("1");
							lObjWishListCategoryBusinessObject.setSelectedcategory(lStrdata);
							mObjWishListCategoryBusinessObjects.add(lObjWishListCategoryBusinessObject);
						}
					}
					for (int j = 0; j < mListCategoryDataBusinessObject.get(0)
						.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
						.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().size(); j++)
					{
						if (mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
							.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j)
							.getmObjPrefrencesThirdLevelCategoryDataBusinessObject().size() > 0)
						{

						}
						else
						{
							if (mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
								.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getSelected()
								.equalsIgnoreCase("1"))
							{
								WishListCategoryBusinessObject lObjWishListCategoryBusinessObject =
									new WishListCategoryBusinessObject();
								// Second-level labels are joined with " > " (spaces included), for
								// example "Men > Shoes", while third-level labels below use ">"
								// without spaces, for example "Men>Shoes>Boots".
								String lStrdata =
									mListCategoryDataBusinessObject.get(0)
										.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i).getName()
										+ " > "
										+ mListCategoryDataBusinessObject.get(0)
											.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
											.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getName();
								mObjCategoryData.add(lStrdata);
								lObjWishListCategoryBusinessObject.setCatpath(mListCategoryDataBusinessObject.get(0)
									.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
									.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j).getCath_path());
								lObjWishListCategoryBusinessObject.setSelected("1");
								lObjWishListCategoryBusinessObject.setSelectedcategory(lStrdata);
								mObjWishListCategoryBusinessObjects.add(lObjWishListCategoryBusinessObject);
							}
						}
						for (int k = 0; k < mListCategoryDataBusinessObject.get(0)
							.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().get(i)
							.getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j)
							.getmObjPrefrencesThirdLevelCategoryDataBusinessObject().size(); k++)
						{
							// The three static fields follow the path of the current third-level
							// category and keep the last one visited after the loop ends.
							mObjPrefrencesThirdLevelCategoryDataBusinessObject =
								mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j)
									.getmObjPrefrencesThirdLevelCategoryDataBusinessObject().get(k);
							mObjPrefrencescCategorySecondLevelData =
								mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject().get(j);
							mObjPrefrencesCategoryFirstLevelData =
								mListCategoryDataBusinessObject.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(i);
							if (mObjPrefrencesThirdLevelCategoryDataBusinessObject.getSelected().equalsIgnoreCase("1"))
							{
								WishListCategoryBusinessObject lObjWishListCategoryBusinessObject =
									new WishListCategoryBusinessObject();
								String lStrdata =
									mObjPrefrencesCategoryFirstLevelData.getName() + ">"
										+ mObjPrefrencescCategorySecondLevelData.getName() + ">"
										+ mObjPrefrencesThirdLevelCategoryDataBusinessObject.getName();
								mObjCategoryData.add(lStrdata);
								// The entry's cat_path is the leaf's own path, which
								// SavePrefrences sends; every entry starts as "1", and only taps
								// in the category panel turn it to "0".
								lObjWishListCategoryBusinessObject
									.setCatpath(mObjPrefrencesThirdLevelCategoryDataBusinessObject.getCath_path());
								lObjWishListCategoryBusinessObject.setSelected("1");
								lObjWishListCategoryBusinessObject.setSelectedcategory(lStrdata);
								mObjWishListCategoryBusinessObjects.add(lObjWishListCategoryBusinessObject);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * For getting the path of the Brands.
	 */
	public void getBrandPath()
	{
		// Sorts each first-level and second-level brand of wish-list root 0 into the selected or
		// deselected path list; it only appends, so callers clear both lists first.
		for (int i = 0; i < mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size(); i++)
		{
			// A first-level brand counts as deselected only when its flag is "0"; any other value,
			// not only "1", makes it selected.
			if (mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getSelected()
				.equalsIgnoreCase("0"))
				mObjDeselectedBrandData.add(mObjWishListBrandDataList.get(0)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getCath_path());
			else
				mObjSelectedBrandData.add(mObjWishListBrandDataList.get(0)
					.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getCath_path());
			for (int j = 0; j < mObjWishListBrandDataList.get(0)
				.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i)
				.getmObjPrefrencesBrandSecondLevelDataBusinessObject().size(); j++)
			{
				WishListBrandSecondLevelBusinessObject lObjWishListBrandSecondLevelDataBusinessObject =
					mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i)
						.getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(j);
				// Second-level brands use the reverse test: only "1" is selected, and any other
				// value is deselected.
				if (lObjWishListBrandSecondLevelDataBusinessObject.getSelected().equalsIgnoreCase("1"))
				{
					mObjSelectedBrandData.add(lObjWishListBrandSecondLevelDataBusinessObject.getCath_path());
				}
				else
				{
					mObjDeselectedBrandData.add(lObjWishListBrandSecondLevelDataBusinessObject.getCath_path());
				}
			}
		}
	}

	/**
	 * This will bind the data with the business object.
	 */
	private void bindResponseData()
	{
		// Parses the "preferences" array of mObjResponse back into the two trees. An item whose
		// root is "Categories" (in any case) becomes a category tree three levels deep; any other
		// item becomes a brand tree two levels deep. Every node reads name, oid, selected,
		// last_mod_time, product_image and cat_path, and its children come from sub_menu.
		try
		{
			JSONObject lObjJsonObject;
			JSONObject lObjCategoryJsonObject;
			JSONObject lObjSubCategoryJsonObject;
			JSONObject lObjSuperSubCategoryJsonObject;
			// A null list is fetched from the holder. Otherwise the list that getCategoryData took
			// from the holder is cleared and refilled in place, so the field keeps pointing at the
			// same list object.
			if (mListCategoryDataBusinessObject == null)
			{
				mListCategoryDataBusinessObject = CategoryDataListHolder.getListHolder().getList();
			}
			else
			{
				mListCategoryDataBusinessObject.clear();
			}
			JSONArray lObjJsonArray = mObjResponse.getJSONArray("preferences");
			for (int i = 0, len = lObjJsonArray.length(); i < len; i++)
			{
				lObjJsonObject = lObjJsonArray.getJSONObject(i);
				// sub_menu is read before the root test, so every item needs it whichever branch
				// it takes; a missing key throws and ends the parsing.
				JSONArray lObjItemJsonArray = lObjJsonObject.getJSONArray("sub_menu");
				if (lObjJsonObject.getString("root").equalsIgnoreCase("Categories"))
				{
					PreferencesCategoryDataBusinessObject lObjPreferencesCategoryDataBusinessObject =
						new PreferencesCategoryDataBusinessObject();
					lObjPreferencesCategoryDataBusinessObject.setName(lObjJsonObject.getString("name"));
					lObjPreferencesCategoryDataBusinessObject.setOid(lObjJsonObject.getString("oid"));
					lObjPreferencesCategoryDataBusinessObject.setSelected(lObjJsonObject.getString("selected"));
					lObjPreferencesCategoryDataBusinessObject.setLast_mod_time(lObjJsonObject
						.getString("last_mod_time"));
					lObjPreferencesCategoryDataBusinessObject
						.setProduct_image(lObjJsonObject.getString("product_image"));
					lObjPreferencesCategoryDataBusinessObject.setCath_path(lObjJsonObject
						.getString("cat_path"));
					for (int j = 0, leng = lObjItemJsonArray.length(); j < leng; j++)
					{
						PrefrencesFirstLevelCategoryDataBusinessObject lObjFirstLevelCategoryDataBusinessObject =
							new PrefrencesFirstLevelCategoryDataBusinessObject();
						lObjCategoryJsonObject = lObjItemJsonArray.getJSONObject(j);
						lObjFirstLevelCategoryDataBusinessObject.setName(lObjCategoryJsonObject.getString("name"));
						lObjFirstLevelCategoryDataBusinessObject.setOid(lObjCategoryJsonObject.getString("oid"));
						lObjFirstLevelCategoryDataBusinessObject.setSelected(lObjCategoryJsonObject
							.getString("selected"));
						lObjFirstLevelCategoryDataBusinessObject.setLast_mod_time(lObjCategoryJsonObject
							.getString("last_mod_time"));
						lObjFirstLevelCategoryDataBusinessObject.setProduct_image(lObjCategoryJsonObject
							.getString("product_image"));
						lObjFirstLevelCategoryDataBusinessObject.setCath_path(lObjCategoryJsonObject
							.getString("cat_path"));
						JSONArray lObjSubCategoryJsonArray = lObjCategoryJsonObject.getJSONArray("sub_menu");
						for (int k = 0, length = lObjSubCategoryJsonArray.length(); k < length; k++)
						{
							lObjSubCategoryJsonObject = lObjSubCategoryJsonArray.getJSONObject(k);
							PrefrencesSecondLevelCategoryDataBusinessObject lObjPrefrencesSecondLevelCategoryDataBusinessObject =
								new PrefrencesSecondLevelCategoryDataBusinessObject();
							lObjPrefrencesSecondLevelCategoryDataBusinessObject
								.setName(lObjSubCategoryJsonObject.getString("name"));
							lObjPrefrencesSecondLevelCategoryDataBusinessObject.setOid(lObjSubCategoryJsonObject
								.getString("oid"));
							lObjPrefrencesSecondLevelCategoryDataBusinessObject.setSelected(lObjSubCategoryJsonObject
								.getString("selected"));
							lObjPrefrencesSecondLevelCategoryDataBusinessObject
								.setLast_mod_time(lObjSubCategoryJsonObject.getString("last_mod_time"));
							lObjPrefrencesSecondLevelCategoryDataBusinessObject
								.setProduct_image(lObjSubCategoryJsonObject.getString("product_image"));
							lObjPrefrencesSecondLevelCategoryDataBusinessObject
								.setCath_path(lObjSubCategoryJsonObject.getString("cat_path"));
							JSONArray lObjSuperSubCategoryJsonArray = lObjSubCategoryJsonObject
								.getJSONArray("sub_menu");
							for (int l = 0, LENGTH = lObjSuperSubCategoryJsonArray.length(); l < LENGTH; l++)
							{
								PrefrencesThirdLevelCategoryDataBusinessObject lObPrefrencesThirdLevelCategoryDataBusinessObject =
									new PrefrencesThirdLevelCategoryDataBusinessObject();
								lObjSuperSubCategoryJsonObject = lObjSuperSubCategoryJsonArray.getJSONObject(l);
								lObPrefrencesThirdLevelCategoryDataBusinessObject.setName(lObjSuperSubCategoryJsonObject
									.getString("name"));
								lObPrefrencesThirdLevelCategoryDataBusinessObject.setOid(lObjSuperSubCategoryJsonObject
									.getString("oid"));
								lObPrefrencesThirdLevelCategoryDataBusinessObject
									.setSelected(lObjSuperSubCategoryJsonObject.getString("selected"));
								lObPrefrencesThirdLevelCategoryDataBusinessObject
									.setLast_mod_time(lObjSuperSubCategoryJsonObject.getString("last_mod_time"));
								lObPrefrencesThirdLevelCategoryDataBusinessObject
									.setProduct_image(lObjSuperSubCategoryJsonObject.getString("product_image"));
								lObPrefrencesThirdLevelCategoryDataBusinessObject
									.setCath_path(lObjSuperSubCategoryJsonObject.getString("cat_path"));
								// Children are attached as they are built, and each parent is
								// attached after its own loop, so the trees keep the JSON order.
								lObjPrefrencesSecondLevelCategoryDataBusinessObject
									.setmObjPrefrencesThirdLevelCategoryDataBusinessObject(lObPrefrencesThirdLevelCategoryDataBusinessObject);

							}
							lObjFirstLevelCategoryDataBusinessObject
								.setmObjPrefrencesSecondLevelCategoryDataBusinessObject(lObjPrefrencesSecondLevelCategoryDataBusinessObject);
						}
						lObjPreferencesCategoryDataBusinessObject
							.setmObjPrefrencesFirstLevelCategoryDataBusinessObject(lObjFirstLevelCategoryDataBusinessObject);
					}
					mListCategoryDataBusinessObject.add(lObjPreferencesCategoryDataBusinessObject);
				}

				else
				{
					if (mObjbrandDataList == null)
					{
						mObjbrandDataList = BrandDataListHolder.getListHolder().getList();
					}
					else
					{
						// The brand list is cleared on every non-category item rather than once
						// before the loop, so after parsing it holds only the last such item.
						// Example: items [Categories, Brands A, Brands B] leave only the B root.
						mObjbrandDataList.clear();
					}
					PreferencesBrandDataBusinessObject lObjPreferencesBrandDataBusinessObject =
						new PreferencesBrandDataBusinessObject();
					lObjPreferencesBrandDataBusinessObject.setName(lObjJsonObject.getString("name"));
					lObjPreferencesBrandDataBusinessObject.setOid(lObjJsonObject.getString("oid"));
					lObjPreferencesBrandDataBusinessObject.setSelected(lObjJsonObject.getString("selected"));
					lObjPreferencesBrandDataBusinessObject.setLast_mod_time(lObjJsonObject
						.getString("last_mod_time"));
					lObjPreferencesBrandDataBusinessObject
						.setProduct_image(lObjJsonObject.getString("product_image"));
					lObjPreferencesBrandDataBusinessObject.setCath_path(lObjJsonObject
						.getString("cat_path"));
					for (int j = 0, leng = lObjItemJsonArray.length(); j < leng; j++)
					{
						PrefrencesBrandFirstlevelDataBusinessObject lObjPrefrencesBrandFirstlevelDataBusinessObject =
							new PrefrencesBrandFirstlevelDataBusinessObject();
						JSONObject lObjBrandFirstLevelJsonObject = lObjItemJsonArray.getJSONObject(j);
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setName(lObjBrandFirstLevelJsonObject
							.getString("name"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setOid(lObjBrandFirstLevelJsonObject
							.getString("oid"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setSelected(lObjBrandFirstLevelJsonObject
							.getString("selected"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setLast_mod_time(lObjBrandFirstLevelJsonObject
							.getString("last_mod_time"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setProduct_image(lObjBrandFirstLevelJsonObject
							.getString("product_image"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setCath_path(lObjBrandFirstLevelJsonObject
							.getString("cat_path"));
						JSONArray lObjBrandSecondLevelJsonArray = lObjBrandFirstLevelJsonObject
							.getJSONArray("sub_menu");
						for (int k = 0, length = lObjBrandSecondLevelJsonArray.length(); k < length; k++)
						{
							lObjSubCategoryJsonObject = lObjBrandSecondLevelJsonArray.getJSONObject(k);
							PrefrencesBrandSecondLevelDataBusinessObject lObjPrefrencesBrandSecondLevelDataBusinessObject =
								new PrefrencesBrandSecondLevelDataBusinessObject();
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setName(lObjSubCategoryJsonObject
								.getString("name"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setOid(lObjSubCategoryJsonObject
								.getString("oid"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setSelected(lObjSubCategoryJsonObject
								.getString("selected"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setLast_mod_time(lObjSubCategoryJsonObject
								.getString("last_mod_time"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setProduct_image(lObjSubCategoryJsonObject
								.getString("product_image"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setCath_path(lObjSubCategoryJsonObject
								.getString("cat_path"));
							lObjPrefrencesBrandFirstlevelDataBusinessObject
								.setmObjPrefrencesBrandSecondLevelDataBusinessObject(lObjPrefrencesBrandSecondLevelDataBusinessObject);

						}
						lObjPreferencesBrandDataBusinessObject
							.setmObjPrefrencesBrandFirstlevelDataBusinessObject(lObjPrefrencesBrandFirstlevelDataBusinessObject);
					}
					mObjbrandDataList.add(lObjPreferencesBrandDataBusinessObject);
				}
			}
		}
		catch (JSONException _Ex)
		{
			// getString and getJSONArray throw on a missing key; parsing then stops, and the lists
			// keep whatever was added before the failure.
			Log.w("JSONException", _Ex.getCause());
		}
	}

	/**
	 * This is for getting the preference values from the web service.
	 */
	class GetPrefrencesData extends AsyncTask<String, Void, String>
	{
		boolean failure = false;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// A ProgressDialog's custom layout is set after show() because showing builds the
			// dialog's own layout, which would replace a layout set earlier; SavePrefrences uses a
			// plain Dialog and can set its layout first.
			mObjDialog = new ProgressDialog(getActivity());
			mObjDialog.show();
			// The dialog cannot be dismissed with back; onPostExecute or onDestroyView dismisses it.
			mObjDialog.setCancelable(false);
			mObjDialog.setContentView(R.layout.progress_layout);
		}

		/**
		 * Getting Brand and Category details
		 * */
		@Override
		protected String doInBackground(String... args)
		{
			try
			{
				// getting preference details by making HTTP request
				mStrMainUrl =
					getText(R.string.BASE_URL) + "user/getUserGroup/"
						+ AES.encrypt(LoginStatusHolder.getInstance().getEmail()).replace("/", "_")
						+ "/"
						+ AES.encrypt(LoginStatusHolder.getInstance().getAuthToke()).replace("/", "_");
				// The encrypted email and token go into the URL path, and each '/' in the
				// ciphertext becomes '_' so that each value stays one path segment.
				String lStrResponse = RestUtil.INSTANCE.execute(mStrMainUrl, RestUtil.GET, null);
				mObjResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);
			}
			catch (Exception _Ex)
			{
				// Any failure, network errors included, leaves a null response, which
				// onPostExecute reports with the SERVER_DOWN message.
				mObjResponse = null;
				Log.w("Exception", _Ex.toString());
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog *
		 **/
		@Override
		protected void onPostExecute(String file_url)
		{
			// Without an activity (rotated or closed meanwhile) the reply is dropped.
			if (getActivity() == null)
			{
				return;
			}
			if (mObjResponse != null)
			{
				try
				{
					// Error code "3" sends the user back through LaunchingActivity and finishes
					// this activity; the dialog is dismissed here because the return skips the
					// dismissal at the end.
					if (mObjResponse.getString("error_code").equals("3"))
					{
						AccessTokenCheck.checkAccessToken(getActivity());
						Toast.makeText(getActivity(), mObjResponse.getString("error_message"), Toast.LENGTH_SHORT)
							.show();
						Intent lObjIntent = new Intent(getActivity(), LaunchingActivity.class);
						startActivity(lObjIntent);
						mObjDialog.dismiss();
						getActivity().finish();
						return;
					}
					else
					{
						/** Error code 1 means the preferences were fetched */
						if (mObjResponse.getString("error_code").equals("1"))
						{
							// Parsing refills mObjbrandDataList, and getBrandData then rebuilds
							// the wish-list brand copy from it; the category wish list is not
							// rebuilt on this path.
							bindResponseData();
							getBrandData();
							// notifyDataSetChanged redraws whatever list each adapter currently
							// holds, which is an empty one when its panel is hidden; the heights
							// are then measured again.
							mObjCategoryListAdapter.notifyDataSetChanged();
							mObjBrandListAdapter.notifyDataSetChanged();
							setListViewHeightBasedOnChildren(listCategory);
							setListViewHeightBasedOnChildren(expandListBrand);
							Toast.makeText(getActivity(), "Wishlist added", Toast.LENGTH_LONG).show();
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Toast.makeText(getActivity(), getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
			}
			// Reached for every reply except code "3", including codes that show no message.
			mObjDialog.dismiss();
		}
	}

	/**
	 * This is for passing the selected preferences to the server.
	 */
	class SavePrefrences extends AsyncTask<String, Void, String>
	{
		String mStrUsername, mStrEmail, mStrPassword;
		boolean failure = false;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The save button stays hidden while the request runs, so no second save can start
			// until onPostExecute shows the button again.
			mBtnSave.setVisibility(View.GONE);
			mObjDialog = new Dialog(getActivity(), R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			mObjDialog.setCancelable(false);
		}

		/**
		 * Posting the selected and deselected Brand and Category paths
		 * */
		@Override
		protected String doInBackground(String... args)
		{
			try
			{
				String lStrMainMsgURL = getString(R.string.BASE_URL) + "user/savePreferences";
				// getBrandPath only appends, so both lists are cleared first; without this, paths
				// from an earlier save would be sent again.
				mObjDeselectedBrandData.clear();
				mObjSelectedBrandData.clear();
				getBrandPath();
				// The request body has the form {"preference": {"signin_id", "user_id",
				// "access_token", "deselect": [{"cat_path"}, ...], "select": [{"cat_path"},
				// ...]}}.
				JSONObject lObjMainParam = new JSONObject();
				JSONObject lObjParam = new JSONObject();
				lObjParam.put("signin_id", LoginStatusHolder.getInstance().getEmail());
				lObjParam.put("user_id", LoginStatusHolder.getInstance().getUID());
				lObjParam.put("access_token", LoginStatusHolder.getInstance().getAuthToke());
				// deselect lists the unticked brand paths first, followed by the category entries
				// whose flag is "0".
				JSONArray lObjDeselectedArray = new JSONArray();
				for (int i = 0; i < mObjDeselectedBrandData.size(); i++)
				{
					JSONObject lObjSavedPrefrences = new JSONObject();
					lObjSavedPrefrences.put("cat_path", mObjDeselectedBrandData.get(i).toString());
					lObjDeselectedArray.put(lObjSavedPrefrences);
				}
				// A category entry whose flag is neither "0" nor "1" goes into neither array.
				for (int i = 0; i < mObjWishListCategoryBusinessObjects.size(); i++)
				{
					JSONObject lObjSavedPrefrences = new JSONObject();
					if (mObjWishListCategoryBusinessObjects.get(i).getSelected().equalsIgnoreCase("0"))
					{
						lObjSavedPrefrences
							.put("cat_path", mObjWishListCategoryBusinessObjects.get(i).getCatpath());
						lObjDeselectedArray.put(lObjSavedPrefrences);
					}
				}
				lObjParam.put("deselect", lObjDeselectedArray);
				// select mirrors deselect: the ticked brand paths, then the category entries whose
				// flag is "1".
				JSONArray lObjSelectedArray = new JSONArray();
				for (int i = 0; i < mObjSelectedBrandData.size(); i++)
				{
					JSONObject lObjSavedPrefrences = new JSONObject();
					lObjSavedPrefrences.put("cat_path", mObjSelectedBrandData.get(i).toString());
					lObjSelectedArray.put(lObjSavedPrefrences);
				}
				for (int i = 0; i < mObjWishListCategoryBusinessObjects.size(); i++)
				{
					JSONObject lObjSavedPrefrences = new JSONObject();
					if (mObjWishListCategoryBusinessObjects.get(i).getSelected().equalsIgnoreCase("1"))
					{
						lObjSavedPrefrences
							.put("cat_path", mObjWishListCategoryBusinessObjects.get(i).getCatpath());
						lObjSelectedArray.put(lObjSavedPrefrences);
					}
				}
				lObjParam.put("select", lObjSelectedArray);
				lObjMainParam.put("preference", lObjParam);
				String lStrResponse =
					RestUtil.INSTANCE.execute(lStrMainMsgURL, RestUtil.POST,
						lObjMainParam);
				mObjJSONResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog *
		 **/
		@Override
		protected void onPostExecute(String file_url)
		{
			// Without an activity (rotated or closed meanwhile) the reply is dropped.
			if (getActivity() == null)
			{
				return;
			}
			// The button and the dialog are restored before the reply is examined, so both come
			// back whatever the outcome.
			mBtnSave.setVisibility(View.VISIBLE);
			mObjDialog.dismiss();
			try
			{
				if (mObjJSONResponse != null)
				{
					if (mObjJSONResponse.getString("error_code").equals("3"))
					{
						AccessTokenCheck.checkAccessToken(getActivity());
						Toast
							.makeText(getActivity(), mObjJSONResponse.getString("error_message"), Toast.LENGTH_SHORT)
							.show();
						Intent lObjIntent = new Intent(getActivity(), LaunchingActivity.class);
						startActivity(lObjIntent);
						getActivity().finish();
					}

					else
					{
						if (mObjJSONResponse.getString("error_code").equals("1"))
						{
							// After a successful save the preferences are fetched again. That
							// task's onPostExecute is queued on the main thread, so it runs only
							// after this method, including the removal loop below, has returned.
							GetPrefrencesData lObjPrefrences = new GetPrefrencesData();
							lObjPrefrences.execute();
							// Removes unticked entries in place; after each removal i steps back
							// so the element that moved into the freed slot is checked. Example:
							// [A0, B1, C0] removes A, keeps B, then removes C, leaving [B1].
							for (int i = 1; i <= mObjWishListCategoryBusinessObjects.size(); i++)
							{
								if (mObjWishListCategoryBusinessObjects.get(i - 1).getSelected().equalsIgnoreCase("0"))
								{
									mObjWishListCategoryBusinessObjects.remove(i - 1);
									i--;
								}
							}
						}
					}
				}
				else
				{
					Toast.makeText(getActivity(), getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT)
						.show();
				}

			}
			catch (JSONException e)
			{

			}
		}
	}

	/**
	 * This is the category list adapter which is responsible for showind the
	 * category details.
	 * 
	 */
	public class CategoryListAdapter extends BaseAdapter
	{
		Context mContext;
		private LayoutInflater inflater = null;
		private ArrayList<WishListCategoryBusinessObject> listWishListCategoryBusinessObject =
			new ArrayList<WishListCategoryBusinessObject>();

		public CategoryListAdapter(Context pContext,
			ArrayList<WishListCategoryBusinessObject> pListWishListCategoryBusinessObject)
		{
			mContext = pContext;
			// The list is kept by reference, so taps toggle the caller's entries, which are the
			// static wish-list entries while the panel is shown.
			listWishListCategoryBusinessObject = pListWishListCategoryBusinessObject;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return listWishListCategoryBusinessObject.size();
		}

		@Override
		public Object getItem(int position)
		{
			// getItem and getItemId return the position itself rather than the entry; the rows
			// read their data from the list by position.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View vi = convertView;
			// Only a null convertView is inflated; a recycled row gets its text, tick and click
			// listener set again for this position.
			if (convertView == null)
				vi = inflater.inflate(R.layout.wishlistcategorysublistitem, null);
			TextView lTxtWishListCategory = (TextView) vi.findViewById(R.id.TXT_WISHLISTCATEGORY);
			final ImageView lImgWishListCategoryTick = (ImageView) vi.findViewById(R.id.IMG_WISHLIST_CATEGORY_TICK_ICON);
			lTxtWishListCategory.setText(listWishListCategoryBusinessObject.get(position).getSelectedcategory());
			if (listWishListCategoryBusinessObject.get(position).getSelected().equalsIgnoreCase("0"))
			{
				lImgWishListCategoryTick.setImageResource(R.drawable.offselect_img);
			}
			else
			{
				lImgWishListCategoryTick.setImageResource(R.drawable.selected_img);
			}
			// The listener flips the entry's flag between "0" and "1" and changes the tick at
			// once, without notifying the adapter.
			vi.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (listWishListCategoryBusinessObject.get(position).getSelected().equalsIgnoreCase("0"))
					{
						listWishListCategoryBusinessObject.get(position).setSelected("1");
						lImgWishListCategoryTick.setImageResource(R.drawable.selected_img);
					}
					else
					{
						listWishListCategoryBusinessObject.get(position).setSelected("0");
						lImgWishListCategoryTick.setImageResource(R.drawable.offselect_img);
					}
				}
			});

			return vi;
		}
	}

	/**
	 * This is teh brand list adapter which is responsible to hold the utilts
	 * for the brand details displayed in the view.
	 * 
	 */
	public class BrandListAdapter extends BaseExpandableListAdapter
	{
		/**
		 * Brand rows come only from root 0 of this list: its first-level brands are the groups and
		 * their second-level brands are the children.
		 */
		ArrayList<WishListPrefrencesBrandDataBusinessObject> adapterObjbrandDataList =
			new ArrayList<WishListPrefrencesBrandDataBusinessObject>();
		private LayoutInflater mObjInflater;
		/**
		 * Replaced by each getGroupView call, so it holds the views of the group row built most
		 * recently; child clicks change the group tick through it.
		 */
		ViewHolder mObjHolder;
		Context mObjContext;

		public BrandListAdapter(Context context, ArrayList<WishListPrefrencesBrandDataBusinessObject> pObjbrandDataList)
		{
			adapterObjbrandDataList = pObjbrandDataList;
			mObjInflater = LayoutInflater.from(context);
			mObjContext = context;
			
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = mObjInflater.inflate(R.layout.brandsublistitem, null);
			}
			// A recycled row is bound again on every call, so it shows this child and acts on it.
			{
				TextView lTxtSubBrand = (TextView) convertView.findViewById(R.id.TXT_BRANDCHILDITEM);
				final ImageView lImgTickImage =
					(ImageView) convertView.findViewById(R.id.IMG_BRANDCHECKEDIMAGE);
				// The child is looked up through root 0, the group position and the child position
				// on every bind.
				final WishListBrandSecondLevelBusinessObject lObjWishListBrandSecondLevelBusinessObject =
					adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
						.get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(childPosition);
				lTxtSubBrand.setText(lObjWishListBrandSecondLevelBusinessObject.getName());
				if (lObjWishListBrandSecondLevelBusinessObject.getSelected().equalsIgnoreCase("0"))
				{
					lImgTickImage.setImageResource(R.drawable.offselect_img);
				}
				else
				{
					lImgTickImage.setImageResource(R.drawable.selected_img);
				}
				convertView.setTag(mObjHolder);
				convertView.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						// Ticking a sub-brand also ticks its parent group.
						if (lObjWishListBrandSecondLevelBusinessObject.getSelected().equalsIgnoreCase("0"))
						{
							lImgTickImage.setImageResource(R.drawable.selected_img);
							mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
							lObjWishListBrandSecondLevelBusinessObject.setSelected("1");
							adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject()
								.get(childPosition).setSelected("1");
							// The same entries are written through the adapter's list and through
							// mObjWishListBrandDataList; when the panel shows that static list,
							// both paths reach the same objects.
							mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject()
								.get(childPosition).setSelected("1");

							adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).setSelected("1");
							mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).setSelected("1");
						}
						else
						{
							lImgTickImage.setImageResource(R.drawable.offselect_img);
							lObjWishListBrandSecondLevelBusinessObject.setSelected("0");
							adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject()
								.get(childPosition).setSelected("0");
							mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject()
								.get(childPosition).setSelected("0");
							
							// Unticking works out the parent's flag again from its remaining
							// children: it stays "1" if any child is still "1" and becomes "0"
							// otherwise. Example: children ["1","1"], untick one to get ["0","1"]
							// and the parent stays "1"; untick the other and the parent becomes
							// "0".
							boolean childItemTicked = false;
							for(int i  = 0; i < mObjWishListBrandDataList.get(0)
								.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().size() ; i++)
							{
								if(mObjWishListBrandDataList.get(0)
									.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(i).getSelected().equals("1"))
								{
									childItemTicked = true;
									break ;
								}
							}
							
							if(childItemTicked)
							{
								mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
								adapterObjbrandDataList.get(0)
								.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition)
								.setSelected("1");
								mObjWishListBrandDataList.get(0)
								.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition)
								.setSelected("1");
							}
							else
							{
								adapterObjbrandDataList.get(0)
								.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition)
								.setSelected("0");
								mObjWishListBrandDataList.get(0)
								.getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition)
								.setSelected("0");
								mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
							}
						}

						// Redrawing binds every visible row again from the flags, so the ticks
						// shown follow the stored data.
						mObjBrandListAdapter.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			int childCount = 0;
			// An empty list yields no children here and no groups in getGroupCount, which is how
			// an empty adapter hides the brand panel.
			if (adapterObjbrandDataList.size() > 0)
			{
				childCount =
					adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
						.get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().size();
			}
			return childCount;
		}

		@Override
		public Object getGroup(int groupPosition)
		{

			return groupPosition;
		}

		@Override
		public int getGroupCount()
		{
			int groupCount = 0;
			if (adapterObjbrandDataList.size() > 0)
			{
				groupCount = adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size();
			}
			return groupCount;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			// Group rows are inflated anew on every call and convertView is not reused; each call
			// also replaces mObjHolder.
			View view = mObjInflater.inflate(R.layout.brandlistitem, null);
			mObjHolder = new ViewHolder();
			mObjHolder.mTxtBrand = (TextView) view.findViewById(R.id.TXT_ITEMTITLE_BRABDLISTITEM);
			mObjHolder.mImgBrandImage = (ImageView) view.findViewById(R.id.IMG_THUMBNAIL_BRANDLISTITEM);
			mObjHolder.mImgTickImage = (ImageView) view.findViewById(R.id.IMG_BRAND_MAINTICK);
			mObjHolder.mTxtBrand
				.setText(adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
					.get(groupPosition).getName());
			// Utils.setImage is given the brand's product_image and the thumbnail view.
			Utils.setImage(
				adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition)
					.getProduct_image(), mObjHolder.mImgBrandImage, mObjContext);
			if (adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition)
				.getSelected().equalsIgnoreCase("0"))
			{
				mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
			}
			else
			{
				mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
			}
			view.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View v)
				{
					// Tapping a group toggles its expansion and then measures the list again,
					// since its fixed height has to grow or shrink with the children shown.
					if (expandListBrand.isGroupExpanded(groupPosition))
					{
						expandListBrand.collapseGroup(groupPosition);
						setListViewHeightBasedOnChildren(expandListBrand);
						expandListBrand.setSelection(groupPosition);
					}
					else
					{
						expandListBrand.expandGroup(groupPosition);
						setListViewHeightBasedOnChildren(expandListBrand);
						expandListBrand.setSelection(groupPosition);
					}
					// A group with sub-brands takes its flag from them, so only a group without
					// sub-brands toggles its own flag when tapped.
					if (adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
						.get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().size() > 0)
					{
					}
					else
					{
						if (adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
							.get(groupPosition).getSelected().equalsIgnoreCase("0"))
						{
							mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
							adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).setSelected("1");
							mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).setSelected("1");
						}
						else
						{
							mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
							adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).setSelected("0");
							mObjWishListBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject()
								.get(groupPosition).setSelected("0");
						}
					}
				}
			});
			return view;
		}

		@Override
		public boolean hasStableIds()
		{
			// Ids are the positions themselves, so an id stays tied to a row slot rather than to a
			// particular brand.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		/**
		 * Puts the selected tick image on the given view.
		 */
		public void setImageIcon(ImageView pImgView)
		{
			pImgView.setImageResource(R.drawable.selected_img);
		}

		/**
		 * @desc This is the view holder class for holding the views declared
		 *       for the expandablelist view
		 * */
		public class ViewHolder
		{
			TextView mTxtBrand, mTxtSubBrand;
			ImageView mImgBrandImage, mImgTickImage;

		}

	}

	/**
	 * This is thr compartor for comparing the second level brands for
	 * arrangement of brands
	 * 
	 */
	public class SecondtLevelBrandComparator implements Comparator<PrefrencesBrandSecondLevelDataBusinessObject>
	{

		/**
		 * getBrandData uses this to sort each first-level brand's list of sub-brands.
		 */
		public int compare(PrefrencesBrandSecondLevelDataBusinessObject lhs, PrefrencesBrandSecondLevelDataBusinessObject rhs)
		{
			// String.compareTo orders by UTF-16 code units and so is case-sensitive: "Zeta" sorts
			// before "apple" because 'Z' (90) is below 'a' (97).
			return lhs.getName().compareTo(rhs.getName());
		}
	}

	/**
	 * This is thr compartor for comparing the first level brands for
	 * arrangement of brands
	 * 
	 */
	public class FirstLevelBrandComparator implements Comparator<PrefrencesBrandFirstlevelDataBusinessObject>
	{

		/**
		 * Same case-sensitive name order, here for first-level brands; getBrandData sorts the
		 * first-level list of root 0 with it.
		 */
		public int compare(PrefrencesBrandFirstlevelDataBusinessObject lhs, PrefrencesBrandFirstlevelDataBusinessObject rhs)
		{
			return lhs.getName().compareTo(rhs.getName());
		}
	}

}
