/*
 * Holds the signed-in user's profile, login flag, auth token and several server status strings in
 * one lazily created shared instance, so screens and utilities read and write the same values
 * without passing them around. Fields start from defaults rather than null, so getters return a
 * usable string before any login data is loaded; callers such as AccessTokenCheck overwrite them
 * to log a user out.
 */
package com.lanverix.status.holder;

/**
 * LoginStatusHolder stores the information of logged in user.
 *
 */
public class LoginStatusHolder {
	private static LoginStatusHolder mObjLoginStatusHolder;
	private boolean mLoggedIn;
	private String mStrFirstName = "";
	private String mStrLastName = "";
	private String mStrEmail = "";
	/**
	 * Starts at "-1" rather than empty, so an unset user id differs from one cleared to "".
	 */
	private String mStrUID = "-1";
	private String mStrProfileImageURL = "";
	private String mStrDOB = "";
	/**
	 * Starts as "0", so the gender getter returns a value before any profile is stored.
	 */
	private String mStrGender = "0";
	/**
	 * Starts at "-1"; getAuthToke trims it, so a null set here would make that getter throw.
	 */
	private String mStrAuthToke = "-1";
	private String mMaxTimeStamp = "";
	private String mEmailValidated = "";
	private String mPasswordModify = "";
	private String mTimeStamp = "";

	private LoginStatusHolder() {

	}

	/**
	 * Created on the first call and then shared; every later call returns the same object, so
	 * values persist until overwritten.
	 */
	public static LoginStatusHolder getInstance() {
		if (mObjLoginStatusHolder == null) {
			mObjLoginStatusHolder = new LoginStatusHolder();
		}
		return mObjLoginStatusHolder;
	}

	public boolean getLoginStatus() {
		return mLoggedIn;
	}

	public void setLoginStatus(boolean pLoggedIn) {
		mLoggedIn = pLoggedIn;
	}

	public String getFirstName() {
		return mStrFirstName;
	}

	public void setFirstName(String pStrName) {
		mStrFirstName = pStrName;
	}

	public String getEmail() {
		return mStrEmail;
	}

	public void setEmail(String pStrEmail) {
		mStrEmail = pStrEmail;
	}

	public String getLastName() {
		return mStrLastName;
	}

	public void setLastName(String mStrLastName) {
		this.mStrLastName = mStrLastName;
	}

	public String getUID() {
		return mStrUID;
	}

	public void setUID(String mStrUID) {
		this.mStrUID = mStrUID;
	}

	public String getProfileImageURL() {
		return mStrProfileImageURL;
	}

	public void setProfileImageURL(String mStrProfileImageURL) {
		this.mStrProfileImageURL = mStrProfileImageURL;
	}

	public String getDOB() {
		return mStrDOB;
	}

	public void setDOB(String mStrDOB) {
		this.mStrDOB = mStrDOB;
	}

	public String getGender() {
		return mStrGender;
	}

	public void setGender(String mStrGender) {
		this.mStrGender = mStrGender;
	}

	public String getAuthToke() {
		// Leading and trailing whitespace is removed before the token reaches callers, e.g. " abc
		// " is returned as "abc".
		return mStrAuthToke.trim();
	}

	public void setAuthToke(String mStrAuthToke) {
		this.mStrAuthToke = mStrAuthToke;
	}

	public String getMaxTimeStamp() {
		return mMaxTimeStamp;
	}

	public void setMaxTimeStamp(String mStrMaxTimeStamp) {
		this.mMaxTimeStamp = mStrMaxTimeStamp;
	}

	/**
	 * Method to provide email Validation Status
	 * @return Email Validation Status
	 */
	public String getEmailValidated() {
		return mEmailValidated;
	}

	/**
	 * Method to set email Validation Status
	 * @param mStrEmailValidated Email Validation Status
	 */
	public void setEmailValidated(String mStrEmailValidated) {
		this.mEmailValidated = mStrEmailValidated;
	}

	public String getPasswordModify() {
		return mPasswordModify;
	}

	public void setPasswordModify(String mStrPasswordModify) {
		this.mPasswordModify = mStrPasswordModify;
	}

	public String getTimeStamp() {
		return mTimeStamp;
	}

	public void setTimeStamp(String mStrTimeStamp) {
		this.mTimeStamp = mStrTimeStamp;
	}
}
