/*
 * Exercises AllItemClearService under Robolectric in two areas. The first is the welcome
 * notification, id 100, posted when a beacon is seen after the app has closed. The second is the
 * timed clearing of stored offers and of the email verification state. Beacons come from the
 * estimote.beacons system property, set in setUp and cleared in tearDown, while time advances
 * through AppHost.pass. The service is started with the Intent read from the shadow AlarmManager's
 * next scheduled alarm, as the alarm itself would start it. Results are read back from the
 * notification shadow, FrenzyDatabase and the "lanverix" shared preferences.
 */
package com.lanverix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lanverix.AppHost;
import com.lanverix.LaunchingActivity;
import com.lanverix.SplashActivity;
import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.util.Utils;

/** Job 14: the background service the closing screens start through their alarm. */
@RunWith(RobolectricTestRunner.class)
public class AllItemClearServiceTest {

	/**
	 * The beacon reported while the property holds this value; an empty value means no beacon is
	 * in range.
	 */
	private static final String BEACON = "b9407f30-f5f8-466e-aff9-25556b57fe6d:100:1";
	private Application mApp;

	@Before
	public void setUp() {
		AppHost.phoneDevice();
		mApp = RuntimeEnvironment.getApplication();
		// Marks Bluetooth LE as available on the simulated device before any screen or service
		// starts.
		shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// Clears the static BeconManag instance and the app-running flag, so each test begins with
		// no beacon manager and the app not running.
		AppHost.setStatic(AllItemClearService.BeconManag.class, "instance", null);
		AppHost.setStatic(Utils.class, "mAppRunningMode", false);
		// A fresh empty static offer list; the offers test adds to it the offer the service should
		// store.
		LaunchingActivity.mListOfferDataBusinessObject = new ArrayList<OfferDataBusinessObject>();
		System.setProperty("estimote.beacons", BEACON);
	}

	@After
	public void tearDown() {
		System.clearProperty("estimote.beacons");
	}

	@Test
	public void welcomeNotificationComesWhenABeaconIsSeenAfterTheAppCloses() {
		ActivityController<LaunchingActivity> lDashboard = launch(AppHost.launcherIntent());
		// Splash closed after the dashboard started: its alarm starts the service while the app runs
		ServiceController<AllItemClearService> lService = Robolectric
				.buildService(AllItemClearService.class, alarmIntent()).create().startCommand(0, 1);
		// Six simulated seconds give the service time to see the beacon, yet no notification may
		// appear while the dashboard runs.
		AppHost.pass(Duration.ofSeconds(6));
		assertNull("no notification while the app runs", notifications().getNotification(100));

		// Home and back, then Back and YES: the dashboard closes and its alarm starts the service again
		lDashboard.pause().stop().restart().start().resume();
		lDashboard.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the YES click posted to the main looper before the dashboard is destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		lDashboard.pause().stop().destroy();
		// The alarm Intent is read after the dashboard closed, so the service now starts from the
		// dashboard's alarm.
		lService.withIntent(alarmIntent()).startCommand(0, 2);
		AppHost.pass(Duration.ofSeconds(6));

		Notification lNotification = notifications().getNotification(100);
		// With no stored user name the greeting has no name in it.
		assertTrue(text(lNotification).startsWith("Welcome to Lanverix!\n"));
		// A tap opens Splash; the dashboard it leads to cancels the notification
		Intent lTap = shadowOf(lNotification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), lTap.getComponent().getClassName());
		// Launching from the tap runs Splash into the dashboard, which must cancel notification
		// 100.
		launch(lTap);
		assertNull(notifications().getNotification(100));
	}

	@Test
	public void welcomeNotificationNeedsABeaconAndNamesTheUser() throws Exception {
		// The stored name "Asha" goes into the greeting, which uses a non-breaking space before
		// "Lanverix".
		PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString("UserName", "Asha").commit();
		// An empty beacon list means nothing is discovered, so six seconds pass with no
		// notification.
		System.setProperty("estimote.beacons", "");
		ServiceController<AllItemClearService> lService = Robolectric.buildService(AllItemClearService.class).create()
				.startCommand(0, 1);
		AppHost.pass(Duration.ofSeconds(6));
		assertNull(notifications().getNotification(100));

		// The beacon appears while the same service keeps running, and the notification follows.
		System.setProperty("estimote.beacons", BEACON);
		AppHost.pass(Duration.ofSeconds(6));
		assertTrue(text(notifications().getNotification(100)).startsWith("Welcome Asha to\u00a0Lanverix!\n"));
		// A tap opens Splash and removes the notification; the next discovery posts it again, and
		// a tap on it opens Splash again
		for (int i = 0; i < 2; i++) {
			notifications().getNotification(100).contentIntent.send();
			assertEquals(SplashActivity.class.getName(),
					shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
			mApp.getSystemService(NotificationManager.class).cancel(100);
			AppHost.pass(Duration.ofSeconds(6));
		}
		lService.destroy();
	}

	@Test
	public void offersAreStoredAgainAfterADayAndTheVerificationPromptResetAfterTwelveHours() {
		// No beacons, so only the timed clearing runs in this test.
		System.clearProperty("estimote.beacons");
		SharedPreferences lTimes = mApp.getSharedPreferences("lanverix", 0);
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);
		lPrefs.edit().putString("EmailVerificationState", "done").commit();
		FrenzyDatabase lDatabase = new FrenzyDatabase(mApp);
		lDatabase.open();
		// Offer 11 is stored in the database, while offer 12 exists only in the static in-memory
		// list.
		lDatabase.insertAllOfferDetail(new ArrayList<OfferDataBusinessObject>(Arrays.asList(offer("11", "old"))));
		lDatabase.close();
		LaunchingActivity.mListOfferDataBusinessObject.add(offer("12", "new"));
		ServiceController<AllItemClearService> lService = Robolectric.buildService(AllItemClearService.class).create();

		// The service compares the times the dashboard recorded with System.currentTimeMillis()
		startAfter(lService, Duration.ofHours(12).minusMinutes(1));
		// Just under twelve hours, nothing changes: the state stays "done" and only offer 11 is
		// stored.
		assertEquals("done", lPrefs.getString("EmailVerificationState", null));
		assertEquals(Arrays.asList("11"), storedOffers());

		startAfter(lService, Duration.ofHours(12).plusMinutes(1));
		// Just over twelve hours, the verification state is cleared to "" and its time reset to 0,
		// while the offers are untouched.
		assertEquals("", lPrefs.getString("EmailVerificationState", null));
		assertEquals(0, lTimes.getLong("timeinmillisformail", -1));
		assertEquals(Arrays.asList("11"), storedOffers());

		startAfter(lService, Duration.ofHours(24).plusMinutes(1));
		// Just over a day, the stored offers are replaced by the in-memory list, so only 12
		// remains, and the offers time is reset to 0.
		assertEquals(Arrays.asList("12"), storedOffers());
		assertEquals(0, lTimes.getLong("timeinmillisforall", -1));
	}

	/** Starts the service as the alarm does, the times having been recorded pSince ago. */
	private void startAfter(ServiceController<AllItemClearService> pService, Duration pSince) {
		// For example, twelve hours less a minute puts the recorded time 43,140,000 ms before now.
		long lRecorded = System.currentTimeMillis() - pSince.toMillis();
		// Both times are rewritten on every start, so each start compares against the new age
		// rather than the 0 an earlier start left.
		mApp.getSharedPreferences("lanverix", 0).edit().putLong("timeinmillisforall", lRecorded)
				.putLong("timeinmillisformail", lRecorded).commit();
		pService.startCommand(0, 1);
	}

	/** Starts the app from Splash with the intent and follows it to the dashboard, Splash closing after. */
	private static ActivityController<LaunchingActivity> launch(Intent pIntent) {
		// Splash is set up with the given intent, and the dashboard is built from the Intent it
		// started.
		final ActivityController<SplashActivity> lSplash = Robolectric.buildActivity(SplashActivity.class, pIntent)
				.setup();
		ActivityController<LaunchingActivity> lDashboard = Robolectric
				.buildActivity(LaunchingActivity.class, AppHost.nextStarted(lSplash.get())).setup();
		// Splash is closed only after the dashboard is running.
		lSplash.pause().stop().destroy();
		return lDashboard;
	}

	private Intent alarmIntent() {
		// Needs an alarm already scheduled; returns the Intent wrapped in that alarm's
		// PendingIntent.
		return shadowOf(shadowOf(mApp.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation)
				.getSavedIntent();
	}

	private org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf(mApp.getSystemService(NotificationManager.class));
	}

	private static String text(Notification pNotification) {
		// Reads the big-text extra, whose start the tests compare with the greeting line.
		return pNotification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
	}

	/**
	 * Lists the oids of the stored offers in the order getAllOffers returns them, closing the
	 * database afterward.
	 */
	private List<String> storedOffers() {
		List<String> lOids = new ArrayList<String>();
		FrenzyDatabase lDatabase = new FrenzyDatabase(mApp);
		for (OfferDataBusinessObject lOffer : lDatabase.getAllOffers("-1")) {
			lOids.add(lOffer.getOfferDataMessageBusinessObject().getOid());
		}
		lDatabase.close();
		return lOids;
	}

	/**
	 * Builds a minimal offer with the oid, a product name "Offer " plus the oid, and the beacon id
	 * text.
	 */
	private static OfferDataBusinessObject offer(String pOid, String pBeacon) {
		OfferDataMessageBusinessObject lMessage = new OfferDataMessageBusinessObject();
		lMessage.setOid(pOid);
		lMessage.setProductName("Offer " + pOid);
		OfferDataBusinessObject lOffer = new OfferDataBusinessObject();
		lOffer.setOfferDataMessageBusinessObject(lMessage);
		lOffer.setBeaconId(pBeacon);
		return lOffer;
	}
}
