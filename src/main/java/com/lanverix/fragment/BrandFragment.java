/*
 * Shows the user's brand preferences as a two-level expandable list, lets the user tick brands and
 * sub-brands and filter groups by name, and saves the ticks to the server. Rows come from the
 * first entry of a static brand list taken from BrandDataListHolder in onResume: that entry's
 * first-level items are the groups and their second-level items are the children. Ticks are kept
 * as "1" or "0" strings on those shared objects, and the adapter is rebuilt after each child tap.
 * The save button runs SavePrefrences, which collects every cat_path into a selected list and a
 * deselected list on the UI thread and posts them. On success it starts GetPrefrencesData, which
 * reloads the tree through bindResponseData; both tasks share mObjDialog as their progress dialog.
 */
package com.lanverix.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.LaunchingActivity;
import com.lanverix.R;
import com.lanverix.appdata.holder.BrandDataListHolder;
import com.lanverix.appdata.holder.PreferencesBrandDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesBrandFirstlevelDataBusinessObject;
import com.lanverix.appdata.holder.PrefrencesBrandSecondLevelDataBusinessObject;
import com.lanverix.appdata.holder.WishListPrefrencesBrandDataBusinessObject;
import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.itemsactivity.BitmapManager;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.AES;
import com.lanverix.util.AccessTokenCheck;
import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.RestUtil;
import com.lanverix.util.StringConstant;
import com.lanverix.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BrandFragment extends Fragment implements OnClickListener {
	/**
	 * Scratch references to the group or child being drawn or tapped. The adapter and
	 * getCategoryPath overwrite them on every use, so they carry nothing between calls.
	 */
	private static PrefrencesBrandFirstlevelDataBusinessObject mobjBrandFirstlevelDataBusinessObject;
	private static PrefrencesBrandSecondLevelDataBusinessObject mobjBrandSecondLevelDataBusinessObject;
	private ExpandableListView mObjExpandableListView;
	/**
	 * Read only by getBrandData, which copies the groups and children of its first entry into
	 * mObjbrandDataList.
	 */
	private static ArrayList<WishListPrefrencesBrandDataBusinessObject> mObjNewBrandDataList = new ArrayList<WishListPrefrencesBrandDataBusinessObject>();
	/**
	 * The full brand tree, of which only get(0) is read. onResume reloads it from
	 * BrandDataListHolder, bindResponseData refills it from the server, and an empty search query
	 * puts it back.
	 */
	public static  ArrayList<PreferencesBrandDataBusinessObject> mObjbrandDataList = new ArrayList<PreferencesBrandDataBusinessObject>();
	/**
	 * Set to the whole brand list whenever a row is drawn or clicked, and getCategoryPath reads it
	 * when saving. A search's filtered list shares its groups, so a save also covers hidden groups.
	 */
	public static  ArrayList<PreferencesBrandDataBusinessObject> mObjSendbrandDataList = new ArrayList<PreferencesBrandDataBusinessObject>();
	/**
	 * Reply of the last save request, read by SavePrefrences.onPostExecute, where null leads to
	 * the server-down message.
	 */
	private JSONObject mObjJSONResponse;
	private Button mBtnSubmit;
	/**
	 * Progress dialog shared by both tasks. Each onPreExecute replaces it with a new one, so
	 * onDestroyView and onPostExecute dismiss only the newest.
	 */
	private Dialog mObjDialog;
	private TextView mTxtCancel;
	/**
	 * Static, so it refers to the label of the view created most recently.
	 */
	private static TextView mTxtNoResults;
	private ImageView mImgCancelIco;
	public EditText mEditTextSearch;
	private String TAG = "BrandFragment";
	/**
	 * Filled by getCategoryPath and sent by SavePrefrences as the select and deselect arrays. Both
	 * lists are emptied before each save.
	 */
	public static ArrayList<String> mObjSelectedBrandData = new ArrayList<String>();
	public static ArrayList<String> mObjDeselectedBrandData = new ArrayList<String>();
	final String DEVIDER = "=============================================================";
	/**
	 * Reply of the last reload request, written by GetPrefrencesData.doInBackground and read by
	 * its onPostExecute and by bindResponseData.
	 */
	JSONObject mObjResponse;
	String mStrMainUrl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only wires the search box, its two clear controls and the save button; the list is bound
		// later, in onResume.
		View lObjFragmentView = inflater.inflate(R.layout.brandfragment, container, false);
		mObjExpandableListView = (ExpandableListView) lObjFragmentView.findViewById(R.id.BRAND_EXPANDABLELIST);
		mBtnSubmit = (Button) lObjFragmentView.findViewById(R.id.BTN_SAVE);
		mEditTextSearch = (EditText) lObjFragmentView.findViewById(R.id.ET_SEARCHBRAND);
		mTxtCancel = (TextView) lObjFragmentView.findViewById(R.id.IMG_CANCEL_TEXT);
		mEditTextSearch.setCursorVisible(true);
		mImgCancelIco = (ImageView) lObjFragmentView.findViewById(R.id.IMG_CANCEL_ICO);
		mTxtNoResults = (TextView) lObjFragmentView.findViewById(R.id.TXT_NORESULTS);
		// Replaces the process-wide handler for uncaught exceptions every time the view is built,
		// so a crash on any thread goes to TopExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(getActivity()));
		// Clearing the text fires onTextChanged with an empty string, which binds the full list
		// again. Both clear controls then hide themselves; the icon below does the same.
		mTxtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditTextSearch.setText("");
				mEditTextSearch.setCursorVisible(true);
				mTxtCancel.setVisibility(View.GONE);
				mImgCancelIco.setVisibility(View.GONE);
			}
		});
		mImgCancelIco.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditTextSearch.setText("");
				mEditTextSearch.setCursorVisible(true);
				mTxtCancel.setVisibility(View.GONE);
				mImgCancelIco.setVisibility(View.GONE);
			}
		});
		// Returning false leaves the touch to the EditText itself, so it still places the cursor
		// as usual.
		mEditTextSearch.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mTxtCancel.setVisibility(View.VISIBLE);
				mImgCancelIco.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// Runs on both gaining and losing focus, so once shown the clear controls stay until one
		// of them is tapped.
		mEditTextSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mTxtCancel.setVisibility(View.VISIBLE);
				mImgCancelIco.setVisibility(View.VISIBLE);
			}
		});
		mEditTextSearch.addTextChangedListener(new TextWatcher() {
			@SuppressLint({ "NewApi", "DefaultLocale" })
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mTxtCancel.setVisibility(View.VISIBLE);
				mImgCancelIco.setVisibility(View.VISIBLE);
				// An empty query binds the whole list from BrandDataListHolder again and stores it
				// back in mObjbrandDataList.
				if (s.toString().equalsIgnoreCase("")) {
					if (mEditTextSearch.getText().length() == 0) {
						mObjbrandDataList = BrandDataListHolder.getListHolder().getList();
						BrandListAdapter lObjBrandListAdapter = new BrandListAdapter(getActivity(), mObjbrandDataList);
						mObjExpandableListView.setAdapter(lObjBrandListAdapter);
						lObjBrandListAdapter.notifyDataSetChanged();
						mObjExpandableListView.invalidateViews();
					}
				} else {
					// Keeps the groups whose name starts with the query, ignoring case in the
					// default locale. For example, "ad" keeps "Adidas" and "ADMIRAL" but not "Nike
					// Adventure". Only group names are matched, and each kept group keeps all its
					// children.
					ArrayList<PrefrencesBrandFirstlevelDataBusinessObject> listPrefrencesBrandFirstlevelDataBusinessObject = new ArrayList<PrefrencesBrandFirstlevelDataBusinessObject>();
					for (int i = 0; i < BrandDataListHolder.getListHolder().getList().get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size(); i++) {
						if (BrandDataListHolder.getListHolder().getList().get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getName().toLowerCase().startsWith(s.toString().toLowerCase())) {
							System.out.println("*****************"+BrandDataListHolder.getListHolder().getList().get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getName());
							listPrefrencesBrandFirstlevelDataBusinessObject.add(BrandDataListHolder.getListHolder().getList().get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i));
						}
					}
					// The kept groups go into a new top entry that copies the holder's first entry
					// field by field, because the adapter reads only get(0) of its list. The
					// groups are the same objects as in the full tree, so a tick made while
					// filtering also changes the full tree.
					ArrayList<PreferencesBrandDataBusinessObject> lObjbrandDataList = new ArrayList<PreferencesBrandDataBusinessObject>();
					PreferencesBrandDataBusinessObject lObjPreferencesBrandDataBusinessObject = new PreferencesBrandDataBusinessObject();
					lObjPreferencesBrandDataBusinessObject.setCath_path(BrandDataListHolder.getListHolder().getList().get(0).getCath_path());
					lObjPreferencesBrandDataBusinessObject.setLast_mod_time(BrandDataListHolder.getListHolder().getList().get(0).getLast_mod_time());
					lObjPreferencesBrandDataBusinessObject.setListPrefrencesBrandFirstlevelDataBusinessObject(listPrefrencesBrandFirstlevelDataBusinessObject);
					lObjPreferencesBrandDataBusinessObject.setName(BrandDataListHolder.getListHolder().getList().get(0).getName());
					lObjPreferencesBrandDataBusinessObject.setOid(BrandDataListHolder.getListHolder().getList().get(0).getOid());
					lObjPreferencesBrandDataBusinessObject.setProduct_image(BrandDataListHolder.getListHolder().getList().get(0).getProduct_image());
					lObjPreferencesBrandDataBusinessObject.setRoot(BrandDataListHolder.getListHolder().getList().get(0).getRoot());
					lObjPreferencesBrandDataBusinessObject.setSelected(BrandDataListHolder.getListHolder().getList().get(0).getSelected());
					lObjbrandDataList.add(lObjPreferencesBrandDataBusinessObject);
					// The filtered list is not stored in mObjbrandDataList, so a save still reads
					// the full tree through mObjSendbrandDataList.
					BrandListAdapter lObjBrandListAdapter = new BrandListAdapter(getActivity(), lObjbrandDataList);
					mObjExpandableListView.setAdapter(lObjBrandListAdapter);
					lObjBrandListAdapter.notifyDataSetChanged();
					mObjExpandableListView.invalidateViews();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mBtnSubmit.setOnClickListener(this);
		return lObjFragmentView;
}
/**
 * Rebinds the list after a child tap. A new adapter starts with every group collapsed, so the
 * tapped group is expanded again and selected. The no-results label follows the group count of
 * mObjbrandDataList, not that of the list passed in.
 */
public void expandableListUpdate(int pGroupPosition, ArrayList<PreferencesBrandDataBusinessObject> pObjBrandDataList){
	BrandListAdapter lObjBrandListAdapter = new BrandListAdapter(getActivity(), pObjBrandDataList);
	mObjExpandableListView.setAdapter(lObjBrandListAdapter);
	if (mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size() > 0) {
		mTxtNoResults.setVisibility(View.GONE);
	} else {
		mTxtNoResults.setVisibility(View.VISIBLE);
	}
	lObjBrandListAdapter.notifyDataSetChanged();
	mObjExpandableListView.invalidateViews();
	mObjExpandableListView.expandGroup(pGroupPosition);
	mObjExpandableListView.setSelection(pGroupPosition);
}
@Override
	public void onResume() {
		super.onResume();
		mObjExpandableListView.setVisibility(View.VISIBLE);
		mObjbrandDataList = BrandDataListHolder.getListHolder().getList();
		// With a null or empty list nothing is bound, and the view keeps whatever adapter it had.
		if (mObjbrandDataList != null && mObjbrandDataList.size() > 0) {
			Collections.sort(mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject(), new FirstLevelBrandComparator());
			int size = mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size();
			for (int i = 0; i < size; i++) {
				Collections.sort(mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getmObjPrefrencesBrandSecondLevelDataBusinessObject(),new  SecondtLevelBrandComparator());
			}
			mObjExpandableListView.setAdapter(new BrandListAdapter(getActivity(), mObjbrandDataList));
			if (mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size() > 0) {
				mTxtNoResults.setVisibility(View.GONE);
			} else {
				mTxtNoResults.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A request still running when the screen goes (a rotation) leaves no dialog behind.
		if (mObjDialog != null) {
			mObjDialog.dismiss();
		}
	}
	/**
	 * Walks every group of mObjSendbrandDataList.get(0) and then that group's children. Each
	 * cat_path goes to mObjSelectedBrandData when its flag is "1" and to mObjDeselectedBrandData
	 * otherwise. Example: group A "1" with children A1 "1" and A2 "0" gives selected [A, A1] and
	 * deselected [A2]. It only appends, and get(0) needs the list to hold at least one entry.
	 */
	public void getCategoryPath() {
		for (int i = 0; i < mObjSendbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size(); i++) {
			if (mObjSendbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getSelected().equalsIgnoreCase("1")) {
				mObjSelectedBrandData.add(mObjSendbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getCath_path());
			} else {
				mObjDeselectedBrandData.add(mObjSendbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getCath_path());
			}
			for (int j = 0; j < mObjSendbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getmObjPrefrencesBrandSecondLevelDataBusinessObject().size(); j++) {
				mobjBrandSecondLevelDataBusinessObject = mObjSendbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(j);
				if (mobjBrandSecondLevelDataBusinessObject.getSelected().equalsIgnoreCase("1")) {
					mObjSelectedBrandData.add(mobjBrandSecondLevelDataBusinessObject.getCath_path());
				} else {
					mObjDeselectedBrandData.add(mobjBrandSecondLevelDataBusinessObject.getCath_path());
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BTN_SAVE:
			if(ConnectionDetector.isConnected(getActivity())){
				// An unverified email ("0") is refreshed through GetBuildInformation and checked
				// again straight after. If it is still "0", the verification message is shown and
				// nothing is saved.
				if((LoginStatusHolder.getInstance().getEmailValidated()).equals("0")){
					GetBuildInformation lgetBuildInformation = new GetBuildInformation(getActivity());
					lgetBuildInformation.getBuildInformation();
					if(LoginStatusHolder.getInstance().getEmailValidated().equals("0")){
						Utils.emailVerificationMessage(getActivity(), TAG);
						return;
					}
				}
				new  SavePrefrences().execute();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Rebuilds mObjbrandDataList from the "preferences" array of mObjResponse and skips entries
	 * whose root is "Categories". Every other entry becomes a top item: its "sub_menu" gives the
	 * groups, and each group's "sub_menu" gives its children. Each item carries name, oid,
	 * selected, last_mod_time, product_image and cat_path. The list is cleared for each kept
	 * entry, so only the last kept entry remains at get(0).
	 */
	private void bindResponseData() {
		JSONArray lObjJsonArray = null;
		try {
			lObjJsonArray = mObjResponse.getJSONArray("preferences");
			int len = lObjJsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject lObjJsonObject = lObjJsonArray.getJSONObject(i);
				// "sub_menu" is read before the root check, so an entry of any root that lacks it
				// ends the parse with a JSONException.
				JSONArray lObjItemJsonArray = lObjJsonObject.getJSONArray("sub_menu");
				if(lObjJsonObject.getString("root").equalsIgnoreCase("Categories")){
					
				}else{
					if (mObjbrandDataList == null) {
						// When the list is null, the holder's list is used and added to without
						// clearing it first.
						mObjbrandDataList = BrandDataListHolder.getListHolder().getList();
					} else {
						mObjbrandDataList.clear();
					}
					PreferencesBrandDataBusinessObject lObjPreferencesBrandDataBusinessObject = new PreferencesBrandDataBusinessObject();
					lObjPreferencesBrandDataBusinessObject.setName(lObjJsonObject.getString("name"));
					lObjPreferencesBrandDataBusinessObject.setOid(lObjJsonObject.getString("oid"));
					lObjPreferencesBrandDataBusinessObject.setSelected(lObjJsonObject.getString("selected"));
					lObjPreferencesBrandDataBusinessObject.setLast_mod_time(lObjJsonObject.getString("last_mod_time"));
					lObjPreferencesBrandDataBusinessObject.setProduct_image(lObjJsonObject.getString("product_image"));
					lObjPreferencesBrandDataBusinessObject.setCath_path(lObjJsonObject.getString("cat_path"));
					int leng = lObjItemJsonArray.length();
					// Each group and each child is passed to its parent's setter in the order of
					// the reply; the sort below then puts them in name order.
					for (int j = 0; j < leng; j++) {
						PrefrencesBrandFirstlevelDataBusinessObject lObjPrefrencesBrandFirstlevelDataBusinessObject = new PrefrencesBrandFirstlevelDataBusinessObject();
						JSONObject lObjBrandFirstLevelJsonObject = lObjItemJsonArray.getJSONObject(j);
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setName(lObjBrandFirstLevelJsonObject.getString("name"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setOid(lObjBrandFirstLevelJsonObject.getString("oid"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setSelected(lObjBrandFirstLevelJsonObject.getString("selected"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setLast_mod_time(lObjBrandFirstLevelJsonObject.getString("last_mod_time"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setProduct_image(lObjBrandFirstLevelJsonObject.getString("product_image"));
						lObjPrefrencesBrandFirstlevelDataBusinessObject.setCath_path(lObjBrandFirstLevelJsonObject.getString("cat_path"));
						JSONArray lObjBrandSecondLevelJsonArray = lObjBrandFirstLevelJsonObject.getJSONArray("sub_menu");
						int length = lObjBrandSecondLevelJsonArray.length();
						for (int k = 0; k < length; k++) {
							JSONObject lObjSubCategoryJsonObject = lObjBrandSecondLevelJsonArray.getJSONObject(k);
							PrefrencesBrandSecondLevelDataBusinessObject lObjPrefrencesBrandSecondLevelDataBusinessObject = new PrefrencesBrandSecondLevelDataBusinessObject();
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setName(lObjSubCategoryJsonObject.getString("name"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setOid(lObjSubCategoryJsonObject.getString("oid"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setSelected(lObjSubCategoryJsonObject.getString("selected"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setLast_mod_time(lObjSubCategoryJsonObject.getString("last_mod_time"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setProduct_image(lObjSubCategoryJsonObject.getString("product_image"));
							lObjPrefrencesBrandSecondLevelDataBusinessObject.setCath_path(lObjSubCategoryJsonObject.getString("cat_path"));
							lObjPrefrencesBrandFirstlevelDataBusinessObject.setmObjPrefrencesBrandSecondLevelDataBusinessObject(lObjPrefrencesBrandSecondLevelDataBusinessObject);
						}
						lObjPreferencesBrandDataBusinessObject.setmObjPrefrencesBrandFirstlevelDataBusinessObject(lObjPrefrencesBrandFirstlevelDataBusinessObject);
					}
					mObjbrandDataList.add(lObjPreferencesBrandDataBusinessObject);
				}
			}
			// If no entry was kept, the list is left as it was and is only sorted again, in the
			// same way as in onResume.
			Collections.sort(mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject(), new FirstLevelBrandComparator());
			int size = mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size();
			for (int i = 0; i < size; i++) {
				Collections.sort(mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(i).getmObjPrefrencesBrandSecondLevelDataBusinessObject(),new  SecondtLevelBrandComparator());
			}
		} catch (JSONException e) {
			Log.w("JSONException", e.getCause());
		}
	}
	/**
	 * Reloads the brand tree from the server after a successful save and shows a progress dialog
	 * that cannot be cancelled while the request runs.
	 */
	class GetPrefrencesData extends AsyncTask<String, Void, String> {
		boolean failure = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mObjDialog = new Dialog(getActivity(), R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			mObjDialog.setCancelable(false);
		}
		@Override
		protected String doInBackground(String... args) {
			try {
				// Email and token are AES-encrypted and placed in the URL path. Each '/' is
				// swapped for '_' so that each value stays a single path segment.
				mStrMainUrl = getText(R.string.BASE_URL)+"user/getUserGroup/"+(AES.encrypt(LoginStatusHolder.getInstance().getEmail()).replace("/", "_"))+"/"+(AES.encrypt(LoginStatusHolder.getInstance().getAuthToke()).replace("/", "_"));
				String lStrResponse = RestUtil.INSTANCE.execute( mStrMainUrl, RestUtil.GET, null);
				mObjResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);
			} catch (Exception e) {
				Log.w("Exception", e.toString());
			}
			return null;
		}
		@Override
		protected void onPostExecute(String file_url) {
			// Without an activity (rotated or closed meanwhile) the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			if(mObjResponse != null){
			try {
				// Error code "3" runs AccessTokenCheck, opens LaunchingActivity and finishes this
				// activity, dismissing the dialog first because this path returns early. Code "1"
				// rebinds the data. Any other code, or a parse failure, only closes the dialog
				// below.
				if ((mObjResponse.getString("error_code")).equals("3")) {
					AccessTokenCheck.checkAccessToken(getActivity());
					Toast.makeText(getActivity(),mObjResponse.getString("error_message"), Toast.LENGTH_SHORT).show();
					Intent action= new Intent(getActivity(),LaunchingActivity.class);
					startActivity(action);
					mObjDialog.dismiss();
					getActivity().finish();
					return;
				} else {
					if ((mObjResponse.getString("error_code")).equals("1")) {
						bindResponseData();
						// invalidateViews redraws from the adapter's own list. bindResponseData
						// refills mObjbrandDataList in place when it is not null, so an adapter
						// bound to that same list object shows the new data.
						mObjExpandableListView.invalidateViews();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				}
			}
			mObjDialog.dismiss();
		}
	}
	/**
	 * Sends the ticked and unticked paths of the whole tree to the server. The save button is
	 * hidden while the request runs and shown again when it ends.
	 */
	class SavePrefrences extends AsyncTask<String, Void, String> {
		String mStrPassword;
		String mStrEmail;
		String mStrUsername;
		boolean failure = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mBtnSubmit.setVisibility(View.GONE);
			mObjDialog = new Dialog(getActivity(),R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			mObjDialog.setCancelable(false);
			// These are cleared because getCategoryPath only appends. Without the clear, paths
			// from an earlier save would be sent again. The paths are read here, on the UI thread
			// that draws and changes the rows.
			mObjSelectedBrandData.clear();
			mObjDeselectedBrandData.clear();
			getCategoryPath();
		}
		@Override
		protected String doInBackground(String... args) {
			try {
				// The body is {"preference": {signin_id, user_id, access_token, deselect:
				// [{cat_path}], select: [{cat_path}]}}, with one object per path in the order
				// getCategoryPath collected them.
				String lStrMainMsgURL = getString(R.string.BASE_URL)+"user/savePreferences";
				JSONObject lObjMainParam = new JSONObject();
				JSONObject lObjParam = new JSONObject();
				lObjParam.put("signin_id", LoginStatusHolder.getInstance().getEmail());
				lObjParam.put("user_id", LoginStatusHolder.getInstance().getUID());
				lObjParam.put("access_token", LoginStatusHolder.getInstance().getAuthToke());
				JSONArray lObjDeselectedArray = new JSONArray();
				for (int i = 0; i < mObjDeselectedBrandData.size(); i++) {
					JSONObject lObjSavedPrefrences = new JSONObject();
					lObjSavedPrefrences.put("cat_path", mObjDeselectedBrandData.get(i).toString());
					lObjDeselectedArray.put(lObjSavedPrefrences);
				}
				lObjParam.put("deselect", lObjDeselectedArray);
				JSONArray lObjSelectedArray = new JSONArray();
				for (int i = 0; i < mObjSelectedBrandData.size(); i++) {
					JSONObject lObjSavedPrefrences = new JSONObject();
					lObjSavedPrefrences.put("cat_path", mObjSelectedBrandData.get(i).toString());
					lObjSelectedArray.put(lObjSavedPrefrences);
				}
				lObjParam.put("select", lObjSelectedArray);
				lObjMainParam.put("preference", lObjParam);
				String lStrResponse = RestUtil.INSTANCE.execute(lStrMainMsgURL, RestUtil.POST, lObjMainParam);
				Log.w("DEBUG", "" + lStrResponse);
				mObjJSONResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			return null;
		}
		@Override
		protected void onPostExecute(String file_url) {
			// Without an activity (rotated or closed meanwhile) the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			// The dialog and the button are restored before the reply is examined, whatever the
			// reply turns out to be.
			mObjDialog.dismiss();
			mBtnSubmit.setVisibility(View.VISIBLE);
			try {
				if(mObjJSONResponse != null){
					// Error code "3" runs AccessTokenCheck, opens LaunchingActivity and finishes
					// this activity, as the reload task does.
					if ((mObjJSONResponse.getString("error_code")).equals("3")) {
						AccessTokenCheck.checkAccessToken(getActivity());
						Toast.makeText(getActivity(),mObjJSONResponse.getString("error_message"), Toast.LENGTH_SHORT).show();
						Intent action= new Intent(getActivity(),LaunchingActivity.class);
						startActivity(action);
						getActivity().finish();
					} else {
						// On "1" the tree is reloaded from the server so that the list shows the
						// saved flags. Other codes show nothing, and a null reply shows the
						// server-down message.
						if ((mObjJSONResponse.getString("error_code")).equals("1")) {
							new  GetPrefrencesData().execute();
							Toast.makeText(getActivity(), "Brand preferences added", Toast.LENGTH_LONG).show();
						}
					}
				}else{
					Toast.makeText(getActivity(), getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
			}
		}
	}
	/**
	 * Serves get(0) of the list it was given: the first-level items of that entry are the groups
	 * and their second-level items are the children. Positions double as ids, and hasStableIds
	 * declares them stable.
	 */
	public class BrandListAdapter extends BaseExpandableListAdapter {
		ArrayList<PreferencesBrandDataBusinessObject> adapterObjbrandDataList = new ArrayList<PreferencesBrandDataBusinessObject>();
		private  LayoutInflater mObjInflater;
		/**
		 * One holder field is shared by every row, so it points at the views of whichever row was
		 * drawn last.
		 */
		ViewHolder mObjHolder;
		Context mObjContext;
		public BrandListAdapter(Context context, ArrayList<PreferencesBrandDataBusinessObject> pObjbrandDataList) {
			this.adapterObjbrandDataList = pObjbrandDataList;
			mObjInflater = LayoutInflater.from(context);
			mObjContext = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
			mObjHolder = new ViewHolder();
			// A reused row brings its holder in its tag; the views are looked up again below in
			// both cases.
			if (convertView == null) {
				convertView = mObjInflater.inflate(R.layout.brandsublistitem, null);
				convertView.setTag(mObjHolder);
			} else {
				mObjHolder = (ViewHolder) convertView.getTag();
			}
			mobjBrandSecondLevelDataBusinessObject = adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(childPosition);
			mObjHolder.mTxtSubBrand = (TextView) convertView.findViewById(R.id.TXT_BRANDCHILDITEM);
			mObjHolder.mImgTickImage = (ImageView) convertView.findViewById(R.id.IMG_BRANDCHECKEDIMAGE);
			mObjHolder.mTxtSubBrand.setText(mobjBrandSecondLevelDataBusinessObject.getName());
			if (mobjBrandSecondLevelDataBusinessObject.getSelected().equalsIgnoreCase("0")) {
				mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
			} else {
				mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
			}
			// A tap flips the child's flag and then sets the group's flag to "1" if any child is
			// "1", and to "0" otherwise. Example: unticking the only ticked child of a group sets
			// the group to "0", and ticking any child sets it to "1".
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mobjBrandSecondLevelDataBusinessObject = adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(childPosition);
					// The tick view is taken from the tapped row, because mObjHolder may by now
					// hold another row's views.
					mObjHolder.mImgTickImage = (ImageView) v.findViewById(R.id.IMG_BRANDCHECKEDIMAGE);
					if (mobjBrandSecondLevelDataBusinessObject.getSelected().equalsIgnoreCase("1")) {
						adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(childPosition).setSelected("0");
						mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
					} else {
						adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(childPosition).setSelected("1");
						mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
					}
					boolean lBoolChildSelected = false;
					for (int i = 0; i < adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().size(); i++) {
						if (adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(i).getSelected().equalsIgnoreCase("1")) {
							lBoolChildSelected = true;
							break;
						}
					}
					if (lBoolChildSelected) {
						adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).setSelected("1");
					} else {
						adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).setSelected("0");
					}
					// Points the save at the full tree before expandableListUpdate rebuilds the
					// list. The rebuild keeps the adapter's current list, which is the filtered
					// one during a search.
					mObjSendbrandDataList = mObjbrandDataList;
					expandableListUpdate(groupPosition, adapterObjbrandDataList);
				}
			});
			mObjSendbrandDataList = mObjbrandDataList;
			return convertView;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().size();
		}
		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}
		@Override
		public int getGroupCount() {
			return adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView, so no view state carries
			// over from one group to another.
			final View view = mObjInflater.inflate(R.layout.brandlistitem, null);
			mobjBrandFirstlevelDataBusinessObject = adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(	groupPosition);
			mObjHolder = new ViewHolder();
			mObjHolder.mTxtBrand = (TextView) view.findViewById(R.id.TXT_ITEMTITLE_BRABDLISTITEM);
			mObjHolder.mImgBrandImage = (ImageView) view.findViewById(R.id.IMG_THUMBNAIL_BRANDLISTITEM);
			mObjHolder.mImgTickImage = (ImageView) view.findViewById(R.id.IMG_BRAND_MAINTICK);
			final String lStrImageUrl = mobjBrandFirstlevelDataBusinessObject.getProduct_image();
			// The thumbnail is loaded only for a non-empty URL that has no spaces; otherwise the
			// image from the layout stays.
			if (lStrImageUrl != null && lStrImageUrl.length() > 0
					&& !lStrImageUrl.contains(" ")) {
				BitmapManager.INSTANCE.loadBitmap(lStrImageUrl, mObjHolder.mImgBrandImage, 10, 10, StringConstant.getImageName(lStrImageUrl));
			}
			mObjHolder.mTxtBrand.setText(mobjBrandFirstlevelDataBusinessObject.getName());
			if (adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getSelected().equalsIgnoreCase("0")) {
				mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
			} else {
				mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
			}
			// A tap on the title and a tap on the row do the same thing. A group with no children
			// toggles its own flag, while a group with children only expands or collapses, since
			// its flag follows its children. Only the row listener points the save at the full
			// tree.
			mObjHolder.mTxtBrand.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).	getmObjPrefrencesBrandSecondLevelDataBusinessObject().size() == 0) {
						if (adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getSelected().equalsIgnoreCase("1")) {
							mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
							adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).setSelected("0");
						} else {
							mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
							adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).setSelected("1");
						}
					}
					if (mObjExpandableListView.isGroupExpanded(groupPosition)) {
						mObjExpandableListView.collapseGroup(groupPosition);
					} else {
						mObjExpandableListView.expandGroup(groupPosition);
						// After opening, the group is made the selected item of the list.
						mObjExpandableListView.setSelectedGroup(groupPosition);
					}
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getmObjPrefrencesBrandSecondLevelDataBusinessObject().size() == 0) {
						if (adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).getSelected().equalsIgnoreCase("1")) {
							mObjHolder.mImgTickImage.setImageResource(R.drawable.offselect_img);
							adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).setSelected("0");
						} else {
							mObjHolder.mImgTickImage.setImageResource(R.drawable.selected_img);
							adapterObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(groupPosition).setSelected("1");
						}
					} 
					if (mObjExpandableListView.isGroupExpanded(groupPosition)) {
						mObjExpandableListView.collapseGroup(groupPosition);
					} else {
						mObjExpandableListView.expandGroup(groupPosition);
						mObjExpandableListView.setSelectedGroup(groupPosition);
					}
					mObjSendbrandDataList = mObjbrandDataList;
				}
			});
			mObjSendbrandDataList = mObjbrandDataList;
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		public class ViewHolder {
			TextView mTxtBrand;
			ImageView mImgBrandImage;
			ImageView mImgTickImage;
			TextView mTxtSubBrand;
		}
		public void setImageIcon(ImageView pImgView) {
			pImgView.setImageResource(R.drawable.selected_img);
		}
	}
	/**
	 * Orders groups by name with String.compareTo, which is case-sensitive: "Zara" sorts before
	 * "adidas" because capitals come first. A null name throws a NullPointerException.
	 */
	public class FirstLevelBrandComparator implements Comparator<PrefrencesBrandFirstlevelDataBusinessObject> {
		@Override
		public int compare(PrefrencesBrandFirstlevelDataBusinessObject  lhs,	PrefrencesBrandFirstlevelDataBusinessObject  rhs) {
			return lhs.getName().compareTo(rhs.getName());		}
	}
	/**
	 * Orders the children within one group the same way, case-sensitively and by name.
	 */
	public class SecondtLevelBrandComparator implements Comparator<PrefrencesBrandSecondLevelDataBusinessObject> {
		@Override
		public int compare(PrefrencesBrandSecondLevelDataBusinessObject  lhs,	PrefrencesBrandSecondLevelDataBusinessObject  rhs) {
			return lhs.getName().compareTo(rhs.getName());		
			}
	}
	/**
	 * Replaces the groups of mObjbrandDataList.get(0) with copies of the groups in
	 * mObjNewBrandDataList.get(0). Each group and each child is copied field by field into a new
	 * object, so the two trees share no item. Both lists need an entry at get(0), and the old
	 * groups are cleared before the copy starts.
	 */
	public void getBrandData() {
		mObjbrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().clear();
		for (int j = 0; j < mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().size(); j++) {
			PrefrencesBrandFirstlevelDataBusinessObject lObjBrandFirstLevelDataBusinessObject = new PrefrencesBrandFirstlevelDataBusinessObject();
			lObjBrandFirstLevelDataBusinessObject.setCath_path(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getCath_path());
			lObjBrandFirstLevelDataBusinessObject.setLast_mod_time(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getLast_mod_time());
			lObjBrandFirstLevelDataBusinessObject.setOid(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getOid());
			lObjBrandFirstLevelDataBusinessObject.setName(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getName());
			lObjBrandFirstLevelDataBusinessObject.setProduct_image(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getProduct_image());
			lObjBrandFirstLevelDataBusinessObject.setSelected(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getSelected());
			for (int k = 0; k < mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getmObjPrefrencesBrandSecondLevelDataBusinessObject().size(); k++) {
				PrefrencesBrandSecondLevelDataBusinessObject lObjBrandSecondLevelBusinessObject = new PrefrencesBrandSecondLevelDataBusinessObject();
				lObjBrandSecondLevelBusinessObject.setCath_path(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getCath_path());
				lObjBrandSecondLevelBusinessObject.setLast_mod_time(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getLast_mod_time());
				lObjBrandSecondLevelBusinessObject.setOid(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getOid());
				lObjBrandSecondLevelBusinessObject.setName(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getName());
				lObjBrandSecondLevelBusinessObject.setProduct_image(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getProduct_image());
				lObjBrandSecondLevelBusinessObject.setSelected(mObjNewBrandDataList.get(0).getmObjPrefrencesBrandFirstlevelDataBusinessObject().get(j).getmObjPrefrencesBrandSecondLevelDataBusinessObject().get(k).getSelected());
				// Each copied child is passed to the new group's setter in source order, the way
				// bindResponseData builds the tree.
				lObjBrandFirstLevelDataBusinessObject.setmObjPrefrencesBrandSecondLevelDataBusinessObject(lObjBrandSecondLevelBusinessObject);
			}
			mObjbrandDataList.get(0).setmObjPrefrencesBrandFirstlevelDataBusinessObject(lObjBrandFirstLevelDataBusinessObject);
		}
	}
}
