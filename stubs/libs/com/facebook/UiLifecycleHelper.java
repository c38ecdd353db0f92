/*
 * Stand-in for the Facebook SDK 3 UiLifecycleHelper: ties the active Session and the share
 * dialogs to an activity's lifecycle.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private final Activity mObjActivity;
	private final Session.StatusCallback mObjCallback;
	private FacebookDialog.PendingCall mObjPendingCall;

	public UiLifecycleHelper(Activity pObjActivity, Session.StatusCallback pObjCallback) {
		mObjActivity = pObjActivity;
		mObjCallback = pObjCallback;
	}

	/**
	 * The callback, if any, follows the state changes of the active session.
	 */
	public void onCreate(Bundle pObjSavedInstanceState) {
		Session lObjSession = Session.getActiveSession();
		if (lObjSession != null) {
			lObjSession.addCallback(mObjCallback);
		}
	}

	/**
	 * The result of the tracked dialog completes it; any other result goes to the active session.
	 */
	public void onActivityResult(int pIntRequestCode, int pIntResultCode, Intent pObjData,
			FacebookDialog.Callback pObjDialogCallback) {
		if (mObjPendingCall != null && pIntRequestCode == mObjPendingCall.getRequestCode()) {
			FacebookDialog.PendingCall lObjPendingCall = mObjPendingCall;
			mObjPendingCall = null;
			if (pObjDialogCallback != null) {
				Bundle lObjData = pObjData == null ? null : pObjData.getExtras();
				pObjDialogCallback.onComplete(lObjPendingCall,
						lObjData == null ? new Bundle() : lObjData);
			}
			return;
		}
		Session lObjSession = Session.getActiveSession();
		if (lObjSession != null) {
			lObjSession.onActivityResult(mObjActivity, pIntRequestCode, pIntResultCode, pObjData);
		}
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pObjPendingCall) {
		mObjPendingCall = pObjPendingCall;
	}
}
