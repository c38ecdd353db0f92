/*
 * Stand-in for Google Play services' Api: names a service a GoogleApiClient is built for.
 */
package com.google.android.gms.common.api;

public final class Api {

	private final String mStrName;

	public Api(String pStrName) {
		mStrName = pStrName;
	}

	@Override
	public String toString() {
		return mStrName;
	}
}
