package com.lanverix.status.holder;

/**
 * UserIdHolder Used To Maintain User Id In Application Life Cycle
 *
 */
public class UserIdHolder {

	private static UserIdHolder mObjUserIdHolder;
	private String mStrUID;

	private UserIdHolder() {

	}

	/**
	 *
	 * @return UserIdHolder object
	 */
	public static UserIdHolder getInstance() {
		if (mObjUserIdHolder == null) {
			mObjUserIdHolder = new UserIdHolder();
		}
		return mObjUserIdHolder;
	}

	public String getUID() {
		return mStrUID;
	}

	public void setUID(String pStrUID) {
		this.mStrUID = pStrUID;
	}

}
