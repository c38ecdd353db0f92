/*
 * Carries one offer message as string fields, filled only through setters because the class has no
 * parsing of its own. Several fields start with non-null values, so their getters return those
 * until set, while the rest return null. showAll writes most fields to the Android log in one line
 * for inspection.
 */
package com.lanverix.appdata.holder;

import android.util.Log;

import com.lanverix.util.BusinessObject;

public class OfferDataMessageBusinessObject implements BusinessObject 
{

	/**
	 * Starts as an empty string rather than null, so reading it before setLastModTime gives "".
	 */
	private String 		lastModTime												=	"";
	private String 		oid;
	private String 		largeImage;
	private String 		creationTime;
	private String 		description;
	/**
	 * Starts as an empty string, so concatenating or measuring it before setProductName does not
	 * meet null.
	 */
	private String 		productName												=	"";
	private String 		termsConditions;
	private String 		couponId;
	private String 		storeId;
	private String 		status;
	private String 		seqNo;
	private String 		offerStartDate;
	private String 		offerValue;
	private String 		messageId;
	private String 		addOnComments;
	private String 		tableName;
	/**
	 * Starts as the literal "unknown field", the same placeholder FavouritesDataBusinessObject
	 * uses.
	 */
	private String 		thumbImage												=	"unknown field";
	private String 		statusEnum;
	private String 		offerEndDate;
	private String 		fzMessageType;
	private String 		deleted;
	private String 		title;
	private String 		email;
	private String 		userSeqNo;
	private String 		couponType;
	
	private String 		merchant_oid;
	private String 		src_cnt_type;
	/**
	 * Separate from rating and starts null; showAll prints this value but not rating.
	 */
	private String 		totalRating;
	/**
	 * Starts at "-1" rather than null. Because it is text, any numeric use must parse it first.
	 */
	private String 		rating													=	"-1";
	private String 		merchantLogo;

	public String getMerchantLogo() {
		return merchantLogo;
	}
	public void setMerchantLogo(String pMerchantLogo) 
	{
		merchantLogo	=	pMerchantLogo;
	}
	
	public String getTotalRating() {
		return totalRating;
	}
	public void setTotalRating(String totalRating) {
		this.totalRating = totalRating;
	}
	public String getMerchant_oid() {
		return merchant_oid;
	}
	public void setMerchant_oid(String merchant_oid) {
		this.merchant_oid = merchant_oid;
	}
	public String getSrc_cnt_type() {
		return src_cnt_type;
	}
	public void setSrc_cnt_type(String src_cnt_type) {
		this.src_cnt_type = src_cnt_type;
	}
	/**
	 * Does nothing beyond the field initialisers, so a new object has only lastModTime,
	 * productName, thumbImage and rating set.
	 */
	public OfferDataMessageBusinessObject() 
	{
		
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
	

	public String getUserSeqNo() {
		return userSeqNo;
	}
	public void setUserSeqNo(String userSeqNo) {
		this.userSeqNo = userSeqNo;
	}
	public String getOfferStartDate() {
		return offerStartDate;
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
	 * Writes three warning-level log lines: a banner, then 28 fields joined with " - " under the
	 * tag "ALL_DATA", then a closing rule. userSeqNo and rating are not included, and unset fields
	 * print as "null" through string concatenation.
	 */
	public void	showAll()
	{
		Log.w("====showAll===========showAll==============================","========showAll==================showAll==================");
		Log.w("ALL_DATA",lastModTime+" - "+oid+" - "+largeImage+" - "+creationTime+" - "+description+" - "+productName+" - "+termsConditions+" - "+couponId+" - "+storeId+" - "+status+" - "+seqNo+" - "+offerStartDate+" - "+offerValue+" - "+messageId+" - "+addOnComments+" - "+tableName+
				" - "+thumbImage+" - "+statusEnum+" - "+offerEndDate+" - "+fzMessageType+" - "+deleted+" - "+title+" - "+email+" - "+couponType+" - "+merchant_oid+" - "+src_cnt_type+" - "+totalRating+" - "+merchantLogo);
		Log.w("==============================================","==============================================");
	}
	public String getCouponType() {
		return couponType;
	}
	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}
	/**
	 * Returns "-1" until setRating is called, so a stored "-1" cannot be told apart from an unset
	 * value.
	 */
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	
}
