/*
 * Shows a three-level category tree from CategoryDataListHolder in an ExpandableListView and lets
 * the user tick categories, then posts the ticked and unticked category paths to the server.
 * onResume sorts every level by name and binds a ParentLevel adapter; first-level items are
 * groups, second-level items are child rows, and third-level items sit in a ListView inside each
 * child row. The adapters read and write the selected and expand flags of the shared static tree
 * directly, so the tree always holds the user's current choices. Submit runs SavePrefrences, which
 * flattens the tree through getCategoryPath and posts it; on success GetPrefrencesData calls the
 * server again and then stores the edited tree back into the holder.
 */
package com.lanverix.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.LaunchingActivity;
import com.lanverix.R;
import com.lanverix.appdata.holder.CategoryDataListHolder;
import com.lanverix.appdata.holder.PreferencesCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesFirstLevelCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesSecondLevelCategoryDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesThirdLevelCategoryDataBusinessObject;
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
 * The static fields below are shared by every instance of this fragment and by the static nested
 * adapter, which reads the category tree through them rather than through a reference of its own.
 */
@TargetApi(11)
public class CategoriesNewFragment extends Fragment implements
		OnClickListener {
	/**
	 * Passed to Utils.emailVerificationMessage as the caller's tag when the email check blocks a
	 * save.
	 */
	private String TAG = "CategoriesNewFragment";
	private Button mBtnSubmit;
	/**
	 * Progress dialog shown by SavePrefrences while the save request runs; held here so
	 * onDestroyView can close it.
	 */
	private Dialog mObjDialog;
	/**
	 * Hands the parsed save reply from doInBackground on the worker thread to onPostExecute on the
	 * UI thread, because doInBackground always returns null.
	 */
	JSONObject mObjJSONResponse;
	JSONObject mObjResponse;
	/**
	 * mStrMainUrl holds the URL that GetPrefrencesData builds; the list view is static so the
	 * reload task can call invalidateViews on it.
	 */
	String mStrMainUrl;	public static ExpandableListView mObjExpandableListView;
	public static PrefrencesFirstLevelCategoryDataBusinessObject mObjPrefrencesCategoryFirstLevelData;
	public static PrefrencesSecondLevelCategoryDataBusinessObject mObjPrefrencescCategorySecondLevelData;
	public static PrefrencesThirdLevelCategoryDataBusinessObject mObjPrefrencesThirdLevelCategoryDataBusinessObject;
	/**
	 * Only element 0 of this list is ever read: its first-level items become the groups, and every
	 * level below is reached through it.
	 */
	public static ArrayList<PreferencesCategoryDataBusinessObject> mListCategoryDataBusinessObject;
	/**
	 * Filled by getCategoryPath with the paths of items whose selected flag is "1", while the
	 * deselected list takes every other path; both are cleared before each save.
	 */
	public static ArrayList<String> mObjSelectedCategoryData=new ArrayList<String>();
	public static ArrayList<String> mObjDeselectedCategoryData=new ArrayList<String>();
	final String DEVIDER="=============================================================";

	/**
	 * * OnCreateView * This method will call when fragment is initialized.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, since the fragment framework adds the
		// returned view itself.
		View lObjFragmentView = inflater.inflate(R.layout.categoryfragment,
				container, false);
		// ----TO INITIALIZE EXPANDABLE LIST OBJECT----
		mObjExpandableListView = (ExpandableListView) lObjFragmentView
				.findViewById(R.id.LIST_EXPANDABLELIST);
		// --TO SET ITEM CLICK LISTENER ON SUBMIT BUTTON ---

		mBtnSubmit = (Button) lObjFragmentView.findViewById(R.id.BTN_SUBMIT);
		mBtnSubmit.setOnClickListener(this);

		// Sets the process-wide default handler for uncaught exceptions on every thread, and does
		// so again each time this view is created.
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(
				getActivity()));
		return lObjFragmentView;
	}


	public void onResume() {
		super.onResume();
		// Re-reads the tree on every resume, so edits held in the list holder show up when the
		// user returns to this screen.
		mListCategoryDataBusinessObject = CategoryDataListHolder.getListHolder()
				.getList();// Holding data of categories from service
		if (mListCategoryDataBusinessObject != null		    // sort all three category levels by name
				&& mListCategoryDataBusinessObject.size() > 0) {
			// String.compareTo orders by UTF-16 code units, so the sort is case-sensitive: for
			// example "Zoo" comes before "apple" because 'Z' (90) is less than 'a' (97).
			Collections.sort(
					mListCategoryDataBusinessObject.get(0)
							.getmObjPrefrencesFirstLevelCategoryDataBusinessObject(),
					new FirstLevelCategoryComparator());

			for (int i = 0; i < mListCategoryDataBusinessObject.get(0)
					.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.size(); i++) {
				Collections
						.sort(mListCategoryDataBusinessObject
								.get(0)
								.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
								.get(i)
								.getmObjPrefrencesSecondLevelCategoryDataBusinessObject(),
								new SecondLevelCategoryComparator());
				for (int j = 0; j < mListCategoryDataBusinessObject
						.get(0)
						.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
						.get(i)
						.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
						.size(); j++) {
					Collections
							.sort(mListCategoryDataBusinessObject
									.get(0)
									.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(i)
									.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
									.get(j)
									.getmObjPrefrencesThirdLevelCategoryDataBusinessObject(),
									new ThirdLevelCategoryComparator());
				}

			}
			// The adapter is built only when the tree has an element 0, since every adapter method
			// calls get(0) and would fail on an empty list.
			ParentLevel parentLevelAdapter = new ParentLevel(
					getActivity());
			mObjExpandableListView.setAdapter(parentLevelAdapter);

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A save still running when the screen goes (a rotation) leaves no dialog behind.
		if (mObjDialog != null) {
			mObjDialog.dismiss();
		}
	}

	/** 
	 * * OnClick method to check Action for submit button
	 */

	@Override
	public void onClick(View v) {
		// Only the submit button is handled; with no connection the click does nothing and shows
		// no message.
		switch (v.getId()) {
		case R.id.BTN_SUBMIT:

			if (ConnectionDetector.isConnected(getActivity())) {
				// If the cached email status is "0", build information is fetched once and the
				// status is checked again; the save starts only when that second check no longer
				// reads "0".
				if (LoginStatusHolder.getInstance().getEmailValidated().equals("0")) {
					GetBuildInformation lgetBuildInformation = new GetBuildInformation(getActivity());
					lgetBuildInformation.getBuildInformation();
					if (LoginStatusHolder.getInstance().getEmailValidated().equals("0")) {
						Utils.emailVerificationMessage(getActivity(),TAG);
						break;
					}	
				}
				// Each tap starts a new task; the button is hidden in onPreExecute, so a second
				// tap cannot be made while a save is running.
				new SavePrefrences().execute();// TO SEND PREFERENCES

			}

		}
	}

	/**
	 * * getCategoryPath()This method get selected category path and unselected
	 * categories path for sending in service.
	 */
	public void getCategoryPath() {
		// Walks element 0 of the tree depth first and appends each item's path to the selected
		// list when its flag is "1", or to the deselected list otherwise, with each parent added
		// before its children. For example, a selected first-level A with an unselected child B
		// that has a selected child C gives selected [A, C] and deselected [B]. Because it only
		// appends, callers must clear both lists first.
		for (int i = 0; i < mListCategoryDataBusinessObject.get(0)
				.getmObjPrefrencesFirstLevelCategoryDataBusinessObject().size(); i++) {
			if (mListCategoryDataBusinessObject
					.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.get(i).getSelected().equals("1")) {
				mObjSelectedCategoryData
						.add(mListCategoryDataBusinessObject
								.get(0)
								.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
								.get(i).getCath_path());
			} else {
				mObjDeselectedCategoryData
						.add(mListCategoryDataBusinessObject
								.get(0)
								.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
								.get(i).getCath_path());
			}
			for (int j = 0; j < mListCategoryDataBusinessObject
					.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
					.size(); j++) {
				if (mListCategoryDataBusinessObject
						.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
						.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
						.get(j).getSelected().equals("1")) {
					mObjSelectedCategoryData
							.add(mListCategoryDataBusinessObject
									.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
									.get(j).getCath_path());
				} else {
					mObjDeselectedCategoryData
							.add(mListCategoryDataBusinessObject
									.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
									.get(j).getCath_path());
				}

				for (int k = 0; k < mListCategoryDataBusinessObject
						.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
						.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
						.get(j).getmObjPrefrencesThirdLevelCategoryDataBusinessObject().size(); k++) {

					// Writes to the shared static field, so after the walk it holds the last
					// third-level item visited.
					mObjPrefrencesThirdLevelCategoryDataBusinessObject = mListCategoryDataBusinessObject
							.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
							.get(i).getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
							.get(j).getmObjPrefrencesThirdLevelCategoryDataBusinessObject()
							.get(k);
					// FOR ADDING SELECTED AND DE SELECTED CATEGORY IN SEPARATELY
					if (mObjPrefrencesThirdLevelCategoryDataBusinessObject
							.getSelected().equalsIgnoreCase("1")) {
						mObjSelectedCategoryData.add(mObjPrefrencesThirdLevelCategoryDataBusinessObject
								.getCath_path());
					} else {
						mObjDeselectedCategoryData.add(mObjPrefrencesThirdLevelCategoryDataBusinessObject
								.getCath_path());

					}
				}
			}
		}
	}

	/**
	 * bindResponseData() stores the category list in the list holder.
	 */
	private void bindResponseData() {

		// Stores the in-memory tree, including the user's edits, in the list holder; nothing from
		// the server reply is copied into it.
		CategoryDataListHolder.getListHolder().setList(
				mListCategoryDataBusinessObject);
	}

	/**
	 * * SavePrefrences is a background process call to send the preferences
	 */

	class SavePrefrences extends AsyncTask<String, Void, String> {
		boolean failure = false;
		String mStrEmail;
		String mStrPassword;
		String mStrUsername;

		/**
		 * Runs on the UI thread before the request, hiding submit and blocking the screen with a
		 * dialog that stays until onPostExecute or onDestroyView closes it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBtnSubmit.setVisibility(View.GONE);
			mObjDialog = new Dialog(getActivity(), R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			// Called after show(), so the back button and outside taps cannot dismiss the dialog
			// while the request runs.
			mObjDialog.setCancelable(false);

		}

		@Override
		protected String doInBackground(String... args) {
			try {

				// getString needs the fragment to be attached, because it reads the resource
				// through the host activity.
				String lStrMainMsgURL = getString(R.string.BASE_URL)
						+ "user/savePreferences";// SAVE PREFERENCES URL
				// THIS WILL CLEAR THE OBJECTS CONTAINING CATEGORY PATH
				mObjSelectedCategoryData.clear();
				// Both lists must be emptied here because getCategoryPath appends, and the lists
				// are static and kept from the previous save.
				mObjDeselectedCategoryData.clear();
				// To get the selected and de-selected categories list
				getCategoryPath();

				// Group all the parmaeters in JSON
				// main object
				JSONObject lObjMainParam = new JSONObject();

				// preference object
				JSONObject lObjParam = new JSONObject();
				// The body has the shape {"preference": {"signin_id", "user_id", "access_token",
				// "deselect": [{"cat_path": ...}], "select": [{"cat_path": ...}]}}, with one
				// object per path in each array.
				lObjParam.put("signin_id", LoginStatusHolder.getInstance().getEmail());
				lObjParam.put("user_id", LoginStatusHolder.getInstance().getUID());
				lObjParam.put("access_token", LoginStatusHolder.getInstance().getAuthToke());

				// GETTING DESELECTED JSON ARRAY
				JSONArray lObjDeselectedArray = new JSONArray();
				for (int i = 0; i < mObjDeselectedCategoryData.size(); i++) {
					JSONObject lObjSavedPrefrences = new JSONObject();
					lObjSavedPrefrences.put("cat_path",mObjDeselectedCategoryData.get(i).toString());

					lObjDeselectedArray.put(lObjSavedPrefrences);

				}
				lObjParam.put("deselect", lObjDeselectedArray);


				// GETTING SELECTED JSON ARRAY
				JSONArray lObjSelectedArray = new JSONArray();
				for (int i = 0; i < mObjSelectedCategoryData.size(); i++) {
					JSONObject lObjSavedPrefrences = new JSONObject();
					lObjSavedPrefrences.put("cat_path",mObjSelectedCategoryData.get(i).toString());

					lObjSelectedArray.put(lObjSavedPrefrences);
				}
				lObjParam.put("select", lObjSelectedArray);
				lObjMainParam.put("preference", lObjParam);

				// A blocking POST of the JSON body; it may only run here on the worker thread,
				// never on the UI thread.
				String lStrResponse = RestUtil.INSTANCE.execute(
						lStrMainMsgURL, RestUtil.POST,
						lObjMainParam);
				Log.w("DEBUG", "" + lStrResponse);

				// The parsed reply is kept in a field rather than returned, so onPostExecute reads
				// it from there.
				mObjJSONResponse = RestUtil.INSTANCE
						.getJSONObject(lStrResponse);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Always null; onPostExecute ignores its argument and reads mObjJSONResponse instead.
			return null;
		}

		protected void onPostExecute(String file_url) {
			// Without an activity (rotated or closed meanwhile) the reply is dropped.
			if (getActivity() == null) {
				return;
			}

			// Response Check
			try {
				// A null reply shows the SERVER_DOWN message. A reply without "error_code" makes
				// getString throw, and the empty catch lets control fall through to restoring the
				// button.
				if (mObjJSONResponse != null) {
					Log.w("mObjJSONResponse", mObjJSONResponse
							.toString());
					// On "3", AccessTokenCheck runs, the server's error_message is shown,
					// LaunchingActivity starts, and the host activity finishes.
					if (mObjJSONResponse.getString("error_code").equals("3")) {
						// token mismatch code
						// set accesstoken to blank
						AccessTokenCheck
								.checkAccessToken(getActivity());
						// alert
						Toast.makeText(
								getActivity(),
								mObjJSONResponse
										.getString("error_message"),
								Toast.LENGTH_SHORT).show();
						// move to login
						Intent action = new Intent(
								getActivity(),
								LaunchingActivity.class);	
						startActivity(action);
						getActivity().finish();

					} else if (mObjJSONResponse
							.getString("error_code").equals("1")) {

						// A new reload task starts only on "1"; any other code just restores the
						// button and closes the dialog below.
						new GetPrefrencesData().execute();// TO RELOAD PREFERENCES

					}
				} else {
					// no data from server side
					Toast.makeText(getActivity(),
							getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();

				}
			} catch (JSONException je) {
				// JSON Catch
			}
			// Reached on every path except the early return for a detached fragment, in which case
			// onDestroyView has already dismissed the dialog.
			mBtnSubmit.setVisibility(View.VISIBLE);
			mObjDialog.dismiss();

		}
	}

	/**
	 * GetPrefrencesData is a background process call to get updated preferences
	 * after they are saved.
	 */
	class GetPrefrencesData extends AsyncTask<String, Void, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Builds a GET URL with the AES-encrypted email and token as two path segments; each "/"
		 * in the ciphertext becomes "_", so each value stays a single segment.
		 */
		@Override
		protected String doInBackground(String... args) {
			try {
				// service url

				mStrMainUrl = getText(R.string.BASE_URL)
						+ "user/getUserGroup/"
						+ AES.encrypt(LoginStatusHolder.getInstance().getEmail()).replace("/", "_")
						+ "/"
						+ AES.encrypt(LoginStatusHolder.getInstance().getAuthToke()).replace("/",
								"_");

				// A GET request with no body; the parsed reply goes into mObjResponse for
				// onPostExecute.
				String lStrResponse = RestUtil.INSTANCE.execute(mStrMainUrl,
						RestUtil.GET, null);
	
				mObjResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);

			} catch (Exception e) {
				// Any failure, including encryption or network errors, is only logged;
				// mObjResponse then keeps its earlier value, and null means no reply.
				Log.w("Exception", e.toString());
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			// Without an activity (rotated or closed meanwhile) the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			// Response Check
			if (mObjResponse != null) {
				try {
					// Handles the same codes as the save task: "3" sends the user back to
					// LaunchingActivity, "1" stores and redraws the tree, and any other value does
					// nothing.
					if (mObjResponse.getString("error_code").equals("3")) {
						AccessTokenCheck
								.checkAccessToken(getActivity());
						Toast.makeText(
								getActivity(),
								mObjResponse
										.getString("error_message"),
								Toast.LENGTH_SHORT).show();
						// move to login
						Intent action = new Intent(
								getActivity(),
								LaunchingActivity.class);
					
						startActivity(action);
						getActivity().finish();
					} else if (mObjResponse.getString(
							"error_code").equals("1")) {
						// Only error_code is read from this reply. The tree stored is the one
						// already in memory, and invalidateViews redraws the rows from it.
						bindResponseData();// response data to
											// listHolder
						mObjExpandableListView.invalidateViews();// invalidateview(which contains parent
											// list)
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * closeKeyboard method to close key board .
	 */
	public static void closeKeyboard(Context c, IBinder windowToken) {
		// Hides the soft keyboard attached to the given window token; the flag 0 applies no extra
		// conditions to hiding.
		InputMethodManager mgr = (InputMethodManager) c
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * ParentLevel Class
	 */

	public static class ParentLevel extends BaseExpandableListAdapter {
		/**
		 * One field shared by every child row of this adapter. It holds whichever list the latest
		 * getChildView or row click assigned.
		 */
		ArrayList<PrefrencesThirdLevelCategoryDataBusinessObject> listPrefrencesThirdLevelCategoryDataBusinessObject = new ArrayList<PrefrencesThirdLevelCategoryDataBusinessObject>();
		/**
		 * Builds child and group rows; it comes from the context given to the constructor, which
		 * onResume passes as the host activity.
		 */
		private LayoutInflater mObjInflater;
		Context mObjContext;

		/**
		 * The adapter keeps no data of its own; counts, names and flags all come from the static
		 * tree, which must have an element 0 before the list asks for rows.
		 */
		public ParentLevel(Context context) {
			mObjInflater = LayoutInflater.from(context);
			this.mObjContext = context;

		}

		/**
		 * Ids are the row positions (see getGroupId and getChildId). Stable ids tell the list it
		 * may match rows by those ids when the data changes.
		 */
		public boolean hasStableIds() {
			return true;
		}

		

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the position boxed as an Integer rather than the category object; code that
			// needs the data reads the static tree.
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/*
		 * Child View contain child of categories( second level of list)
		 */
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			// A new row is inflated on each call and convertView is ignored, so every row gets its
			// own holder, sub-list and listener.
			convertView = mObjInflater
					.inflate(R.layout.categorylistitem, null);
			final ViewHolder holder = new ViewHolder();

			// Child Categories name
			holder.mTxtChildCategories = (TextView) convertView
					.findViewById(R.id.TXT_CATEGORY);
			holder.mImgChildCategoriesTick = (ImageView) convertView
					.findViewById(R.id.IMG_CATEGORY_PLUS_ICON);
			holder.mListSubCategories = (ListView) convertView.
					findViewById(R.id.LISTVIEW_SUBCATEGORIES);

			// set the second level category name
			holder.mTxtChildCategories
					.setText(mListCategoryDataBusinessObject
							.get(0)
							.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
							.get(groupPosition)
							.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
							.get(childPosition).getName());
			// Plus is the default icon; the expand check below may replace it with minus, and the
			// leaf check after that may replace it with a tick.
			holder.mImgChildCategoriesTick
					.setImageResource(R.drawable.plus_img);
			
			// to hide and set subcategories list according to selected
			// categories
			if (mListCategoryDataBusinessObject
					.get(0)
					.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.get(groupPosition)
					.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
					.get(childPosition)
					.getexpand()
					.equals("0")) {
				holder.mImgChildCategoriesTick
						.setImageResource(R.drawable.plus_img);

				// When collapsed, the inner list is bound to an empty list, so it shows no rows
				// and its measured height collapses.
				listPrefrencesThirdLevelCategoryDataBusinessObject = new ArrayList<PrefrencesThirdLevelCategoryDataBusinessObject>();
				
				CustomSubCategoriesBaseAdapter lObjCustomSubCategoriesBaseAdapter = new CustomSubCategoriesBaseAdapter(mObjContext, groupPosition, childPosition,listPrefrencesThirdLevelCategoryDataBusinessObject);
				holder.mListSubCategories.setAdapter(lObjCustomSubCategoriesBaseAdapter);
				setListViewHeightBasedOnChildren(holder.mListSubCategories);
			} else {
				holder.mImgChildCategoriesTick.setImageResource(R.drawable.minus_img);
				// When expanded, the inner adapter is given the tree's own third-level list, so
				// edits made by row clicks change the same objects that getCategoryPath later
				// reads.
				listPrefrencesThirdLevelCategoryDataBusinessObject = mListCategoryDataBusinessObject
						.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
						.get(groupPosition)
						.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
						.get(childPosition).getmObjPrefrencesThirdLevelCategoryDataBusinessObject();
				CustomSubCategoriesBaseAdapter lObjCustomSubCategoriesBaseAdapter = new CustomSubCategoriesBaseAdapter(
						mObjContext, groupPosition, childPosition,
						listPrefrencesThirdLevelCategoryDataBusinessObject);

				holder.mListSubCategories.setAdapter(lObjCustomSubCategoriesBaseAdapter);

				setListViewHeightBasedOnChildren(holder.mListSubCategories);

			}

			// set tick image for sub categories according if sub categories
			// count is 0

			if (mListCategoryDataBusinessObject
					.get(0)
					.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.get(groupPosition)
					.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
					.get(childPosition)
					.getmObjPrefrencesThirdLevelCategoryDataBusinessObject()
					.size() <= 0) {
				// A second-level item with no third-level items cannot expand, so its icon shows
				// its selected state instead of plus or minus.
				if (mListCategoryDataBusinessObject
						.get(0)
						.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
						.get(groupPosition)
						.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
						.get(childPosition).getSelected().equals("0")) {
					holder.mImgChildCategoriesTick
							.setImageResource(R.drawable.select_img_on_white);
				} else {
					holder.mImgChildCategoriesTick
							.setImageResource(R.drawable.selected_img);
				}

			}

			// The listener captures this row's holder and positions, so it updates only the views
			// it was created with; the shared tree holds the state across rebuilds.
			convertView.setOnClickListener(new OnClickListener() {
				
				// Three cases. A second-level item with no third-level items toggles its own
				// selected flag between "0" and "1". Otherwise, if this row's own list shows no
				// rows, the item expands: expand becomes "1" and its third-level list is bound.
				// Any other state collapses it: expand becomes "0" and an empty list is bound.
				@Override
				public void onClick(View v) {

					// check if sub categories count is zero

					if (mListCategoryDataBusinessObject
							.get(0)
							.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
							.get(groupPosition)
							.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
							.get(childPosition)
							.getmObjPrefrencesThirdLevelCategoryDataBusinessObject()
							.size() <= 0) {

						// set tick image on container
						if (mListCategoryDataBusinessObject
								.get(0)
								.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
								.get(groupPosition)
								.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
								.get(childPosition).getSelected()
								.equals("0")) {
							// tick is off
							// Change it's values
							holder.mImgChildCategoriesTick
									.setImageResource(R.drawable.selected_img);
							mListCategoryDataBusinessObject
									.get(0)
									.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(groupPosition)
									.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
									.get(childPosition).setSelected("1");

						} else {
							// tick is on
							// Change it's values
							holder.mImgChildCategoriesTick
									.setImageResource(R.drawable.select_img_on_white);
							mListCategoryDataBusinessObject
									.get(0)
									.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
									.get(groupPosition)
									.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
									.get(childPosition).setSelected("0");

						}
					
					} else if(holder.mListSubCategories.getAdapter().getCount()<=0){

						// Storing "1" in the tree lets getChildView rebuild this row as expanded
						// when the list redraws it.
						mListCategoryDataBusinessObject
								.get(0)
								.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
								.get(groupPosition)
								.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
								.get(childPosition).setExpand("1");
						holder.mImgChildCategoriesTick.setImageResource(R.drawable.minus_img);
						listPrefrencesThirdLevelCategoryDataBusinessObject = mListCategoryDataBusinessObject
								.get(0)
								.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
								.get(groupPosition)
								.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
								.get(childPosition).getmObjPrefrencesThirdLevelCategoryDataBusinessObject();
						
						CustomSubCategoriesBaseAdapter lObjCustomSubCategoriesBaseAdapter = new CustomSubCategoriesBaseAdapter(
								mObjContext, groupPosition, childPosition,
								listPrefrencesThirdLevelCategoryDataBusinessObject);

						holder.mListSubCategories.setAdapter(lObjCustomSubCategoriesBaseAdapter);

						setListViewHeightBasedOnChildren(holder.mListSubCategories);

					}else{
						// When SubCategories list is visible the set invisible
						mListCategoryDataBusinessObject
								.get(0)
								.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
								.get(groupPosition)
								.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
								.get(childPosition).setExpand("0");
						// The plus icon and the empty list mirror what getChildView shows for an
						// expand flag of "0".
						holder.mImgChildCategoriesTick
								.setImageResource(R.drawable.plus_img);
						listPrefrencesThirdLevelCategoryDataBusinessObject = new ArrayList<PrefrencesThirdLevelCategoryDataBusinessObject>();
						CustomSubCategoriesBaseAdapter lObjCustomSubCategoriesBaseAdapter = new CustomSubCategoriesBaseAdapter(
								mObjContext, groupPosition, childPosition,
								listPrefrencesThirdLevelCategoryDataBusinessObject);

						holder.mListSubCategories
								.setAdapter(lObjCustomSubCategoriesBaseAdapter);
						
						setListViewHeightBasedOnChildren(holder.mListSubCategories);

					}

				}});

			return convertView;
		}

		// Count of second level categories in the group

		public int getChildrenCount(int groupPosition) {

			// Reads the size of the group's second-level list each time, so a changed tree gives
			// new counts once the list redraws.
			return mListCategoryDataBusinessObject
					.get(0)
					.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.get(groupPosition)
					.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
					.size();
		}

		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		public int getGroupCount() {

			// Group count equals the number of first-level items under element 0.
			return mListCategoryDataBusinessObject
					.get(0)
					.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			// As with child rows, a new view and holder are made on each call instead of reusing
			// convertView.
			convertView = mObjInflater.inflate(R.layout.categorymainlistitem,
					null);
			final ViewHolder holder = new ViewHolder();

			holder.mTxtCategories = (TextView) convertView
					.findViewById(R.id.TXT_CATEGORY_MAINTITLE);
			holder.mImgSubCategoryTick = (ImageView) convertView
					.findViewById(R.id.IMG_CAT_TICK_ICON);

			// if sub categories size is 0 then set blue color and show the
			// tick.

			if (mListCategoryDataBusinessObject
					.get(0)
					.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.get(groupPosition)
					.getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
					.size() > 0) {
				// INVISIBLE hides the tick but keeps its space in the layout, so group titles line
				// up whether or not a tick is shown.
				holder.mImgSubCategoryTick.setVisibility(View.INVISIBLE);
			} else {
				// A group with no second-level items is treated as a leaf: blue title background
				// plus a visible tick that shows its selected flag.
				holder.mTxtCategories.setBackgroundColor(mObjContext
						.getResources().getColor(R.color.blue));
				holder.mImgSubCategoryTick.setVisibility(View.VISIBLE);

				if (mListCategoryDataBusinessObject
						.get(0)
						.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
						.get(groupPosition).getSelected().equalsIgnoreCase("0")) {
					holder.mImgSubCategoryTick
							.setImageResource(R.drawable.offselect_img);
				} else {
					holder.mImgSubCategoryTick
							.setImageResource(R.drawable.selected_img);
				}
			}
			// The listener is attached to every group's tick, but the tick is visible only for
			// leaf groups.
			holder.mImgSubCategoryTick.setOnClickListener(new MyClickListener(
					groupPosition));

			holder.mTxtCategories.setText(mListCategoryDataBusinessObject
					.get(0)
					.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
					.get(groupPosition).getName());

			return convertView;

		}

		// on click listener for select and de-select image
		private class MyClickListener implements OnClickListener {
			/**
			 * The group position fixed when the row was built, used to find the first-level item
			 * to toggle.
			 */
			private int mIntGroupPosition;

			MyClickListener(int groupposition) {
				this.mIntGroupPosition = groupposition;

			}

			@Override
			public void onClick(View v) {
				// The listener sits on the tick itself, and View.findViewById returns the view
				// when its own id matches, so this is v.
				ImageView lImgSubCategoryTick = (ImageView) v
						.findViewById(R.id.IMG_CAT_TICK_ICON);

				lImgSubCategoryTick.setImageResource(R.drawable.selected_img);

				// toggle the selected state of the first level category
				if (mListCategoryDataBusinessObject
						.get(0)
						.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
						.get(mIntGroupPosition).getSelected()
						.equalsIgnoreCase("1")) {

					lImgSubCategoryTick
							.setImageResource(R.drawable.offselect_img);

					mListCategoryDataBusinessObject
							.get(0)
							.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
							.get(mIntGroupPosition).setSelected("0");

				} else {

					lImgSubCategoryTick
							.setImageResource(R.drawable.selected_img);

					mListCategoryDataBusinessObject
							.get(0)
							.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
							.get(mIntGroupPosition).setSelected("1");

				}

			}

		}

		/**
		 * The holder is created per inflated row and never stored as a tag; it only lets the click
		 * listeners reach that row's views.
		 */
		static final class ViewHolder {

			ImageView mImgSubCategoryTick;
			TextView mTxtCategories;

			TextView mTxtSubCategories;
			TextView mTxtChildCategories;

			ImageView mImgChildCategoriesTick;
			ListView mListSubCategories;
		}

		/**
		 * Sets the ListView's height to the sum of its rows' heights so that it shows in full
		 * inside a child row of the outer list. For example, three rows of 40 px with a 2 px
		 * divider give 120 + 2 × 2 = 124 px. Without an adapter it returns and changes nothing.
		 */
		public static void setListViewHeightBasedOnChildren(ListView myListView) {

			ListAdapter myListAdapter = myListView.getAdapter();
			if (myListAdapter == null) {
				return;
			}
			// get listview height

			int totalHeight = 0;
			Log.w("myListAdapter", "" + myListAdapter);
			for (int size = 0; size < myListAdapter.getCount(); size++) {
				View listItem = myListAdapter.getView(size, null, myListView);
				if (listItem != null) {
					// Rows inflated with a null parent have no layout params; these give each row
					// wrap-content params before it is measured.
					listItem.setLayoutParams(new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					// measure(0, 0) passes UNSPECIFIED for both sizes, so each row reports its
					// natural height with no width limit.
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
			}

			ViewGroup.LayoutParams params = myListView.getLayoutParams();
			if (params != null) {
				// Dividers are drawn only between rows, so there is one fewer divider than there
				// are rows.
				params.height = totalHeight
						+ (myListView.getDividerHeight() * (myListAdapter
								.getCount() - 1));
				myListView.setLayoutParams(params);
			}

		}

		/*
		 * custom base adapter for add prefrences category data
		 */

		public class CustomSubCategoriesBaseAdapter extends BaseAdapter {
			Context context;
			ArrayList<PrefrencesThirdLevelCategoryDataBusinessObject> listPrefrencesThirdLevelCategoryDataBusinessObject;
			int groupPosition;
			int childPosition;

			/**
			 * Keeps the group and child positions so a row click can also write to the matching
			 * item in the static tree, besides the list it was given.
			 */
			public CustomSubCategoriesBaseAdapter(
					Context context,
					int pgroupPosition,
					int pchildPosition,
					ArrayList<PrefrencesThirdLevelCategoryDataBusinessObject> plistPrefrencesThirdLevelCategoryDataBusinessObject) {
				this.context = context;
				this.listPrefrencesThirdLevelCategoryDataBusinessObject = plistPrefrencesThirdLevelCategoryDataBusinessObject;
				this.groupPosition = pgroupPosition;
				this.childPosition = pchildPosition;

			}

		

			@Override
			public int getCount() {
				// The size of the given list; an empty list from a collapsed row gives zero, which
				// the outer click listener uses to tell collapsed from expanded.
				return listPrefrencesThirdLevelCategoryDataBusinessObject.size();
			}

			@Override
			public Object getItem(int position) {

				return listPrefrencesThirdLevelCategoryDataBusinessObject
						.get(position);
			}

			@Override
			public long getItemId(int position) {

				// Returns the first index holding this item, which equals position unless the same
				// item appears earlier in the list.
				return listPrefrencesThirdLevelCategoryDataBusinessObject
						.indexOf(getItem(position));
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				/* create a new view of my layout and inflate it in the row */
				LayoutInflater lObjInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Text, tick and click listener are set only when a new row is inflated; a
				// passed-in convertView is returned as it is.
				if (convertView == null) {

					convertView = lObjInflater.inflate(R.layout.category_childlistitem,
							null);

					TextView lTxtCategories = (TextView) convertView.
							findViewById(R.id.TXT_CATEGORYCHILDITEM);
					final ImageView lImgSubCategoryTick = (ImageView) convertView
							.findViewById(R.id.IMG_CAT_TICK_ICON);

					// set the third level category name and tick

					lTxtCategories.setText(listPrefrencesThirdLevelCategoryDataBusinessObject
							.get(position).getName());
					if (listPrefrencesThirdLevelCategoryDataBusinessObject
							.get(position).getSelected().equals("1")) {
						lImgSubCategoryTick.setImageResource(R.drawable.selected_img);
					} else {
						lImgSubCategoryTick.setImageResource(R.drawable.offselect_img);
					}

					// set on click listener on the row
					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// if already selected image is visible
							if (listPrefrencesThirdLevelCategoryDataBusinessObject.get(position).getSelected().equals("1")) {
								// set image to deselected
								lImgSubCategoryTick
										.setImageResource(R.drawable.offselect_img);

								// Change it's values
								mListCategoryDataBusinessObject
										.get(0)
										.getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
										.get(groupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
										.get(childPosition).getmObjPrefrencesThirdLevelCategoryDataBusinessObject()
										.get(position).setSelected("0");
								// Writes the same flag to the list this adapter holds; when that
								// list is the tree's own list, both writes reach the same object.
								listPrefrencesThirdLevelCategoryDataBusinessObject
										.get(position).setSelected("0");

							} else {
								mListCategoryDataBusinessObject
										.get(0).getmObjPrefrencesFirstLevelCategoryDataBusinessObject()
										.get(groupPosition).getmObjPrefrencesSecondLevelCategoryDataBusinessObject()
										.get(childPosition).getmObjPrefrencesThirdLevelCategoryDataBusinessObject()
										.get(position).setSelected("1");
								listPrefrencesThirdLevelCategoryDataBusinessObject
										.get(position).setSelected("1");
								// otherwise selected image
								lImgSubCategoryTick
										.setImageResource(R.drawable.selected_img);
							}

						}

					});
				}

				return convertView;
			}

		}

	}

	// To Sort thirdLevelCategoryComparator

	public class ThirdLevelCategoryComparator implements Comparator<PrefrencesThirdLevelCategoryDataBusinessObject> {

		/**
		 * Case-sensitive name order used for the third-level sort in onResume; the other two
		 * comparators work the same way for their levels.
		 */
		public int compare(PrefrencesThirdLevelCategoryDataBusinessObject one,
				PrefrencesThirdLevelCategoryDataBusinessObject two) {
			return one.getName().compareTo(two.getName());
		}
	}

	// To Sort secondLevelCategoryComparator

	public class SecondLevelCategoryComparator implements Comparator<PrefrencesSecondLevelCategoryDataBusinessObject> {

		public int compare(PrefrencesSecondLevelCategoryDataBusinessObject one,
				PrefrencesSecondLevelCategoryDataBusinessObject two) {
			return one.getName().compareTo(two.getName());
		}
	}

	// To Sort firstLevelCategoryComparator

	public class FirstLevelCategoryComparator implements Comparator<PrefrencesFirstLevelCategoryDataBusinessObject> {

		public int compare(PrefrencesFirstLevelCategoryDataBusinessObject one,
				PrefrencesFirstLevelCategoryDataBusinessObject two) {
			return one.getName().compareTo(two.getName());
		}
	}

}
