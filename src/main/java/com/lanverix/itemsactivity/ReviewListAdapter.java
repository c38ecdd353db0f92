/*
 * Supplies review rows to a ListView, each showing the reviewer's name, title, comment, date, a
 * five-icon rating and a profile picture, plus a delete icon on reviews whose uid matches the
 * signed-in user. Tapping that icon checks email verification, asks for confirmation and then runs
 * DeleteReview, which sends a delete request in the background. On success the review is removed
 * from the shared list and a fresh adapter over that list is set on the same ListView. The task's
 * progress dialog and parsed response are kept in adapter fields so that its background and
 * UI-thread steps can share them.
 */
package com.lanverix.itemsactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanverix.ItemReviewActivity;
import com.lanverix.LaunchingActivity;
import com.lanverix.R;
import com.lanverix.appdata.holder.ReviewDataBusinessObject;
import com.lanverix.appdata.holder.UserReviewDataBusinessObject;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.status.holder.ReviewStatusHolder;
import com.lanverix.util.AccessTokenCheck;
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.Helper;
import com.lanverix.util.RestUtil;
import com.lanverix.util.StringConstant;
import com.lanverix.util.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewListAdapter extends BaseAdapter {

    /**
     * The caller's list itself is kept, so removals made after a delete are seen by the caller and
     * by any replacement adapter built over it.
     */
    private ArrayList<ReviewDataBusinessObject> mListReview;
    /**
     * Rebuilt on every setReview call, so it only holds the icons of the row built most recently.
     */
    private ArrayList<ImageView> mListReviewRating;
    /**
     * Must be an Activity, because the constructor and finalize cast it to one for the analytics
     * start and stop calls.
     */
    private Context mObjContext;
    private LayoutInflater mObjInflater;
    private JSONObject mObjReviewResponse;
    private ListView mOblistview;
    private Dialog mObjDialog;

    private String TAG = "ReviewListAdapter";

    public ReviewListAdapter(Context pObjContext, ArrayList<ReviewDataBusinessObject> pListReview, ListView pObjListView) {
        this.mObjContext = pObjContext;
        this.mObjInflater = LayoutInflater.from(pObjContext);
        this.mListReview = pListReview;
        this.mOblistview = pObjListView;
        // Throws ClassCastException if the context is not an Activity; paired with activityStop in
        // finalize.
        EasyTracker.getInstance(mObjContext).activityStart((android.app.Activity) mObjContext);
    }

    @Override
    public int getCount() {
        return mListReview.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the review, which getView relies on
        // when it casts the result back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Parses the rating text and fills the five icons in order, switching an icon on while its
     * 1-based index is at most the rating. For "3.5" icons 1 to 3 are on and 4 and 5 are off, and
     * for "0" all five are off. Text that is not a number makes Float.parseFloat throw.
     */
    private void setReview(View convertView, ReviewDataBusinessObject pObjReviewDataBusinessObject) {
        this.mListReviewRating = new ArrayList<>();
        float currentRating = Float.parseFloat(pObjReviewDataBusinessObject.getRating().trim());
        int counter = 1;
        mListReviewRating.add((ImageView) convertView.findViewById(R.id.IMG_RATING_ONE));
        mListReviewRating.add((ImageView) convertView.findViewById(R.id.IMG_RATING_TWO));
        mListReviewRating.add((ImageView) convertView.findViewById(R.id.IMG_RATING_THREE));
        mListReviewRating.add((ImageView) convertView.findViewById(R.id.IMG_RATING_FOUR));
        mListReviewRating.add((ImageView) convertView.findViewById(R.id.IMG_RATING_FIVE));
        for (ImageView lImageView : mListReviewRating) {
            if (counter <= currentRating) {
                lImageView.setImageResource(R.drawable.ratting_icon_on);
            } else {
                lImageView.setImageResource(R.drawable.ratting_icon_off);
            }
            counter++;
        }
    }

    private static class ViewHolder {
        ImageView mImgProfile;
        TextView mTxtName;
        TextView mTxtTitle;
        TextView mTxtComment;
        TextView mTxtReviewDate;
        ImageView mImgDelete;

    }

    /**
     * Set to the position of the row most recently returned by getView.
     */
    int rowItem;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as null, so the branch below runs on every call and builds a new row, with
        // convertView not used.
        View lObjView = null;
        ViewHolder lObjHolder;
        if (lObjView == null) {
            lObjView = this.mObjInflater.inflate(R.layout.reviewitemlist, null);
            lObjHolder = new ViewHolder();
            lObjHolder.mImgProfile = (ImageView) lObjView.findViewById(R.id.IMG_USER_PROFILE);
            lObjHolder.mTxtName = (TextView) lObjView.findViewById(R.id.TXT_USER_NAME);
            lObjHolder.mTxtTitle = (TextView) lObjView.findViewById(R.id.TXT_REVIEW_TITLE);
            lObjHolder.mTxtComment = (TextView) lObjView.findViewById(R.id.TXT_REVIEW_COMMENT);
            lObjHolder.mTxtReviewDate = (TextView) lObjView.findViewById(R.id.TXT_REVIEW_DATE);
            lObjHolder.mImgDelete = (ImageView) lObjView.findViewById(R.id.IMG_DELETE);
            // The data is bound only inside the inflate branch, so every returned row carries the
            // review at this position.
            ReviewDataBusinessObject lObjReviewDataBusinessObject = this.mListReview.get(position);
            UserReviewDataBusinessObject lObjUserReviewDataBusinessObject = lObjReviewDataBusinessObject
                    .getUserReviewDataBusinessObject();

            setReview(lObjView, lObjReviewDataBusinessObject);

            // Collapses each run of spaces into one, so "Good    value" becomes "Good value"; trim
            // then removes any single space left at either end.
            String lStrReviewTitle = lObjReviewDataBusinessObject.getTitle().replaceAll("( )+", " ");
            String lStrReviewDetails = lObjReviewDataBusinessObject.getDescription().replaceAll("( )+", " ");


            lObjHolder.mTxtName.setText(lObjUserReviewDataBusinessObject.getFirstName() + " "
                    + lObjUserReviewDataBusinessObject.getLastName());
            lObjHolder.mTxtTitle.setText(lStrReviewTitle.trim());
            lObjHolder.mTxtComment.setText(lStrReviewDetails.trim());
            lObjHolder.mTxtReviewDate.setText(Utils.getDataString(lObjReviewDataBusinessObject.getDate(),
                    this.mObjContext.getResources().getString(R.string.date_format)));

            Log.w("MARTIN===lObjUserReviewDataBusinessObject.getProfileImage()",
                    String.valueOf(lObjUserReviewDataBusinessObject.getProfileImage()));
            // Shows photo_img until the download finishes and keeps the image in neither the
            // memory nor the disc cache.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photo_img).cacheInMemory(false)
                    .cacheOnDisc(false).build();

            if (lObjUserReviewDataBusinessObject.getProfileImage() != null
                    && lObjUserReviewDataBusinessObject.getProfileImage().length() > 0) {
                String lStrProfileImage = lObjUserReviewDataBusinessObject.getProfileImage();
                // Text that is a URL is loaded into the image view; any other non-empty text is
                // used as a profile id for the FB_PROFILE_PIC view, which then takes the image
                // view's place if the layout has it.
                if (StringConstant.isURL(lStrProfileImage)) {
                    ImageLoader.getInstance().displayImage(lStrProfileImage, lObjHolder.mImgProfile, options);
                } else {
                    EditedProfilePictureView facebookPictureView = (EditedProfilePictureView) lObjView
                            .findViewById(R.id.FB_PROFILE_PIC);
                    if (facebookPictureView != null) {
                        lObjHolder.mImgProfile.setVisibility(View.GONE);
                        facebookPictureView.setVisibility(View.VISIBLE);
                        // Preset size -3 is passed through unchanged to EditedProfilePictureView.
                        facebookPictureView.setEditPresetSize(-3);
                        facebookPictureView.setEditProfileId(lStrProfileImage);
                    }
                }
            }

            lObjView.setTag(lObjHolder);



            // Only the signed-in user's own review gets a working delete listener. Binding such a
            // row also marks ReviewStatusHolder as having a current-user review, and a successful
            // delete clears that flag again.
            if (lObjUserReviewDataBusinessObject.getUid().equals(LoginStatusHolder.getInstance().getUID())) {
                // The listener holds this row's position, and that position is later used as the
                // removal index.
                lObjHolder.mImgDelete.setOnClickListener(new ImageViewClickListener(position));
                ReviewStatusHolder.getStatus().setCurrentUserReview(true);
            } else {
                // INVISIBLE hides the icon but keeps its space in the row layout.
                lObjHolder.mImgDelete.setVisibility(View.INVISIBLE);

            }


        }


        // Works because getItem returns the boxed position.
        rowItem = (Integer) getItem(position);

        return lObjView;
    }

    @Override
    public void finalize() {
        try {
            // super.finalize runs first, and any Throwable from it or from the analytics stop is
            // only printed.
            super.finalize();
            EasyTracker.getInstance(mObjContext).activityStop((android.app.Activity) mObjContext);
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on the delete icon for one fixed list position.
     */
    private class ImageViewClickListener implements View.OnClickListener {

        int position;

        public ImageViewClickListener(int pos) {
            position = pos;
            Log.w("position", " " + position);
        }

        public void onClick(View v) {

            // An unverified email ("0") triggers a reload of build information and a second check.
            // The confirmation dialog opens only when either check passes; otherwise the
            // verification message is shown instead.
            if (LoginStatusHolder.getInstance().getEmailValidated().equals("0")) {
                GetBuildInformation lObjGetBuildInformation = new GetBuildInformation(mObjContext);
                lObjGetBuildInformation.getBuildInformation();
                if (LoginStatusHolder.getInstance().getEmailValidated().equals("0")) {
                    Utils.emailVerificationMessage(mObjContext, TAG);
                } else {
                    deleteReviewAlertwindow();
                }
            } else {
                deleteReviewAlertwindow();
            }
        }

        /**
         * Only YES starts a delete. NO has an empty handler, so the dialog just closes.
         */
        private void deleteReviewAlertwindow() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mObjContext);
            builder.setIcon(R.drawable.app_logo);
            builder.setTitle(R.string.app_name);
            builder.setMessage("Are you sure you want to delete?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    DeleteReview deleteReview = new DeleteReview();
                    // The index is set before execute so that doInBackground reads the row the
                    // user confirmed.
                    deleteReview.mIntDeleteIndex = position;
                    Log.w("Delete position", " " + deleteReview.mIntDeleteIndex);
                    deleteReview.execute();

                }
            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }


    /**
     * Deletes one review on the server. The adapter's list and ListView are changed only in
     * onPostExecute, on the UI thread, after the response has been parsed.
     */
    class DeleteReview extends AsyncTask<String, Void, String> {

        boolean failure = false;
        private ItemReviewActivity mObjItemReviewActivity = new ItemReviewActivity();

        int mIntDeleteIndex = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the adapter field so that onPostExecute can dismiss it; it cannot be
            // cancelled, which blocks input while the request runs.
            mObjDialog = new Dialog(mObjContext, R.style.lightbox_dialog);
            mObjDialog.setContentView(R.layout.progress_layout);
            mObjDialog.show();
            mObjDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... args) {
            // If a JSONException occurs, mObjReviewResponse stays null, not the response of an
            // earlier delete, so onPostExecute reports the failure.
            String lStrResponse = "";
            mObjReviewResponse = null;
            try {
                String lStrAccessToken;
                ReviewDataBusinessObject lObjReviewDataBusinessObject = mListReview.get(mIntDeleteIndex);
                UserReviewDataBusinessObject lObjUserReviewDataBusinessObject = lObjReviewDataBusinessObject
                        .getUserReviewDataBusinessObject();
                // The request body carries the review's msg_id, the reviewer's uid and the current
                // access token.
                String lStrMainUrl = mObjContext.getText(R.string.BASE_URL) + "json/service/deleteReviews";
                JSONObject lObjParam = new JSONObject();
                lObjParam.put("msg_id", lObjReviewDataBusinessObject.getMsgID());
                lObjParam.put("uid", lObjUserReviewDataBusinessObject.getUid());
                lStrAccessToken = LoginStatusHolder.getInstance().getAuthToke();
                lObjParam.put("access_token", lStrAccessToken);
                // request type 3: delete
                lStrResponse = RestUtil.INSTANCE.execute(lStrMainUrl, RestUtil.DELETE, lObjParam);
                mObjReviewResponse = new JSONObject(lStrResponse);
            } catch (JSONException e) {
                Log.w("JSONException", e.toString());
            }
            return lStrResponse;
        }

        @Override
        protected void onPostExecute(String pStrResponse) {

            try{

                Log.e("DeleteReview ", "onPostExecute");

                mObjDialog.dismiss();

                // A null or empty response counts as a failure and shows a toast. A response with
                // an error_code other than "1" or "3" causes no visible action.
                if (mObjReviewResponse != null && mObjReviewResponse.length() > 0) {
                    // Code "3" is handled as an access token problem: it runs the token check,
                    // shows the server message and opens LaunchingActivity. A response with no
                    // error_code key throws JSONException, which the catch below only logs.
                    if (mObjReviewResponse.getString("error_code").equals("3")) {
                        AccessTokenCheck.checkAccessToken(mObjContext);
                        Toast.makeText(mObjContext, mObjReviewResponse.getString("error_message"), Toast.LENGTH_SHORT).show();
                        Intent action = new Intent(mObjContext, LaunchingActivity.class);
                        mObjContext.startActivity(action);
                    } else if (mObjReviewResponse.getString("error_code").equals("1")) {
                        // Code "1" is success. The entry at the confirmed index is removed from
                        // the shared list, and a new adapter over that same list is set on the
                        // ListView. Building that adapter also calls the analytics activityStart
                        // again.
                        mListReview.remove(mIntDeleteIndex);
                        ReviewListAdapter reviewListAdapter = new ReviewListAdapter(mObjContext, mListReview, mOblistview);
                        mOblistview.setAdapter(reviewListAdapter);
                        notifyDataSetChanged();
                        // Clears the flag set while binding the user's own review, and lets
                        // ItemReviewActivity allow adding a review again.
                        ReviewStatusHolder.getStatus().setCurrentUserReview(false);
                        ItemReviewActivity.reviewAddSetting(true);
                        Helper.googleEventTracker(mObjContext, "Review Screen", "Delete Review", "Delete Review", null);
                    }
                } else {
                    Toast.makeText(mObjContext, "Delete request failed...", Toast.LENGTH_LONG).show();
                }

            }catch(JSONException e){
                Log.e("DeleteReview", "JsonExeption"+e.toString());
            }

        }

    }
}
