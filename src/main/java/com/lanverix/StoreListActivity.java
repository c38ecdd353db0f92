/*
 * Shows one merchant's logo and store list. The merchant is chosen by the "position" intent extra,
 * used as an index into Utils.mGlobalListMerchantDetails. The index is also copied to
 * Utils.POSITION, which StoreListViewAdapter reads for the merchant banner, so it is set before
 * the adapter is attached.
 */
package com.lanverix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.util.Utils;

public class StoreListActivity extends FragmentActivity implements
		View.OnClickListener {

	int mIntMerchantPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.store_list);

		// A missing extra selects index 0.
		mIntMerchantPosition = getIntent().getIntExtra("position", 0);
		Utils.POSITION = mIntMerchantPosition;
		attachDataWithView();
		// This handler replaces any default uncaught exception handler set earlier in the process.
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));

	}

	private void attachDataWithView() {

		
		ImageView lObjImageMerchantLogo = (ImageView) findViewById(R.id.IMG_LOGO);
		Utils.setImage(Utils.mGlobalListMerchantDetails.get(
				mIntMerchantPosition).getMerchantLogo(), lObjImageMerchantLogo,
				this);
		addStoreAdapter();

	}

	

	private void addStoreAdapter() {
		ListView lObjListView = (ListView) findViewById(R.id.LISTVIEW_STORE);
		// With no stores, no adapter is attached, so the list stays empty and no map is created,
		// because the adapter builds the map when it binds row 0.
		if (Utils.mGlobalListMerchantDetails.get(mIntMerchantPosition)
				.getListStoreDetails().size() > 0) {
			StoreListViewAdapter lObjStoreAdapter = new StoreListViewAdapter(this,
					Utils.mGlobalListMerchantDetails.get(mIntMerchantPosition)
							.getListStoreDetails(), this);
			lObjListView.setAdapter(lObjStoreAdapter);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back controls close the screen.
		case R.id.IMG_BACK_ARROW:
		case R.id.TXT_BACK:
			finish();
			break;
		}
	}

}
