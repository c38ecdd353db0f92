package com.lanverix.appdata.holder;

import java.util.ArrayList;

/**
 * First-level brand node of the wish list that owns a list of second-level children.
 */
public class WishListBrandFirstLevelDataBusinessObject extends PrefrencesDataBusinessObject
{
	private ArrayList<WishListBrandSecondLevelBusinessObject> 	mObjPrefrencesBrandSecondLevelDataBusinessObject	=   null;

	/**
	 * Returns the live child list; changes made through it affect this node.
	 */
	public ArrayList<WishListBrandSecondLevelBusinessObject> getmObjPrefrencesBrandSecondLevelDataBusinessObject() 
	{
		return mObjPrefrencesBrandSecondLevelDataBusinessObject;
	}

	/**
	 * Despite the name, this appends one child to the list instead of replacing it.
	 */
	public void setmObjPrefrencesBrandSecondLevelDataBusinessObject(WishListBrandSecondLevelBusinessObject mObjPrefrencesBrandSecondLevelDataBusinessObject) 
	{
		this.mObjPrefrencesBrandSecondLevelDataBusinessObject.add(mObjPrefrencesBrandSecondLevelDataBusinessObject);
	}

	/**
	 * The child list starts empty, so appending never meets null.
	 */
	public WishListBrandFirstLevelDataBusinessObject()
	{
		mObjPrefrencesBrandSecondLevelDataBusinessObject 	=  	new ArrayList<WishListBrandSecondLevelBusinessObject>();
	}
}
