/*
 * Drives LoginActivity's email sign-up and sign-in, Facebook and Google+ sign-in, and
 * forgot-password flows under Robolectric. The requests go to the server at BASE_URL, and the
 * tests read back the mails and request log written beside the file named by the STUB_OUTBOX
 * environment variable. Each test opens the screen, accepts the terms dialog, and fills fields
 * through submit or reset. Because the network replies arrive asynchronously, it then polls with
 * AppHost.waitFor for a toast, an AlertDialog or the screen finishing. Results are checked in the
 * shared LoginStatusHolder singleton, in FrenzyDatabase and in those server files.
 */
package com.lanverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.Session;
import com.lanverix.database.FrenzyDatabase;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.RestUtil;
import com.lanverix.util.Utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/** Jobs 9-11: sign up / sign in by email, Facebook and Google+ sign-in, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

	@Before
	public void setUp() {
		AppHost.phoneDevice();
		// Clears the static active Facebook session, login activity reference and beacon manager,
		// so nothing left by an earlier test carries into this one.
		AppHost.setStatic(Session.class, "mObjActiveSession", null);
		AppHost.setStatic(Utils.class, "mObjLoginActivity", null);
		AppHost.setStatic(LaunchingActivity.class, "mObjBeaconManager", null);
		// Run here as well as after each test, so the test also starts with no facebook. or
		// google. system properties, not only ends with none.
		noSocialAccounts();
	}

	/** No Facebook or Google+ account on the device (the stand-ins' settings). */
	@After
	public void noSocialAccounts() {
		// stringPropertyNames returns a set not backed by the properties, so clearing properties
		// inside forEach does not change the set being streamed.
		System.getProperties().stringPropertyNames().stream().filter(k -> k.startsWith("facebook.") || k.startsWith("google."))
				.forEach(System::clearProperty);
	}

	/** Job 9: SIGN_UP on the dashboard, terms, sign-up, verification prompt, signed in, kept for the next start. */
	@Test
	public void signUpFromDashboard() {
		// The controller is kept so the dashboard can be paused while the login screen is in front
		// and resumed later for the signed-in view checks.
		ActivityController<LaunchingActivity> lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class).setup();
		LoginActivity lObjLogin = fromDashboard(lObjDashboard.get());
		// The dashboard's profile icon and SIGN_UP visibility are only checked after the later
		// resume of this same controller.
		lObjDashboard.pause();
		Dialog lObjTerms = ShadowDialog.getLatestDialog();
		// Accept with the checkbox unticked must leave the terms dialog showing; acceptTerms then
		// ticks the box and accepts, which closes it.
		lObjTerms.findViewById(R.id.BTN_ACCEPT).performClick();
		assertTrue("accept needs the tick", lObjTerms.isShowing());
		acceptTerms();
		assertFalse(lObjTerms.isShowing());

		// A nanoTime-based address, so repeated runs against the same server do not meet the
		// already-exists refusal.
		String lStrEmail = unique("ann");
		submit(lObjLogin, "Annika", lStrEmail, "secret7");
		// The sign-up reply arrives asynchronously, so the test polls for the verification prompt;
		// a newly created account must show "7 days left".
		AlertDialog lObjPrompt = waitForAlert();
		assertTrue(texts(lObjPrompt).contains("7 days left"));
		lObjPrompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the prompt lets the login screen finish; only after that are the welcome
		// toast and the LoginStatusHolder state checked.
		waitForClose(lObjLogin);
		assertEquals("Congratulations Annika. You have signed in successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(LoginStatusHolder.getInstance().getLoginStatus());
		assertEquals(lStrEmail, LoginStatusHolder.getInstance().getEmail());
		lObjDashboard.resume();
		assertEquals(View.VISIBLE, lObjDashboard.get().findViewById(R.id.IMG_PROFILE_ICON).getVisibility());
		assertEquals(View.INVISIBLE, lObjDashboard.get().findViewById(R.id.SIGN_UP).getVisibility());

		// The next start finds the login in LOGIN_STATUS.
		AppHost.phoneDevice();
		// A second dashboard built after the device setup is reset again; nothing signs in here,
		// so the greeting and email must come from the stored login.
		LaunchingActivity lObjNext = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
		assertEquals("Hello Annika", ((TextView) lObjNext.findViewById(R.id.TXT_USER_WELCOME)).getText().toString());
		assertEquals(lStrEmail, LoginStatusHolder.getInstance().getEmail());
	}

	/** Terms: decline closes the screen, accept needs the tick and is remembered. */
	@Test
	public void termsDeclineAndAcceptRemembered() {
		// The first LoginActivity shows the terms dialog during setup, and declining it must
		// finish the screen.
		LoginActivity lObjFirst = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.BTN_DECLINE).performClick();
		assertTrue(lObjFirst.isFinishing());

		// Kept so the check below proves the second screen showed a new terms dialog rather than
		// the declined one still being the latest.
		Dialog lObjDeclined = ShadowDialog.getLatestDialog();
		LoginActivity lObjSecond = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog lObjTerms = ShadowDialog.getLatestDialog();
		assertTrue("declined, so asked again", lObjTerms != lObjDeclined && lObjTerms.isShowing());
		lObjTerms.findViewById(R.id.BTN_ACCEPT).performClick();
		// Accept without the tick gives this toast instead of closing the dialog.
		assertEquals("Check the checkbox to accept the Terms & Conditions and Privacy Policy.", ShadowToast.getTextOfLatestToast());
		acceptTerms();
		assertFalse(lObjSecond.isFinishing());

		// With the shadow's dialog record cleared, any dialog the third screen showed would be the
		// latest, so null proves the acceptance was remembered.
		ShadowDialog.reset();
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertNull("accepted once, not asked again", ShadowDialog.getLatestDialog());
	}

	/** The checks of both modes, in the code's order; offline comes before the password length. */
	@Test
	public void fieldChecks() {
		// openLogin leaves the screen in sign-up mode, where the name field shows and the
		// forgot-password link is hidden.
		LoginActivity lObjLogin = openLogin();
		assertEquals(View.VISIBLE, lObjLogin.findViewById(R.id.ET_NAME).getVisibility());
		assertEquals(View.GONE, lObjLogin.findViewById(R.id.TXT_FORGOTPASSWORD).getVisibility());
		String lStrEmail = unique("chk");
		// Each call changes one input so exactly one check fails, in the order the code applies
		// them. For example, "Al" with "x@bad" gives NAME_MIN_CHARACTER, not EMAIL_VALIDATION, so
		// the name is checked before the email.
		assertToast(lObjLogin, "Annika", "", "secret7", R.string.FIELD_VERIFICATION);
		assertToast(lObjLogin, "Al", "x@bad", "1", R.string.NAME_MIN_CHARACTER);
		assertToast(lObjLogin, "Annika", "x@bad", "1", R.string.EMAIL_VALIDATION);
		AppHost.setOnline(false);
		// Offline with a valid email, the one-character password still gives the offline toast, so
		// connectivity is checked before the password length.
		assertToast(lObjLogin, "Annika", lStrEmail, "1", "No Internet connection");
		AppHost.setOnline(true);
		// Back online, the five-character "12345" fails PASS_MIN_CHECK, so the minimum length is
		// above five.
		assertToast(lObjLogin, "Annika", lStrEmail, "12345", R.string.PASS_MIN_CHECK);

		// BTN_SIGNIN switches the same screen to sign-in mode: the name field is gone, the
		// forgot-password link appears, and an empty name no longer fails.
		lObjLogin.findViewById(R.id.BTN_SIGNIN).performClick();
		assertEquals(View.GONE, lObjLogin.findViewById(R.id.ET_NAME).getVisibility());
		assertEquals(View.VISIBLE, lObjLogin.findViewById(R.id.TXT_FORGOTPASSWORD).getVisibility());
		assertToast(lObjLogin, "", lStrEmail, "", R.string.FIELD_VERIFICATION);
		assertToast(lObjLogin, "", "x@bad", "secret7", R.string.EMAIL_VALIDATION);
		AppHost.setOnline(false);
		assertToast(lObjLogin, "", lStrEmail, "1", "No Internet connection");
		AppHost.setOnline(true);
		assertToast(lObjLogin, "", lStrEmail, "12345", R.string.PASS_MIN_CHECK);
		// None of the failing submits may close the screen or leave the user signed in.
		assertFalse(lObjLogin.isFinishing());
		assertFalse(LoginStatusHolder.getInstance().getLoginStatus());
	}

	/** The server's refusals and a server that is down leave the screen open, signed out. */
	@Test
	public void refusedExistingAndServerDown() {
		LoginActivity lObjLogin = openLogin();
		submitAndWaitToast(lObjLogin, "Priya", "pending@example.com", "password123", "An account with this email already exists.");
		// Points the static sign-up URL at port 1 on localhost, where the request is expected to
		// fail and give the SERVER_DOWN toast; the field stays changed for the rest of this test.
		AppHost.setStatic(LoginActivity.class, "SIGN_UP_URL", "http://localhost:1/user/createUser");
		submitAndWaitToast(lObjLogin, "Annika", unique("down"), "secret7", text(R.string.SERVER_DOWN));

		lObjLogin.findViewById(R.id.BTN_SIGNIN).performClick();
		// The same existing account with a wrong password gives the server's sign-in refusal.
		submitAndWaitToast(lObjLogin, "", "pending@example.com", "wrong-password", "Incorrect email or password.");
		AppHost.setStatic(LoginActivity.class, "SIGN_IN_URL", "http://localhost:1/user/userLogin");
		submitAndWaitToast(lObjLogin, "", "pending@example.com", "password123", text(R.string.SERVER_DOWN));
		assertFalse(lObjLogin.isFinishing());
		assertFalse(LoginStatusHolder.getInstance().getLoginStatus());
	}

	/** Unvalidated email: days left shown once; the favourites come into SAVED_ITEMS. */
	@Test
	public void verificationPromptOnceAndFavourites() throws Exception {
		LoginActivity lObjLogin = signInMode(openLogin());
		submit(lObjLogin, "", "pending@example.com", "password123");
		AlertDialog lObjPrompt = waitForAlert();
		assertTrue(texts(lObjPrompt).matches("(?s).*\\d+ days? left.*"));
		lObjPrompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForClose(lObjLogin);

		// A favourite is saved straight through the server API, using the UID and token the
		// sign-in left in LoginStatusHolder; error_code "1" is the reply this test treats as
		// success.
		JSONObject lObjFavourite = new JSONObject().put("oid", "2001").put("src_cnt_type", "1").put("merchant_oid", "");
		JSONObject lObjReply = call("user/saveFavorites", new JSONObject().put("user_id", LoginStatusHolder.getInstance().getUID())
				.put("access_token", LoginStatusHolder.getInstance().getAuthToke()).put("favorites", new JSONArray().put(lObjFavourite)));
		assertEquals("1", lObjReply.getString("error_code"));
		// Clearing the dialog record lets the later check tell whether the second sign-in showed
		// any AlertDialog.
		ShadowDialog.reset();
		LoginActivity lObjAgain = signInMode(Robolectric.buildActivity(LoginActivity.class).setup().get());
		submit(lObjAgain, "", "pending@example.com", "password123");
		waitForClose(lObjAgain);
		assertFalse("the prompt shows once", ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// The second sign-in must have stored the server's favourites under the email, so the one
		// saved above, oid 2001, is the first item.
		FrenzyDatabase lObjDatabase = new FrenzyDatabase(lObjAgain);
		assertEquals("2001", lObjDatabase.getItemSavedDetails("pending@example.com").get(0).getOid());
		lObjDatabase.close();
	}

	/** Expired email: the prompt offers Resend, which calls resendEmail (a new activation mail). */
	@Test
	public void expiredAccountResend() throws Exception {
		LoginActivity lObjExpired = signInMode(openLogin());
		submit(lObjExpired, "", "expired@example.com", "password123");
		// An expired account gets a prompt mentioning "expired" whose positive button is Resend.
		AlertDialog lObjResend = waitForAlert();
		assertTrue(texts(lObjResend).contains("expired"));
		lObjResend.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForClose(lObjExpired);
		// The server writes one outbox line per mail; an activation mail for the address starts
		// with this prefix.
		assertTrue(outbox().stream().anyMatch(l -> l.startsWith("to=expired@example.com activation=")));
	}

	/** Job 10: Facebook from the dashboard's SIGN_UP: createUser with login_type "2", signed in. */
	@Test
	public void facebookSignIn() throws Exception {
		String lStrEmail = unique("fb");
		// The facebook. properties supply the profile the Facebook sign-in receives;
		// noSocialAccounts clears them after the test.
		System.setProperty("facebook.email", lStrEmail);
		System.setProperty("facebook.first_name", "Farah");
		System.setProperty("facebook.last_name", "Book");
		System.setProperty("facebook.id", "4711");
		System.setProperty("facebook.gender", "female");
		// Read as MM/dd/yyyy this is 12 May 1990, which must reach createUser as dob "12-05-1990".
		System.setProperty("facebook.birthday", "05/12/1990");
		LoginActivity lObjLogin = fromDashboard(Robolectric.buildActivity(LaunchingActivity.class).setup().get());
		// The login screen opened from the dashboard shows the terms dialog, which must be
		// accepted before its buttons are used.
		acceptTerms();
		focusName(lObjLogin);
		lObjLogin.findViewById(R.id.BTN_CONNECT_FB).performClick();
		waitForClose(lObjLogin);
		assertEquals("Congratulations Farah. You have signed in successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(lStrEmail, LoginStatusHolder.getInstance().getEmail());
		assertTrue(LoginStatusHolder.getInstance().getLoginStatus());
		// Facebook gives the birthday as MM/dd/yyyy; the app sends dd-MM-yyyy.
		assertTrue(serverLog().stream().anyMatch(l -> l.contains("user/createUser") && l.contains(lStrEmail)
				&& l.contains("\"login_type\":\"2\"") && l.contains("\"dob\":\"12-05-1990\"")));
	}

	/** Google+ gives login_type "3"; with no account, neither stand-in signs in and the screen stays. */
	@Test
	public void googleSignInAndNoAccount() throws Exception {
		LoginActivity lObjLogin = openLogin();
		// With no facebook. properties the Facebook button must not sign in; two simulated seconds
		// pass so an asynchronous attempt has time to finish.
		lObjLogin.findViewById(R.id.BTN_CONNECT_FB).performClick();
		AppHost.pass(Duration.ofSeconds(2));
		lObjLogin.findViewById(R.id.BTN_CONNECT_GOOGLE).performClick();
		// The Google button with no account shows an AlertDialog reporting the failure, and the
		// screen stays open and signed out.
		AlertDialog lObjError = waitForAlert();
		assertTrue(texts(lObjError).contains("Google sign-in failed"));
		assertFalse(lObjLogin.isFinishing());
		assertFalse(LoginStatusHolder.getInstance().getLoginStatus());

		String lStrEmail = unique("gp");
		// Google's settings use different formats from Facebook's: gender as "1" and birthday as
		// yyyy-MM-dd.
		System.setProperty("google.email", lStrEmail);
		System.setProperty("google.first_name", "Gita");
		System.setProperty("google.last_name", "Plus");
		System.setProperty("google.gender", "1");
		System.setProperty("google.birthday", "1990-05-12");
		// The terms were accepted by openLogin above, so this new screen shows no terms dialog and
		// needs no acceptTerms.
		LoginActivity lObjAgain = Robolectric.buildActivity(LoginActivity.class).setup().get();
		focusName(lObjAgain);
		lObjAgain.findViewById(R.id.BTN_CONNECT_GOOGLE).performClick();
		waitForClose(lObjAgain);
		assertEquals(lStrEmail, LoginStatusHolder.getInstance().getEmail());
		assertEquals("Gita", LoginStatusHolder.getInstance().getFirstName());
		assertTrue(serverLog().stream().anyMatch(l -> l.contains("user/createUser") && l.contains(lStrEmail) && l.contains("\"login_type\":\"3\"")));
	}

	/** Job 11: forgot password from sign-in: OTP by mail, new password set, and it signs in. */
	@Test
	public void forgotPassword() throws Exception {
		// newUser creates an unvalidated account with password "oldpass1", which the
		// forgot-password flow replaces.
		String lStrEmail = newUser();
		LoginActivity lObjLogin = signInMode(openLogin());
		Dialog lObjForgot = openForgot(lObjLogin, lStrEmail);
		// Submitting only the email asks the server to mail an OTP.
		lObjForgot.findViewById(R.id.BTN_SUBMIT).performClick();
		waitForToast("An OTP has been sent to " + lStrEmail + ".");
		// Reads the OTP the server mailed to this address from the outbox.
		String lStrOtp = otp(lStrEmail);
		// Ticking CHK_OTPCHECK shows the OTP and new-password fields that reset fills and submits.
		lObjForgot.findViewById(R.id.CHK_OTPCHECK).performClick();
		reset(lObjForgot, lStrOtp, "newpass9", "newpass9");
		waitForToast("Your password has been reset.");
		assertFalse(lObjForgot.isShowing());

		// Sign-in now succeeds with "newpass9"; the account is still unvalidated, so the
		// verification prompt comes first and must be confirmed.
		submit(lObjLogin, "", lStrEmail, "newpass9");
		waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForClose(lObjLogin);
		assertEquals(lStrEmail, LoginStatusHolder.getInstance().getEmail());
	}

	/** Forgot-password checks, a wrong OTP and a server that is down keep the dialog open. */
	@Test
	public void forgotPasswordChecks() throws Exception {
		String lStrEmail = newUser();
		LoginActivity lObjLogin = signInMode(openLogin());
		Dialog lObjForgot = openForgot(lObjLogin, "x@bad");
		// A malformed email is rejected locally with EMAIL_VALIDATION, before any OTP request.
		lObjForgot.findViewById(R.id.BTN_SUBMIT).performClick();
		assertEquals(text(R.string.EMAIL_VALIDATION), ShadowToast.getTextOfLatestToast());
		((EditText) lObjForgot.findViewById(R.id.ET_FORGOT_EID)).setText(lStrEmail);
		lObjForgot.findViewById(R.id.CHK_OTPCHECK).performClick();
		assertEquals(View.VISIBLE, lObjForgot.findViewById(R.id.EDT_OTP).getVisibility());
		// These submits trace the local checks in order: empty OTP gives OTP_WARNING, "short"
		// (five characters) gives PASS_MIN_CHECK, an empty confirmation gives FIELD_VERIFICATION,
		// and "newpass9" against "newpass8" gives PASSWORD_MISMATCH.
		reset(lObjForgot, "", "newpass9", "newpass9");
		assertEquals(text(R.string.OTP_WARNING), ShadowToast.getTextOfLatestToast());
		reset(lObjForgot, "123456", "short", "short");
		assertEquals(text(R.string.PASS_MIN_CHECK), ShadowToast.getTextOfLatestToast());
		reset(lObjForgot, "123456", "newpass9", "");
		assertEquals(text(R.string.FIELD_VERIFICATION), ShadowToast.getTextOfLatestToast());
		reset(lObjForgot, "123456", "newpass9", "newpass8");
		assertEquals(text(R.string.PASSWORD_MISMATCH), ShadowToast.getTextOfLatestToast());
		// "xyz" passes every local check and reaches the server, which rejects the OTP while the
		// dialog stays open.
		reset(lObjForgot, "xyz", "newpass9", "newpass9");
		waitForToast("The OTP is not valid.");
		assertTrue(lObjForgot.isShowing());
		// Points the static forgot-password URL at port 1 on localhost, where the request is
		// expected to fail with SERVER_DOWN.
		AppHost.setStatic(ForgotPassword.class, "FORGOT_PASSWORD_URL", "http://localhost:1/user/forgotPassword");
		reset(lObjForgot, "xyz", "newpass9", "newpass9");
		waitForToast(text(R.string.SERVER_DOWN));
		assertTrue(lObjForgot.isShowing());
		// Neither the malformed-email submit nor any reset attempt may have mailed an OTP to this
		// account.
		assertTrue(outbox().stream().noneMatch(l -> l.startsWith("to=" + lStrEmail + " otp=")));
	}

	// ---------------------------------------------------------------- helpers

	private static LoginActivity fromDashboard(LaunchingActivity lObjDashboard) {
		// SIGN_UP only queues an Intent, so the test reads it from the shadow and builds
		// LoginActivity with it, passing along any extras the dashboard set.
		lObjDashboard.findViewById(R.id.SIGN_UP).performClick();
		Intent lObjIntent = shadowOf(lObjDashboard).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), lObjIntent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, lObjIntent).setup().get();
	}

	/**
	 * Builds the login screen in sign-up mode and accepts the terms dialog it shows.
	 */
	private static LoginActivity openLogin() {
		LoginActivity lObjLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
		acceptTerms();
		return lObjLogin;
	}

	/**
	 * Works on whatever dialog is latest, so it must run right after a screen showing the terms
	 * dialog is set up; the box is ticked first because accept without the tick keeps the dialog
	 * open.
	 */
	private static void acceptTerms() {
		Dialog lObjTerms = ShadowDialog.getLatestDialog();
		((CheckBox) lObjTerms.findViewById(R.id.CHECKBOX_ACCEPTED)).setChecked(true);
		lObjTerms.findViewById(R.id.BTN_ACCEPT).performClick();
	}

	/**
	 * Returns the same screen after switching it to sign-in mode, so calls can be chained.
	 */
	private static LoginActivity signInMode(LoginActivity pLogin) {
		pLogin.findViewById(R.id.BTN_SIGNIN).performClick();
		return pLogin;
	}

	/** On a phone the name field keeps the focus sign-up mode gives it (Robolectric needs it set). */
	private static void focusName(LoginActivity pLogin) {
		AppHost.focus(pLogin, pLogin.findViewById(R.id.ET_NAME));
	}

	/**
	 * Focuses the email field, fills all three fields and submits; in sign-in mode the hidden name
	 * field is still set, normally to "".
	 */
	private static void submit(LoginActivity pLogin, String pName, String pEmail, String pPassword) {
		EditText lObjEmail = (EditText) pLogin.findViewById(R.id.ET_EMAIL);
		AppHost.focus(pLogin, lObjEmail);
		((EditText) pLogin.findViewById(R.id.ET_NAME)).setText(pName);
		lObjEmail.setText(pEmail);
		((EditText) pLogin.findViewById(R.id.ET_PASSWORD)).setText(pPassword);
		pLogin.findViewById(R.id.BTN_SUBMIT).performClick();
	}

	/**
	 * pToast is either a string resource id (Integer), resolved through text, or the literal text.
	 * Resetting ShadowToast first makes the latest toast null when the submit shows none, so an
	 * older toast cannot match.
	 */
	private static void assertToast(LoginActivity pLogin, String pName, String pEmail, String pPassword, Object pToast) {
		ShadowToast.reset();
		submit(pLogin, pName, pEmail, pPassword);
		assertEquals(pToast instanceof Integer ? text((Integer) pToast) : pToast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Resets the toast record before submitting, so only a toast from this submit can end the
	 * wait.
	 */
	private static void submitAndWaitToast(LoginActivity pLogin, String pName, String pEmail, String pPassword, String pToast) {
		ShadowToast.reset();
		submit(pLogin, pName, pEmail, pPassword);
		waitForToast(pToast);
	}

	/**
	 * Opens the forgot-password dialog from the sign-in screen and fills its email field.
	 */
	private static Dialog openForgot(LoginActivity pLogin, String pEmail) {
		pLogin.findViewById(R.id.TXT_FORGOTPASSWORD).performClick();
		Dialog lObjForgot = ShadowDialog.getLatestDialog();
		assertTrue(lObjForgot.isShowing());
		((EditText) lObjForgot.findViewById(R.id.ET_FORGOT_EID)).setText(pEmail);
		return lObjForgot;
	}

	/**
	 * Fills the OTP, new-password and confirmation fields and submits, resetting the toast record
	 * first so the caller sees only this submit's toast.
	 */
	private static void reset(Dialog pForgot, String pOtp, String pPassword, String pConfirm) {
		ShadowToast.reset();
		((EditText) pForgot.findViewById(R.id.EDT_OTP)).setText(pOtp);
		((EditText) pForgot.findViewById(R.id.EDT_NEWPWD)).setText(pPassword);
		((EditText) pForgot.findViewById(R.id.EDT_CONFORMPWD)).setText(pConfirm);
		pForgot.findViewById(R.id.BTN_SUBMIT).performClick();
	}

	/**
	 * Polls until the latest toast equals the text exactly.
	 */
	private static void waitForToast(String pToast) {
		AppHost.waitFor("toast " + pToast, () -> pToast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Both conditions are needed, so an AlertDialog that has already been dismissed does not end
	 * the wait.
	 */
	private static AlertDialog waitForAlert() {
		AppHost.waitFor("a message dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * isFinishing turns true once the screen calls finish, which is how a successful sign-in is
	 * detected.
	 */
	private static void waitForClose(LoginActivity pLogin) {
		AppHost.waitFor("the sign-in screen to close", () -> pLogin.isFinishing());
	}

	/**
	 * Joins all visible texts of the dialog with spaces, so contains and the regex search title,
	 * message and buttons together.
	 */
	private static String texts(Dialog pDialog) {
		return String.join(" ", AppHost.visibleTexts(pDialog.getWindow().getDecorView()));
	}

	private static String text(int pId) {
		return RuntimeEnvironment.getApplication().getString(pId);
	}

	private static String unique(String pPrefix) {
		// For example, unique("ann") gives "ann" followed by the current nanoTime digits and
		// "@example.com".
		return pPrefix + System.nanoTime() + "@example.com";
	}

	/** A fresh email account on the server (unvalidated, password "oldpass1"). */
	private static String newUser() throws Exception {
		String lStrEmail = unique("fp");
		JSONObject lObjReply = call("user/createUser", new JSONObject().put("signin_id", lStrEmail).put("password", "oldpass1")
				.put("first_name", "Fern").put("last_name", "").put("dob", "").put("device_id", "x").put("login_type", "1"));
		assertEquals("1", lObjReply.getString("error_code"));
		return lStrEmail;
	}

	/**
	 * Posts the JSON to BASE_URL plus the path; a null reply fails the test before parsing.
	 */
	private static JSONObject call(String pPath, JSONObject pParam) {
		String lStrReply = RestUtil.INSTANCE.execute(text(R.string.BASE_URL) + pPath, RestUtil.POST, pParam);
		assertNotNull(lStrReply);
		return RestUtil.INSTANCE.getJSONObject(lStrReply);
	}

	/**
	 * One line per mail the server sent, read fresh on each call.
	 */
	private static List<String> outbox() throws Exception {
		return Files.readAllLines(new File(System.getenv("STUB_OUTBOX")).toPath());
	}

	/**
	 * server.log lies in the same folder as the outbox file and records each request, including
	 * its JSON body.
	 */
	private static List<String> serverLog() throws Exception {
		return Files.readAllLines(new File(new File(System.getenv("STUB_OUTBOX")).getParentFile(), "server.log").toPath());
	}

	private static String otp(String pEmail) throws Exception {
		String lStrOtp = null;
		for (String lStrLine : outbox()) {
			if (lStrLine.startsWith("to=" + pEmail + " otp=")) {
				lStrOtp = lStrLine.substring(lStrLine.indexOf("otp=") + 4);
			}
		}
		assertNotNull("OTP in the outbox", lStrOtp);
		return lStrOtp;
	}
}
