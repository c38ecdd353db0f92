/*
 * Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient failed to connect,
 * with the intent that resolves it, if any.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SIGN_IN_REQUIRED = 4;

	private final int mIntErrorCode;
	private final PendingIntent mObjResolution;

	public ConnectionResult(int pIntErrorCode, PendingIntent pObjResolution) {
		mIntErrorCode = pIntErrorCode;
		mObjResolution = pObjResolution;
	}

	public int getErrorCode() {
		return mIntErrorCode;
	}

	public boolean hasResolution() {
		return mObjResolution != null;
	}

	public void startResolutionForResult(Activity pObjActivity, int pIntRequestCode)
			throws IntentSender.SendIntentException {
		if (hasResolution()) {
			pObjActivity.startIntentSenderForResult(mObjResolution.getIntentSender(),
					pIntRequestCode, null, 0, 0, 0);
		}
	}
}
