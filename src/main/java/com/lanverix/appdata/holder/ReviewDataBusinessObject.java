/*
 * Holds one review as strings (message id, rating, description, title, date) together with a
 * UserReviewDataBusinessObject attached through its own setter. No value is parsed or checked, so
 * rating and date are whatever text the caller supplied.
 */
package com.lanverix.appdata.holder;

import com.lanverix.util.BusinessObject;

public class ReviewDataBusinessObject implements BusinessObject
{
	private String 									msg_id;
	private String 									rating;
	private String 									description;
	private String 									title;
	private String 									date;
	/**
	 * Stays null until setUserReviewDataBusinessObject is called, so
	 * getUserReviewDataBusinessObject can return null and callers must check before reading the
	 * reviewer's data.
	 */
	private UserReviewDataBusinessObject			mObjUserReviewDataBusinessObject			=	null;

	public ReviewDataBusinessObject() 
	{
		
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String pTitle) {
		this.title = pTitle;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String pDescription) {
		this.description = pDescription;
	}
	public String getMsgID() {
		return msg_id;
	}
	public void setMsgID(String pMsg_id) {
		this.msg_id = pMsg_id;
	}
	
	public String getRating() {
		return rating;
	}
	public void setRating(String pRating) {
		this.rating = pRating;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String pDate) {
		this.date = pDate;
	}
	
	public UserReviewDataBusinessObject getUserReviewDataBusinessObject() 
	{
		return mObjUserReviewDataBusinessObject;
	}

	public void 	setUserReviewDataBusinessObject(UserReviewDataBusinessObject mObjUserReviewDataBusinessObject) 
	{
		this.mObjUserReviewDataBusinessObject 	= 	mObjUserReviewDataBusinessObject;
	}
}
