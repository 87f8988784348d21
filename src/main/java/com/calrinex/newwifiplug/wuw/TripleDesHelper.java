/*
 * Encrypts and decrypts text lines with DESede, under a key the caller gives or under DEFAULT_KEY.
 * encrypt hex-encodes the cipher bytes with byte2hex, and decrypt reverses this through hex2byte.
 */
package com.calrinex.newwifiplug.wuw;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES of the line protocol. Each command or reply is one text line, so the cipher text travels
 * as upper-case hex. Before login both sides use DEFAULT_KEY; the login reply hands over the
 * session key.
 */
public class TripleDesHelper {

	private static final String ALGORITHM = "DESede";
	/**
	 * ECB with PKCS5 padding fills each text up to whole 8-byte blocks, so the cipher hex always
	 * has a multiple of 16 digits.
	 */
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * 24 ASCII characters make 24 bytes, the three-key length that DESede takes.
	 */
	public static final byte[] DEFAULT_KEY = "newwifiplug-default-3des"
			.getBytes(StandardCharsets.US_ASCII);

	public static String defaultEncrypt(String plain) {
		return encrypt(plain, DEFAULT_KEY);
	}

	public static String defaultDecrypt(String hex) {
		return decrypt(hex, DEFAULT_KEY);
	}

	public static String encrypt(String plain, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
			return byte2hex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			// A failure to encrypt throws, while a failure to decrypt returns null.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @return the plain text, or null when the text is not hex or not encrypted with this key
	 */
	public static String decrypt(String hex, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
			// trim drops surrounding whitespace, such as a leftover line end, before the
			// odd-length check in hex2byte.
			return new String(cipher.doFinal(hex2byte(hex.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	public static String byte2hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	public static byte[] hex2byte(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd length: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Two hex digits give 0 to 255, and the cast wraps the upper half, so FF becomes -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
