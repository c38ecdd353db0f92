package com.lanverix.errorlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.os.Environment;

import com.lanverix.AppHost;
import com.lanverix.MainActivity;
import com.lanverix.SplashActivity;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.util.Utils;

/** Job 16: an uncaught exception is logged to a file and uploaded before the crash goes on. */
@RunWith(RobolectricTestRunner.class)
public class CrashLoggerTest {

	private static final File UPLOADS = new File("stubs/server/target/uploads/androidLog");
	private Thread.UncaughtExceptionHandler mOldHandler;
	/** What the platform's handler saw: the crash, then the uploaded reports naming it at that moment. */
	private final List<String> mPassedOn = new ArrayList<String>();

	@Before
	public void setUp() {
		AppHost.phoneDevice();
		AppHost.setStatic(CrashLogger.class, "mObjCrashLogger", null);
		AppHost.setStatic(CrashLogger.class, "mObjContext", null);
		AppHost.setStatic(Utils.class, "checkLocalBuild", false);
		mOldHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((pThread, pError) -> {
			mPassedOn.add(pError.getMessage());
			mPassedOn.addAll(filesNaming(UPLOADS, pError.getMessage()));
		});
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(mOldHandler);
	}

	@Test
	public void crashIsUploadedBeforeItGoesOn() throws Exception {
		Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup();
		AppHost.waitFor("the crash handler",
				() -> Thread.getDefaultUncaughtExceptionHandler() instanceof TopExceptionHandler);
		// A second screen sets a handler of its own; the crash is still reported once
		Robolectric.buildActivity(MainActivity.class).setup();
		// Signed in: the user's details go to the server in the report, not to shared storage or the log
		LoginStatusHolder.getInstance().setAuthToke("token-16");
		LoginStatusHolder.getInstance().setEmail("crash16@example.com");
		String lMessage = crash();
		assertEquals(lMessage, mPassedOn.get(0));
		assertEquals(2, mPassedOn.size());
		assertTrue(mPassedOn.get(1).endsWith("_android_errorlog.txt"));
		String lReport = new String(Files.readAllBytes(new File(UPLOADS, mPassedOn.get(1)).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(lReport.startsWith("java.lang.IllegalStateException: " + lMessage));
		assertTrue(lReport.contains("CrashLoggerTest"));
		assertTrue(lReport.contains("Email     : crash16@example.com"));
		assertEquals(0, filesNaming(Environment.getExternalStorageDirectory(), "crash16@example.com").size());
		for (ShadowLog.LogItem lItem : ShadowLog.getLogs()) {
			assertFalse(lItem.msg, lItem.msg.contains("crash16@example.com"));
		}
	}

	@Test
	public void localBuildPassesTheCrashOnWithoutReport() throws Exception {
		Utils.checkLocalBuild = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		String lMessage = crash();
		Thread.sleep(1000);
		assertEquals(lMessage, mPassedOn.get(0));
		assertEquals(0, filesNaming(UPLOADS, lMessage).size());
	}

	/** Throws, uncaught, on a thread of its own; returns the exception's message. */
	private static String crash() throws InterruptedException {
		final String lMessage = "crash " + System.nanoTime();
		Thread lThread = new Thread(() -> {
			throw new IllegalStateException(lMessage);
		});
		lThread.start();
		lThread.join();
		return lMessage;
	}

	/** The names of the files in the folder, or below it, that hold the text. */
	private static List<String> filesNaming(File pFolder, String pText) {
		List<String> lNames = new ArrayList<String>();
		if (!pFolder.isDirectory()) {
			return lNames;
		}
		try (Stream<Path> lPaths = Files.walk(pFolder.toPath())) {
			for (Path lPath : (Iterable<Path>) lPaths.filter(Files::isRegularFile)::iterator) {
				if (new String(Files.readAllBytes(lPath), StandardCharsets.UTF_8).contains(pText)) {
					lNames.add(lPath.getFileName().toString());
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return lNames;
	}
}
