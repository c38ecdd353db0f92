/*
 * Checks that the Analytics service writes its actions to the server's analytics file. That file
 * is read as one JSON object per line, matched on transaction_id. The first test opens the splash
 * and then the dashboard with one beacon in range, and expects the dashboard to start Analytics
 * with action "1". That start yields entries for actions 1 and then 2, each carrying the beacon's
 * uuid, major and minor. The second test starts the service directly with action 5 and expects
 * exactly one entry.
 */
package com.lanverix.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.lanverix.AppHost;
import com.lanverix.LaunchingActivity;
import com.lanverix.SplashActivity;
import com.lanverix.appdata.holder.OfferDataBusinessObject;

/** Job 15: the Analytics service uploads each action to the server's log. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/**
	 * The path is relative to the directory the tests run from, and entries reads the file again
	 * on each poll.
	 */
	private static final File ANALYTICS = new File("stubs/server/target/analytics.txt");

	@Before
	public void setUp() {
		AppHost.phoneDevice();
		// The offer list is static, so it is reset to start each test empty.
		LaunchingActivity.mListOfferDataBusinessObject = new ArrayList<OfferDataBusinessObject>();
	}

	@After
	public void tearDown() {
		// System properties are shared by the whole JVM, so clearing this one keeps later tests
		// from seeing a beacon in range.
		System.clearProperty("estimote.beacons");
	}

	@Test
	public void offersOfABeaconAreLoggedAsShownAndViewed() throws Exception {
		// BeaconManager parses this "uuid:major:minor" list at each ranging report, so the
		// dashboard sees one beacon with major 100 and minor 1.
		System.setProperty("estimote.beacons", "b9407f30-f5f8-466e-aff9-25556b57fe6d:100:1");
		SplashActivity lSplash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
		final LaunchingActivity lDashboard = Robolectric.buildActivity(LaunchingActivity.class, AppHost.nextStarted(lSplash))
				.setup().get();
		final Intent[] lNext = new Intent[1];
		AppHost.waitFor("the analytics of the offers", () -> {
			Intent lStarted = shadowOf(lDashboard).getNextStartedService();
			// The assignment keeps the last polled intent for the checks below, and polling goes
			// on past any other service.
			return (lNext[0] = lStarted) != null && Analytics.class.getName().equals(lStarted.getComponent().getClassName());
		});
		assertEquals("1", lNext[0].getStringExtra("TypeOfAction"));

		// Robolectric only records a started service, so the service is built and its start
		// command is run here directly.
		Robolectric.buildService(Analytics.class, lNext[0]).create().startCommand(0, 1);
		// Entries keep file order, so index 0 is the first action logged.
		List<JSONObject> lEntries = entries(lNext[0].getStringExtra("transaction_id"), 2);
		assertEquals("1", lEntries.get(0).getString("type_of_action"));
		assertEquals("2", lEntries.get(1).getString("type_of_action"));
		for (JSONObject lEntry : lEntries) {
			assertEquals("b9407f30-f5f8-466e-aff9-25556b57fe6d", lEntry.getString("beacon_id"));
			assertEquals("100", lEntry.getString("major"));
			assertEquals("1", lEntry.getString("minor"));
			assertEquals("android", lEntry.getString("os_type"));
		}
	}

	@Test
	public void otherActionsAreLoggedAlone() throws Exception {
		// nanoTime gives each run its own transaction id, so lines left in the file by earlier
		// runs are not counted.
		String lTransaction = "t" + System.nanoTime();
		Robolectric.buildService(Analytics.class, new Intent(RuntimeEnvironment.getApplication(), Analytics.class)
				.putExtra("TypeOfAction", "5").putExtra("transaction_id", lTransaction)).create().startCommand(0, 1);
		List<JSONObject> lEntries = entries(lTransaction, 1);
		assertEquals("5", lEntries.get(0).getString("type_of_action"));
		Thread.sleep(1000);
		// With a count of 0, entries returns on its first poll, so this checks that no second
		// entry arrived during the wait.
		assertEquals(1, entries(lTransaction, 0).size());
	}

	/** The server's log entries of a transaction, once there are at least pCount of them. */
	private static List<JSONObject> entries(String pTransaction, int pCount) throws Exception {
		final List<JSONObject> lEntries = new ArrayList<JSONObject>();
		AppHost.waitFor(pCount + " log entries of " + pTransaction, () -> {
			// Each poll rebuilds the list from the whole file, so lines found on an earlier poll
			// are not added twice.
			lEntries.clear();
			try {
				for (String lLine : Files.readAllLines(ANALYTICS.toPath(), StandardCharsets.UTF_8)) {
					JSONObject lEntry = new JSONObject(lLine);
					if (pTransaction.equals(lEntry.optString("transaction_id"))) {
						lEntries.add(lEntry);
					}
				}
			} catch (Exception e) {
				// An unreadable file or a line that is not JSON is rethrown as an AssertionError
				// from inside the poll.
				throw new AssertionError(e);
			}
			// Extra entries also end the wait, so callers that need an exact count check the size
			// themselves.
			return lEntries.size() >= pCount;
		});
		return lEntries;
	}
}
