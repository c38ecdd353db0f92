/*
 * Keeps one process-wide placeholder Bitmap: getInstance lazily creates the single holder, one
 * caller stores the image and others read it back.
 */
package com.lanverix.status.holder;

import android.graphics.Bitmap;

public class GallaryPlaceHolderImage {

	private static GallaryPlaceHolderImage mObjGallaryPlaceHolderImage;
	private Bitmap mImgPlaceHolder;
	
	private GallaryPlaceHolderImage() {
		
	}
	
	public static GallaryPlaceHolderImage getInstance() {
		if (mObjGallaryPlaceHolderImage ==null) {
			mObjGallaryPlaceHolderImage = new GallaryPlaceHolderImage();
		}
		return mObjGallaryPlaceHolderImage;
	}
	
	public void setPlaceHolderImage(Bitmap pImgPlaceHolder) {
		mImgPlaceHolder = pImgPlaceHolder;
	}
	
	/**
	 * Returns null until setPlaceHolderImage has been called.
	 */
	public Bitmap getPlaceHolderImage() {
		return mImgPlaceHolder;
	}
}
