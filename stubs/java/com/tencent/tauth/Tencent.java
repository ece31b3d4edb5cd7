/*
 * Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent. There is no QQ app or service
 * here: login answers onCancel on the main thread, and a QQ conversation cannot be opened.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.briralor.live.utils.Log;
import com.tencent.connect.auth.QQToken;

public class Tencent {

	private static final String TAG = "Tencent";

	private final String appId;
	private QQToken qqToken;

	private Tencent(String appId) {
		this.appId = appId;
		this.qqToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// login starts no activity, so there is no result to take
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		qqToken.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		qqToken.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return qqToken;
	}

	public void logout(Context context) {
		qqToken = new QQToken(appId);
	}

	public void startWPAConversation(Activity activity, String qq, String message) {
		Log.i(TAG, "QQ未安装, 无法打开与 " + qq + " 的会话");
	}
}
