/*
 * Extends PrefrencesDataBusinessObject with a list of third-level category entries and an expand
 * flag held as text. The constructor creates the list and sets expand to "0", so both are non-null
 * before any setter runs.
 */
package com.lanverix.appdata.holder;

import java.util.ArrayList;

public class PrefrencesSecondLevelCategoryDataBusinessObject extends PrefrencesDataBusinessObject
{
	private ArrayList<PrefrencesThirdLevelCategoryDataBusinessObject> 	mObjPrefrencesThirdLevelCategoryDataBusinessObject	=   null;
	private String 														expand;

	public String getexpand() {
		return expand;
	}

	public void setExpand(String pExpand) {
		this.expand 	= 	pExpand;
	}

	/**
	 * Returns the live list, so changes made through it are seen by this object.
	 */
	public ArrayList<PrefrencesThirdLevelCategoryDataBusinessObject> getmObjPrefrencesThirdLevelCategoryDataBusinessObject() 
	{
		return mObjPrefrencesThirdLevelCategoryDataBusinessObject;
	}

	/**
	 * Appends the given entry instead of replacing the list. Calling it twice with the same entry
	 * stores it twice, and passing null adds a null element.
	 */
	public void setmObjPrefrencesThirdLevelCategoryDataBusinessObject(PrefrencesThirdLevelCategoryDataBusinessObject mObjPrefrencesThirdLevelCategoryDataBusinessObject) 
	{
		this.mObjPrefrencesThirdLevelCategoryDataBusinessObject.add(mObjPrefrencesThirdLevelCategoryDataBusinessObject);
	}

	public PrefrencesSecondLevelCategoryDataBusinessObject()
	{
		mObjPrefrencesThirdLevelCategoryDataBusinessObject 	=  	new ArrayList<PrefrencesThirdLevelCategoryDataBusinessObject>();
		expand 												=	"0";
	}
}
