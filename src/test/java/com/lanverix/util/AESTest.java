/*
 * Checks that AES.encrypt turns a JSON sign-in string into different text, and that AES.decrypt
 * restores it exactly.
 */
package com.lanverix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESTest {

	@Test
	public void decryptGivesBackWhatEncryptTook() {
		// The é character puts non-ASCII text through the round trip.
		String lStrJson = "{\"signin_id\":\"a@b.c\",\"password\":\"secret é\"}";
		String lStrEncrypted = AES.encrypt(lStrJson);
		assertNotEquals(lStrJson, lStrEncrypted);
		assertEquals(lStrJson, AES.decrypt(lStrEncrypted));
	}
}
