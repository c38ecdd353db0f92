/*
 * Stand-in for the Facebook SDK 3 SessionState: the steps a Session passes through.
 */
package com.facebook;

public enum SessionState {

	CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED;
	}
}
