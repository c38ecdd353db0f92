/*
 * Stand-in for Google Play services' Person: a Google+ profile.
 */
package com.google.android.gms.plus.model.people;

public class Person {

	private final Name mObjName;
	private final int mIntGender;
	private final String mStrBirthday;
	private final Image mObjImage;

	public Person(Name pObjName, int pIntGender, String pStrBirthday, Image pObjImage) {
		mObjName = pObjName;
		mIntGender = pIntGender;
		mStrBirthday = pStrBirthday;
		mObjImage = pObjImage;
	}

	public Name getName() {
		return mObjName;
	}

	/**
	 * 0 male, 1 female.
	 */
	public int getGender() {
		return mIntGender;
	}

	public String getBirthday() {
		return mStrBirthday;
	}

	public Image getImage() {
		return mObjImage;
	}

	public static class Name {

		private final String mStrGivenName;
		private final String mStrFamilyName;

		public Name(String pStrGivenName, String pStrFamilyName) {
			mStrGivenName = pStrGivenName;
			mStrFamilyName = pStrFamilyName;
		}

		public String getGivenName() {
			return mStrGivenName;
		}

		public String getFamilyName() {
			return mStrFamilyName;
		}
	}

	public static class Image {

		private final String mStrUrl;

		public Image(String pStrUrl) {
			mStrUrl = pStrUrl;
		}

		public String getUrl() {
			return mStrUrl;
		}
	}
}
