package com.lanverix;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The host's part, for the tests and the launcher: the device as a phone has it, waiting on the
 * app's background requests, and what a screen shows.
 */
public final class AppHost {

	private AppHost() {
	}

	/** Network connected, Bluetooth on, GPS on, and the device's ANDROID_ID. */
	public static void phoneDevice() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"9774d56d682e549c");
		setOnline(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		LocationManager lObjLocationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(lObjLocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	public static void setOnline(boolean pOnline) {
		ConnectivityManager lObjConnectivityManager = RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		shadowOf(lObjConnectivityManager).setActiveNetworkInfo(pOnline ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * Runs the main looper (its clock a step ahead each round) until the condition holds, giving
	 * the app's AsyncTasks real time on their threads. Fails after about 30 s of real time.
	 */
	public static void waitFor(String pWhat, BooleanSupplier pCondition) {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (pCondition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + pWhat);
	}

	/** Moves the main looper's clock on, with real pauses for background requests. */
	public static void pass(Duration pDuration) {
		long lSteps = pDuration.toMillis() / 100;
		for (long i = 0; i < lSteps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (i % 10 == 0) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** The texts of the shown TextViews (and Buttons) of a view tree. */
	public static List<String> visibleTexts(View pView) {
		List<String> lListTexts = new ArrayList<String>();
		collectTexts(pView, lListTexts);
		return lListTexts;
	}

	private static void collectTexts(View pView, List<String> pList) {
		if (!pView.isShown()) {
			return;
		}
		if (pView instanceof TextView && ((TextView) pView).getText().length() > 0) {
			pList.add(((TextView) pView).getText().toString());
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				collectTexts(((ViewGroup) pView).getChildAt(i), pList);
			}
		}
	}

	/** Draws the activity's window into target/screens/NAME.png (needs native graphics). */
	public static File saveScreen(Activity pActivity, String pName) throws Exception {
		View lObjDecor = pActivity.getWindow().getDecorView();
		lObjDecor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lObjDecor.layout(0, 0, 480, 800);
		Bitmap lObjBitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		lObjDecor.draw(new Canvas(lObjBitmap));
		File lObjFile = new File("target/screens/" + pName + ".png");
		lObjFile.getParentFile().mkdirs();
		try (FileOutputStream lObjOut = new FileOutputStream(lObjFile)) {
			lObjBitmap.compress(Bitmap.CompressFormat.PNG, 100, lObjOut);
		}
		return lObjFile;
	}
}
