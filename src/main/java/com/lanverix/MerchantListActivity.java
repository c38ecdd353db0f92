package com.lanverix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanverix.errorlog.TopExceptionHandler;
import com.lanverix.util.Utils;

/**
 * Lists the merchants held in Utils.mGlobalListMerchantDetails; a tap opens StoreListActivity
 * with that merchant's index in the "position" extra.
 */
public class MerchantListActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.merchant_list);

		// MerchantListViewAdapter reads the cities from Utils.mGlobalListMerchantDetails by
		// position, so the same list is the one shown.
		ListView lObjListView = (ListView) findViewById(R.id.LIST_MERCHANT);
		lObjListView.setAdapter(new MerchantListViewAdapter(this,
				Utils.mGlobalListMerchantDetails));
		lObjListView.setOnItemClickListener(this);
		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent lObjIntent = new Intent(this, StoreListActivity.class);
		lObjIntent.putExtra("position", position);
		startActivity(lObjIntent);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

}
