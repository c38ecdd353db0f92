package com.lanverix.appdata.holder;

import java.util.ArrayList;

/**
 * Root brand node (the "Brand" preference) that owns a list of first-level brand children.
 */
public class PreferencesBrandDataBusinessObject extends PrefrencesDataBusinessObject
{
	private ArrayList<PrefrencesBrandFirstlevelDataBusinessObject> 	mObjPrefrencesBrandFirstlevelDataBusinessObject	=   null;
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
	public ArrayList<PrefrencesBrandFirstlevelDataBusinessObject> getmObjPrefrencesBrandFirstlevelDataBusinessObject() 
	{
		return mObjPrefrencesBrandFirstlevelDataBusinessObject;
	}

	/**
	 * Despite the name, this appends one child to the list instead of replacing it.
	 */
	public void setmObjPrefrencesBrandFirstlevelDataBusinessObject(PrefrencesBrandFirstlevelDataBusinessObject mObjPrefrencesBrandFirstlevelDataBusinessObject) 
	{
		this.mObjPrefrencesBrandFirstlevelDataBusinessObject.add(mObjPrefrencesBrandFirstlevelDataBusinessObject);
	}

	/**
	 * Replaces the child list with the given one; the list itself is kept, not copied.
	 */
	public void setListPrefrencesBrandFirstlevelDataBusinessObject(ArrayList<PrefrencesBrandFirstlevelDataBusinessObject> pList) 
	{
		mObjPrefrencesBrandFirstlevelDataBusinessObject	=	pList;
	}

	/**
	 * The child list starts empty, so appending never meets null.
	 */
	public PreferencesBrandDataBusinessObject()
	{
		mObjPrefrencesBrandFirstlevelDataBusinessObject 	=  	new ArrayList<PrefrencesBrandFirstlevelDataBusinessObject>();
	}
}
