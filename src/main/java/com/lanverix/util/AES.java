/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using a key built from
 * keyText and a fixed IV, and carries ciphertext as Base64 text. Both methods rebuild the shared
 * secretKey and use the same IV and transformation, so decrypt reverses encrypt's output. Caught
 * crypto and encoding failures are logged and turned into an empty string.
 */
package com.lanverix.util;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/***
 * This class provides static methods to generate encrypt and decrypt string,
 * using AES algorithm.
 *
 *
 */
public class AES {

	/**
	 * Plain Text AES KEY
	 */
	public static final String keyText = "REPLACE_WITH_KEY";

	/**
	 * Secret key spec of AES.
	 */
	private static SecretKeySpec secretKey;

	/**
	 * Cipher transformation
	 */
	private static final String AES_CBC = "AES/CBC/PKCS7Padding";

	/**
	 * Initial Vector
	 */
	private static final byte[] IV_Parameter = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Builds the secret key from the plain text key.
	 */
	private static void generateKey() {
		try {

			// The key is the UTF-8 bytes of keyText, so their length decides whether Cipher.init
			// accepts it; a rejected key shows up as InvalidKeyException in the caller.
			secretKey = new SecretKeySpec(keyText.getBytes("UTF-8"), "AES");
		} catch (UnsupportedEncodingException e) {

			Log.w("AES Crypto is not supported by Sys. ", e.toString());
		}
	}

	/**
	 * @param tobeEncrypted
	 *            PlainText request.
	 * @return EncryptedText
	 */
	public static String encrypt(String tobeEncrypted) {

		// Rebuilt on every call; if key creation fails, secretKey keeps what it held before, which
		// is null on first use.
		generateKey();

		String encrypted = "";

		// There is no null check, so a null argument throws NullPointerException from getBytes,
		// which none of the catches below handle.
		try {
			Cipher cipher = Cipher.getInstance(AES_CBC);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(IV_Parameter));
			// PKCS7 pads to whole 16-byte blocks, e.g. 5 bytes become 16 and 16 bytes become 32,
			// which Base64 turns into 24 and 44 characters.
			byte[] result = cipher.doFinal(tobeEncrypted.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 output on one line, without line breaks.
			encrypted = Base64.encodeToString(result,Base64.NO_WRAP);

		} catch (NoSuchAlgorithmException e) {

			Log.w("encrypt_NoSuchAlgorithmException", e.getCause());

		} catch (NoSuchPaddingException e) {

			Log.w("encrypt_NoSuchPaddingException", e.getCause());

		} catch (InvalidKeyException e) {

			Log.w("encrypt_InvalidKeyException", e.getCause());

		} catch (InvalidAlgorithmParameterException e) {

			Log.w("encrypt_InvalidAlgorithmParameterException", e.getCause());

		} catch (IllegalBlockSizeException e) {

			Log.w("encrypt_IllegalBlockSizeException", e.getCause());

		} catch (BadPaddingException e) {

			Log.w("encrypt_BadPaddingException", e.getCause());

		} catch (UnsupportedEncodingException e) {

			Log.w("encrypt_UnsupportedEncodingException", e.getCause());
		}

		// Returns "" when any caught exception occurred.
		return encrypted.trim();
	}

	/**
	 * @param encrypted
	 *            EncryptedText to be plainText.
	 * @return PlainText
	 */
	public static String decrypt(String encrypted) {
		String decoded = "";

		// A null input skips decryption and returns the empty string.
		if (encrypted != null) {
			try {

				generateKey();
				Cipher cipher = Cipher.getInstance(AES_CBC);
				cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(IV_Parameter));
				
				byte[] lByteDecoded = Base64.decode(encrypted, Base64.DEFAULT);
				// A wrong key or damaged ciphertext normally fails the padding check and ends in
				// the BadPaddingException branch, giving "".
				decoded = new String(cipher.doFinal(lByteDecoded), "UTF-8");

			} catch (NoSuchAlgorithmException e) {

				Log.w("encrypt_NoSuchAlgorithmException", e.getCause());

			} catch (NoSuchPaddingException e) {

				Log.w("encrypt_NoSuchPaddingException", e.getCause());

			} catch (InvalidKeyException e) {

				Log.w("encrypt_InvalidKeyException", e.getCause());

			} catch (InvalidAlgorithmParameterException e) {

				Log.w("encrypt_InvalidAlgorithmParameterException", e.getCause());

			} catch (IllegalBlockSizeException e) {

				Log.w("encrypt_IllegalBlockSizeException", e.getCause());

			} catch (BadPaddingException e) {

				Log.w("encrypt_BadPaddingException", e.getCause());

			} catch (UnsupportedEncodingException e) {

				Log.w("encrypt_UnsupportedEncodingException", e.getCause());
			}
		}

		return decoded;
	}
}
