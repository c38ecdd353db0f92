package com.lanverix;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
		Intent lObjLauncherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final SplashActivity lObjSplash = Robolectric.buildActivity(SplashActivity.class, lObjLauncherIntent).setup().get();
		show(lObjSplash, "1-splash");

		final Intent[] lObjNext = new Intent[1];
		AppHost.waitFor("the dashboard to start", () -> (lObjNext[0] = shadowOf(lObjSplash).getNextStartedActivity()) != null);
		final LaunchingActivity lObjDashboard = Robolectric.buildActivity(LaunchingActivity.class, lObjNext[0]).setup().get();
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
