/*
 * Stand-in for Google Play services' GoogleApiClient: a sign-in with no Google service behind it.
 * connect() ends, posted on the main thread, in onConnected when the system property
 * google.email names an account, and otherwise in onConnectionFailed with a ConnectionResult that
 * has no resolution.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	private final List<ConnectionCallbacks> mListConnectionCallbacks;
	private final List<OnConnectionFailedListener> mListFailedListeners;
	private boolean mBoolConnecting, mBoolConnected;

	private GoogleApiClient(Builder pObjBuilder) {
		mListConnectionCallbacks = pObjBuilder.mListConnectionCallbacks;
		mListFailedListeners = pObjBuilder.mListFailedListeners;
	}

	public void connect() {
		if (mBoolConnecting || mBoolConnected) {
			return;
		}
		mBoolConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				mBoolConnecting = false;
				// Real clients connect to Google Play services, but this stub succeeds only when
				// the system property google.email is set.
				if (System.getProperty("google.email") != null) {
					mBoolConnected = true;
					for (ConnectionCallbacks lObjCallbacks : mListConnectionCallbacks) {
						lObjCallbacks.onConnected(null);
					}
				} else {
					ConnectionResult lObjResult = new ConnectionResult(
							ConnectionResult.SIGN_IN_REQUIRED, null);
					for (OnConnectionFailedListener lObjListener : mListFailedListeners) {
						lObjListener.onConnectionFailed(lObjResult);
					}
				}
			}
		});
	}

	public boolean isConnected() {
		return mBoolConnected;
	}

	public boolean isConnecting() {
		return mBoolConnecting;
	}

	public interface ConnectionCallbacks {

		void onConnected(Bundle pObjConnectionHint);

		void onConnectionSuspended(int pIntCause);
	}

	public interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult pObjResult);
	}

	public static final class Builder {

		private final List<ConnectionCallbacks> mListConnectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mListFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context pObjContext) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks pObjCallbacks) {
			mListConnectionCallbacks.add(pObjCallbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener pObjListener) {
			mListFailedListeners.add(pObjListener);
			return this;
		}

		/**
		 * The API and scope are ignored here, while the real builder requests them.
		 */
		public Builder addApi(Api pObjApi) {
			return this;
		}

		public Builder addScope(Scope pObjScope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
