/*
 * Sends debug messages from the waterfall cache to the app's Log under the tag CacheUtils.
 */
package com.briralor.live.waterfall.util;

import com.briralor.live.utils.Log;

/**
 * 瀑布流缓存的调试日志
 */
public class CacheUtils {

	private static final String TAG = "CacheUtils";

	public static void Debug(String msg) {
		Log.d(TAG, msg);
	}
}
