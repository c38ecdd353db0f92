package com.lanverix.appdata.holder;

import java.util.ArrayList;

/**
 * First-level brand node that owns a list of second-level brand children.
 */
public class PrefrencesBrandFirstlevelDataBusinessObject extends PrefrencesDataBusinessObject
{
	private ArrayList<PrefrencesBrandSecondLevelDataBusinessObject> 	mObjPrefrencesBrandSecondLevelDataBusinessObject	=   null;

	/**
	 * Returns the live child list; changes made through it affect this node.
	 */
	public ArrayList<PrefrencesBrandSecondLevelDataBusinessObject> getmObjPrefrencesBrandSecondLevelDataBusinessObject() 
	{
		return mObjPrefrencesBrandSecondLevelDataBusinessObject;
	}

	/**
	 * Despite the name, this appends one child to the list instead of replacing it.
	 */
	public void setmObjPrefrencesBrandSecondLevelDataBusinessObject(PrefrencesBrandSecondLevelDataBusinessObject mObjPrefrencesBrandSecondLevelDataBusinessObject) 
	{
		this.mObjPrefrencesBrandSecondLevelDataBusinessObject.add(mObjPrefrencesBrandSecondLevelDataBusinessObject);
	}

	/**
	 * The child list starts empty, so appending never meets null.
	 */
	public PrefrencesBrandFirstlevelDataBusinessObject()
	{
		mObjPrefrencesBrandSecondLevelDataBusinessObject 	=  	new ArrayList<PrefrencesBrandSecondLevelDataBusinessObject>();
	}
}
