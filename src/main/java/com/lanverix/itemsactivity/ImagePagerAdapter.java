/*
 * Supplies ViewPager pages, one per offer in the list given to setData, each showing the offer's
 * large image through Utils.setImage. Tapping a page stores the chosen offer and its merchant logo
 * in static fields of Utils before starting ItemDetailsActivity. setData must be called before the
 * pager asks for the count, since getCount reads the list directly. The constructor starts
 * EasyTracker for the context's activity and finalize stops it, so the context must be an
 * Activity.
 */
package com.lanverix.itemsactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lanverix.ItemDetailsActivity;
import com.lanverix.R;
import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.util.Helper;
import com.lanverix.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	private Context mContext;

	private final LayoutInflater mObjInflator;
	private ArrayList<OfferDataBusinessObject> mListOfferDataBusinessObject;

	public ImagePagerAdapter(Context context) {
		mContext = context;
		mObjInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast throws ClassCastException when the context is not an Activity.
		EasyTracker.getInstance(mContext).activityStart((Activity) mContext);		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mListOfferDataBusinessObject.size();
	}
	
	@Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // a new list from setData shows at once.
        return POSITION_NONE;
    }	

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		// Not attached here; the page is added to the container further down.
		View lObjImageLayout = mObjInflator.inflate(R.layout.row, view, false);
		assert (lObjImageLayout != null);
		ImageView lObjImageView = (ImageView) lObjImageLayout.findViewById(R.id.GALLARY_ITEM);
		ProgressBar lObjProgressBar = (ProgressBar) lObjImageLayout.findViewById(R.id.PROGRESS_BAR);
		
		ViewHolder lObjHolder;

		lObjHolder = new ViewHolder();
		lObjHolder.mObjImageView = lObjImageView;
		lObjHolder.mObjProgressBar = lObjProgressBar;
		lObjImageLayout.setTag(lObjHolder);

		if (mListOfferDataBusinessObject.size() >= position) {
			OfferDataBusinessObject lObjDataBusinessObject = mListOfferDataBusinessObject.get(position);
			OfferDataMessageBusinessObject lObjMessageBusinessObject = lObjDataBusinessObject.getOfferDataMessageBusinessObject();
			String lStrImageUrl = lObjMessageBusinessObject.getLargeImage();
			Utils.setImage(mContext, lObjHolder.mObjProgressBar, lStrImageUrl, lObjHolder.mObjImageView);
			// Returning false lets each touch pass on, so the layout's click listener still fires.
			lObjHolder.mObjImageView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}

		lObjImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				Intent lObjIntent = new Intent(mContext, ItemDetailsActivity.class);
				Utils.favoritesList = false;
				// The position captured when the page was built picks the offer; the static fields
				// are set before the activity starts.
				Utils.globalOfferDataBusinessObject = mListOfferDataBusinessObject.get(position);
				Utils.globalOfferDataBusinessObject.setMerchantLogo(mListOfferDataBusinessObject.get(position).getMerchantLogo());
				Utils.merchantLogo = mListOfferDataBusinessObject.get(position).getMerchantLogo();
				((Activity) mContext).startActivity(lObjIntent);
				((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.right_out);
				Helper.googleEventTracker(mContext, "Offer Screens", "View Details", "View Details", null);
			}
		});

		// The layout itself is the key object returned, which is why isViewFromObject compares the
		// view with it directly.
		view.addView(lObjImageLayout, 0);
		return lObjImageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * Stores the caller's list as is, without copying; the pager sees it after
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<OfferDataBusinessObject> pListOfferDataBusinessObject, int pIntItemWidth, int pIntItemHeight) {
		mListOfferDataBusinessObject = pListOfferDataBusinessObject;
	}

	@Override
	public void finalize() {
		try {
			super.finalize();
			// Pairs with activityStart in the constructor; errors are printed and swallowed.
			EasyTracker.getInstance(mContext).activityStop((Activity) mContext);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Attached as the tag of each page layout, holding its image view and progress bar.
	 */
	private static class ViewHolder {
		public ImageView mObjImageView;
		public ProgressBar mObjProgressBar;

	}


}
