/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (single sign-on
 * through the Weibo app). There is no Weibo app or service here: authorize answers onCancel, on
 * the main thread, and no activity result ever belongs to it.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity) {
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// authorize starts no activity, so there is no result to take
	}
}
