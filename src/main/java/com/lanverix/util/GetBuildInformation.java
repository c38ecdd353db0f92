/*
 * Fetches build and version information at start-up and reports the outcome to a splash screen.
 * getBuildInformation checks connectivity. When online it runs VersionUpdate, whose background
 * step requests an encrypted build-info URL. Its UI-thread step then parses the JSON and stores
 * version fields in static RestUtil fields and login fields in LoginStatusHolder and the database.
 * When a splash object is attached, each path that finishes calls launchDashBoard, with a separate
 * code for offline, success, and empty or unparseable responses.
 */
package com.lanverix.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.lanverix.R;
import com.lanverix.SplashActivity;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.status.holder.LoginStatusHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuildInformation {
	private Context mContext = null;
	private FrenzyDatabase mObjDatabase = null;
	public boolean isFlag = false;
	public static String mStrDashboardDefaultImage = "";
	/**
	 * Held as Object and cast to SplashActivity only when non-null, so an instance built with the
	 * one-argument constructor still fetches and stores data but launches nothing.
	 */
	private Object mObjSplashActivity = null;
	public GetBuildInformation(Context pObjContext) {
		this.mContext = pObjContext;
		this.mObjDatabase = new FrenzyDatabase(mContext);
		mObjSplashActivity = null;
	}
	public GetBuildInformation(Context pObjContext, Object pObjSplashActivity) {
		this.mContext = pObjContext;
		this.mObjDatabase = new FrenzyDatabase(mContext);
		mObjSplashActivity = pObjSplashActivity ;
	}


	/**
	 * Offline, no request is made; after 3000 ms the splash object, if any, is told to launch with
	 * code 111111. The Handler is created without a looper argument, so it binds to the calling
	 * thread's looper.
	 */
	public void getBuildInformation() {
			if (ConnectionDetector.isConnected(mContext)) {
				new VersionUpdate().execute();
			} else {
				Runnable lObjRunnable =new Runnable() {
					@Override
					public void run() {
						// No Internet connection available.
						if (mObjSplashActivity != null)
							((SplashActivity) mObjSplashActivity).launchDashBoard(111111);
					}
				};
				new Handler().postDelayed(lObjRunnable, 3000);
			}
	}

	/**
	 * doInBackground returns the raw body, or "" if building the URL or the request throws.
	 * onPostExecute treats "" the same as null.
	 */
	class VersionUpdate extends AsyncTask<String, Void, String> {
		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			String lStrResponseData = "";
			try {
				String lStrBuildUrl = "";
				String lStrsigninId = "";
				// An empty stored email is sent as "-1"; any other value is sent unchanged.
				if (LoginStatusHolder.getInstance().getEmail() != null
						&& LoginStatusHolder.getInstance().getEmail().length() <= 0) {
					lStrsigninId = "-1";
				} else {
					lStrsigninId = LoginStatusHolder.getInstance().getEmail();
				}
				// The path carries a fixed "0", the app version number and the sign-in id. Each is
				// encrypted, and any '/' in the ciphertext becomes '_' so the value stays a single
				// path segment.
				lStrBuildUrl = mContext.getText(R.string.BASE_URL)
						+ "json/service/getBuildInfo/"+ AES.encrypt("0").replace("/","_") +"/"+ AES.encrypt(Utils.VERSON_NUMBER).replace("/","_") +"/"+ AES.encrypt(lStrsigninId).replace("/","_") ;

				Log.e("DEBUG","================================================================================");
				Log.w("getBuildURL",lStrBuildUrl);
				Log.e("DEBUG","================================================================================");
				lStrResponseData = RestUtil.INSTANCE.execute(lStrBuildUrl,RestUtil.GET, null);

				if (lStrResponseData != null) {
					Log.w("VersionUpdate_response", lStrResponseData);
				}
			} catch (Exception e1) {
			}
			return lStrResponseData;
		}

		@Override
		protected void onPostExecute(String responseData) {
			try {
				Log.d("NN", "response from VersionUpdate " + responseData);
				// Example: a body with error_code "1" fills the image, priority, url and version
				// fields; any other code only sets newVersion from server_build_version. Both
				// cases then store the three login fields and launch with 22222.
				if (responseData != null && responseData.length() > 0) {
					JSONObject lObjResponse = new JSONObject(responseData);
					// getString throws JSONException for a missing key, which skips the database
					// write below; the catch then launches the dashboard as for no response.
					if (lObjResponse.getString("error_code").equalsIgnoreCase("1")) {
						mStrDashboardDefaultImage = lObjResponse.getString("build_background_image");
						Log.w("mStrDashboardDefaultImage ",mStrDashboardDefaultImage);
						RestUtil.updateVersion = lObjResponse.getString("priority");
						RestUtil.versionUpdateURL = lObjResponse.getString("url");
						RestUtil.newVersion = lObjResponse.getString("version");
					}else{
						RestUtil.newVersion = lObjResponse.getString("server_build_version");
					}
					// The three holder fields are set after open and before insertLoginStatusData,
					// and all of this runs on the UI thread.
					mObjDatabase.open();
					LoginStatusHolder.getInstance().setMaxTimeStamp(lObjResponse.getString("max_time_stamp"));
					LoginStatusHolder.getInstance().setEmailValidated(lObjResponse.getString("is_email_validated"));
					LoginStatusHolder.getInstance().setTimeStamp(lObjResponse.getString("time_stamp"));
					mObjDatabase.insertLoginStatusData();
					mObjDatabase.close();
					if (mObjSplashActivity != null) {
						((SplashActivity) mObjSplashActivity).launchDashBoard(22222);
					}
				} else {

					if (mObjSplashActivity != null)
						((SplashActivity) mObjSplashActivity).launchDashBoard(33333);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (mObjSplashActivity != null)
					((SplashActivity) mObjSplashActivity).launchDashBoard(33333);

			}

		}
	}
}
