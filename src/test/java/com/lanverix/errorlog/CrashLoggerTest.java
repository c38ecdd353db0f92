package com.lanverix.errorlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import com.lanverix.AppHost;
import com.lanverix.MainActivity;
import com.lanverix.SplashActivity;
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
			mPassedOn.addAll(uploadsNaming(pError.getMessage()));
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
		String lMessage = crash();
		assertEquals(lMessage, mPassedOn.get(0));
		assertEquals(2, mPassedOn.size());
		assertTrue(mPassedOn.get(1).endsWith("_android_errorlog.txt"));
		String lReport = new String(Files.readAllBytes(new File(UPLOADS, mPassedOn.get(1)).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(lReport.startsWith("java.lang.IllegalStateException: " + lMessage));
		assertTrue(lReport.contains("CrashLoggerTest"));
	}

	@Test
	public void localBuildPassesTheCrashOnWithoutReport() throws Exception {
		Utils.checkLocalBuild = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		String lMessage = crash();
		Thread.sleep(1000);
		assertEquals(lMessage, mPassedOn.get(0));
		assertEquals(0, uploadsNaming(lMessage).size());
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

	private static List<String> uploadsNaming(String pMessage) {
		List<String> lNames = new ArrayList<String>();
		File[] lFiles = UPLOADS.listFiles();
		for (File lFile : lFiles == null ? new File[0] : lFiles) {
			try {
				if (new String(Files.readAllBytes(lFile.toPath()), StandardCharsets.UTF_8).contains(pMessage)) {
					lNames.add(lFile.getName());
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return lNames;
	}
}
