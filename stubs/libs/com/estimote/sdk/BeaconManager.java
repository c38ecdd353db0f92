/*
 * Stand-in for the Estimote beacon SDK's BeaconManager. There is no beacon scanner behind it:
 * while ranging, every foreground scan period (1 s unless set) it reports on the main thread the
 * beacons that the system property "estimote.beacons" names as in range, written as
 * "uuid:major:minor,uuid:major:minor,...", read anew at each report. Bluetooth questions go to
 * the device's BluetoothAdapter.
 */
package com.estimote.sdk;

import java.util.ArrayList;
import java.util.List;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BeaconManager {

	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public interface NearableListener {
		void onNearablesDiscovered(List<Nearable> nearables);
	}

	public interface ErrorListener {
		void onError(Integer errorId);
	}

	private final Handler mObjHandler = new Handler(Looper.getMainLooper());
	private long mLongScanPeriod = 1000;
	private RangingListener mObjRangingListener;
	private Region mObjRangedRegion;

	private final Runnable mObjReport = new Runnable() {
		@Override
		public void run() {
			if (mObjRangedRegion == null) {
				return;
			}
			if (mObjRangingListener != null) {
				mObjRangingListener.onBeaconsDiscovered(mObjRangedRegion,
						beaconsInRange(mObjRangedRegion));
			}
			mObjHandler.postDelayed(this, mLongScanPeriod);
		}
	};

	public BeaconManager(Context pContext) {
	}

	public boolean hasBluetooth() {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public boolean isBluetoothEnabled() {
		BluetoothAdapter lObjAdapter = BluetoothAdapter.getDefaultAdapter();
		return lObjAdapter != null && lObjAdapter.isEnabled();
	}

	public void connect(ServiceReadyCallback pObjCallback) {
		pObjCallback.onServiceReady();
	}

	public void disconnect() {
		stopRanging(mObjRangedRegion);
	}

	/* Background scanning never runs here, so its period is only taken */
	public void setBackgroundScanPeriod(long pLongScanPeriodMillis, long pLongWaitTimeMillis) {
	}

	public void setForegroundScanPeriod(long pLongScanPeriodMillis, long pLongWaitTimeMillis) {
		mLongScanPeriod = pLongScanPeriodMillis;
	}

	public void setRangingListener(RangingListener pObjListener) {
		mObjRangingListener = pObjListener;
	}

	/* No nearable is ever discovered, so the listener is only taken */
	public void setNearableListener(NearableListener pObjListener) {
	}

	/* No scanner error ever happens, so the listener is only taken */
	public void setErrorListener(ErrorListener pObjListener) {
	}

	public void startRanging(Region pObjRegion) {
		mObjHandler.removeCallbacks(mObjReport);
		mObjRangedRegion = pObjRegion;
		mObjHandler.postDelayed(mObjReport, mLongScanPeriod);
	}

	public void stopRanging(Region pObjRegion) {
		mObjHandler.removeCallbacks(mObjReport);
		mObjRangedRegion = null;
	}

	/* Monitoring is never started here, so there is nothing to stop */
	public void stopMonitoring(Region pObjRegion) {
	}

	/* The beacons of "estimote.beacons" that lie in the region */
	private static List<Beacon> beaconsInRange(Region pObjRegion) {
		List<Beacon> lListBeacons = new ArrayList<Beacon>();
		String lStrSetting = System.getProperty("estimote.beacons", "");
		for (String lStrEntry : lStrSetting.split(",")) {
			String[] lStrParts = lStrEntry.trim().split(":");
			if (lStrParts.length != 3) {
				continue;
			}
			Beacon lObjBeacon = new Beacon(lStrParts[0].trim(),
					Integer.parseInt(lStrParts[1].trim()), Integer.parseInt(lStrParts[2].trim()));
			if (pObjRegion.matches(lObjBeacon)) {
				lListBeacons.add(lObjBeacon);
			}
		}
		return lListBeacons;
	}
}
