/*
 * Holds one favourite offer as plain string fields and builds one from a server JSON object
 * through the static assignValueFavouritesDataBusinessObject factory. The factory reads keys in a
 * fixed order: optional keys are first probed with getVal and get a fallback, while required keys
 * are read directly, so a missing one stops the parse. The email is not read from the JSON but
 * copied from LoginStatusHolder, so the result depends on that holder's state at parse time. All
 * other members are plain accessor pairs with no checks.
 */
package com.lanverix.appdata.holder;

import android.util.Log;

import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.BusinessObject;

import org.json.JSONException;
import org.json.JSONObject;

public class FavouritesDataBusinessObject implements BusinessObject 
{

	private String 		lastModTime;
	private String 		oid;
	private String 		largeImage;
	private String 		creationTime;
	private String 		description;
	private String 		productName;
	private String 		termsConditions;
	private String 		couponId;
	private String 		couponType;
	private String 		storeId;
	private String 		status;
	private String 		seqNo;
	private String 		offerStartDate;
	private String 		offerValue;
	private String 		messageId;
	private String 		addOnComments;
	private String 		tableName;
	/**
	 * Starts as the literal "unknown field", and the factory sets the same literal again, so a
	 * parsed object never gets a thumbnail from the JSON.
	 */
	private String 		thumbImage												=	"unknown field";
	private String 		statusEnum;
	private String 		offerEndDate;
	private String 		fzMessageType;
	private String 		deleted;
	private String 		title;
	private String 		email;
	/**
	 * Kept as text even though the factory reads it with getInt and turns it into a decimal
	 * string, e.g. 42 becomes "42".
	 */
	private String 		userSeqNo;
	private String 		src_cnt_type;
	private String 		merchantOid;
	private String 		merchantLogo;
	
	public String getMerchantLogo() 
	{
		return merchantLogo;
	}
	public void setMerchantLogo(String pMerchantLogo) 
	{
		merchantLogo	=	pMerchantLogo;
	}
	public FavouritesDataBusinessObject() 
	{
		
	}
	public String getMerchantOid() {
		return merchantOid;
	}
	public void setMerchantOid(String merchantOid) {
		this.merchantOid = merchantOid;
	}
	public String getSrc_cnt_type() {
		return src_cnt_type;
	}
	public void setSrc_cnt_type(String src_cnt_type) {
		this.src_cnt_type = src_cnt_type;
	}
	public String getLastModTime() {
		return lastModTime;
	}
	public void setLastModTime(String lastModTime) {
		this.lastModTime = lastModTime;
	}
	
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	
	public String getLargeImage() {
		return largeImage;
	}
	public void setLargeImage(String largeImage) {
		this.largeImage = largeImage;
	}
	
	public String getCreationTime() {
		return creationTime;
	}
	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getTermsConditions() {
		return termsConditions;
	}
	public void setTermsConditions(String termsConditions) {
		this.termsConditions = termsConditions;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getCouponType() {
		return couponType;
	}
	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSeqNo() {
		return seqNo;
	}
	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}
	public String getOfferStartDate() {
		return offerStartDate;
	}
	

	public String getUserSeqNo() {
		return userSeqNo;
	}
	

	public void setUserSeqNo(String userSeqNo) {
		this.userSeqNo = userSeqNo;
	}
	public void setOfferStartDate(String offerStartDate) {
		this.offerStartDate = offerStartDate;
	}
	public String getOfferValue() {
		return offerValue;
	}
	public void setOfferValue(String offerValue) {
		this.offerValue = offerValue;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getAddOnComments() {
		return addOnComments;
	}
	public void setAddOnComments(String addOnComments) {
		this.addOnComments = addOnComments;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getThumbImage() {
		return thumbImage;
	}
	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}
	public String getStatusEnum() {
		return statusEnum;
	}
	public void setStatusEnum(String statusEnum) {
		this.statusEnum = statusEnum;
	}
	public String getOfferEndDate() {
		return offerEndDate;
	}
	public void setOfferEndDate(String offerEndDate) {
		this.offerEndDate = offerEndDate;
	}
	public String getFzMessageType() {
		return fzMessageType;
	}
	public void setFzMessageType(String fzMessageType) {
		this.fzMessageType = fzMessageType;
	}
	public String getDeleted() {
		return deleted;
	}
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * Returns a new object on every call, never null. A JSONException from a required key is
	 * logged and swallowed, so the caller gets the fields set before the failing key and defaults
	 * for the rest. Example: if "status" is missing, every field up to userSeqNo is filled, while
	 * status, statusEnum, storeId, tableName, termsConditions, title, email and merchantLogo stay
	 * null and thumbImage keeps "unknown field".
	 */
	public static	FavouritesDataBusinessObject		assignValueFavouritesDataBusinessObject(JSONObject pObjJSON)
	{
		FavouritesDataBusinessObject 		lObjFavouriteDataBusinessObject  = new FavouritesDataBusinessObject(); 
		try 
		{
			// Read first and required, so a JSON without "addOnComments" yields an object with
			// every field still at its default.
			lObjFavouriteDataBusinessObject.setAddOnComments(pObjJSON.getString("addOnComments"));
			// getVal returns null only when getString throws, for example for an absent key. An
			// absent "merchant_oid" then stores an empty string instead of aborting the whole
			// parse.
			if(getVal(pObjJSON, "merchant_oid") != null)
			{
				lObjFavouriteDataBusinessObject.setMerchantOid(pObjJSON.getString("merchant_oid"));
				Log.d("TT", "++++++ merchant_oidmerchant_oidmerchant_oid");
			}
			else
				lObjFavouriteDataBusinessObject.setMerchantOid("");
			
			// From here, keys without a getVal probe are required: a missing one jumps straight to
			// the catch below and skips every later setter.
			lObjFavouriteDataBusinessObject.setSrc_cnt_type(pObjJSON.getString("src_cnt_type"));
			lObjFavouriteDataBusinessObject.setCouponId(pObjJSON.getString("coupon_id"));
			lObjFavouriteDataBusinessObject.setCreationTime(pObjJSON.getString("creation_time"));
			lObjFavouriteDataBusinessObject.setDeleted(pObjJSON.getString("deleted"));
			lObjFavouriteDataBusinessObject.setDescription(pObjJSON.getString("description"));
			lObjFavouriteDataBusinessObject.setFzMessageType(pObjJSON.getString("fz_message_type"));
			lObjFavouriteDataBusinessObject.setLargeImage(pObjJSON.getString("large_image"));
			lObjFavouriteDataBusinessObject.setLastModTime(pObjJSON.getString("last_mod_time"));
			lObjFavouriteDataBusinessObject.setMessageId(pObjJSON.getString("message_id"));
			lObjFavouriteDataBusinessObject.setOfferEndDate(pObjJSON.getString("offer_end_date"));
			lObjFavouriteDataBusinessObject.setOfferStartDate(pObjJSON.getString("offer_start_date"));
			// A missing "offer_value" falls back to a single space, not the empty string used for
			// merchant_oid; terms_conditions and title below use the same single-space fallback.
			if(getVal(pObjJSON, "offer_value") != null)
			lObjFavouriteDataBusinessObject.setOfferValue(pObjJSON.getString("offer_value"));
			else
				lObjFavouriteDataBusinessObject.setOfferValue(" ");
			
			lObjFavouriteDataBusinessObject.setOid(pObjJSON.getString("oid"));
			lObjFavouriteDataBusinessObject.setProductName(pObjJSON.getString("product_name"));
			lObjFavouriteDataBusinessObject.setSeqNo(pObjJSON.getString("seq_no"));
			// Uses getInt rather than getString, so a value that cannot be read as an int also
			// aborts the rest of the parse.
			lObjFavouriteDataBusinessObject.setUserSeqNo(""+(pObjJSON.getInt("user_seq_no")));
			lObjFavouriteDataBusinessObject.setStatus(pObjJSON.getString("status"));
			lObjFavouriteDataBusinessObject.setStatusEnum(pObjJSON.getString("status_ENUM"));
			lObjFavouriteDataBusinessObject.setStoreId(pObjJSON.getString("store_id"));
			lObjFavouriteDataBusinessObject.setTableName(pObjJSON.getString("tableName"));
			
			if(getVal(pObjJSON, "terms_conditions") != null)
				lObjFavouriteDataBusinessObject.setTermsConditions(pObjJSON.getString("terms_conditions"));
			else
				lObjFavouriteDataBusinessObject.setTermsConditions(" ");
			
			lObjFavouriteDataBusinessObject.setThumbImage("unknown field");
			if(getVal(pObjJSON, "title") != null)
				lObjFavouriteDataBusinessObject.setTitle(pObjJSON.getString("title"));
			else
				lObjFavouriteDataBusinessObject.setTitle(" ");
			
			// Taken from the signed-in state in LoginStatusHolder at the moment of parsing, not
			// from the JSON.
			lObjFavouriteDataBusinessObject.setEmail(LoginStatusHolder.getInstance().getEmail());
			// Read last and required: a JSON lacking "merchant_logo" still fills every other
			// field, and only merchantLogo stays null.
			lObjFavouriteDataBusinessObject.setMerchantLogo(pObjJSON.getString("merchant_logo"));
		}	
		catch (JSONException e) 
		{
			e.printStackTrace();
			Log.d("TT", "Exception from the FavouritesDataBusinessObject "+e.getMessage());
		}
		return lObjFavouriteDataBusinessObject;
	}
	/**
	 * Probes a key by calling getString and swallowing the JSONException, returning null on
	 * failure. Callers that get a non-null result read the same key a second time with getString.
	 */
	private static	String			getVal(JSONObject pJSONObject,String pStrKey)
	{
		String	lStrResponse	=	null;
		try 
		{ 
			lStrResponse = pJSONObject.getString(pStrKey);
		}
		catch (JSONException e) 
		{
			Log.d("TT", "Exception from the getVal in FavouritesDataBusinessObject class"+e.getMessage());
		}
		return lStrResponse;
	}
}
