/*
 * Stand-in for the Estimote beacon SDK's Region: an identifier with an optional proximity UUID,
 * major and minor. A null part matches every beacon.
 */
package com.estimote.sdk;

public class Region {

	private final String mStrIdentifier;
	private final String mStrProximityUUID;
	private final Integer mIntMajor;
	private final Integer mIntMinor;

	public Region(String pStrIdentifier, String pStrProximityUUID, Integer pIntMajor,
			Integer pIntMinor) {
		mStrIdentifier = pStrIdentifier;
		mStrProximityUUID = pStrProximityUUID;
		mIntMajor = pIntMajor;
		mIntMinor = pIntMinor;
	}

	public String getProximityUUID() {
		return mStrProximityUUID;
	}

	public Integer getMajor() {
		return mIntMajor;
	}

	public Integer getMinor() {
		return mIntMinor;
	}

	/* True when every non-null part of the region equals the beacon's */
	boolean matches(Beacon pObjBeacon) {
		return (mStrProximityUUID == null || mStrProximityUUID
				.equalsIgnoreCase(pObjBeacon.getProximityUUID()))
				&& (mIntMajor == null || mIntMajor == pObjBeacon.getMajor())
				&& (mIntMinor == null || mIntMinor == pObjBeacon.getMinor());
	}

	@Override
	public String toString() {
		return "Region[" + mStrIdentifier + ", " + mStrProximityUUID + ", " + mIntMajor
				+ ", " + mIntMinor + "]";
	}
}
