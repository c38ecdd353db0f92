/*
 * A plain node of a preference tree that stores the string values of one entry; the level classes
 * inherit these fields, and the child lists live in those subclasses. The getters and setters
 * store and return values unchanged, with no parsing.
 */
package com.lanverix.appdata.holder;

import com.lanverix.util.BusinessObject;

/**
 * A node of the preference trees (categories, brands, wish list): the values the server sends
 * for every level.
 */
public class PrefrencesDataBusinessObject implements BusinessObject
{
	/**
	 * Kept as the string that was set, not as a boolean, so nothing here decides what counts as
	 * selected.
	 */
	private String 	selected;
	private String 	oid;
	private String 	name;
	private String 	last_mod_time;
	private String 	product_image;
	private String 	cath_path;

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
}
