/*
 * Renders a rating as five star ImageViews inside a given view, switching each between on and off
 * drawables. setRate lights stars up to the whole part of the rating, while the static
 * reviewLoadingProgressState shows all five reset to off or hides them.
 */
package com.lanverix.status.holder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lanverix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Defines The Allotment Of Ratting
 *
 *
 */
public class ReviewLoader {
	private View mView;

	public ReviewLoader(View pObjView) {
		mView = pObjView;
	}

	/**
	 * Method Sets Ratting
	 *
	 * @param pStrRate
	 *            The Value Of Ratting
	 */
	public void setRate(String pStrRate) {
		int lIntVal = 0;
		if (pStrRate != null && pStrRate.length() > 0) {
			// Parses the text and truncates toward zero, e.g. "3.7" becomes 3, so three stars turn
			// on and two off; text that isn't a number throws NumberFormatException, which is not
			// caught here.
			Double lObjRate = Double.parseDouble(pStrRate);
			lIntVal = lObjRate.intValue();
		}
		List<ImageView> lListImageView = new ArrayList<ImageView>();

		// With no view the list stays empty, so the loop changes nothing and only the log line
		// runs.
		if (mView != null) {
			lListImageView.add((ImageView) mView.findViewById(R.id.IMG_RATING_ONE));
			lListImageView.add((ImageView) mView.findViewById(R.id.IMG_RATING_TWO));
			lListImageView.add((ImageView) mView.findViewById(R.id.IMG_RATING_THREE));
			lListImageView.add((ImageView) mView.findViewById(R.id.IMG_RATING_FOUR));
			lListImageView.add((ImageView) mView.findViewById(R.id.IMG_RATING_FIVE));
		}
		int counter = 1;
		for (ImageView lImageView : lListImageView) {
			// Star n is on while n <= the value, so 0 or less leaves all five off and 5 or more
			// turns all on.
			if (counter <= lIntVal) {
				lImageView.setImageResource(R.drawable.ratting_icon_on);
			} else {
				lImageView.setImageResource(R.drawable.ratting_icon_off);
			}
			counter++;
		}
		Log.w("BB", "rate " + pStrRate + " lintVal " + lIntVal);
	}

	/**
	 * Method Shows The Rating Images Reset To Off, Or Hides Them
	 *
	 * @param state
	 *            true to show, false to hide
	 * @param pView
	 *            View Object
	 */
	public static void reviewLoadingProgressState(boolean state, View pView) {
		List<ImageView> lListImageView = new ArrayList<ImageView>();
		lListImageView.add((ImageView) pView.findViewById(R.id.IMG_RATING_ONE));
		lListImageView.add((ImageView) pView.findViewById(R.id.IMG_RATING_TWO));
		lListImageView.add((ImageView) pView.findViewById(R.id.IMG_RATING_THREE));
		lListImageView.add((ImageView) pView.findViewById(R.id.IMG_RATING_FOUR));
		lListImageView.add((ImageView) pView.findViewById(R.id.IMG_RATING_FIVE));

		if (state) {
			for (ImageView lImageView : lListImageView) {
				lImageView.setVisibility(View.VISIBLE);
				lImageView.setImageResource(R.drawable.ratting_icon_off);
			}
		} else {
			for (ImageView lImageView : lListImageView) {
				// GONE rather than INVISIBLE, so the hidden stars also give up their layout space.
				lImageView.setVisibility(View.GONE);
			}
		}
	}
}
