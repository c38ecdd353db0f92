/*
 * Holds a wishlist category choice as a BusinessObject: the chosen category, its path and a
 * selection flag, all strings that stay null until set.
 */
package com.lanverix.appdata.holder;

import com.lanverix.util.BusinessObject;

public class WishListCategoryBusinessObject implements BusinessObject
{
	public String getSelectedcategory() {
		return selectedcategory;
	}
	public void setSelectedcategory(String selectedcategory) {
		this.selectedcategory = selectedcategory;
	}
	public String getCatpath() {
		return catpath;
	}
	public void setCatpath(String catpath) {
		this.catpath = catpath;
	}
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	/**
	 * Selection is stored as text, not as a boolean.
	 */
	private String selectedcategory;
	private String catpath;
	private String selected;
	

}
