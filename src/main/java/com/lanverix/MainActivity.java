/*
 * Shows the item-details layout and opens ItemDetailsActivity with a left-in/right-out animation
 * when the item image is tapped.
 */
package com.lanverix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.lanverix.errorlog.TopExceptionHandler;

public class MainActivity extends Activity implements OnClickListener {
	private ImageView mImgClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemdetails_screen);
		
		mImgClick = (ImageView)findViewById(R.id.IMG_ITEM_SRC);
		mImgClick.setOnClickListener(this);

		Thread.setDefaultUncaughtExceptionHandler(new TopExceptionHandler(this));
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.IMG_ITEM_SRC:
			startActivity(new Intent(this, ItemDetailsActivity.class));
			// Must follow startActivity so that the animation applies to this transition.
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;
		
		default:
			break;


		}
	}


}
