/*
 * Robolectric tests follow a freshly signed-up user from the dashboard through the profile into
 * the preferences screen, and check that category, brand and wishlist choices come back after the
 * screen is reopened while ticks never submitted do not. Each test signs up through googleSignUp,
 * opens the profile with ProfileTest.openProfile and opens the preferences with preferences(),
 * which builds the screen from the intent the profile fires. The screen is driven by visible text:
 * find walks the shown view tree, tap clicks the matching row, and shown and ticked read state
 * from it.
 */
package com.lanverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanverix.appdata.holder.BrandDataListHolder;
import com.lanverix.appdata.holder.CategoryDataListHolder;
import com.lanverix.fragment.BrandFragment;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.GetBuildInformation;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/** Job 13: preferences (categories, brands, wishlist) saved and reloaded. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Clearing the two static holders makes each test start without the lists an earlier test
	 * loaded.
	 */
	@Before
	public void setUp() {
		AppHost.phoneDevice();
		AppHost.setStatic(CategoryDataListHolder.class, "mObjCategoryDataListHolder", null);
		AppHost.setStatic(BrandDataListHolder.class, "mObjBrandDataListHolder", null);
		// As the splash leaves it after getBuildInfo; the dashboard then sets up the image loader.
		AppHost.setStatic(GetBuildInformation.class, "mStrDashboardDefaultImage",
				RuntimeEnvironment.getApplication().getString(R.string.BASE_URL) + "images/dashboard_bg.png");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void categoriesBrandsAndWishlistAreSavedAndReloaded() throws Exception {
		googleSignUp();
		ProfileActivity lProfile = ProfileTest.openProfile(Robolectric.buildActivity(LaunchingActivity.class).setup().get());
		AddPrefrencesActivity lPrefs = openPreferences(lProfile);

		// Men opens its subgroups and Clothing opens its items; each tap waits 200 ms so the list
		// has redrawn before the next lookup.
		tap(lPrefs, "Men");
		tap(lPrefs, "Clothing");
		assertTrue(shown(lPrefs, "Shirts") && shown(lPrefs, "Jeans"));
		// Footwear is opened while Clothing is still open, so both item lists must be on screen at
		// once.
		tap(lPrefs, "Footwear");
		assertTrue("a second row opens while the first is open", shown(lPrefs, "Boots"));
		// Shirts is ticked and Clothing is closed: Shirts leaves the screen, but Boots stays
		// because Footwear is still open.
		tap(lPrefs, "Shirts");
		tap(lPrefs, "Clothing");
		assertFalse(shown(lPrefs, "Shirts"));
		assertTrue(shown(lPrefs, "Boots"));
		// Submits the category ticks; the wait ends when BTN_SUBMIT is shown again, which is taken
		// here as the save having finished.
		lPrefs.findViewById(R.id.BTN_SUBMIT).performClick();
		AppHost.waitFor("the categories saved", () -> lPrefs.findViewById(R.id.BTN_SUBMIT).isShown());

		// The brand groups' saved picture was cut short: the list still shows, the picture fetched again
		File lSaved = new File(Environment.getExternalStorageDirectory(), "LanverixImages/brand.png");
		// mkdirs creates LanverixImages when it is missing, so the write below has a folder to go
		// into.
		lSaved.getParentFile().mkdirs();
		// Only the first four bytes of the eight-byte PNG signature are written, so a file with
		// the brand picture's name exists but cannot be decoded.
		Files.write(lSaved.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		lPrefs.findViewById(R.id.BTN_BRANDS).performClick();
		AppHost.pass(Duration.ofMillis(300));
		tap(lPrefs, "Apparel");
		tap(lPrefs, "Denimco");
		EditText lSearch = (EditText) lPrefs.findViewById(R.id.ET_SEARCHBRAND);
		// Typing fo keeps only Footwear; Apparel and Dining leave, so the ticked Denimco is hidden
		// when the brands are saved.
		lSearch.setText("fo");
		AppHost.pass(Duration.ofMillis(300));
		assertTrue(shown(lPrefs, "Footwear"));
		assertFalse(shown(lPrefs, "Apparel") || shown(lPrefs, "Dining"));
		tap(lPrefs, "Footwear");
		tap(lPrefs, "Stridewell");
		// The wait needs both the Brand preferences added toast and the latest dialog closed.
		lPrefs.findViewById(R.id.BTN_SAVE).performClick();
		AppHost.waitFor("the brands saved", () -> "Brand preferences added".equals(ShadowToast.getTextOfLatestToast())
				&& !ShadowDialog.getLatestDialog().isShowing());

		lPrefs.findViewById(R.id.BTN_WISHLIST).performClick();
		AppHost.pass(Duration.ofMillis(300));
		// The wishlist is the fragment in LINEAR_FRAGMENTLAYOUT, so its buttons are looked up in
		// that fragment's view.
		View lWishlist = fragment(lPrefs).getView();
		lWishlist.findViewById(R.id.BTN_CATEGORIES).performClick();
		AppHost.pass(Duration.ofMillis(300));
		// Shirts was the only category ticked, so the list holds the single path
		// Men>Clothing>Shirts, with the levels joined by >.
		assertEquals(List.of("Men>Clothing>Shirts"), AppHost.visibleTexts(lWishlist.findViewById(R.id.LIST_CATEGORIES)));
		lWishlist.findViewById(R.id.BTN_BRANDS).performClick();
		AppHost.pass(Duration.ofMillis(300));
		// Each group that holds a saved brand is listed: Apparel for Denimco and Footwear for
		// Stridewell.
		assertEquals(List.of("Apparel", "Footwear"), AppHost.visibleTexts(lWishlist.findViewById(R.id.EXPANDLIST_BRANDS)));
		// Apparel is opened and closed and then Footwear is opened; the check below needs
		// Footwear's rows to show Stridewell and no Denimco.
		tap(lPrefs, "Apparel");
		tap(lPrefs, "Apparel");
		tap(lPrefs, "Footwear");
		assertTrue("a recycled row shows its own brand", shown(lPrefs, "Stridewell") && !shown(lPrefs, "Denimco"));
		lWishlist.findViewById(R.id.BTN_CATEGORIES).performClick();
		AppHost.pass(Duration.ofMillis(300));
		tap(lPrefs, "Men>Clothing>Shirts");
		lWishlist.findViewById(R.id.BTN_WISHLIST_SAVE).performClick();
		AppHost.waitFor("the wishlist saved", () -> "Wishlist added".equals(ShadowToast.getTextOfLatestToast()));

		lPrefs.finish();
		// Reopening goes through the profile again, so the groups and saved ticks are loaded anew
		// and not taken from the finished screen.
		AddPrefrencesActivity lReloaded = openPreferences(lProfile);
		tap(lReloaded, "Men");
		tap(lReloaded, "Clothing");
		tap(lReloaded, "Footwear");
		// After the reload, Shirts is unticked, and Boots is shown and stays unticked.
		assertFalse(ticked(lReloaded, "Shirts"));
		assertTrue(shown(lReloaded, "Boots") && !ticked(lReloaded, "Boots"));
		lReloaded.findViewById(R.id.BTN_BRANDS).performClick();
		AppHost.pass(Duration.ofMillis(300));
		// Stridewell comes back ticked; Trailpeak, in the same group, was never ticked.
		tap(lReloaded, "Footwear");
		assertTrue(ticked(lReloaded, "Stridewell"));
		assertFalse(ticked(lReloaded, "Trailpeak"));
		// Denimco was hidden by the search when the brands were saved, yet it comes back ticked.
		tap(lReloaded, "Apparel");
		assertTrue("a tick hidden by the search is saved", ticked(lReloaded, "Denimco"));

		// the phone turned on the brands tab: still the brands, in one fragment
		ActivityController<AddPrefrencesActivity> lTurned = Robolectric.buildActivity(AddPrefrencesActivity.class).setup();
		// This screen is built without the profile's intent and is switched to the brands tab
		// before it is recreated.
		lTurned.get().findViewById(R.id.BTN_BRANDS).performClick();
		AppHost.pass(Duration.ofMillis(300));
		lTurned.recreate();
		AppHost.pass(Duration.ofMillis(300));
		// The container must hold exactly one child, and it must be a BrandFragment, so the brands
		// tab survives the recreate without a second fragment.
		assertEquals(1, ((ViewGroup) lTurned.get().findViewById(R.id.LINEAR_FRAGMENTLAYOUT)).getChildCount());
		assertTrue(fragment(lTurned.get()) instanceof BrandFragment);
	}

	@Test
	public void unsavedTicksAreNotReloadedAndARefusedTokenSignsOut() {
		googleSignUp();
		ProfileActivity lProfile = ProfileTest.openProfile(Robolectric.buildActivity(LaunchingActivity.class).setup().get());
		AddPrefrencesActivity lPrefs = openPreferences(lProfile);
		// Cafes is ticked but never submitted before the screen is finished.
		tap(lPrefs, "Food");
		tap(lPrefs, "Restaurants");
		tap(lPrefs, "Cafes");
		assertTrue(ticked(lPrefs, "Cafes"));
		lPrefs.finish();

		// The controller is kept so that this same screen can be recreated further down.
		ActivityController<AddPrefrencesActivity> lController = preferences(lProfile);
		AddPrefrencesActivity lReloaded = lController.get();
		tap(lReloaded, "Food");
		tap(lReloaded, "Restaurants");
		assertTrue(shown(lReloaded, "Cafes"));
		assertFalse("a tick never saved", ticked(lReloaded, "Cafes"));

		// The test expects any save made with this token to be refused; the holder is shared, so
		// the next request uses it.
		LoginStatusHolder.getInstance().setAuthToke("refused-token");
		lReloaded.findViewById(R.id.BTN_SUBMIT).performClick();
		// the device turns while the save runs: the closed screen drops the reply, the new one saves again
		AddPrefrencesActivity lRotated = lController.recreate().get();
		// Only the recreated screen is awaited: it must finish, show the session toast and start
		// LaunchingActivity.
		lRotated.findViewById(R.id.BTN_SUBMIT).performClick();
		AppHost.waitFor("the refused save", () -> lRotated.isFinishing());
		assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
		Intent lNext = shadowOf(lRotated).getNextStartedActivity();
		assertEquals(LaunchingActivity.class.getName(), lNext.getComponent().getClassName());
		// After the refusal, the shared holder's token is -1.
		assertEquals("-1", LoginStatusHolder.getInstance().getAuthToke());
	}

	/** Signs up with Google+ through the stand-in, which gives a fresh validated user. */
	static String googleSignUp() {
		// nanoTime gives each call its own address, so every sign-up is for a new user.
		String lEmail = "g" + System.nanoTime() + "@example.com";
		// The Google email and names are passed through system properties that are set only for
		// this sign-up.
		System.setProperty("google.email", lEmail);
		System.setProperty("google.first_name", "Gina");
		System.setProperty("google.last_name", "Google");
		try {
			final LoginActivity lLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// The terms dialog is open when the login screen starts; it is accepted with its
			// checkbox ticked before the Google button is clicked.
			Dialog lTerms = ShadowDialog.getLatestDialog();
			((CheckBox) lTerms.findViewById(R.id.CHECKBOX_ACCEPTED)).setChecked(true);
			lTerms.findViewById(R.id.BTN_ACCEPT).performClick();
			AppHost.focus(lLogin, lLogin.findViewById(R.id.ET_EMAIL));
			lLogin.findViewById(R.id.BTN_CONNECT_GOOGLE).performClick();
			// The sign-up is complete once the login screen finishes.
			AppHost.waitFor("Google+ sign-up", () -> lLogin.isFinishing());
		} finally {
			// The properties are cleared in finally, so a failed sign-up does not leave them for
			// later tests.
			System.clearProperty("google.email");
			System.clearProperty("google.first_name");
			System.clearProperty("google.last_name");
		}
		return lEmail;
	}

	/** BTN_ADD_PREFRENCES fetches the groups (getUserGroup) and opens AddPrefrencesActivity. */
	static AddPrefrencesActivity openPreferences(ProfileActivity pProfile) {
		return preferences(pProfile).get();
	}

	/**
	 * Returns the controller so a caller can recreate the screen; openPreferences keeps only the
	 * activity.
	 */
	static ActivityController<AddPrefrencesActivity> preferences(ProfileActivity pProfile) {
		pProfile.findViewById(R.id.BTN_ADD_PREFRENCES).performClick();
		// peekNextStartedActivity waits without removing the intent; getNextStartedActivity then
		// removes it, so later waits see only new intents.
		AppHost.waitFor("the preferences screen", () -> shadowOf(pProfile).peekNextStartedActivity() != null);
		Intent lIntent = shadowOf(pProfile).getNextStartedActivity();
		assertEquals(AddPrefrencesActivity.class.getName(), lIntent.getComponent().getClassName());
		// The screen is built from the profile's own intent, so it receives whatever extras the
		// profile put into it.
		ActivityController<AddPrefrencesActivity> lPrefs = Robolectric.buildActivity(AddPrefrencesActivity.class, lIntent).setup();
		// 300 ms pass so the screen's first load can finish before callers look for rows.
		AppHost.pass(Duration.ofMillis(300));
		return lPrefs;
	}

	/**
	 * Returns the fragment held by LINEAR_FRAGMENTLAYOUT, or null when nothing is there.
	 */
	static Fragment fragment(Activity pActivity) {
		return pActivity.getFragmentManager().findFragmentById(R.id.LINEAR_FRAGMENTLAYOUT);
	}

	/** A tap on the shown row that carries the text: its own click listener, or its list's item click. */
	static void tap(Activity pActivity, String pText) {
		// The starting point is the first shown TextView whose whole text equals pText; a missing
		// row fails with its name.
		View lView = find(pActivity.getWindow().getDecorView(), pText);
		assertNotNull("no row " + pText, lView);
		// Climbs toward the root until a view either has its own click listener or sits directly
		// in an AdapterView.
		while (!lView.hasOnClickListeners() && !(lView.getParent() instanceof AdapterView)) {
			lView = (View) lView.getParent();
		}
		// A view with a listener is clicked directly, even when it is also an AdapterView child.
		if (lView.hasOnClickListeners()) {
			lView.performClick();
		} else {
			// Otherwise the list's item click is fired with the row's position and id; for
			// example, the third visible row passes position 2.
			AdapterView<?> lList = (AdapterView<?>) lView.getParent();
			int lPosition = lList.getPositionForView(lView);
			lList.performItemClick(lView, lPosition, lList.getItemIdAtPosition(lPosition));
		}
		// 200 ms pass after each tap so that posted work and redraws finish before the next
		// lookup.
		AppHost.pass(Duration.ofMillis(200));
	}

	/**
	 * True only when the text is on a shown view; rows in a collapsed group do not count.
	 */
	static boolean shown(Activity pActivity, String pText) {
		return find(pActivity.getWindow().getDecorView(), pText) != null;
	}

	/** The row's tick (the last ImageView of the row) shows the selected picture. */
	static boolean ticked(Activity pActivity, String pText) {
		// The text must be on screen, and its parent is taken as the row.
		ViewGroup lRow = (ViewGroup) find(pActivity.getWindow().getDecorView(), pText).getParent();
		// The tick is the row's last child, which must be an ImageView.
		ImageView lTick = (ImageView) lRow.getChildAt(lRow.getChildCount() - 1);
		// The row counts as ticked only when that image was made from R.drawable.selected_img; any
		// other picture means unticked.
		return shadowOf(lTick.getDrawable()).getCreatedFromResId() == R.drawable.selected_img;
	}

	/**
	 * Depth-first search in child order that returns the first view matching the text.
	 */
	static View find(View pView, String pText) {
		// A view that is not shown hides its whole subtree, so nothing under it is searched.
		if (!pView.isShown()) {
			return null;
		}
		// The match is exact and case-sensitive on the full text, so Foot would not match
		// Footwear.
		if (pView instanceof TextView && pText.equals(((TextView) pView).getText().toString())) {
			return pView;
		}
		if (pView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
				View lFound = find(((ViewGroup) pView).getChildAt(i), pText);
				if (lFound != null) {
					return lFound;
				}
			}
		}
		return null;
	}

}
