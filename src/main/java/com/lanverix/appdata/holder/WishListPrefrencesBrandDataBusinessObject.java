package com.lanverix.appdata.holder;

import com.lanverix.util.BusinessObject;

import java.util.ArrayList;

/**
 * Root brand node of the wish list, copied from a brand preference, that owns a list of first-level children.
 */
public class WishListPrefrencesBrandDataBusinessObject implements BusinessObject
{
	private ArrayList<WishListBrandFirstLevelDataBusinessObject> 	mObjPrefrencesBrandFirstlevelDataBusinessObject	=   null;
	private String 													selected;
	private String 													oid;
	private String 													name;
	private String 													last_mod_time;
	private String 													product_image;
	private String 													cath_path;
	private String 													root;

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLast_mod_time() {
		return last_mod_time;
	}

	public void setLast_mod_time(String last_mod_time) {
		this.last_mod_time = last_mod_time;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public String getCath_path() {
		return cath_path;
	}

	public void setCath_path(String cath_path) {
		this.cath_path = cath_path;
	}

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
