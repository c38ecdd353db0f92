package com.lanverix.appdata.holder;

import java.util.ArrayList;

/**
 * Root category node (the "Categories" preference) that owns a list of first-level children.
 */
public class PreferencesCategoryDataBusinessObject extends PrefrencesDataBusinessObject
{
	private ArrayList<PrefrencesFirstLevelCategoryDataBusinessObject> 	mObjPrefrencesFirstLevelCategoryDataBusinessObject	=   null;

	/**
	 * Returns the live child list; changes made through it affect this node.
	 */
	public ArrayList<PrefrencesFirstLevelCategoryDataBusinessObject> getmObjPrefrencesFirstLevelCategoryDataBusinessObject() 
	{
		return mObjPrefrencesFirstLevelCategoryDataBusinessObject;
	}

	/**
	 * Despite the name, this appends one child to the list instead of replacing it.
	 */
	public void setmObjPrefrencesFirstLevelCategoryDataBusinessObject(PrefrencesFirstLevelCategoryDataBusinessObject mObjPrefrencesFirstLevelCategoryDataBusinessObject) 
	{
		this.mObjPrefrencesFirstLevelCategoryDataBusinessObject.add(mObjPrefrencesFirstLevelCategoryDataBusinessObject);
	}

	/**
	 * The child list starts empty, so appending never meets null.
	 */
	public PreferencesCategoryDataBusinessObject()
	{
		mObjPrefrencesFirstLevelCategoryDataBusinessObject 	=  	new ArrayList<PrefrencesFirstLevelCategoryDataBusinessObject>();
	}
}
