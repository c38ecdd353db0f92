/*
 * Groups a wishlist preference name with its category strings and brand objects. Each instance
 * starts with two empty lists and a null name.
 */
package com.lanverix.appdata.holder;

import com.lanverix.util.BusinessObject;

import java.util.ArrayList;

public class WishListPrefrencesBusinessHolder implements BusinessObject
{
	

	/**
	 * Returns the live list, so any changes the caller makes show up in this holder.
	 */
	public ArrayList<String> getmObjCategoryData() {
		return mObjCategoryData;
	}

	public void setmObjCategoryData(ArrayList<String> mObjCategoryData) {
		this.mObjCategoryData = mObjCategoryData;
	}

	public String getmStrName() {
		return mStrName;
	}

	public void setmStrName(String mStrName) {
		this.mStrName = mStrName;
	}

	public ArrayList<WishListPrefrencesBrandDataBusinessObject> getmObjWishListPrefrencesBrandDataBusinessObjects() {
		return mObjWishListPrefrencesBrandDataBusinessObjects;
	}

	/**
	 * Despite its name, this appends one brand to the existing list instead of replacing the list,
	 * so calling it twice adds two entries.
	 */
	public void setmObjWishListPrefrencesBrandDataBusinessObjects(
			WishListPrefrencesBrandDataBusinessObject mObjWishListPrefrencesBrandDataBusinessObjects) {
		this.mObjWishListPrefrencesBrandDataBusinessObjects.add(mObjWishListPrefrencesBrandDataBusinessObjects);
	}

	ArrayList<WishListPrefrencesBrandDataBusinessObject> mObjWishListPrefrencesBrandDataBusinessObjects=new ArrayList<WishListPrefrencesBrandDataBusinessObject>();
	public String mStrName;
	public ArrayList<String>mObjCategoryData=new ArrayList<String>();
	
}
