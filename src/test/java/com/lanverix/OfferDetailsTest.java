/*
 * Robolectric tests that drive the dashboard, the offer details screen, the login screen and the
 * side menu with clicks and touch events, then check views, started intents, toasts and rows in
 * FrenzyDatabase. setUp resets the static state these activities share, and tearDown clears the
 * beacon property, the background image and the image loader, so the tests do not depend on their
 * order. Some tests reach an offer through dashboard() and openOffer(), which wait for the
 * server's offers; others build an offer with offer(), open it with details() and sign in locally
 * with signedInLocally(). Background work is awaited with AppHost.waitFor, and small helpers read
 * the database, the save icon, the side menu and the analytics service starts.
 */
package com.lanverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.status.holder.MultiCouponCodeHolder;
import com.lanverix.util.Analytics;
import com.lanverix.util.GetBuildInformation;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/** Jobs 5, 6 and 8: offer details and coupons, favourites and the side menu, sharing. */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailsTest {

	private static final String USER = "validated@example.com";

	@Before
	public void setUp() {
		AppHost.phoneDevice();
		// The property is cleared again in tearDown, so it never stays set for tests in other
		// classes.
		System.setProperty("estimote.beacons", "b9407f30-f5f8-466e-aff9-25556b57fe6d:100:1");
		// These private statics are nulled through AppHost.setStatic, so no beacon manager, coupon
		// holder or message object from an earlier test is reused.
		AppHost.setStatic(LaunchingActivity.class, "mObjBeaconManager", null);
		AppHost.setStatic(MultiCouponCodeHolder.class, "mObjMultiCouponCodeHolder", null);
		AppHost.setStatic(ItemDetailsActivity.class, "mObjMessageBusinessObject", null);
		// The public statics are reset as well: empty offer lists, an empty global offer,
		// favourites off, displayState on, no merchant logo and ItemPosition 0.
		LaunchingActivity.mListOfferDataBusinessObject = new ArrayList<OfferDataBusinessObject>();
		Utils.globalOfferDataBusinessObject = new OfferDataBusinessObject();
		Utils.mObjAllOfferDataMessageBusinessObjectList = new ArrayList<OfferDataMessageBusinessObject>();
		Utils.favoritesList = false;
		Utils.displayState = true;
		Utils.merchantLogo = "";
		RestUtil.ItemPosition = 0;
		// as Splash leaves it after getBuildInfo: the dashboard's background image from the server
		GetBuildInformation.mStrDashboardDefaultImage = base() + "images/dashboard_bg.png";
	}

	/** Leaves no beacon, beacon manager, background image or image loader to the next test. */
	@After
	public void tearDown() {
		System.clearProperty("estimote.beacons");
		AppHost.setStatic(LaunchingActivity.class, "mObjBeaconManager", null);
		GetBuildInformation.mStrDashboardDefaultImage = "";
		// The loader is destroyed only when it has been initialised, because a test may end
		// without any screen having set it up.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Job 5: a tap on the offer's page shows its details, and the fixed code to a signed-in user. */
	@Test
	public void offerPageOpensDetailsWithFixedCoupon() {
		AppHost.signIn(USER, "password123");
		// This path goes through the dashboard and a page tap, so the offer's fields come from the
		// server's reply, not from offer().
		ItemDetailsActivity lObjDetails = openOffer(dashboard(), "2001");
		assertEquals("Flat 30% off denim", text(lObjDetails, R.id.TXT_PRODUCT_DETAILS));
		assertTrue(shadowOf((WebView) lObjDetails.findViewById(R.id.WEB_PRODUCT_DESCRIPTION)).getLastLoadData().data.contains("Denim week"));
		assertTrue(shadowOf((WebView) lObjDetails.findViewById(R.id.WEB_TERMS_CONDITIONS)).getLastLoadData().data.contains("at the till"));
		// the image from the server, or the copy of it the dashboard saved
		assertTrue((base() + "images/offer_2001.png").equals(lObjDetails.findViewById(R.id.IMG_ITEM_ICON).getTag())
				|| new File(Environment.getExternalStorageDirectory(), "LanverixImages/offer_2001.png").exists());
		assertEquals(base() + "images/logo_301.png", lObjDetails.findViewById(R.id.INC_LOGO).findViewById(R.id.IMG_LOGO).getTag());
		// as many stars as the server's rating (the reviews' average) has
		int lIntStars = (int) Double.parseDouble(Utils.globalOfferDataBusinessObject.getOfferDataMessageBusinessObject().getTotalRating());
		int i = 0;
		for (int lIntStar : new int[] { R.id.IMG_RATING_ONE, R.id.IMG_RATING_TWO, R.id.IMG_RATING_THREE, R.id.IMG_RATING_FOUR, R.id.IMG_RATING_FIVE }) {
			// i is compared before it is incremented, so star n (counting from 0) is on only when
			// n is below the star count.
			assertEquals(i++ < lIntStars ? R.drawable.ratting_icon_on : R.drawable.ratting_icon_off, image(lObjDetails.findViewById(lIntStar)));
		}
		assertEquals("DENIM30", text(lObjDetails, R.id.TXT_COUPON_CODE_NUM));
		assertEquals("31-Dec-2030", text(lObjDetails, R.id.TXT_COUPON_EXPRY_DATE));
	}

	/** Job 5: a tap on a voucher offer's coupon area fetches a voucher, stores it and shows it again later. */
	@Test
	public void voucherIsFetchedStoredAndShownAgain() {
		AppHost.signIn(USER, "password123");
		LaunchingActivity lObjDashboard = dashboard();
		final ItemDetailsActivity lObjDetails = openOffer(lObjDashboard, "2002");
		assertTrue(AppHost.visibleTexts(lObjDetails.findViewById(R.id.INC_COUPON_LAYOUT)).contains("Tap to get your coupon"));
		lObjDetails.findViewById(R.id.INC_COUPON_LAYOUT).performClick();
		// The code view exists only once a voucher is held, so its appearance marks the end of the
		// fetch started by the tap.
		AppHost.waitFor("the voucher", () -> lObjDetails.findViewById(R.id.TXT_COUPON_CODE_NUM) != null);
		String lStrVoucher = text(lObjDetails, R.id.TXT_COUPON_CODE_NUM);
		// The assertion message is the voucher itself, so a failure shows what came back.
		assertTrue(lStrVoucher, lStrVoucher.startsWith("V2002-"));
		// The voucher must also be in the local database, read back for offer "2002" and the
		// signed-in user.
		assertEquals(lStrVoucher, storedVoucher());
		// Reopening the same offer shows the stored voucher straight away, with no tap on the
		// coupon area.
		assertEquals(lStrVoucher, text(openOffer(lObjDashboard, "2002"), R.id.TXT_COUPON_CODE_NUM));
	}

	/**
	 * Job 6: a saved favourite is listed in the side menu and opens the details; "All" lists the
	 * cache; pull to refresh. A save that fails with the server down leaves the next tap working.
	 */
	@Test
	public void savedFavouriteInSideMenu() throws Exception {
		AppHost.signIn(USER, "password123");
		final ItemDetailsActivity lObjDetails = openOffer(dashboard(), "2001");
		assertEquals(R.drawable.updated_save_icon_off_new, saveIcon(lObjDetails));
		// While the server is down the tap must end in the SERVER_DOWN toast; the next tap below
		// then has to save normally.
		AppHost.serverDown(() -> {
			tapSave(lObjDetails);
			AppHost.waitFor("the failed save", () -> app().getString(R.string.SERVER_DOWN).equals(ShadowToast.getTextOfLatestToast()));
		});
		tapSave(lObjDetails);
		AppHost.waitFor("the favourite saved", () -> saveIcon(lObjDetails) == R.drawable.updated_save_icon_on_new);

		lObjDetails.findViewById(R.id.IMG_SLIDER).performClick();
		assertTrue(lObjDetails.getSlidingMenu().isMenuShowing());
		assertEquals(Arrays.asList("Flat 30% off denim"), menuItems(lObjDetails, R.id.RLT_FEATURED));
		assertEquals(Arrays.asList("Flat 30% off denim", "Buy 1 Get 1 sneakers", "Leather jacket, last piece"),
				menuItems(lObjDetails, R.id.RLT_ALL));
		// This switches the list back to the featured tab, so the row clicked next and the count
		// checked after the refresh both come from the favourites.
		menuItems(lObjDetails, R.id.RLT_FEATURED);
		ListView lObjList = (ListView) lObjDetails.findViewById(android.R.id.list);
		// The row is built from the adapter rather than taken from the list's children, so the
		// click works without a layout pass.
		lObjList.performItemClick(lObjList.getAdapter().getView(0, null, lObjList), 0, 0);
		// The intent the menu started is built into a new details screen, which must show the
		// offer as already saved.
		ItemDetailsActivity lObjFromMenu = Robolectric
				.buildActivity(ItemDetailsActivity.class, shadowOf(lObjDetails).getNextStartedActivity()).setup().get();
		assertEquals("Flat 30% off denim", text(lObjFromMenu, R.id.TXT_PRODUCT_DETAILS));
		assertEquals(R.drawable.updated_save_icon_on_new, saveIcon(lObjFromMenu));

		// removed on another device: pull to refresh brings the server's list
		JSONObject lObjDelete = new JSONObject().put("user_id", "101").put("access_token", LoginStatusHolder.getInstance().getAuthToke())
				.put("delete", new JSONArray().put(new JSONObject().put("oid", "2001").put("src_cnt_type", "1")));
		// The server's reply must contain "Removed", otherwise the refresh below would prove
		// nothing.
		assertTrue(RestUtil.INSTANCE.execute(base() + "user/deleteFavorites", (byte) 1, lObjDelete).contains("Removed"));
		lObjDetails.findViewById(R.id.IMG_SLIDER).performClick();
		pullToRefresh(lObjDetails);
		// The local favourite row disappears only after the refresh reply has been applied.
		AppHost.waitFor("the refreshed favourites", () -> !saved("2001"));
		// lObjList is the same list view as before the refresh, so its adapter must now be empty.
		assertEquals("the shown favourites follow the refresh", 0, lObjList.getAdapter().getCount());
		assertEquals(Arrays.asList(), menuItems(lObjDetails, R.id.RLT_FEATURED));
	}

	/** Job 8: the dashboard's share icon offers the other apps without Facebook, and Facebook itself. */
	@Test
	public void shareFromDashboard() {
		// The mail app is installed first; the chooser below must target it and leave the Facebook
		// app out of its extra choices.
		installShareApp("com.example.mail");
		installShareApp("com.facebook.katana");
		LaunchingActivity lObjDashboard = dashboard();
		// This call empties the queue of started services, so the later calls see only the share's
		// analytics starts.
		analyticsActions();
		// After Share others is tapped, the share dialog must already be closed.
		assertFalse(share(lObjDashboard, R.id.BTN_SHARE_OTHERS).isShowing());
		Intent lObjChooser = shadowOf(lObjDashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, lObjChooser.getAction());
		assertEquals("com.example.mail", ((Intent) lObjChooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		for (Parcelable lObjOther : lObjChooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)) {
			assertFalse("com.facebook.katana".equals(((Intent) lObjOther).getPackage()));
		}
		assertTrue(analyticsActions().contains("5"));

		share(lObjDashboard, R.id.BTN_SHARE_WITH_FB);
		Intent lObjFacebook = shadowOf(lObjDashboard).getNextStartedActivity();
		assertEquals("com.facebook.katana", lObjFacebook.getPackage());
		// The subject is the product name of the offer shown on the dashboard.
		assertEquals("Flat 30% off denim", lObjFacebook.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(analyticsActions().contains("5"));
	}

	/** A stored voucher shows through its last day; an expired one is deleted and the area offers a new one. */
	@Test
	public void voucherExpiry() {
		// The user id set here is "101", the same one storeVoucher() writes, so the stored row
		// belongs to this user.
		signedInLocally("stored-token");
		// A voucher that expires today still shows, so the expiry day itself counts as valid.
		storeVoucher("V2002-TODAY", LocalDate.now());
		assertEquals("V2002-TODAY", text(details(offer("2002", "1", "")), R.id.TXT_COUPON_CODE_NUM));

		storeVoucher("V2002-OLD", LocalDate.now().minusDays(1));
		ItemDetailsActivity lObjDetails = details(offer("2002", "1", ""));
		// An expired voucher gives no code view at all, as if none had been fetched.
		assertNull(lObjDetails.findViewById(R.id.TXT_COUPON_CODE_NUM));
		assertTrue(AppHost.visibleTexts(lObjDetails.findViewById(R.id.INC_COUPON_LAYOUT)).contains("Tap to get your coupon"));
		// The expired row has been deleted, and storedVoucher() must then read "-1".
		assertEquals("-1", storedVoucher());
	}

	/** A refused token ("3") on saving clears the login and goes back to the dashboard. */
	@Test
	public void refusedTokenClearsTheLogin() {
		signedInLocally("refused-token");
		// Coupon type "0" with a coupon id is the fixed-code kind; type "1" with no id is the
		// voucher kind that offer "2002" uses.
		final ItemDetailsActivity lObjDetails = details(offer("2001", "0", "DENIM30"));
		tapSave(lObjDetails);
		AppHost.waitFor("the refusal", () -> lObjDetails.isFinishing());
		// The stored token must be reset to "-1" on the refusal.
		assertEquals("-1", LoginStatusHolder.getInstance().getAuthToke());
		assertEquals(LaunchingActivity.class.getName(), shadowOf(lObjDetails).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}

	/**
	 * Signed out, both kinds of coupon area ask to sign in; so does the save icon, which saves once
	 * signed in; a second tap removes the favourite.
	 */
	@Test
	public void signedOutAsksToSignInThenFavouriteToggles() {
		// Both coupon kinds must react the same way while signed out.
		for (OfferDataBusinessObject lObjOffer : Arrays.asList(offer("2001", "0", "DENIM30"), offer("2002", "1", ""))) {
			ItemDetailsActivity lObjDetails = details(lObjOffer);
			// No code is shown before sign-in, not even the fixed code.
			assertNull(lObjDetails.findViewById(R.id.TXT_COUPON_CODE_NUM));
			lObjDetails.findViewById(R.id.INC_COUPON_LAYOUT).performClick();
			assertEquals("Please Sign In for getting coupon", acceptDialog());
			// Accepting the alert opens the login screen.
			assertEquals(LoginActivity.class.getName(), shadowOf(lObjDetails).getNextStartedActivity().getComponent().getClassName());
		}
		final ItemDetailsActivity lObjDetails = details(offer("2002", "1", ""));
		tapSave(lObjDetails);
		assertEquals("Please Sign In to add favorites", acceptDialog());
		// The save icon starts login for a result, so the result can be fed back to the details
		// screen below.
		Intent lObjLoginIntent = shadowOf(lObjDetails).getNextStartedActivityForResult().intent;
		final LoginActivity lObjLogin = Robolectric.buildActivity(LoginActivity.class, lObjLoginIntent).setup().get();
		// Login shows a terms dialog first; its checkbox has to be ticked before the accept button
		// is tapped.
		Dialog lObjTerms = ShadowDialog.getLatestDialog();
		((CheckBox) lObjTerms.findViewById(R.id.CHECKBOX_ACCEPTED)).setChecked(true);
		lObjTerms.findViewById(R.id.BTN_ACCEPT).performClick();
		lObjLogin.findViewById(R.id.BTN_SIGNIN).performClick();
		AppHost.focus(lObjLogin, lObjLogin.findViewById(R.id.ET_EMAIL));
		((EditText) lObjLogin.findViewById(R.id.ET_EMAIL)).setText(USER);
		((EditText) lObjLogin.findViewById(R.id.ET_PASSWORD)).setText("password123");
		lObjLogin.findViewById(R.id.BTN_SUBMIT).performClick();
		AppHost.waitFor("the sign-in", () -> lObjLogin.isFinishing());
		// The login screen must end with RESULT_OK, which is what the details screen is given
		// next.
		assertEquals(Activity.RESULT_OK, shadowOf(lObjLogin).getResultCode());

		// Handing RESULT_OK back must save the favourite the user tapped before signing in, with
		// no further tap.
		shadowOf(lObjDetails).receiveResult(lObjLoginIntent, Activity.RESULT_OK, null);
		AppHost.waitFor("the favourite saved", () -> saveIcon(lObjDetails) == R.drawable.updated_save_icon_on_new);
		assertTrue(saved("2002"));
		// A second tap on the save icon toggles the favourite off in the icon and in the database.
		tapSave(lObjDetails);
		AppHost.waitFor("the favourite removed", () -> saveIcon(lObjDetails) == R.drawable.updated_save_icon_off_new);
		assertFalse(saved("2002"));
	}

	/** Facebook's button shares through the Facebook app only when it is installed; the share is reported either way. */
	@Test
	public void facebookShareAbsentOrPresent() {
		ItemDetailsActivity lObjDetails = details(offer("2001", "0", "DENIM30"));
		analyticsActions();
		share(lObjDetails, R.id.BTN_SHARE_WITH_FB);
		// With no Facebook app installed, nothing is started.
		assertNull(shadowOf(lObjDetails).getNextStartedActivity());
		// The share is still reported to analytics.
		assertTrue(analyticsActions().contains("5"));

		installShareApp("com.facebook.katana");
		share(lObjDetails, R.id.BTN_SHARE_WITH_FB);
		Intent lObjFacebook = shadowOf(lObjDetails).getNextStartedActivity();
		assertEquals("com.facebook.katana", lObjFacebook.getPackage());
		assertTrue(analyticsActions().contains("5"));
	}

	/** The slider icons of the dashboard, details and reviews toggle the side menu; a swipe from the edge opens it. */
	@Test
	public void sliderIconsAndSwipeToggleTheSideMenu() {
		// The dashboard is built without waiting for offers, because only the menu is tested here.
		LaunchingActivity lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
		View lObjRoot = lObjDashboard.getWindow().getDecorView();
		// Seven events share one down time, 20 ms apart, at y 200: down at x 5, moves to x 205 in
		// 40 px steps, up at x 245, a drag from the left edge.
		long lLongDown = SystemClock.uptimeMillis();
		for (int i = 0; i <= 6; i++) {
			int lIntAction = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			lObjRoot.dispatchTouchEvent(MotionEvent.obtain(lLongDown, lLongDown + i * 20, lIntAction, 5 + i * 40, 200, 0));
		}
		assertTrue(lObjDashboard.getSlidingMenu().isMenuShowing());
		// The slider icon closes the menu the swipe opened.
		lObjDashboard.findViewById(R.id.IMG_SLIDER).performClick();
		assertFalse(lObjDashboard.getSlidingMenu().isMenuShowing());

		ItemDetailsActivity lObjDetails = details(offer("2001", "0", "DENIM30"));
		lObjDetails.findViewById(R.id.IMG_SLIDER).performClick();
		assertTrue(lObjDetails.getSlidingMenu().isMenuShowing());
		// The reviews screen is built without an intent; only its drawer icon is used.
		ItemReviewActivity lObjReviews = Robolectric.buildActivity(ItemReviewActivity.class).setup().get();
		lObjReviews.findViewById(R.id.IMG_SLIDING_DRAWER).performClick();
		assertTrue(lObjReviews.getSlidingMenu().isMenuShowing());
	}

	/** The offer cache keeps the server's seq_no and status, and "All" comes in seq_no order. */
	@Test
	public void cachedOffersInServerOrder() {
		ArrayList<OfferDataBusinessObject> lListOffers = new ArrayList<OfferDataBusinessObject>();
		lListOffers.add(offer("7001", "0", "A"));
		lListOffers.add(offer("7002", "0", "B"));
		// seq_no "2" for 7001 and "1" for 7002 make the returned order the reverse of the insert
		// order.
		lListOffers.get(0).getOfferDataMessageBusinessObject().setSeqNo("2");
		lListOffers.get(1).getOfferDataMessageBusinessObject().setSeqNo("1");
		lListOffers.get(1).getOfferDataMessageBusinessObject().setStatus("ACTIVE");
		FrenzyDatabase lObjDatabase = database();
		lObjDatabase.insertAllOfferDetail(lListOffers);
		List<OfferDataBusinessObject> lListAll = lObjDatabase.getAllOffers("-1");
		// The database is closed before the assertions, so a failing assertion never leaves it
		// open.
		lObjDatabase.close();
		// 7002 comes first, with its seq_no and its "ACTIVE" status kept as inserted.
		assertEquals("7002", lListAll.get(0).getOfferDataMessageBusinessObject().getOid());
		assertEquals("1", lListAll.get(0).getOfferDataMessageBusinessObject().getSeqNo());
		assertEquals("ACTIVE", lListAll.get(0).getOfferDataMessageBusinessObject().getStatus());
		assertEquals("7001", lListAll.get(1).getOfferDataMessageBusinessObject().getOid());
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String base() {
		return app().getString(R.string.BASE_URL);
	}

	/**
	 * Builds the dashboard and waits until the pager holds all three offers and has laid out at
	 * least one page.
	 */
	private static LaunchingActivity dashboard() {
		final LaunchingActivity lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
		final ViewPager lObjPager = (ViewPager) lObjDashboard.findViewById(R.id.VIEWPAGER);
		AppHost.waitFor("the beacon's offers",
				() -> lObjPager.getAdapter() != null && lObjPager.getAdapter().getCount() == 3 && lObjPager.getChildCount() > 0);
		return lObjDashboard;
	}

	/** Turns the pager to the offer's page and taps it, as a user does; opens the details it starts. */
	private static ItemDetailsActivity openOffer(LaunchingActivity pDashboard, String pOid) {
		ViewPager lObjPager = (ViewPager) pDashboard.findViewById(R.id.VIEWPAGER);
		// The pager is turned to the index of the offer in the dashboard's static list, without a
		// smooth scroll.
		for (int i = 0; i < LaunchingActivity.mListOfferDataBusinessObject.size(); i++) {
			if (LaunchingActivity.mListOfferDataBusinessObject.get(i).getOfferDataMessageBusinessObject().getOid().equals(pOid)) {
				lObjPager.setCurrentItem(i, false);
			}
		}
		// This leaves time for the pager to lay out the pages around the new item.
		AppHost.pass(Duration.ofMillis(300));
		// The children need not be in position order, so each page is tapped until the global
		// offer, which the tap sets, has the wanted oid. Each tap's intent is taken from the
		// queue, so only the matching one is built.
		for (int i = 0; i < lObjPager.getChildCount(); i++) {
			lObjPager.getChildAt(i).performClick();
			Intent lObjIntent = shadowOf(pDashboard).getNextStartedActivity();
			if (pOid.equals(Utils.globalOfferDataBusinessObject.getOfferDataMessageBusinessObject().getOid())) {
				return Robolectric.buildActivity(ItemDetailsActivity.class, lObjIntent).setup().get();
			}
		}
		// Reached when no page tap set the wanted offer.
		throw new AssertionError("no page of offer " + pOid);
	}

	/** An offer as the dashboard keeps it from getMessage, for a details screen opened directly. */
	private static OfferDataBusinessObject offer(String pOid, String pCouponType, String pCouponId) {
		OfferDataMessageBusinessObject lObjMessage = new OfferDataMessageBusinessObject();
		lObjMessage.setOid(pOid);
		// Only "2001" gets the name the menu and share tests expect; any other oid gets "Offer "
		// followed by the oid.
		lObjMessage.setProductName(pOid.equals("2001") ? "Flat 30% off denim" : "Offer " + pOid);
		lObjMessage.setLargeImage(base() + "images/offer_" + pOid + ".png");
		lObjMessage.setDescription("<p>Offer</p>");
		lObjMessage.setCouponType(pCouponType);
		lObjMessage.setCouponId(pCouponId);
		// The end date lies far ahead, so the fixed code is never hidden as expired.
		lObjMessage.setOfferEndDate("2030-12-31 23:59:59");
		lObjMessage.setTotalRating("4");
		OfferDataBusinessObject lObjOffer = new OfferDataBusinessObject();
		lObjOffer.setOfferDataMessageBusinessObject(lObjMessage);
		lObjOffer.setBeaconId("b9407f30-f5f8-466e-aff9-25556b57fe6d");
		lObjOffer.setMerchantOid("301");
		lObjOffer.setSrcCntType("1");
		return lObjOffer;
	}

	/** The details of the offer, with the image loader as the dashboard leaves it. */
	private static ItemDetailsActivity details(OfferDataBusinessObject pOffer) {
		Utils.setImage(app(), GetBuildInformation.mStrDashboardDefaultImage, new ImageView(app()), true);
		// The details screen takes its offer from this static, not from an intent extra.
		Utils.globalOfferDataBusinessObject = pOffer;
		return Robolectric.buildActivity(ItemDetailsActivity.class).setup().get();
	}

	/** What a sign-in of the seeded user leaves, with the given access token. */
	private static void signedInLocally(String pToken) {
		// Sets uid, email, validated flag and token as a sign-in would, without a login screen or
		// server call.
		LoginStatusHolder.getInstance().setUID("101");
		LoginStatusHolder.getInstance().setEmail(USER);
		LoginStatusHolder.getInstance().setEmailValidated("1");
		LoginStatusHolder.getInstance().setAuthToke(pToken);
	}

	/**
	 * Every caller must close the returned database.
	 */
	private static FrenzyDatabase database() {
		FrenzyDatabase lObjDatabase = new FrenzyDatabase(app());
		lObjDatabase.open();
		return lObjDatabase;
	}

	/**
	 * The holder's fields are set before insertMultiCouponCode, which takes no arguments. Any row
	 * for offer "2002" and user "101" is deleted first, so only one voucher row exists.
	 */
	private static void storeVoucher(String pVoucher, LocalDate pExpiry) {
		MultiCouponCodeHolder.getInstance().setMultiCouponOID("2002");
		MultiCouponCodeHolder.getInstance().setMultiCouponUID("101");
		MultiCouponCodeHolder.getInstance().setMultiCouponVoucherNum(pVoucher);
		MultiCouponCodeHolder.getInstance().setMultiCouponVoucherExpDate(pExpiry.toString());
		FrenzyDatabase lObjDatabase = database();
		lObjDatabase.deleteRowINMultiCouponCode("2002", "101");
		lObjDatabase.insertMultiCouponCode();
		lObjDatabase.close();
	}

	/**
	 * getMultiCouponCode's return value is not used; the voucher is read from the holder it fills.
	 */
	private static String storedVoucher() {
		FrenzyDatabase lObjDatabase = database();
		lObjDatabase.getMultiCouponCode("2002", LoginStatusHolder.getInstance().getUID());
		lObjDatabase.close();
		return MultiCouponCodeHolder.getInstance().getMultiCouponVoucherNum();
	}

	/**
	 * checkItem returns 0 when the oid is not among the stored favourites; only the oid is set on
	 * the lookup object.
	 */
	private static boolean saved(String pOid) {
		OfferDataMessageBusinessObject lObjMessage = new OfferDataMessageBusinessObject();
		lObjMessage.setOid(pOid);
		FrenzyDatabase lObjDatabase = database();
		int lIntOid = lObjDatabase.checkItem(lObjMessage);
		lObjDatabase.close();
		return lIntOid != 0;
	}

	private static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	private static int image(View pImage) {
		// Returns the resource id the image's drawable was created from, so icons can be compared
		// with R.drawable ids.
		return shadowOf(((ImageView) pImage).getDrawable()).getCreatedFromResId();
	}

	private static void tapSave(Activity pActivity) {
		// The save icon is IMG_PROFILE_ICON inside the included logo bar.
		pActivity.findViewById(R.id.INC_LOGO).findViewById(R.id.IMG_PROFILE_ICON).performClick();
	}

	private static int saveIcon(Activity pActivity) {
		return image(pActivity.findViewById(R.id.INC_LOGO).findViewById(R.id.IMG_PROFILE_ICON));
	}

	/** Taps the latest alert's positive button; returns its message. */
	private static String acceptDialog() {
		AlertDialog lObjDialog = ShadowAlertDialog.getLatestAlertDialog();
		lObjDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The pause lets work posted by the button click run before the message is read.
		AppHost.pass(Duration.ofMillis(100));
		return shadowOf(lObjDialog).getMessage().toString();
	}

	/** Taps a tab of the side menu; returns the product names it lists. */
	private static List<String> menuItems(Activity pActivity, int pTab) {
		pActivity.findViewById(pTab).performClick();
		ListView lObjList = (ListView) pActivity.findViewById(android.R.id.list);
		List<String> lListNames = new ArrayList<String>();
		for (int i = 0; i < lObjList.getAdapter().getCount(); i++) {
			// Each row is built from the adapter with no reused view, so rows that were never laid
			// out are still read.
			lListNames.add(((TextView) lObjList.getAdapter().getView(i, null, lObjList)
					.findViewById(R.id.TXT_ITEMTITLE_SLIDERLISTITEM)).getText().toString());
		}
		return lListNames;
	}

	private static Dialog share(Activity pActivity, int pButton) {
		pActivity.findViewById(R.id.IMG_SHARING).performClick();
		Dialog lObjDialog = ShadowDialog.getLatestDialog();
		// The share dialog must be showing before one of its buttons is tapped.
		assertTrue(lObjDialog.isShowing());
		lObjDialog.findViewById(pButton).performClick();
		return lObjDialog;
	}

	private static void installShareApp(String pPackage) {
		PackageInfo lObjPackage = new PackageInfo();
		lObjPackage.packageName = pPackage;
		shadowOf(app().getPackageManager()).installPackage(lObjPackage);
		// Adds an activity named after the package, such as "com.example.mail.Share", with an
		// ACTION_SEND filter for any type, so share queries find the app.
		ComponentName lObjActivity = new ComponentName(pPackage, pPackage + ".Share");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(lObjActivity);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(lObjActivity,
				IntentFilter.create(Intent.ACTION_SEND, "*/*"));
	}

	private static List<String> analyticsActions() {
		List<String> lListActions = new ArrayList<String>();
		Intent lObjIntent;
		// Loops until the queue of started services is empty; this also clears it, and only
		// Analytics starts are kept.
		while ((lObjIntent = shadowOf(app()).getNextStartedService()) != null) {
			if (lObjIntent.getComponent().getClassName().equals(Analytics.class.getName())) {
				lListActions.add(lObjIntent.getStringExtra("TypeOfAction"));
			}
		}
		return lListActions;
	}

	/** A finger pulls the side menu's list down. */
	private static void pullToRefresh(Activity pActivity) throws Exception {
		SwipeRefreshLayout lObjSwipe = (SwipeRefreshLayout) pActivity.findViewById(R.id.SWIPE_CONTAINER);
		long lLongDown = SystemClock.uptimeMillis();
		// Eleven events at x 40, 30 ms apart: down at y 10, moves in 60 px steps, up at y 610.
		for (int i = 0; i <= 10; i++) {
			int lIntAction = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			lObjSwipe.dispatchTouchEvent(MotionEvent.obtain(lLongDown, lLongDown + i * 30, lIntAction, 40, 10 + i * 60, 0));
		}
		// Robolectric runs the spinner's animation, but no draw pass ends it on the view: end it as one does
		Field lObjSpinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
		lObjSpinner.setAccessible(true);
		Method lObjEnd = View.class.getDeclaredMethod("onAnimationEnd");
		lObjEnd.setAccessible(true);
		lObjEnd.invoke(lObjSpinner.get(lObjSwipe));
	}
}
