/*
 * Stand-in for the Estimote beacon SDK's Nearable: a sticker whose identity is given as a region.
 * This stand-in never discovers one.
 */
package com.estimote.sdk;

public class Nearable {

	public final Region region;

	public Nearable(Region pObjRegion) {
		region = pObjRegion;
	}
}
