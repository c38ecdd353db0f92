package com.lanverix.itemsactivity;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.ProfilePictureView;

/**
 * Facebook profile picture view used in the review layouts (id FB_PROFILE_PIC); it shows the
 * picture of the Facebook user whose id is given.
 */
public class EditedProfilePictureView extends ProfilePictureView {

	public EditedProfilePictureView(Context pObjContext) {
		super(pObjContext);
	}

	public EditedProfilePictureView(Context pObjContext, AttributeSet pObjAttributeSet) {
		super(pObjContext, pObjAttributeSet);
	}

	public void setEditPresetSize(int pIntSizeType) {
		setPresetSize(pIntSizeType);
	}

	public void setEditProfileId(String pStrProfileId) {
		setProfileId(pStrProfileId);
	}
}
