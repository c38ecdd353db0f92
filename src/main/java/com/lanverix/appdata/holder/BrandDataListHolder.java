/*
 * Keeps one shared list of PreferencesBrandDataBusinessObject entries for the whole process. The
 * holder is created on the first getListHolder call, and its list starts empty.
 */
package com.lanverix.appdata.holder;

import java.util.ArrayList;

public class BrandDataListHolder
{
	private static BrandDataListHolder 							mObjBrandDataListHolder									=	null;
	private ArrayList<PreferencesBrandDataBusinessObject> 		mList																	=	null;
	private BrandDataListHolder() 
	{
		mList	=	new ArrayList<PreferencesBrandDataBusinessObject>();
	}
	public static BrandDataListHolder getListHolder() 
	{
		if (mObjBrandDataListHolder == null) 
		{
			mObjBrandDataListHolder = new BrandDataListHolder();
		}
		return mObjBrandDataListHolder;
	}
	public ArrayList<PreferencesBrandDataBusinessObject> getList() {
		
		return mList;
	}
	public void setList(ArrayList<PreferencesBrandDataBusinessObject> pList) 
	{
		// Replaces the stored reference, so lists returned by earlier getList calls no longer
		// reflect the holder's contents.
		mList	=	pList;
	}
}
