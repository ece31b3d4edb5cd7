/*
 * Stand-in for the old Sina Weibo SDK's com.weibo.sdk.android.Weibo. There is no Weibo service
 * here: authorize answers onCancel, on the main thread, so the app's own fallback runs.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Weibo {

	private static Weibo instance;

	private final String appKey;
	private final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}

	public void authorize(Context context, final WeiboAuthListener listener) {
		// Context is ignored and no page opens, so only onCancel ever comes from here.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}
}
