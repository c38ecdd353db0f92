/*
 * Runs the sign-in and sign-up screen. It checks email and password input, or builds a profile
 * from a Facebook or Google+ session, and posts it as JSON to the server's userLogin or createUser
 * endpoint from a background task. A successful reply fills the LoginStatusHolder singleton, which
 * is saved through FrenzyDatabase, and writes a Login_Status value into the default preferences.
 * Unless a first-time unverified-email prompt is shown instead, getFavoriteDataBind then parses
 * the favorites block of the same reply, stores it and finishes the activity. The tasks share the
 * static progress dialog and the mObjResponse field, which is filled on the background thread and
 * read afterwards on the UI thread.
 */
package com.lanverix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.appdata.holder.FavouritesDataBusinessObject;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.AES;
import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.Helper;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles the clicks of every button, and also serves as both connection callbacks
 * for the GoogleApiClient built in onCreate.
 */
public class LoginActivity extends Activity implements OnClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private TextView 							mTxtForgotPassword;
	private EditText 							mTxtName, mTxtEmail, mTxtPassword;
	private ImageView							mImgLogo, mImgBack;
	private Button								mBtnSubmit, mBtnConnectFaceBook, mBtnConnectGooglePlus, 
												mBtnSignIn, mBtnSignUp;
	
	private String								TAG = "LoginActivity";
	/**
	 * After a successful login this reference is stored in Utils.mObjLoginActivity, which gives
	 * outside code a handle for calling callGetFav.
	 */
	private LoginActivity						mObjLoginActivity = this;
	/**
	 * Set to true only by the Google+ button and to false by the Facebook button; onActivityResult
	 * passes results to the Facebook session only while it is false.
	 */
	private boolean 							mBoolGooglePlus; 
	/**
	 * Cleared and refilled by bindResponseData, then written to the database by
	 * getFavoriteDataBind or GetFavourites.
	 */
	private ArrayList<FavouritesDataBusinessObject> 
												mListFavouriteDataBusinessObject = new ArrayList<FavouritesDataBusinessObject>();
	/**
	 * Static and shared by every task: each onPreExecute replaces it with a new progress dialog,
	 * and onPause dismisses whichever dialog is current.
	 */
	private static Dialog 						mObjDialog;
	/**
	 * Built in GetFavourites from BASE_URL plus the encrypted UID and auth token.
	 */
	private static String						mStrMainMsgURL;
	/**
	 * Created in onCreate and opened and closed around each write of login state.
	 */
	private static FrenzyDatabase 				mObjFrenzyDB;
	/**
	 * The parsed reply of the most recent sign-in or sign-up request. It is assigned in
	 * doInBackground and read in onPostExecute, in getFavoriteDataBind and in callGetFav.
	 */
	private JSONObject 							mObjResponse;
	/**
	 * The parsed favourites reply of GetFavourites, kept apart from mObjResponse.
	 */
	private JSONObject 							mObjJSONResponse;
	/**
	 * Read from the "Add_Favourites" extra, which defaults to 0. A value of 1 sends the user on to
	 * ItemReviewActivity after login instead of just finishing.
	 */
	private static int 							mIntStatus;
	/**
	 * true means sign-in mode and false means sign-up mode. It starts false, so a new screen opens
	 * on sign-up, and the tab buttons flip it.
	 */
	private boolean								mBoolLoginStatus = false;
	/**
	 * Both URLs are rebuilt in onCreate before any task can read them.
	 */
	private static String						SIGN_IN_URL;
	private static String						SIGN_UP_URL;
	
	//Signup
	protected ImageLoader						mObjImageLoader = ImageLoader.getInstance();	
	/**
	 * Default shared preferences and their editor, reused by each login path to write Login_Status
	 * and EmailVerificationState.
	 */
	private SharedPreferences 					preferences = null;
	private Editor 								editor = null;
	/**
	 * Request body for CreateSocialUser, filled by onConnected for Google+ or by
	 * SessionStatusCallback for Facebook; CreateUser also writes signin_id and password into it.
	 * It is never cleared, so each put overwrites the value from an earlier attempt.
	 */
	private JSONObject							mObjSocialMediaCreateUserParam = new JSONObject();
	/**
	 * Holds the Google+ image URL or the Facebook user id, whichever flow ran last;
	 * CreateSocialUser stores it as the profile image URL.
	 */
	private static String 						mfbProfileStr;
	
	//G+
	private static final int 					RC_SIGN_IN = 0;
	/**
	 * onConnectionFailed starts a resolution only while this is false; onActivityResult resets it
	 * to false.
	 */
	private boolean 							mIntentInProgress;
	/**
	 * Set when the user taps Google+ and cleared once connected or when a resolution returns a
	 * result other than RESULT_OK, so a connect started any other way never opens resolution
	 * screens.
	 */
	private boolean 							mSignInClicked; 
	/**
	 * Built in onCreate but not connected until the Google+ button is tapped.
	 */
	private GoogleApiClient 					mGoogleApiClient;
	
	//FB
	private Session.StatusCallback 				statusCallback = new SessionStatusCallback();
	

	/**
	 * Inflates the layout before any findViewById, builds the endpoint URLs before any task can
	 * run, and wires every clickable view to this activity's onClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		
		//URLs
		SIGN_IN_URL = getText(R.string.BASE_URL)+"user/userLogin";
		SIGN_UP_URL = getText(R.string.BASE_URL)+"user/createUser";
		ViewGroup 	lObjActionBarLayout = (ViewGroup)findViewById(R.id.INC_LOGIN_HEADER);
		
		//Intent
		Intent lObjIntent = getIntent();
		// A missing extra yields 0, which means plain finish after login.
		mIntStatus 	= lObjIntent.getIntExtra("Add_Favourites", 0);

		//Text Views			
		mTxtForgotPassword = (TextView) findViewById(R.id.TXT_FORGOTPASSWORD);
		
		//Edit Texts
		mTxtName = (EditText) findViewById(R.id.ET_NAME);
		mTxtEmail = (EditText) findViewById(R.id.ET_EMAIL);
		mTxtPassword = (EditText) findViewById(R.id.ET_PASSWORD);
		
		//ImageView	
		mImgLogo = (ImageView)lObjActionBarLayout.findViewById(R.id.IMG_LOGO);
		mImgBack = (ImageView)findViewById(R.id.BTN_BACK);
		
		//Buttons
		mBtnSubmit = (Button)findViewById(R.id.BTN_SUBMIT);
		mBtnConnectFaceBook = (Button)findViewById(R.id.BTN_CONNECT_FB);
		mBtnConnectGooglePlus = (Button)findViewById(R.id.BTN_CONNECT_GOOGLE);
		mBtnSignIn = (Button)findViewById(R.id.BTN_SIGNIN);
		mBtnSignUp = (Button)findViewById(R.id.BTN_SIGNUP);
		
		//Button listener
		mBtnSignIn.setOnClickListener(this);
		mBtnSignUp.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mBtnConnectFaceBook.setOnClickListener(this);
		mBtnConnectGooglePlus.setOnClickListener(this);
		mTxtForgotPassword.setOnClickListener(this);
		
		//Database instance
		mObjFrenzyDB = new FrenzyDatabase(LoginActivity.this);	
		
		//Google Client
		mGoogleApiClient = new GoogleApiClient.Builder(this)
					        .addConnectionCallbacks(this)
					        .addOnConnectionFailedListener(this).addApi(Plus.API)
					        .addScope(Plus.SCOPE_PLUS_LOGIN).build();
		
		mImgLogo.setImageResource(R.drawable.beacon_logo);
		
		// The field is still false here, so a freshly created screen always takes the sign-up
		// branch and hides the forgot-password link.
		if(mBoolLoginStatus){
			showSignIn();
		}else{
			mTxtForgotPassword.setVisibility(View.GONE);
			showSignUp();
		}
		
		/* Exception Handling
		 * TopExceptionHandler catches the unhandled exceptions
		 */
		Thread.setDefaultUncaughtExceptionHandler
		(new TopExceptionHandler (LoginActivity.this));
		
		//Terms&Conditions
		SharedPreferences objSharedPrefs = getPreferences(MODE_PRIVATE);			  
			// The flag lives in this activity's private preferences and stays 0 until Accept is
			// pressed with the box checked, so the dialog reappears on every creation until then.
			if(objSharedPrefs.getInt("accpet", 0) == 0){
				displayTermsAndConditions();
		}
	}
	
	//Terms&Conditions
	private void displayTermsAndConditions(){
		// The dialog cannot be cancelled, so the only ways out are Decline, which finishes the
		// activity, or Accept with the checkbox ticked.
		final Dialog lObjDialog = new Dialog(LoginActivity.this);
		lObjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lObjDialog.setContentView(R.layout.termncondition);
		lObjDialog.setCancelable(false);
		lObjDialog.show();
		WebView lObjTermsCondtion = (WebView)lObjDialog.findViewById(R.id.WEBVIEW_CONDITION);
		// The terms are loaded from a bundled asset, so no network is needed.
		lObjTermsCondtion.loadUrl("file:///android_asset/terms_condition.html");
		Button lBtnDecline = (Button) lObjDialog.findViewById(R.id.BTN_DECLINE);
		lBtnDecline.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Helper.googleEventTracker(LoginActivity.this, 
						"Sign Up", 
							"Decline T&C", 
								"Decline T&C", 
									null);
				// Declining writes no flag, so the next launch shows the dialog again.
				finish();
			}
		});
		final CheckBox lObjAccepted = (CheckBox)lObjDialog.findViewById(R.id.CHECKBOX_ACCEPTED);
		Button lBtnAccept = (Button) lObjDialog.findViewById(R.id.BTN_ACCEPT);
		lBtnAccept.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unticked Accept only shows a toast and leaves the dialog open; a ticked one
				// commits the flag synchronously before dismissing.
				if (lObjAccepted.isChecked()) {
					SharedPreferences objSharedP = getPreferences(MODE_PRIVATE);
					Editor editor = objSharedP.edit();
					editor.putInt("accpet", 1);
					editor.commit();
					lObjDialog.dismiss();
					Helper.googleEventTracker(LoginActivity.this, 
							"Sign Up", 
								"Accept T&C", 
									"Accept T&C", 
										null);
				} else {
					Toast.makeText
					(LoginActivity.this, "Check the checkbox to accept the Terms & Conditions and Privacy Policy.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * To display the SIGNIN area
	 */
	private void showSignIn(){
		// Hides the name field, clears all three inputs and shows the sign-in tab as selected
		// (white with black text) and sign-up as the orange tab.
		try{
			mTxtName.setVisibility(View.GONE);
			mTxtName.setText("");
			mTxtEmail.setText("");
			mTxtPassword.setText("");
			mBtnSignIn.setBackgroundColor(Color.WHITE);
			mBtnSignUp.setBackgroundColor(Color.parseColor("#F58220"));
			mBtnSignIn.setTextColor(Color.BLACK);
			mBtnSignUp.setTextColor(Color.WHITE);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * To display the SIGNUP area
	 */
	@SuppressLint("ResourceAsColor") 
	private void showSignUp(){
		// Mirror of showSignIn: shows and focuses the name field, clears the inputs and shows
		// sign-up as the selected white tab.
		try{
			mTxtName.setVisibility(View.VISIBLE);
			mTxtName.setText("");
			mTxtEmail.setText("");
			mTxtPassword.setText("");
			mBtnSignIn.setBackgroundColor(Color.parseColor("#F58220"));
			mBtnSignUp.setBackgroundColor(Color.WHITE);
			mBtnSignIn.setTextColor(Color.WHITE);
			mBtnSignUp.setTextColor(Color.BLACK);
			mTxtName.setFocusableInTouchMode(true);
			mTxtName.requestFocus();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			/**
			 * Called when user clicks Facebook Connect Button.
			 */
			case R.id.BTN_CONNECT_FB:
				// Without a connection the tap does nothing and shows no message.
				if (ConnectionDetector.isConnected(LoginActivity.this)){
					mBoolGooglePlus = false;
					// The Facebook login runs asynchronously; the events below are logged at once,
					// whatever the outcome, and both a Facebook and a Google+ event are sent for
					// this one tap.
					connectWithFacebook();
					if(mBoolLoginStatus){
						Helper.googleEventTracker(LoginActivity.this, 
								"Sign In", 
									"Connect with FB", 
										"FB Sign In", 
											null);
						Helper.googleEventTracker(LoginActivity.this, 
								"Sign In", 
									"Connect with G+", 
										"FB Sign G+", 
											null);
					}else{
						Helper.googleEventTracker(LoginActivity.this, 
								"Sign Up", 
									"Connect with FB", 
										"Sign Up FB Sign In", 
											null);
						Helper.googleEventTracker(LoginActivity.this, 
								"Sign Up", 
									"Connect with G+", 
										"Sign Up G+ Sign In", 
											null);
					}
				}
			
			break;
		
			/**
			 * Called when user clicks G+ Connect Button.
			 */
			case R.id.BTN_CONNECT_GOOGLE:
				if (ConnectionDetector.isConnected(LoginActivity.this)){
					// The progress dialog goes up before connecting; onConnected dismisses it when
					// a profile is found, and otherwise only onPause removes it.
					mObjDialog = new Dialog(LoginActivity.this, R.style.lightbox_dialog);
					mObjDialog.setContentView(R.layout.progress_layout);
					mObjDialog.show();
					mObjDialog.setCancelable(false);
					if (mGoogleApiClient != null) {
				        // Both flags must be set before connect(): mSignInClicked allows failure
				        // resolution, and mBoolGooglePlus keeps onActivityResult from handing the
				        // result to Facebook.
				        mSignInClicked = true;
				        mBoolGooglePlus = true;
				        mGoogleApiClient.connect();
					}
				}
			
			break;
		

			/**
			 * Called when user clicks Submit Button.
			 */
			case R.id.BTN_SUBMIT:
				
				
				// Hides the soft keyboard through the focused view's window token before
				// validating.
				InputMethodManager lObjInputMethodManagerSingup = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				lObjInputMethodManagerSingup.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				
				// These trimmed copies are used only for validation; the tasks read the fields
				// again, untrimmed, in onPreExecute.
				String 	lStrName 		= 		mTxtName.getText().toString().trim();
				String 	lStrEmail 		= 		mTxtEmail.getText().toString().trim();
				String 	lStrPassword 	= 		mTxtPassword.getText().toString().trim();
				
				// Sign-in checks run in this order: both fields filled, email format, network,
				// password length at least 6. For example, "abc12" has 5 characters and gets the
				// PASS_MIN_CHECK toast.
				if (mBoolLoginStatus){
					
					if((!lStrEmail.equalsIgnoreCase("")) &&
											(!lStrPassword.equalsIgnoreCase(""))){
						
					
						if((!Utils.emailValidator(lStrEmail))){
							
							Toast.makeText(LoginActivity.this, getResources().getText(R.string.EMAIL_VALIDATION), Toast.LENGTH_LONG).show();
						
						}else{
							
							// When offline nothing is sent and no toast appears.
							if (ConnectionDetector.isConnected(LoginActivity.this)){
								
								if(lStrPassword.trim().length()<6){
									
									Toast.makeText(LoginActivity.this, getResources().getText(R.string.PASS_MIN_CHECK), Toast.LENGTH_LONG).show();
							
								}else{
									
									new AttemptLogin().execute();
									Helper.googleEventTracker(LoginActivity.this, 
											"Sign In", 
												"Submit Sign In", 
													"Lanverix Sign In", 
														null);
								}
							}
						
						}
					
					}else{
						
						Toast.makeText(LoginActivity.this, getResources().getText(R.string.FIELD_VERIFICATION), Toast.LENGTH_LONG).show();
					}
					
				}else {
					
					// Sign-up also needs a name of at least 3 characters: "Al" is rejected with
					// NAME_MIN_CHARACTER before the email is checked.
					if((!lStrName.equalsIgnoreCase("")) &&
								(!lStrEmail.equalsIgnoreCase("")) && 
									(!lStrPassword.equalsIgnoreCase(""))){
					
						if(lStrName.trim().length()<3){
							
							Toast.makeText(LoginActivity.this, getResources().getText(R.string.NAME_MIN_CHARACTER), Toast.LENGTH_LONG).show();
						
						}else if((!Utils.emailValidator(mTxtEmail.getText().toString().trim()))){
							
							Toast.makeText(LoginActivity.this, getResources().getText(R.string.EMAIL_VALIDATION), Toast.LENGTH_LONG).show();
						
						}else{
							
							if (ConnectionDetector.isConnected(LoginActivity.this)){
								
								if(lStrPassword.trim().length()<6){
									
									Toast.makeText
									(LoginActivity.this, getResources().getText(R.string.PASS_MIN_CHECK), Toast.LENGTH_LONG).show();
							
								}else{
									
									new CreateUser().execute();
									Helper.googleEventTracker(LoginActivity.this, 
											"Sign Up", 
												"Submit Sign Up", 
													"Lanverix Sign Up", 
														null);
								}
							}
						}
					
					}else{
						
						Toast.makeText(LoginActivity.this, getResources().getText(R.string.FIELD_VERIFICATION), Toast.LENGTH_LONG).show();
					}
				}
					
			break;
		
			/**
			 * Called when user clicks Back Button.
			 */
			case R.id.BTN_BACK:
				
				// Back returns to LaunchingActivity and finishes this screen, so it does not stay
				// in the back stack.
				Intent intent = new Intent(LoginActivity.this,LaunchingActivity.class);
				startActivity(intent);
				finish();
			
			
			break;
		
			/**
			 * Called when user clicks SignUp Button.
			 */
			case R.id.BTN_SIGNUP:
			
				mTxtForgotPassword.setVisibility(View.GONE);
				// The event is logged only when actually switching from sign-in, not on a repeat
				// tap of the same tab.
				if (mBoolLoginStatus){
					Helper.googleEventTracker(LoginActivity.this, 
							"Sign Up", 
								"Sign In", 
									"Enter Sign In", 
										null);
				}
				mBoolLoginStatus = false;
				showSignUp();
			
				break;
		
			/**
			 * Called when user clicks SignIn Button.
			 */
			case R.id.BTN_SIGNIN:
				
				mTxtForgotPassword.setVisibility(View.VISIBLE);
				// Likewise this event fires only when switching from sign-up to sign-in.
				if (!mBoolLoginStatus){
					Helper.googleEventTracker(LoginActivity.this, 
							"Sign In", 
								"Sign Up", 
									"Back to Sign Up", 
										null);
				}
				mBoolLoginStatus = true;
				showSignIn();
			break;
				
			/**
			 * Called when user clicks ForgotPassword Button.
			 */
			case R.id.TXT_FORGOTPASSWORD:
				
				// ForgotPassword opens its own input window and runs outside this activity's task
				// flow.
				ForgotPassword lObjForgotPassword = new ForgotPassword(LoginActivity.this);
				lObjForgotPassword.openInputAlertWindow();
				Helper.googleEventTracker(LoginActivity.this, 
						"Sign In", 
							"Forgot Password", 
								"Forgot Password", 
									null);
			break;
			
				
				
		
		default:
			break;
		}

	}
	
	
	/**
	 * Method to resolve any signin errors.
	 * */
	@Override
	public void onConnectionFailed(ConnectionResult result) {

		// Without a resolution, the Play services error dialog is shown with RC_SIGN_IN. With one,
		// the resolution is started only if the user tapped the button and none is already
		// running.
		if (!result.hasResolution()) {

			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this, RC_SIGN_IN).show();

		}else 
			if (!mIntentInProgress && mSignInClicked) {

				resolveSignInError(result);
		}
	}


	/**
	 * Launches the resolution UI, whose result returns to onActivityResult under RC_SIGN_IN; if
	 * the intent cannot be sent, it reconnects to get a fresh connection result.
	 */
	private void resolveSignInError(ConnectionResult result) {

		if (result.hasResolution()) {

			try {

				result.startResolutionForResult(this, RC_SIGN_IN);

			} catch (IntentSender.SendIntentException e) {

				Log.e("SendIntentException", e.toString());
				mGoogleApiClient.connect();
			}
		} else {

			Log.e("resolveSignInError()", "resolveSignInError()");
		}
	}


	/**
	 * Copies the Google+ profile into the social sign-up body and starts CreateSocialUser; a null
	 * person shows a toast and creates no account.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {

		mSignInClicked = false;
		
		try {
			
			if(Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				String signin_id = Plus.AccountApi.getAccountName(mGoogleApiClient);
				Person.Name name = currentPerson.getName();
				String first_name = name.getGivenName();
				String last_name = name.getFamilyName();
				int gender =  currentPerson.getGender();
				String birthday =  currentPerson.getBirthday();
				
				// Google+ supplies a real image URL here, whereas the Facebook path stores a user
				// id in the same field.
				mfbProfileStr = currentPerson.getImage().getUrl();
				
				// login_type "3" marks a Google+ account. The password and dob are empty,
				// device_id is "-1", and the gender int goes in as text, for example 0 becomes
				// "0".
				mObjSocialMediaCreateUserParam.put("signin_id", signin_id);
				mObjSocialMediaCreateUserParam.put("password", "");
				mObjSocialMediaCreateUserParam.put("first_name", first_name);
				mObjSocialMediaCreateUserParam.put("last_name", last_name);
				mObjSocialMediaCreateUserParam.put("gender", ""+gender);
				mObjSocialMediaCreateUserParam.put("dob", "");
				mObjSocialMediaCreateUserParam.put("device_id", "-1");
				mObjSocialMediaCreateUserParam.put("login_type", "3");
				mObjSocialMediaCreateUserParam.put("profile_image", mfbProfileStr);
				
				// The connect dialog is closed first because CreateSocialUser puts up its own in
				// the shared field.
				if (mObjDialog != null){
					
					mObjDialog.dismiss();
				}
				 
				
				new CreateSocialUser().execute();
				
			} else {
				
				Toast.makeText(getApplicationContext(), "Person information is null", Toast.LENGTH_LONG).show();
			}
			
		}catch (Exception e) {
			
			e.printStackTrace();
		}
		
		
	}


	/**
	 * A suspended connection is reconnected straight away.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		
		mGoogleApiClient.connect();
		
	}
	
	
	/**
	 * Invoked when user clicks the Sign with Facebook button
	 */
	public void connectWithFacebook() {

		Session currentSession = Session.getActiveSession();

		if (currentSession == null || currentSession.getState().isClosed()) {

			Session session = new Session.Builder(LoginActivity.this).build();
			Session.setActiveSession(session);
			currentSession = session;
		}
		if (currentSession.isOpened()) {

			// Reopening an already open session still invokes statusCallback, so the /me request
			// and account creation run again.
			Session.openActiveSession(LoginActivity.this, true, statusCallback);

		} else if (!currentSession.isOpened()) {

			Session.OpenRequest op = new Session.OpenRequest(LoginActivity.this);
            // Single sign-on is tried first, with the fallback the SDK provides when that is
            // unavailable.
            op.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
            op.setCallback(statusCallback);
            List<String> permissions = new ArrayList<String>();
            // The publish permission is what allows openForPublish; email and user_birthday are
            // needed for the signin_id and dob fields the callback reads.
            permissions.add("publish_stream");
            permissions.add("user_likes");
            permissions.add("email");
            permissions.add("user_birthday");
            op.setPermissions(permissions);
            // A fresh session replaces the one obtained above before opening, so the open request
            // always starts from a new session.
            Session session = new Session.Builder(LoginActivity.this).build();
            Session.setActiveSession(session);
            session.openForPublish(op);
		}
	}
	
	
	/**
	 * For RC_SIGN_IN, a result other than RESULT_OK stops further automatic resolution, and the
	 * client reconnects unless a connect is already running. Separately, every result is passed to
	 * the active Facebook session whenever the Google+ flow is not in use.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {

		if (requestCode == RC_SIGN_IN) {

			if (responseCode != RESULT_OK) {

				mSignInClicked = false;
			}

			mIntentInProgress = false;

			if (!mGoogleApiClient.isConnecting()) {

				mGoogleApiClient.connect();
			}
		}
		
		if (!mBoolGooglePlus) {

			// The Facebook session needs this result to finish login and fire statusCallback.
			Session.getActiveSession().onActivityResult(LoginActivity.this, requestCode, responseCode, intent);

		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		
		// Saves the active Facebook session into the bundle so it can be restored with the
		// activity.
		Session session = Session.getActiveSession();
		
		Session.saveSession(session, outState);
	}
	
	
	/**
	 * Formats the given date string; returns null when no date is given.
	 * @param pStrDate
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String changeDateFormat(String pStrDate) {
		
		// Returns null for null input; otherwise the text is parsed with the legacy Date(String)
		// constructor and formatted with the pattern below.
		if (pStrDate == null){
			return null;

		}else{
			
			Date date = new Date(pStrDate);
			SimpleDateFormat formatter5 = new SimpleDateFormat("yyyy-mm-dd");
			return formatter5.format(date);
		}
	}
	
	
	/**
	 * To parse the input string time to output string time
	 * @param time
	 * @return output String
	 */
	@SuppressLint("SimpleDateFormat")
	public String parseDateToddMMyyyy(String time) {
	    // Reformats a month-first date: "07/04/1990" is parsed as July 4 and printed as
	    // "04-07-1990". The Facebook callback uses it for birthdays.
	    String inputPattern = "MM/dd/yyyy";
	    String outputPattern = "dd-MM-yyyy";
	    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
	    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

	    Date date = null;
	    String str = null;

	    try {
	        try {
	            date = inputFormat.parse(time);
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        str = outputFormat.format(date);
	    } catch (android.net.ParseException e) {
			e.printStackTrace();
		}
	    return str;
	}
	
	
	/**
	 * Runs the favourites step with the last stored login reply. This is the step that the login
	 * paths skip when they show the email verification prompt instead.
	 */
	public void callGetFav(){
		
		if(mObjLoginActivity != null)
			getFavoriteDataBind(mObjResponse);
	}
	
	
	/**
	 * Get All values of the favorite object from the server.
	 * @param pObjJSONResponse
	 */
	private void bindResponseData(JSONObject pObjJSONResponse) {
		
		/**
		 *To clear the list value
		 */
		mListFavouriteDataBusinessObject.clear();
	
		try
		{
			// getString returns the nested favorites object as JSON text, which is parsed again
			// below; an empty string skips everything.
			String lStrBody = pObjJSONResponse.getString("favorites");
						
			if(lStrBody.length() > 0){
						
				JSONObject lObjData = new JSONObject(lStrBody);
				
				/**
				 * To parse the Main Messages Body
				 */
				if((Integer.parseInt(lObjData.getString("contents_size"))) !=0){
					
					JSONArray lObjJSONArray = lObjData.getJSONArray("contents");
					FavouritesDataBusinessObject lObjFavouriteDataBusinessObject = null;
					
					int len = lObjJSONArray.length();
	
					for (int Index = 0; Index < len; Index++) {
						
						JSONObject lObjJSON = lObjJSONArray.getJSONObject(Index);
						
						// Each getVal check below only tests that the key is present; the value is
						// then read again with getString.
						if(lObjJSON != null){
							
							lObjFavouriteDataBusinessObject = new FavouritesDataBusinessObject();
							
							if (getVal(lObjJSON, "addOnComments") != null){
								lObjFavouriteDataBusinessObject.setAddOnComments(lObjJSON.getString("addOnComments"));
							}
							if (getVal(lObjJSON, "merchant_oid") != null){
								lObjFavouriteDataBusinessObject.setMerchantOid(lObjJSON.getString("merchant_oid"));
							}
							if (getVal(lObjJSON, "src_cnt_type") != null){
								lObjFavouriteDataBusinessObject.setSrc_cnt_type(lObjJSON.getString("src_cnt_type"));
							}
							if (getVal(lObjJSON, "coupon_id") != null){
								lObjFavouriteDataBusinessObject.setCouponId(lObjJSON.getString("coupon_id"));
							}
							if (getVal(lObjJSON, "coupon_type") != null){
								lObjFavouriteDataBusinessObject.setCouponType(lObjJSON.getString("coupon_type"));
							}
							if (getVal(lObjJSON, "creation_time") != null){
								lObjFavouriteDataBusinessObject.setCreationTime(lObjJSON.getString("creation_time"));
							}
							if (getVal(lObjJSON, "deleted") != null){
								lObjFavouriteDataBusinessObject.setDeleted(lObjJSON.getString("deleted"));
							}
							if (getVal(lObjJSON, "description") != null){
								lObjFavouriteDataBusinessObject.setDescription(lObjJSON.getString("description"));
							}
							if (getVal(lObjJSON, "fz_message_type") != null){
								lObjFavouriteDataBusinessObject.setFzMessageType(lObjJSON.getString("fz_message_type"));
							}
							if (getVal(lObjJSON, "large_image") != null){
								lObjFavouriteDataBusinessObject.setLargeImage(lObjJSON.getString("large_image"));
							}
							if (getVal(lObjJSON, "last_mod_time") != null){
								lObjFavouriteDataBusinessObject.setLastModTime(lObjJSON.getString("last_mod_time"));
							}
							if (getVal(lObjJSON, "message_id") != null){
								lObjFavouriteDataBusinessObject.setMessageId(lObjJSON.getString("message_id"));
							}
							if (getVal(lObjJSON, "offer_end_date") != null){
								lObjFavouriteDataBusinessObject.setOfferEndDate(lObjJSON.getString("offer_end_date"));
							}
							if (getVal(lObjJSON, "offer_start_date") != null){
								lObjFavouriteDataBusinessObject.setOfferStartDate(lObjJSON.getString("offer_start_date"));
							}
							if (getVal(lObjJSON, "offer_value") != null){
								lObjFavouriteDataBusinessObject.setOfferValue(lObjJSON.getString("offer_value"));
							}else{
								lObjFavouriteDataBusinessObject.setOfferValue("");
							}
							if (getVal(lObjJSON, "oid") != null){
								lObjFavouriteDataBusinessObject.setOid(lObjJSON.getString("oid"));
							}
							if (getVal(lObjJSON, "product_name") != null){
								lObjFavouriteDataBusinessObject.setProductName(lObjJSON.getString("product_name"));
							}
							if (getVal(lObjJSON, "seq_no") != null){
								lObjFavouriteDataBusinessObject.setSeqNo(lObjJSON.getString("seq_no"));
							}
							if (getVal(lObjJSON, "user_seq_no") != null){
								// user_seq_no is read as an int and stored as text, for example 7
								// becomes "7".
								lObjFavouriteDataBusinessObject.setUserSeqNo("" + lObjJSON.getInt("user_seq_no"));
							}
							if (getVal(lObjJSON, "status") != null){
								lObjFavouriteDataBusinessObject.setStatus(lObjJSON.getString("status"));
							}
							if (getVal(lObjJSON, "status_ENUM") != null){
								lObjFavouriteDataBusinessObject.setStatusEnum(lObjJSON.getString("status_ENUM"));
							}
							if (getVal(lObjJSON, "store_id") != null){
								lObjFavouriteDataBusinessObject.setStoreId(lObjJSON.getString("store_id"));
							}
							if (getVal(lObjJSON, "tableName") != null){
								lObjFavouriteDataBusinessObject.setTableName(lObjJSON.getString("tableName"));
							}
							if (getVal(lObjJSON, "terms_conditions") != null){
								lObjFavouriteDataBusinessObject.setTermsConditions(getVal(lObjJSON, "terms_conditions"));
							}else{
								lObjFavouriteDataBusinessObject.setTermsConditions("");
							}
							if (getVal(lObjJSON, "title") != null){
								lObjFavouriteDataBusinessObject.setTitle(lObjJSON.getString("title"));
							}else{
								lObjFavouriteDataBusinessObject.setTitle("");
							}
							
							// Every row is tagged with the signed-in email from the holder, so the
							// holder must be filled before this runs.
							lObjFavouriteDataBusinessObject.setEmail
								(LoginStatusHolder.getInstance().getEmail());
							
							if (getVal(lObjJSON, "merchant_logo") != null){
								lObjFavouriteDataBusinessObject.setMerchantLogo(lObjJSON.getString("merchant_logo"));
							}
							
							mListFavouriteDataBusinessObject.add(lObjFavouriteDataBusinessObject);
						}
					}
				}
			}
		}catch (Exception e) {
			
			Log.d("TT", " Exception+from bindResponseData login  ++"+e.getMessage());
		}
	}
	
	
	/**
	 * This method will return the String value of the given key
	 * It will return null if there is no value for the given key.
	 * @param pJSONObject
	 * @param pStrKey
	 * @return
	 */
	private static String getVal(JSONObject pJSONObject, String pStrKey) {
		// A missing key makes getString throw, which is caught and logged, so the caller receives
		// null rather than an exception.
		String strVal = null;
		try {
			strVal = (pJSONObject.getString(pStrKey));
		} catch (JSONException e) {
			Log.d("TT", "Exception from the getVal in LoginActivity class"+e.getMessage());
		}
		return strVal;
	}
	
	
	
	@Override
	protected void onStart() {
		
		super.onStart();
		// Starts analytics tracking for this screen; onStop ends it.
		EasyTracker.getInstance(this).activityStart(this);
	}

	
	@Override
	protected void onStop() {
		
		super.onStop();
		// The shared Utils flag is reset whenever this screen stops.
		Utils.checkReviewPageSign = false;
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Dismissing here keeps the shared dialog from outliving the visible window; a task's
		// later dismiss on the same dialog still runs.
		if (mObjDialog != null){
			
			mObjDialog.dismiss();
		}
	}
	/**
	 * Class used to Create user on server.
	 */
	class CreateUser extends AsyncTask<String, Void, String>
	{
		String 	mStrUsername, 
				mStrEmail, 
				mStrPassword;
		boolean failure = false;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			// Replaces the shared dialog; onPostExecute dismisses this same instance.
			mObjDialog = new Dialog(LoginActivity.this, R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			
			mObjDialog.show();
			mObjDialog.setCancelable(false);
			
			mStrUsername = mTxtName.getText().toString();
			mStrEmail = mTxtEmail.getText().toString();
			mStrPassword = mTxtPassword.getText().toString();
		}

		@Override
		protected String doInBackground(String... args) {
			
			String lStrResponse = null;
			
			try
			{
				JSONObject 	lObjParam = new JSONObject();
				
				// login_type "1" marks an email account, and device_id carries the device model;
				// last_name and dob are sent empty.
				lObjParam.put("signin_id", mStrEmail);
				lObjParam.put("password", mStrPassword);
				lObjParam.put("first_name", mStrUsername);
				lObjParam.put("last_name", "");
				lObjParam.put("dob", "");
				lObjParam.put("device_id", Build.MODEL);
				lObjParam.put("login_type", "1");
				
				// The credentials are also copied into the social body, overwriting any social
				// values.
				mObjSocialMediaCreateUserParam.put("signin_id", mStrEmail);
				mObjSocialMediaCreateUserParam.put("password", mStrPassword);
				
				Log.w("sign up URL", SIGN_UP_URL);
				
				// A null reply leaves mObjResponse unchanged and leads onPostExecute to the
				// SERVER_DOWN toast.
				lStrResponse = RestUtil.INSTANCE.execute(SIGN_UP_URL, RestUtil.POST, lObjParam);
				
				if(lStrResponse != null){
					// Stored in the shared field because onPostExecute receives only the raw
					// string.
					mObjResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);
				}
				
			} catch (JSONException e){
				e.printStackTrace();
			}
			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String pStrResponse) {
			
			mObjDialog.dismiss();
			
			if (pStrResponse != null){
				try
				{
					if(mObjResponse != null){
						
						// A top-level error_code of "1" means success; any other code shows the
						// server's error_message.
						if(mObjResponse.getString("error_code").equals("1")){
						
							// The "user" value is nested JSON text, so it is parsed separately.
							JSONObject lObjResponseCreateUser = new JSONObject(mObjResponse.getString("user"));
							
							// Only the core identity fields are saved here; attemptLoginDataBind
							// then parses "user" again, overwrites these and saves the full set.
							mObjFrenzyDB.open();
							
							LoginStatusHolder.getInstance().setLoginStatus(true);
							LoginStatusHolder.getInstance().setEmail(lObjResponseCreateUser.getString("signin_id"));
							LoginStatusHolder.getInstance().setUID(lObjResponseCreateUser.getString("uid"));
							LoginStatusHolder.getInstance().setAuthToke(lObjResponseCreateUser.getString("access_token"));
							
							mObjFrenzyDB.insertLoginStatusData();
							mObjFrenzyDB.close();
							
							attemptLoginDataBind(mObjResponse);
							
							Toast.makeText
							(LoginActivity.this, getResources().getText(R.string.SIGNUP_SUCCESS), Toast.LENGTH_LONG).show();
							
						}else{
							
							Toast.makeText(LoginActivity.this, mObjResponse.getString("error_message"), Toast.LENGTH_LONG).show();
						}
					}
				}catch (JSONException e) {
					Log.d("TT", "Exception from onPostExecute of CreateUser "+e.getMessage());
				}
			}else{
				Toast.makeText
				(LoginActivity.this, getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
				System.out.println("Something went wrong please try after sometime ");
			}
		}
	}


	/**
	 * Method to parse the Response from the server while Login
	 * @param pCreateUserResponse
	 */
	private void attemptLoginDataBind(JSONObject pCreateUserResponse) {
		
		try{
			JSONObject lObjResponseUser = new JSONObject(pCreateUserResponse.getString("user"));
			
			if(lObjResponseUser != null){
				
					if(lObjResponseUser.getString("error_code").equals("1")){
					
						mObjFrenzyDB.open();
						LoginStatusHolder.getInstance().setLoginStatus(true);
						
						LoginStatusHolder.getInstance().setFirstName(lObjResponseUser.getString("first_name"));
						LoginStatusHolder.getInstance().setLastName(lObjResponseUser.getString("last_name"));
						LoginStatusHolder.getInstance().setEmail(lObjResponseUser.getString("signin_id"));
						LoginStatusHolder.getInstance().setUID(lObjResponseUser.getString("uid"));
						LoginStatusHolder.getInstance().setProfileImageURL(lObjResponseUser.getString("profile_image"));
						LoginStatusHolder.getInstance().setAuthToke(lObjResponseUser.getString("access_token"));
						
						// Only the part before the first space is kept, so "1990-07-04 00:00:00"
						// becomes "1990-07-04".
						String lStrDOB = lObjResponseUser.getString("dob");
						if (lStrDOB != null && lStrDOB.length() > 0){
							
							String[] lStrArrayDOB = lStrDOB.split(" ");
							LoginStatusHolder.getInstance().setDOB(lStrArrayDOB[0]);
						}
						LoginStatusHolder.getInstance().setGender(lObjResponseUser.getString("gender"));
						LoginStatusHolder.getInstance().setMaxTimeStamp(lObjResponseUser.getString("max_time_stamp"));
						LoginStatusHolder.getInstance().setEmailValidated(lObjResponseUser.getString("is_email_validated"));
						LoginStatusHolder.getInstance().setPasswordModify(lObjResponseUser.getString("is_password_modified"));
						LoginStatusHolder.getInstance().setTimeStamp(lObjResponseUser.getString("time_stamp"));
						
						mObjFrenzyDB.insertLoginStatusData();
						
						mObjFrenzyDB.close();
						
						preferences 	= PreferenceManager.getDefaultSharedPreferences(this);
						editor 			= preferences.edit();
						editor.putString("Login_Status", "True");
						editor.commit();
						
						Utils.mObjLoginActivity = mObjLoginActivity;
						
						// The prompt appears only for an unvalidated email ("0") and only the
						// first time; "done" is recorded so later logins skip it and go straight
						// to favourites.
						if(LoginStatusHolder.getInstance().getEmailValidated().equals("0")){
							
							if((PreferenceManager.getDefaultSharedPreferences 
									(LoginActivity.this).getString("EmailVerificationState", "")).equals("")){
								
								editor.putString("EmailVerificationState", "done");
								editor.commit();
								Utils.emailVerificationMessage(LoginActivity.this, "LaunchingActivity");
								
							}else{
								
								getFavoriteDataBind(pCreateUserResponse);
							}
							
						}else{
							
							getFavoriteDataBind(pCreateUserResponse);
						}
					
						
					}else{
						
						Toast.makeText(LoginActivity.this, lObjResponseUser.getString("error_message"), Toast.LENGTH_LONG).show();
					}
			}
		}catch (JSONException e) {
			Log.d("TT", "Exception from attemptLoginDataBind "+e.getMessage());
		}
	}
	
	
	/**
	 * Favourites are parsed only when the reply's top-level error_code is "1" and stored only when
	 * at least one entry resulted. The activity then finishes, opening ItemReviewActivity first if
	 * mIntStatus is 1. Any exception is logged, and the keyboard is hidden in every case.
	 */
	private void getFavoriteDataBind(JSONObject pFavoriteResponse){
		
		try
		{
			if(pFavoriteResponse.getString("error_code").equals("1")){
				
				bindResponseData(pFavoriteResponse);
			}
				
			if(mListFavouriteDataBusinessObject !=null && mListFavouriteDataBusinessObject.size() > 0){
				
				// A separate database instance is opened and closed just for this write.
				FrenzyDatabase lObjDatabase = new FrenzyDatabase(LoginActivity.this);
				lObjDatabase.open();
				lObjDatabase.insertGetFavouriteData(mListFavouriteDataBusinessObject);
				lObjDatabase.close();
			}
			
			// The result is set before finish so the calling activity receives RESULT_OK.
			setResult(RESULT_OK);
			if(mIntStatus == 1){
				
				Intent lObjIntent = new Intent(LoginActivity.this,ItemReviewActivity.class);
				
				startActivity(lObjIntent);
				finish();
				
			}else{
				
				finish();
			}
			
			// The toast reads the first name from the holder, so the holder must already be
			// filled.
			Toast.makeText
				(LoginActivity.this, getResources().getText(R.string.CONGRATS_TXT)+" "+
							LoginStatusHolder.getInstance().getFirstName()+
								". "+getResources().getText(R.string.SIGNIN_SUCCESS), 
									Toast.LENGTH_LONG).show();
			
		}catch (Exception e) {
			Log.d("TT", "Excetion from getFavoriteDataBind "+e.getMessage());
		}
		
		InputMethodManager lObjInputMethodManagerSingup = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		lObjInputMethodManagerSingup.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	

	/**
	 * Class to Attempt login.
	 */
	class AttemptLogin extends AsyncTask<String, Void, String>
	{
		private String 	mStrEmail ;
		private String 	mStrPassword ;
		boolean failure = false;

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			
			mObjDialog = new Dialog(LoginActivity.this, R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			
			mObjDialog.show();
			mObjDialog.setCancelable(false);
			
			mStrEmail = mTxtEmail.getText().toString();
			mStrPassword = mTxtPassword.getText().toString();
			
		}

		@Override
		protected String doInBackground(String... args){
		
			String lStrResponse = null;
			
			try
			{
			
				JSONObject 	lObjParam = new JSONObject();
				lObjParam.put("signin_id", mStrEmail);
				lObjParam.put("password", mStrPassword);
			
				
				lStrResponse = RestUtil.INSTANCE.execute(SIGN_IN_URL, RestUtil.POST, lObjParam);
				
				if(lStrResponse != null){
					mObjResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);
				}
				
			} catch (JSONException e){
				Log.w("JSONException", e.getCause());
			}
			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String pStrResponse){
			
			mObjDialog.dismiss();
			
			// An empty reply is treated like a failed request and shows SERVER_DOWN.
			if (pStrResponse != null && pStrResponse.trim().length() > 0){
				
				try
				{
					if(mObjResponse != null){
						
						// Success needs error_code "1" both at the top level and inside "user";
						// whichever level fails shows its own error_message.
						if(mObjResponse.getString("error_code").equals("1")){
							
							JSONObject lObjLoginResponse = new JSONObject(mObjResponse.getString("user"));
							
								if(lObjLoginResponse.getString("error_code").equals("1")){
								
									mObjFrenzyDB.open();
									LoginStatusHolder.getInstance().setLoginStatus(true);
									
									LoginStatusHolder.getInstance().setFirstName(lObjLoginResponse.getString("first_name"));
									LoginStatusHolder.getInstance().setLastName(lObjLoginResponse.getString("last_name"));
									LoginStatusHolder.getInstance().setEmail(lObjLoginResponse.getString("signin_id"));
									LoginStatusHolder.getInstance().setUID(lObjLoginResponse.getString("uid"));
									LoginStatusHolder.getInstance().setProfileImageURL(lObjLoginResponse.getString("profile_image"));
									LoginStatusHolder.getInstance().setAuthToke(lObjLoginResponse.getString("access_token"));
									
									// Keeps the date part before the first space, as in
									// attemptLoginDataBind.
									String lStrDOB = lObjLoginResponse.getString("dob");
									if (lStrDOB != null && lStrDOB.length() > 0){
										
										String[] lStrArrayDOB = lStrDOB.split(" ");
										LoginStatusHolder.getInstance().setDOB(lStrArrayDOB[0]);
									}
									LoginStatusHolder.getInstance().setGender(lObjLoginResponse.getString("gender"));
									Log.e("Gender", ""+lObjLoginResponse.getString("gender"));
									LoginStatusHolder.getInstance().setMaxTimeStamp(lObjLoginResponse.getString("max_time_stamp"));
									LoginStatusHolder.getInstance().setEmailValidated(lObjLoginResponse.getString("is_email_validated"));
									LoginStatusHolder.getInstance().setPasswordModify(lObjLoginResponse.getString("is_password_modified"));
									LoginStatusHolder.getInstance().setTimeStamp(lObjLoginResponse.getString("time_stamp"));
									
									mObjFrenzyDB.insertLoginStatusData();
									
									mObjFrenzyDB.close();
									
									preferences 	= PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
									editor 			= preferences.edit();
									editor.putString("Login_Status", "True");
									editor.commit();
									
									Utils.mObjLoginActivity = mObjLoginActivity;
									
									// Same one-time verification rule as in attemptLoginDataBind;
									// otherwise the full reply goes to getFavoriteDataBind.
									if(LoginStatusHolder.getInstance().getEmailValidated().equals("0")){
										
										if((PreferenceManager.getDefaultSharedPreferences 
												(LoginActivity.this).getString("EmailVerificationState", "")).equals("")){
											
											editor.putString("EmailVerificationState", "done");
											editor.commit();
											Utils.emailVerificationMessage(LoginActivity.this, "LaunchingActivity");
											
										}else{
											
											getFavoriteDataBind(mObjResponse);
										}
										
									}else{
										
										getFavoriteDataBind(mObjResponse);
									}
								
									
								}else{
									
									Toast.makeText(LoginActivity.this, lObjLoginResponse.getString("error_message"), Toast.LENGTH_LONG).show();
								}
						
						}else{
							
							Toast.makeText(LoginActivity.this, mObjResponse.getString("error_message"), Toast.LENGTH_LONG).show();
						}
					}
				}catch (JSONException e) {
					Log.d("TT", "Exception from AttemptLogin "+e.getMessage());
				}
			}else{
				
				Toast.makeText
				(LoginActivity.this, getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
			}
		}
	}// AttemptLogin
	
	/**
	 * Fetches favourites with a GET and stores them. The activity is held weakly so that
	 * onPostExecute skips all UI work once the activity is gone or finishing.
	 */
	class GetFavourites extends AsyncTask<String, Void, String>
	{
		boolean failure = false;
		private final WeakReference<LoginActivity> mainActivityWeakRef;

		/**
		 * To check whether the activity still exists.
		 * @param obj
		 */
		public GetFavourites(LoginActivity obj)
		{
			mainActivityWeakRef = new WeakReference<LoginActivity>(obj);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mObjDialog = new Dialog(LoginActivity.this, R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
		    
			mObjDialog.show();
			mObjDialog.setCancelable(false);
			
		}

		@Override
		protected String doInBackground(String... args) {
			
			  // The URL is BASE_URL + "user/getFavorites/" + encrypted UID + "/" + encrypted
			  // token. Any "/" in the encrypted text becomes "_" so it cannot add path segments;
			  // for example "ab/c" becomes "ab_c".
			  mStrMainMsgURL = getString(R.string.BASE_URL)+"user/getFavorites"+"/"+
											AES.encrypt(LoginStatusHolder.getInstance().getUID()).
											replace("/", "_")+"/"+AES.encrypt(
													LoginStatusHolder.getInstance().
													getAuthToke()).
													replace("/", "_");
				  
			  String lObjResponse = RestUtil.INSTANCE.execute(mStrMainMsgURL, RestUtil.GET, null);
							
			  if(lObjResponse != null){
					
					Log.w("Response", lObjResponse);
					mObjJSONResponse = RestUtil.INSTANCE.getJSONObject(lObjResponse);
					
					if(mObjJSONResponse != null){
						
						try {
							
							// bindResponseData runs here on the background thread and fills the
							// shared list before onPostExecute stores it.
							if(mObjResponse.getString("error_code").equals("1")){
								
								bindResponseData(mObjJSONResponse);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				
			// Hiding the keyboard touches views, so it is posted to the UI thread from this
			// background method.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					InputMethodManager lObjInputMethodManagerSingup = 
												(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					lObjInputMethodManagerSingup.hideSoftInputFromWindow
												(getCurrentFocus().getWindowToken(), 0);
					
				}
			});
					
			return lObjResponse;
		}

		@Override
		protected void onPostExecute(String response){
			
		    if(mainActivityWeakRef.get()!=null && !mainActivityWeakRef.get().isFinishing()){
				
				if (mObjDialog !=null){
					
					mObjDialog.dismiss();
				}
				
				if(response != null && response.length() > 0){
					
					// Unlike getFavoriteDataBind, the list is stored without checking that it has
					// entries.
					if(mListFavouriteDataBusinessObject != null){
						
						FrenzyDatabase lObjDatabase = new FrenzyDatabase(LoginActivity.this);
						lObjDatabase.open();
						lObjDatabase.insertGetFavouriteData(mListFavouriteDataBusinessObject);
						lObjDatabase.close();
					
						setResult(RESULT_OK);
						if(mIntStatus == 1){
							
							Intent lObjIntent = new Intent(LoginActivity.this, ItemReviewActivity.class);
							
							startActivity(lObjIntent);
							finish();
						
						}else{
							
							finish();
							
						}
						
						Toast.makeText
							(LoginActivity.this, getResources().getText(R.string.CONGRATS_TXT)+" "+
										LoginStatusHolder.getInstance().getFirstName()+
											". "+getResources().getText(R.string.SIGNIN_SUCCESS), 
												Toast.LENGTH_LONG).show();
					}
					
				}else{
					
					Toast.makeText
					(LoginActivity.this, getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}// GetFavourites
	
	
	/**
	 * Class to Resister social user on the server.
	 */
	class CreateSocialUser extends AsyncTask<String, Void, String>
	{
		String 	mStrUsername, 
				mStrEmail, 
				mStrPassword;
		boolean failure = false;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			mObjDialog = new Dialog(LoginActivity.this, R.style.lightbox_dialog);
			mObjDialog.setContentView(R.layout.progress_layout);
			 
			
			mObjDialog.show();
			mObjDialog.setCancelable(false);
			
			mStrUsername 	= mTxtName.getText().toString();
			mStrEmail 		= mTxtEmail.getText().toString();
			mStrPassword 	= mTxtPassword.getText().toString();

		}

		@Override
		protected String doInBackground(String... args) {
			
			String lStrResponse = RestUtil.INSTANCE.execute(SIGN_UP_URL, RestUtil.POST, mObjSocialMediaCreateUserParam);
			
			if(lStrResponse != null){
				
				mObjResponse = RestUtil.INSTANCE.getJSONObject(lStrResponse);
			}
			
			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String pStrResponse) 
		{
			
			mObjDialog.dismiss();
			
			try
			{
				if(mObjResponse != null){
					
					JSONObject lObjLoginResponse = null;
						// A missing "user" falls back to an empty object, so parsing succeeds and
						// the key lookups below throw only on the success path.
						lObjLoginResponse  = new JSONObject(mObjResponse.optString("user", "{}"));
						
						// Only the top-level error_code is checked here, unlike the email paths.
						if(mObjResponse.getString("error_code").equals("1")){
							
							mObjFrenzyDB.open();
							
							LoginStatusHolder.getInstance().setLoginStatus(true);
							LoginStatusHolder.getInstance().setFirstName(lObjLoginResponse.getString("first_name"));
							LoginStatusHolder.getInstance().setLastName(lObjLoginResponse.getString("last_name"));
							LoginStatusHolder.getInstance().setEmail(lObjLoginResponse.getString("signin_id"));
							LoginStatusHolder.getInstance().setUID(lObjLoginResponse.getString("uid"));
							// The profile image comes from mfbProfileStr rather than the reply: a
							// Google+ URL or a Facebook id.
							LoginStatusHolder.getInstance().setProfileImageURL(mfbProfileStr);
							LoginStatusHolder.getInstance().setAuthToke(lObjLoginResponse.getString("access_token"));
							
							// The dob comes from the request body: Google+ sends "" and is
							// skipped, while Facebook sends "dd-MM-yyyy" or "01-01-1901", which
							// has no space and is kept whole.
							if (mObjSocialMediaCreateUserParam.getString("dob")!= null &&
										!mObjSocialMediaCreateUserParam.getString("dob").equals("")){
								
								String lStrDOB = mObjSocialMediaCreateUserParam.get("dob").toString();
								if (lStrDOB != null && lStrDOB.length() > 0){
									
									String[] lStrArrayDOB = lStrDOB.split(" ");
									LoginStatusHolder.getInstance().setDOB(lStrArrayDOB[0]);
								}
							
							}
							
							// Gender is also taken from the request body, for example "0" or "1".
							LoginStatusHolder.getInstance().setGender(mObjSocialMediaCreateUserParam.getString("gender"));
							mObjFrenzyDB.insertLoginStatusData();
							mObjFrenzyDB.close();
							preferences 	= PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
							editor 			= preferences.edit();
							// Social logins write "False" where the email paths write "True".
							editor.putString("Login_Status", "False");
							editor.commit();
							
							// Social logins go straight to the favourites step with no email
							// verification check.
							getFavoriteDataBind(mObjResponse);
							
						}else{
							
							Toast.makeText(LoginActivity.this, mObjResponse.getString("error_message"), Toast.LENGTH_LONG).show();
						}
					
				}else{
					
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException e) {
				Log.d("TT", "Exception from  CreateSocialUser LoginActivity+++++ "+e.getMessage());
			}
		}
	}
	
	
	/**
	 * Runs on every Facebook session state change, but acts only once the session is open: it
	 * requests the user's profile, maps it into the social body and starts CreateSocialUser.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {

		@Override
		public void call(Session session, SessionState state, Exception exception) {

			if (session.isOpened()) {

				Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

					@Override
					public void onCompleted(GraphUser user, Response response) {

						if (user != null) {
							
							String lStrFirstName 		= user.getFirstName(); 
							String lStrLastName 		= user.getLastName(); 
							String lStrfbBirthDay 		= user.getBirthday();
							String lStrGender 			= user.asMap().get("gender").toString();
							
							/**
							 * Get Email id from facebook, it required extra permission
							 */
							String email 				= (String) response.getGraphObject().getProperty("email");
							
							// Gender maps "male" to 0 and any other value to 1.
							boolean boolMale 			= lStrGender.equals("male");
							int lIntGender 				= boolMale ? 0 : 1;
							
							try
							{
								// For Facebook the field holds the user id, not an image URL.
								mfbProfileStr = user.getId();
								
								mObjSocialMediaCreateUserParam.put("first_name", lStrFirstName);
								mObjSocialMediaCreateUserParam.put("last_name", lStrLastName);
								mObjSocialMediaCreateUserParam.put("gender", ""+lIntGender);
								mObjSocialMediaCreateUserParam.put("device_id", "-1");
								// login_type "2" marks a Facebook account.
								mObjSocialMediaCreateUserParam.put("login_type", "2");
								mObjSocialMediaCreateUserParam.put("signin_id", email);
								mObjSocialMediaCreateUserParam.put("password", "");
								mObjSocialMediaCreateUserParam.put("profile_image", mfbProfileStr);
								// A birthday longer than 2 characters is reformatted, for example
								// "07/04/1990" becomes "04-07-1990"; shorter or missing values get
								// "01-01-1901".
								if(lStrfbBirthDay != null && lStrfbBirthDay.length()>2){
									mObjSocialMediaCreateUserParam.put("dob", parseDateToddMMyyyy(lStrfbBirthDay));
								}else{
									mObjSocialMediaCreateUserParam.put("dob", "01-01-1901");
								}
								
								Log.w("mObjSocialMediaCreateUserParam", mObjSocialMediaCreateUserParam.toString());
								
							}catch (JSONException e) {
								
								Log.e("JSONException while fetcing the data from FB", e.toString());
							}
							
							// Runs after the catch, so the account request is sent even if filling
							// the body failed partway.
							new CreateSocialUser().execute();
						}
					}
				});
				
				// The profile request runs asynchronously, and its callback above does the rest.
				request.executeAsync();
			}
		}
	}
}
