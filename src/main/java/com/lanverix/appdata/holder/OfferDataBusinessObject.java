/*
 * Holds one offer from a beacon response: a nested message object plus flat string values for the
 * beacon, device, error, merchant, source and transaction. The getters and setters only store and
 * return values, with no checks or conversion. Identity for equals and hashCode comes only from
 * the nested message's oid, read through getMessageOid, so lists and hash collections treat two
 * offers with the same message oid as one. The message has to be set before an offer goes into a
 * hash-based collection, because setting it afterwards changes the offer's hash.
 */
package com.lanverix.appdata.holder;

import com.lanverix.util.BusinessObject;

/**
 * One offer as sent for a beacon: the offer message plus the beacon, merchant and transaction
 * values of the response it came in. All values are strings.
 */
public class OfferDataBusinessObject implements BusinessObject 
{
	/**
	 * Null until setOfferDataMessageBusinessObject is called, and the only source of the oid that
	 * equality uses.
	 */
	private OfferDataMessageBusinessObject 	mObjOfferDataMessageBusinessObject;
	private String 							mStrBeaconId;
	private String 							mStrDeviceId;
	private String 							mStrErrorCode;
	private String 							mStrErrorMessage;
	private String 							mStrMajor;
	private String 							mStrMinor;
	private String 							mStrMerchantLogo;
	private String 							mStrMerchantName;
	private String 							mStrMerchantOid;
	private String 							mStrSrcCntOid;
	private String 							mStrSrcCntType;
	private String 							mStrTransactionId;
	private String 							mStrUserId;

	/**
	 * Every field starts null; callers fill the values in through the setters.
	 */
	public OfferDataBusinessObject() 
	{
		
	}

	public OfferDataMessageBusinessObject getOfferDataMessageBusinessObject() {
		return mObjOfferDataMessageBusinessObject;
	}
	/**
	 * Replacing the message also changes what equals and hashCode return for this offer.
	 */
	public void setOfferDataMessageBusinessObject(OfferDataMessageBusinessObject pObjOfferDataMessageBusinessObject) {
		mObjOfferDataMessageBusinessObject = pObjOfferDataMessageBusinessObject;
	}

	public String getBeaconId() {
		return mStrBeaconId;
	}
	public void setBeaconId(String pBeaconId) {
		mStrBeaconId = pBeaconId;
	}

	public String getDeviceId() {
		return mStrDeviceId;
	}
	public void setDeviceId(String pDeviceId) {
		mStrDeviceId = pDeviceId;
	}

	public String getErrorCode() {
		return mStrErrorCode;
	}
	public void setErrorCode(String pErrorCode) {
		mStrErrorCode = pErrorCode;
	}

	public String getErrorMessage() {
		return mStrErrorMessage;
	}
	public void setErrorMessage(String pErrorMessage) {
		mStrErrorMessage = pErrorMessage;
	}

	public String getMajor() {
		return mStrMajor;
	}
	public void setMajor(String pMajor) {
		mStrMajor = pMajor;
	}

	public String getMinor() {
		return mStrMinor;
	}
	public void setMinor(String pMinor) {
		mStrMinor = pMinor;
	}

	public String getMerchantLogo() {
		return mStrMerchantLogo;
	}
	public void setMerchantLogo(String pMerchantLogo) {
		mStrMerchantLogo = pMerchantLogo;
	}

	public String getMerchantName() {
		return mStrMerchantName;
	}
	public void setMerchantName(String pMerchantName) {
		mStrMerchantName = pMerchantName;
	}

	public String getMerchantOid() {
		return mStrMerchantOid;
	}
	public void setMerchantOid(String pMerchantOid) {
		mStrMerchantOid = pMerchantOid;
	}

	public String getSrcCntOid() {
		return mStrSrcCntOid;
	}
	public void setSrcCntOid(String pSrcCntOid) {
		mStrSrcCntOid = pSrcCntOid;
	}

	public String getSrcCntType() {
		return mStrSrcCntType;
	}
	public void setSrcCntType(String pSrcCntType) {
		mStrSrcCntType = pSrcCntType;
	}

	public String getTransactionId() {
		return mStrTransactionId;
	}
	public void setTransactionId(String pTransactionId) {
		mStrTransactionId = pTransactionId;
	}

	public String getUserId() {
		return mStrUserId;
	}
	public void setUserId(String pUserId) {
		mStrUserId = pUserId;
	}

	/**
	 * Two offers are the same when their messages have the same oid, so a list's contains() skips
	 * an offer already taken from the response. Offers without a message or oid equal only themselves.
	 */
	@Override
	public boolean equals(Object pObject) 
	{
		// A reference always equals itself, even when it has no message or oid, so contains()
		// still finds the same object.
		if (this == pObject)
			return true;
		// instanceof is false for null, so equals(null) returns false here without reading any
		// oid.
		if (!(pObject instanceof OfferDataBusinessObject))
			return false;
		String lStrOid 		= 	getMessageOid();
		// Example: two offers whose messages both have oid "2001" are equal; if this offer's oid
		// is null the result is false, even when the other offer's oid is also null.
		return lStrOid != null && lStrOid.equals(((OfferDataBusinessObject) pObject).getMessageOid());
	}

	@Override
	public int hashCode() 
	{
		String lStrOid 		= 	getMessageOid();
		// A null oid hashes to 0; equal offers always share a non-null oid and so the same hash,
		// which keeps hashCode consistent with equals.
		return lStrOid == null ? 0 : lStrOid.hashCode();
	}

	private String getMessageOid() 
	{
		// Null-safe, so an offer without a message yields a null oid instead of throwing.
		return mObjOfferDataMessageBusinessObject == null ? null : mObjOfferDataMessageBusinessObject.getOid();
	}
}
