package com.lanverix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;

/**
 * Starts the app in its host as Android does, against the stub server, and prints and saves each
 * screen reached (target/screens/). Not a test: run it with -Dtest=AppLauncher; a beacon in range
 * is named with -Destimote.beacons=uuid:major:minor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		AppHost.phoneDevice();
		SplashActivity lObjSplash = Robolectric.buildActivity(SplashActivity.class, AppHost.launcherIntent()).setup().get();
		show(lObjSplash, "1-splash");

		LaunchingActivity lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class, AppHost.nextStarted(lObjSplash))
				.setup().get();
		final ViewPager lObjPager = (ViewPager) lObjDashboard.findViewById(R.id.VIEWPAGER);
		AppHost.waitFor("the offers", () -> lObjPager.getAdapter() != null && lObjPager.getAdapter().getCount() > 0);
		show(lObjDashboard, "2-dashboard");
	}

	private static void show(Activity pActivity, String pName) throws Exception {
		System.out.println("== " + pActivity.getClass().getSimpleName());
		System.out.println("   texts: " + AppHost.visibleTexts(pActivity.getWindow().getDecorView()));
		for (Dialog lObjDialog : ShadowDialog.getShownDialogs()) {
			if (lObjDialog.isShowing()) {
				System.out.println("   dialog: " + AppHost.visibleTexts(lObjDialog.getWindow().getDecorView()));
			}
		}
		System.out.println("   screen: " + AppHost.saveScreen(pActivity, pName).getAbsolutePath());
	}
}
