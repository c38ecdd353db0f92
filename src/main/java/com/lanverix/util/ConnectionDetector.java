package com.lanverix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * A Connectivity Manager Class Which Is Used To Check
 * Internet Connection
 *
 *
 */
public class ConnectionDetector {

	@SuppressWarnings("unused")
	private ConnectionDetector() {
	}

	/**
	 * A Connectivity Manager Class Which Is Used To Check Internet Connection
	 *
	 * @param pObjContext
	 * @return true if connected to Internet else false
	 */
	public static boolean isConnected(Context pObjContext) {

		ConnectivityManager connectivity = (ConnectivityManager) pObjContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo lObjNetworkInfo = connectivity.getActiveNetworkInfo();

		boolean lConnected = lObjNetworkInfo != null && lObjNetworkInfo.isConnectedOrConnecting();
		if (!lConnected) {
			Toast.makeText(pObjContext, "No Internet connection", Toast.LENGTH_SHORT).show();
		}
		return lConnected;

	}

}
