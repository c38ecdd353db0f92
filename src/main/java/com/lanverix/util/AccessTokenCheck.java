/*
 * Logs the user out by clearing the shared LoginStatusHolder fields to empty values, setting the
 * login flag false and the token to "-1", then calling insertLoginStatusData on an opened
 * FrenzyDatabase before closing it.
 */
package com.lanverix.util;

import android.content.Context;

import com.lanverix.database.FrenzyDatabase;
import com.lanverix.status.holder.LoginStatusHolder;

/**
 * AccessTokenCheck Is used to communicate With Database Class
 *
 */
public class AccessTokenCheck {

	@SuppressWarnings("unused")
	private AccessTokenCheck() {
	}
	
	/**
	 * Method to open database And Reset User Login Details
	 * @param pObjContext
	 */
	public static void checkAccessToken(Context pObjContext) {
		FrenzyDatabase lObjFrenzyDB = new FrenzyDatabase(pObjContext);
		lObjFrenzyDB.open();
		LoginStatusHolder.getInstance().setFirstName("");
		LoginStatusHolder.getInstance().setLastName("");
		LoginStatusHolder.getInstance().setDOB("");
		LoginStatusHolder.getInstance().setGender("");
		LoginStatusHolder.getInstance().setEmail("");
		LoginStatusHolder.getInstance().setLoginStatus(false);
		LoginStatusHolder.getInstance().setProfileImageURL("");
		LoginStatusHolder.getInstance().setAuthToke("-1");
		// UID is set to "", not its "-1" default; the max time stamp, email-validated,
		// password-modify and time stamp fields are left unchanged.
		LoginStatusHolder.getInstance().setUID("");
		lObjFrenzyDB.insertLoginStatusData();
		lObjFrenzyDB.close();

	}
}
