/*
 * An Android service that, while the app is not in running mode, ranges for any nearby Estimote
 * beacon and posts a notification built ahead of time whenever a scan finds one. On every start it
 * also checks two timestamps in the "lanverix" preferences file: it reloads the stored offers once
 * a day and clears the email verification state every 12 hours. onCreate must run first, because
 * it sets up the database helper, the shared BeaconManager and the notification that the ranging
 * listener later posts. callBeaconService wires up ranging, and onDestroy disconnects it.
 */
package com.lanverix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.lanverix.LaunchingActivity;
import com.lanverix.R;
import com.lanverix.SplashActivity;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.util.Utils;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AllItemClearService extends Service {

	private SharedPreferences preferences;
	/**
	 * The null UUID, major and minor make this region match any Estimote beacon. "rid" is only the
	 * region's identifier.
	 */
	private static final com.estimote.sdk.Region ALL_ESTIMOTE_BEACONS_REGION = new com.estimote.sdk.Region(
			"rid", null, null, null);
	private FrenzyDatabase mObjFrenzyDatabase;
	private BeaconManager mObjBeaconManager;
	private PackageManager mObjPackageManager;
	/**
	 * The same value serves as the notification ID and as the PendingIntent request code. Each
	 * post therefore replaces the earlier notification instead of adding another.
	 */
	private int notificationID = 100;
	Notification mObjNotification;
	NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {

		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mObjFrenzyDatabase = null;
		mObjFrenzyDatabase = new FrenzyDatabase(this);
		preferences = null;
		preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The manager comes from the static holder below, so every instance of this service shares
		// one BeaconManager. Each cycle scans for 5000 ms and then waits 30000 ms, and the same
		// timing is used in both background and foreground.
		mObjBeaconManager = BeconManag.getInstance(this)
				.getBeaconManager();
		mObjBeaconManager.setBackgroundScanPeriod(
				TimeUnit.SECONDS.toMillis(5), 30 * 1000);
		mObjBeaconManager.setForegroundScanPeriod(
				TimeUnit.SECONDS.toMillis(5), 30 * 1000);

		mObjPackageManager = null;
		mObjPackageManager = getPackageManager();

		// The notification is built only here, even when the service starts while the app runs;
		// the ranging listener posts it only when the app is not in running mode.
		String lStrName = preferences.getString("UserName", "");

		if (lStrName.length() > 0) {
			generateNotification("Welcome " + lStrName + " to\u00a0Lanverix!",
					"Lanverix has discovered a popular Brand's offer near you!! Click here to see what exciting offer awaits you.");
		} else {
			generateNotification("Welcome to Lanverix!",
					"Lanverix has discovered a popular Brand's offer near you!! Click here to see what exciting offer awaits you.");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Each start while the app is not running ranges again: LaunchingActivity stops this
		// service's ranging whenever it starts, and its closing alarm starts this service again.
		if (!Utils.mAppRunningMode)
			callBeaconService();
		long lLongTimeForFav, lLongTimeForEmail;

		SharedPreferences lObjSharedPref = getApplicationContext()
				.getSharedPreferences("lanverix", Context.MODE_PRIVATE);

		// A missing key reads as 0.
		lLongTimeForFav = lObjSharedPref.getLong("timeinmillisforall", 0);
		lLongTimeForEmail = lObjSharedPref.getLong("timeinmillisformail", 0);

		// Refresh the stored offers once a day
		if (Utils.getTimeDiffString(lLongTimeForFav,
				System.currentTimeMillis(), 24) > 0) {

			// The database is opened before the delete and closed after the insert. The insert
			// uses the list that LaunchingActivity holds in a static field. If that list is null,
			// nothing is inserted after the delete.
			mObjFrenzyDatabase.open();

			mObjFrenzyDatabase.deleteAllOffers();

			// registerTime writes 0 only when the stored value is not already 0.
			registerTime(0);

			if (LaunchingActivity.mListOfferDataBusinessObject != null)
				mObjFrenzyDatabase
						.insertAllOfferDetail(LaunchingActivity.mListOfferDataBusinessObject);
			mObjFrenzyDatabase.close();
		}

		// Reset the email verification state every 12 hours
		if (Utils.getTimeDiffString(lLongTimeForEmail,
				System.currentTimeMillis(), 12) > 0) {

			// This editor writes to the default preferences, which is a different file from the
			// "lanverix" file that holds the timestamps. commit writes synchronously.
			SharedPreferences.Editor lObjSharedPrefEditor = preferences.edit();

			registerTime(1);

			lObjSharedPrefEditor.putString("EmailVerificationState", "");

			lObjSharedPrefEditor.commit();

		}

		// If the system kills the service, it is not recreated until something starts it again.
		// Only that new start resumes ranging.
		return Service.START_NOT_STICKY;
	}

	private void callBeaconService() {
		// If the package manager is null, hasBLE stays false and no ranging or listener is set up.
		boolean hasBLE = false;
		if (mObjPackageManager != null)
			hasBLE = mObjPackageManager
					.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

		synchronized (this) {
			if (hasBLE) {

				// Ranging is requested only inside the connect callback, once the beacon service
				// is ready.
				mObjBeaconManager
						.connect(new BeaconManager.ServiceReadyCallback() {
							@Override
							public void onServiceReady() {
								try {
									if (mObjBeaconManager != null)
										mObjBeaconManager
												.startRanging(ALL_ESTIMOTE_BEACONS_REGION);
								} catch (Exception e) {
									e.getStackTrace();
									Toast.makeText(
											AllItemClearService.this,
											"Cannot start ranging, something terrible happened",
											Toast.LENGTH_LONG).show();

								}
							}
						});
				mObjBeaconManager
						.setRangingListener(new BeaconManager.RangingListener() {
							@Override
							public void onBeaconsDiscovered(
									com.estimote.sdk.Region pObjRegion,
									List<Beacon> pListBeacon) {

								// An empty list means the scan cycle found nothing, so nothing is
								// posted. The running mode is checked again here because it can
								// change after ranging has started.
								if (pListBeacon.size() > 0) {
									if (!Utils.mAppRunningMode) {
										triggerNotification();
									}
									Log.w("NN", "beacon found from sevice");
								}

							}
						});

			}

		}

	}

	@Override
	public void onDestroy() {
		// Disconnecting stops the ranging; the next start of the service connects again.
		mObjBeaconManager.disconnect();
	}

	// Resets the stored timestamp: 0 for all offers, 1 for email verification
	private void registerTime(int pValue) {
		SharedPreferences lObjSharedPref = getApplicationContext()
				.getSharedPreferences("lanverix",
						Context.MODE_PRIVATE);
		switch (pValue) {
		case 0:

			if (lObjSharedPref.getLong("timeinmillisforall", 0) != 0) {
				SharedPreferences.Editor lObjEditor = lObjSharedPref.edit();
				lObjEditor.putLong("timeinmillisforall", 0);
				lObjEditor.commit();
			}

			break;
		case 1:

			if (lObjSharedPref.getLong("timeinmillisformail", 0) != 0) {
				SharedPreferences.Editor lObjEditor = lObjSharedPref.edit();
				lObjEditor.putLong("timeinmillisformail",
						0);
				lObjEditor.commit();
			}

			break;
		}
	}

	/**
	 * This uses the manager and notification that onCreate built through generateNotification. If
	 * those are not set, this call fails.
	 */
	private void triggerNotification() {
		notificationManager.notify(notificationID, mObjNotification);
	}

	public void generateNotification(String title, String message) {

		Intent lObjNotificationIntent = new Intent(this, SplashActivity.class);
		// The intent fires on every tap, as the same notification is posted again on each
		// discovery, and its request code reuses the notification ID.
		PendingIntent lObjPendingIntent = PendingIntent.getActivity(this,
				notificationID, lObjNotificationIntent,
				0);
		// The large icon is decoded again each time the notification is built.
		Bitmap lObjLargeIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.lanverix_logo_large);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The collapsed title is always "Lanverix"; the given title and message appear only in the
		// expanded text. Tapping removes the notification.
		mObjNotification = new Notification.Builder(this)
				.setContentTitle("Lanverix")
				.setContentIntent(lObjPendingIntent)
				.setStyle(new Notification.BigTextStyle().bigText(title + "\n"
						+ message)).setLargeIcon(lObjLargeIcon)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.lanverix_logo_small).build();
	}

	// Holds a single shared BeaconManager
	public static class BeconManag {
		/**
		 * The manager is created with the Context from the first getInstance call. Later calls
		 * ignore the Context they pass in.
		 */
		private static BeaconManager mBecnManager;

		private static BeconManag instance;

		private BeconManag() {
			BeconManag.instance = BeconManag.this;
		}

		public static BeconManag getInstance(Context pContext) {
			if (instance == null) {
				instance = new BeconManag();
				mBecnManager = new BeaconManager(pContext);
			}
			return instance;
		}

		public BeaconManager getBeaconManager() {
			return mBecnManager;
		}
	}

}
