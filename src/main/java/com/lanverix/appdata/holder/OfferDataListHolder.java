/*
 * Keeps one shared list of OfferDataBusinessObject entries for the whole process. The holder is
 * created on the first getListHolder call, and its list starts empty.
 */
package com.lanverix.appdata.holder;

import java.util.ArrayList;

public class OfferDataListHolder 
{
	private static OfferDataListHolder 							mObjOfferDataListHolder									=	null;
	private ArrayList<OfferDataBusinessObject> 					mList																	=	null;
	private OfferDataListHolder() 
	{
		mList	=	new ArrayList<OfferDataBusinessObject>();
	}

	public static OfferDataListHolder getListHolder() {
		if (mObjOfferDataListHolder == null) {
			mObjOfferDataListHolder = new OfferDataListHolder();
		}
		return mObjOfferDataListHolder;
	}

	public ArrayList<OfferDataBusinessObject> getList() {
		return mList;
	}
	
	/**
	 * Replaces the stored reference; lists returned by earlier getList calls are no longer the
	 * holder's list.
	 */
	public void	setList(ArrayList<OfferDataBusinessObject>	pList)
	{
		mList	=	pList;
	}

}
