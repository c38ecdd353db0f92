/*
 * Shows offers for the beacon nearest the user: the Estimote BeaconManager ranges every beacon,
 * and the first beacon in a ranging result is turned into an encrypted request URL that GetOffers
 * fetches. The response is parsed into the static offer list, stored in the database and shown in
 * a ViewPager with a rating bar, an HTML description and analytics events. If no beacon is handled
 * within 15 seconds, a Handler runnable fetches the default beacon's offers through
 * GetDefaultBeaconData instead. The flags checkFetchingData, isLoading and mBoolExitDialogShowing
 * decide whether a new request may start, and RestUtil.ItemPosition tracks the page the user is
 * on. Lifecycle calls matter: onStart registers the Bluetooth receiver and starts scanning,
 * onPause stops ranging and drops the manager, and onDestroy arms a repeating alarm for
 * AllItemClearService that the next onStart cancels. The screen also fetches the merchant list and
 * shares the current offer through a chooser or a Facebook dialog.
 */
package com.lanverix;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.appdata.holder.MerchantDetails;
import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.appdata.holder.StoreDetails;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.gifanimationdrawable.GifAnimationDrawable;
import com.lanverix.itemsactivity.ImagePagerAdapter;
import com.lanverix.service.AllItemClearService;
import com.lanverix.slider.data.SliderFragment;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.status.holder.ReviewLoader;
import com.lanverix.util.AES;
import com.lanverix.util.Analytics;
import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.DepthPageTransformer;
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.Helper;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Nearable;
import com.estimote.sdk.Region;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launching Activity
 * 
 */

@SuppressLint("NewApi")
public class LaunchingActivity extends BaseActivity implements
		OnClickListener {

	/* Base URL of the message service!! */
	private static String BASE_URL;

	/* Request code for enabling bluetooth!! */
	private static final int REQUEST_ENABLE_BT = 1234;

	/**
	 * Static, so every instance of the activity shares this one single-thread scheduler.
	 */
	private static final ScheduledExecutorService worker = Executors
			.newSingleThreadScheduledExecutor();

	/* Builder of the exit dialog!! */
	AlertDialog.Builder builder;

	/**
	 * Set to true when a beacon's response reports a content size of "0"; this class never sets it
	 * back to false.
	 */
	private boolean isFatchData;

	/* Flag to check whether the merchant list is loading or not!! */
	private boolean isLoading;

	/**
	 * Used only in onCreate, where it is opened to load the login details and closed again at
	 * once.
	 */
	private FrenzyDatabase mObjDatabase;

	/**
	 * Proximity UUID of the beacon handled last. Together with the page position it forms the
	 * preference key that limits offer view events to one a day.
	 */
	private String mStrBeaconId;

	private ImageView mObjImageView;
	private WebView mObjWebView;
	/**
	 * Static copy of the last offers URL built from a ranged beacon; it stays set across instances
	 * until another beacon replaces it.
	 */
	private static String mStrMainMsgURL;
	/**
	 * Static and recreated in every onCreate. It posts the default beacon runnable on the main
	 * thread, even when checkForDefaultBeacon is called from the Timer thread.
	 */
	static Handler mObjHandler;
	/**
	 * The pending default beacon request. It is null when none is pending, after
	 * actionAfterBeconFound or GetDefaultBeaconData has removed it.
	 */
	Runnable mObjRunnable;

	/* Defualt beaconId, major, minor */
	final String DEFAULT_UUID = "94e37c43-a031-4f9d-bd6e-38f45dea1201";
	/**
	 * These are joined with the UUID as "uuid_major_minor", the same layout used for a ranged
	 * beacon, so both kinds of request URL have the same shape.
	 */
	final String DEFAULT_MAJOR = "90001";
	final String DEFAULT_MINOR = "90002";

	/* Flag to determine default beacon called or not!! */
	private static boolean mBoolIsDefaultBeaconCalled;

	final int DEFAULT_BEACON_CALL = 25;

	/**
	 * Milliseconds that checkForDefaultBeacon waits before asking for the default offers; 15000 ms
	 * is 15 seconds without a handled beacon.
	 */
	final int MAX_WAIT_TIME = 15000;

	/**
	 * Repeat interval in milliseconds of the alarm that starts AllItemClearService after
	 * onDestroy; 10000 ms is one start every 10 seconds.
	 */
	final long DURATION = 10000;

	int counter = 0;
	private TextView mTxtPromoWelcomeMsg;

	// Flag to check whether exit dialog showing or not
	private boolean mBoolExitDialogShowing = false;

	private GifAnimationDrawable mGifAnimationDrawable;
	private ImageView mImgGifImage;

	/**
	 * Holds "contents_size" from the last parsed body. A value of "0" makes GetOffers restart
	 * ranging. A body too short to parse leaves the earlier value in place.
	 */
	private String mStringContentSize = "0";

	/* View pager for displaying the offer images in a loop!! */
	private ViewPager mObjPager;

	/* JSONObject response from server!! */
	private JSONObject mObjJSONResponse;

	private boolean mSearchOption = false;

	/**
	 * True while the system's enable-Bluetooth screen is open, so getUrlAndOffers does not launch
	 * it a second time. onActivityResult clears it.
	 */
	private boolean enableBlueToothRequest = false;

	/**
	 * The beacon list acted on last. While it is empty, the first non-empty ranging result is
	 * handled at once, with no same-major check.
	 */
	private List<Beacon> mBeaconList = new ArrayList<Beacon>();

	/**
	 * Static, so the Bluetooth error dialog outlives an instance. A non-null builder marks the
	 * dialog as already built, and both dialog buttons set the builder back to null.
	 */
	static AlertDialog alertDialog;
	static AlertDialog.Builder alertDialogBuilder;

	/* Shared preference editor!! */
	private SharedPreferences preferences = null;
	/**
	 * Shared by the beacon handler and the default beacon runnable to persist BeaconId, Major and
	 * Minor, which getAllOffers reads back.
	 */
	private SharedPreferences.Editor editor = null;

	/* Flag to check whether asynctask is executing or not!! */
	private boolean checkFetchingData = false;

	/**
	 * Also passed to the analytics helpers as the screen name.
	 */
	private String TAG = "LaunchingActivity";

	/**
	 * Oid of the offer on the current page. When it is non-empty, onResume reloads that page's
	 * rating.
	 */
	private String offerID = "";

	final BluetoothAdapter mObjBluetooth = BluetoothAdapter.getDefaultAdapter();

	@SuppressWarnings("deprecation")
	private ImageView mImgLogo;

	/* Relative layout for showing partners, if there is no offers data!! */
	private RelativeLayout mDefaultOffer;

	private RelativeLayout mLayoutWelcomeMsg;

	/* Image view for profile and dropdown!! */
	private ImageView mImgProfileView, mImgShare, mImgSlider;

	private SliderFragment mObjSliderFragment = new SliderFragment();
	private TextView mTxtWelcomeMessage, mTxtDescription;

	/* sign up button!! */
	private ImageView mSignUp;

	/**
	 * With a null UUID, major and minor the region is not narrowed, so ranging reports every
	 * beacon the SDK detects.
	 */
	private static final Region ALL_ESTIMOTE_BEACONS_REGION = new Region("rid",
			null, null, null);

	/**
	 * Time of the last handled beacon. The ranging handler ignores the same major for 120000 ms
	 * after it, and the onResume timer acts once 1500000 ms have passed.
	 */
	private long mLongLastBeaconFoundTime = System.currentTimeMillis();

	/**
	 * Public and static, so it outlives this instance. bindResponseData replaces it with a fresh
	 * list for each body longer than 5 characters, and pages index it through
	 * RestUtil.ItemPosition.
	 */
	public static ArrayList<OfferDataBusinessObject> mListOfferDataBusinessObject = new ArrayList<OfferDataBusinessObject>();

	/**
	 * The beacon last seen with a new UUID, major or minor. onPause clears it when it cancels a
	 * running request.
	 */
	private Beacon mObjOldBeacon;

	/**
	 * Created in onCreate and cancelled in onDestroy. It runs the periodic default beacon check
	 * and the delayed offer view events.
	 */
	private Timer mObjTimer;

	/* The pending view event of the selected offer page!! */
	private TimerTask mObjViewTimerTask;

	/**
	 * The included rating layout. A click on it opens the reviews, and it stays hidden while
	 * default offers are shown.
	 */
	private View mRatingView;

	/* Demo Beacon Manager!! */
	private static BeaconManager mObjBeaconManager;
	/**
	 * The last offers request. It is cancelled on pause, on back press and on a beacon manager
	 * error.
	 */
	private GetOffers mObjGetOffers;
	private Dialog mObjGetOffersDialog;
	/**
	 * True when no request is showing the loading text. GetOffers clears it in onPreExecute and
	 * sets it back in onPostExecute or onCancelled.
	 */
	private boolean displayLoadingMsg = true;

	private Dialog mObjShareDialog;

	/* Counts the offer view analytics calls!! */
	int mIntCounter = 0;

	private ArrayList<String> mListUniqueIds = new ArrayList<String>();

	/**
	 * Cleared and refilled by bindMerchantResponseData, then published to
	 * Utils.mGlobalListMerchantDetails before the merchant screen opens.
	 */
	ArrayList<MerchantDetails> mListMerchantDetails = new ArrayList<MerchantDetails>();

	public LaunchingActivity() {
	}

	// MAIN METHOD-----------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The GPS provider is checked only on API levels above 21; if it is off, a dialog pointing
		// to the location settings appears.
		if (Build.VERSION.SDK_INT > 21) {
			chekGpsPermission();
		}
		mObjHandler = new Handler();
		mBoolIsDefaultBeaconCalled = false;

		/* Store the app version number!! */

		try {
			// The version name is stored globally. If the lookup fails, the error is only logged
			// and the earlier value stays.
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			Utils.VERSON_NUMBER = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("onCreate", "NameNotFoundException " + e.toString());
		}

		// Installed before any other setup, so a crash in the rest of onCreate also reaches this
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(
				LaunchingActivity.this));
		// The database is open only for loading the login details; the LoginStatusHolder reads
		// further down come after it.
		mObjDatabase = new FrenzyDatabase(this);
		mObjDatabase.open();
		mObjDatabase.getLoginDetails();
		mObjDatabase.close();

		// API 21 and above use a separate layout; both layouts must contain every view id looked
		// up below.
		if (Build.VERSION.SDK_INT >= 21) {
			setContentView(R.layout.launching_screen_androidl);
		} else {
			setContentView(R.layout.launching_screen);
		}
		/* Sets the touch mode of the sliding menu above the content! */
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// initialize the layout for action bar!!
		ViewGroup lObjActionBarLayout = (ViewGroup) findViewById(R.id.INC_TITLE);

		// Shows an update dialog when RestUtil.updateVersion is "Normal" or "Forced", and does
		// nothing for other values.
		versionUpdate();

		// Init view!!
		mSignUp = (ImageView) findViewById(R.id.SIGN_UP);
		mDefaultOffer = (RelativeLayout) findViewById(R.id.ID_REL_VIEW_PATNER_LOCATION);
		mLayoutWelcomeMsg = (RelativeLayout) findViewById(R.id.LAYOUT_WELCOME_MSG);

		/* declare an object for webview!! */
		mObjWebView = (WebView) findViewById(R.id.WEB_VIEW_DESCRIPTION);

		mRatingView = findViewById(R.id.INC_RATING);
		mImgSlider = (ImageView) findViewById(R.id.IMG_SLIDER);
		mImgShare = (ImageView) findViewById(R.id.IMG_SHARING);
		mImgProfileView = (ImageView) lObjActionBarLayout
				.findViewById(R.id.IMG_PROFILE_ICON);
		mImgLogo = (ImageView) lObjActionBarLayout.findViewById(R.id.IMG_LOGO);
		mObjImageView = (ImageView) findViewById(R.id.IMG_LAUNCH_BG);
		mImgGifImage = (ImageView) findViewById(R.id.IMG_GIFIMAGE);
		// Shows the default dashboard image until offers hide it in bindDataWithUI.
		Utils.setImage(this, GetBuildInformation.mStrDashboardDefaultImage,
				mObjImageView, true);
		mImgGifImage.setVisibility(View.INVISIBLE);
		mTxtWelcomeMessage = (TextView) findViewById(R.id.TXT_USER_WELCOME);
		mTxtDescription = (TextView) findViewById(R.id.TXT_DESCRIPTION);
		mTxtPromoWelcomeMsg = (TextView) findViewById(R.id.TXT_WELCOME_MSG);

		// BASE_URL is static and rebuilt on each create. Both offer requests append encrypted path
		// segments to it.
		BASE_URL = this.getText(R.string.BASE_URL) + "json/service/getMessage/";

		// The profile icon gets its listener later, in getUrlAndOffers, and only for a logged-in
		// user.
		mSignUp.setOnClickListener(this);
		mDefaultOffer.setOnClickListener(this);
		mObjImageView.setOnClickListener(this);
		mImgShare.setOnClickListener(this);
		mRatingView.setOnClickListener(this);
		mImgSlider.setOnClickListener(this);

		// Share and rating stay hidden until bindDataWithUI shows an offer from a real beacon.
		mImgShare.setVisibility(View.INVISIBLE);
		mRatingView.setVisibility(View.INVISIBLE);

		/*
		 * Initialize the beacon manager object through which we will catch the
		 * beacons!!
		 */
		if (mObjBeaconManager == null) {
			// The manager scans for 5000 ms with a 1 ms pause between scans. The same setup is
			// repeated wherever the static manager is recreated after onPause nulled it.
			mObjBeaconManager = new BeaconManager(this);
			mObjBeaconManager.setBackgroundScanPeriod(
					TimeUnit.SECONDS.toMillis(5), 1);
		}

		// Connects and starts ranging once the service is ready. getInfoFromBeacon below installs
		// the listener that handles the ranging results.
		connectToService();

		/*
		 * This method will detect default beacon when no beacon in range for
		 * first time when app launched!!
		 */
		checkForDefaultBeacon();

		// Installs the nearable and ranging listeners on the manager created above.
		getInfoFromBeacon();

		mObjPager = (ViewPager) findViewById(R.id.VIEWPAGER);

		// True draws the pages in reverse order, which the depth transformer's overlap relies on.
		mObjPager.setPageTransformer(true, new DepthPageTransformer());

		mObjPager.setFocusable(true);
		mObjPager.setCurrentItem(0, false);

		/* Get Shared Preference content */

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The shared editor must exist before any ranging callback, because actionAfterBeconFound
		// writes through it.
		editor = preferences.edit();

		/*
		 * For setting welcome message get first name if there is no data then
		 * "Hello User" will show!!
		 */
		if (LoginStatusHolder.getInstance().getFirstName() != null
				&& LoginStatusHolder.getInstance().getFirstName().length() > 0) {
			mTxtWelcomeMessage.setText("Hello "
					+ LoginStatusHolder.getInstance().getFirstName());
		} else {
			mTxtWelcomeMessage.setText("Hello User");
		}

		// The email message appears only when the email is not validated ("0") and no state is
		// stored yet. The "done" state is committed first, so the message shows only once.
		if (LoginStatusHolder.getInstance().getEmailValidated().equals("0")
				&& PreferenceManager.getDefaultSharedPreferences(this)
						.getString("EmailVerificationState", "").equals("")) {
			editor.putString("EmailVerificationState", "done");
			editor.commit();
			Utils.emailVerificationMessage(this, TAG);
		}
		// Marks the app as running; both exit paths set it back to false.
		Utils.mAppRunningMode = true;
		registerTime();
		// The Facebook helper must receive the saved state here so its dialog calls can be
		// tracked.
		onCreateForFBSahre(savedInstanceState);
		// Created last; onResume schedules the periodic task on it.
		mObjTimer = new Timer();
	}

	/*-----------------------------OVERRIDDEN METHOD--------------------------*/

	@Override
	protected void onPause() {
		super.onPause();

		// Cancelling runs onCancelled, which dismisses the dialog, resets the flags and releases
		// the wake lock. Clearing mObjOldBeacon treats the next beacon as new.
		if (mObjGetOffers != null) {
			mObjGetOffers.cancel(true);
			mObjOldBeacon = null;
		}
		// The static manager is disconnected and set to null here. On return, onRestart's
		// getInfoFromBeacon recreates it and onStart's getUrlAndOffers connects it.
		if (mObjBeaconManager != null) {
			try {
				mObjBeaconManager.stopRanging(ALL_ESTIMOTE_BEACONS_REGION);
				mObjBeaconManager.disconnect();
				mObjBeaconManager= null;

			} catch (Exception e) {
				Log.e("Exc OnPause LaunchAct ", e.getMessage());
			}
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Runs before onStart; it does nothing while the manager is still null from onPause.
		connectToService();

		getInfoFromBeacon();
		// An auth token of "-1" means logged out: the sign-up button shows in place of the profile
		// icon.
		if (!LoginStatusHolder.getInstance().getAuthToke().trim()
				.equalsIgnoreCase("-1")) {
			mSignUp.setVisibility(View.INVISIBLE);
			mImgProfileView.setVisibility(View.VISIBLE);
		} else {
			mSignUp.setVisibility(View.VISIBLE);
			mImgProfileView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		/* cancel the notification when user come back from notification!! */
		Utils.cancelNotification(this, 100);

		if (!LoginStatusHolder.getInstance().getAuthToke().trim()
				.equalsIgnoreCase("-1")) {
			mSignUp.setVisibility(View.INVISIBLE);
			mImgProfileView.setVisibility(View.VISIBLE);
		} else {
			mSignUp.setVisibility(View.VISIBLE);
			mImgProfileView.setVisibility(View.INVISIBLE);
		}
		// Reloads the current page's rating, for example after a review was posted. The size check
		// keeps a stale ItemPosition from indexing past the list.
		if (offerID != null && offerID.length() > 0) {
			ReviewLoader lObjReviewLoader = new ReviewLoader(mRatingView);
			if (RestUtil.ItemPosition < mListOfferDataBusinessObject.size()) {
				lObjReviewLoader
						.setRate(mListOfferDataBusinessObject
								.get(RestUtil.ItemPosition)
								.getOfferDataMessageBusinessObject()
								.getTotalRating());
			}
		}
		// Runs at once and then every 300000 ms (5 minutes) on the Timer thread.
		// checkForDefaultBeacon posts through the main-thread handler, so the request still starts
		// on the UI thread.
		mObjTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Example: with the last beacon at time T, the checks at T+5 to T+20 minutes do
				// nothing, and the one at T+25 minutes (1500000 ms) resets the time and asks for
				// default offers only if the list is empty.
				if ((System.currentTimeMillis() - mLongLastBeaconFoundTime) >= 1500000) {
					mLongLastBeaconFoundTime = System.currentTimeMillis();
					if (mListOfferDataBusinessObject.size() == 0) {

						checkForDefaultBeacon();
					}

				}
			}
		},0,300000);

	}

	@Override
	protected void onStop() {
		// Pairs with activityStart in onStart.
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
		// Pairs with the registerReceiver call in onStart, so the receiver is live only between
		// onStart and onStop.
		unregisterReceiver(mReceiver);

		/* way to check an application forground and background! */
		if (isFinishing()) {
			// When the activity is finishing, the app is marked as not running and the home screen
			// is brought to the front.
			Utils.mAppRunningMode = false;
			finish();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the periodic check and any pending view events. A cancelled Timer
		// cannot take new tasks, so it is also set to null.
		mObjTimer.cancel();
		mObjTimer = null;
		// Arms the repeating alarm for AllItemClearService; cancelBackgroundService in the next
		// onStart removes it.
		startBackgroundService();
		Log.e("LAUNCHING ACTIVITY", "onDestroy++++");

	}

	/*-----------------------------OVERRIDDEN METHOD--------------------------*/

	@Override
	protected void onStart() {
		
		super.onStart();
		// The receiver reacts to Bluetooth turning off (a toast) and on (getUrlAndOffers again).
		registerReceiver(mReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED));
		Log.d("PP", "onStart+++++");

		EasyTracker.getInstance(this).activityStart(this);
		/*--code to send data to easy tracker.-----*/
		Helper.pushOpenScreenEvent(this,TAG);
		// A local editor that hides the field of the same name; it stores the first name as
		// UserName when one is known.
		SharedPreferences.Editor editor = preferences.edit();
		if (LoginStatusHolder.getInstance().getFirstName() != null) {
			editor.putString("UserName", LoginStatusHolder.getInstance()
					.getFirstName());
		}
		editor.commit();
		// Stops the background alarm and the service's ranging before this screen starts its own.
		cancelBackgroundService();

		// Starts scanning, or asks to turn Bluetooth on first.
		getUrlAndOffers();

	}

	@Override
	public void onClick(View v) {

		// The sign-up, share, slider, partner, rating and profile views all send their clicks
		// here; any other id is ignored.
		switch (v.getId()) {
		case R.id.SIGN_UP:

			final Intent action = new Intent(this, LoginActivity.class);
			action.putExtra("screen", "LaunchingActivity");
			this.startActivity(action);
			this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			Helper.googleEventTracker(this, "Home Screen", "Sign Up",
					"Enter Sign Up", null);
			break;
		case R.id.IMG_SHARING:

			customShare(v);

			break;
		case R.id.IMG_SLIDER:
			getSlidingMenu().toggle();
			break;
		case R.id.ID_REL_VIEW_PATNER_LOCATION: {

			// The merchant list is fetched only with a connection; GetMerchantTask sets isLoading,
			// which holds back offer requests meanwhile.
			if (ConnectionDetector.isConnected(this))
				new GetMerchantTask().execute();
			else
				Toast.makeText(this,
						"Please check your internet connection.",
						Toast.LENGTH_LONG).show();

			break;
		}

		case R.id.INC_RATING: {
			/* this code for redirect to review activity or not for favotites!! */
			Utils.favoritesList = false;
			final Intent lObjIntent = new Intent(getApplicationContext(),
					ItemReviewActivity.class);
			// The review screen opens only with a connection and a non-empty offer list. The
			// beacon manager is disconnected first. The analytics event is sent whenever there is
			// a connection.
			if (ConnectionDetector.isConnected(this)) {
				if (mListOfferDataBusinessObject != null
						&& mListOfferDataBusinessObject.size() > 0) {
					if (mObjBeaconManager != null) {
						mObjBeaconManager.disconnect();
					}
					startActivity(lObjIntent);
				}
				Helper.googleEventTracker(this, "Offer Screens", "View Reviews",
						"View Reviews", null);
			}
			break;
		}

			
		case R.id.IMG_PROFILE_ICON: {

			// The profile screen opens even when offline; the toast only warns.
			if (!ConnectionDetector.isConnected(this)) {

				Toast.makeText(this, "Please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}
			this.startActivity(new Intent(this, ProfileActivity.class));
			this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
			Helper.googleEventTracker(this, "Home Screen", "Profile", "Profile Screen", null);
			break;
		}

		default:
			break;

		}
	}

	/**
	 * Shares the offer on the current page: the image file on external storage and the offer title
	 * go to the system chooser.
	 */
	@SuppressLint("SdCardPath")
	public void onShareClick(View v) {

		if (ConnectionDetector.isConnected(this)
				&& mListOfferDataBusinessObject != null
				&& mListOfferDataBusinessObject.size() > 0) {

			// RestUtil.ItemPosition is the page the user is on, set by the page change listener.
			OfferDataBusinessObject lObjOfferBusinessObject = mListOfferDataBusinessObject
					.get(RestUtil.ItemPosition);
			OfferDataMessageBusinessObject lObjMessageBusinessObject = lObjOfferBusinessObject
					.getOfferDataMessageBusinessObject();

			Helper.pushbtnClickedEvent(this, "Product Name :" + lObjMessageBusinessObject.getProductName(), TAG, "Share Button Clicked");

			String shareIMG_URL = lObjMessageBusinessObject.getLargeImage();
			// The file name is the part after the last '/', so ".../img/a.jpg" gives "a.jpg". It
			// is read from the LanverixImages folder on external storage.
			String fileName = shareIMG_URL.substring(shareIMG_URL
					.lastIndexOf('/') + 1);

			String imagePath = "";

			// Example: a large image at ".../img/a.jpg" is read from "<external
			// storage>/LanverixImages/a.jpg".
			imagePath = Environment.getExternalStorageDirectory()
					+ "/LanverixImages/" + fileName;

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// The file URI and the offer title go in one ACTION_SEND intent, and read permission
			// on the URI is granted to the receiver.
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(imagePath)));
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					lObjMessageBusinessObject.getTitle());
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			/* chooser dialog */
			this.startActivity(Intent.createChooser(shareIntent, "send"));

			// Reports the share to the Analytics service with action code "5", the same code every
			// share path in this class sends.
			Intent intent5 = new Intent(this, Analytics.class);
			intent5.putExtra("TypeOfAction", "5");
			intent5.putExtra("transaction_id",
					lObjOfferBusinessObject.getTransactionId());
			this.startService(intent5);

		}
	}

	/**
	 * Obtain the uid(unique id),Major & minior from the beacon
	 */
	public void getInfoFromBeacon() {
		// The static manager may be null after onPause, so it is rebuilt here with the same scan
		// settings.
		try {
			if (mObjBeaconManager == null) {
				mObjBeaconManager = new BeaconManager(this);
				mObjBeaconManager.setBackgroundScanPeriod(
						TimeUnit.SECONDS.toMillis(5), 1);
			}

			// Nearable results are only logged.
			mObjBeaconManager
					.setNearableListener(new BeaconManager.NearableListener() {
						@Override
						public void onNearablesDiscovered(List<Nearable> list) {
							for (Nearable lObjNearable : list) {
								Log.e("=====",
										"=======================================================");
								Log.w("lObjNearable_UDID", lObjNearable.region
										.getProximityUUID().toString());

								Log.w("lObjNearable_Major", ""
										+ lObjNearable.region.getMajor());

								Log.w("lObjNearable_Minor", ""
										+ lObjNearable.region.getMinor());
								Log.e("=====",
										"=======================================================");
							}

						}
					});

			// Each ranging result moves to the UI thread and is then handled after a further 1000
			// ms delay, so its checks read the flags as they are a second later.
			mObjBeaconManager
					.setRangingListener(new BeaconManager.RangingListener() {
						@Override
						public void onBeaconsDiscovered(Region region,
								final List<Beacon> pListBeacons) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Handler handler = new Handler();
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {

											try {
												// An empty result changes nothing. So is any result
												// that arrives while checkFetchingData is true, that
												// is, while a GetOffers request shows its loading
												// text.
												if (pListBeacons.size() > 0) {
													if (!checkFetchingData) {
														Helper.googleEventTracker(
																LaunchingActivity.this,
																"Home Screen",
																"Offers",
																"Offer Received",
																null);
														Log.d("NN",
																"++++Run Live Beacon+++++++ checkFetchingData +++ "
																		+ checkFetchingData);
														// Three cases: the first result is handled at once;
														// a result whose first beacon has the same major as
														// before, within 120000 ms, is only logged; anything
														// else is handled as a new beacon. Example: major 7
														// at T, again at T+60 s ignored, again at T+130 s
														// handled.
														if (mBeaconList != null
																&& mBeaconList
																		.size() == 0) {
															mBeaconList = pListBeacons;
															mLongLastBeaconFoundTime = System
																	.currentTimeMillis();
															Log.d("NN",
																	"New Beacon Started ");
															try {
																actionAfterBeconFound(mBeaconList);
															} catch (Exception e) {
																Log.e(TAG,
																		"Application started Exception accured");
																connectToService();
															}
														} else if (mBeaconList
																.get(0)
																.getMajor() == pListBeacons
																.get(0)
																.getMajor()
																&& (System
																		.currentTimeMillis() - mLongLastBeaconFoundTime) < 120000) {
															// Only the majors of the first beacons are compared,
															// so a different UUID or minor with the same major
															// is still ignored within two minutes.
															Log.d("NN",
																	"Match Beacon "
																			+ mBeaconList
																					.get(0)
																					.getMajor()
																			+ " timer "
																			+ (System
																					.currentTimeMillis() - mLongLastBeaconFoundTime));
														} else {

															// The time and list are updated before the request,
															// so a failing request still holds back the same
															// major for two minutes.
															mLongLastBeaconFoundTime = System
																	.currentTimeMillis();
															mBeaconList = pListBeacons;
															Log.d("NN",
																	"New Another Beacon Started");
															try {
																actionAfterBeconFound(pListBeacons);
															} catch (Exception e) {
																Log.e(TAG,
																		"New Beacon Exception accured");
																connectToService();
															}
														}
													}

												}
											} catch (Exception e) {
												/* Log the exception */
												Log.d(TAG,
														"Exception so service stoped");
												// Any failure in the handler reconnects the beacon
												// service.
												connectToService();
											}
										}
									}, 1000);
								}
							});

						}
					});

		} catch (Exception e) {
			Log.d("NN", "Exception from getInfoFromBeacon() " + e.getMessage());
		}

	}

	/**
	 * Makes all the necessary calls after a beacon is discovered
	 * 
	 * @param pListBeacons
	 */
	private void actionAfterBeconFound(List<Beacon> pListBeacons) {

		// Clearing the flag makes bindDataWithUI use the beacon offer layout, not the promotional
		// one.
		mBoolIsDefaultBeaconCalled = false;

		/*
		 * Destroy the timer and runnable if beacon come at first time!! Only a
		 * beacon handled here does it, so a default request scheduled after
		 * "No Such Beacon" is not cancelled by the same beacon's next report.
		 */
		if (mObjHandler != null && mObjRunnable != null) {
			mObjHandler.removeCallbacks(mObjRunnable);
			mObjRunnable = null;
			Log.d("NN", "Destroyed Default Beacon called+++");
		}

		// Only the first beacon of the list is used for the request.
		mBeaconList = pListBeacons;
		final Beacon lObjBeacon = mBeaconList.get(0);

		Log.d("PP", "-------beacon List -----" + mBeaconList.get(0).toString());
		// Check weather the current beacon
		if (mObjOldBeacon != null) {
			// mObjOldBeacon changes only when the UUID, major or minor differs from the stored
			// beacon.
			Log.e("ObjOldBeacon prox id ", mObjOldBeacon.getProximityUUID()
					+ "");
			if (!((mObjOldBeacon.getProximityUUID().equals(lObjBeacon
					.getProximityUUID())
					&& (mObjOldBeacon.getMajor() == lObjBeacon.getMajor()) && (mObjOldBeacon
					.getMinor() == lObjBeacon.getMinor())))) {
				Log.e("NN ", " mObjOldBeacon is not equal to newbeacon id ");
				mObjOldBeacon = lObjBeacon;
			}
		} else {
			Log.e("NN ", " mObjOldBeacon is null ");
			mObjOldBeacon = lObjBeacon;
		}

		// The user id is "-1" when logged out. The URL is BASE_URL, then the encrypted
		// "uuid_major_minor", the encrypted user id and the encrypted device id, joined by "/".
		// Each "/" inside the encrypted text becomes "_", so it cannot add path segments.
		String lStrUid = "-1";
		/* for android device id get */
		final String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		/* this code for User Id !! */
		if (!LoginStatusHolder.getInstance().getAuthToke().trim()
				.equalsIgnoreCase("-1")) {
			lStrUid = LoginStatusHolder.getInstance().getUID();
		}

		/*
		 * Build the offer URL and save the beacon data in shared preference
		 * using the editor for further use!!
		 */
		mStrMainMsgURL = BASE_URL
				+ AES.encrypt(
						lObjBeacon.getProximityUUID() + "_"
								+ lObjBeacon.getMajor() + "_"
								+ lObjBeacon.getMinor()).replace("/", "_") + "/"

				+ AES.encrypt(lStrUid).replace("/", "_") + "/"
				+ AES.encrypt(android_id).replace("/", "_");

		// The UUID is kept for the view event keys, and the full identity is committed to the
		// preferences for getAllOffers.
		mStrBeaconId = lObjBeacon.getProximityUUID().toString();
		editor.putString("BeaconId", lObjBeacon.getProximityUUID().toString());
		editor.putString("Major", Integer.toString(lObjBeacon.getMajor()));
		editor.putString("Minor", Integer.toString(lObjBeacon.getMinor()));
		editor.commit();

		// No request starts while the exit dialog is open or while the merchant list is loading.
		if (ConnectionDetector.isConnected(this) && !mBoolExitDialogShowing) {
			Log.d("NN", "GetOffers calls+++++++ ");
			if (!isLoading) {
				mObjGetOffers = new GetOffers();
				mObjGetOffers.execute(mStrMainMsgURL);
			}
		}

	}

	/**
	 * display the welcome message for the users
	 */
	private void setWelcomeMessage() {
		// Changes the greeting only while no offers are shown, so an offer's product name is never
		// overwritten.
		if (mListOfferDataBusinessObject == null)
			mListOfferDataBusinessObject = new ArrayList<OfferDataBusinessObject>();
		if (LoginStatusHolder.getInstance().getFirstName() != null
				&& LoginStatusHolder.getInstance().getFirstName().length() > 0) {
			if (mListOfferDataBusinessObject.size() <= 0) // DON'T TOUCH THIS
															// MESSEGAGE
				mTxtWelcomeMessage.setText("Hello "
						+ LoginStatusHolder.getInstance().getFirstName());
		} else {
			if (mListOfferDataBusinessObject.size() <= 0)
				mTxtWelcomeMessage.setText("Hello User");
		}
	}

	/*
	 * Restart the blue tooth using the Estimote library
	 */
	private void restartBluetooth() {
		// The SDK restarts the adapter, and once that completes the scan is reconnected and the
		// listeners are installed again.
		com.estimote.sdk.Utils.restartBluetooth(this,
				new com.estimote.sdk.Utils.RestartCompletedListener() {
			@Override
			public void onRestartCompleted() {
				connectToService();
				getInfoFromBeacon();

			}
		});
	}

	/*
	 * This method display error dialog for beacon connectivity error
	 */
	@SuppressLint("NewApi")
	private void bluetoothErrorDialog() {
		try {
			// The first error builds a non-cancelable dialog. Later errors only show it again if
			// it is hidden. Either button sets the builder to null, so the next error builds a
			// fresh dialog.
			if (alertDialogBuilder == null) {
				alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("Opps!");
				alertDialogBuilder
						.setMessage(
								"Bluetooth not responding, 'Restart' your bluetooth to proceed.")
						.setCancelable(false)
						.setPositiveButton("Restart",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
										// This method restart the blue tooth
										// and resume pending beacons!
										restartBluetooth();
										alertDialogBuilder = null;
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										alertDialogBuilder = null;
									}
								});
				alertDialog = alertDialogBuilder.create();

				alertDialog.show();
			} else if (alertDialog != null && !alertDialog.isShowing()) {
				// An existing dialog that is already showing is left alone, so repeated errors do
				// not stack dialogs.
				alertDialog.show();
			}

		} catch (Exception e) {
			e.getStackTrace();
			Log.e("Error", "Exception from bluetoothErrorDialog");
		}

	}

	/**
	 * Connects to beacon service
	 */
	private void connectToService() {

		try {
			// Nothing is done while the exit dialog is open; its buttons and back key call this
			// method again.
			if (mBoolExitDialogShowing) {
				Log.d("NN", "return the control from connectToService");
			} else {
				// On a manager error, the running offers request is cancelled and the Bluetooth
				// error dialog is shown.
				if (mObjBeaconManager != null) {
					mObjBeaconManager
							.setErrorListener(new BeaconManager.ErrorListener() {
								@Override
								public void onError(Integer error) {
									/* Cancel the running offers request!! */
									if (mObjGetOffers != null) {
										mObjGetOffers.cancel(true);
									}
									bluetoothErrorDialog();
								}
							});
				}

				// The manager connects only when Bluetooth is on; otherwise getUrlAndOffers or the
				// Bluetooth receiver must call this again later.
				if (mObjBeaconManager != null
						&& mObjBeaconManager.isBluetoothEnabled()) {
					mObjBeaconManager
							.connect(new BeaconManager.ServiceReadyCallback() {
								@Override
								public void onServiceReady() {
									try {
										/*
										 * Dont skip the below line other wise
										 * It would not start the beacon manager
										 * service!!
										 */
										if (mObjBeaconManager != null) {

											// Scans for 1000 ms with 1000 ms between scans once
											// the service is ready; ranging then delivers results
											// to the listener set in getInfoFromBeacon.
											mObjBeaconManager
													.setBackgroundScanPeriod(
															1000, 1000);
											mObjBeaconManager
													.startRanging(ALL_ESTIMOTE_BEACONS_REGION);
										}
									} catch (Exception e) {
										Toast.makeText(
												LaunchingActivity.this,
												"Cannot start ranging, something terrible happened",
												Toast.LENGTH_LONG).show();
									}

								}
							});
				}

			}
		} catch (Exception e) {
			Log.d("NN", "Exception from connectToService " + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clearing the flag lets getUrlAndOffers ask again later, whatever the user chose.
		if (requestCode == REQUEST_ENABLE_BT) {
			enableBlueToothRequest = false;
			// If the user turned Bluetooth on, scanning starts; otherwise a toast explains that
			// Bluetooth is needed.
			if (resultCode == RESULT_OK) {
				connectToService();
				getInfoFromBeacon();
			} else
				Toast.makeText(this, getText(R.string.BLUETOOTH_ERROR_MSG),
						Toast.LENGTH_LONG).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Binds the data
	 * 
	 * @param pObjJSONResponse
	 */
	private void bindResponseData(JSONObject pObjJSONResponse) {

		// Fills the offer list from the response's "body", which holds its own JSON text with the
		// offer items.
		Log.e("AP ", "bindResponseData " + pObjJSONResponse.toString());

		// A missing body leaves the empty string, so nothing is parsed and the current list stays.
		String lStrBody = "";
		try {
			lStrBody = pObjJSONResponse.getString("body");
		} catch (Exception e1) {
			Log.e("GetOffers bindResponse", "Exception " + e1.toString());
		}
		// Only a body longer than 5 characters replaces the list, so a short body such as "{}"
		// keeps the offers already on screen.
		if (lStrBody.length() > 5) {

			mListOfferDataBusinessObject = new ArrayList<OfferDataBusinessObject>();
			try {
				if (lStrBody.length() > 2) {
					JSONObject lObjData = new JSONObject(lStrBody);
					// The stored count drives GetOffers: "0" restarts ranging.
					mStringContentSize = lObjData.getString("contents_size");

					JSONArray lObjJSONArray = lObjData.getJSONArray("contents");
					int len = lObjJSONArray.length();
					// Each element of "contents" becomes one offer; any missing key throws
					// JSONException, which ends the loop and keeps the offers parsed before it.
					for (int index = 0; index < len; index++) {
						JSONObject lObjJSON = lObjJSONArray.getJSONObject(index);
						Log.w("contentsARRAY_DATA", lObjJSON.toString());
						OfferDataBusinessObject lObjDataBusinessObject = new OfferDataBusinessObject();
						OfferDataMessageBusinessObject lObjMessageBusinessObject = new OfferDataMessageBusinessObject();

						// get the data from json and set in the object
						lObjMessageBusinessObject.setAddOnComments(lObjJSON
								.getString("addOnComments"));

						lObjMessageBusinessObject.setCouponType(lObjJSON
								.getString("coupon_type"));
						// The coupon id is read only for coupon type "0"; other types leave it
						// unset.
						if (lObjMessageBusinessObject.getCouponType().equals(
								"0"))
							lObjMessageBusinessObject.setCouponId(lObjJSON
									.getString("coupon_id"));

						lObjMessageBusinessObject.setCreationTime(lObjJSON
								.getString("creation_time"));
						lObjMessageBusinessObject.setDeleted(lObjJSON
								.getString("deleted"));
						lObjMessageBusinessObject.setDescription(lObjJSON
								.getString("description"));
						lObjMessageBusinessObject.setFzMessageType(lObjJSON
								.getString("fz_message_type"));
						lObjMessageBusinessObject.setLargeImage(lObjJSON
								.getString("large_image"));
						lObjMessageBusinessObject.setLastModTime(lObjJSON
								.getString("last_mod_time"));

						lObjMessageBusinessObject.setMessageId(lObjJSON
								.getString("message_id"));
						lObjMessageBusinessObject.setOfferEndDate(lObjJSON
								.getString("offer_end_date"));
						lObjMessageBusinessObject.setOfferStartDate(lObjJSON
								.getString("offer_start_date"));
						lObjMessageBusinessObject.setOfferValue(lObjJSON
								.getString("offer_value"));
						lObjMessageBusinessObject.setOid(lObjJSON
								.getString("oid"));

						lObjMessageBusinessObject.setProductName(lObjJSON
								.getString("product_name"));
						lObjMessageBusinessObject.setSeqNo(lObjJSON
								.getString("seq_no"));

						lObjMessageBusinessObject.setTotalRating(lObjJSON
								.getString("total_rating"));
						lObjMessageBusinessObject.setTotalRating(lObjJSON
								.getString("rating"));

						lObjMessageBusinessObject.setStatus(lObjJSON
								.getString("status"));
						lObjMessageBusinessObject.setStatusEnum(lObjJSON
								.getString("status_ENUM"));

						lObjMessageBusinessObject.setStoreId(lObjJSON
								.getString("store_id"));
						lObjMessageBusinessObject.setTableName(lObjJSON
								.getString("tableName"));
						lObjMessageBusinessObject.setTermsConditions(lObjJSON
								.getString("terms_conditions"));

						lObjMessageBusinessObject
								.setThumbImage("unknown field");

						lObjMessageBusinessObject.setTitle(lObjJSON
								.getString("title"));

						// The content type, beacon, merchant and transaction fields come from the
						// top-level response, so every offer in one response shares them.
						lObjMessageBusinessObject
								.setSrc_cnt_type(pObjJSONResponse
										.getString("src_cnt_type"));

						lObjDataBusinessObject
								.setOfferDataMessageBusinessObject(lObjMessageBusinessObject);
						lObjDataBusinessObject
								.setBeaconId(pObjJSONResponse
										.getString("beacon_id"));
						lObjDataBusinessObject.setDeviceId(pObjJSONResponse
								.getString("device_id"));
						lObjDataBusinessObject
								.setErrorCode(pObjJSONResponse
										.getString("error_code"));
						lObjDataBusinessObject.setErrorMessage(pObjJSONResponse
								.getString("error_message"));
						lObjDataBusinessObject.setMajor(pObjJSONResponse
								.getString("major"));
						lObjDataBusinessObject.setMerchantLogo(pObjJSONResponse
								.getString("merchant_logo"));
						lObjDataBusinessObject.setMerchantName(pObjJSONResponse
								.getString("merchant_name"));
						lObjDataBusinessObject.setMerchantOid(pObjJSONResponse
								.getString("merchant_oid"));
						lObjDataBusinessObject.setMinor(pObjJSONResponse
								.getString("minor"));
						lObjDataBusinessObject.setSrcCntOid(pObjJSONResponse
								.getString("src_cnt_oid"));
						lObjDataBusinessObject.setSrcCntType(pObjJSONResponse
								.getString("src_cnt_type"));
						lObjDataBusinessObject
								.setTransactionId(pObjJSONResponse
										.getString("transaction_id"));
						lObjDataBusinessObject.setUserId(pObjJSONResponse
								.getString("user_id"));

						// An offer that is equal to one already in the list, by its equals method,
						// is not added again.
						if (!mListOfferDataBusinessObject
								.contains(lObjDataBusinessObject))
							mListOfferDataBusinessObject
									.add(lObjDataBusinessObject);

					}
				}
			} catch (JSONException e1) {
				// A JSON parse failure with nothing parsed yet falls back to the default beacon.
				Log.e("bindRespData_JSONExc", "" + e1.toString());

				// A parse failure with nothing parsed falls back to the default beacon. The check
				// below schedules it again, which replaces this one.
				if (mListOfferDataBusinessObject.size() == 0)
					checkForDefaultBeacon();
			}

			try {
				// If no data found for the beacon i.e. there is no offer from
				// the beacon as sent by
				/*
				 * server then the below order of code
				 * checkForDefaultBeaconcode) will execute!!
				 */
				if (mListOfferDataBusinessObject.size() == 0)
					checkForDefaultBeacon();
			} catch (Exception e1) {
				Log.e("bindRespData ", "list size is 0 " + e1.toString());
			}

		}

	}

	/**
	 * Updates the coupon object
	 * 
	 * @param pObjDataMessageBusinessObject
	 */
	private void updateCouponCode(
			OfferDataMessageBusinessObject pObjDataMessageBusinessObject) {
		// Uses its own database helper for the coupon write.
		FrenzyDatabase lObjDatabase = new FrenzyDatabase(this);
		lObjDatabase.open();
		lObjDatabase.updateCouponCode(pObjDataMessageBusinessObject);
		mObjDatabase.close();

	}

	/**
	 * Update coupon on change
	 * 
	 * @param pStrNewCouponCode
	 */
	private void updateCouponOnChange(String pStrNewCouponCode) {
		// Builds an offer message with only the coupon id set and passes it to the coupon update.
		OfferDataMessageBusinessObject lObjMessageBusinessObject = new OfferDataMessageBusinessObject();
		lObjMessageBusinessObject.setCouponId(pStrNewCouponCode);
		updateCouponCode(lObjMessageBusinessObject);
	}

	/**
	 * Insert all offer details
	 */
	private void updateDataForAllOffers() {
		Log.d("AP", " updateDataForAllOffers");
		// Writes the whole current offer list to the database; the list may be empty.
		final FrenzyDatabase lObjFrenzyDatabase = new FrenzyDatabase(this);
		lObjFrenzyDatabase.open();

		if (mListOfferDataBusinessObject != null) {
			lObjFrenzyDatabase.insertAllOfferDetail(mListOfferDataBusinessObject);
		}
		lObjFrenzyDatabase.close();

	}

	/**
	 * Shows the received offers (or the default offers) on the screen!!
	 */

	@SuppressLint("NewApi")
	private void bindDataWithUI() {
		// Reads the stored beacon identity for logging only; it does not change the list.
		getAllOffers();
		Log.d("AP ", "bindDataWithUI");
		try {
			// The screen changes only with a non-empty list and error_code "1" in the last
			// response; a missing error_code throws and is caught below.
			if (mListOfferDataBusinessObject != null
					&& mListOfferDataBusinessObject.size() > 0
					&& mObjJSONResponse != null
					&& mObjJSONResponse.getString("error_code").equals("1")) {
				// The first page is shown, so the shared position is reset to it.
				RestUtil.ItemPosition = 0;
				final OfferDataBusinessObject lObjOfferDataBusinessObject = mListOfferDataBusinessObject
						.get(0);
				final OfferDataMessageBusinessObject lObjMessageBusinessObject = lObjOfferDataBusinessObject
						.getOfferDataMessageBusinessObject();

				// Default offers get the promotional text, the app's beacon logo and the greeting,
				// with share, rating and description hidden.
				if (mBoolIsDefaultBeaconCalled) {
					mTxtPromoWelcomeMsg
							.setText(R.string.PROMOTIONAL_OFFERS_TXT);
					mImgShare.setVisibility(View.INVISIBLE);
					mRatingView.setVisibility(View.INVISIBLE);
					mObjWebView.setVisibility(View.INVISIBLE);
					mTxtPromoWelcomeMsg.setVisibility(View.VISIBLE);
					mLayoutWelcomeMsg.setVisibility(View.VISIBLE);
					mTxtDescription.setVisibility(View.VISIBLE);
					mImgLogo.setImageResource(R.drawable.beacon_logo);
					if (LoginStatusHolder.getInstance().getFirstName() != null
							&& LoginStatusHolder.getInstance().getFirstName()
									.length() > 0) {
						mTxtWelcomeMessage.setText("Hello "
								+ LoginStatusHolder.getInstance()
										.getFirstName());
					} else {
						mTxtWelcomeMessage.setText("Hello User");
					}
				} else {
					// A real beacon's offer shows the merchant logo, the product name and the HTML
					// description of the first offer.
					mImgShare.setVisibility(View.VISIBLE);
					mRatingView.setVisibility(View.VISIBLE);
					mTxtPromoWelcomeMsg.setVisibility(View.GONE);
					mLayoutWelcomeMsg.setVisibility(View.GONE);
					mDefaultOffer.setVisibility(View.GONE);
					mTxtDescription.setVisibility(View.INVISIBLE);
					mImgLogo.setTag(mListOfferDataBusinessObject.get(0)
							.getMerchantLogo());
					Utils.setImage(mListOfferDataBusinessObject.get(0)
							.getMerchantLogo(), mImgLogo,
							getApplicationContext());
					mObjWebView.setVisibility(View.VISIBLE);
					mTxtWelcomeMessage
							.setText(mListOfferDataBusinessObject.get(0)
									.getOfferDataMessageBusinessObject()
									.getProductName());
					// Cache and history are cleared before each new description is loaded, so the
					// old page cannot show through.
					mObjWebView.clearCache(true);
					mObjWebView.clearHistory();
					mObjWebView
							.loadDataWithBaseURL(
									null,
									mListOfferDataBusinessObject
											.get(0)
											.getOfferDataMessageBusinessObject()
											.getDescription(), "text/html",
									"utf-8", null);
					mObjWebView.setBackgroundColor(Color.parseColor("#484748"));
				}

				// The first offer's rating is set even for default offers, whose rating view is
				// hidden.
				ReviewLoader lObjReviewLoader = new ReviewLoader(mRatingView);
				lObjReviewLoader.setRate(mListOfferDataBusinessObject.get(0)
						.getOfferDataMessageBusinessObject().getTotalRating());
				// The launch background and GIF view give way to the pager.
				mObjImageView.setVisibility(View.INVISIBLE);
				mImgGifImage.setVisibility(View.INVISIBLE);
				mImgGifImage.setImageDrawable(new ColorDrawable(Color.WHITE));
				// The adapter gets the pager's current size for its images.
				ImagePagerAdapter lObjImagePagerAdapter = new ImagePagerAdapter(
						this);
				lObjImagePagerAdapter.setData(mListOfferDataBusinessObject,
						mObjPager.getWidth(), mObjPager.getHeight());

				mObjPager.setAdapter(lObjImagePagerAdapter);
				final CirclePageIndicator lObjPageIndicator = (CirclePageIndicator) findViewById(R.id.VIEW_PAGER_INDICATOR);
				lObjPageIndicator.setViewPager(mObjPager);
				lObjPageIndicator.setFillColor(Color.WHITE);
				lObjPageIndicator.setPageColor(Color.GRAY);
				lObjPageIndicator.setStrokeColor(Color.GRAY);

				// The global current offer always matches the page shown; the page change listener
				// keeps it in step.
				Utils.globalOfferDataBusinessObject = mListOfferDataBusinessObject
						.get(0);
				offerID = mListOfferDataBusinessObject.get(0)
						.getOfferDataMessageBusinessObject().getOid();

				// Reports that the first offer was shown, with action code "1".
				Intent intent = new Intent(this, Analytics.class);
				intent.putExtra("TypeOfAction", "1");
				intent.putExtra("transaction_id",
						lObjOfferDataBusinessObject.getTransactionId());
				this.startService(intent);

				// A click on the pager logs the current page's content oid as a button event.
				mObjPager.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(mListOfferDataBusinessObject.size()>0){
							final OfferDataBusinessObject lObjOfferBusinessObject = mListOfferDataBusinessObject
									.get(RestUtil.ItemPosition);
							// code for each add click G analytics
							// ga_action: "Click"
							// ga_label: Offer ID
							Helper.pushbtnClickedEvent(
									LaunchingActivity.this,
									"Offer ID :"
											+ lObjOfferBusinessObject.getSrcCntOid(),
									TAG,
									"Offer Page Clicked");}

					}
				});

				// Each page change updates the global offer, the rating, the description (beacon
				// offers only) and the shared position, then may schedule a view event.
				mObjPager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							public void onPageSelected(int pos) {
								// The size check guards against a list emptied after the listener
								// was installed.
								if(mListOfferDataBusinessObject.size()>0){
									Utils.globalOfferDataBusinessObject = mListOfferDataBusinessObject
											.get(pos);
									offerID = mListOfferDataBusinessObject.get(pos)
											.getOfferDataMessageBusinessObject().getOid();
	
									final OfferDataBusinessObject lObjOfferDataBusinessObject = mListOfferDataBusinessObject
											.get(pos);
									final OfferDataMessageBusinessObject lObjMessageBusinessObject = lObjOfferDataBusinessObject
											.getOfferDataMessageBusinessObject();
									lObjPageIndicator.setCurrentItem(pos);
									ReviewLoader lObjReviewLoader = new ReviewLoader(
											mRatingView);
									lObjReviewLoader
											.setRate(lObjMessageBusinessObject
													.getTotalRating());
									if (!mBoolIsDefaultBeaconCalled) {
										mTxtWelcomeMessage
												.setText(lObjMessageBusinessObject
														.getProductName());
										mTxtDescription
												.setVisibility(View.INVISIBLE);
										/* for webview description! */
										mObjWebView.setVisibility(View.VISIBLE);
										mObjWebView.clearCache(true);
										mObjWebView.clearHistory();
										mObjWebView
												.loadDataWithBaseURL(
														null,
														lObjMessageBusinessObject
																.getDescription(),
														"text/html", "utf-8", null);
										mObjWebView
												.setBackgroundColor(Color
														.parseColor("#484748"));
									}
	
									
									// Any saved item state refers to the previous page, so it is
									// reset.
									RestUtil.savedItem = false;
	
									// The position is stored before the unique id is read, because
									// getUniqueId and setUniqueId build their key from it.
									RestUtil.ItemPosition = pos;
									// Only the previous page's view event is cancelled; the
									// periodic task that onResume scheduled on mObjTimer stays.
									if (mObjViewTimerTask != null) {
										mObjViewTimerTask.cancel();
									}
									// Example: page 2 with beacon UUID "abc" gives the key "2abc",
									// whose stored value is the date of the last view event sent
									// for that page.
									final String lStrUniqueId = RestUtil.ItemPosition
											+ mStrBeaconId;
									// A key never stored returns "0000 00 00", which never equals
									// a date, so the first view always schedules an event.
									final String lStrGetUniqueId = getUniqueId();
									final String lObjCurrentDate = getCurrentDate();
									Log.e("startAnalyticsService CurrentDate "
											+ lObjCurrentDate, "GetUniqueId "
											+ lStrGetUniqueId + "UniqueId "
											+ lStrUniqueId);
	
									// The view event fires only if the page stays selected for
									// 3000 ms, because the next page change cancels its task
									// first. It is skipped when today's date is already stored for
									// this position and beacon, so a position counts at most once
									// per day.
									MyTimerTask myTimerTask = new MyTimerTask();
									mObjViewTimerTask = myTimerTask;
									/* for analytics */
									// ga_action: "View",
									// ga_label:"OfferCode"
	
									// Send the offer view once a day
									if (!lStrGetUniqueId.equals(lObjCurrentDate))
										mObjTimer.schedule(myTimerTask, 3000);
								}

							}

							// Created once per selected page. It runs on the Timer thread and
							// moves to the UI thread to start the Analytics service.
							class MyTimerTask extends TimerTask {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// Sends action code "2" with the transaction id of the
											// offer that was selected when the task was made.
											Intent intent = new Intent(
													LaunchingActivity.this,
													Analytics.class);
											intent.putExtra("TypeOfAction", "2");
											intent.putExtra(
													"transaction_id",
													lObjOfferDataBusinessObject
															.getTransactionId());
											
											LaunchingActivity.this
													.startService(intent);

											// mIntCounter counts the view events sent; it is only
											// logged.
											Log.e("startAnalyticsService",
													"mIntCounter = "
															+ mIntCounter++);
											Helper.googleEventTracker(
													LaunchingActivity.this,
													"Offer Screens",
													"View Offers",
													"View Offers", null);

											// The date is stored only after the event is sent, so
											// a cancelled task leaves the position eligible
											// again.
											setUniqueId();
										}
									});
								}
							}

							// Forwards scrolling to the indicator so its dot follows the finger.
							public void onPageScrolled(int position,
									float positionOffset,
									int positionOffsetPixels) {
								lObjPageIndicator.onPageScrolled(position,
										positionOffset, positionOffsetPixels);
							}

							public void onPageScrollStateChanged(int state) {
								lObjPageIndicator.onPageScrollStateChanged(state);
							}

						});
				// Starts on the first page and syncs the indicator to it.
				mObjPager.setCurrentItem(0);
				lObjPageIndicator.onPageScrolled(mObjPager.getCurrentItem(),
						0.0f, 0);
			}
		} catch (JSONException e) {
			Log.e("bindDataWithUI ", "JSONException " + e.toString());
		}

	}

	/**
	 * Formats today as yyyy-MM-dd in the default time zone, so a new date begins at local
	 * midnight.
	 */
	private String getCurrentDate() {
		return new SimpleDateFormat(
				"yyyy-MM-dd").format(new Date());

	}

	/*
	 * Create My unique Id, used in Analytic in send offer to server for
	 * particular offers.
	 */
	private String setUniqueId() {
		// Stores today's date under the key for the current position and beacon, which blocks
		// further view events for it until tomorrow.
		final SharedPreferences.Editor editor = preferences.edit();
		String lStrUniqueId = RestUtil.ItemPosition
				+ mStrBeaconId;
		String lObjCurrentDate = getCurrentDate();
		editor.putString(lStrUniqueId,
				lObjCurrentDate);
		editor.commit();
		return lStrUniqueId;
	}

	/*
	 * get Unique Id, used in Analytic in slide view for particular offers.
	 */
	private String getUniqueId() {
		// Returns the date stored for the current position and beacon, or "0000 00 00" when none
		// is stored.
		final String lStrUniqueId = RestUtil.ItemPosition
				+ mStrBeaconId;
		return preferences.getString(lStrUniqueId,
				"0000 00 00");
	}

	/**
	 * Reads the persisted beacon id from the preferences!!
	 */
	private void getAllOffers() {
		// Opens and closes the database without using it; only the stored identity is read and
		// logged.
		Log.d("AP", "getAllOffers");

		final FrenzyDatabase lObjFrenzyDatabase = new FrenzyDatabase(this);
		lObjFrenzyDatabase.open();
		String lRequestedBeconid;

		// All three values must be stored for the identity to be used; if any is missing it is
		// "-1". Example: UUID "u", major "1", minor "2" give "u_1_2".
		if (!preferences.getString("BeaconId", "-1").equals("-1")
				&& !preferences.getString("Major", "-1").equals("-1")
				&& !preferences.getString("Minor", "-1").equals("-1")) {
			lRequestedBeconid = preferences.getString("BeaconId", "-1") + "_"
					+ preferences.getString("Major", "-1") + "_"
					+ preferences.getString("Minor", "-1");
		} else {
			lRequestedBeconid = "-1";
		}
		Log.d("NN", "reading persis BeaconId " + lRequestedBeconid);

		// The identity is only logged.
		lObjFrenzyDatabase.close();
	}

	/**
	 * Sets up the header for the login state, then starts scanning, asks to turn Bluetooth on, or
	 * warns that Bluetooth LE is missing.
	 */
	public void getUrlAndOffers() {

		// Only a logged-in user gets a profile icon that can be clicked.
		if (!LoginStatusHolder.getInstance().getAuthToke().trim()
				.equalsIgnoreCase("-1")) {
			mImgProfileView.setVisibility(View.VISIBLE);
			mImgProfileView.setOnClickListener(this);
		} else {
			mImgProfileView.setVisibility(View.INVISIBLE);
			mSignUp.setVisibility(View.VISIBLE);
		}

		// The manager may be null after onPause, so it is rebuilt before the Bluetooth checks
		// below use it.
		if (mObjBeaconManager == null) {
			mObjBeaconManager = new BeaconManager(this);
			mObjBeaconManager.setBackgroundScanPeriod(
					TimeUnit.SECONDS.toMillis(5), 1);
		}

		// DO NOT fiddle anything below
		// If Blue tooth is not suported it will not start otherwise it will
		// anything accordingly!!!
		if (!(mObjBeaconManager.hasBluetooth())) {
			// Without Bluetooth LE there is no scanning and no default beacon timer from here.
			Toast.makeText(this, "Device does not have Bluetooth Low Energy",
					Toast.LENGTH_LONG).show();
		} else if (!mObjBeaconManager.isBluetoothEnabled()
				&& !enableBlueToothRequest) {
			// The request is marked as open before the screen starts, so a second call while it is
			// open falls through to nothing.
			enableBlueToothRequest = true;
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			// Bluetooth is on, so scanning can start.
			connectToService();
		}

	}

	/**
	 * Asks whether to exit and pauses scanning while the question is open.
	 */
	@Override
	public void onBackPressed() {
		// Set first, so connectToService and actionAfterBeconFound stay idle until the dialog
		// closes.
		mBoolExitDialogShowing = true;
		if (mObjGetOffers != null) {
			mObjGetOffers.cancel(true);
		}

		// Pressing back on the dialog itself closes it and resumes scanning, the same as "NO".
		builder = new AlertDialog.Builder(this).setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the back key is consumed; other keys go on to the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mBoolExitDialogShowing = false;
					if (mObjBeaconManager != null) {
						connectToService();
					}
					dialog.cancel();
					return true;
				}
				return false;
			}
		});
		builder.setIcon(R.drawable.app_logo);
		builder.setTitle(R.string.app_name);
		builder.setMessage("Are you sure you want to exit?")
				.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// "YES" clears the flag, cancels any request, marks the app as not
								// running, finishes, and brings the home screen to the front.
								mBoolExitDialogShowing = false;
								if (mObjGetOffers != null) {
									mObjGetOffers.cancel(true);
								}
								Utils.mAppRunningMode = false;
								finish();
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
							}
						}
						)
				.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// "NO" clears the flag and reconnects so ranging starts again.
								mBoolExitDialogShowing = false;
								if (mObjBeaconManager != null) {
									connectToService();
								}

							}
						});

		builder.create();
		builder.show();
		// Ranging stops while the dialog is open; connectToService from "NO" or back starts it
		// again.
		if (mObjBeaconManager != null) {
			try {
				mObjBeaconManager.stopRanging(ALL_ESTIMOTE_BEACONS_REGION);
			} catch (Exception e) {
				Log.e("onBackPressed", "Execption " + e.toString());
			}
		}


	}

	/**
	 * Method for GetOffers AsyncTask!!
	 */
	class GetOffers extends AsyncTask<String, Void, String> {

		/* Wake lock to keep the screen on while offers are loading!! */
		PowerManager mObjPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		/**
		 * Created with each task. It is acquired in onPreExecute and released in onPostExecute or
		 * onCancelled, so each task must reach one of them.
		 */
		PowerManager.WakeLock mObjWakeLock = mObjPowerManager.newWakeLock(
				(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE),
				"My Tag");

		/**
		 * Acquires the wake lock and shows a non-cancelable progress dialog before the request.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			Log.w("GetOffers", "onPreExecute");
			mObjWakeLock.acquire();
			try {
					// Every task replaces the shared dialog field, so a later task's dismiss acts
					// on the newest dialog.
					mObjGetOffersDialog = new Dialog(LaunchingActivity.this,
							R.style.lightbox_dialog);
					mObjGetOffersDialog.setContentView(R.layout.progress_layout);
					mObjGetOffersDialog.show();
					mObjGetOffersDialog.setCancelable(false);
					// The loading text is shown only when the previous request has finished, since
					// onPostExecute (or onCancelled) sets the flag back. Only that case marks the
					// fetch as in flight.
					if (displayLoadingMsg) {
						
							displayLoadingMsg=false;
						
						
						((TextView) mObjGetOffersDialog
								.findViewById(R.id.TXT_LOADING_MSG))
								.setVisibility(View.VISIBLE);
						checkFetchingData = true;
					}

			} catch (Exception e) {
				Log.e(TAG, "Exception from GetOffer" + e.getMessage());
			}

		}
 
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			
		}

		/**
		 * Sends a GET to the URL passed to execute; an exception leaves the empty string as the
		 * result.
		 */
		protected String doInBackground(String... args) {
			Log.w("GetOffers", "doInBackground");
			// An empty string, not null, marks a failed request, so onPostExecute skips parsing
			// but still binds the current list.
			String lObjResponse = "";
			try {
				lObjResponse = RestUtil.INSTANCE.execute(args[0], RestUtil.GET,
						null);
				Log.d("NN", "lObjResponse from webservice " + lObjResponse);

			} catch (Exception e) {
				Log.d(TAG, "Exception from GetOffer doInBackground"
						+ e.getMessage());
			}

			// A null result clears the fetch flag here; onPostExecute then shows the server-down
			// toast.
			if (lObjResponse == null) {
				Log.d("NN",
						"lObjResponse coming null so reset flags for checkFetchingData");
				checkFetchingData = false;
				mObjGetOffersDialog.dismiss();
			}

			return lObjResponse;
		}

		/**
		 * Parses the response, chooses between beacon and default offers, then closes the dialog
		 * and binds whatever list is current.
		 */
		protected void onPostExecute(String pResponse) {
			Log.w("GetOffers", "onPostExecute ");
			// An empty response skips parsing but still goes on to the binding below.
			if (pResponse != null && pResponse.length() > 0) {
				try {
					Log.d("", "1111111111111111111111111111111111111111111111");
					// Parsed once to read error_message; the copy that RestUtil returns is kept
					// for bindDataWithUI, which checks its error_code.
					JSONObject lObjGetResponse = new JSONObject(pResponse);
					mObjJSONResponse = RestUtil.INSTANCE
							.getJSONObject(pResponse);
					// Any other message means the beacon is known, so its body is parsed into the
					// offer list.
					if (!lObjGetResponse.getString("error_message").equals(
							"No Such Beacon")) {
						bindResponseData(mObjJSONResponse);
						// A known beacon with no offers clears the fetch flag and restarts
						// ranging, so the next beacon can be handled.
						if (mStringContentSize.equals("0")) {
							if (!isFatchData)
								isFatchData = true;
							Log.d("NN", "Beacon has no offer.++");
							checkFetchingData = false;
							connectToService();
							getInfoFromBeacon();
						}
					} else {
						// An unknown beacon schedules the default offers and restarts the
						// listeners.
						Log.d("NN", "No Such Beacon.++");
						checkFetchingData = false;
						checkForDefaultBeacon();
						getInfoFromBeacon();
					}
				} catch (JSONException e) {
					Log.e("NN", "JSONException from Launching " + e.toString());

				}
			}

			try {
				// The dialog closes and the loading text is allowed again for the next request.
				mObjGetOffersDialog.dismiss();	
				if(!displayLoadingMsg){
								displayLoadingMsg=true;
				}
				
					
				if (this.isCancelled()) {
					connectToService();
					getInfoFromBeacon();
					return;
				}
				
				
			} catch (Exception e) {
				
				Log.e("GetOffers onPostEx", "avoid cancel asyncTask forcefully exc "+e.toString());
			}
			
			
			// A null response shows a toast and restarts scanning to try again.
			if (pResponse == null) {
				Toast.makeText(
						LaunchingActivity.this,
						getResources().getString(R.string.SERVER_DOWN),
						Toast.LENGTH_SHORT).show();
				// ReTrying when app is not received any offer!!
				checkFetchingData = false;
				connectToService();
				getInfoFromBeacon();
				mObjWakeLock.release();
			} else {
				
				// The list is stored and shown; bindDataWithUI itself decides, from error_code,
				// whether the screen changes. The slider fragment is refreshed as well.
				if (mListOfferDataBusinessObject != null) {
					updateDataForAllOffers();
					bindDataWithUI();
					mObjSliderFragment = (SliderFragment) getFragmentManager()
							.findFragmentById(R.id.menu_frame);
					if (mObjSliderFragment != null) {
						mObjSliderFragment.onResume();
					}
				}
				checkFetchingData = false;
				
				// Each completed request releases its own wake lock here.
				mObjWakeLock.release();

			}

		}

		@Override
		protected void onCancelled() {
			// A cancelled request never reaches onPostExecute, so its dialog, flags and wake lock
			// are released here.
			mObjGetOffersDialog.dismiss();
			displayLoadingMsg = true;
			checkFetchingData = false;
			mObjWakeLock.release();
		}
	}

	// ---------------Updated---------------------------
	/**
	 * Schedules a request for the offers of the default beacon, which runs
	 * when no beacon is found before the wait time is over.
	 */
	private void checkForDefaultBeacon() {
		// The runnable is rebuilt on each call, and one still pending is removed first, so only
		// one is ever posted and the ranging callback or GetDefaultBeaconData can remove it.
		mObjHandler.removeCallbacks(mObjRunnable);

		// Builds the URL from the default identity, the user id ("-1" when logged out) and the
		// device id, all encrypted the same way as for a real beacon, and stores the default
		// identity as the current beacon.
		mObjRunnable = new Runnable() {
			public void run() {
				Log.d("NN", "Default Beacon called++++++++++++ ");
				String lStrUid = "-1";
				/* this code for User Id !! */
				if (!LoginStatusHolder.getInstance().getAuthToke().trim()
						.equalsIgnoreCase("-1")) {
					lStrUid = LoginStatusHolder.getInstance().getUID();
				}
				final String android_id = Settings.Secure.getString(
						getContentResolver(), Settings.Secure.ANDROID_ID);

				/* Store the default ids in preference!! */

				final String lStrMainMsgURL = BASE_URL
						+ AES.encrypt(DEFAULT_UUID + "_" + DEFAULT_MAJOR + "_"
								+ DEFAULT_MINOR).replace("/", "_") + "/"
						+ AES.encrypt(lStrUid).replace("/", "_") + "/"
						+ AES.encrypt(android_id).replace("/", "_");
				// Committed before the request, so getAllOffers reads the default identity
				// afterwards.
				editor.putString("BeaconId", DEFAULT_UUID);
				editor.putString("Major", DEFAULT_MAJOR);
				editor.putString("Minor", DEFAULT_MINOR);
				editor.commit();
				// The default request does not start while the merchant list is loading.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!isLoading) {
							new GetDefaultBeaconData()
									.execute(lStrMainMsgURL);
						}

					}
				});

			}
		};
		// Example: posted at T, it runs at T+15000 ms unless a handled beacon or a default
		// response removes it first.
		mObjHandler.postDelayed(mObjRunnable, MAX_WAIT_TIME);
	}

	/**
	 * Records the first start times if they are not stored yet.
	 */

	private void registerTime() {

		// Uses a separate "lanverix" preference file; 0 means a value was never stored, so each
		// time is written only once.
		final SharedPreferences lObjPreferences = getApplicationContext()
				.getSharedPreferences("lanverix", Context.MODE_PRIVATE);
		// Records the first start time used for all items.
		if (lObjPreferences.getLong("timeinmillisforall", 0) == 0) {
			final SharedPreferences.Editor lObjPref = lObjPreferences.edit();
			lObjPref.putLong("timeinmillisforall", System.currentTimeMillis());
			lObjPref.commit();

		}
		if (lObjPreferences.getLong("timeinmillisformail", 0) == 0) {
			final SharedPreferences.Editor lObjPref = lObjPreferences.edit();
			lObjPref.putLong("timeinmillisformail", System.currentTimeMillis());
			lObjPref.commit();
		}
	}

	/**
	 * Fetches the offers of the default beacon from the server.
	 */

	private class GetDefaultBeaconData extends AsyncTask<String, Void, String> {

		/**
		 * The progress dialog of this request; it is dismissed in onPostExecute.
		 */
		Dialog mObjDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				Log.d("DefaultBeacon ", "onPreExecute ");
				// Set before the fetch so bindDataWithUI and the page listener use the promotional
				// layout; actionAfterBeconFound clears it.
				mBoolIsDefaultBeaconCalled = true;
				mObjDialog = new Dialog(LaunchingActivity.this,
						R.style.lightbox_dialog);
				mObjDialog.setContentView(R.layout.progress_layout);
				mObjDialog.show();
				mObjDialog.setCancelable(false);

				Helper.googleEventTracker(LaunchingActivity.this,
						"Home Screen", "Offers", "Default Offer Received", null);

			} catch (Exception e) {
				Log.d(TAG,
						"Exception from GetDefaultBeaconData"
								+ e.getMessage());
			}

		}

		@Override
		protected String doInBackground(String... params) {
			// A failed request returns the empty string, which skips parsing below.
			String lStrResponse = "";
			try {
				Log.d("params[0]", " " + params[0]);
				lStrResponse = RestUtil.INSTANCE.execute(params[0], RestUtil.GET,
						null);
				Log.e("Default beacon response ", "" + lStrResponse);

			} catch (Exception e) {
				Log.d(TAG,
						"Exception from GetDefaultBeaconData doInBackground"
								+ e.getMessage());
			}
			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String pResponse) {
			try {
				// Removes any default request still pending, so only this response is handled.
				if (mObjHandler != null && mObjRunnable != null) {
					mObjHandler.removeCallbacks(mObjRunnable);
					mObjRunnable = null;
				}
				// to show partners location!!
				mDefaultOffer.setVisibility(View.VISIBLE);

				mObjDialog.dismiss();
				if (this.isCancelled()) {
					connectToService();
					getInfoFromBeacon();
				} else {
					// The static manager may have been nulled by onPause, so it is rebuilt before
					// reconnecting.
					if (mObjBeaconManager == null) {
						mObjBeaconManager = new BeaconManager(
								LaunchingActivity.this);
						mObjBeaconManager.setBackgroundScanPeriod(
								TimeUnit.SECONDS.toMillis(5), 1);

					}
					// Scanning restarts whatever the response holds, so a real beacon can still
					// replace the default offers.
					connectToService();
					getInfoFromBeacon();

					if (pResponse == null) {
						Toast.makeText(
								LaunchingActivity.this,
								getResources().getString(R.string.SERVER_DOWN),
								Toast.LENGTH_SHORT).show();

					} else if (pResponse != null) {

						// The length check comes first, so an empty string is never parsed; "No
						// Such Beacon" keeps the current list.
						if (pResponse.length() > 0
								&& !(new JSONObject(pResponse)
										.getString("error_message")
										.equals("No Such Beacon"))) {
							mObjJSONResponse = RestUtil.INSTANCE
									.getJSONObject(pResponse);

							/* Inserting data into list from server response!! */
							bindResponseData(mObjJSONResponse);
						}

						// Stores and shows the list, refreshes the slider and clears the fetch
						// flag, as GetOffers does.
						if (mListOfferDataBusinessObject != null) {
							updateDataForAllOffers();
							bindDataWithUI();

							mObjSliderFragment = (SliderFragment) getFragmentManager()
									.findFragmentById(R.id.menu_frame);
							if (mObjSliderFragment != null) {
								mObjSliderFragment.onResume();
							}
						}
						checkFetchingData = false;

					}

				}
			} catch (Exception e) {
				Log.e("Exception ", e.getMessage());
			}
		}
	}

	/**
	 * Opens the store page to update the application!!
	 */

	private void versionUpdateAction() {
		// Opens the store page for this app.
		String url;
		try {
			// If the store app is installed, a market URI is used; otherwise the lookup throws and
			// the web page is opened.
			getPackageManager().getPackageInfo("com.android.vending", 0);
			url = "market://details?id=com.lanverix";
		} catch (Exception e) {
			Log.w("Exception ",
					"Exception in version update " + e.toString());
			url = "https://play.google.com/store/apps/details?id=com.lanverix";
		}
		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		// A new task, cleared when the task is reset, keeps the store page out of this app's back
		// stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/*
	 * Opens the store page of this package
	 */
	private void versionUpdateActionNew() {
		// Tries the market URI first and falls back to the web page when no activity can open it.
		final String appPackageName = getPackageName();

		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));

		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ appPackageName)));

		}
	}

	/**
	 * Builds and shows the update dialog; alertCancel decides whether the user may dismiss it.
	 */
	private void updateAlertwindow(String pDisplayMessage,
			final boolean alertCancel, final String versionUdateUrl) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.app_logo);
		builder.setTitle(R.string.app_name);

		// Cancelable dialogs get an "Update" and a "Cancel" button; non-cancelable ones only
		// "Update".
		builder.setCancelable(alertCancel);
		if (alertCancel) {

			builder.setMessage(pDisplayMessage)
					.setPositiveButton("Update",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Opens the store, then stops monitoring and ranging and
									// disconnects, so no offers arrive while updating.
									versionUpdateAction();
									if (mObjBeaconManager != null) {
										try {
											mObjBeaconManager
													.stopMonitoring(ALL_ESTIMOTE_BEACONS_REGION);

											mObjBeaconManager
													.stopRanging(ALL_ESTIMOTE_BEACONS_REGION);
											mObjBeaconManager.disconnect();
										} catch (Exception e) {
											Log.e("updateAlertwindow ",
													"RemoteException "
															+ e.toString());
										}
									}
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dialog,
										final int id) {

								}
							});
		} else {

			builder.setMessage(pDisplayMessage)
					.setPositiveButton("Update",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									versionUpdateAction();

									if (mObjBeaconManager != null) {
										try {
											mObjBeaconManager
													.stopMonitoring(ALL_ESTIMOTE_BEACONS_REGION);

											mObjBeaconManager
													.stopRanging(ALL_ESTIMOTE_BEACONS_REGION);
											mObjBeaconManager.disconnect();
										} catch (Exception e) {
											Log.e("updateAlertwindow ",
													"RemoteException "
															+ e.toString());
										}
									}
								}
							});
		}
		builder.create();
		builder.show();
	}

	/*
	 * This method will ask for new version updation
	 */
	private void versionUpdate() {
		// "Normal" shows a dialog that can be dismissed and "Forced" one that cannot; any other
		// value shows nothing.
		if (RestUtil.updateVersion.equals("Normal")) {
			updateAlertwindow("New Version :"
					+ RestUtil.newVersion
					+ "\nCurrent Version :"
					+ getResources().getString(R.string.MANIFEST_VCODE)
					+ "\nNew Version available please update", true,
					RestUtil.versionUpdateURL);

		} else if (RestUtil.updateVersion.equals("Forced")) {
			updateAlertwindow("New Version :"
					+ RestUtil.newVersion
					+ "\nCurrent Version :"
					+ getResources().getString(R.string.MANIFEST_VCODE)
					+ "\nNew Version available please update", false,
					RestUtil.versionUpdateURL);

		}

	}

	// On App Close This Service Start
	private void startBackgroundService() {
		// Arms a wake-up alarm starting now that repeats every DURATION (10000 ms) and starts
		// AllItemClearService.
		final Calendar cal = Calendar.getInstance();
		final Intent intent = new Intent(this, AllItemClearService.class);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same service.
		final PendingIntent pintent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		final AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// From API 19 the platform treats repeating alarms as inexact, so starts may drift from
		// the 10 s interval.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				DURATION, pintent);
	}

	/**
	 * Cancels the alarm set by startBackgroundService and stops the service's ranging.
	 */
	private void cancelBackgroundService() {
		final Intent intent = new Intent(this, AllItemClearService.class);
		// Built with the same component and request code 0, so it matches the alarm's pending
		// intent.
		final PendingIntent pintent = PendingIntent
				.getService(this, 0, intent, 0);
		final AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pintent);

		try {
			// Stops the service's ranging so it does not compete with this screen's scan.
			AllItemClearService.BeconManag.getInstance(this).getBeaconManager()
					.stopRanging(ALL_ESTIMOTE_BEACONS_REGION);
		} catch (Exception e) {
			Log.e("updateAlertwindow ", "RemoteException " + e.toString());
		}
	}

	/**
	 * Fetches all merchants and opens the merchant list screen.
	 */
	class GetMerchantTask extends AsyncTask<String, Void, String> {

		Dialog mObjDialog;

		/**
		 * Built from the same base URL resource as the offer requests.
		 */
		private String mStrURL = LaunchingActivity.this
				.getText(R.string.BASE_URL) + "json/service/getMerchants/";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mObjDialog = new Dialog(LaunchingActivity.this,
					R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			mObjDialog.show();
			// isLoading holds back offer requests until onPostExecute clears it.
			isLoading = true;
			mObjDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {
			String lStrResponse = "";
			try {
				lStrResponse = RestUtil.INSTANCE.execute(mStrURL, RestUtil.GET,
						null);
				Log.d("Response Merchant list ", lStrResponse);

			} catch (Exception e) {
				Log.e("GetMerchantTask doInBg", "Exception " + e.toString());
			}

			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String pStrResponse) {
			// Only null skips this branch; the empty string from a failed request is passed on.
			if (pStrResponse != null) {
				bindMerchantResponseData(pStrResponse);
				Utils.mGlobalListMerchantDetails = mListMerchantDetails;

				showMerchantList();
			}

			mObjDialog.dismiss();
			// Cleared after the dialog closes, so offer requests may start again.
			isLoading = false;
		}
	}

	/**
	 * Parses the "merchants" array into merchant objects, each holding its stores.
	 */
	private void bindMerchantResponseData(String resp) {
		try {

			// Cleared first, so the list holds only this response; a parse failure keeps the
			// merchants read before it.
			mListMerchantDetails.clear();
			mImgGifImage.setVisibility(View.INVISIBLE);
			mImgGifImage.setImageDrawable(new ColorDrawable(Color.WHITE));
			final JSONObject lObjResponse = new JSONObject(resp);
			final JSONArray lObjMainArray = lObjResponse
					.getJSONArray("merchants");
			int len = lObjMainArray.length();
			for (int i = 0; i < len; i++) {
				// Each element is read as text and parsed again into an object.
				final String lObjSubResponse = lObjMainArray.getString(i);
				final JSONObject lObjSubObject = new JSONObject(lObjSubResponse);
				final MerchantDetails lObjMerchantDetails = new MerchantDetails();

				lObjMerchantDetails.setMerchantLogo(lObjSubObject
						.getString("merchant_logo"));
				lObjMerchantDetails.setMerchantLatitude(lObjSubObject
						.getString("merchant_latitude"));
				lObjMerchantDetails.setMerchantPincode(lObjSubObject
						.getString("merchant_pincode"));
				lObjMerchantDetails.setMerchantOid(lObjSubObject
						.getString("merchant_oid"));
				lObjMerchantDetails.setMerchantName(lObjSubObject
						.getString("merchant_name"));
				lObjMerchantDetails.setMerchantAltitude(lObjSubObject
						.getString("merchant_altitude"));
				lObjMerchantDetails.setMerchantCity(lObjSubObject
						.getString("merchant_city"));
				lObjMerchantDetails.setMerchantLongitude(lObjSubObject
						.getString("merchant_longitude"));
				lObjMerchantDetails.setMerchantAddress(lObjSubObject
						.getString("merchant_address"));
				lObjMerchantDetails.setMerchantCountry(lObjSubObject
						.getString("merchant_country"));
				lObjMerchantDetails.setStoreSize(lObjSubObject
						.getString("store_size"));
				lObjMerchantDetails.setMerchantImage(lObjSubObject
						.getString("merchant_image"));
				lObjMerchantDetails.setMerchantState(lObjSubObject
						.getString("merchant_state"));

				// Stores are appended to the list the merchant object returns.
				final ArrayList<StoreDetails> lListStoreDetails = lObjMerchantDetails
						.getListStoreDetails();

				final JSONArray lObjStoreListArray = lObjSubObject
						.getJSONArray("stores");
				int length = lObjStoreListArray.length();
				for (int index = 0; index < length; index++) {

					final String lStrStoreList = lObjStoreListArray
							.getString(index);

					final StoreDetails lObjStoreDetails = new StoreDetails();

					final JSONObject lObjStoreList = new JSONObject(
							lStrStoreList);

					lObjStoreDetails.setStoreLatitude(lObjStoreList
							.getString("store_latitude"));
					lObjStoreDetails.setStorePincode(lObjStoreList
							.getString("store_pincode"));
					lObjStoreDetails.setStoreState(lObjStoreList
							.getString("store_state"));
					lObjStoreDetails.setStoreCity(lObjStoreList
							.getString("store_city"));
					lObjStoreDetails.setStoreOid(lObjStoreList
							.getString("store_oid"));
					lObjStoreDetails.setStoreAltitude(lObjStoreList
							.getString("store_altitude"));
					lObjStoreDetails.setStoreLogo(lObjStoreList
							.getString("store_altitude"));
					lObjStoreDetails.setStoreCountry(lObjStoreList
							.getString("store_country"));
					lObjStoreDetails.setStoreName(lObjStoreList
							.getString("store_name"));
					lObjStoreDetails.setStoreAddress(lObjStoreList
							.getString("store_address"));
					lObjStoreDetails.setStore_phone_no(lObjStoreList
							.getString("store_phone_no"));
					lObjStoreDetails.setStoreLongitude(lObjStoreList
							.getString("store_longitude"));

					lListStoreDetails.add(lObjStoreDetails);
				}

				// The merchant is added only after all its stores parsed, so a failure inside
				// leaves it out.
				mListMerchantDetails.add(lObjMerchantDetails);
			}

		} catch (JSONException e) {
			Log.d("NN", "Exception from json ++ " + e.getMessage());
		}
	}

	/**
	 * Opens the merchant list, telling it which screen it came from.
	 */
	public void showMerchantList() {
		final Intent intent = new Intent(this, MerchantListActivity.class);
		intent.putExtra("screen", "LaunchingActivity");
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/*--------------Facebook Share Start----------------*/
	private UiLifecycleHelper mUIHelper;

	/**
	 * The helper must be created with the saved state for Facebook dialog calls to be tracked.
	 */
	private void onCreateForFBSahre(final Bundle savedInstanceState) {
		// call UI lifecyle hepler so that we can install dialog on
		// facebook
		mUIHelper = new UiLifecycleHelper(this, null);
		mUIHelper.onCreate(savedInstanceState);

	}

	/**
	 * Shares the offer on the current page through the Facebook share dialog.
	 */
	private void onShareOnFB()
	{
		if(mListOfferDataBusinessObject.size()>0){
			final OfferDataBusinessObject lObjOfferBusinessObject = mListOfferDataBusinessObject.get(RestUtil.ItemPosition);
			OfferDataMessageBusinessObject lObjMessageBusinessObject = lObjOfferBusinessObject.getOfferDataMessageBusinessObject();
				// The share dialog opens only when the Facebook app can present it.
				if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
		            FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			        // Publish the post using the Share Dialog
			        FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
			                .setPicture(mListOfferDataBusinessObject
													.get(RestUtil.ItemPosition)
													.getOfferDataMessageBusinessObject()
													.getLargeImage())
			                .setName(
									mListOfferDataBusinessObject
											.get(RestUtil.ItemPosition)
											.getOfferDataMessageBusinessObject()
											.getProductName())
			                .setLink("http://www.offers.example/browser.html")
			                .build();
			        mUIHelper.trackPendingDialogCall(shareDialog.present());
			    }
	
			    // The share analytics are sent even when no dialog could be shown.
			    final Intent intent = new Intent(this,Analytics.class);
				intent.putExtra("TypeOfAction", "5");
				intent.putExtra("transaction_id",lObjOfferBusinessObject.getTransactionId());
				this.startService(intent);
	
				Helper.pushbtnClickedEvent(this,
									"Product Name :"
											+ lObjMessageBusinessObject
													.getProductName(), TAG,
									"Share Button Clicked");
	
				Helper.googleEventTracker(this, "Share Offers", "Share on FB",
										"Share on FB", null);
		}


	}

	/**
	 * Shows a three-button dialog: Facebook, other apps, or cancel; each button also closes it.
	 */
	public void customShare(View v) {
		if (ConnectionDetector.isConnected(this)
				&& mListOfferDataBusinessObject != null) {
			
			mObjShareDialog = new Dialog(this);
			mObjShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mObjShareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mObjShareDialog.setContentView(R.layout.sharelist);
			// Not cancelable, so only its buttons close it.
			mObjShareDialog.setCancelable(false);
			mObjShareDialog.show();
			final Button lBtnCancel = (Button) mObjShareDialog
					.findViewById(R.id.BTN_SHARE_CANCEL);
			final Button lBtnFBShare = (Button) mObjShareDialog
					.findViewById(R.id.BTN_SHARE_WITH_FB);
			final Button lBtnOthesShare = (Button) mObjShareDialog
					.findViewById(R.id.BTN_SHARE_OTHERS);

			lBtnFBShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onShareOnFB();
					mObjShareDialog.dismiss();
				}
			});
			lBtnOthesShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					shareOption();
					mObjShareDialog.dismiss();
				}
			});
			lBtnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mObjShareDialog.dismiss();
				}
			});
			
			Helper.googleEventTracker(this, "Offer Screens", "Share Offer", "Share Offer", null);

		}

	}

	/**
	 * Builds one targeted share intent per app that can take an image, leaving out the Facebook
	 * app, and shows them in one chooser.
	 */
	public void shareOption() {
		if(mListOfferDataBusinessObject.size()>0){
			final OfferDataBusinessObject lObjOfferBusinessObject = mListOfferDataBusinessObject
					.get(RestUtil.ItemPosition);
			OfferDataMessageBusinessObject lObjMessageBusinessObject = lObjOfferBusinessObject
					.getOfferDataMessageBusinessObject();
			
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			
			String shareIMG_URL = lObjMessageBusinessObject.getLargeImage();
			String fileName = shareIMG_URL.substring(shareIMG_URL
					.lastIndexOf('/') + 1);
			String imagePath;
	
			imagePath = Environment.getExternalStorageDirectory()
					+ "/LanverixImages/" + fileName;
			
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(imagePath)));
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					lObjMessageBusinessObject.getTitle());
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			
			// Lists every activity that can handle an image ACTION_SEND.
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
			if (!resInfo.isEmpty()){
			    String oldPackg = "";
			    for (ResolveInfo info : resInfo) {
			        String packageName = info.activityInfo.packageName;
		
			        Intent shareIntent1 = new Intent();
					shareIntent1.setAction(Intent.ACTION_SEND);
					shareIntent1.setType("image/*");
					shareIntent1.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new File(imagePath)));
					shareIntent1.putExtra(Intent.EXTRA_TEXT,
								lObjMessageBusinessObject.getTitle());
					shareIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
			        // Only the previous package is compared, so only adjacent duplicates are
			        // dropped. Example: A, A, B gives A, B, while A, B, A gives A, B, A.
			        if (!oldPackg.equals(packageName)) {
			            oldPackg = packageName;
			            // Facebook is shared through its own dialog
			            if (!packageName.equals("com.facebook.katana")) {
			                shareIntent1.setPackage(packageName);
			                targetedShareIntents.add(shareIntent1);
			            }
			        }
			    }
	
			    // The first targeted intent becomes the chooser's base and the rest are added as
			    // initial intents.
			    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
	
			    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
	
			    startActivity(chooserIntent);
			}
			
			Intent intent5 = new Intent(this, Analytics.class);
			intent5.putExtra("TypeOfAction", "5");
			intent5.putExtra("transaction_id",
					lObjOfferBusinessObject.getTransactionId());
			this.startService(intent5);
	
			Helper.pushbtnClickedEvent(this,"Product Name :"
										+ lObjMessageBusinessObject.getProductName(), TAG,"Share Button Clicked");
	
			Helper.googleEventTracker(this, "Share Offers", "Share with others",
										"Share with others", null);
		}
		

	}


	/*--------------Facebook Share End----------------*/
	
	/*
	 * This is to know user GPS permission enable or not.
	 */
	private void chekGpsPermission(){
		// Checks only whether the GPS provider is on; no runtime permission is requested here.
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean GPS_ENABLED = locationManager	.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(!GPS_ENABLED){
			buildAlertMessageNoGps();
		}
	}
	 /*
	  * This dialog will open if GPS provider is not enable.
	  */
    private void buildAlertMessageNoGps() {
        // A non-cancelable dialog whose only button opens the location settings.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("Please enable GPS to receive offers!")
               .setCancelable(false)
               .setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {

				
					public void onClick(final DialogInterface dialog,final int id) {
						startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
               });
        final AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Broadcost received for bluetooth enabled and disabled
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    	// Only Bluetooth state changes are handled; the intermediate turning-on and turning-off
    	// states are ignored.
    	@Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Off shows the Bluetooth message, and on calls getUrlAndOffers, which connects to
                // the beacon service.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) 
                       == BluetoothAdapter.STATE_OFF) {
                	Toast.makeText(LaunchingActivity.this, getText(R.string.BLUETOOTH_ERROR_MSG),Toast.LENGTH_LONG).show();
                	
                } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                        == BluetoothAdapter.STATE_ON) {
                	
                	getUrlAndOffers();
                }
            }
        }
    };
}
