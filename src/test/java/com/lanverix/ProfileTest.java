/*
 * Robolectric tests sign up a new user by email, open the profile from the dashboard, and check
 * editing, date of birth, picture, password change and sign-out. They also check the local rules
 * that stop a submit before any request, and the handling of an unvalidated email or a refused
 * token. emailSignUp leaves a signed-in user; openProfile follows the dashboard's profile icon
 * into ProfileActivity, and PreferencesTest reuses it. pickDate, pickPicture and passwordDialog
 * drive the profile's dialogs and gallery pick, and results are read from the latest toast.
 * Gallery answers the media query with the picture whose path pickPicture stores in sPath.
 */
package com.lanverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanverix.database.FrenzyDatabase;
import com.lanverix.status.holder.LoginStatusHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

/** Job 12: the profile (edit, date of birth, picture, password, sign-out) and its checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	/**
	 * The sign-up password, which the tests later type as the old password in the change dialog.
	 */
	static final String PASSWORD = "secret12";

	/**
	 * Each test starts on the phone device set-up with ProfileActivity's static mDataCheck set to
	 * true; static state is not reset between tests on its own.
	 */
	@Before
	public void setUp() {
		AppHost.phoneDevice();
		AppHost.setStatic(ProfileActivity.class, "mDataCheck", true);
	}

	@Test
	public void profileIsEditedThePasswordChangedAndTheUserSignsOut() throws Exception {
		String lEmail = emailSignUp();
		ActivityController<LaunchingActivity> lDashboard = Robolectric.buildActivity(LaunchingActivity.class).setup();
		final ProfileActivity lProfile = openProfile(lDashboard.get());
		// The profile shows the email used at sign-up and the name Ella given there.
		assertTrue(AppHost.visibleTexts(lProfile.getWindow().getDecorView()).contains(lEmail));
		assertEquals("Ella", text(lProfile, R.id.ET_PROFILE_FIRST_NAME));

		((EditText) lProfile.findViewById(R.id.ET_PROFILE_FIRST_NAME)).setText("Ellen");
		((EditText) lProfile.findViewById(R.id.ET_PROFILE_LAST_NAME)).setText("Editor");
		((Spinner) lProfile.findViewById(R.id.BTN_GENDER)).setSelection(2);
		// Calendar.MAY is month 4 when counting from zero; the button shows day-month-year, so it
		// reads 12-05-1990.
		pickDate(lProfile, 1990, Calendar.MAY, 12);
		assertEquals("12-05-1990", text(lProfile, R.id.BTN_DOB));
		// The gallery answers with an all-red picture, so the middle pixel of the shown image must
		// be red.
		pickPicture(lProfile);
		Bitmap lShown = ((BitmapDrawable) ((ImageView) lProfile.findViewById(R.id.IMG_PROFILE_PIC)).getDrawable()).getBitmap();
		assertEquals(Color.RED, lShown.getPixel(lShown.getWidth() / 2, lShown.getHeight() / 2));
		assertTrue(lProfile.findViewById(R.id.BTN_PROFILE_SUBMIT).isEnabled());
		lProfile.findViewById(R.id.BTN_PROFILE_SUBMIT).performClick();
		// The update is complete once the user data read back has a profile image URL under
		// /images/profile_.
		AppHost.waitFor("the saved profile read back (getUser)",
				() -> LoginStatusHolder.getInstance().getProfileImageURL().contains("/images/profile_"));
		assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());
		// The holder keeps the date as year-month-day, 1990-05-12, unlike the day-month-year shown
		// on the button.
		assertEquals("1990-05-12", LoginStatusHolder.getInstance().getDOB());

		ProfileActivity lReopened = openProfile(lDashboard.get());
		assertEquals("Ellen", text(lReopened, R.id.ET_PROFILE_FIRST_NAME));
		assertEquals("Editor", text(lReopened, R.id.ET_PROFILE_LAST_NAME));
		// The spinner index 2 chosen above reads back as Female.
		assertEquals("Female", ((Spinner) lReopened.findViewById(R.id.BTN_GENDER)).getSelectedItem());
		assertEquals("12-05-1990", text(lReopened, R.id.BTN_DOB));

		// The token is read before the change so the check below can show that the change issued a
		// new one.
		String lOldToken = LoginStatusHolder.getInstance().getAuthToke();
		Dialog lDialog = passwordDialog(lReopened, PASSWORD, "secret34", "secret34");
		AppHost.waitFor("the password change", () -> !lDialog.isShowing());
		assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
		assertNotEquals(lOldToken, LoginStatusHolder.getInstance().getAuthToke());
		// a second change with the server down is not taken for the first one's success
		int lToasts = ShadowToast.shownToastCount();
		AppHost.serverDown(() -> {
			Dialog lAgain = passwordDialog(lReopened, "secret34", "secret56", "secret56");
			AppHost.waitFor("the failed change", () -> ShadowToast.shownToastCount() > lToasts);
			assertEquals(lReopened.getString(R.string.SERVER_DOWN), ShadowToast.getTextOfLatestToast());
			// The failed change leaves the dialog showing.
			assertTrue(lAgain.isShowing());
		});

		// The dashboard is paused and stopped while the profile is in front, then restarted after
		// sign-out to check that it redraws signed out.
		lDashboard.pause().stop();
		lReopened.findViewById(R.id.IMG_PROFILE_ICON).performClick();
		// Confirming the sign-out alert must finish the profile, reset the token to -1, empty the
		// email and leave no login row in the database.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.pass(Duration.ofMillis(100));
		assertTrue(lReopened.isFinishing());
		assertEquals("-1", LoginStatusHolder.getInstance().getAuthToke());
		assertEquals("", LoginStatusHolder.getInstance().getEmail());
		FrenzyDatabase lDatabase = new FrenzyDatabase(lReopened);
		lDatabase.open();
		assertEquals(0, lDatabase.checkLoginStausDetails());
		lDatabase.close();
		lDashboard.restart().resume();
		// Back on the dashboard, the sign-up entry shows and the profile icon is hidden.
		assertTrue(lDashboard.get().findViewById(R.id.SIGN_UP).isShown());
		assertFalse(lDashboard.get().findViewById(R.id.IMG_PROFILE_ICON).isShown());
	}

	@Test
	public void profileAndPasswordChecksStopBeforeTheServer() throws Exception {
		emailSignUp();
		ProfileActivity lProfile = openProfile(Robolectric.buildActivity(LaunchingActivity.class).setup().get());
		EditText lFirst = (EditText) lProfile.findViewById(R.id.ET_PROFILE_FIRST_NAME);
		EditText lLast = (EditText) lProfile.findViewById(R.id.ET_PROFILE_LAST_NAME);
		lFirst.setText("Al");
		lLast.setText("Long");
		// Al has two characters, one fewer than the three required.
		assertEquals("First name must have at least 3 characters.", submit(lProfile));
		lFirst.setText("Alma");
		// Bo with a trailing space is refused as well, so the space does not count toward the
		// three characters.
		lLast.setText("Bo ");
		assertEquals("Last name must have at least 3 characters.", submit(lProfile));
		lLast.setText("Bond");

		Calendar lToday = Calendar.getInstance();
		// A valid date is picked first, then one ten years back; the age toast shows at once, and
		// a later submit is refused with the date message.
		pickDate(lProfile, 1990, Calendar.JANUARY, 1);
		pickDate(lProfile, lToday.get(Calendar.YEAR) - 10, Calendar.JANUARY, 1);
		assertEquals("Minimum the age limit is 14.", ShadowToast.getTextOfLatestToast());
		assertEquals("Please select correct date.", submit(lProfile));
		// A date next year is refused at once and clears the button, so the submit then asks for a
		// date of birth.
		pickDate(lProfile, lToday.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
		assertEquals("Please select correct date.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(lProfile, R.id.BTN_DOB));
		assertEquals("Please select date of birth.", submit(lProfile));

		// newpass1 and newpass2 differ, so the dialog shows a toast and empties the confirm field.
		Dialog lDialog = passwordDialog(lProfile, PASSWORD, "newpass1", "newpass2");
		assertEquals("The passwords do not match.", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) lDialog.findViewById(R.id.ET_CONFIRM_PASSWORD)).getText().toString());
		// SECRET12 differs from secret12 only in case, and it is still refused as the old
		// password.
		fillPassword(lDialog, PASSWORD, "SECRET12", "SECRET12");
		assertEquals("The new password must be different from the old password.", ShadowToast.getTextOfLatestToast());
		// An empty old password gives the fill-in-all-fields message.
		fillPassword(lDialog, "", "newpass1", "newpass1");
		assertEquals("Please fill in all the fields.", ShadowToast.getTextOfLatestToast());
		// None of these checks closes the dialog or changes the stored first name Ella.
		assertTrue(lDialog.isShowing());
		assertEquals("Ella", LoginStatusHolder.getInstance().getFirstName());
	}

	@Test
	public void unvalidatedEmailAndRefusedToken() throws Exception {
		emailSignUp();
		ProfileActivity lProfile = openProfile(Robolectric.buildActivity(LaunchingActivity.class).setup().get());
		// The email was never activated, so the preferences button shows an alert; two seconds
		// later no screen has started.
		lProfile.findViewById(R.id.BTN_ADD_PREFRENCES).performClick();
		AlertDialog lAlert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(lAlert.isShowing());
		assertTrue(shadowOf(lAlert).getMessage().toString().startsWith("Please activate the account"));
		AppHost.pass(Duration.ofSeconds(2));
		assertNull(shadowOf(lProfile).getNextStartedActivity());

		// With the refused token set, the last name Token and a valid date pass the local checks,
		// so the submit goes out and is refused.
		LoginStatusHolder.getInstance().setAuthToke("refused-token");
		((EditText) lProfile.findViewById(R.id.ET_PROFILE_LAST_NAME)).setText("Token");
		pickDate(lProfile, 1990, Calendar.JANUARY, 1);
		lProfile.findViewById(R.id.BTN_PROFILE_SUBMIT).performClick();
		AppHost.waitFor("the refused update", () -> lProfile.isFinishing());
		assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
		assertEquals(LaunchingActivity.class.getName(), shadowOf(lProfile).getNextStartedActivity().getComponent().getClassName());
		assertEquals("-1", LoginStatusHolder.getInstance().getAuthToke());
	}

	/** Signs up by email as a user does and dismisses the verification prompt; returns the email. */
	static String emailSignUp() {
		// nanoTime gives each call its own address, so every run signs up a new user.
		String lEmail = "p" + System.nanoTime() + "@example.com";
		final LoginActivity lLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The terms dialog open on the login screen is accepted before switching to sign-up.
		Dialog lTerms = ShadowDialog.getLatestDialog();
		((CheckBox) lTerms.findViewById(R.id.CHECKBOX_ACCEPTED)).setChecked(true);
		lTerms.findViewById(R.id.BTN_ACCEPT).performClick();
		lLogin.findViewById(R.id.BTN_SIGNUP).performClick();
		AppHost.focus(lLogin, lLogin.findViewById(R.id.ET_NAME));
		((EditText) lLogin.findViewById(R.id.ET_NAME)).setText("Ella");
		((EditText) lLogin.findViewById(R.id.ET_EMAIL)).setText(lEmail);
		((EditText) lLogin.findViewById(R.id.ET_PASSWORD)).setText(PASSWORD);
		lLogin.findViewById(R.id.BTN_SUBMIT).performClick();
		// Sign-up answers with a verification prompt; its positive button dismisses it, and the
		// login screen then finishes.
		AppHost.waitFor("the verification prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor("sign-up of " + lEmail, () -> lLogin.isFinishing());
		return lEmail;
	}

	/** Taps the dashboard's profile icon and follows it into ProfileActivity. */
	static ProfileActivity openProfile(LaunchingActivity pDashboard) {
		// The profile icon must be shown before the tap, so a sign-up that did not finish fails
		// here.
		assertTrue(pDashboard.findViewById(R.id.IMG_PROFILE_ICON).isShown());
		pDashboard.findViewById(R.id.IMG_PROFILE_ICON).performClick();
		Intent lIntent;
		// Started intents are taken and dropped until the first one naming ProfileActivity, which
		// then builds the screen.
		while (!(lIntent = shadowOf(pDashboard).getNextStartedActivity()).getComponent().getClassName()
				.equals(ProfileActivity.class.getName())) {
		}
		return Robolectric.buildActivity(ProfileActivity.class, lIntent).setup().get();
	}

	static String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	/**
	 * Returns the latest toast; this is the submit's own message only when the submit showed one.
	 */
	static String submit(ProfileActivity pProfile) {
		pProfile.findViewById(R.id.BTN_PROFILE_SUBMIT).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** BTN_DOB opens the date picker; the date is set on it and confirmed. */
	static void pickDate(ProfileActivity pProfile, int pYear, int pMonth, int pDay) {
		pProfile.findViewById(R.id.BTN_DOB).performClick();
		AppHost.pass(Duration.ofMillis(300));
		// The latest dialog after the tap is taken as the date picker.
		DatePickerDialog lPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero, so Calendar.JANUARY is 0.
		lPicker.updateDate(pYear, pMonth, pDay);
		lPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.pass(Duration.ofMillis(300));
	}

	/** IMG_PROFILE_PIC opens the gallery; it answers with a 400 x 300 picture. */
	static void pickPicture(ProfileActivity pProfile) throws Exception {
		// The picture is written as a real PNG file so that the profile can load it from the path
		// the media query returns.
		File lFile = File.createTempFile("picked", ".png");
		Bitmap lBitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		new Canvas(lBitmap).drawColor(Color.RED);
		try (FileOutputStream lOut = new FileOutputStream(lFile)) {
			lBitmap.compress(Bitmap.CompressFormat.PNG, 100, lOut);
		}
		// sPath must be set before the query; setupContentProvider registers Gallery under media,
		// the authority that MediaStore URIs use.
		Gallery.sPath = lFile.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		pProfile.findViewById(R.id.IMG_PROFILE_PIC).performClick();
		// The profile must ask with ACTION_PICK; the answer names image 7, but Gallery returns the
		// same row for any id.
		Intent lPick = shadowOf(pProfile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, lPick.getAction());
		shadowOf(pProfile).receiveResult(lPick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
	}

	/**
	 * Opens the change dialog, fills and submits it, and returns it so callers can check whether
	 * it stays open.
	 */
	static Dialog passwordDialog(ProfileActivity pProfile, String pOld, String pNew, String pConfirm) {
		pProfile.findViewById(R.id.BTN_PASSWORD_CHANGE).performClick();
		Dialog lDialog = ShadowDialog.getLatestDialog();
		fillPassword(lDialog, pOld, pNew, pConfirm);
		return lDialog;
	}

	/**
	 * Fills the three fields and submits; the caller reads the outcome from the latest toast or
	 * the dialog's state.
	 */
	static void fillPassword(Dialog pDialog, String pOld, String pNew, String pConfirm) {
		((EditText) pDialog.findViewById(R.id.ET_OLD_PASSWORD)).setText(pOld);
		((EditText) pDialog.findViewById(R.id.ET_NEW_PASSWORD)).setText(pNew);
		((EditText) pDialog.findViewById(R.id.ET_CONFIRM_PASSWORD)).setText(pConfirm);
		pDialog.findViewById(R.id.BTN_DIALOG_SUBMIT).performClick();
	}

	/** The phone's media store as the gallery leaves it: one picture, by its file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Path of the one picture the query returns; it is static so the test can set it before
		 * Robolectric creates the provider.
		 */
		static String sPath;

		@Override
		public Cursor query(Uri pUri, String[] pColumns, String pSelection, String[] pArgs, String pOrder) {
			// Every query, whatever its URI, columns or selection, gets a one-row cursor whose
			// DATA column holds sPath.
			MatrixCursor lCursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			lCursor.addRow(new Object[] { sPath });
			return lCursor;
		}

		/**
		 * The other methods do nothing: creation reports success, and insert, delete and update
		 * change nothing.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri pUri) { return null; }
		public Uri insert(Uri pUri, ContentValues pValues) { return null; }
		public int delete(Uri pUri, String pSelection, String[] pArgs) { return 0; }
		public int update(Uri pUri, ContentValues pValues, String pSelection, String[] pArgs) { return 0; }
	}
}
