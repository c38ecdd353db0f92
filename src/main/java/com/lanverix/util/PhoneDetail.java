/*
 * Reads device, locale and network details from Android system services and returns them as
 * strings. Most getters return a single system value. getNetworkName and getNetworkType both
 * consult getNetworkTypeName, which labels the active connection as "WIFI", a mobile subtype name
 * or "Unknown", to choose between carrier data and Wi-Fi data. Every instance method uses the
 * Context given to the constructor.
 */
package com.lanverix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class PhoneDetail {
	private Context mContext;

	public PhoneDetail(Context pObjContext) {
		this.mContext = pObjContext;
	}

	/**
	 * Returns the telephony device id when it is non-null; otherwise returns the Settings.Secure
	 * ANDROID_ID string.
	 */
	public String getImeiNumber() {
		String imeiId = "";

		TelephonyManager lObjTelephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (lObjTelephonyManager.getDeviceId() != null) {
			imeiId = lObjTelephonyManager.getDeviceId();
		} else {
			imeiId = Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imeiId;
	}

	public String getPhoneLanguage() {
		return Locale.getDefault().getDisplayLanguage();
	}

	public String getModelNumber() {
		return Build.MODEL;
	}

	public String getModelMake() {
		return Build.MANUFACTURER;
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Example: a phone on mobile data gets the operator name, and a phone on Wi-Fi gets the
	 * current SSID. An empty result, or a device without telephony, falls back to the SSID, which
	 * is "" when Wi-Fi is not connected. Only a null result becomes "undefined".
	 */
	public String getNetworkName() {
		String carrierName = "";
		boolean isTelephony = mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TELEPHONY);
		if (isTelephony) {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (!getNetworkTypeName().equals("WIFI")) {
				carrierName = telephonyManager.getNetworkOperatorName();
			} else {
				carrierName = getCurrentSsid(mContext);
			}
		}
		if (carrierName != null && carrierName.length() <= 0) {
			carrierName = getCurrentSsid(mContext);
		}
		if (carrierName == null) {
			carrierName = "undefined";
		}
		return carrierName;
	}

	/**
	 * Returns "" unless the Wi-Fi network is connected and reports a non-empty SSID; otherwise the
	 * SSID is returned exactly as WifiInfo gives it.
	 */
	public static String getCurrentSsid(Context context) {
		String ssid = "";
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo.isConnected()) {
			final WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
			if (connectionInfo != null
					&& !TextUtils.isEmpty(connectionInfo.getSSID())) {
				ssid = connectionInfo.getSSID();
			}
		}
		return ssid;

	}

	public String getNetworkType() {
		String strNetworkType = "";
		TelephonyManager teleMan = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		int nNetworkType = teleMan.getNetworkType();
		int simState = teleMan.getSimState();
		// With no SIM or on Wi-Fi the result is "WIFI", the mobile subtype name or "Unknown".
		if (TelephonyManager.SIM_STATE_ABSENT == simState || getNetworkTypeName().equals("WIFI")) {
			Log.d("network_type ", "1111111111111111111111");
			strNetworkType = getNetworkTypeName();
		} else {
			// Maps the telephony network code to a display name, for example NETWORK_TYPE_LTE to
			// "LTE"; a code not listed below leaves the empty string.
			switch (nNetworkType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				strNetworkType = "1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				strNetworkType = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				strNetworkType = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				strNetworkType = "EVDO rev. 0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				strNetworkType = "EVDO rev. A";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				strNetworkType = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				strNetworkType = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				strNetworkType = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				strNetworkType = "HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				strNetworkType = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				strNetworkType = "eHRPD";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				strNetworkType = "EVDO rev. B";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				strNetworkType = "HSPA+";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				strNetworkType = "iDen";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				strNetworkType = "LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				strNetworkType = "Unknown";
				break;
			}
		}
		Log.d("network_type ", "2222222222222222222 " + strNetworkType);
		return strNetworkType;
	}

	public String getNetworkTypeName() {
		String lStrNetworkType = "Unknown";
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo lObjActiveNetwork = cm.getActiveNetworkInfo();
		// A missing or disconnected network keeps "Unknown", as does any connected type other than
		// Wi-Fi or mobile.
		if (lObjActiveNetwork == null
				|| !lObjActiveNetwork.isConnectedOrConnecting()) {
		} else if (lObjActiveNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
			lStrNetworkType = "WIFI";
		} else if (lObjActiveNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
			// For mobile data the active network is looked up again and its subtype name, naming
			// the radio technology, is returned.
			lStrNetworkType = ((ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo().getSubtypeName();
		}
		Log.d("network_type_name ", " >> " + lStrNetworkType);
		return lStrNetworkType;
	}

}
