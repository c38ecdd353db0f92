package com.lanverix.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Bitmap helpers that clip an image to a circle.
 */
public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * Returns a new pWidth x pHeight bitmap holding pBitmap scaled into it and clipped to the
	 * circle (or oval) that fills it; outside the circle it is transparent.
	 */
	public static Bitmap getRoundedShape(Bitmap pBitmap, int pWidth, int pHeight) {
		Bitmap lObjOutput = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		Canvas lObjCanvas = new Canvas(lObjOutput);
		Path lObjPath = new Path();
		lObjPath.addCircle(pWidth / 2f, pHeight / 2f, Math.min(pWidth, pHeight) / 2f, Path.Direction.CCW);
		lObjCanvas.clipPath(lObjPath);
		lObjCanvas.drawBitmap(pBitmap, new Rect(0, 0, pBitmap.getWidth(), pBitmap.getHeight()),
				new Rect(0, 0, pWidth, pHeight), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		return lObjOutput;
	}

	/**
	 * Returns a new bitmap of pBitmap's own size with the image clipped to a circle.
	 */
	public static Bitmap getCircleBitmap(Bitmap pBitmap) {
		return getRoundedShape(pBitmap, pBitmap.getWidth(), pBitmap.getHeight());
	}
}
