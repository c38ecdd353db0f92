/*
 * Stand-in for the Facebook SDK 3 ProfilePictureView: the view that shows a user's profile
 * picture. With no Facebook service behind it, it keeps the profile id and preset size and shows
 * an empty frame.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ProfilePictureView extends FrameLayout {

	private String mStrProfileId;
	private int mIntPresetSize;

	public ProfilePictureView(Context pObjContext) {
		super(pObjContext);
	}

	public ProfilePictureView(Context pObjContext, AttributeSet pObjAttrs) {
		super(pObjContext, pObjAttrs);
	}

	public String getProfileId() {
		return mStrProfileId;
	}

	public void setProfileId(String pStrProfileId) {
		mStrProfileId = pStrProfileId;
	}

	public int getPresetSize() {
		return mIntPresetSize;
	}

	public void setPresetSize(int pIntPresetSize) {
		mIntPresetSize = pIntPresetSize;
	}
}
