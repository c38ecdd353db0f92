/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity: a support FragmentActivity
 * whose content view sits in a SlidingMenu, with the behind view beside it, so findViewById finds
 * views of both.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mObjSlidingMenu;
	/* Holds the activity's own content inside the SlidingMenu */
	private FrameLayout mObjContentHolder;
	private boolean mBoolInstalled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mObjSlidingMenu = new SlidingMenu(this);
		mObjContentHolder = new FrameLayout(this);
		mObjSlidingMenu.setContent(mObjContentHolder);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		installSlidingMenu();
	}

	/* Makes the SlidingMenu the window's content, once */
	private void installSlidingMenu() {
		if (!mBoolInstalled) {
			mBoolInstalled = true;
			super.setContentView(mObjSlidingMenu);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		installSlidingMenu();
		mObjContentHolder.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mObjContentHolder);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		installSlidingMenu();
		mObjContentHolder.removeAllViews();
		mObjContentHolder.addView(view, params);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		mObjSlidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return mObjSlidingMenu;
	}

	/* The menu always lies inside the content view, below any action bar, so this is only taken */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
	}
}
