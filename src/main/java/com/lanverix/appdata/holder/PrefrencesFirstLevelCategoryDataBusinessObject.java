package com.lanverix.appdata.holder;

import java.util.ArrayList;

/**
 * First-level category node that owns a list of second-level children.
 */
public class PrefrencesFirstLevelCategoryDataBusinessObject extends PrefrencesDataBusinessObject
{
	private ArrayList<PrefrencesSecondLevelCategoryDataBusinessObject> 	mObjPrefrencesSecondLevelCategoryDataBusinessObject	=   null;

	/**
	 * Returns the live child list; changes made through it affect this node.
	 */
	public ArrayList<PrefrencesSecondLevelCategoryDataBusinessObject> getmObjPrefrencesSecondLevelCategoryDataBusinessObject() 
	{
		return mObjPrefrencesSecondLevelCategoryDataBusinessObject;
	}

	/**
	 * Despite the name, this appends one child to the list instead of replacing it.
	 */
	public void setmObjPrefrencesSecondLevelCategoryDataBusinessObject(PrefrencesSecondLevelCategoryDataBusinessObject mObjPrefrencesSecondLevelCategoryDataBusinessObject) 
	{
		this.mObjPrefrencesSecondLevelCategoryDataBusinessObject.add(mObjPrefrencesSecondLevelCategoryDataBusinessObject);
	}

	/**
	 * The child list starts empty, so appending never meets null.
	 */
	public PrefrencesFirstLevelCategoryDataBusinessObject()
	{
		mObjPrefrencesSecondLevelCategoryDataBusinessObject 	=  	new ArrayList<PrefrencesSecondLevelCategoryDataBusinessObject>();
	}
}
