/*
 * Carries a user's name, birth date, profile image, gender, login type and id as strings. Every
 * field starts as an empty string, so the getters return "" rather than null until set, but a
 * setter given null will store it.
 */
package com.lanverix.appdata.holder;

public class UserReviewDataBusinessObject 
{
	
	private String first_name = "";
	private String last_name= "";
	private String dob = "";
	private String profile_image = "";
	private String gender = "";
	private String login_type = "";
	private String uid = "";

	


	public String getFirstName() {
		return first_name;
	}
	public void setFirstName(String pFirst_name) {
		first_name = pFirst_name;
	}
	public String getLastName() {
		return last_name;
	}
	public void setLastName(String pLast_name) {
		last_name = pLast_name;
	}
	
	/**
	 * The birth date is an unparsed string, so its format is whatever the caller supplies.
	 */
	public String getDob() {
		return dob;
	}
	public void setDob(String pDob) {
		dob = pDob;
	}
	public String getProfileImage() {
		return profile_image;
	}
	public void setProfileImage(String pProfile_image) {
		profile_image = pProfile_image;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String pGender) {
		gender = pGender;
	}
	public String getLoginType() {
		return login_type;
	}
	public void setLoginType(String pLogin_type) {
		login_type = pLogin_type;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String pUid) {
		uid = pUid;
	}
	

}
