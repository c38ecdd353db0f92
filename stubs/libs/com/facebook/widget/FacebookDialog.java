/*
 * Stand-in for the Facebook SDK 3 FacebookDialog: the share dialog of the installed Facebook app
 * (package com.facebook.katana). present() hands the post to that app with an ACTION_SEND intent
 * started from the activity.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public class FacebookDialog {

	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	private static final int REQUEST_CODE = 0xface;

	private final Activity mObjActivity;
	private final Intent mObjIntent;

	private FacebookDialog(Activity pObjActivity, Intent pObjIntent) {
		mObjActivity = pObjActivity;
		mObjIntent = pObjIntent;
		mObjIntent.setPackage(FACEBOOK_PACKAGE);
	}

	/**
	 * True when the Facebook app is installed.
	 */
	public static boolean canPresentShareDialog(Context pObjContext,
			ShareDialogFeature... pArrFeatures) {
		try {
			pObjContext.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public PendingCall present() {
		mObjActivity.startActivityForResult(mObjIntent, REQUEST_CODE);
		return new PendingCall(REQUEST_CODE);
	}

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {

		void onComplete(PendingCall pObjPendingCall, Bundle pObjData);

		void onError(PendingCall pObjPendingCall, Exception pObjError, Bundle pObjData);
	}

	/**
	 * A presented dialog whose result is still to come.
	 */
	public static class PendingCall {

		private final int mIntRequestCode;

		private PendingCall(int pIntRequestCode) {
			mIntRequestCode = pIntRequestCode;
		}

		public int getRequestCode() {
			return mIntRequestCode;
		}
	}

	/**
	 * Shares a link: the name goes as the subject, the link as the text, the picture URL as the
	 * extra "picture".
	 */
	public static class ShareDialogBuilder {

		private final Activity mObjActivity;
		private String mStrLink, mStrName, mStrPicture;

		public ShareDialogBuilder(Activity pObjActivity) {
			mObjActivity = pObjActivity;
		}

		public ShareDialogBuilder setLink(String pStrLink) {
			mStrLink = pStrLink;
			return this;
		}

		public ShareDialogBuilder setName(String pStrName) {
			mStrName = pStrName;
			return this;
		}

		public ShareDialogBuilder setPicture(String pStrPicture) {
			mStrPicture = pStrPicture;
			return this;
		}

		public FacebookDialog build() {
			Intent lObjIntent = new Intent(Intent.ACTION_SEND);
			lObjIntent.setType("text/plain");
			lObjIntent.putExtra(Intent.EXTRA_TEXT, mStrLink);
			lObjIntent.putExtra(Intent.EXTRA_SUBJECT, mStrName);
			lObjIntent.putExtra("picture", mStrPicture);
			return new FacebookDialog(mObjActivity, lObjIntent);
		}
	}

	/**
	 * Shares photos, sent as the bitmap list extra "photos".
	 */
	public static class PhotoShareDialogBuilder {

		private final Activity mObjActivity;
		private final ArrayList<Bitmap> mListPhotos = new ArrayList<Bitmap>();

		public PhotoShareDialogBuilder(Activity pObjActivity) {
			mObjActivity = pObjActivity;
		}

		public PhotoShareDialogBuilder addPhotos(Collection<Bitmap> pListPhotos) {
			mListPhotos.addAll(pListPhotos);
			return this;
		}

		public FacebookDialog build() {
			Intent lObjIntent = new Intent(Intent.ACTION_SEND);
			lObjIntent.setType("image/*");
			lObjIntent.putParcelableArrayListExtra("photos", mListPhotos);
			return new FacebookDialog(mObjActivity, lObjIntent);
		}
	}
}
