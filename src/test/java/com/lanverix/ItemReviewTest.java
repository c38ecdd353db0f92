/*
 * Robolectric tests that drive the review screen of an offer as a user would, reaching it from the
 * dashboard's rating strip or opening it directly for a given offer id. Each test signs a user in,
 * up or out, acts on the screen, and reads the result back through three helpers: rows() flattens
 * the list into comparable strings, stars() counts lit stars, and text() reads labels. The
 * signed-in user lives in LoginStatusHolder and is shared across steps, so tests change its token
 * or UID to steer how the server answers. The helper open() publishes the offer through
 * Utils.globalOfferDataBusinessObject before the activity is built, and settle() is called right
 * after an action that shows a progress dialog.
 */
package com.lanverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.status.holder.ReviewStatusHolder;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Job 7: the reviews of an offer (ItemReviewActivity, ReviewListAdapter) against the stub server:
 * getReviews, postReview, deleteReviews and the rating of the offer.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemReviewTest {

	/**
	 * The exact toast text the review screen shows when the server refuses the token;
	 * assertRefused waits for it.
	 */
	private static final String REFUSED = "Your session has expired. Please sign in again.";

	@Before
	public void setUp() {
		AppHost.phoneDevice();
		// Nulls the static review holder and the static review list, so a test cannot see reviews
		// or state from a test before it.
		AppHost.setStatic(ReviewStatusHolder.class, "mObjReviewStatusHolder", null);
		AppHost.setStatic(ItemReviewActivity.class, "mListReview", null);
		Utils.favoritesList = false;
		// Set here and cleared in tearDown so the value does not leak into other test classes.
		System.setProperty("estimote.beacons", "b9407f30-f5f8-466e-aff9-25556b57fe6d:100:1");
	}

	@After
	public void tearDown() {
		System.clearProperty("estimote.beacons");
		// facebookUser sets these system properties, and system properties outlive a test, so each
		// one is cleared here.
		for (String lStrKey : new String[] { "email", "first_name", "last_name", "id", "gender" }) {
			System.clearProperty("facebook." + lStrKey);
		}
	}

	/** The job as a user meets it: rating strip on the dashboard, read, add, delete. */
	@Test
	public void reviewsFromTheDashboardsRatingStrip() {
		facebookUser("Fiona");
		SplashActivity lObjSplash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LaunchingActivity lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class, AppHost.nextStarted(lObjSplash))
				.setup().get();
		final ViewPager lObjPager = (ViewPager) lObjDashboard.findViewById(R.id.VIEWPAGER);
		// The dashboard loads its offers asynchronously; the rating strip is clicked only once the
		// pager holds all three.
		AppHost.waitFor("the offers", () -> lObjPager.getAdapter() != null && lObjPager.getAdapter().getCount() == 3);

		// Clicking the dashboard's rating strip must start the review screen; that intent is then
		// used to build the activity.
		lObjDashboard.findViewById(R.id.INC_RATING).performClick();
		Intent lObjNext = shadowOf(lObjDashboard).getNextStartedActivity();
		assertEquals(ItemReviewActivity.class.getName(), lObjNext.getComponent().getClassName());
		final ItemReviewActivity lObjReviews = Robolectric.buildActivity(ItemReviewActivity.class, lObjNext).setup().get();
		final ListView lObjList = (ListView) lObjReviews.findViewById(R.id.ITEM_DESC_LISTVIEW);
		final View lObjStrip = lObjReviews.findViewById(R.id.INC_RATING);
		AppHost.waitFor("the reviews", () -> rows(lObjList).size() == 1);
		assertEquals("Flat 30% off denim", text(lObjReviews, R.id.TXT_ITEMREVIEW_TITLE));
		assertTrue(shadowOf((WebView) lObjReviews.findViewById(R.id.TXT_ITEMREVIEW_DECRIPTION)).getLastLoadData().data
				.contains("Denim week"));
		assertNotNull(((ImageView) lObjReviews.findViewById(R.id.IMG_THUMBNAIL_REVIEW)).getDrawable());
		// Fiona has not reviewed this offer, so Ravi's row has no delete icon and the add button
		// stays visible.
		assertEquals("[Ravi Reviewer|Good fit|4|false]", rows(lObjList).toString());
		assertEquals(4, stars(lObjStrip));
		assertEquals(View.GONE, lObjReviews.findViewById(R.id.TXT_NORESULTS).getVisibility());
		View lObjAdd = lObjReviews.findViewById(R.id.IMG_ITEMREVIEW_ADD);
		assertEquals(View.VISIBLE, lObjAdd.getVisibility());

		lObjAdd.performClick();
		Dialog lObjForm = ShadowDialog.getLatestDialog();
		// The form shows the signed-in name, built from the first and last names that facebookUser
		// set.
		assertEquals("Fiona Fresh", ((TextView) lObjForm.findViewById(R.id.TXT_PROFIL_ENAME)).getText().toString());
		// Clicking the second star lights stars one and two, so the form's rating reads 2.
		lObjForm.findViewById(R.id.IMG_RATING_TWO).performClick();
		assertEquals(2, stars(lObjForm.getWindow().getDecorView()));
		((EditText) lObjForm.findViewById(R.id.ET_PROFILE_TITLE)).setText("Too   short");
		((EditText) lObjForm.findViewById(R.id.ET_RATING_DETAILS)).setText("The legs were too short for me.");
		lObjForm.findViewById(R.id.BTN_SUBMIT).performClick();
		assertFalse(lObjForm.isShowing());
		// The strip goes from 4 to 3 once the review with 2 stars is posted, consistent with the
		// mean of 4 and 2.
		AppHost.waitFor("the posted review and the new rating", () -> rows(lObjList).size() == 2 && stars(lObjStrip) == 3);
		assertEquals("Review submitted successfully", ShadowToast.getTextOfLatestToast());
		// "Too   short" comes back as "Too short", and Fiona's own row comes first with the delete
		// icon shown.
		assertEquals("[Fiona Fresh|Too short|2|true, Ravi Reviewer|Good fit|4|false]", rows(lObjList).toString());
		// A user who has a review on the offer cannot add another, so the add button hides.
		assertEquals(View.INVISIBLE, lObjAdd.getVisibility());

		// The row is built fresh from the adapter; index 0 is Fiona's own review, the only one
		// with a delete icon.
		lObjList.getAdapter().getView(0, null, lObjList).findViewById(R.id.IMG_DELETE).performClick();
		AlertDialog lObjAsk = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete?", shadowOf(lObjAsk).getMessage().toString());
		lObjAsk.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting her 2-star review leaves Ravi's 4 alone, so the strip returns to 4 and the add
		// button comes back.
		AppHost.waitFor("the deletion and the new rating", () -> rows(lObjList).size() == 1 && stars(lObjStrip) == 4);
		assertEquals("[Ravi Reviewer|Good fit|4|false]", rows(lObjList).toString());
		assertEquals(View.VISIBLE, lObjAdd.getVisibility());
		// a DELETE the server answers with another status than 200 (here 404) comes back empty, as a failure
		assertEquals("", RestUtil.INSTANCE.execute(lObjReviews.getString(R.string.BASE_URL) + "json/service/deleteReview", RestUtil.DELETE,
				new JSONObject()));
	}

	/** Signed out: "no results", the add button asks to sign in; signed up by email, unvalidated, it asks to verify. */
	@Test
	public void signedOutAsksToSignInAndUnvalidatedAsksToVerify() {
		// Offer 2003 has no reviews, and no user is signed in yet.
		ActivityController<ItemReviewActivity> lObjController = open("2003", "Leather jacket, last piece");
		ItemReviewActivity lObjReviews = lObjController.get();
		assertEquals(View.VISIBLE, lObjReviews.findViewById(R.id.TXT_NORESULTS).getVisibility());
		// With no reviews, the list gets no adapter at all, only the "no results" label.
		assertNull(((ListView) lObjReviews.findViewById(R.id.ITEM_DESC_LISTVIEW)).getAdapter());
		View lObjAdd = lObjReviews.findViewById(R.id.IMG_ITEMREVIEW_ADD);
		assertEquals(View.VISIBLE, lObjAdd.getVisibility());
		lObjAdd.performClick();
		AlertDialog lObjAsk = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Sign In", shadowOf(lObjAsk).getMessage().toString());
		lObjAsk.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click on the positive button starts the login screen through the main looper, so the
		// looper is idled before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent lObjNext = shadowOf(lObjReviews).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), lObjNext.getComponent().getClassName());

		// The review screen is paused and stopped as if the login screen covered it; it is resumed
		// later on the same controller.
		lObjController.pause().stop();
		final LoginActivity lObjLogin = Robolectric.buildActivity(LoginActivity.class, lObjNext).setup().get();
		// The login screen opens with a terms dialog that must be accepted before its buttons do
		// anything.
		Dialog lObjTerms = ShadowDialog.getLatestDialog();
		((CheckBox) lObjTerms.findViewById(R.id.CHECKBOX_ACCEPTED)).setChecked(true);
		lObjTerms.findViewById(R.id.BTN_ACCEPT).performClick();
		lObjLogin.findViewById(R.id.BTN_SIGNUP).performClick();
		AppHost.focus(lObjLogin, lObjLogin.findViewById(R.id.ET_NAME));
		((EditText) lObjLogin.findViewById(R.id.ET_NAME)).setText("Una Checked");
		((EditText) lObjLogin.findViewById(R.id.ET_EMAIL)).setText("una" + System.nanoTime() + "@example.com");
		((EditText) lObjLogin.findViewById(R.id.ET_PASSWORD)).setText("password123");
		lObjLogin.findViewById(R.id.BTN_SUBMIT).performClick();
		// The sign-up stores emailValidated "0" and shows a prompt to verify; both must hold
		// before the prompt is dismissed.
		AppHost.waitFor("the verification prompt of the sign-up", () -> LoginStatusHolder.getInstance().getEmailValidated().equals("0")
				&& ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor("the sign-up to close", () -> lObjLogin.isFinishing());

		// Coming back to the review screen fires a new request, and settle waits for its progress
		// dialog to close.
		lObjController.restart().start().resume();
		settle();
		assertEquals(View.VISIBLE, lObjAdd.getVisibility());
		lObjAdd.performClick();
		lObjAsk = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(lObjAsk.isShowing());
		assertTrue(shadowOf(lObjAsk).getMessage().toString().startsWith("Please activate the account"));
		// The activation prompt must be the last dialog shown, which proves no review form opened
		// after it.
		assertSame(lObjAsk, ShadowDialog.getLatestDialog());
	}

	/** A user who reviewed the offer: own review first with the delete icon, no add button; NO keeps it. */
	@Test
	public void alreadyReviewedCannotAddAgain() {
		// This account already holds Ravi's 4-star review of offer 2001.
		AppHost.signIn("reviewer@example.com", "password123");
		ItemReviewActivity lObjReviews = open("2001", "Flat 30% off denim").get();
		final ListView lObjList = (ListView) lObjReviews.findViewById(R.id.ITEM_DESC_LISTVIEW);
		AppHost.waitFor("the reviews", () -> rows(lObjList).size() > 0);
		assertEquals("Ravi Reviewer|Good fit|4|true", rows(lObjList).get(0));
		View lObjAdd = lObjReviews.findViewById(R.id.IMG_ITEMREVIEW_ADD);
		// The add button is only invisible, so a click still reaches the screen and is answered
		// with a toast.
		assertEquals(View.INVISIBLE, lObjAdd.getVisibility());
		lObjAdd.performClick();
		assertEquals("Already submitted review for this item.", ShadowToast.getTextOfLatestToast());

		lObjList.getAdapter().getView(0, null, lObjList).findViewById(R.id.IMG_DELETE).performClick();
		// NEGATIVE cancels the deletion; after a second the row is still first and still has its
		// delete icon.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.pass(java.time.Duration.ofSeconds(1));
		assertEquals("Ravi Reviewer|Good fit|4|true", rows(lObjList).get(0));
	}

	/** The form's checks: no stars, a blank title or details, offline; none of them posts. */
	@Test
	public void formChecksStarsFieldsAndConnection() {
		facebookUser("Carl");
		ItemReviewActivity lObjReviews = open("2002", "Buy 1 Get 1 sneakers").get();
		lObjReviews.findViewById(R.id.IMG_ITEMREVIEW_ADD).performClick();
		Dialog lObjForm = ShadowDialog.getLatestDialog();
		EditText lObjTitle = (EditText) lObjForm.findViewById(R.id.ET_PROFILE_TITLE);
		EditText lObjDetails = (EditText) lObjForm.findViewById(R.id.ET_RATING_DETAILS);
		lObjTitle.setText("Comfy");
		lObjDetails.setText("Both pairs fit well.");
		// Title and details are filled but no star is set, so the rating check answers first.
		lObjForm.findViewById(R.id.BTN_SUBMIT).performClick();
		assertEquals("Please set rating.", ShadowToast.getTextOfLatestToast());
		lObjForm.findViewById(R.id.IMG_RATING_FIVE).performClick();
		// A title of only spaces counts as blank, as does empty details below; the form stays open
		// and nothing is posted.
		lObjTitle.setText("   ");
		lObjForm.findViewById(R.id.BTN_SUBMIT).performClick();
		assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
		lObjTitle.setText("Comfy");
		lObjDetails.setText("");
		lObjForm.findViewById(R.id.BTN_SUBMIT).performClick();
		assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
		assertTrue(lObjForm.isShowing());

		lObjDetails.setText("Both pairs fit well.");
		// With the fields valid but the device offline, the form closes and the connection toast
		// replaces the post.
		AppHost.setOnline(false);
		lObjForm.findViewById(R.id.BTN_SUBMIT).performClick();
		assertFalse(lObjForm.isShowing());
		assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
		AppHost.setOnline(true);
		AppHost.pass(java.time.Duration.ofSeconds(1));
		// Reopening offer 2002 still shows "no results", so the offline submit posted nothing.
		lObjReviews = open("2002", "Buy 1 Get 1 sneakers").get();
		assertEquals(View.VISIBLE, lObjReviews.findViewById(R.id.TXT_NORESULTS).getVisibility());
	}

	/** Token refused ("3" / isTokenValid "0") on postReview, deleteReviews and getReviews: signed out, back to the dashboard. */
	@Test
	public void refusedTokenSignsOutAndReturnsToTheDashboard() {
		AppHost.signIn("reviewer@example.com", "password123");
		// The real UID and token are kept so signedInAgain can restore them after each refusal.
		String lStrUid = LoginStatusHolder.getInstance().getUID();
		String lStrToken = LoginStatusHolder.getInstance().getAuthToke();

		ItemReviewActivity lObjReviews = open("2003", "Leather jacket, last piece").get();
		lObjReviews.findViewById(R.id.IMG_ITEMREVIEW_ADD).performClick();
		Dialog lObjForm = ShadowDialog.getLatestDialog();
		lObjForm.findViewById(R.id.IMG_RATING_ONE).performClick();
		((EditText) lObjForm.findViewById(R.id.ET_PROFILE_TITLE)).setText("Gone");
		((EditText) lObjForm.findViewById(R.id.ET_RATING_DETAILS)).setText("Sold before I came.");
		// A token the server does not know makes postReview answer with a refusal.
		LoginStatusHolder.getInstance().setAuthToke("refused");
		lObjForm.findViewById(R.id.BTN_SUBMIT).performClick();
		// A refused post signs the user out, starts the dashboard and finishes the review screen.
		assertRefused(lObjReviews, true);

		signedInAgain(lStrUid, lStrToken);
		lObjReviews = open("2001", "Flat 30% off denim").get();
		final ListView lObjList = (ListView) lObjReviews.findViewById(R.id.ITEM_DESC_LISTVIEW);
		AppHost.waitFor("the reviews", () -> rows(lObjList).size() > 0);
		LoginStatusHolder.getInstance().setAuthToke("refused");
		lObjList.getAdapter().getView(0, null, lObjList).findViewById(R.id.IMG_DELETE).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A refused delete signs the user out and starts the dashboard, but this screen is not
		// finished (false).
		assertRefused(lObjReviews, false);

		signedInAgain(lStrUid, "refused");
		// With the token still refused, the first getReviews of a freshly opened screen is refused
		// and finishes it.
		assertRefused(open("2001", "Flat 30% off denim").get(), true);

		signedInAgain(lStrUid, lStrToken);
		final ListView lObjKept = (ListView) open("2001", "Flat 30% off denim").get().findViewById(R.id.ITEM_DESC_LISTVIEW);
		AppHost.waitFor("the reviews", () -> rows(lObjKept).size() > 0);
		// Because the delete was refused, Ravi's review is still on the server and in the list.
		assertEquals("Ravi Reviewer|Good fit|4|true", rows(lObjKept).get(0));
	}

	/**
	 * Checks one refusal: the refusal toast, the token reset to "-1", the dashboard started next,
	 * and whether the screen finishes.
	 */
	private static void assertRefused(final Activity pObjActivity, boolean pBoolFinishes) {
		AppHost.waitFor("the refusal", () -> REFUSED.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("-1", LoginStatusHolder.getInstance().getAuthToke());
		assertEquals(LaunchingActivity.class.getName(), shadowOf(pObjActivity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(pBoolFinishes, pObjActivity.isFinishing());
		// Resetting the toasts keeps the next waitFor from matching this refusal's toast again.
		ShadowToast.reset();
	}

	/** Puts back the login a refusal cleared in the app (the server still holds its token). */
	private static void signedInAgain(String pStrUid, String pStrToken) {
		LoginStatusHolder.getInstance().setUID(pStrUid);
		LoginStatusHolder.getInstance().setAuthToke(pStrToken);
	}

	/**
	 * ItemReviewActivity for an offer of merchant 301 handed over as the dashboard's pager does
	 * (Utils.globalOfferDataBusinessObject), once the first getReviews has answered.
	 */
	private static ActivityController<ItemReviewActivity> open(String pStrOid, String pStrName) {
		// The image loader is initialised once per run and skipped when a test before has done so.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		OfferDataMessageBusinessObject lObjMessage = new OfferDataMessageBusinessObject();
		lObjMessage.setOid(pStrOid);
		lObjMessage.setProductName(pStrName);
		lObjMessage.setDescription("<p>" + pStrName + "</p>");
		// Offer "2003", for example, asks for BASE_URL + "images/offer_2003.png".
		lObjMessage.setLargeImage(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL) + "images/offer_" + pStrOid + ".png");
		lObjMessage.setTotalRating("0");
		OfferDataBusinessObject lObjOffer = new OfferDataBusinessObject();
		lObjOffer.setOfferDataMessageBusinessObject(lObjMessage);
		// The activity is built with no intent extras, so the offer must be set globally before
		// setup.
		Utils.globalOfferDataBusinessObject = lObjOffer;
		ActivityController<ItemReviewActivity> lObjController = Robolectric.buildActivity(ItemReviewActivity.class).setup();
		settle();
		return lObjController;
	}

	/** Waits until the progress dialog the review screen showed last is gone. */
	private static void settle() {
		// The dialog is taken right after the action that showed it; a dialog shown later would
		// not be awaited.
		final Dialog lObjProgress = ShadowDialog.getLatestDialog();
		AppHost.waitFor("the review screen's request", () -> !lObjProgress.isShowing());
	}

	/** Signs up a fresh, validated user through the Facebook stand-in. */
	private static void facebookUser(String pStrFirstName) {
		// nanoTime makes the email and the id unique, so each call creates a new user rather than
		// reusing an old one.
		String lStrEmail = "rev" + System.nanoTime() + "@example.com";
		System.setProperty("facebook.email", lStrEmail);
		System.setProperty("facebook.first_name", pStrFirstName);
		System.setProperty("facebook.last_name", "Fresh");
		System.setProperty("facebook.id", "" + System.nanoTime());
		System.setProperty("facebook.gender", "female");
		final LoginActivity lObjLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog lObjTerms = ShadowDialog.getLatestDialog();
		((CheckBox) lObjTerms.findViewById(R.id.CHECKBOX_ACCEPTED)).setChecked(true);
		lObjTerms.findViewById(R.id.BTN_ACCEPT).performClick();
		AppHost.focus(lObjLogin, lObjLogin.findViewById(R.id.ET_EMAIL));
		lObjLogin.findViewById(R.id.BTN_CONNECT_FB).performClick();
		// The login screen finishes once the sign-up is through; the stored email then proves this
		// new user is signed in.
		AppHost.waitFor("the Facebook sign-up", () -> lObjLogin.isFinishing());
		assertEquals(lStrEmail, LoginStatusHolder.getInstance().getEmail());
	}

	/** Each review row as "name|title|stars|delete icon shown". */
	private static List<String> rows(ListView pObjList) {
		List<String> lList = new ArrayList<String>();
		ListAdapter lObjAdapter = pObjList.getAdapter();
		// A null adapter, as on an offer without reviews, yields an empty list.
		for (int i = 0; lObjAdapter != null && i < lObjAdapter.getCount(); i++) {
			View lObjRow = lObjAdapter.getView(i, null, pObjList);
			// For example "Ravi Reviewer|Good fit|4|false": name, title, lit stars, and whether
			// the delete icon is visible.
			lList.add(text(lObjRow, R.id.TXT_USER_NAME) + "|" + text(lObjRow, R.id.TXT_REVIEW_TITLE) + "|" + stars(lObjRow) + "|"
					+ (lObjRow.findViewById(R.id.IMG_DELETE).getVisibility() == View.VISIBLE));
		}
		return lList;
	}

	private static String text(Object pObjParent, int pIntId) {
		// The parent must be an Activity or a View; anything else fails on the cast.
		View lObjView = pObjParent instanceof Activity ? ((Activity) pObjParent).findViewById(pIntId) : ((View) pObjParent).findViewById(pIntId);
		return ((TextView) lObjView).getText().toString();
	}

	/** How many of the five stars of a rating view are lit. */
	private static int stars(View pObjView) {
		int lIntLit = 0;
		for (int lIntId : new int[] { R.id.IMG_RATING_ONE, R.id.IMG_RATING_TWO, R.id.IMG_RATING_THREE, R.id.IMG_RATING_FOUR,
				R.id.IMG_RATING_FIVE }) {
			ImageView lObjStar = (ImageView) pObjView.findViewById(lIntId);
			// A star counts as lit only when its drawable was created from ratting_icon_on, so a
			// strip showing 4 returns 4.
			if (shadowOf(lObjStar.getDrawable()).getCreatedFromResId() == R.drawable.ratting_icon_on) {
				lIntLit++;
			}
		}
		return lIntLit;
	}
}
