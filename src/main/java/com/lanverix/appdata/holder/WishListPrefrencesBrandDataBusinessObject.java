package com.lanverix.appdata.holder;

import java.util.ArrayList;

/**
 * Root brand node of the wish list, copied from a brand preference, that owns a list of first-level children.
 */
public class WishListPrefrencesBrandDataBusinessObject extends PrefrencesDataBusinessObject
{
	private ArrayList<WishListBrandFirstLevelDataBusinessObject> 	mObjPrefrencesBrandFirstlevelDataBusinessObject	=   null;
	private String 													root;

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	/**
	 * Returns the live child list; changes made through it affect this node.
	 */
	public ArrayList<WishListBrandFirstLevelDataBusinessObject> getmObjPrefrencesBrandFirstlevelDataBusinessObject() 
	{
		return mObjPrefrencesBrandFirstlevelDataBusinessObject;
	}

	/**
	 * Despite the name, this appends one child to the list instead of replacing it.
	 */
	public void setmObjPrefrencesBrandFirstlevelDataBusinessObject(WishListBrandFirstLevelDataBusinessObject mObjPrefrencesBrandFirstlevelDataBusinessObject) 
	{
		this.mObjPrefrencesBrandFirstlevelDataBusinessObject.add(mObjPrefrencesBrandFirstlevelDataBusinessObject);
	}

	/**
	 * The child list starts empty, so appending never meets null.
	 */
	public WishListPrefrencesBrandDataBusinessObject()
	{
		mObjPrefrencesBrandFirstlevelDataBusinessObject 	=  	new ArrayList<WishListBrandFirstLevelDataBusinessObject>();
	}
}
