/*
 * Hashes a string's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two lowercase
 * hex digits.
 */
package com.briralor.live.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为32位小写十六进制字符串
 */
public class MD5Encrypt {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
			'f' };

	public static String encryptStr(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// The mask drops the sign bits that a negative byte carries through the shift. For
				// example, 0xab, stored as -85, gives indices 10 and 11 and is written as "ab".
				builder.append(HEX[(b >> 4) & 0x0f]);
				builder.append(HEX[b & 0x0f]);
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so neither exception is expected
			// in practice.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
