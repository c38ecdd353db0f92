/*
 * Stand-in for the Estimote beacon SDK's Beacon: the proximity UUID, major and minor that one
 * ranging report names.
 */
package com.estimote.sdk;

public class Beacon {

	private final String mStrProximityUUID;
	private final int mIntMajor;
	private final int mIntMinor;

	public Beacon(String pStrProximityUUID, int pIntMajor, int pIntMinor) {
		mStrProximityUUID = pStrProximityUUID;
		mIntMajor = pIntMajor;
		mIntMinor = pIntMinor;
	}

	public String getProximityUUID() {
		return mStrProximityUUID;
	}

	public int getMajor() {
		return mIntMajor;
	}

	public int getMinor() {
		return mIntMinor;
	}

	@Override
	public String toString() {
		return "Beacon[" + mStrProximityUUID + ", " + mIntMajor + ", " + mIntMinor + "]";
	}
}
