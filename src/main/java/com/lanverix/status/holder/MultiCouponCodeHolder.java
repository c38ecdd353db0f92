/*
 * Keeps one shared set of coupon strings (UID, OID, voucher number, voucher expiry and logged time
 * stamp), created lazily by getInstance. clear() puts every field back to the "-1" marker, and the
 * constructor runs it, so a new instance and a cleared one read the same.
 */
package com.lanverix.status.holder;

/**
 * Coupon Code Holder Is Used To Store Multiple Coupon Details
 *
 */
public class MultiCouponCodeHolder {
	private String mStrMultiCouponUID;
	private String mStrMultiCouponOID;
	private String mStrMultiCouponVoucherNum;
	private String mStrMultiCouponVoucherExpDate;
	private String mStrMultiCouponLoggedTimeStamp;
	private static MultiCouponCodeHolder mObjMultiCouponCodeHolder;

	private MultiCouponCodeHolder() {
		mStrMultiCouponUID = "";
		mStrMultiCouponOID = "";
		mStrMultiCouponVoucherNum = "";
		mStrMultiCouponVoucherExpDate = "";
		mStrMultiCouponLoggedTimeStamp = "";
		// The empty strings assigned above are overwritten here, so a fresh instance reports "-1"
		// for all five fields, not "".
		clear();

	}

	public static MultiCouponCodeHolder getInstance() {
		if (mObjMultiCouponCodeHolder == null) {
			mObjMultiCouponCodeHolder = new MultiCouponCodeHolder();
		}
		return mObjMultiCouponCodeHolder;
	}

	public String getMultiCouponUID() {
		return mStrMultiCouponUID;
	}

	public void setMultiCouponUID(String mStrMultiCouponUID) {
		this.mStrMultiCouponUID = mStrMultiCouponUID;
	}

	public String getMultiCouponOID() {
		return mStrMultiCouponOID;
	}

	public void setMultiCouponOID(String mStrMultiCouponOID) {
		this.mStrMultiCouponOID = mStrMultiCouponOID;
	}

	public String getMultiCouponVoucherNum() {
		return mStrMultiCouponVoucherNum;
	}

	public void setMultiCouponVoucherNum(String mStrMultiCouponVoucherNum) {
		this.mStrMultiCouponVoucherNum = mStrMultiCouponVoucherNum;
	}

	public String getMultiCouponVoucherExpDate() {
		return mStrMultiCouponVoucherExpDate;
	}

	public void setMultiCouponVoucherExpDate(String mStrMultiCouponVoucherExpDate) {
		this.mStrMultiCouponVoucherExpDate = mStrMultiCouponVoucherExpDate;
	}

	public String getMultiCouponLoggedTimeStamp() {
		return mStrMultiCouponLoggedTimeStamp;
	}

	public void setMultiCouponLoggedTimeStamp(String mStrMultiCouponLoggedTimeStamp) {
		this.mStrMultiCouponLoggedTimeStamp = mStrMultiCouponLoggedTimeStamp;
	}

	/**
	 * Resets all five fields to "-1" through the setters, so after a reset every getter returns
	 * "-1".
	 */
	public void clear() {
		setMultiCouponOID("-1");
		setMultiCouponUID("-1");
		setMultiCouponVoucherNum("-1");
		setMultiCouponVoucherExpDate("-1");
		setMultiCouponLoggedTimeStamp("-1");
	}

}
