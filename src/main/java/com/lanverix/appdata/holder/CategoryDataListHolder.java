/*
 * Keeps one shared list of PreferencesCategoryDataBusinessObject entries for the whole process.
 * The holder is created on the first getListHolder call, and its list starts empty.
 */
package com.lanverix.appdata.holder;

import java.util.ArrayList;

public class CategoryDataListHolder 
{
	private static CategoryDataListHolder 							mObjCategoryDataListHolder								=	null;
	private ArrayList<PreferencesCategoryDataBusinessObject> 		mList																	=	null;
	private CategoryDataListHolder() 																
	{
		mList 	= 	new ArrayList<PreferencesCategoryDataBusinessObject>();
		
	}
	public static CategoryDataListHolder getListHolder() {
		
		if (mObjCategoryDataListHolder == null) 
		{
			mObjCategoryDataListHolder = new CategoryDataListHolder();
		}
		return mObjCategoryDataListHolder;
	}
	public ArrayList<PreferencesCategoryDataBusinessObject> getList() {
		return mList;
	}
	
	public void setList(ArrayList<PreferencesCategoryDataBusinessObject> pList) {
		// Swaps in the caller's list as it is, so later changes the caller makes to pList also
		// show up through getList.
		mList	=	pList;
	}
}
