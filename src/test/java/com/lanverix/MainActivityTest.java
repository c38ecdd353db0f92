/*
 * Robolectric test that builds MainActivity after AppHost.phoneDevice(), clicks its item image and
 * checks which activity the click started.
 */
package com.lanverix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 17: MainActivity's item image opens the offer details. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void tapOnTheImageOpensItemDetails() {
		AppHost.phoneDevice();
		MainActivity lMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		lMain.findViewById(R.id.IMG_ITEM_SRC).performClick();
		// getNextStartedActivity returns null when the click starts nothing, so the test then
		// fails on the call chain instead of the assertion.
		assertEquals(ItemDetailsActivity.class.getName(),
				shadowOf(lMain).getNextStartedActivity().getComponent().getClassName());
	}
}
