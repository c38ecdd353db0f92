/*
 * Stand-in for the Facebook SDK 3 Session: a sign-in with no Facebook service behind it. Opening
 * a session signs in the account that the system properties facebook.email, facebook.first_name,
 * facebook.last_name, facebook.id, facebook.gender and facebook.birthday name, read when the
 * session opens. The state goes OPENING, then OPENED, or CLOSED_LOGIN_FAILED when facebook.email
 * is not set; each change is reported to the callbacks on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {

	private static final String[] USER_PROPERTIES = { "email", "first_name", "last_name", "id",
			"gender", "birthday" };

	private static Session mObjActiveSession;

	private final Handler mObjMainHandler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> mListCallbacks = new ArrayList<StatusCallback>();
	private final List<String> mListPermissions = new ArrayList<String>();
	private SessionState mObjState = SessionState.CREATED;
	private Map<String, Object> mMapUser;

	private Session() {
	}

	public static Session getActiveSession() {
		return mObjActiveSession;
	}

	public static void setActiveSession(Session pObjSession) {
		mObjActiveSession = pObjSession;
	}

	/**
	 * Makes a new active session and, when login is allowed, opens it.
	 */
	public static Session openActiveSession(Activity pObjActivity, boolean pBoolAllowLoginUI,
			StatusCallback pObjCallback) {
		Session lObjSession = new Builder(pObjActivity).build();
		setActiveSession(lObjSession);
		if (pBoolAllowLoginUI) {
			lObjSession.open(new OpenRequest(pObjActivity).setCallback(pObjCallback));
		}
		return lObjSession;
	}

	/**
	 * Nothing is kept: the stand-in session lives in memory only.
	 */
	public static void saveSession(Session pObjSession, Bundle pObjBundle) {
	}

	public SessionState getState() {
		return mObjState;
	}

	public boolean isOpened() {
		return mObjState.isOpened();
	}

	public List<String> getPermissions() {
		return mListPermissions;
	}

	public void openForPublish(OpenRequest pObjOpenRequest) {
		open(pObjOpenRequest);
	}

	/**
	 * Grants the asked permissions to the open session and reports OPENED_TOKEN_UPDATED.
	 */
	public void requestNewPublishPermissions(final NewPermissionsRequest pObjRequest) {
		mObjMainHandler.post(new Runnable() {

			@Override
			public void run() {
				mListPermissions.addAll(pObjRequest.mListPermissions);
				changeState(SessionState.OPENED_TOKEN_UPDATED, null);
			}
		});
	}

	/**
	 * The stand-in starts no login activity, so no result is its own.
	 */
	public boolean onActivityResult(Activity pObjActivity, int pIntRequestCode,
			int pIntResultCode, Intent pObjData) {
		return false;
	}

	void addCallback(StatusCallback pObjCallback) {
		if (pObjCallback != null && !mListCallbacks.contains(pObjCallback)) {
			mListCallbacks.add(pObjCallback);
		}
	}

	/**
	 * The properties of the signed-in user, or null while the session is not open.
	 */
	Map<String, Object> getUser() {
		return mMapUser;
	}

	private void open(final OpenRequest pObjOpenRequest) {
		addCallback(pObjOpenRequest.mObjCallback);
		changeState(SessionState.OPENING, null);
		mObjMainHandler.post(new Runnable() {

			@Override
			public void run() {
				if (System.getProperty("facebook.email") == null) {
					changeState(SessionState.CLOSED_LOGIN_FAILED,
							new Exception("No Facebook account is set"));
					return;
				}
				Map<String, Object> lMapUser = new HashMap<String, Object>();
				for (String lStrProperty : USER_PROPERTIES) {
					String lStrValue = System.getProperty("facebook." + lStrProperty);
					if (lStrValue != null) {
						lMapUser.put(lStrProperty, lStrValue);
					}
				}
				mMapUser = lMapUser;
				mListPermissions.addAll(pObjOpenRequest.mListPermissions);
				changeState(SessionState.OPENED, null);
			}
		});
	}

	private void changeState(final SessionState pObjState, final Exception pObjException) {
		mObjState = pObjState;
		final List<StatusCallback> lListCallbacks = new ArrayList<StatusCallback>(mListCallbacks);
		mObjMainHandler.post(new Runnable() {

			@Override
			public void run() {
				for (StatusCallback lObjCallback : lListCallbacks) {
					lObjCallback.call(Session.this, pObjState, pObjException);
				}
			}
		});
	}

	public interface StatusCallback {

		void call(Session pObjSession, SessionState pObjState, Exception pObjException);
	}

	public static final class Builder {

		public Builder(Context pObjContext) {
		}

		public Session build() {
			return new Session();
		}
	}

	public static final class OpenRequest {

		private StatusCallback mObjCallback;
		private List<String> mListPermissions = new ArrayList<String>();

		public OpenRequest(Activity pObjActivity) {
		}

		public OpenRequest setCallback(StatusCallback pObjCallback) {
			mObjCallback = pObjCallback;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior pObjLoginBehavior) {
			return this;
		}

		public OpenRequest setPermissions(List<String> pListPermissions) {
			mListPermissions = pListPermissions;
			return this;
		}
	}

	public static final class NewPermissionsRequest {

		private final List<String> mListPermissions;

		public NewPermissionsRequest(Activity pObjActivity, String... pArrPermissions) {
			mListPermissions = Arrays.asList(pArrPermissions);
		}
	}
}
