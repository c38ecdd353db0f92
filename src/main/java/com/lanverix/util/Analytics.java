/*
 * Background IntentService that sends an analytics log entry per intent to the server.
 * onHandleIntent builds a JSON entry from the intent's TypeOfAction and transaction_id extras, the
 * user id in LoginStatusHolder, the device model and beacon values from default SharedPreferences,
 * wraps it in a one-element array under "client_log", and POSTs it through RestUtil. An action of
 * "1" is followed by a second entry with action "2".
 */
package com.lanverix.util;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanverix.R;
import com.lanverix.status.holder.LoginStatusHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Analytics extends IntentService {
	private SharedPreferences mObjPreferences = null;
	/**
	 * Reused across intents; put overwrites each key, and a null value, such as a missing
	 * transaction_id extra, removes that key from the entry.
	 */
	private JSONObject mObjAnalyticsParam;
	private String mStrTypeOfAction;

	public Analytics() {
		super("Analytics");
		mObjAnalyticsParam = new JSONObject();
		mStrTypeOfAction = "-1";

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mObjPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String lStrResponse = "";
		String lStrMainURL;

		try {

			mStrTypeOfAction = intent.getStringExtra("TypeOfAction");
			mObjAnalyticsParam.put("type_of_action", intent.getStringExtra("TypeOfAction"));
			mObjAnalyticsParam.put("user_id", LoginStatusHolder.getInstance().getUID());
			mObjAnalyticsParam.put("device_name", Build.MODEL);
			mObjAnalyticsParam.put("os_type", "android");
			mObjAnalyticsParam.put("beacon_id", mObjPreferences.getString("BeaconId", "NA"));
			mObjAnalyticsParam.put("major", mObjPreferences.getString("Major", "0"));
			mObjAnalyticsParam.put("minor", mObjPreferences.getString("Minor", "0"));
			// Epoch seconds: the milliseconds are divided by 1000 and truncated, e.g. 12,345 ms
			// gives 12.
			mObjAnalyticsParam.put("user_time_stamp", System.currentTimeMillis() / 1000l);
			mObjAnalyticsParam.put("transaction_id", intent.getStringExtra("transaction_id"));

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		try {
			JSONArray lObjArray = new JSONArray();
			lObjArray.put(mObjAnalyticsParam);
			JSONObject lObjAnalyticsParam = new JSONObject();
			try {
				lObjAnalyticsParam.put("client_log", lObjArray);
			} catch (JSONException e) {
			}
			// getText returns the BASE_URL resource, to which the upload path is appended; both
			// posts go to this URL.
			lStrMainURL = getText(R.string.BASE_URL) + "json/file/uploadLog";

			lStrResponse = RestUtil.INSTANCE.execute(lStrMainURL, RestUtil.POST, lObjAnalyticsParam);

			// A missing TypeOfAction extra leaves this null, so equals throws after the first post
			// and the outer catch only logs it.
			if (mStrTypeOfAction.equals("1")) {

				JSONObject lObjParamAnalytics = new JSONObject();
				lObjParamAnalytics.put("type_of_action", "2");
				lObjParamAnalytics.put("user_id", LoginStatusHolder.getInstance().getUID());
				lObjParamAnalytics.put("device_name", Build.MODEL);
				lObjParamAnalytics.put("os_type", "android");
				lObjParamAnalytics.put("beacon_id", mObjPreferences.getString("BeaconId", "NA"));
				lObjParamAnalytics.put("major", mObjPreferences.getString("Major", "0"));
				lObjParamAnalytics.put("minor", mObjPreferences.getString("Minor", "0"));
				lObjParamAnalytics.put("user_time_stamp", System.currentTimeMillis() / 1000l);
				lObjParamAnalytics.put("transaction_id", intent.getStringExtra("transaction_id"));

				JSONArray lObjParamArray = new JSONArray();
				lObjParamArray.put(lObjParamAnalytics);
				JSONObject lObjParameterAnalytics = new JSONObject();
				try {
					lObjParameterAnalytics.put("client_log", lObjParamArray);
				} catch (JSONException e) {
				}

				// The second response replaces the first, so only it is logged and parsed below.
				lStrResponse = RestUtil.INSTANCE.execute(lStrMainURL, RestUtil.POST, lObjParameterAnalytics);
			}
			if (lStrResponse != null) {
				Log.w("Analytics lStrResponse", lStrResponse);

				// The parsed object is not kept.
				RestUtil.INSTANCE.getJSONObject(lStrResponse);
				
			} else {
				Log.e("lStrResponse", "null");
			}

		} catch (Exception e) {
			Log.w("Exception", e.toString());
		}

	}
}
