/*
 * Holds one store's descriptive and location data as plain strings, filled through setters and
 * read back through matching getters. No field has an initial value, so each getter returns null
 * until its setter runs, and nothing is parsed or checked on the way in.
 */
package com.lanverix.appdata.holder;

public class StoreDetails 
{
	/**
	 * Latitude, longitude and altitude are kept as text exactly as supplied, so callers that need
	 * numbers must parse them and handle malformed or null values themselves.
	 */
	private String store_latitude;
	private String store_pincode;
	private String store_state;
	private String store_city;
	private String store_oid;
	private String store_altitude;
	private String store_logo;
	private String store_country;
	private String store_name;
	private String store_address;
	private String store_longitude;
	private String store_phone_no;
	

	

	
	public String getStoreLatitude() {
		return store_latitude;
	}
	public void setStoreLatitude(String store_latitude) {
		this.store_latitude = store_latitude;
	}
	public String getStorePincode() {
		return store_pincode;
	}
	public void setStorePincode(String store_pincode) {
		this.store_pincode = store_pincode;
	}
	public String getStoreState() {
		return store_state;
	}
	public void setStoreState(String store_state) {
		this.store_state = store_state;
	}
	public String getStoreCity() {
		return store_city;
	}
	public void setStoreCity(String store_city) {
		this.store_city = store_city;
	}
	public String getStoreOid() {
		return store_oid;
	}
	public void setStoreOid(String store_oid) {
		this.store_oid = store_oid;
	}
	public String getStoreAltitude() {
		return store_altitude;
	}
	public void setStoreAltitude(String store_altitude) {
		this.store_altitude = store_altitude;
	}
	public String getStoreLogo() {
		return store_logo;
	}
	public void setStoreLogo(String store_logo) {
		this.store_logo = store_logo;
	}
	public String getStoreCountry() {
		return store_country;
	}
	public void setStoreCountry(String store_country) {
		this.store_country = store_country;
	}
	public String getStoreName() {
		return store_name;
	}
	public void setStoreName(String store_name) {
		this.store_name = store_name;
	}
	
	public String getStoreAddress() {
		return store_address;
	}
	/**
	 * Stores whatever reference it receives, including null, and replaces any earlier address.
	 */
	public void setStoreAddress(String store_adresss) {
		this.store_address = store_adresss;
	}
	
	public String getStoreLongitude() {
		return store_longitude;
	}
	public void setStoreLongitude(String store_longitude) {
		this.store_longitude = store_longitude;
	}
	/**
	 * Unlike the other accessors, the phone number pair keeps underscores in its method names, so
	 * callers must use getStore_phone_no and setStore_phone_no as written.
	 */
	public String getStore_phone_no() {
		return store_phone_no;
	}
	public void setStore_phone_no(String store_phone_no) {
		this.store_phone_no = store_phone_no;
	}
	
	
	
	
	
	
	
}
