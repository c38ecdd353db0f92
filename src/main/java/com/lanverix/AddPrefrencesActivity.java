/*
 * Hosts three tabs (categories, brands and wishlist), and each tab shows its own fragment in one
 * container. A button click removes whatever fragment is in the container, adds a new fragment for
 * the chosen tab, and recolours the buttons: the selected one turns light grey with grey text and
 * the other two turn orange with white text. mByteStatus records the tab that is shown. It is
 * saved in the instance-state bundle, so a recreated screen reopens on the same tab.
 */
package com.lanverix;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.fragment.BrandFragment;
import com.lanverix.fragment.CategoriesNewFragment;
import com.lanverix.fragment.WishListNewFragment;

@SuppressLint({ "NewApi", "ResourceAsColor" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddPrefrencesActivity extends FragmentActivity implements OnClickListener {

	private Button mBtnCategories, mBtnBrands, mBtnWishlist;
	// Tab currently shown: 1 categories, 2 brands, 3 wishlist. It starts at 0, which getFragment
	// handles in its default branch, the same way as 1.
	private byte mByteStatus = 0;

	private WishListNewFragment mObjWishListNewFragment;
	private CategoriesNewFragment mObjCategoriesFragment;
	private BrandFragment mObjBrandFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

		// Must run before setContentView, because Android refuses window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getText(R.string.BASE_URL);

		setContentView(R.layout.add_prefrences);

		mBtnCategories = (Button) findViewById(R.id.BTN_CATEGORIES);
		mBtnBrands = (Button) findViewById(R.id.BTN_BRANDS);
		mBtnWishlist = (Button) findViewById(R.id.BTN_WISHLIST);

		mBtnBrands.setOnClickListener(this);
		mBtnCategories.setOnClickListener(this);
		mBtnWishlist.setOnClickListener(this);

		// A recreated screen (e.g. after a rotation) gets the restored fragment back: it is
		// replaced by a new one of the tab shown last, so the container keeps one fragment.
		if (savedInstanceState != null) {
			mByteStatus = savedInstanceState.getByte("mByteStatus");
			removeFragment();
		}
		// On a first start mByteStatus is still 0, so the default branch opens the categories tab.
		getFragment(mByteStatus);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored as a byte under the key that onCreate reads back, so the shown tab survives a
		// configuration change.
		outState.putByte("mByteStatus", mByteStatus);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.BTN_CATEGORIES:
			// getFragment uses add rather than replace, so the old fragment has to be removed
			// first or fragments would stack up in the container. Clicking the active tab again
			// also rebuilds its fragment.
			removeFragment();
			// Hides the keyboard that the brands search field may have opened. The brands case
			// skips this because it shows that field itself.
			closeKeyboard();
			getFragment(1);
			break;
		case R.id.BTN_BRANDS:
			removeFragment();
			getFragment(2);

			break;
		case R.id.BTN_WISHLIST:
			removeFragment();
			closeKeyboard();
			getFragment(3);

			break;
			
		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	public void getFragment(int value) {
		switch (value) {
		case 1:

			mByteStatus = 1;
			mObjCategoriesFragment = new CategoriesNewFragment();
			getFragmentManager().beginTransaction().add(R.id.LINEAR_FRAGMENTLAYOUT, mObjCategoriesFragment).commit();
			mBtnCategories.setBackgroundColor(Color.parseColor("#f7f7f7"));
			mBtnBrands.setBackgroundColor(Color.parseColor("#f58220"));
			mBtnWishlist.setBackgroundColor(Color.parseColor("#f58220"));
			mBtnCategories.setTextColor(Color.parseColor("#808080"));
			mBtnBrands.setTextColor(Color.parseColor("#ffffff"));
			mBtnWishlist.setTextColor(Color.parseColor("#ffffff"));
			break;

		case 2:

			mByteStatus = 2;
			mObjBrandFragment = new BrandFragment();
			getFragmentManager().beginTransaction().add(R.id.LINEAR_FRAGMENTLAYOUT, mObjBrandFragment).commit();
			mBtnCategories.setBackgroundColor(Color.parseColor("#f58220"));
			mBtnBrands.setBackgroundColor(Color.parseColor("#f7f7f7"));
			mBtnWishlist.setBackgroundColor(Color.parseColor("#f58220"));
			mBtnBrands.setTextColor(Color.parseColor("#808080"));
			mBtnCategories.setTextColor(Color.parseColor("#ffffff"));
			mBtnWishlist.setTextColor(Color.parseColor("#ffffff"));
			break;

		case 3:

			mByteStatus = 3;
			mObjWishListNewFragment = new WishListNewFragment();
			getFragmentManager().beginTransaction().add(R.id.LINEAR_FRAGMENTLAYOUT, mObjWishListNewFragment).commit();
			mBtnCategories.setBackgroundColor(Color.parseColor("#f58220"));
			mBtnBrands.setBackgroundColor(Color.parseColor("#f58220"));
			mBtnWishlist.setBackgroundColor(Color.parseColor("#f7f7f7"));
			mBtnWishlist.setTextColor(Color.parseColor("#808080"));
			mBtnBrands.setTextColor(Color.parseColor("#ffffff"));
			mBtnCategories.setTextColor(Color.parseColor("#ffffff"));
			break;

		default:
			// Same Code as Case One
			mByteStatus = 1;
			mObjCategoriesFragment = new CategoriesNewFragment();
			getFragmentManager().beginTransaction().add(R.id.LINEAR_FRAGMENTLAYOUT, mObjCategoriesFragment).commit();
			mBtnCategories.setBackgroundColor(Color.parseColor("#f7f7f7"));
			mBtnBrands.setBackgroundColor(Color.parseColor("#f58220"));
			mBtnWishlist.setBackgroundColor(Color.parseColor("#f58220"));
			mBtnCategories.setTextColor(Color.parseColor("#808080"));
			mBtnBrands.setTextColor(Color.parseColor("#ffffff"));
			mBtnWishlist.setTextColor(Color.parseColor("#ffffff"));
			break;
		}

	}

	// Removes the fragment that currently occupies the tab container, found by the container id.
	protected void removeFragment() {
		getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.LINEAR_FRAGMENTLAYOUT)).commit();
	}

	// Does something only after a BrandFragment has been created in this activity instance. It
	// uses the window token of that fragment's mEditTextSearch to hide the soft keyboard.
	public void closeKeyboard() {
		if (mObjBrandFragment != null) {

			IBinder lObjWindowToken = mObjBrandFragment.mEditTextSearch.getWindowToken();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(lObjWindowToken, 0);
		}
	}
}
