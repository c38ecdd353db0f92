/*
 * Stand-in for the Facebook SDK 3 FacebookRequestError: the error a Request ends with.
 */
package com.facebook;

public class FacebookRequestError {

	private final String mStrErrorMessage;

	FacebookRequestError(String pStrErrorMessage) {
		mStrErrorMessage = pStrErrorMessage;
	}

	public String getErrorMessage() {
		return mStrErrorMessage;
	}
}
