package com.lanverix.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth transform for the offers pager: the page leaving to the left slides off as usual, while
 * the page to its right stays in place behind it, fading in and growing from 75% as it comes.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View pView, float pPosition) {
		if (pPosition < -1 || pPosition > 1) {
			// Off screen.
			pView.setAlpha(0);
		} else if (pPosition <= 0) {
			// The page moving left, or the current page: default slide.
			pView.setAlpha(1);
			pView.setTranslationX(0);
			pView.setScaleX(1);
			pView.setScaleY(1);
		} else {
			// The page to the right: counter the slide, fade and scale it down.
			pView.setAlpha(1 - pPosition);
			pView.setTranslationX(pView.getWidth() * -pPosition);
			float lScale = MIN_SCALE + (1 - MIN_SCALE) * (1 - pPosition);
			pView.setScaleX(lScale);
			pView.setScaleY(lScale);
		}
	}
}
