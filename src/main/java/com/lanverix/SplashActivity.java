/*
 * Startup screen that stores the app version name and device model in shared Utils fields and
 * loads login details from the local database. It then decides whether the device still has to be
 * registered, using the device_oid value kept in this activity's private preferences. When no
 * value is saved, it waits 100 ms and, if online, runs RegisterDevice off the UI thread; that task
 * posts device details to the deviceReg endpoint and stores the returned device_oid. Every normal
 * path ends in validateBuild, which hands control to GetBuildInformation. While the screen is
 * started, the repeating alarm for AllItemClearService is cancelled, and it is scheduled again
 * when the screen is destroyed.
 */
package com.lanverix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.database.FrenzyDatabase;
import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.service.AllItemClearService;
import com.lanverix.status.holder.UserIdHolder;
import com.lanverix.util.ConnectionDetector;
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.PhoneDetail;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	/**
	 * Static, so it is shared by every instance. It is created in onCreate before either path can
	 * reach validateBuild, which installs it as the process-wide default uncaught exception
	 * handler.
	 */
	public static TopExceptionHandler mObjTopExceptionHandler;
	private FrenzyDatabase mObjDatabase;
	

	private static final String DEFAULT_UDID = "-1";
	private static final String KEY_UDID = "UDID";
	/**
	 * Static URL that onCreate sets before RegisterDevice can run; the task reads it on its
	 * background thread.
	 */
	private static String BASE_URL;
	/**
	 * Repeat interval in milliseconds (10 s) for the alarm set in startBackgroundService.
	 */
	final long DURATION = 10000;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		TextView lTxtViewLoadingMsg = (TextView) findViewById(R.id.TEXT_VIEW_LOADING_MSG);
		try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, the exception is only logged and VERSON_NUMBER keeps
            // whatever value it already had.
            Utils.VERSON_NUMBER = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exception ", "Exception from splash oncreate "+e.getMessage());
        }
		
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		
		// "-1" means this device has never been registered. RegisterDevice writes the key into
		// this same activity-private preferences file, but only when the reply's error_code is
		// "0".
		final String DEVIDE_OID = pref.getString("device_oid", DEFAULT_UDID);

		mObjDatabase = new FrenzyDatabase(this);
		mObjDatabase.open();
		mObjDatabase.getLoginDetails();
		mObjDatabase.close();
		
		mObjTopExceptionHandler=new TopExceptionHandler(this);
        
		BASE_URL=getText(R.string.BASE_URL)+"device/deviceReg";

		UserIdHolder.getInstance().setUID(getUDID());
		Log.d("DEVIDE_OID ", ""+DEVIDE_OID);
		
		// First run: registration is attempted only if a connection is present; offline, it goes
		// straight to the build check with flag true.
		if (DEVIDE_OID.equals(DEFAULT_UDID)) {
			Runnable lObjRunnable = new Runnable() {

				@Override
				public void run() {
					if(ConnectionDetector.isConnected(SplashActivity.this)){
					new RegisterDevice().execute();
					}
					else{
					validateBuild(true);
					}
				}
			};
			Handler lObjHandler = new Handler();
			// The runnable is posted to the main-thread handler, so the connectivity check and the
			// task start run after onCreate has returned.
			lObjHandler.postDelayed(lObjRunnable, 100);
		} else {
			if(ConnectionDetector.isConnected(this)){
				lTxtViewLoadingMsg.setText("Checking for Updates...");
			}
			else{
				lTxtViewLoadingMsg.setText("");
			}
			
			// An already registered device skips registration; the label text only depends on
			// connectivity.
			validateBuild(true);
		}
		
		Utils.DEVICE_MODEL_NO=Build.MODEL;

	}

	private String getUDID() {
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		return pref.getString(KEY_UDID, DEFAULT_UDID);
	}

	@Override
    public void onBackPressed() {
        
        finish();
    }
	protected void validateBuild(boolean flag) {
		// The handler must be installed here because this is the common point of every path out of
		// the splash screen.
		Thread.setDefaultUncaughtExceptionHandler(mObjTopExceptionHandler);
		GetBuildInformation lgetBuildInformation = new GetBuildInformation(getApplicationContext(), this);
		lgetBuildInformation.getBuildInformation();
		// Callers pass true from onCreate and false after a registration attempt.
		lgetBuildInformation.isFlag =flag;
	}

	public void launchDashBoard(int from){
		startActivity(new Intent(this,LaunchingActivity.class));
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
		// finish after starting the next activity, so Back from LaunchingActivity does not come
		// back to the splash screen.
		finish();
		
	}
	public int getIndexLink(String link){
		String lStrStringArray[]=link.split("oid");
		int index=-1;
		if(lStrStringArray.length>0){
		}
		return index;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The PendingIntent is built from the same service intent and request code 0 as in
		// startBackgroundService, so it matches the scheduled alarm and cancel removes it.
		cancelBackgroundService();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		startBackgroundService();
		
	}
	
	private void startBackgroundService() {

		Log.d("NNSplashActivity ", "startBackgroundService");

		Calendar cal = Calendar.getInstance();

		// Use PendingIntent to start the Service.
		Intent intent = new Intent(SplashActivity.this, AllItemClearService.class);

		// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent. The alarm first fires
		// at the current time and then every DURATION milliseconds, waking the device because it
		// is RTC_WAKEUP.
		PendingIntent pintent = PendingIntent.getService(SplashActivity.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Start service every DURATION
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), DURATION, pintent);
	}

	private void cancelBackgroundService() {
		// use for cancel or stop background service from running
		Intent intent = new Intent(SplashActivity.this, AllItemClearService.class);
		PendingIntent pintent = PendingIntent.getService(SplashActivity.this, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarm.cancel(pintent);
	}

	/**
	 * Trust every server - don't check for any certificate
	 */

	@SuppressWarnings("unused")
	private void trustEveryone() {
		try {
			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {

					return true;
				}
			});
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new X509TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

				}

				public X509Certificate[] getAcceptedIssuers() {

					return new X509Certificate[0];
				}
			} }, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	class RegisterDevice extends AsyncTask<String, Void, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Back-ground Async task to register device to server in background.
		 * */
		protected String doInBackground(String... args) {
			
			PhoneDetail lObjPhoneDetail = new PhoneDetail(getApplicationContext());
			String lStrResponseData = "";
			JSONObject lObjParam = new JSONObject();
			try {
				// device_id is "A" followed by the platform ANDROID_ID.
				String lStrSecureAndroidID="A"+ Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				lObjParam.put("device_id", lStrSecureAndroidID);
				lObjParam.put("device_make", lObjPhoneDetail.getModelMake());
				lObjParam.put("device_model", lObjPhoneDetail.getModelNumber());
				lObjParam.put("os", "android");
				lObjParam.put("os_version", lObjPhoneDetail.getAndroidVersion());
				lObjParam.put("network_type", lObjPhoneDetail.getNetworkType());
				// A network name equal to the text "null" is sent as "undefined".
				if (lObjPhoneDetail.getNetworkName().equals("null"))
					lObjParam.put("network_name", "undefined");
				else
					lObjParam.put("network_name", lObjPhoneDetail.getNetworkName());
				
				 try {
					 	Log.w("lObjParam_request param", lObjParam.toString());					 	
					 	// If the request throws, the response stays "". The parse below then
					 	// throws JSONException, which is swallowed, and "" is returned.
					 	// onPostExecute treats that as server down.
					 	lStrResponseData = RestUtil.INSTANCE.execute(BASE_URL, RestUtil.POST, lObjParam);
					} catch (Exception e) {
						Log.e("RegisterDevice json exception", " "+e.toString());
					} 
				if(lStrResponseData!=null){
				JSONObject lJSONResponse = new JSONObject(lStrResponseData);
				// The activity-private copy of device_oid is written only when error_code is "0".
				// A reply without error_code throws here, and the raw reply is still returned.
				if (lJSONResponse.getString("error_code").equals("0")) {
					SharedPreferences lObjSharedPrefernce = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor lObjEditor = lObjSharedPrefernce.edit();
					lObjEditor.putString("device_oid", lJSONResponse.getString("device_oid"));
					lObjEditor.commit();
				}
				}
				
			} catch (JSONException e) {
				
			}

			return lStrResponseData;
			
		}

		/**
		 * Runs on the UI thread. A null or empty result shows the server-down toast, and in both
		 * branches the build check continues with flag false.
		 */
		protected void onPostExecute(String responseData) {
			try {
				if (responseData != null && responseData.length() > 0) {
					JSONObject lObjsonObject = new JSONObject(responseData);
					String lStrDeviceOID = lObjsonObject.optString("device_oid");
					// This copy goes to the app-wide "MyPref" file whatever the error code is; a
					// reply without device_oid stores "". An error reply still goes on to the build
					// check, as a failed request does.
					SharedPreferences lObjpref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
					SharedPreferences.Editor lObjeditor = lObjpref.edit();
					lObjeditor.putString("device_oid", lStrDeviceOID);
					lObjeditor.commit();
					validateBuild(false);
					
				}
				else{
						Toast.makeText(SplashActivity.this, getResources().getString(R.string.SERVER_DOWN), Toast.LENGTH_SHORT).show();
						validateBuild(false);
				}

			} catch (JSONException e) {
				// A reply that is not valid JSON ends here, and validateBuild is not called for
				// it.
				e.printStackTrace();
			}
		}

	}
}
