/*
 * Holds one merchant's descriptive and location data as strings, plus a list of StoreDetails for
 * its stores. Each accessor reads or writes one snake_case field under a camel-case name
 * (getMerchantOid reads merchant_oid, and so on). None of them converts or checks its value.
 */
package com.lanverix.appdata.holder;

import java.util.ArrayList;

public class MerchantDetails 
{
	private String 							merchant_oid;
	private String 							merchant_name;
	/**
	 * Altitude, longitude and latitude are stored as text, so any numeric or map use must parse
	 * them; nothing here checks their format or range.
	 */
	private String							merchant_altitude;
	private String							merchant_longitude;
	private String 							merchant_address;

	private String 							merchant_city;
	private String 							merchant_country;
	private String 							store_size;
	private String 							merchant_latitude;
	private String 							merchant_pincode;
	private String 							merchant_image;
	private String 							merchant_logo;
	private String 							merchant_state;

	/**
	 * Starts as an empty list, so getListStoreDetails returns non-null unless setListStoreDetails
	 * has been passed null.
	 */
	private ArrayList<StoreDetails>			mListStoreDetails									=	new ArrayList<StoreDetails>();
	
	public String getMerchantLogo() {
		return merchant_logo;
	}

	public void setMerchantLogo(String merchant_logo) {
		this.merchant_logo = merchant_logo;
	}

	public String getMerchantLatitude() 
	{
		return merchant_latitude;
	}

	public void setMerchantLatitude(String merchant_latitude) 
	{
		this.merchant_latitude = merchant_latitude;
	}

	public String getMerchantPincode() 
	{
		return merchant_pincode;
	}

	public void setMerchantPincode(String merchant_pincode) 
	{
		this.merchant_pincode = merchant_pincode;
	}
	public String getMerchantOid() 
	{
		return merchant_oid;
	}

	public void setMerchantOid(String merchant_oid) 
	{
		this.merchant_oid = merchant_oid;
	}
	public String getMerchantName() 
	{
		return merchant_name;
	}
	
	public void setMerchantName(String merchant_name) 
	{
		this.merchant_name = merchant_name;
	}
	
	public String getMerchantAltitude() 
	{
		return merchant_altitude;
	}
	
	public void setMerchantAltitude(String merchant_altitude) 
	{
		this.merchant_altitude = merchant_altitude;
	}
	
	public String getMerchantCity() 
	{
		return merchant_city;
	}

	public void setMerchantCity(String merchant_city) 
	{
		this.merchant_city = merchant_city;
	}
	
	public String getMerchantLongitude() 
	{
		return merchant_longitude;
	}
	
	public void setMerchantLongitude(String merchant_longitude) 
	{
		this.merchant_longitude = merchant_longitude;
	}
	
	public String getMerchantAddress() 
	{
		return merchant_address;
	}
	
	public void setMerchantAddress(String merchant_address) 
	{
		this.merchant_address = merchant_address;
	}
	
	public String getMerchantCountry() 
	{
		return merchant_country;
	}
	
	public void setMerchantCountry(String merchant_country) 
	{
		this.merchant_country = merchant_country;
	}
	
	public String getStoreSize() 
	{
		return store_size;
	}
	
	public void setStoreSize(String store_size) 
	{
		this.store_size = store_size;
	}
	public String getMerchantImage() 
	{
		return merchant_image;
	}

	public void setMerchantImage(String merchant_image) 
	{
		this.merchant_image = merchant_image;
	}

	public String getMerchantState() 
	{
		return merchant_state;
	}

	public void setMerchantState(String merchant_state) 
	{
		this.merchant_state = merchant_state;
	}
	
	/**
	 * Returns the held list itself, not a copy, so adding to or removing from the result changes
	 * this merchant's stores.
	 */
	public ArrayList<StoreDetails> getListStoreDetails() 
	{
		return mListStoreDetails;
	}
	
	/**
	 * Keeps the caller's list reference, so the caller's later edits to that list are visible here
	 * too.
	 */
	public void setListStoreDetails(ArrayList<StoreDetails> mListStoreDetails) 
	{
		this.mListStoreDetails = mListStoreDetails;
	}

	

}
