/*
 * Stand-in for the Facebook SDK 3 Request, with no Facebook service behind it. The me-request
 * answers with the user that the open Session signed in; the photo upload keeps nothing and
 * answers with a new post id. Both need an open session and report on the main thread.
 */
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Request {

	private final Session mObjSession;
	private final boolean mBoolMeRequest;
	private final Callback mObjCallback;
	private final Bundle mObjParameters = new Bundle();

	private Request(Session pObjSession, boolean pBoolMeRequest, Callback pObjCallback) {
		mObjSession = pObjSession;
		mBoolMeRequest = pBoolMeRequest;
		mObjCallback = pObjCallback;
	}

	public static Request newMeRequest(Session pObjSession, final GraphUserCallback pObjCallback) {
		return new Request(pObjSession, true, new Callback() {

			@Override
			public void onCompleted(Response pObjResponse) {
				GraphObject lObjGraphObject = pObjResponse.getGraphObject();
				pObjCallback.onCompleted(lObjGraphObject == null ? null
						: lObjGraphObject.cast(GraphUser.class), pObjResponse);
			}
		});
	}

	public static Request newUploadPhotoRequest(Session pObjSession, Bitmap pObjImage,
			Callback pObjCallback) {
		return new Request(pObjSession, false, pObjCallback);
	}

	public Bundle getParameters() {
		return mObjParameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Response lObjResponse;
				if (mObjSession == null || !mObjSession.isOpened()) {
					lObjResponse = new Response(null, new FacebookRequestError("The session is not open"));
				} else if (mBoolMeRequest) {
					lObjResponse = new Response(GraphObject.Factory.create(
							mObjSession.getUser(), GraphObject.class), null);
				} else {
					Map<String, Object> lMapPost = new HashMap<String, Object>();
					lMapPost.put("id", UUID.randomUUID().toString());
					lObjResponse = new Response(GraphObject.Factory.create(lMapPost,
							GraphObject.class), null);
				}
				if (mObjCallback != null) {
					mObjCallback.onCompleted(lObjResponse);
				}
			}
		});
	}

	public interface Callback {

		void onCompleted(Response pObjResponse);
	}

	public interface GraphUserCallback {

		void onCompleted(GraphUser pObjUser, Response pObjResponse);
	}
}
