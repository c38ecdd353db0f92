/*
 * Drives SplashActivity and LaunchingActivity under Robolectric, choosing which beacon is in range
 * through the estimote.beacons system property. Results are read from views, dialogs, toasts,
 * shared preferences, the app's database, the Analytics service intents, and private fields and
 * methods reached by reflection. setUp clears the app's static state that survives between tests
 * in one JVM; tearDown clears the property and restores the default uncaught-exception handler.
 * Background requests are awaited with AppHost.waitFor and AppHost.pass, which idle the main
 * looper while the request threads run in real time. The assertions rely on the server's fixed
 * offers: their oids, headlines, ratings and counts.
 */
package com.lanverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.util.Analytics;
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.RestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Jobs 1-3 of the dashboard: the start from SplashActivity, the offers of a beacon in range and the
 * promotional offers, and the rules they rest on, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardOffersTest {

	/**
	 * Beacons in uuid:major:minor form; DENIM and KITCHEN share major 100 and differ only in
	 * minor, which the two-minute test relies on, while MALL has a different major.
	 */
	private static final String DENIM = "b9407f30-f5f8-466e-aff9-25556b57fe6d:100:1";
	private static final String KITCHEN = "b9407f30-f5f8-466e-aff9-25556b57fe6d:100:2";
	private static final String MALL = "94e37c43-a031-4f9d-bd6e-38f45dea1201:90001:90002";

	/**
	 * The JVM-wide default handler as it was before the test, kept so that a handler set during
	 * the test does not leak into the next one.
	 */
	private Thread.UncaughtExceptionHandler mObjHandler;

	@Before
	public void setUp() {
		// Captured before any activity is built, so it is the handler from before this test.
		mObjHandler = Thread.getDefaultUncaughtExceptionHandler();
		AppHost.phoneDevice();
		System.clearProperty("estimote.beacons");
		// Nulled so each test builds its own beacon manager and dialog builder, as a new process
		// would.
		AppHost.setStatic(LaunchingActivity.class, "mObjBeaconManager", null);
		AppHost.setStatic(LaunchingActivity.class, "alertDialogBuilder", null);
		// A new list, so offers from an earlier test do not count in size checks or firstOid.
		LaunchingActivity.mListOfferDataBusinessObject = new ArrayList<OfferDataBusinessObject>();
		// Defaults under which a dashboard built directly shows no update prompt; a start through
		// SplashActivity takes the server's values instead, which job1 sees as a prompt for 1.1.
		RestUtil.updateVersion = "None";
		RestUtil.newVersion = "-1";
		RestUtil.ItemPosition = 0;
		// Emptied so job1 can prove that the splash's build check set it.
		GetBuildInformation.mStrDashboardDefaultImage = "";
		// ImageLoader is a process-wide singleton, so it is destroyed to avoid keeping a setup
		// tied to an earlier test's application.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	@After
	public void tearDown() {
		// Cleared here as well, so a test that fails early cannot leave a beacon in range for the
		// next test.
		System.clearProperty("estimote.beacons");
		// Restores the handler saved in setUp.
		Thread.setDefaultUncaughtExceptionHandler(mObjHandler);
	}

	/**
	 * First start: the splash registers the device and checks the build, then the dashboard shows
	 * the update prompt and, once it is cancelled, the guest greeting with sign-up visible.
	 */
	@Test
	public void job1StartRegistersDeviceChecksBuildAndOpensDashboard() {
		SplashActivity lObjSplash = launchSplash();
		Intent lObjNext = AppHost.nextStarted(lObjSplash);
		assertEquals(LaunchingActivity.class.getName(), lObjNext.getComponent().getClassName());
		assertTrue(lObjSplash.isFinishing());
		// The splash's own private preferences; "-1" is the default an unregistered device reads,
		// so any other value means registration stored an oid.
		String lStrOid = lObjSplash.getPreferences(0).getString("device_oid", "-1");
		assertFalse(lStrOid.equals("-1"));
		// The application-wide "MyPref" file must hold the same oid as the activity's preferences.
		assertEquals(lStrOid, lObjSplash.getApplicationContext().getSharedPreferences("MyPref", 0).getString("device_oid", ""));
		assertTrue(GetBuildInformation.mStrDashboardDefaultImage.endsWith("/images/dashboard_bg.png"));

		LaunchingActivity lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class, lObjNext).setup().get();
		AlertDialog lObjPrompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(lObjPrompt.isShowing());
		// startsWith, because the message may continue after the two version lines.
		assertTrue(shadowOf(lObjPrompt).getMessage().toString().startsWith("New Version :1.1\nCurrent Version :1.0"));
		assertEquals("Update", lObjPrompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", lObjPrompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// click() also idles the looper, so the dismissal has run before isShowing is checked.
		click(lObjPrompt, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(lObjPrompt.isShowing());
		// With no login saved, the greeting falls back to the generic user text.
		assertEquals("Hello User", text(lObjDashboard, R.id.TXT_USER_WELCOME));
		assertEquals(View.VISIBLE, lObjDashboard.findViewById(R.id.SIGN_UP).getVisibility());
	}

	@Test
	public void laterStartKeepsDeviceOidAndLoadsSavedLogin() {
		// The first start registers the device and must finish before the sign-in.
		AppHost.nextStarted(launchSplash());
		// The sign-in saves a login that the later start has to read back.
		AppHost.signIn("validated@example.com", "password123");
		// a new process: the login holder is empty until the saved login is read
		AppHost.setStatic(com.lanverix.status.holder.LoginStatusHolder.class, "mObjLoginStatusHolder", null);
		// Second start: the device already has an oid.
		SplashActivity lObjSplash = launchSplash();
		// Loading text on a later start, read right after setup.
		assertEquals("Checking for Updates...", text(lObjSplash, R.id.TEXT_VIEW_LOADING_MSG));
		LaunchingActivity lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class, AppHost.nextStarted(lObjSplash)).setup().get();
		// The greeting now uses the signed-in user's name, which proves the saved login was
		// loaded.
		assertEquals("Hello Vera", text(lObjDashboard, R.id.TXT_USER_WELCOME));
		assertEquals(View.VISIBLE, lObjDashboard.findViewById(R.id.IMG_PROFILE_ICON).getVisibility());
		// INVISIBLE rather than GONE, so sign-up keeps its place in the layout.
		assertEquals(View.INVISIBLE, lObjDashboard.findViewById(R.id.SIGN_UP).getVisibility());
	}

	@Test
	public void job2BeaconInRangeShowsItsOffers() {
		// Set before the app starts, so the first scan already sees the beacon.
		System.setProperty("estimote.beacons", DENIM);
		LaunchingActivity lObjDashboard = startApp();
		// DENIM yields three offers; offers() waits until the pager's count is exactly 3.
		ViewPager lObjPager = offers(lObjDashboard, 3);
		// While offers are shown, TXT_USER_WELCOME holds the current offer's headline instead of
		// the greeting.
		assertEquals("Flat 30% off denim", text(lObjDashboard, R.id.TXT_USER_WELCOME));
		// The description is HTML loaded into the WebView, so the raw markup is checked.
		assertTrue(webText(lObjDashboard).contains("<b>Denim week</b>"));
		// The indicator is bound to this same pager, checked through its private mViewPager field.
		assertEquals(lObjPager, field(lObjDashboard.findViewById(R.id.VIEW_PAGER_INDICATOR), CirclePageIndicator.class, "mViewPager"));
		String lStrRating = LaunchingActivity.mListOfferDataBusinessObject.get(0).getOfferDataMessageBusinessObject().getTotalRating();
		// The rating string is truncated by the cast; for example "3.5" gives 3, so exactly three
		// of the five stars must be on.
		assertEquals((int) Double.parseDouble(lStrRating), stars(lObjDashboard));
		// The logo's URL is kept as the view's tag, so the tag identifies which logo was
		// requested.
		assertTrue(String.valueOf(lObjDashboard.findViewById(R.id.IMG_LOGO).getTag()).endsWith("/images/logo_301.png"));
		assertEquals(View.VISIBLE, lObjDashboard.findViewById(R.id.IMG_SHARING).getVisibility());
		assertEquals(View.GONE, lObjDashboard.findViewById(R.id.ID_REL_VIEW_PATNER_LOCATION).getVisibility());
		FrenzyDatabase lObjDatabase = new FrenzyDatabase(lObjDashboard);
		lObjDatabase.open();
		// All three offer oids of the response were written to the database.
		assertTrue(lObjDatabase.exists("2001") && lObjDatabase.exists("2002") && lObjDatabase.exists("2003"));
		lObjDatabase.close();
		String lStrTransaction = LaunchingActivity.mListOfferDataBusinessObject.get(0).getTransactionId();
		// Only the first page's event so far: type 1 with the first offer's transaction id, shown
		// by List.toString as "[1 id]".
		assertEquals("[1 " + lStrTransaction + "]", analytics().toString());

		// Moving to page 2 changes the headline at once, but its view event arrives only after a
		// wait.
		lObjPager.setCurrentItem(1);
		assertEquals("Buy 1 Get 1 sneakers", text(lObjDashboard, R.id.TXT_USER_WELCOME));
		AppHost.waitFor("the view event", () -> analytics().size() == 2);
		// The view event is type 2 and carries the same transaction id as the first offer.
		assertEquals("2 " + lStrTransaction, analytics().get(1));
	}

	@Test
	public void job3NoBeaconShowsPromotionalOffersAfter15s() {
		// No property set, so no beacon is ever in range.
		LaunchingActivity lObjDashboard = startApp();
		ViewPager lObjPager = (ViewPager) lObjDashboard.findViewById(R.id.VIEWPAGER);
		// After 13 s of looper time there is still no adapter, so the promotional offers do not
		// appear before then; offers() then waits for them to arrive.
		AppHost.pass(Duration.ofSeconds(13));
		assertNull(lObjPager.getAdapter());
		offers(lObjDashboard, 2);
		// The header switches to the promotional text while the guest greeting stays.
		assertEquals(lObjDashboard.getString(R.string.PROMOTIONAL_OFFERS_TXT), text(lObjDashboard, R.id.TXT_WELCOME_MSG));
		assertEquals("Hello User", text(lObjDashboard, R.id.TXT_USER_WELCOME));
		// The partner-location row is shown only for promotional offers; sharing and the
		// description are hidden.
		assertEquals(View.VISIBLE, lObjDashboard.findViewById(R.id.ID_REL_VIEW_PATNER_LOCATION).getVisibility());
		assertEquals(View.INVISIBLE, lObjDashboard.findViewById(R.id.IMG_SHARING).getVisibility());
		assertEquals(View.INVISIBLE, lObjDashboard.findViewById(R.id.WEB_VIEW_DESCRIPTION).getVisibility());
		// The promotional list starts with oid 1001, the same first offer the default beacon gives
		// in later tests.
		assertEquals("1001", LaunchingActivity.mListOfferDataBusinessObject.get(0).getOfferDataMessageBusinessObject().getOid());
	}

	@Test
	public void forcedUpdateLeavesOnlyUpdateAndOpensTheStore() {
		RestUtil.updateVersion = "Forced";
		RestUtil.newVersion = "1.1";
		// dashboard() skips the splash, so the RestUtil values set just above are the ones it
		// reads.
		LaunchingActivity lObjDashboard = dashboard();
		AlertDialog lObjPrompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(lObjPrompt.isShowing());
		assertFalse(shadowOf(lObjPrompt).isCancelable());
		// GONE, not just disabled: the Cancel button is taken out of the dialog.
		assertEquals(View.GONE, lObjPrompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		click(lObjPrompt, AlertDialog.BUTTON_POSITIVE);
		Intent lObjStore = shadowOf(lObjDashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, lObjStore.getAction());
		// An ACTION_VIEW whose URI ends in the app's package id.
		assertTrue(lObjStore.getDataString().endsWith("details?id=com.lanverix"));

		// Reset so that getLatestAlertDialog returns null unless the second dashboard shows a
		// prompt.
		ShadowAlertDialog.reset();
		RestUtil.updateVersion = "None";
		dashboard();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sameMajorWithinTwoMinutesDoesNotFetchAgain() throws Exception {
		System.setProperty("estimote.beacons", DENIM);
		LaunchingActivity lObjDashboard = dashboard();
		offers(lObjDashboard, 3);
		System.setProperty("estimote.beacons", KITCHEN);
		// Ten seconds of looper time let the scan see KITCHEN, yet the headline stays DENIM's.
		AppHost.pass(Duration.ofSeconds(10));
		assertEquals("Flat 30% off denim", text(lObjDashboard, R.id.TXT_USER_WELCOME));
		// System.currentTimeMillis() in the app is the host's real clock: the last fetch is put 2 minutes back
		Field lObjLastFetch = LaunchingActivity.class.getDeclaredField("mLongLastBeaconFoundTime");
		lObjLastFetch.setAccessible(true);
		// Example: a stored time t becomes t - 120000, so the real time since the last fetch is at
		// least 120000 ms, the two-minute limit.
		lObjLastFetch.setLong(lObjDashboard, lObjLastFetch.getLong(lObjDashboard) - 120000);
		offers(lObjDashboard, 2);
		// KITCHEN's offers start with oid 3001.
		assertEquals("3001", firstOid());
		// another major is fetched at once
		System.setProperty("estimote.beacons", MALL);
		// The switch is detected by the first oid changing to 1001.
		AppHost.waitFor("the mall's offers", () -> "1001".equals(firstOid()));
		// Sharing is visible again, since these are beacon offers and not promotional ones.
		assertEquals(View.VISIBLE, lObjDashboard.findViewById(R.id.IMG_SHARING).getVisibility());
	}

	@Test
	public void unknownBeaconOrOneWithoutOffersFallsBackToTheDefaultBeacon() {
		System.setProperty("estimote.beacons", "b9407f30-f5f8-466e-aff9-25556b57fe6d:999:9");
		LaunchingActivity lObjDashboard = dashboard();
		// Waiting for the saved "Major" preference to read 999 shows that the request for this
		// beacon was made before the fallback is checked.
		AppHost.waitFor("the beacon's request", () -> "999".equals(
				PreferenceManager.getDefaultSharedPreferences(lObjDashboard).getString("Major", "")));
		offers(lObjDashboard, 2);
		assertEquals("1001", firstOid());
		assertEquals(lObjDashboard.getString(R.string.PROMOTIONAL_OFFERS_TXT), text(lObjDashboard, R.id.TXT_WELCOME_MSG));
		// a known beacon whose offer list is empty
		System.setProperty("estimote.beacons", "b9407f30-f5f8-466e-aff9-25556b57fe6d:100:3");
		// The empty answer first clears the list, and only then is it refilled from the default
		// beacon.
		AppHost.waitFor("the empty list", () -> LaunchingActivity.mListOfferDataBusinessObject.isEmpty());
		AppHost.waitFor("the default offers again", () -> "1001".equals(firstOid()));
	}

	@Test
	public void viewEventNeedsThreeSecondsOnAPageAndCountsOncePerDay() {
		System.setProperty("estimote.beacons", DENIM);
		ViewPager lObjPager = offers(dashboard(), 3);
		// Both moves happen at once, so page 2 is visible for far less than three seconds.
		lObjPager.setCurrentItem(1);
		lObjPager.setCurrentItem(2);
		AppHost.waitFor("the view of page 3", () -> analytics().size() == 2);
		lObjPager.setCurrentItem(1);
		AppHost.waitFor("the view of page 2", () -> analytics().size() == 3);
		lObjPager.setCurrentItem(2);
		// Four seconds of real time, measured with nanoTime while waitFor keeps the looper
		// running, which is longer than the three seconds a view needs, so any repeated event for
		// page 3 would have arrived.
		final long lLongEnd = System.nanoTime() + 4000000000L;
		AppHost.waitFor("4 s", () -> System.nanoTime() > lLongEnd);
		List<String> lListTypes = new ArrayList<String>();
		for (String lStrEvent : analytics()) {
			// Keeps only the event type, the text before the space.
			lListTypes.add(lStrEvent.split(" ")[0]);
		}
		// One open event (type 1) and two view events (type 2).
		assertEquals("[1, 2, 2]", lListTypes.toString());
	}

	@Test
	public void repeatedOfferIsAddedOnceAndEmptyBodyKeepsTheList() throws Exception {
		System.setProperty("estimote.beacons", DENIM);
		LaunchingActivity lObjDashboard = dashboard();
		offers(lObjDashboard, 3);
		// The private mObjJSONResponse is read through toString() and parsed again, so the edits
		// below do not change the activity's own object.
		JSONObject lObjReply = new JSONObject(field(lObjDashboard, LaunchingActivity.class, "mObjJSONResponse").toString());
		JSONObject lObjBody = new JSONObject(lObjReply.getString("body"));
		JSONArray lObjContents = lObjBody.getJSONArray("contents");
		// The fourth entry repeats the first offer's message oid.
		lObjContents.put(lObjContents.getJSONObject(0));
		lObjReply.put("body", lObjBody.toString());
		bindResponseData(lObjDashboard, lObjReply);
		// Still 3, because equality by message oid makes the duplicate count as already present.
		assertEquals(3, LaunchingActivity.mListOfferDataBusinessObject.size());

		List<OfferDataBusinessObject> lListBefore = LaunchingActivity.mListOfferDataBusinessObject;
		// put() returns the same JSONObject, so the reply is reused with an empty body.
		bindResponseData(lObjDashboard, lObjReply.put("body", ""));
		// Reference identity: the list was neither replaced nor rebuilt.
		assertTrue(lListBefore == LaunchingActivity.mListOfferDataBusinessObject);
	}

	@Test
	public void offlineOrServerDownStillOpensTheDashboard() {
		// offline: no registration, the dashboard after 3 s
		AppHost.setOnline(false);
		SplashActivity lObjSplash = launchSplash();
		// After 2 s nothing has started yet; nextStarted then waits out the rest of the splash
		// delay.
		AppHost.pass(Duration.ofSeconds(2));
		assertNull(shadowOf(lObjSplash).getNextStartedActivity());
		AppHost.nextStarted(lObjSplash);
		// "-1" still, because no registration was made while offline.
		assertEquals("-1", lObjSplash.getPreferences(0).getString("device_oid", "-1"));
		// server down: the registration's toast, then the dashboard
		AppHost.setOnline(true);
		lObjSplash = launchSplash();
		// Set after setup() has returned, so the test relies on the registration reading BASE_URL
		// only when it runs; nothing listens on localhost port 1.
		AppHost.setStatic(SplashActivity.class, "BASE_URL", "http://localhost:1/device/deviceReg");
		AppHost.nextStarted(lObjSplash);
		assertEquals(lObjSplash.getString(R.string.SERVER_DOWN), ShadowToast.getTextOfLatestToast());
		assertEquals("-1", lObjSplash.getPreferences(0).getString("device_oid", "-1"));
		// an error reply without device_oid (the server refusing a token): the dashboard all the same
		lObjSplash = launchSplash();
		// Points the registration at another endpoint of the same server, whose reply has no
		// device_oid.
		AppHost.setStatic(SplashActivity.class, "BASE_URL", lObjSplash.getString(R.string.BASE_URL) + "user/saveFavorites");
		AppHost.nextStarted(lObjSplash);
		assertEquals("-1", lObjSplash.getPreferences(0).getString("device_oid", "-1"));
		// and the offers' request
		ShadowToast.reset();
		System.setProperty("estimote.beacons", DENIM);
		LaunchingActivity lObjDashboard = dashboard();
		// The offers request goes to a port where nothing listens.
		AppHost.setStatic(LaunchingActivity.class, "BASE_URL", "http://localhost:1/json/service/getMessage/");
		AppHost.waitFor("the toast", () -> ShadowToast.shownToastCount() > 0);
		assertEquals(lObjDashboard.getString(R.string.SERVER_DOWN), ShadowToast.getTextOfLatestToast());
		// No adapter is set when the request fails.
		assertNull(((ViewPager) lObjDashboard.findViewById(R.id.VIEWPAGER)).getAdapter());
		// The wake lock held during the request is released on failure too.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void leavingWhileOffersLoadCancelsTheRequestAndBeaconsCountOnReturn() throws Exception {
		System.setProperty("estimote.beacons", DENIM);
		ActivityController<LaunchingActivity> lObjController = Robolectric.buildActivity(LaunchingActivity.class).setup();
		// a server that answers only after the user has left the screen
		ServerSocket lObjSlowServer = new ServerSocket(0);
		AppHost.setStatic(LaunchingActivity.class, "BASE_URL", "http://localhost:" + lObjSlowServer.getLocalPort() + "/json/service/getMessage/");
		// The private dialog field becoming non-null marks the start of the request.
		AppHost.waitFor("the offers request", () -> field(lObjController.get(), LaunchingActivity.class, "mObjGetOffersDialog") != null);
		Dialog lObjProgress = (Dialog) field(lObjController.get(), LaunchingActivity.class, "mObjGetOffersDialog");
		assertTrue(lObjProgress.isShowing());
		// The user leaves before the server has answered.
		lObjController.pause().stop();
		try (Socket lObjRequest = lObjSlowServer.accept()) {
			BufferedReader lObjIn = new BufferedReader(new InputStreamReader(lObjRequest.getInputStream()));
			// Reads the request's headers up to the blank line that ends them, so the reply comes
			// only after the whole request.
			while (!lObjIn.readLine().isEmpty()) {
			}
			// A 200 reply with an empty body.
			lObjRequest.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
		}
		lObjSlowServer.close();
		AppHost.waitFor("the progress dialog to go", () -> !lObjProgress.isShowing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Points BASE_URL back at the real server before the user returns.
		AppHost.setStatic(LaunchingActivity.class, "BASE_URL", lObjController.get().getString(R.string.BASE_URL) + "json/service/getMessage/");
		// The user returns to the screen, as restart and resume do.
		lObjController.restart().resume();
		System.setProperty("estimote.beacons", MALL);
		AppHost.waitFor("the mall's offers", () -> "1001".equals(firstOid()));
	}

	@Test
	public void bluetoothOffAsksToTurnItOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		System.setProperty("estimote.beacons", DENIM);
		LaunchingActivity lObjDashboard = dashboard();
		Intent lObjAsk = shadowOf(lObjDashboard).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, lObjAsk.getAction());
		// The user refuses the request.
		shadowOf(lObjDashboard).receiveResult(lObjAsk, Activity.RESULT_CANCELED, null);
		assertEquals(lObjDashboard.getString(R.string.BLUETOOTH_ERROR_MSG), ShadowToast.getTextOfLatestToast());
		// Five seconds without a scan leave the pager without an adapter.
		AppHost.pass(Duration.ofSeconds(5));
		assertNull(((ViewPager) lObjDashboard.findViewById(R.id.VIEWPAGER)).getAdapter());
		// turned on in the settings later: the state broadcast starts the scan
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		lObjDashboard.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_ON));
		// The broadcast alone is enough to load DENIM's three offers.
		offers(lObjDashboard, 3);
	}

	// ------------------------------------------------------------------------------------------

	private static SplashActivity launchSplash() {
		// Built from the launcher intent, as Android starts the app.
		return Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
	}

	/** From the launcher to the dashboard, the update prompt cancelled as a user does. */
	private static LaunchingActivity startApp() {
		// Relies on the splash's build check having shown an update prompt, as in job1.
		LaunchingActivity lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class, AppHost.nextStarted(launchSplash())).setup()
				.get();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		return lObjDashboard;
	}

	private static void click(AlertDialog pDialog, int pButton) {
		pDialog.getButton(pButton).performClick();
		// idle() runs the click and dismissal work queued on the main thread before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LaunchingActivity dashboard() {
		// Without the splash: no registration, and the RestUtil values come from setUp or from the
		// test.
		return Robolectric.buildActivity(LaunchingActivity.class).setup().get();
	}

	private static ViewPager offers(LaunchingActivity pDashboard, final int pCount) {
		final ViewPager lObjPager = (ViewPager) pDashboard.findViewById(R.id.VIEWPAGER);
		AppHost.waitFor(pCount + " offers",
				() -> lObjPager.getAdapter() != null && lObjPager.getAdapter().getCount() == pCount);
		return lObjPager;
	}

	private static String firstOid() {
		// Returns an empty string for an empty list, so the wait conditions can compare without a
		// null check.
		return LaunchingActivity.mListOfferDataBusinessObject.isEmpty() ? ""
				: LaunchingActivity.mListOfferDataBusinessObject.get(0).getOfferDataMessageBusinessObject().getOid();
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	private static String webText(Activity pActivity) {
		return shadowOf((WebView) pActivity.findViewById(R.id.WEB_VIEW_DESCRIPTION)).getLastLoadDataWithBaseURL().data;
	}

	private static int stars(Activity pActivity) {
		int lIntOn = 0;
		for (int lId : new int[] { R.id.IMG_RATING_ONE, R.id.IMG_RATING_TWO, R.id.IMG_RATING_THREE, R.id.IMG_RATING_FOUR,
				R.id.IMG_RATING_FIVE }) {
			ImageView lObjStar = (ImageView) pActivity.findViewById(R.id.INC_RATING).findViewById(lId);
			// A star counts as on when its drawable was created from the ratting_icon_on resource.
			if (shadowOf(lObjStar.getDrawable()).getCreatedFromResId() == R.drawable.ratting_icon_on) {
				lIntOn++;
			}
		}
		return lIntOn;
	}

	/** The Analytics intents started so far, as "TypeOfAction transaction_id". */
	private static List<String> analytics() {
		List<String> lList = new ArrayList<String>();
		// Every service started in the application so far, in start order; only Analytics intents
		// are kept.
		for (Intent lObjIntent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (lObjIntent.getComponent().getClassName().equals(Analytics.class.getName())) {
				lList.add(lObjIntent.getStringExtra("TypeOfAction") + " " + lObjIntent.getStringExtra("transaction_id"));
			}
		}
		return lList;
	}

	private static Object field(Object pObject, Class<?> pClass, String pName) {
		try {
			Field lObjField = pClass.getDeclaredField(pName);
			lObjField.setAccessible(true);
			return lObjField.get(pObject);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become an AssertionError, so the test fails instead of going on.
			throw new AssertionError(e);
		}
	}

	private static void bindResponseData(LaunchingActivity pDashboard, JSONObject pReply) throws Exception {
		// The private method is called directly on the test thread.
		Method lObjMethod = LaunchingActivity.class.getDeclaredMethod("bindResponseData", JSONObject.class);
		lObjMethod.setAccessible(true);
		lObjMethod.invoke(pDashboard, pReply);
	}
}
