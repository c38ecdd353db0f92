/*
 * Stand-in for the Estimote beacon SDK's Utils: only restartBluetooth, which turns the device's
 * Bluetooth adapter off and on again and then calls back on the main thread.
 */
package com.estimote.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {

	public interface RestartCompletedListener {
		void onRestartCompleted();
	}

	public static void restartBluetooth(Context pContext,
			final RestartCompletedListener pObjListener) {
		BluetoothAdapter lObjAdapter = BluetoothAdapter.getDefaultAdapter();
		if (lObjAdapter != null) {
			lObjAdapter.disable();
			lObjAdapter.enable();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				pObjListener.onRestartCompleted();
			}
		});
	}
}
