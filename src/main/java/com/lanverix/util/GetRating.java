/*
 * Loads the current rating for one offer, then shows and stores it. setRate starts GetReview.
 * onPreExecute shows the view's progress bar, and doInBackground requests the reviews endpoint
 * with the offer id, user id, "ratings" and auth token, each encrypted. onPostExecute hides the
 * bar and writes the rating into the business object, into the view through ReviewLoader, and into
 * the database. The view passed in must contain progressBar1.
 */
package com.lanverix.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.lanverix.R;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.status.holder.ReviewLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRating {

	private Context mContext;
	private OfferDataMessageBusinessObject mObjMessageBusinessObject;
	private View mView;
	private String mOfferID = "";
	public GetRating(Context pObjContext,
			OfferDataMessageBusinessObject pObjMessageBusinessObject, View pObjView) {
		this.mContext = pObjContext;
		this.mView = pObjView;
		this.mObjMessageBusinessObject = pObjMessageBusinessObject;
	}

	public void setRate() {
		new GetReview().execute();
	}

	/**
	 * Stores the rating on the business object, then persists the whole object through
	 * updateRating, opening and closing a database just for this one write.
	 */
	private void updateRatingOnAddDelete(String pStrTotalRating) {
		mObjMessageBusinessObject.setTotalRating(pStrTotalRating);
		updateUserRating(mObjMessageBusinessObject);
	}
	private void updateUserRating(
			OfferDataMessageBusinessObject pObjDataMessageBusinessObject) {
		FrenzyDatabase lObjDatabase = new FrenzyDatabase(mContext);
		lObjDatabase.open();
		lObjDatabase.updateRating(pObjDataMessageBusinessObject);
		lObjDatabase.close();
	}
	class GetReview extends AsyncTask<String, Void, String> {
		boolean failure = false;
		ProgressBar mCustomProgress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new task always starts with mCustomProgress null, so this runs once per execute.
			// The hide step in onPostExecute checks the same field, so it only runs after this
			// block has shown the bar.
			if (mCustomProgress == null) {
				mCustomProgress = (ProgressBar) mView
						.findViewById(R.id.progressBar1);
				mCustomProgress.setVisibility(View.VISIBLE);
				ReviewLoader.reviewLoadingProgressState(false, mView);
			}
		}

		@Override
		protected String doInBackground(String... args) {
			String lStrResponse = "";
			mOfferID = mObjMessageBusinessObject.getOid();

			try {

				String lStrMainUrl = mContext.getText(R.string.BASE_URL)
						+ "json/service/getReviews/"+ AES.encrypt(mOfferID).replace("/","_") +"/"+ AES.encrypt(LoginStatusHolder
						.getInstance().getUID()).replace("/","_") +"/"+ AES.encrypt("ratings").replace("/","_") +"/"+ AES.encrypt(LoginStatusHolder
						.getInstance().getAuthToke()).replace("/","_");

				lStrResponse = RestUtil.INSTANCE.execute(lStrMainUrl,RestUtil.GET, null);

			} catch (Exception e) {

				Log.e("JEx getRating doInBg ", e.toString());
			}

			return lStrResponse;
		}

		@Override
		protected void onPostExecute(String response) {
			if (mCustomProgress != null) {
				mCustomProgress.setVisibility(View.GONE);
				ReviewLoader.reviewLoadingProgressState(true, mView);
			}
			Log.w("getReviewsResponse >>> ", "" + response);
			// An empty body, from no response or an exception in doInBackground, only hides the
			// progress bar. A non-"1" error_code shows and stores "0". A missing key or invalid
			// JSON is logged and nothing is updated.
			if (response != null && response.length() > 0) {
				try {
					JSONObject lObjJSONObject = new JSONObject(response);
					
					String lStrRating = "0";
					
					if ((lObjJSONObject.getString("error_code")).equals("1")) {
						lStrRating =  lObjJSONObject.getString("rating");
					} 
					
					Log.e("++++++++++++++++++", " ============");

				    mObjMessageBusinessObject.setTotalRating(lStrRating);
					ReviewLoader reviewLoader = new ReviewLoader(mView);
					reviewLoader.setRate(lStrRating);
					updateRatingOnAddDelete(lStrRating);
					Log.w("ReviewsResp !=null >>> ", "" + response);
					Log.e("++++++++++", " ========================");
				}

				catch (JSONException e) {
					Log.e("JEx getRating onPostEx ", e.toString());
				}
			}

		}
	}

}
