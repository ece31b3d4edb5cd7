/*
 * Encodes a string by XOR-ing its UTF-8 bytes with a repeating key and then Base64-encoding the
 * result without line breaks. Decoding reverses the same two steps in the opposite order.
 */
package com.briralor.live.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 本地存储数据的可逆编码：按字节与密钥异或后做Base64(单行)。
 * decrypt(encrypt(s)) 得到原字符串，空串编码后仍为空串。
 */
public class MD5Tools {

	private static final byte[] KEY = { 0x4c, 0x69, 0x76, 0x65, 0x2d, 0x54, 0x56 };

	public static String encrypt(String str) {
		try {
			byte[] data = xor(str.getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String str) {
		try {
			// Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
			// which is not caught here.
			byte[] data = xor(Base64.decode(str, Base64.NO_WRAP));
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Byte i is combined with key byte i % KEY.length, so the key repeats every KEY.length bytes.
	 * XOR is its own inverse, so the same method serves both directions.
	 */
	private static byte[] xor(byte[] data) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			result[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return result;
	}
}
