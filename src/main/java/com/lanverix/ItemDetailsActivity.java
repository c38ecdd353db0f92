/*
 * Shows the details of one offer, read from shared static fields in Utils: title, HTML description
 * and terms, images, rating, and a coupon area whose content depends on sign-in state and coupon
 * kind. The save icon toggles a favourite through the SaveFavourite or DeleteFavourite tasks,
 * which post JSON to the server; the favourites list that comes back is stored in FrenzyDatabase
 * and the slider menu is refreshed. Multi-coupon vouchers are shown from MultiCouponCodeHolder or
 * fetched by FetchDataAsync. Sharing goes through a Facebook share dialog or an app chooser.
 * createUserInterface must run before uiAndLoadData, and onCreateForFBSahre before any
 * onActivityResult, because later steps read the views and mUIHelper those calls set.
 */
package com.lanverix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.appdata.holder.FavouritesDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.slider.data.SliderFragment;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.status.holder.MultiCouponCodeHolder;
import com.lanverix.status.holder.ReviewLoader;
import com.lanverix.util.AES;
import com.lanverix.util.AccessTokenCheck;
import com.lanverix.util.Analytics;
import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.GetRating;
import com.lanverix.util.Helper;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One OnClickListener, this activity itself, serves the share, save, slider and rating views, and
 * onClick tells them apart by view id. Static fields below are shared by every instance of the
 * class.
 */
@SuppressLint("SdCardPath")
public class ItemDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to requestNewPublishPermissions in performPublish when the open session lacks it.
	 */
	private static final String PERMISSION = "publish_actions";

	/**
	 * handlePendingAction acts only on POST_PHOTO; NONE and POST_STATUS_UPDATE lead to no call.
	 */
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	/**
	 * Request code for the LoginActivity started from the save icon; onActivityResult toggles the
	 * favourite when it returns RESULT_OK.
	 */
	public final static int POPUP_SELECT = 1;
	private TextView mTxtOfferTitle, mTxtOfferDescription;
	private TextView mTxtCouponTitle, mTxtCouponEndDate;
	private ImageView mImgView, mImgSharing, mImgLogo, mImgSavedIcon,
			mImgSlider;
	private OfferDataBusinessObject mObjOfferDataBusinessObject;
	private ProgressDialog mProgressDialog;
	/**
	 * mObjResponse is written by the favourite tasks in doInBackground and read on the UI thread
	 * in their onPostExecute and in getFavoriteDataBind; mObjJSONResponse holds the same reply
	 * parsed again by getFavoriteDataBind.
	 */
	private JSONObject mObjResponse, mObjJSONResponse;
	/**
	 * Filled by bindResponseData and written to the local database by getFavoriteDataBind.
	 */
	private ArrayList<FavouritesDataBusinessObject> mListFavouriteDataBusinessObject = new ArrayList<FavouritesDataBusinessObject>();
	private SliderFragment mObjSliderFragment = new SliderFragment();
	private String TAG = "ItemDetailsActivity";
	final int DURATION = 30;
	private AlarmManager manager;
	private PendingIntent pendingIntent;
	/**
	 * Set in onPreExecute and cleared in onPostExecute of both favourite tasks; onClick and
	 * onActivityResult start no new favourite request while it is true.
	 */
	private boolean mBoolInProgress = false;

	private UiLifecycleHelper uiHelper;
	/**
	 * Static, so its value is shared by all instances and outlives this one; onRestart and the
	 * share methods read it.
	 */
	private static OfferDataMessageBusinessObject mObjMessageBusinessObject;
	private WebView mWebViewOfferDescription, mWebViewTermsAndCondition;
	private Dialog mObjShareDialog;
	/**
	 * Progress dialog shown by FetchDataAsync while the voucher request runs and dismissed in its
	 * onPostExecute.
	 */
	private static Dialog mObjDialog;
	private View mRatingView;
	private PendingAction pendingAction = PendingAction.NONE;
	private boolean canPresentShareDialogWithPhotos;
	/**
	 * Given to the OpenRequest in connectWithFacebook, so SessionStatusCallback runs as the login
	 * session changes state.
	 */
	Session.StatusCallback statusCallback = new SessionStatusCallback();
	private FrenzyDatabase mObjDatabase;
	private LayoutInflater inflater;
	/**
	 * Only used as the parent whose layout parameters are applied to views inflated into the
	 * coupon layout.
	 */
	ViewGroup mObjHeaderLayout;
	/**
	 * SaveFavourite and DeleteFavourite choose where src_cnt_type and merchant_oid come from by
	 * whether this equals 1.
	 */
	private static int status = 0;
	/**
	 * Container under INC_COUPON_LAYOUT whose children are swapped between the sign-in placeholder
	 * (newbarcode) and the voucher view (barcodelayout1).
	 */
	private LinearLayout mObjCoupanLayout;
	private static String mStrMainMsgURL;
	/**
	 * Created in onCreateForFBSahre; onActivityResultForFB and onShareOnFB use it, so they depend
	 * on onCreate having run first.
	 */
	private UiLifecycleHelper mUIHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default uncaught-exception handler for all threads of the process, not only
		// for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
		setContentView(R.layout.itemdetails_screen_barcode);

		// Must run before uiAndLoadData, which uses the views and the mObjHeaderLayout found
		// or inflated here.
		createUserInterface();
		// Starts from the unsaved icon; updateFavoriteIconStatus inside uiAndLoadData switches it
		// on when the database holds the item.
		mImgSavedIcon.setImageResource(R.drawable.updated_save_icon_off_new);
		mImgSavedIcon.setVisibility(View.VISIBLE);
		
		uiAndLoadData();
		// finish only schedules the close, so the remaining steps of onCreate still run in this
		// call.
		if(mObjMessageBusinessObject == null) {
			finish();
		}

		onCreateForFBSahre(savedInstanceState);
		
		// server request for report
		Intent lObjIntent = new Intent(this, Analytics.class);
		// Reports the screen opening to the Analytics service; other code paths send type 4 after
		// a save and type 5 after a share.
		lObjIntent.putExtra("TypeOfAction", "3");
		lObjIntent.putExtra("transaction_id",
				mObjOfferDataBusinessObject.getTransactionId());
		startService(lObjIntent);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees one visible period per start.
		EasyTracker.getInstance(this).activityStart(this);
		Helper.pushOpenScreenEvent(this, TAG);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("ITEM DETAILS ACTIVITY", "onDestroy++++");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("ItemDetailsActivity",
				"==========================================");
		Log.w("ItemDetailsActivity",
				"onRestart == >> " + mObjMessageBusinessObject.getLargeImage());
		Log.e("ItemDetailsActivity",
				"==========================================");
		// Closes the screen on return if the shared offer has lost its large image, for example
		// after the static data was replaced or cleared.
		if (mObjMessageBusinessObject.getLargeImage() == null
				|| mObjMessageBusinessObject.getLargeImage().length() == 0) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("ITEM DETAILS ACTIVITY", "onResume  +++");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("ITEM DETAILS ACTIVITY", "onPause  +++");
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
		Log.d("ITEM DETAILS ACTIVITY", "onStop  +++");
	}

	/**
	 * Fills every view from the shared offer objects and builds the coupon area. Any exception
	 * inside the try is only logged, so the screen may be left partly filled, but the rating step
	 * after the catch still runs.
	 */
	public void uiAndLoadData() {

		try {
			// Opened from the favourites list, the message object comes straight from Utils;
			// otherwise it is taken from inside the global offer object.
			mObjOfferDataBusinessObject = Utils.globalOfferDataBusinessObject;
			if (Utils.favoritesList)
				mObjMessageBusinessObject = Utils.mObjOfferDataMessageBusinessObject;
			else
				mObjMessageBusinessObject = Utils.globalOfferDataBusinessObject
						.getOfferDataMessageBusinessObject();

			// Needs mObjMessageBusinessObject set just above and mImgSavedIcon from
			// createUserInterface.
			updateFavoriteIconStatus();

			if (mObjMessageBusinessObject != null
					&& mObjMessageBusinessObject.getProductName() != null) {
				Log.e("DEBUG", "11111111111111111111111111111111111111111111");
				mTxtOfferTitle.setText(mObjMessageBusinessObject
						.getProductName());
				// The inflater is fetched here because the coupon branches below and
				// checkForMultiCouponData inflate into this layout.
				mObjCoupanLayout = (LinearLayout) findViewById(R.id.INC_COUPON_LAYOUT);
				inflater = null;
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Chooses the multi-coupon path when the coupon id is exactly the empty string or
				// the coupon type is "1". Id "" with type "0" takes this path, as does id "X1"
				// with type "1"; id "X1" with type "0", or both null, goes to the single-coupon
				// branch.
				if ((mObjMessageBusinessObject.getCouponId() != null && mObjMessageBusinessObject
						.getCouponId().equals(""))
						|| (mObjMessageBusinessObject.getCouponType() != null && mObjMessageBusinessObject
								.getCouponType().equals("1"))) {
					Log.e("DEBUG",
							"2222222222222222222222222222222222222222222222222222222");
					// An auth token of "-1" is how this class detects a signed-out user; each
					// sign-in prompt is guarded by this test.
					if (LoginStatusHolder.getInstance().getAuthToke()
							.equalsIgnoreCase("-1")) {
						Log.e("DEBUG",
								"33333333333333333333333333333333333333333333333");
						// mObjHeaderLayout is used only for layout parameters. With
						// attachToRoot false, the view is added to the coupon layout instead.
						mObjCoupanLayout
								.addView(inflater.inflate(
										R.layout.newbarcode,
										mObjHeaderLayout, false));
					} else {
						Log.e("DEBUG",
								"44444444444444444444444444444444444444444444444");
						// With true, checkForMultiCouponData shows a stored, unexpired voucher or
						// the placeholder; it never starts a server request.
						checkForMultiCouponData(true);
					}

					// Tapping the coupon area prompts a signed-out user to sign in; a signed-in
					// user goes through checkForMultiCouponData(false), which fetches a voucher
					// when none is stored and valid.
					mObjCoupanLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							if (LoginStatusHolder.getInstance().getAuthToke()
									.equalsIgnoreCase("-1")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										ItemDetailsActivity.this);

								builder.setMessage("Please Sign In for getting coupon");

								builder.setPositiveButton(
										"Sign In",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												startActivity(new Intent(
														ItemDetailsActivity.this,
														LoginActivity.class));
												// After LoginActivity is started, the title, coupon
												// layout and inflater are set again; no coupon view
												// is added here.
												if (mObjMessageBusinessObject != null
														&& mObjMessageBusinessObject
																.getProductName() != null) {
													mTxtOfferTitle
															.setText(mObjMessageBusinessObject
																	.getProductName());
													mObjCoupanLayout = (LinearLayout) findViewById(R.id.INC_COUPON_LAYOUT);
													inflater = null;
													inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

												}
											}
										});

								builder.setNegativeButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});
								AlertDialog dialog = builder.create();
								dialog.show();
							} else {

								checkForMultiCouponData(false);
							}

						}
					});

				} else {

					// Single-coupon offer: a signed-out user sees the placeholder and a sign-in
					// dialog on tap; a signed-in user sees the coupon id and end date at once.
					if (LoginStatusHolder.getInstance().getAuthToke()
							.equalsIgnoreCase("-1")) {
						Log.e("DEBUG",
								"555555555555555555555555555555555555555555555555555555");
						mObjCoupanLayout
								.addView(inflater.inflate(
										R.layout.newbarcode,
										mObjHeaderLayout, false));
						// showLoginDialog repeats the token test, so a tap after signing in shows
						// nothing.
						mObjCoupanLayout
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										showLoginDialog();

									}
								});
					} else {
						Log.e("DEBUG",
								"6666666666666666666666666666666666666666666666666666666");
						// Cleared first so the voucher view is not added next to an earlier child.
						mObjCoupanLayout.removeAllViews();
						LayoutInflater lObjinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						mObjCoupanLayout.addView(lObjinflater.inflate(
								R.layout.barcodelayout1, mObjHeaderLayout,
								false));
						mTxtCouponTitle = (TextView) mObjCoupanLayout
								.findViewById(R.id.TXT_COUPON_CODE_NUM);
						mTxtCouponEndDate = (TextView) mObjCoupanLayout
								.findViewById(R.id.TXT_COUPON_EXPRY_DATE);

						mTxtCouponTitle.setText(mObjMessageBusinessObject
								.getCouponId());

						// Keeps the first ten characters, the yyyy-MM-dd part, which
						// customDateFormat expects; an end date shorter than that throws and lands
						// in the catch below.
						String validDate = mObjMessageBusinessObject
								.getOfferEndDate().substring(0, 10);
						mTxtCouponEndDate.setText(customDateFormat(validDate));
					}

				}

			}

			// With a description, the text view is hidden and the description and terms are
			// rendered as HTML in two web views on the same dark background.
			if (mObjMessageBusinessObject != null
					&& mObjMessageBusinessObject.getDescription() != null) {
				Log.e("DEBUG",
						"7777777777777777777777777777777777777777777777777777777777777");
				mTxtOfferDescription.setVisibility(View.INVISIBLE);
				// Both web views are looked up here, not in createUserInterface, so they are only
				// touched when a description exists.
				mWebViewOfferDescription = (WebView) findViewById(R.id.WEB_PRODUCT_DESCRIPTION);
				mWebViewTermsAndCondition = (WebView) findViewById(R.id.WEB_TERMS_CONDITIONS);
				mWebViewOfferDescription.setVisibility(View.VISIBLE);
				mWebViewOfferDescription.setBackgroundColor(Color
						.parseColor("#484748"));
				mWebViewTermsAndCondition.setBackgroundColor(Color
						.parseColor("#484748"));
				// loadData takes the strings as raw HTML with the given MIME type and encoding.
				mWebViewOfferDescription.loadData(
						mObjMessageBusinessObject.getDescription(),
						"text/html", "UTF-8");
				mWebViewTermsAndCondition.loadData(
						mObjMessageBusinessObject.getTermsConditions(),
						"text/html", "UTF-8");
			} else if (mObjMessageBusinessObject != null
					&& mObjMessageBusinessObject.getDescription() != null)
				mTxtOfferDescription.setText(mObjMessageBusinessObject
						.getDescription());

			if (mObjMessageBusinessObject != null
					&& mObjMessageBusinessObject.getLargeImage() != null) {
				// Utils.setImage loads the picture from the URL into the view; mImgView is later
				// read back as a bitmap by postPhoto.
				Utils.setImage(mObjMessageBusinessObject.getLargeImage(),
						mImgView, getApplicationContext());
			}

			// The logo URL is also stored as the view tag before loading.
			if (Utils.merchantLogo != null && Utils.merchantLogo.length() > 0) {
				mImgLogo.setTag(Utils.merchantLogo);
				Utils.setImage(Utils.merchantLogo, mImgLogo,
						getApplicationContext());
			}

			// Copies the signed-in email onto the shared message object.
			if (LoginStatusHolder.getInstance().getEmail() != null
					&& mObjMessageBusinessObject != null)
				mObjMessageBusinessObject
						.setEmail(LoginStatusHolder.getInstance().getEmail());

		} catch (Exception e1) {
			Log.w("Exception", e1.toString());
			Log.w("Exception", e1.getCause());
			e1.printStackTrace();
		}
		// A missing rating is set to "-1", and "-1" makes GetRating work out the rating for the
		// view; any other value is drawn at once by ReviewLoader.
		if (mObjMessageBusinessObject != null) {
			if (mObjMessageBusinessObject.getTotalRating() == null)
				mObjMessageBusinessObject.setTotalRating("-1");

			if (mObjMessageBusinessObject.getTotalRating().equals("-1")) {
				GetRating lObjGetRating = new GetRating(ItemDetailsActivity.this,
						mObjMessageBusinessObject, mRatingView);
				lObjGetRating.setRate();
			} else {
				ReviewLoader reviewLoader = new ReviewLoader(mRatingView);
				reviewLoader
						.setRate(mObjMessageBusinessObject.getTotalRating());
			}
		}

	}

	/**
	 * Shows a sign-in prompt only while the auth token is "-1"; Cancel just closes it.
	 */
	private void showLoginDialog() {

		if (LoginStatusHolder.getInstance().getAuthToke()
				.equalsIgnoreCase("-1")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage("Please Sign In for getting coupon");

			builder.setPositiveButton("Sign In",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							startActivity(new Intent(ItemDetailsActivity.this,
									LoginActivity.class));
						}
					});

			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}

	}

	private void startLaunchingActivity() {
	}

	/**
	 * Picks the save icon from the local database: checkItem returning 0 means not saved. The
	 * database is opened and closed within this call.
	 */
	private void updateFavoriteIconStatus() {

		if (mObjMessageBusinessObject != null) {
			mObjDatabase = new FrenzyDatabase(ItemDetailsActivity.this);
			mObjDatabase.open();
			if (mObjDatabase.checkItem(mObjMessageBusinessObject) == 0)
				mImgSavedIcon
						.setImageResource(R.drawable.updated_save_icon_off_new);
			else
				mImgSavedIcon
						.setImageResource(R.drawable.updated_save_icon_on_new);
			mObjDatabase.close();
		}
	}

	/**
	 * Asks the slider menu fragment, if present in menu_frame, to reload by calling its onResume
	 * directly; nothing happens when it is absent.
	 */
	private void updateList() {
		mObjSliderFragment = (SliderFragment) getFragmentManager()
				.findFragmentById(R.id.menu_frame);
		if (mObjSliderFragment != null)
			mObjSliderFragment.onResume();
	}

	@Override
	public void onClick(View v) {
		// Views without a case here fall to default and do nothing.
		switch (v.getId()) {
		case R.id.INC_RATING:
			// Records the click with the product name, then opens the reviews screen with a slide
			// transition.
			Helper.pushbtnClickedEvent(this, "Product Name :"
					+ mObjMessageBusinessObject.getProductName(), TAG,"Rating Button Clicked");
			// Google Analytics Event Tracker
			Helper.googleEventTracker(this, "Detail Screen", "View Reviews",
					"Detail View Reviews", null);
			Intent lObjIntent = new Intent(this, ItemReviewActivity.class);
			startActivity(lObjIntent);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;

		// Save icon: signed-out users are sent to LoginActivity for a result, so onActivityResult
		// can finish the toggle after sign-in.
		case R.id.IMG_PROFILE_ICON:

			if (LoginStatusHolder.getInstance().getAuthToke()
					.equalsIgnoreCase("-1")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage("Please Sign In to add favorites");

				builder.setPositiveButton("Sign In",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Intent lObjIntent = new Intent(
										ItemDetailsActivity.this,
										LoginActivity.class);
								lObjIntent.putExtra("screen",
										"ItemDetailActivity");
								lObjIntent.putExtra("Add_Favourites", 2);
								// The extras tell LoginActivity which screen called it and that a
								// favourite is being added.
								startActivityForResult(lObjIntent, POPUP_SELECT);
								overridePendingTransition(R.anim.left_in,
										R.anim.right_out);
							}
						});

				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}

			else {

				// An unverified email gets one refresh of the build information; if it is still
				// "0" afterwards the user is asked to verify and the break leaves onClick before
				// the database is opened.
				if (LoginStatusHolder.getInstance().getEmailValidated()
						.equals("0")) {
					GetBuildInformation lgetBuildInformation = new GetBuildInformation(
							getApplicationContext());
					lgetBuildInformation.getBuildInformation();
					if (LoginStatusHolder.getInstance().getEmailValidated()
							.equals("0")) {
						Utils.emailVerificationMessage(this, TAG);
						break;
					}
				}
				// Saves when checkItem returns 0 and deletes otherwise, so the same tap toggles.
				// Offline or while a request runs, nothing happens and no message is shown.
				mObjDatabase = new FrenzyDatabase(ItemDetailsActivity.this);
				mObjDatabase.open();

				if (mObjMessageBusinessObject != null
						&& mObjDatabase.checkItem(mObjMessageBusinessObject) == 0) {
					if (ConnectionDetector.isConnected(this) && !mBoolInProgress) {
						new SaveFavourite().execute();
					}

				}

				else {
					if (ConnectionDetector.isConnected(this) && !mBoolInProgress) {
						new DeleteFavourite().execute();
					}

				}

				// Closed as soon as the task is started; the tasks and getFavoriteDataBind open
				// their own database instance.
				mObjDatabase.close();

			}

			break;

		case R.id.IMG_SHARING:
			// Sharing needs a connection; customShare checks it again together with the message
			// object.
			if (!ConnectionDetector.isConnected(this)) {
				Toast.makeText(this, "Please check your internet connection.",
						Toast.LENGTH_SHORT).show();
			} else
				customShare(v);
			break;

		case R.id.IMG_SLIDER:
			// Opens or closes the sliding menu supplied by BaseActivity.
			getSlidingMenu().toggle();
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds mListFavouriteDataBusinessObject from a server reply. The "favorites" value is
	 * itself a JSON string, so it is parsed a second time; a "contents_size" of "0" or an empty
	 * string leaves the list empty.
	 */
	private void bindResponseData(JSONObject pObjJSONResponse) {

		// Cleared first so the list only ever reflects the latest reply.
		mListFavouriteDataBusinessObject.clear();
		try {

			String lStrBody = pObjJSONResponse.getString("favorites");
			if (lStrBody.length() > 0) {
				JSONObject lObjData = new JSONObject(lStrBody);

				// A non-numeric size throws NumberFormatException, which the catch at the end only
				// logs.
				if (Integer.parseInt(lObjData.getString("contents_size")) != 0) {
					JSONArray lObjJSONArray = lObjData.getJSONArray("contents");
					// An exception on any entry stops the loop, leaving the entries read before it
					// in the list.
					for (int index = 0, len = lObjJSONArray.length(); index < len; index++) {
						JSONObject lObjJSON = lObjJSONArray.getJSONObject(index);
						FavouritesDataBusinessObject lObjFavouriteDataBusinessObject = new FavouritesDataBusinessObject();
						if (getVal(lObjJSON, "addOnComments") != null)

							lObjFavouriteDataBusinessObject.setAddOnComments(lObjJSON.getString("addOnComments"));
						if (getVal(lObjJSON, "merchant_oid") != null)

							lObjFavouriteDataBusinessObject.setMerchantOid(lObjJSON.getString("merchant_oid"));
						if (getVal(lObjJSON, "src_cnt_type") != null)

							lObjFavouriteDataBusinessObject.setSrc_cnt_type(lObjJSON.getString("src_cnt_type"));
						if (getVal(lObjJSON, "coupon_id") != null)
							lObjFavouriteDataBusinessObject.setCouponId(lObjJSON.getString("coupon_id"));
						if (getVal(lObjJSON, "coupon_type") != null)
							lObjFavouriteDataBusinessObject.setCouponType(lObjJSON.getString("coupon_type"));
						if (getVal(lObjJSON, "creation_time") != null)
							lObjFavouriteDataBusinessObject.setCreationTime(lObjJSON.getString("creation_time"));
						if (getVal(lObjJSON, "deleted") != null)
							lObjFavouriteDataBusinessObject.setDeleted(lObjJSON.getString("deleted"));
						if (getVal(lObjJSON, "description") != null)
							lObjFavouriteDataBusinessObject.setDescription(lObjJSON.getString("description"));
						if (getVal(lObjJSON, "fz_message_type") != null)
							lObjFavouriteDataBusinessObject.setFzMessageType(lObjJSON.getString("fz_message_type"));
						if (getVal(lObjJSON, "large_image") != null)
							lObjFavouriteDataBusinessObject.setLargeImage(lObjJSON.getString("large_image"));
						if (getVal(lObjJSON, "last_mod_time") != null)
							lObjFavouriteDataBusinessObject.setLastModTime(lObjJSON.getString("last_mod_time"));
						if (getVal(lObjJSON, "message_id") != null)
							lObjFavouriteDataBusinessObject.setMessageId(lObjJSON.getString("message_id"));
						if (getVal(lObjJSON, "offer_end_date") != null)
							lObjFavouriteDataBusinessObject.setOfferEndDate(lObjJSON.getString("offer_end_date"));
						if (getVal(lObjJSON, "offer_start_date") != null)
							lObjFavouriteDataBusinessObject.setOfferStartDate(lObjJSON.getString("offer_start_date"));
						// offer_value, terms_conditions and title default to "" when missing; the
						// other fields are left unset.
						if (getVal(lObjJSON, "offer_value") != null)
							lObjFavouriteDataBusinessObject.setOfferValue(lObjJSON.getString("offer_value"));
						else
							lObjFavouriteDataBusinessObject.setOfferValue("");
						if (getVal(lObjJSON, "oid") != null)
							lObjFavouriteDataBusinessObject.setOid(lObjJSON.getString("oid"));
						if (getVal(lObjJSON, "product_name") != null)
							lObjFavouriteDataBusinessObject.setProductName(lObjJSON.getString("product_name"));

						if (getVal(lObjJSON, "seq_no") != null)
							lObjFavouriteDataBusinessObject.setSeqNo(lObjJSON.getString("seq_no"));
						// Read as an int and turned back into a string, so a non-numeric value
						// throws and ends the loop.
						if (getVal(lObjJSON, "user_seq_no") != null)
							lObjFavouriteDataBusinessObject.setUserSeqNo("" + lObjJSON.getInt("user_seq_no"));

						if (getVal(lObjJSON, "status") != null)
							lObjFavouriteDataBusinessObject.setStatus(lObjJSON.getString("status"));
						if (getVal(lObjJSON, "status_ENUM") != null)
							lObjFavouriteDataBusinessObject.setStatusEnum(lObjJSON.getString("status_ENUM"));
						if (getVal(lObjJSON, "store_id") != null)
							lObjFavouriteDataBusinessObject.setStoreId(lObjJSON.getString("store_id"));
						if (getVal(lObjJSON, "tableName") != null)
							lObjFavouriteDataBusinessObject.setTableName(lObjJSON.getString("tableName"));
						// Uses the value from getVal directly instead of reading the key again.
						if (getVal(lObjJSON, "terms_conditions") != null)
							lObjFavouriteDataBusinessObject.setTermsConditions(getVal(lObjJSON, "terms_conditions"));
						else
							lObjFavouriteDataBusinessObject.setTermsConditions("");
						if (getVal(lObjJSON, "title") != null)
							lObjFavouriteDataBusinessObject.setTitle(getVal(lObjJSON, "title"));
						else
							lObjFavouriteDataBusinessObject.setTitle("");
						// Each entry is tagged with the signed-in user's email.
						lObjFavouriteDataBusinessObject.setEmail(LoginStatusHolder.getInstance().getEmail());
						if(getVal(lObjJSON, "merchant_logo")!=null)
							lObjFavouriteDataBusinessObject.setMerchantLogo(lObjJSON.getString("merchant_logo"));
						mListFavouriteDataBusinessObject.add(lObjFavouriteDataBusinessObject);
					}
				}
			}
		} catch (Exception e) {
			// Exceptions here are only logged; the caller still writes whatever entries were
			// collected.
			Log.d("TT",
					" Exception from bindResponseData in ItemDetailsActivity class +++"
							+ e.getMessage());
		}
	}

	/**
	 * Wraps getString so a missing key gives null instead of an exception; each caller tests for
	 * null and then reads the key again.
	 */
	private static String getVal(JSONObject pJSONObject, String pStrKey) {
		String lStrVal = null;
		try {
			// getString throws JSONException when the key is absent, and that is caught below.
			lStrVal = pJSONObject.getString(pStrKey);
		} catch (JSONException e) {
			Log.d("TT",
					"Exception from the getVal in ItemDetailsActivity class"
							+ e.getMessage());
		}
		// null when the lookup failed.
		return lStrVal;
	}

	/**
	 * True only with an active session that already holds publish_actions.
	 */
	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null
				&& session.getPermissions().contains("publish_actions");
	}

	/**
	 * Reads and resets the pending action before acting, so a POST_PHOTO is attempted at most once
	 * per call; postPhoto sets it again when it cannot publish.
	 */
	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but
		// we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		// Only POST_PHOTO leads to work.
		switch (previouslyPendingAction) {
		case POST_PHOTO:
			postPhoto();
			break;
		default:
			break;
		}
	}

	/**
	 * Creates a builder for sharing a previous taken photo with default values.
	 * 
	 * @param photos
	 *            One or more photos to share
	 * @return A builder for a simple photo share
	 */
	private FacebookDialog.PhotoShareDialogBuilder createShareDialogBuilderForPhoto(
			Bitmap... photos) {
		return new FacebookDialog.PhotoShareDialogBuilder(this)
				.addPhotos(Arrays.asList(photos));
	}

	/**
	 * With a session, shows a progress dialog and either publishes at once or asks for publish
	 * permission and returns. With no session, login is started through connectWithFacebook. The
	 * action is run directly at the end only when allowNoSession is true.
	 */
	private void performPublish(PendingAction action,
			boolean allowNoSession) {
		// A session that exists but is neither permitted nor opened falls through to the
		// allowNoSession test below.
		Session session = Session.getActiveSession();
		if (session != null) {
			// showPublishResult cancels this dialog when the upload finishes.
			mProgressDialog = ProgressDialog.show(
					ItemDetailsActivity.this,
					"",
					"Fetching User Data. Please wait...",
					true);
			// Stored before the checks so handlePendingAction knows what to run.
			pendingAction = action;
			// Permission already granted: the action runs now and the method ends.
			if (hasPublishPermission()) {
				// We can do the action right away.
				handlePendingAction();
				return;
			} else if (session.isOpened()) {
				// We need to get new permissions, then complete the action when
				// we get called back.
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
						this, PERMISSION));
				return;
			}
		} else {
			connectWithFacebook();
		}

		// Runs the action without waiting for a login or permission callback.
		if (allowNoSession) {
			pendingAction = action;
			handlePendingAction();
		}
	}

	/**
	 * Publishes the offer image from mImgView. Any exception, such as the drawable not being a
	 * BitmapDrawable, is only printed.
	 */
	private void postPhoto() {
		try {
			Bitmap lObjBitmap;
			// The displayed image must be a BitmapDrawable for the cast to work.
			lObjBitmap = ((BitmapDrawable) mImgView.getDrawable())
					.getBitmap();
			if (canPresentShareDialogWithPhotos) {
				FacebookDialog shareDialog = createShareDialogBuilderForPhoto(
						lObjBitmap)
						.build();
				uiHelper.trackPendingDialogCall(shareDialog.present());

			} else if (hasPublishPermission()) {

				Request request = Request.newUploadPhotoRequest(
						Session.getActiveSession(), lObjBitmap,
						new Request.Callback() {
							@Override
							public void onCompleted(Response response) {
								showPublishResult(
										getString(R.string.photo_post),
										response.getGraphObject(),
										response.getError());
							}
						});
				// The offer title is sent as the photo caption.
				Bundle params = request.getParameters();
				params.putString("message", mObjMessageBusinessObject.getTitle());
				request.executeAsync();
			} else {
				// Without permission the action is kept pending for a later handlePendingAction.
				pendingAction = PendingAction.POST_PHOTO;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the progress dialog from performPublish, then reports success or the Graph error in
	 * a dark alert with one button.
	 */
	private void showPublishResult(String message, GraphObject result,
			FacebookRequestError error) {
		try {
			String title = null;
			String alertMessage = null;
			// Expects performPublish to have set mProgressDialog; otherwise the exception is
			// caught and printed.
			mProgressDialog.cancel();

			// On success the new object's id is read through GraphObjectWithId and only logged.
			if (error == null) {
				title = "Offer Scout";
				GraphObjectWithId lObjGRID = result
						.cast(GraphObjectWithId.class);
				String id = lObjGRID.getId();
				alertMessage = "Images is posted successfully on your Facebook wall";

				Log.w("id", id);
			} else {
				title = "Error";
				alertMessage = error.getErrorMessage();
			}

			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK)
					.setTitle(title)
					.setMessage(alertMessage)
					.setPositiveButton("ok",
							null).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ensures there is an active session and, when it is not opened, opens a newly built session
	 * for publishing with the permissions listed below.
	 */
	public void connectWithFacebook() {

		Session currentSession = Session.getActiveSession();
		// A missing or closed session is replaced by a new one made active.
		if (currentSession == null || currentSession.getState().isClosed()) {
			Session session = new Session.Builder(this).build();
			Session.setActiveSession(session);
			currentSession = session;
		}

		// An opened session is left as it is, and nothing is requested.
		if (!currentSession.isOpened()) {
			// Ask for username and password
			Session.OpenRequest op = new Session.OpenRequest(this);
			// SUPPRESS_SSO keeps the login inside the SDK's own dialog instead of handing it to
			// another app.
			op.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);

			op.setCallback(statusCallback);

			// Requested at login so publishing can follow without a second prompt.
			List<String> permissions = new ArrayList<String>();
			permissions.add("publish_stream");
			permissions.add("user_likes");
			permissions.add("email");
			permissions.add("user_birthday");
			op.setPermissions(permissions);

			// The session opened here is built fresh and made active, replacing the one set above.
			Session session = new Session.Builder(this).build();
			Session.setActiveSession(session);
			session.openForPublish(op);

		}
	}

	/**
	 * Runs on each session state change from connectWithFacebook's open request and only acts once
	 * the session is opened.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {

			// Fetches the current user and then restarts the publish flow, which finds the opened
			// session and asks for or uses publish permission.
			if (session.isOpened()) {
				Request.newMeRequest(session, new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {
						// canPresentShareDialogWithPhotos is passed as allowNoSession.
						performPublish(PendingAction.POST_PHOTO, canPresentShareDialogWithPhotos);

					}
				}).executeAsync();
			}
		}
	}

	/**
	 * Typed view of a Graph reply so showPublishResult can read the new post's id.
	 */
	private interface GraphObjectWithId extends GraphObject {
		String getId();
	}

	/**
	 * Results are passed to the Facebook helper first, then handled by request code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the UiLifecycleHelper complete share dialogs started through
		// trackPendingDialogCall.
		onActivityResultForFB(requestCode, resultCode, data);
		switch (requestCode) {
		// Back from sign-in with RESULT_OK: the favourite is toggled by the same rule as a tap on
		// the save icon, including the connection and in-progress checks.
		case POPUP_SELECT:
			if (resultCode == Activity.RESULT_OK) {
				mObjDatabase = new FrenzyDatabase(ItemDetailsActivity.this);
				mObjDatabase.open();
				Log.w("mObjDatabase.checkItem(mObjMessageBusinessObject)",
						"" + mObjDatabase.checkItem(mObjMessageBusinessObject));
				// checkItem is called again here; the value logged above is only for debugging.
				if (mObjDatabase.checkItem(mObjMessageBusinessObject) == 0) {

					if (ConnectionDetector.isConnected(this) && !mBoolInProgress)
						new SaveFavourite().execute();

				} else {

					if (ConnectionDetector.isConnected(this) && !mBoolInProgress)
						new DeleteFavourite().execute();
				}
				mObjDatabase.close();
			}
			break;
		}
	}

	/**
	 * Finds the views and registers this activity as their click listener. The logo and save icon
	 * are looked up inside the INC_LOGO include, the rest in the whole content view.
	 */
	@SuppressLint("InflateParams")
	private void createUserInterface() {
		setSlidingActionBarEnabled(true);

		// Both header views are looked up inside this include, so the include must contain
		// IMG_LOGO and IMG_PROFILE_ICON.
		ViewGroup lObjActionBarLayout = (ViewGroup) findViewById(R.id.INC_LOGO);
		mObjHeaderLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.header, lObjActionBarLayout, false);
		// The logo and save icon live in the INC_LOGO header. mObjHeaderLayout is inflated
		// from R.layout.header but never attached.
		mImgLogo = (ImageView) lObjActionBarLayout.findViewById(R.id.IMG_LOGO);
		// Holds the offer's large image, which postPhoto reads back as a bitmap.
		mImgView = (ImageView) findViewById(R.id.IMG_ITEM_ICON);

		mImgSharing = (ImageView) findViewById(R.id.IMG_SHARING);
		mImgSlider = (ImageView) findViewById(R.id.IMG_SLIDER);
		mImgSavedIcon = ((ImageView) lObjActionBarLayout
				.findViewById(R.id.IMG_PROFILE_ICON));
		mTxtOfferTitle = (TextView) findViewById(R.id.TXT_PRODUCT_DETAILS);
		mTxtOfferDescription = (TextView) findViewById(R.id.TXT_PRODUCT_DESCRIPTION);
		// These coupon views are looked up again inside the coupon layout each time barcodelayout1
		// is inflated.
		mTxtCouponTitle = (TextView) findViewById(R.id.TXT_COUPON_CODE_NUM);
		mTxtCouponEndDate = (TextView) findViewById(R.id.TXT_COUPON_EXPRY_DATE);

		// The rating view is both clickable and the target for GetRating or ReviewLoader.
		mRatingView = findViewById(R.id.INC_RATING);

		// All four views share this activity's onClick.
		mImgSharing.setOnClickListener(this);
		mImgSavedIcon.setOnClickListener(this);
		mImgSlider.setOnClickListener(this);
		mRatingView.setOnClickListener(this);
	}

	/**
	 * Loads any stored voucher for this offer and user, then shows it if still valid; otherwise
	 * shows the placeholder when pBoolCheck is true, or fetches a voucher from the server when
	 * false.
	 */
	protected void checkForMultiCouponData(boolean pBoolCheck) {

		mObjDatabase = new FrenzyDatabase(ItemDetailsActivity.this);
		mObjDatabase.open();
		// The holder is read right after this lookup, with OID "-1" meaning no voucher is stored.
		mObjDatabase.getMultiCouponCode(mObjMessageBusinessObject.getOid(),
				LoginStatusHolder.getInstance().getUID());

		// isCheckMultiCouponExpTime deletes expired rows through mObjDatabase, so the database
		// must stay open until after this test.
		if (!MultiCouponCodeHolder.getInstance().getMultiCouponOID()
				.equals("-1")
				&& !isCheckMultiCouponExpTime(
						mObjMessageBusinessObject.getOid(),
						LoginStatusHolder.getInstance().getUID())) {
			showBindData();
		} else {

			// true comes from building the screen: only the placeholder is shown and no request is
			// made.
			if (pBoolCheck) {
				mObjCoupanLayout.addView(inflater.inflate(R.layout.newbarcode,
						mObjHeaderLayout, false));
			} else {
				// false comes from a tap: the voucher is requested and the tap is tracked.
				new FetchDataAsync().execute();
				Helper.googleEventTracker(this, "Detail Screen", "Get Coupon",
						"Get Coupon", null);
			}
		}

		// Closed after the holder and expiry checks, which both need it open.
		mObjDatabase.close();
	}

	/**
	 * Stores the voucher returned by the server in the multi coupon holder.
	 * 
	 * @param pStrResponse
	 */
	private void bindResponseDataWithMultiCouponCode(String pStrResponse) {
		// Cleared first, so a failed parse or an error code other than "1" leaves the holder
		// empty. FetchDataAsync stores the holder with insertMultiCouponCode right after this
		// call.
		MultiCouponCodeHolder.getInstance().clear();
		if (pStrResponse != null) {
			try {
				JSONObject lObjResponse = new JSONObject(pStrResponse);
				// Only error_code "1" fills the holder, with this offer's OID, the user's UID, and
				// the voucher number and expiry from the reply.
				if (lObjResponse.getString("error_code").equals("1")) {
					MultiCouponCodeHolder.getInstance().setMultiCouponOID(
							mObjMessageBusinessObject.getOid());
					MultiCouponCodeHolder.getInstance().setMultiCouponUID(
							LoginStatusHolder.getInstance().getUID());
					MultiCouponCodeHolder.getInstance()
							.setMultiCouponVoucherExpDate(
									lObjResponse.getString("voucher_expiry_date"));
					MultiCouponCodeHolder.getInstance().setMultiCouponVoucherNum(
							lObjResponse.getString("voucher_no"));
					// Records when the voucher was stored, in milliseconds since the epoch, as a
					// string.
					MultiCouponCodeHolder.getInstance()
							.setMultiCouponLoggedTimeStamp(
									""
											+ Long.toString(System
													.currentTimeMillis()));
				}
			} catch (Exception e) {
				Log.w("Exception", "" + e.toString());
			}
		}
	}

	/**
	 * Replaces the coupon area with the voucher view and fills it from MultiCouponCodeHolder, so
	 * the holder must be filled before this is called.
	 */
	public void showBindData() {

		// Removing the children first keeps a single voucher view even when called more than once.
		mObjCoupanLayout.removeAllViews();
		LayoutInflater lObjinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mObjCoupanLayout.addView(lObjinflater.inflate(R.layout.barcodelayout1,
				mObjHeaderLayout, false));
		mTxtCouponTitle = null;
		mTxtCouponEndDate = null;
		mTxtCouponTitle = (TextView) mObjCoupanLayout
				.findViewById(R.id.TXT_COUPON_CODE_NUM);
		mTxtCouponEndDate = (TextView) mObjCoupanLayout
				.findViewById(R.id.TXT_COUPON_EXPRY_DATE);

		// The views are found inside the newly inflated layout; the old references were dropped
		// above.
		mTxtCouponTitle.setText(MultiCouponCodeHolder.getInstance()
				.getMultiCouponVoucherNum());

		// The expiry must be in yyyy-MM-dd form for customDateFormat to slice it.
		mTxtCouponEndDate.setText(customDateFormat(MultiCouponCodeHolder
				.getInstance().getMultiCouponVoucherExpDate()));
	}

	/**
	 * Checks whether the stored coupon has expired and deletes it if so.
	 * 
	 * @return true if expired
	 */
	private boolean isCheckMultiCouponExpTime(String pOid, String pUid) {
		// An expiry of "-1" is treated as not expired. A voucher stays valid up to and including
		// its expiry day; only after that day is its row deleted through mObjDatabase, which the
		// caller keeps open.
		boolean lBoolResult = false;
		// "-1" is the holder's value when no expiry is stored.
		if (!MultiCouponCodeHolder.getInstance().getMultiCouponVoucherExpDate()
				.equals("-1")) {

			// Today is formatted with the same pattern so it can be compared with the stored
			// string.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.US);
			String currentDateandTime = sdf.format(new Date());

			Date strDate = null;
			Date currentDate = new Date();
			try {
				strDate = sdf.parse(MultiCouponCodeHolder.getInstance()
						.getMultiCouponVoucherExpDate());
			} catch (Exception e) {
			}

			// The parsed expiry is midnight at the start of that day, so before() alone fails on
			// the expiry day itself; the string equality keeps that day valid.
			if (currentDate.before(strDate)
					|| MultiCouponCodeHolder.getInstance()
							.getMultiCouponVoucherExpDate()
							.equals(currentDateandTime)) {
				return lBoolResult;
			} else {
				// Past the expiry day the stored row is removed, so the caller will show the
				// placeholder or fetch a new voucher.
				mObjDatabase.deleteRowINMultiCouponCode(pOid, pUid);
				return true;
			}

		}
		return lBoolResult;
	}

	/**
	 * Method use for format Date
	 * 
	 * @return means end Date of coupon
	 */
	private String customDateFormat(String pDate) {
		// Reads fixed positions of a yyyy-MM-dd string: year from characters 0–3, month from 5–6,
		// day from 8–9. Shorter input throws StringIndexOutOfBoundsException.
		String dd = pDate.substring(8, 10) + "";
		String yyyy = pDate.substring(0, 4) + "";
		// Month "07" gives index 6, the English name "July", cut to "Jul"; a month outside 01–12
		// throws ArrayIndexOutOfBoundsException.
		String mon = DateFormatSymbols.getInstance(Locale.ENGLISH).getMonths()[Integer
				.parseInt(pDate.substring(5, 7)) - 1].substring(0, 3);
		// A date with day dd, month 07 and year yyyy becomes "dd-Jul-yyyy".
		return dd + "-" + mon + "-" + yyyy;
	}

	/**
	 * FACEBOOK SHARE
	 * 
	 * 
	 */

	private void onCreateForFBSahre(Bundle savedInstanceState) {

		// Created with no session callback; it only tracks share dialogs and their results.
		mUIHelper = new UiLifecycleHelper(this, null);
		mUIHelper.onCreate(savedInstanceState);
	}

	protected void onActivityResultForFB(int requestCode, int resultCode,
			Intent data) {
		// The callback only logs how the dialog call ended.
		mUIHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						Log.e("Activity",
								String.format("Error: %s", error.getMessage()));
					}

					@Override
					public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
						Log.i("Activity", "Success!");
					}
				});
	}

	public void onShareOnFB() {

		Log.d("Large Image  ",
				" >>> " + mObjMessageBusinessObject.getLargeImage());

		// The share dialog is presented only when the device supports it; the analytics below run
		// either way.
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
					this)
					.setPicture(mObjMessageBusinessObject.getLargeImage())
					.setName(mObjMessageBusinessObject.getProductName())
					.setLink("http://www.offerscout.example/browser.html").build();
			mUIHelper.trackPendingDialogCall(shareDialog.present());
		}

		// Share analytics use type "5"; the transaction id is added only when the offer object and
		// its id exist.
		Intent lObjIntent1 = new Intent(this, Analytics.class);
		lObjIntent1.putExtra("TypeOfAction", "5");
		if (mObjOfferDataBusinessObject != null
				&& mObjOfferDataBusinessObject.getTransactionId() != null)
			lObjIntent1.putExtra("transaction_id",
					mObjOfferDataBusinessObject.getTransactionId());
		startService(lObjIntent1);
		Helper.pushbtnClickedEvent(this, "Product Name :"
				+ mObjMessageBusinessObject.getProductName(), TAG,
				"Share Button Clicked");
		Helper.googleEventTracker(this, "Share Offers", "Share on FB",
				"Share on FB", null);

	}

	/**
	 * Shows a custom share dialog offering Facebook, other apps or cancel. Nothing happens when
	 * offline or when there is no message object.
	 */
	public void customShare(View v) {
		if (ConnectionDetector.isConnected(this)
				&& mObjMessageBusinessObject != null) {
			mObjShareDialog = new Dialog(this);
			// No title and a transparent window, so only the sharelist layout is visible.
			mObjShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mObjShareDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			mObjShareDialog.setContentView(R.layout.sharelist);

			// Not cancelable, so the user must leave through one of the three buttons; each button
			// dismisses the dialog.
			mObjShareDialog.setCancelable(false);
			mObjShareDialog.show();

			// Views are looked up after show(), once the content view is in place.
			Button lBtnCancel = (Button) mObjShareDialog
					.findViewById(R.id.BTN_SHARE_CANCEL);
			Button lBtnFBShare = (Button) mObjShareDialog
					.findViewById(R.id.BTN_SHARE_WITH_FB);
			Button lBtnOthesShare = (Button) mObjShareDialog
					.findViewById(R.id.BTN_SHARE_OTHERS);

			lBtnFBShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onShareOnFB();
					mObjShareDialog.dismiss();

				}
			});

			lBtnOthesShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					shareOption();
					mObjShareDialog.dismiss();

				}
			});

			lBtnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mObjShareDialog.dismiss();
				}
			});
			Helper.googleEventTracker(this, "Detail Screen", "Share Offer",
					"Detail Share Offer", null);
		}

	}

	/**
	 * Shares the offer image file and title with every app that accepts ACTION_SEND for images,
	 * except one package that is left out. The file is expected under LanverixImages in external
	 * storage, named after the last path segment of the large image URL.
	 */
	public void shareOption() {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		String shareIMG_URL = mObjMessageBusinessObject.getLargeImage();
		// For a URL ending in "/img/p1.jpg" this gives "p1.jpg".
		String fileName = shareIMG_URL.substring(shareIMG_URL.lastIndexOf('/') + 1);

		// Only a path is built here; whether the file exists is not checked.
		String imagePath = "" + Environment.getExternalStorageDirectory()
				+ "/LanverixImages/" + fileName;
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(imagePath)));
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				mObjMessageBusinessObject.getTitle());
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
		// Lists every activity that can take the generic intent, so a targeted copy can be built
		// for each.
		List<ResolveInfo> resInfo = getPackageManager()
				.queryIntentActivities(shareIntent, 0);
		// With no matching app no chooser is shown, but the analytics below still run.
		if (!resInfo.isEmpty()) {
			// Holds the package of the previous entry, so consecutive entries from the same
			// package add only one intent.
			String oldPackg = "";
			for (ResolveInfo resolveInfo : resInfo) {
				String packageName = resolveInfo.activityInfo.packageName;

				Log.d("TT", "share +++ " + packageName);

				Intent targetedShareIntent = new Intent();
				targetedShareIntent.setAction(android.content.Intent.ACTION_SEND);
				targetedShareIntent.setType("image/*");
				targetedShareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(imagePath)));
				targetedShareIntent.putExtra(Intent.EXTRA_TEXT,
						mObjMessageBusinessObject.getTitle());
				targetedShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// Only a change from the previous package counts; the same package appearing again
				// later, after another one, is added again.
				if (!oldPackg.equals(packageName)) {
					oldPackg = packageName;
					// Entries from this package are skipped and never reach the chooser.
					if (packageName.equals("com.facebook.katana")) {
						Log.w("TT_ignored", packageName);
					} else {
						Log.w("TT_added in list", packageName);
						targetedShareIntent.setPackage(packageName);
						targetedShareIntents.add(targetedShareIntent);
					}
				}
			}

			// The first targeted intent becomes the chooser's main intent and the remaining ones
			// are passed as initial intents.
			Intent chooserIntent = Intent.createChooser(
					targetedShareIntents.remove(0), "Select app to share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[] {}));
			startActivity(chooserIntent);
		}

		// Same type "5" share analytics as onShareOnFB.
		Intent lObjIntent1 = new Intent(this, Analytics.class);
		lObjIntent1.putExtra("TypeOfAction", "5");
		if (mObjOfferDataBusinessObject != null
				&& mObjOfferDataBusinessObject.getTransactionId() != null)
			lObjIntent1.putExtra("transaction_id",
					mObjOfferDataBusinessObject.getTransactionId());
		startService(lObjIntent1);
		Helper.pushbtnClickedEvent(this, "Product Name :"
				+ mObjMessageBusinessObject.getProductName(), TAG,
				"Share Button Clicked");
		Helper.googleEventTracker(this, "Share Offers", "Share with others",
				"Share with others", null);

	}

	/**
	 * Handles a favourites reply: binds the list when error_code is "1", sends the user to
	 * LaunchingActivity on error_code "3", and otherwise writes the list to the database and
	 * refreshes the slider.
	 */
	private void getFavoriteDataBind(String pObjResponse) {
		try {

			// RestUtil parses the reply again; mObjResponse, set by the calling task from the same
			// reply, is what the "3" test below reads.
			mObjJSONResponse = RestUtil.INSTANCE.getJSONObject(pObjResponse);

			if (mObjJSONResponse != null
					&& mObjJSONResponse.getString("error_code").equals("1"))
				bindResponseData(mObjJSONResponse);

			// A "3" reply is the invalid-token case: the token is checked, the server message
			// shown, and the screen replaced by LaunchingActivity.
			if (mObjResponse.getString("error_code").equals("3")) {  // invalid_Token
				AccessTokenCheck.checkAccessToken(getApplicationContext());
				Toast.makeText(getApplicationContext(),
						mObjResponse.getString("error_message"),
						Toast.LENGTH_SHORT).show();

				Intent lObjIntent = new Intent(this, LaunchingActivity.class);
				startActivity(lObjIntent);
				finish();
			} else {
				// The list is always non-null, so the database insert runs even when the list is
				// empty.
				if (mListFavouriteDataBusinessObject != null) {
					FrenzyDatabase lObjDatabase = new FrenzyDatabase(
							getApplicationContext());
					lObjDatabase.open();
					lObjDatabase
							.insertGetFavouriteData(mListFavouriteDataBusinessObject);
					lObjDatabase.close();
				}
				// Refreshes the slider after the new favourites are stored.
				updateList();

				// SaveFavourite and DeleteFavourite also clear the in-progress flag when their
				// request ends, whatever its outcome.
				mBoolInProgress = false;
			}
		} catch (JSONException e) {
			Log.d("TT",
					"Exception from the getFavoriteDataBind ItemDetailsActivity+++"
							+ e.getMessage());
		}
	}

	/*
	 * 
	 * Save Favourite
	 */

	class SaveFavourite extends AsyncTask<String, Void, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so a second tap sees the flag already
			// set.
			mBoolInProgress = true;
		}

		/**
		 * Posts user_id, a one-element favorites array and the access token to user/saveFavorites.
		 * The raw reply is returned and also parsed into mObjResponse for onPostExecute.
		 */
		protected String doInBackground(String... args) {

			String lStrResponse = null;
			try {
				JSONObject lObjParam = new JSONObject();
				lObjParam.put("user_id", LoginStatusHolder.getInstance()
						.getUID());

				JSONArray lObjJSONArray = new JSONArray();
				JSONObject lObjFevData = new JSONObject();

				// When status is 1 all three fields come from the message object; otherwise oid
				// comes from it and src_cnt_type and merchant_oid come from the offer object.
				if (status == 1) {
					lObjFevData.put("oid", mObjMessageBusinessObject.getOid());
					lObjFevData.put("src_cnt_type",mObjMessageBusinessObject.getSrc_cnt_type());
					lObjFevData.put("merchant_oid",mObjMessageBusinessObject.getMerchant_oid());
				} else {
					lObjFevData.put("oid",mObjMessageBusinessObject.getOid());
					lObjFevData.put("src_cnt_type",mObjOfferDataBusinessObject.getSrcCntType());
					lObjFevData.put("merchant_oid",mObjOfferDataBusinessObject.getMerchantOid());
				}
				lObjJSONArray.put(lObjFevData);

				// The server takes an array, though only this offer is sent.
				lObjParam.put("favorites", lObjJSONArray);
				lObjParam.put("access_token", LoginStatusHolder.getInstance()
						.getAuthToke());
				
				// BASE_URL comes from string resources; getText returns a CharSequence that is
				// joined into the URL string here.
				String lStrMainUrl = getText(R.string.BASE_URL)
						+ "user/saveFavorites";
				lStrResponse = RestUtil.INSTANCE.execute(lStrMainUrl,
						RestUtil.POST, lObjParam);

				// A null reply leaves mObjResponse as it was; onPostExecute then shows the
				// server-down message.
				if(lStrResponse != null){
				Log.w("lStrResponse", lStrResponse);
				mObjResponse = new JSONObject(lStrResponse);
				}
				
			} catch (JSONException e) {
				Log.w("JSONException", e.toString());
			}
			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String response) {
			// Cleared first, so every outcome, including errors, allows a new request.
			mBoolInProgress = false;
			if (response != null) {
				try {
					// Error code "3" logs the user out to LaunchingActivity; "1" or "0" counts as
					// done; any other code shows the server-down message.
					if (mObjResponse !=null)
					if (mObjResponse.getString("error_code").equals("3")) {
						AccessTokenCheck
								.checkAccessToken(getApplicationContext());
						Toast.makeText(getApplicationContext(),
								mObjResponse.getString("error_message"),
								Toast.LENGTH_SHORT).show();

						Intent lObjIntent = new Intent(ItemDetailsActivity.this,
								LaunchingActivity.class);
						startActivity(lObjIntent);
						finish();
					} else if ((mObjResponse != null &&
									mObjResponse.getString("error_code").equals("1"))
									|| mObjResponse.getString("error_code").equals("0")) {
						// record request
						Intent lObjIntent = new Intent(ItemDetailsActivity.this,
								Analytics.class);
						lObjIntent.putExtra("TypeOfAction", "4");
						if (mObjOfferDataBusinessObject != null)
							lObjIntent.putExtra(
									"transaction_id",
									mObjOfferDataBusinessObject
											.getTransactionId());
						else
							lObjIntent.putExtra("transaction_id", "-1");
						startService(lObjIntent);

						// Only "1" turns the icon on; "0" still sends analytics and rebinds the
						// favourites.
						if (!mObjResponse.getString("error_code").equals("0"))
							mImgSavedIcon.setImageResource(R.drawable.updated_save_icon_on_new);

						// getFavoriteDataBind stores the returned favourites and already calls
						// updateList, so the slider is refreshed twice.
						getFavoriteDataBind(response);
						updateList();
						Helper.googleEventTracker(ItemDetailsActivity.this,
								"Detail Screen", "Save Favorite",
								"Save Favorite", null);

					}
					else
						Toast.makeText(ItemDetailsActivity.this,getResources().getString(R.string.SERVER_DOWN),Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(
							ItemDetailsActivity.this,
							getResources().getString(
									R.string.SERVER_DOWN),
									Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						ItemDetailsActivity.this,
						getResources().getString(
								R.string.SERVER_DOWN),
								Toast.LENGTH_SHORT).show();
			}

		}

	}

	/*
	 * 
	 * Delete Favourite
	 */
	class DeleteFavourite extends AsyncTask<String, Void, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same in-progress guard as SaveFavourite.
			mBoolInProgress = true;
		}

		protected String doInBackground(String... args) {

			String lStrResponse = null;
			try {
				JSONObject lObjParam = new JSONObject();
				lObjParam.put("user_id", LoginStatusHolder.getInstance()
						.getUID());

				JSONArray lObjJSONArray = new JSONArray();

				JSONObject lObjFevData = new JSONObject();
				// Both branches send oid and src_cnt_type from the message object; no merchant_oid
				// is sent for a delete.
				if (status == 1) {
					lObjFevData.put("oid", mObjMessageBusinessObject.getOid());
					lObjFevData.put("src_cnt_type",
							mObjMessageBusinessObject.getSrc_cnt_type());
				} else {
					lObjFevData.put("oid", mObjMessageBusinessObject.getOid());
					lObjFevData.put("src_cnt_type",mObjMessageBusinessObject.getSrc_cnt_type());
				}
				lObjJSONArray.put(lObjFevData);
				// Items to remove go under "delete", unlike the "favorites" key of a save.
				lObjParam.put("delete", lObjJSONArray);
				lObjParam.put("access_token", LoginStatusHolder.getInstance()
						.getAuthToke());
				
				String lStrMainUrl = getText(R.string.BASE_URL)
						+ "user/deleteFavorites";

				lStrResponse = RestUtil.INSTANCE.execute(lStrMainUrl,
						RestUtil.POST, lObjParam);
				if(lStrResponse != null)
				mObjResponse = new JSONObject(lStrResponse);
			} catch (JSONException e) {
				Log.w("JSONException", e.toString());
			}
			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String response) {
			// Cleared before the reply is examined, as in SaveFavourite.
			mBoolInProgress = false;
			if (response != null) {
				try {
					if (mObjResponse != null)
					if (mObjResponse.getString("error_code").equals("3")) {
						AccessTokenCheck
								.checkAccessToken(getApplicationContext());
						Toast.makeText(getApplicationContext(),
								mObjResponse.getString("error_message"),
								Toast.LENGTH_SHORT).show();

						Intent lObjIntent = new Intent(ItemDetailsActivity.this,
								LaunchingActivity.class);
						startActivity(lObjIntent);
						finish();
					} else if (mObjResponse.getString("error_code").equals("1")) {
						
						// On "1" the favourites are rebound and the icon set to unsaved; any code
						// other than "1" or "3" shows the server's error_message.
						getFavoriteDataBind(response);
						mImgSavedIcon.setImageResource(R.drawable.updated_save_icon_off_new);
						updateList();
						Helper.googleEventTracker(ItemDetailsActivity.this,
								"Detail Screen", "Delete Favorite",
								"Delete Favorite", null);
					}
					else
					Toast.makeText(
							ItemDetailsActivity.this,
							mObjResponse.getString("error_message"),
									Toast.LENGTH_LONG).show();

				} catch (JSONException e) {
					Toast.makeText(
							ItemDetailsActivity.this,
							getResources().getString(
									R.string.SERVER_DOWN),
									Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else {
				Toast.makeText(
						ItemDetailsActivity.this,
						getResources().getString(
								R.string.SERVER_DOWN),
								Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/******************** Show MultiCouponCode Barcode from Server ********************/
	
	private class FetchDataAsync extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			// A non-cancelable progress dialog covers the screen until onPostExecute dismisses it.
			mObjDialog = new Dialog(ItemDetailsActivity.this,
						R.style.lightbox_dialog);
				mObjDialog.setContentView(R.layout.progress_layout);
				mObjDialog.show();
				mObjDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... urls) {
			String response = null;
			// The device id gets an "A" prefix before it is encrypted into the URL.
			String lStrSecureAndroidID = "A" + Settings.Secure.getString(
					ItemDetailsActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
			// The request is made only when all five values are present; otherwise null is
			// returned and onPostExecute shows the server-down message.
			if (mObjMessageBusinessObject != null && mObjOfferDataBusinessObject !=null &&
			 mObjMessageBusinessObject.getOid() != null &&
			 mObjOfferDataBusinessObject.getBeaconId() != null && mObjOfferDataBusinessObject.getMerchantOid() != null) {

				// Path segments in order: offer OID, user UID, device id, beacon id, merchant OID,
				// each AES-encrypted, with any "/" replaced by "_" so an encrypted value cannot
				// add a path separator.
				String URL = getText(R.string.BASE_URL) + "json/service/getVoucherCodeAn/" + 
						AES.encrypt(mObjMessageBusinessObject.getOid()).replace("/", "_") + "/" +
						AES.encrypt(LoginStatusHolder.getInstance().getUID()).replace("/", "_") + "/" +
						AES.encrypt(lStrSecureAndroidID).replace("/", "_") + "/" +
						AES.encrypt(mObjOfferDataBusinessObject.getBeaconId()).replace("/", "_") + "/" +
						AES.encrypt(mObjOfferDataBusinessObject.getMerchantOid()).replace("/", "_");
				// A plain GET with no body; the reply is returned for onPostExecute.
				response = RestUtil.INSTANCE.execute(URL, RestUtil.GET, null);
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the reply is examined, so a parse failure cannot
			// leave it showing.
			if (mObjDialog != null)
				mObjDialog.dismiss();
			if (result != null) {
				try {
					JSONObject lObjResponse = new JSONObject(result);
					// error_code "0" shows the server message; any other code is handed to the
					// binding step, which stores a voucher only for "1".
					if (lObjResponse.getString("error_code").equals("0")) {
						Toast.makeText(ItemDetailsActivity.this,
								lObjResponse.getString("error_message"),
								 Toast.LENGTH_SHORT).show();
					} else {
						// The holder is filled, then saved with insertMultiCouponCode, then shown
						// by showBindData; this order must be kept because the later steps read
						// the holder.
						bindResponseDataWithMultiCouponCode(result);
						FrenzyDatabase lObjDatabase = new FrenzyDatabase(
								getApplicationContext());
						lObjDatabase.open();
						lObjDatabase.insertMultiCouponCode();
						lObjDatabase.close();
						// Replaces the placeholder with the voucher view.
						showBindData();
					}
				} catch (JSONException e) {
					if (mObjDialog != null)
						mObjDialog.dismiss();
				}
			} else {
				Toast.makeText(ItemDetailsActivity.this, R.string.SERVER_DOWN,
						Toast.LENGTH_SHORT).show();

			}
		}
	}
}
