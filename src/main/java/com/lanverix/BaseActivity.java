/*
 * Base for sliding-menu screens. It installs the uncaught-exception handler, puts a SliderFragment
 * into the menu frame behind the content, and sizes the menu to half the screen width minus 80
 * pixels. The menu opens by a swipe anywhere on the screen. On every resume it closes the screen
 * when the shared offer data in Utils is null.
 */
package com.lanverix;

import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.slider.data.SliderFragment;
import com.lanverix.util.Utils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity {

	/**
	 * The menu fragment in menu_frame. It is either created fresh or taken back from the fragment
	 * manager after recreation.
	 */
	protected ListFragment mObjFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

		setBehindContentView(R.layout.menu_frame);
		// On recreation the fragment manager has already restored the menu fragment, so it is
		// looked up instead of added again, which avoids a duplicate.
		if (savedInstanceState == null) {
			FragmentTransaction lObjFragmentTransaction = getFragmentManager().beginTransaction();
			mObjFragment = new SliderFragment();
			lObjFragmentTransaction.replace(R.id.menu_frame, mObjFragment);
			lObjFragmentTransaction.commit();
		} else {
			mObjFragment = (ListFragment) getFragmentManager().findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu lObjSlidingMenu = getSlidingMenu();
		lObjSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		lObjSlidingMenu.setShadowDrawable(R.drawable.shadow);
		lObjSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		lObjSlidingMenu.setFadeDegree(0.5f);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// Width is in pixels. For example, a 1080-pixel-wide display gives 1080 / 2 - 80 = 460.
		lObjSlidingMenu.setBehindWidth((displaymetrics.widthPixels / 2) - 80);
		lObjSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d("BASE ACTIVITY", "onResume");

		// The activity finishes itself whenever it resumes while
		// Utils.globalOfferDataBusinessObject is null.
		if (Utils.globalOfferDataBusinessObject == null) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("BASE ACTIVITY", "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("BASE ACTIVITY", "onDestroy++++");
	}

}
