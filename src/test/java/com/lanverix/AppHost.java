package com.lanverix;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.lanverix.status.holder.LoginStatusHolder;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The host's part, for the tests and the launcher: the device as a phone has it, waiting on the
 * app's background requests, and what a screen shows.
 */
public final class AppHost {

	private AppHost() {
	}

	/**
	 * A fresh install on a phone: network connected, Bluetooth on, GPS on, the device's
	 * ANDROID_ID, and none of the app's process-wide state left from an earlier test (Robolectric
	 * resets Android, not the app's static fields).
	 */
	public static void phoneDevice() {
		setStatic(LoginStatusHolder.class, "mObjLoginStatusHolder", null);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"9774d56d682e549c");
		setOnline(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		LocationManager lObjLocationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(lObjLocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** Sets a static field of the app, as a new process would have it. */
	public static void setStatic(Class<?> pClass, String pField, Object pValue) {
		try {
			Field lObjField = pClass.getDeclaredField(pField);
			lObjField.setAccessible(true);
			lObjField.set(null, pValue);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void setOnline(boolean pOnline) {
		ConnectivityManager lObjConnectivityManager = RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		shadowOf(lObjConnectivityManager).setActiveNetworkInfo(pOnline ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * Runs the steps with the phone connected but the server out of reach: the app's requests go
	 * through a proxy that no one answers on, and fail as with the server down.
	 */
	public static void serverDown(Runnable pSteps) {
		ProxySelector lObjDirect = ProxySelector.getDefault();
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("localhost", 1)));
		try {
			pSteps.run();
		} finally {
			ProxySelector.setDefault(lObjDirect);
		}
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

	/** The intent Android starts the app with from the launcher. */
	public static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Waits until the activity has started the next one, and returns that intent. */
	public static Intent nextStarted(final Activity pActivity) {
		final Intent[] lObjNext = new Intent[1];
		waitFor(pActivity.getClass().getSimpleName() + " to start the next screen",
				() -> (lObjNext[0] = shadowOf(pActivity).getNextStartedActivity()) != null);
		return lObjNext[0];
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

	/**
	 * Signs in by email as a user does: LoginActivity, terms accepted, sign-in mode, the fields
	 * filled, Submit; returns once the screen has closed.
	 */
	public static LoginActivity signIn(String pEmail, String pPassword) {
		final LoginActivity lObjLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog lObjTerms = ShadowDialog.getLatestDialog();
		if (lObjTerms != null && lObjTerms.isShowing() && lObjTerms.findViewById(R.id.BTN_ACCEPT) != null) {
			((CheckBox) lObjTerms.findViewById(R.id.CHECKBOX_ACCEPTED)).setChecked(true);
			lObjTerms.findViewById(R.id.BTN_ACCEPT).performClick();
		}
		lObjLogin.findViewById(R.id.BTN_SIGNIN).performClick();
		EditText lObjEmail = (EditText) lObjLogin.findViewById(R.id.ET_EMAIL);
		focus(lObjLogin, lObjEmail);
		lObjEmail.setText(pEmail);
		((EditText) lObjLogin.findViewById(R.id.ET_PASSWORD)).setText(pPassword);
		lObjLogin.findViewById(R.id.BTN_SUBMIT).performClick();
		waitFor("sign-in of " + pEmail, () -> lObjLogin.isFinishing());
		return lObjLogin;
	}

	/** Puts the focus on a field, as a tap does (Robolectric's activity keeps its own focus). */
	public static void focus(Activity pActivity, View pView) {
		pView.requestFocus();
		shadowOf(pActivity).setCurrentFocus(pView);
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
