/*
 * Robolectric tests for partner locations: from the dashboard's partner button to the merchant
 * list, from a merchant row to its stores with map markers, and from a store's map icon to a geo
 * intent. Each screen is built from the intent the previous one started and checked by the row
 * views after a looper idle. Other cases cover merchants with duplicate, mixed-case or no cities,
 * a phone without a map app, an offline tap and a reply that cannot be parsed. setUp clears the
 * beacon manager, the dashboard's offer list, the merchant list and Utils.POSITION before each
 * test.
 */
package com.lanverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.lanverix.appdata.holder.MerchantDetails;
import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.StoreDetails;
import com.lanverix.util.Utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Job 4: partner locations, from the dashboard's promotional screen to a merchant's stores. */
@RunWith(RobolectricTestRunner.class)
public class PartnerLocationsTest {

	@Before
	public void setUp() {
		AppHost.phoneDevice();
		AppHost.setStatic(LaunchingActivity.class, "mObjBeaconManager", null);
		// The offer list is replaced through setStatic, so offers from another test never reach
		// the dashboard.
		AppHost.setStatic(LaunchingActivity.class, "mListOfferDataBusinessObject", new ArrayList<OfferDataBusinessObject>());
		Utils.mGlobalListMerchantDetails = new ArrayList<MerchantDetails>();
		Utils.POSITION = 0;
	}

	@Test
	public void partnerLocationsFromTheDashboard() {
		// The Maps package has to be installed for the store screen to add markers and for the geo
		// intent to be started.
		installMaps();
		LaunchingActivity lObjDashboard = promotionalDashboard();
		lObjDashboard.findViewById(R.id.ID_REL_VIEW_PATNER_LOCATION).performClick();
		MerchantListActivity lObjMerchants = Robolectric
				.buildActivity(MerchantListActivity.class, nextStarted(lObjDashboard, MerchantListActivity.class)).setup().get();
		ListView lObjMerchantList = (ListView) lObjMerchants.findViewById(R.id.LIST_MERCHANT);
		// Idling the main looper lays out the list, so its rows exist as children.
		layOut();
		// The server's data give three merchants, so three rows are laid out.
		assertEquals(3, lObjMerchantList.getChildCount());
		assertEquals("Harbour Fashion", text(lObjMerchantList.getChildAt(1), R.id.TXTVIEW_MERCHANT_NAME));
		assertEquals("Bengaluru, Mumbai, Chennai", text(lObjMerchantList.getChildAt(1), R.id.TXTVIEW_MERCHANT_CITY));
		// As citiesInOrderAndStoresWithoutAMapApp shows, this view is hidden in a row whose
		// merchant has stores and shown in a row whose merchant has none.
		assertEquals(View.VISIBLE, lObjMerchantList.getChildAt(2).findViewById(R.id.REL_MERCHANT1).getVisibility());
		final View lObjLoading = lObjMerchantList.getChildAt(1).findViewById(R.id.PROGRESS_BAR_MERCHANT);
		// The row's progress bar becomes invisible once the merchant image has loaded.
		AppHost.waitFor("the merchant image", () -> lObjLoading.getVisibility() == View.INVISIBLE);

		lObjMerchantList.performItemClick(lObjMerchantList.getChildAt(1), 1, 1);
		StoreListActivity lObjStores = Robolectric
				.buildActivity(StoreListActivity.class, nextStarted(lObjMerchants, StoreListActivity.class)).setup().get();
		ListView lObjStoreList = (ListView) lObjStores.findViewById(R.id.LISTVIEW_STORE);
		layOut();
		View lObjFirst = lObjStoreList.getChildAt(0);
		assertEquals("Harbour Fashion Brigade Road", text(lObjFirst, R.id.TXT_SHOP_NAME));
		// The six fields are joined with "|", so one assertion reports every mismatch together.
		assertEquals("12 Brigade Road|Bengaluru|Karnataka|560025|India|+91 80 4000 3011",
				text(lObjFirst, R.id.TXT_SHOP_ADDR) + "|" + text(lObjFirst, R.id.TXT_SHOP_CITY) + "|"
						+ text(lObjFirst, R.id.TXT_SHOP_STATE) + "|" + text(lObjFirst, R.id.TXT_SHOP_PIN) + "|"
						+ text(lObjFirst, R.id.TXT_SHOP_COUNTRY) + "|" + text(lObjFirst, R.id.TXT_SHOP_PHONE_NUM));
		assertEquals(View.VISIBLE, lObjFirst.findViewById(R.id.REL_STORE).getVisibility());
		SupportMapFragment lObjMap = (SupportMapFragment) lObjStores.getSupportFragmentManager().findFragmentById(R.id.mapwhere);
		List<String> lListMarkers = new ArrayList<String>();
		// Marker titles are gathered in map order: one for each store, named as in the list.
		for (Marker lObjMarker : lObjMap.getMap().getMarkers()) {
			lListMarkers.add(lObjMarker.getTitle());
		}
		assertEquals("[Harbour Fashion Brigade Road, Harbour Fashion Linking Road, Harbour Fashion T Nagar]",
				lListMarkers.toString());

		lObjFirst.findViewById(R.id.IMG_VIEW_GOOGLE_MAP_OVERLAY).performClick();
		Intent lObjGeo = shadowOf(lObjStores).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, lObjGeo.getAction());
		// The geo URI carries the store's latitude and longitude, and its name as the query with
		// spaces encoded as %20.
		assertEquals("geo:12.9716,77.6070?q=Harbour%20Fashion%20Brigade%20Road", lObjGeo.getDataString());

		// The back arrow finishes the store screen.
		lObjStores.findViewById(R.id.IMG_BACK_ARROW).performClick();
		assertTrue(lObjStores.isFinishing());
	}

	@Test
	public void citiesInOrderAndStoresWithoutAMapApp() {
		// The cities "Pune", "Mumbai", "Pune" and "pune" give "Pune, Mumbai, pune": the exact
		// duplicate is dropped, the lowercase one is kept, and the first-seen order stays.
		Utils.mGlobalListMerchantDetails.add(merchant("Pune", "Mumbai", "Pune", "pune"));
		// merchant() with no cities makes a merchant with no stores, shown with an empty city
		// text.
		Utils.mGlobalListMerchantDetails.add(merchant());
		MerchantListActivity lObjMerchants = Robolectric.buildActivity(MerchantListActivity.class).setup().get();
		ListView lObjMerchantList = (ListView) lObjMerchants.findViewById(R.id.LIST_MERCHANT);
		layOut();
		assertEquals("Pune, Mumbai, pune", text(lObjMerchantList.getChildAt(0), R.id.TXTVIEW_MERCHANT_CITY));
		assertEquals("", text(lObjMerchantList.getChildAt(1), R.id.TXTVIEW_MERCHANT_CITY));
		assertEquals(View.GONE, lObjMerchantList.getChildAt(0).findViewById(R.id.REL_MERCHANT1).getVisibility());
		assertEquals(View.VISIBLE, lObjMerchantList.getChildAt(1).findViewById(R.id.REL_MERCHANT1).getVisibility());

		// a merchant with no stores: an empty store list
		lObjMerchantList.performItemClick(lObjMerchantList.getChildAt(1), 1, 1);
		StoreListActivity lObjNoStores = Robolectric
				.buildActivity(StoreListActivity.class, nextStarted(lObjMerchants, StoreListActivity.class)).setup().get();
		// A merchant with no stores gives the store list no adapter at all.
		assertNull(((ListView) lObjNoStores.findViewById(R.id.LISTVIEW_STORE)).getAdapter());

		// no map app on the phone: no markers, and the map icon gives a toast
		lObjMerchantList.performItemClick(lObjMerchantList.getChildAt(0), 0, 0);
		StoreListActivity lObjStores = Robolectric
				.buildActivity(StoreListActivity.class, nextStarted(lObjMerchants, StoreListActivity.class)).setup().get();
		ListView lObjStoreList = (ListView) lObjStores.findViewById(R.id.LISTVIEW_STORE);
		layOut();
		SupportMapFragment lObjMap = (SupportMapFragment) lObjStores.getSupportFragmentManager().findFragmentById(R.id.mapwhere);
		// Maps is not installed in this test, so the map gets no markers.
		assertTrue(lObjMap.getMap().getMarkers().isEmpty());
		// checkActivities(true) makes startActivity fail when no installed activity handles the
		// intent, as a real phone without a map app would.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		lObjStoreList.getChildAt(0).findViewById(R.id.IMG_VIEW_GOOGLE_MAP_OVERLAY).performClick();
		assertEquals(lObjStores.getString(R.string.STR_GOOGLE_MAP_EROOR), ShadowToast.getTextOfLatestToast());
		// After the failed start the toast is shown and no intent is recorded.
		assertNull(shadowOf(lObjStores).getNextStartedActivity());
	}

	@Test
	public void failedFetchOpensAnEmptyList() throws Exception {
		LaunchingActivity lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
		// offline: a toast, no fetch
		AppHost.setOnline(false);
		// The dialog count is taken before the tap; an unchanged count proves no progress dialog
		// was opened offline.
		int lIntDialogs = ShadowDialog.getShownDialogs().size();
		lObjDashboard.findViewById(R.id.ID_REL_VIEW_PATNER_LOCATION).performClick();
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		assertEquals(lIntDialogs, ShadowDialog.getShownDialogs().size());
		AppHost.setOnline(true);

		// a reply that is not the server's: the last list is cleared and an empty list still opens
		lObjDashboard.mListMerchantDetails.add(merchant("Pune"));
		LaunchingActivity.GetMerchantTask lObjTask = lObjDashboard.new GetMerchantTask();
		// mStrURL is set through reflection to an image URL, so the task's reply is an image
		// rather than the merchant data.
		Field lObjUrl = LaunchingActivity.GetMerchantTask.class.getDeclaredField("mStrURL");
		lObjUrl.setAccessible(true);
		lObjUrl.set(lObjTask, lObjDashboard.getString(R.string.BASE_URL) + "images/merchant_300.png");
		// The merchant list must open even though the reply could not be used.
		lObjTask.execute();
		MerchantListActivity lObjMerchants = Robolectric
				.buildActivity(MerchantListActivity.class, nextStarted(lObjDashboard, MerchantListActivity.class)).setup().get();
		assertEquals(0, ((ListView) lObjMerchants.findViewById(R.id.LIST_MERCHANT)).getAdapter().getCount());
		// The shared merchant list is left empty too.
		assertTrue(Utils.mGlobalListMerchantDetails.isEmpty());
	}

	private static MerchantDetails merchant(String... pCities) {
		MerchantDetails lObjMerchant = new MerchantDetails();
		// The name only counts the cities, such as "Merchant of 4" for four cities.
		lObjMerchant.setMerchantName("Merchant of " + pCities.length);
		lObjMerchant.setMerchantImage("");
		lObjMerchant.setMerchantLogo("");
		for (String lStrCity : pCities) {
			StoreDetails lObjStore = new StoreDetails();
			lObjStore.setStoreName("Store in " + lStrCity);
			lObjStore.setStoreAddress("1 Main Road");
			lObjStore.setStoreCity(lStrCity);
			lObjStore.setStoreState("State");
			lObjStore.setStorePincode("400001");
			lObjStore.setStoreCountry("India");
			// Each store gets the same address, phone and coordinates; only its name and city
			// follow the argument.
			lObjStore.setStore_phone_no("+91 22 0000 0000");
			lObjStore.setStoreLatitude("19.0");
			lObjStore.setStoreLongitude("72.8");
			lObjMerchant.getListStoreDetails().add(lObjStore);
		}
		return lObjMerchant;
	}

	/** The app started as Android does, followed to the dashboard's promotional screen. */
	private static LaunchingActivity promotionalDashboard() {
		SplashActivity lObjSplash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
		final LaunchingActivity lObjDashboard = Robolectric
				.buildActivity(LaunchingActivity.class, nextStarted(lObjSplash, LaunchingActivity.class)).setup().get();
		// Fifteen seconds pass, so the dashboard moves on to its promotional screen.
		AppHost.pass(Duration.ofSeconds(15));
		final ViewPager lObjPager = (ViewPager) lObjDashboard.findViewById(R.id.VIEWPAGER);
		AppHost.waitFor("the promotional offers", () -> lObjPager.getAdapter() != null && lObjPager.getAdapter().getCount() > 0);
		// The partner location button must be shown on that screen before it is tapped.
		assertTrue(lObjDashboard.findViewById(R.id.ID_REL_VIEW_PATNER_LOCATION).isShown());
		return lObjDashboard;
	}

	private static Intent nextStarted(final android.app.Activity pActivity, Class<?> pClass) {
		// The next started intent is taken and must target the expected class, so a wrong screen
		// fails here, not in the builder.
		Intent lObjNext = AppHost.nextStarted(pActivity);
		assertEquals(pClass.getName(), lObjNext.getComponent().getClassName());
		return lObjNext;
	}

	private static void layOut() {
		// Running all queued main-thread work also runs the pending list layout.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View pRow, int pId) {
		return ((TextView) pRow.findViewById(pId)).getText().toString();
	}

	private static void installMaps() {
		PackageInfo lObjMaps = new PackageInfo();
		lObjMaps.packageName = "com.google.android.apps.maps";
		// Only the package is installed, with no activities; the tests use it here only for the
		// markers and the geo intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(lObjMaps);
	}
}
