package com.briralor.live.services;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.briralor.live.Contants;
import com.briralor.live.entities.WeiboKey;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 新浪微博SSO授权。
 * 调用者设置了CustWeiboAuthListener时，授权结果只交给它；否则按mode处理：
 * 1 启动页关注：授权成功保存授权信息，mHandler收到4(通过)，取消收到1(失败)；
 * 2 登录：授权成功用新浪帐号登录本应用(BindThread)，取消时mHandler收到1(恢复界面)。
 * 授权页的结果需由所在Activity的onActivityResult转到authorizeCallBack。
 */
public class SinaWeiboAuth {
	private static final String TAG = SinaWeiboAuth.class.getSimpleName();
	/** 启动页关注 */
	private static final int MODE_ATTENTION = 1;
	/** 授权失败或取消 */
	private static final int AUTH_FAIL = 1;
	/** 授权通过 */
	private static final int AUTH_PASS = 4;

	private Activity mActivity;
	private Handler mHandler;
	private int mode;
	private SsoHandler mSsoHandler;
	private CustWeiboAuthListener custWeiboAuthListener;

	public interface CustWeiboAuthListener {
		void onComplete(Bundle values);

		void onCancel();
	}

	public SinaWeiboAuth(Activity activity, Handler handler, int mode) {
		mActivity = activity;
		mHandler = handler;
		this.mode = mode;
		mSsoHandler = new SsoHandler(activity);
	}

	public void setCustWeiboAuth(CustWeiboAuthListener listener) {
		custWeiboAuthListener = listener;
	}

	/**
	 * 是否已有未过期的新浪微博授权
	 */
	public boolean getAuth() {
		return DataUtils.isExpiresIn(mActivity, Contants.TYPE_SINA);
	}

	/**
	 * 打开新浪微博授权
	 */
	public void sinaAuth() {
		mSsoHandler.authorize(new AuthListener());
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			Log.i(TAG, "sina auth complete, mode:" + mode);
			if (custWeiboAuthListener != null) {
				custWeiboAuthListener.onComplete(values);
			} else if (mode == MODE_ATTENTION) {
				// 将新浪微博授权信息缓存到本地
				DataUtils.storeSinaOauth(values, mActivity);
				mHandler.sendEmptyMessage(AUTH_PASS);
			} else {
				// 用新浪微博帐号登录
				new BindThread(mActivity, Contants.TYPE_SINA,
						values.getString(WeiboKey.U_ID),
						values.getString(WeiboKey.ACCESS_TOKEN),
						values.getString(WeiboKey.EXPIRES_IN)).start();
			}
		}

		@Override
		public void onCancel() {
			Log.i(TAG, "sina auth cancel, mode:" + mode);
			if (custWeiboAuthListener != null) {
				custWeiboAuthListener.onCancel();
			} else {
				mHandler.sendEmptyMessage(AUTH_FAIL);
			}
		}
	}
}
