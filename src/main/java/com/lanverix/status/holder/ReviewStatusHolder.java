package com.lanverix.status.holder;

/**
 * ReviewStatusHolder Used To Provide Review Status
 *
 *
 */
public class ReviewStatusHolder {

	private static ReviewStatusHolder mObjReviewStatusHolder;
	private boolean mBoolCurrentUserReview;

	private ReviewStatusHolder() {

	}

	/**
	 *
	 * @return ReviewStatusHolder object
	 */
	public static ReviewStatusHolder getStatus() {
		if (mObjReviewStatusHolder == null) {
			mObjReviewStatusHolder = new ReviewStatusHolder();
		}
		return mObjReviewStatusHolder;
	}

	/**
	 *
	 * @return boolean flag which stores, if current user has already submitted
	 *         review
	 */
	public boolean getCurrentUserReview() {
		return mBoolCurrentUserReview;
	}

	/**
	 *
	 * @param pBoolCurrentUserReview
	 *            flag to set review status
	 */
	public void setCurrentUserReview(boolean pBoolCurrentUserReview) {
		this.mBoolCurrentUserReview = pBoolCurrentUserReview;
	}

}
