/*
 * Stand-in for Google Play services' GooglePlayServicesUtil: only the error dialog, here a plain
 * AlertDialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static Dialog getErrorDialog(int pIntErrorCode, Activity pObjActivity,
			int pIntRequestCode) {
		return new AlertDialog.Builder(pObjActivity)
				.setMessage("Google sign-in failed (error " + pIntErrorCode + ").")
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
