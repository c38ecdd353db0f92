/*
 * Shows one offer's product name, description, image and star rating, fetches that offer's reviews
 * from the server and lets a signed-in user post one review of their own. The offer is taken from
 * shared state in Utils, chosen by Utils.favoritesList, and kept in a static field next to the
 * static views, so the static reviewAddSetting can refresh the add-review button, the no-results
 * label and the rating view from lifecycle callbacks and background tasks alike. onStart runs
 * GetReview when online, and its onPostExecute calls bindData, which parses the reply, sets
 * ReviewStatusHolder's current-user flag and fills the list. SubmitReview posts the dialog's
 * entries and then reruns GetReview, and onDestroy clears the current-user flag again.
 */
package com.lanverix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.appdata.holder.ReviewDataBusinessObject;
import com.lanverix.appdata.holder.UserReviewDataBusinessObject;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.itemsactivity.EditedProfilePictureView;
import com.lanverix.itemsactivity.ReviewListAdapter;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.status.holder.ReviewLoader;
import com.lanverix.status.holder.ReviewStatusHolder;
import com.lanverix.util.AES;
import com.lanverix.util.AccessTokenCheck;
import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.GetRating;
import com.lanverix.util.Helper;
import com.lanverix.util.ImageUtil;
import com.lanverix.util.RestUtil;
import com.lanverix.util.StringConstant;
import com.lanverix.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemReviewActivity extends BaseActivity implements OnClickListener {

	/**
	 * Base context saved in onCreate; reviewAddSetting uses it to build GetRating when loadReview
	 * is true, because as a static method it has no activity of its own.
	 */
	private static Context mObjContext;
	private String mStrReviewTitle = "";
	private String mStrReviewDetails = "";
	/**
	 * Reviews shown in the list, rebuilt by bindData with the user's own review first; static so
	 * reviewAddSetting can decide whether the no-results label is needed.
	 */
	private static ArrayList<ReviewDataBusinessObject> mListReview;
	private ListView mListView;
	private static TextView mTxtNoresult;
	private ImageView mImgProfile,mImgLogo,mImgThumbnail;
	/**
	 * Star count picked in the review dialog, where 0 means none picked; Submit refuses to post
	 * while it is 0, and it is reset to 0 on close, on success and on a server error message.
	 */
	private int mIntReviewRating = 0;
	private TextView mTxtTitle,mTxtCouponNo;
	private WebView mObjWebView;
	private static ImageView mImgAddReview;
	private static View mRatingView;
	/**
	 * Progress dialog; GetReview replaces it with a new one on every run, while SubmitReview
	 * reuses whichever instance is current.
	 */
	private Dialog mObjDialog;
	/**
	 * mObjResponse holds the parsed postReview reply and mObjReviewResponse the parsed getReviews
	 * reply; each is written in a doInBackground and read later on the UI thread.
	 */
	private JSONObject mObjResponse, mObjReviewResponse;
	private static OfferDataMessageBusinessObject mObjMessageBusinessObject;
	private ImageView mImgSlidingDrawer;
	private ReviewListAdapter mObjReviewListAdapter;
	private String TAG = "ItemReviewActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
		this.setContentView(R.layout.itemreview);
		mObjContext = this.getBaseContext();
		ViewGroup lObjActionBarLayout = (ViewGroup) findViewById(R.id.INC_HEADER_TAG);
		// Inflated with no parent and used only to reach the coupon number view, which receives
		// the offer's coupon id below.
		ViewGroup lObjBarcodeLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.barcode, null);
		mImgLogo = (ImageView) lObjActionBarLayout.findViewById(R.id.LOGO);
		mListView = (ListView) findViewById(R.id.ITEM_DESC_LISTVIEW);
		mTxtTitle = (TextView) findViewById(R.id.TXT_ITEMREVIEW_TITLE);
		mObjWebView = (WebView) findViewById(R.id.TXT_ITEMREVIEW_DECRIPTION);
		mTxtNoresult = (TextView) findViewById(R.id.TXT_NORESULTS);
		mTxtNoresult.setVisibility(View.GONE);

		mImgThumbnail = (ImageView) findViewById(R.id.IMG_THUMBNAIL_REVIEW);
		mImgAddReview = (ImageView) findViewById(R.id.IMG_ITEMREVIEW_ADD);
		mImgSlidingDrawer = (ImageView) findViewById(R.id.IMG_SLIDING_DRAWER);
		mImgAddReview.setOnClickListener(this);
		mImgSlidingDrawer.setOnClickListener(this);
		mObjDialog = new Dialog(this, R.style.lightbox_dialog);
		mTxtCouponNo = (TextView) lObjBarcodeLayout.findViewById(R.id.TXT_COUPON_TITLE_NO);
		mRatingView = findViewById(R.id.INC_RATING);
		// Same light gray as the description web view; the code sets it again wherever it shows
		// the no-results label.
		mRatingView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		mRatingView.setOnClickListener(this);
		// If view coming from My Favorites screen.
		if (Utils.favoritesList) {
			mObjMessageBusinessObject = Utils.mObjOfferDataMessageBusinessObject;
		} else {
			mObjMessageBusinessObject = Utils.globalOfferDataBusinessObject.getOfferDataMessageBusinessObject();
		}
		if (mObjMessageBusinessObject != null && mObjMessageBusinessObject.getCouponId() != null) {
			mTxtCouponNo.setText(mObjMessageBusinessObject.getCouponId());
		}
		// The add button starts hidden, and reviewAddSetting(false) then shows or hides it by
		// login and review status and draws the offer's stored total rating if it has one.
		mImgAddReview.setVisibility(View.INVISIBLE);
		reviewAddSetting(false);
		// If any step throws, its stack trace is printed and the remaining steps are skipped,
		// leaving the views filled only as far as they got.
		try {
			mTxtTitle.setText(mObjMessageBusinessObject.getProductName());
			mObjWebView.setBackgroundColor(Color.parseColor("#f7f7f7"));
			// Every "ffffff" in the description HTML becomes "000000", so white colour codes turn
			// black and the text stays readable on the light background.
			mObjWebView.loadData(mObjMessageBusinessObject.getDescription().replaceAll("ffffff", "000000"), "text/html", "UTF-8");
			if (mObjMessageBusinessObject != null) {
				Utils.setImage(mObjMessageBusinessObject.getLargeImage(), mImgThumbnail,
						getApplicationContext());
			}
			if(Utils.merchantLogo!=null && Utils.merchantLogo.length() > 0){    		
				mImgLogo.setTag(Utils.merchantLogo);
				Utils.setImage(Utils.merchantLogo,mImgLogo,getApplicationContext());
			}
			// A stored total rating is drawn straight away; without one, GetRating is left to work
			// out the rating for the same view.
			if (mObjMessageBusinessObject.getTotalRating() != null) {
				ReviewLoader lObjreviewLoader = new ReviewLoader(mRatingView);
				lObjreviewLoader.setRate(mObjMessageBusinessObject.getTotalRating());
			} else {
				GetRating lObjGetRating = new GetRating(this, mObjMessageBusinessObject, mRatingView);
				lObjGetRating.setRate();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

	// google analytics
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);

		// Helper.pushOpenScreenEvent receives this activity and its TAG as the screen name.
		Helper.pushOpenScreenEvent(this, TAG);


		// Reviews are fetched again on every start while connected, so coming back from the login
		// screen shows the current list; offline, the list stays as it was.
		if (ConnectionDetector.isConnected(this)) {
			new GetReview().execute();
		}
		// The adapter exists only after bindData has found at least one review.
		if (mObjReviewListAdapter != null) {
			mObjReviewListAdapter.notifyDataSetChanged();
			reviewAddSetting(false);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.IMG_ITEMREVIEW_ADD:
				checkInterNetConnection();
				// An email validation state of "0" shows the verification message instead.
				// Otherwise an auth token of "-1" means signed out and leads to the sign-in
				// prompt, and a signed-in user gets the review dialog only while
				// ReviewStatusHolder says they have no review for this item yet.
				if (LoginStatusHolder.getInstance().getEmailValidated().equals("0")) {
					GetBuildInformation lgetBuildInformation = new GetBuildInformation(getApplicationContext());
					lgetBuildInformation.getBuildInformation();
					Utils.emailVerificationMessage(this, TAG);
				}else{
					if (!LoginStatusHolder.getInstance().getAuthToke().equalsIgnoreCase("-1")) {
						if (!ReviewStatusHolder.getStatus().getCurrentUserReview()) {
							reviewDialog();
						} else {
							Toast.makeText(this, "Already submitted review for this item.", Toast.LENGTH_SHORT).show();
						}
					} else {
						signinAlertwindow();
					}
				}
				break;

			case R.id.INC_RATING:
				// Tapping the rating area refreshes the add button and redraws the stored total
				// rating.
				reviewAddSetting(false);
				break;

			case R.id.IMG_SLIDING_DRAWER:
				getSlidingMenu().toggle();
				break;
		}
	}

	/**
	 * Sign In opens LoginActivity with the extra "screen" naming this activity, while Cancel only
	 * closes the alert; when the user returns, onStart fetches the reviews again.
	 */
	private void signinAlertwindow() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.app_logo);
		builder.setTitle(R.string.app_name);
		builder.setMessage("Please Sign In").setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent lObjIntent = new Intent(ItemReviewActivity.this, LoginActivity.class);
				lObjIntent.putExtra("screen", "ItemReviewActivity");
				startActivity(lObjIntent);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		// The dialog built by create() is not kept; show() builds and displays its own.
		builder.create();
		builder.show();
	}

	private void checkInterNetConnection() {
		if (!ConnectionDetector.isConnected(this)) {
		}
	}

	/**
	 * A token of "-1" means signed out, and the button is then shown so a tap leads to the sign-in
	 * prompt; signed in, it shows only while no review of the user's is recorded. The no-results
	 * label shows when mListReview is null or empty. loadReview true has GetRating work the rating
	 * out afresh, while false redraws the offer's stored total rating and logs when there is none.
	 * Example: signed in with one review of the user's in the list gives a hidden button and a
	 * hidden label.
	 */
	public static void reviewAddSetting(boolean loadReview) {
		if (!LoginStatusHolder.getInstance().getAuthToke().equalsIgnoreCase("-1")) {
			if (mImgAddReview != null) {
				Log.d("", "1111111111111111111111111111111111111111111");
				if (!ReviewStatusHolder.getStatus().getCurrentUserReview()) {
					mImgAddReview.setVisibility(View.VISIBLE);
					Log.d("", "222222222222222222222222222222222222222222");
				} else {
					Log.d("", "3333333333333333333333333333333");
					mImgAddReview.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			mImgAddReview.setVisibility(View.VISIBLE);
		}

		if (mTxtNoresult != null) {
			Log.d("", "444444444444444444444444444444444444444444444444444444");
			if (mListReview != null && mListReview.size() > 0) {
				mTxtNoresult.setVisibility(View.GONE);
			} else {
				mTxtNoresult.setVisibility(View.VISIBLE);
				mRatingView.setBackgroundColor(Color.parseColor("#f7f7f7"));
			}
		}
		if (loadReview) {
			Log.d("", "5555555555555555555555555555555555555");
			GetRating lObjGetRating = new GetRating(mObjContext, mObjMessageBusinessObject, mRatingView);
			lObjGetRating.setRate();
		} else {
			ReviewLoader lObjreviewLoader = new ReviewLoader(mRatingView);
			if (mObjMessageBusinessObject.getTotalRating() != null) {
				lObjreviewLoader.setRate(mObjMessageBusinessObject.getTotalRating());
			} else {
				Log.e("reviewAddSetting", "getTotalRating is null");
			}
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
		reviewAddSetting(false);
	}

	/**
	 * Lights the first pintVal of the five stars, in order one to five, and turns the rest off.
	 * Example: pintVal 3 lights counters 1, 2 and 3 and dims 4 and 5; 0 dims all of them, and any
	 * value above 5 lights all of them.
	 */
	private void setRating(Dialog pObjDialog, int pintVal) {
		List<ImageView> lListImageView = new ArrayList<ImageView>();
		lListImageView.add((ImageView) pObjDialog.findViewById(R.id.IMG_RATING_ONE));
		lListImageView.add((ImageView) pObjDialog.findViewById(R.id.IMG_RATING_TWO));
		lListImageView.add((ImageView) pObjDialog.findViewById(R.id.IMG_RATING_THREE));
		lListImageView.add((ImageView) pObjDialog.findViewById(R.id.IMG_RATING_FOUR));
		lListImageView.add((ImageView) pObjDialog.findViewById(R.id.IMG_RATING_FIVE));
		int counter = 1;
		for (ImageView lImageView : lListImageView) {
			if (counter <= pintVal) {
				lImageView.setImageResource(R.drawable.ratting_icon_on);
			} else {
				lImageView.setImageResource(R.drawable.ratting_icon_off);
			}
			counter++;
		}
	}

	/**
	 * A new dialog is built on every call, so nothing typed in an earlier dialog carries over. The
	 * views are looked up only after setContentView has attached the add_comment layout.
	 */
	private void reviewDialog() {
		checkInterNetConnection();
		final Dialog lObjDialog = new Dialog(this);
		lObjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lObjDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		lObjDialog.setContentView(R.layout.add_comment);
		lObjDialog.show();

		TextView lTxtProfileName = (TextView) lObjDialog.findViewById(R.id.TXT_PROFIL_ENAME);
		final EditText lTxtTitle = (EditText) lObjDialog.findViewById(R.id.ET_PROFILE_TITLE);
		final EditText lTxtDetails = (EditText) lObjDialog.findViewById(R.id.ET_RATING_DETAILS);
		ImageView lImgClose = (ImageView) lObjDialog.findViewById(R.id.IMG_CLOSE_BUTTON);
		// The shared thumbnail field is pointed at this dialog's view, so LoadProfilePicture draws
		// into the newest dialog.
		mImgProfile = (ImageView) lObjDialog.findViewById(R.id.IMG_PROFILE_THUMBNAIL);
		lTxtTitle.setHint(R.string.TXT_HINT_SHORT_TITLE);
		// The details field wraps over as many lines as the text needs instead of scrolling
		// sideways.
		lTxtDetails.setSingleLine(false);
		lTxtDetails.setHorizontallyScrolling(false);
		lTxtDetails.setMaxLines(Integer.MAX_VALUE);
		lTxtDetails.setHint(R.string.TXT_HINT_LONG);
		// A profile value that is a URL is downloaded by LoadProfilePicture, and an empty one
		// leaves the default thumbnail. Any other value is passed as a profile id to
		// EditedProfilePictureView, which then replaces the thumbnail.
		if (LoginStatusHolder.getInstance().getProfileImageURL() != null) {
			if (StringConstant.isURL(LoginStatusHolder.getInstance().getProfileImageURL())) {
				System.out.println("##################### URL :" + LoginStatusHolder.getInstance().getProfileImageURL());
				new LoadProfilePicture().execute(LoginStatusHolder.getInstance().getProfileImageURL());
			} else if (LoginStatusHolder.getInstance().getProfileImageURL().equalsIgnoreCase("")) {
				Log.w("LoginStatusHolder", "else if");
			} else {
				EditedProfilePictureView facebookPictureView = (EditedProfilePictureView) lObjDialog.findViewById(R.id.FB_PROFILE_PIC);
				if (facebookPictureView != null) {
					mImgProfile.setVisibility(View.GONE);
					facebookPictureView.setVisibility(View.VISIBLE);
					facebookPictureView.setEditPresetSize(-3);
					facebookPictureView.setEditProfileId(LoginStatusHolder.getInstance().getProfileImageURL());
				}
			}
		}
		lTxtProfileName.setText(LoginStatusHolder.getInstance().getFirstName() + " " + LoginStatusHolder.getInstance().getLastName());
		ImageView lImgRating1 = (ImageView) lObjDialog.findViewById(R.id.IMG_RATING_ONE);
		ImageView lImgRating2 = (ImageView) lObjDialog.findViewById(R.id.IMG_RATING_TWO);
		ImageView lImgRating3 = (ImageView) lObjDialog.findViewById(R.id.IMG_RATING_THREE);
		ImageView lImgRating4 = (ImageView) lObjDialog.findViewById(R.id.IMG_RATING_FOUR);
		ImageView lImgRating5 = (ImageView) lObjDialog.findViewById(R.id.IMG_RATING_FIVE);

		// Each star sets the rating to its own position and redraws all five, so tapping star 4
		// after star 2 lights stars one to four.
		lImgRating1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntReviewRating = 1;
				setRating(lObjDialog, mIntReviewRating);
			}
		});
		lImgRating2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntReviewRating = 2;
				setRating(lObjDialog, mIntReviewRating);
			}
		});
		lImgRating3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntReviewRating = 3;
				setRating(lObjDialog, mIntReviewRating);
			}
		});
		lImgRating4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntReviewRating = 4;
				setRating(lObjDialog, mIntReviewRating);
			}
		});
		lImgRating5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIntReviewRating = 5;
				setRating(lObjDialog, mIntReviewRating);
			}
		});
		lImgClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing throws away the picked rating so the next dialog starts at 0.
				mIntReviewRating = 0;
				lObjDialog.dismiss();
			}
		});
		Button lBtnSubmit = (Button) lObjDialog.findViewById(R.id.BTN_SUBMIT);
		lBtnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, the dialog is closed and its entries are lost before the user is told
				// to check the connection.
				if (!ConnectionDetector.isConnected(ItemReviewActivity.this)) {
					lObjDialog.dismiss();
					Toast.makeText(ItemReviewActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
				} else {
					if (mIntReviewRating == 0) {
						Toast.makeText(ItemReviewActivity.this, "Please set rating.", Toast.LENGTH_SHORT).show();
					} else {
						mStrReviewTitle = lTxtTitle.getText().toString();
						// Runs of spaces shrink to one, e.g. "Great   value" becomes "Great
						// value"; tabs and line breaks are kept.
						mStrReviewTitle = mStrReviewTitle.replaceAll("( )+", " ");
						mStrReviewDetails = lTxtDetails.getText().toString();
						mStrReviewDetails = mStrReviewDetails.replaceAll("( )+", " ");
						// Both fields must hold something besides spaces. The dialog closes only
						// once the task has started, so it stays open for the user to correct a
						// refused entry.
						if (!mStrReviewTitle.trim().equalsIgnoreCase("") && !mStrReviewDetails.trim().equalsIgnoreCase("")) {
							new SubmitReview().execute();
							lObjDialog.dismiss();
						} else {
							Toast.makeText(getApplicationContext(), "Please fill all fields", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

	}

	/**
	 * Downloads the profile picture off the UI thread. A failed download is printed and leaves
	 * mBitmap null, so the thumbnail stays unchanged; otherwise onPostExecute crops it to a
	 * circle. The returned string is not used.
	 */
	class LoadProfilePicture extends AsyncTask<String, Void, String> {
		Bitmap mBitmap = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			try {
				mBitmap = Utils.getBitmapFromURL(args[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		protected void onPostExecute(String pStrResponse) {
			if (mBitmap != null) {
				mImgProfile.setImageBitmap(ImageUtil.getCircleBitmap(mBitmap));
			}

		}

	}

	class GetReview extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new progress dialog is made on each run and cannot be cancelled, so the screen
			// stays blocked until the reply is handled.
			mObjDialog = new Dialog(ItemReviewActivity.this, R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			mObjDialog.setCancelable(false);
		}

		protected String doInBackground(String... args) {
			String lStrResponse = null;
			try {
				// An empty UID or token is replaced with "-1" and the login state is saved to the
				// database before the URL is built, so the URL carries "-1" rather than an empty
				// segment.
				String strUID = LoginStatusHolder.getInstance().getUID();
				if (strUID.length() <= 0) {
					LoginStatusHolder.getInstance().setUID("-1");
				}
				String strgetAuthToke = LoginStatusHolder.getInstance().getAuthToke();
				if (strgetAuthToke.length() <= 0) {
					LoginStatusHolder.getInstance().setAuthToke("-1");
				}
				FrenzyDatabase lObjDatabase = new FrenzyDatabase(getApplicationContext());
				lObjDatabase.open();
				lObjDatabase.insertLoginStatusData();
				lObjDatabase.close();
				// Four path segments follow json/service/getReviews/: the offer oid, the UID, the
				// word "reviews" and the auth token, each passed through AES.encrypt and with '/'
				// swapped for '_' so each value stays a single path segment.
				String lStrMainUrl = getText(R.string.BASE_URL) + "json/service/getReviews/"
						+ AES.encrypt(mObjMessageBusinessObject.getOid()).replace("/", "_") + "/"
						+ AES.encrypt(LoginStatusHolder.getInstance().getUID()).replace("/", "_") + "/"
						+ AES.encrypt("reviews").replace("/", "_") + "/"
						+ AES.encrypt(LoginStatusHolder.getInstance().getAuthToke()).replace("/", "_");
				// A null reply leaves mObjReviewResponse as it was, and onPostExecute then only
				// shows the no-results label.
				lStrResponse = RestUtil.INSTANCE.execute(lStrMainUrl, RestUtil.GET, null);
				if (lStrResponse != null) {
					mObjReviewResponse = new JSONObject(lStrResponse);
				}
			} catch (JSONException e) {
				Log.w("JSONException", e.toString());
				// An unparsable reply counts as none, so no earlier reply is read in its place.
				lStrResponse = null;
			}
			return lStrResponse;
		}

		protected void onPostExecute(String response) {
			// error_code "0" shows the no-results label and returns before the rating is
			// recalculated. For "1", an isTokenValid of "0" runs the access token check, shows the
			// server message, opens LaunchingActivity and finishes this screen; any other "1"
			// reply goes to bindData. Other codes show the label. Except after "0" and the expired
			// session, GetRating then recalculates the rating and the add button is refreshed,
			// even if reading a key threw.
			mObjDialog.dismiss();
			if (response == null) {
				Log.e("DEBUG", "============================================================");
				Log.w("DEBUG == null", "response == null");
				Log.e("DEBUG", "============================================================");
				mTxtNoresult.setVisibility(View.VISIBLE);
			} else if (response != null && response.length() > 0) {
				try {
					if (mObjReviewResponse.getString("error_code").equals("0")) {
						mTxtNoresult.setVisibility(View.VISIBLE);
						mRatingView.setBackgroundColor(Color.parseColor("#f7f7f7"));
						return;
					} else if (mObjReviewResponse.getString("error_code").equals("1")) {
						mTxtNoresult.setVisibility(View.GONE);
						// The reply is parsed again into a fresh object only to read isTokenValid
						// and error_message.
						JSONObject lObjJSONObject = new JSONObject(response);
						if (!lObjJSONObject.isNull("isTokenValid") && lObjJSONObject.getString("isTokenValid").equals("0")) {
							AccessTokenCheck.checkAccessToken(getApplicationContext());
							Toast.makeText(getApplicationContext(), lObjJSONObject.getString("error_message"), Toast.LENGTH_SHORT).show();
							Intent action = new Intent(ItemReviewActivity.this, LaunchingActivity.class);
							startActivity(action);
							finish();
							return;
						} else {
							bindData();
						}
					} else {
						mTxtNoresult.setVisibility(View.VISIBLE);
						mRatingView.setBackgroundColor(Color.parseColor("#f7f7f7"));
					}
				} catch (JSONException e) {
				}
				GetRating lObjGetRating = new GetRating(ItemReviewActivity.this, mObjMessageBusinessObject, mRatingView);
				lObjGetRating.setRate();
				reviewAddSetting(false);
			} else {
				mTxtNoresult.setVisibility(View.VISIBLE);
				mRatingView.setBackgroundColor(Color.parseColor("#f7f7f7"));
			}

		}
	}

	/**
	 * Posts the dialog's review and then refreshes the list; unlike GetReview it reuses the
	 * existing progress dialog and lets the user cancel it.
	 */
	class SubmitReview extends AsyncTask<String, Void, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			mObjDialog.setCancelable(true);
		}

		protected String doInBackground(String... args) {
			String lStrResponse = "";
			try {
				// The dialog has already shrunk the spaces; running it again leaves such text as
				// it is.
				mStrReviewDetails = mStrReviewDetails.replaceAll("( )+", " ");
				mStrReviewTitle = mStrReviewTitle.replaceAll("( )+", " ");
				// The body carries uid, content_id (the offer oid), title, description, rating
				// from 1 to 5, total_rating as the fixed string "5" and access_token.
				JSONObject lObjParam = new JSONObject();
				lObjParam.put("uid", LoginStatusHolder.getInstance().getUID());
				lObjParam.put("content_id", mObjMessageBusinessObject.getOid());
				lObjParam.put("title", mStrReviewTitle);
				lObjParam.put("description", mStrReviewDetails);
				lObjParam.put("rating", mIntReviewRating);
				lObjParam.put("total_rating", "5");
				lObjParam.put("access_token", LoginStatusHolder.getInstance().getAuthToke());
				String lStrMainUrl = ItemReviewActivity.this.getText(R.string.BASE_URL) + "json/service/postReview";
				// Cleared before the request, so a null reply or one that fails to parse leaves it
				// null and onPostExecute shows the server-down message.
				mObjResponse = null;
				lStrResponse = RestUtil.INSTANCE.execute(lStrMainUrl, RestUtil.POST, lObjParam);
				if (lStrResponse != null) {
					mObjResponse = new JSONObject(lStrResponse);
				} else {
					lStrResponse = "";
				}
			} catch (JSONException e) {
				Log.w("JSONException doInBg postReview ", e.toString());
			}
			return lStrResponse;

		}

		protected void onPostExecute(String pStrResponse) {
			// error_code "3" ends the session in the same way as an invalid token in GetReview.
			// "1" reports success, resets the stars, recalculates the rating, hides the label,
			// fetches the reviews again and logs an analytics event; the refetch lets bindData
			// record the user's review, which hides the add button. Any other code shows the
			// server's message, resets the stars and refetches. The add button is refreshed at the
			// end unless the method returned early.
			mObjDialog.dismiss();

			try {
				if (mObjResponse == null) {
					Toast.makeText(ItemReviewActivity.this, getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
					return;
				} else if (mObjResponse.getString("error_code").equals("3")) {
					AccessTokenCheck.checkAccessToken(getApplicationContext());
					Toast.makeText(getApplicationContext(), mObjResponse.getString("error_message"), Toast.LENGTH_SHORT).show();
					Intent action = new Intent(ItemReviewActivity.this, LaunchingActivity.class);
					startActivity(action);
					finish();
					return;
				} else if (mObjResponse.getString("error_code").equals("1")) {
					Toast.makeText(getApplicationContext(), "Review submitted successfully", Toast.LENGTH_SHORT).show();
					mIntReviewRating = 0;
					GetRating lObjGetRating = new GetRating(ItemReviewActivity.this, mObjMessageBusinessObject, mRatingView);
					lObjGetRating.setRate();
					mTxtNoresult.setVisibility(View.GONE);
					new GetReview().execute();
					Helper.googleEventTracker(ItemReviewActivity.this, "Review Screen", "Add Review", "Add Review", null);
				} else {
					Toast.makeText(getApplicationContext(), mObjResponse.getString("error_message"), Toast.LENGTH_SHORT).show();
					mIntReviewRating = 0;
					new GetReview().execute();
				}
			} catch (final JSONException e) {
			}
			reviewAddSetting(false);
		}
	}

	/**
	 * Fills mListReview from the reply's "review" array. A "user" value of the string "null"
	 * leaves an empty user object. An entry whose uid matches the logged-in UID sets the
	 * current-user flag and goes first, other entries with a user follow in reply order, and
	 * entries with a "null" user that do not match are dropped. ListUtils.union joins the two
	 * lists in that order and keeps duplicates.
	 */
	private void bindData() {
		try {
			if (mObjReviewResponse != null) {
				// Reset before parsing, so a JSONException part-way leaves an empty list and the
				// code below sets no adapter.
				mListReview = new ArrayList<ReviewDataBusinessObject>();

				JSONArray lArrayReview = mObjReviewResponse.getJSONArray("review");
				ArrayList<ReviewDataBusinessObject> lListCurrentUser = new ArrayList<ReviewDataBusinessObject>();
				ArrayList<ReviewDataBusinessObject> lListAllUser = new ArrayList<ReviewDataBusinessObject>();
				JSONObject lObjReviewData;
				int len = lArrayReview.length();
				for (int index = 0; index < len; index++) {
					lObjReviewData = lArrayReview.getJSONObject(index);
					ReviewDataBusinessObject lObjReviewDataBusinessObject = new ReviewDataBusinessObject();
					Log.e("index " + index, "lObjReviewData " + lObjReviewData.toString());
					lObjReviewDataBusinessObject.setDate(lObjReviewData.getString("date"));
					lObjReviewDataBusinessObject.setMsgID(lObjReviewData.getString("msg_id"));
					lObjReviewDataBusinessObject.setRating(lObjReviewData.getString("rating"));
					lObjReviewDataBusinessObject.setTitle(lObjReviewData.getString("title"));
					lObjReviewDataBusinessObject.setDescription(lObjReviewData.getString("description"));
					String lUserData = lObjReviewData.getString("user");

					UserReviewDataBusinessObject lObjUserReviewDataBusinessObject = new UserReviewDataBusinessObject();
					if (!lUserData.equals("null")) {

						JSONObject lObjUserData = new JSONObject(lUserData);

						lObjUserReviewDataBusinessObject.setDob(lObjUserData.getString("dob"));
						lObjUserReviewDataBusinessObject.setFirstName(lObjUserData.getString("first_name"));
						lObjUserReviewDataBusinessObject.setGender(lObjUserData.getString("gender"));
						lObjUserReviewDataBusinessObject.setLastName(lObjUserData.getString("last_name"));
						lObjUserReviewDataBusinessObject.setLoginType(lObjUserData.getString("login_type"));
						lObjUserReviewDataBusinessObject.setProfileImage(lObjUserData.getString("profile_image"));
						lObjUserReviewDataBusinessObject.setUid(lObjUserData.getString("uid"));

					}

					lObjReviewDataBusinessObject.setUserReviewDataBusinessObject(lObjUserReviewDataBusinessObject);
					if (lObjUserReviewDataBusinessObject.getUid().equals(LoginStatusHolder.getInstance().getUID())) {
						ReviewStatusHolder.getStatus().setCurrentUserReview(true);
						lListCurrentUser.add(lObjReviewDataBusinessObject);
					} else if (!lUserData.equals("null")) {
						lListAllUser.add(lObjReviewDataBusinessObject);
					}
				}
				if (lListCurrentUser.size() > 0) {
					mListReview = (ArrayList<ReviewDataBusinessObject>) ListUtils.union(lListCurrentUser, lListAllUser);
				} else
					mListReview = lListAllUser;

			}
		} catch (JSONException e) {
			Log.w("JSONException", e.getCause());
		}

		// With no reviews, the ListView keeps whatever adapter it already had.
		if (mListReview.size() > 0) {
			mObjReviewListAdapter = new ReviewListAdapter(this, mListReview,mListView);
			mListView.setAdapter(mObjReviewListAdapter);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onStart on every return to the screen, so the add button matches the latest
		// login and review state.
		reviewAddSetting(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ReviewStatusHolder is shared, and the flag describes this offer's reviews only, so it is
		// cleared before another item's screen reads it.
		ReviewStatusHolder.getStatus().setCurrentUserReview(false);
	}

}
