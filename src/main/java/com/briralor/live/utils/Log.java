/*
 * Forwards each level (debug, error, info, warn, verbose) to the matching android.util.Log method
 * with the same tag and message, adding no filtering of its own.
 */
package com.briralor.live.utils;

/**
 * 日志输出，转交 android.util.Log
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}
}
