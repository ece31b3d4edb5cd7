package com.briralor.live.services;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.TencenUser;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录。auth发出授权请求，微信把授权码交给WXEntryActivity，再由onComplete
 * 把授权码交给本应用的服务器换取openid、access_token和用户资料，然后像QQ登录一样经BindThread
 * 登录本应用(保存用户并关闭WXEntryActivity)。
 */
public class WeixinAuth {
	private static final String TAG = WeixinAuth.class.getSimpleName();
	private static final int AUTH_SUCCESS = 1;
	private static final int AUTH_FAIL = 2;

	private Activity mActivity;
	private IWXAPI api;
	private String appId;

	public WeixinAuth(Activity activity) {
		mActivity = activity;
		appId = activity.getString(R.string.weixin_appid);
		api = WXAPIFactory.createWXAPI(activity, appId, true);
		api.registerApp(appId);
	}

	/**
	 * 是否安装了微信
	 */
	public boolean isInstallWX() {
		return api.isWXAppInstalled();
	}

	/**
	 * 请求微信授权，结果由微信回调WXEntryActivity
	 */
	public void auth(String state) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = state;
		api.sendReq(req);
	}

	/**
	 * 微信授权返回，values中"code"为授权码，用户取消时没有授权码
	 */
	public void onComplete(Bundle values) {
		final String code = values.getString("code");
		if (Utility.isEmpty(code)) {
			mHandler.sendEmptyMessage(AUTH_FAIL);
			return;
		}
		new Thread() {
			public void run() {
				try {
					JSONObject info = request(RequestUrl.WEIXIN_AUTH_URL.replace("{code}", code)
							.replace("{appid}", Utility.getAPPId(mActivity)));
					TencenUser user = new TencenUser();
					user.setOpenid(info.getString("openid"));
					user.setAccessToken(info.getString("access_token"));
					user.setExpiresIn(info.getString("expires_in"));
					user.setNick(info.optString("nickname"));
					user.setFaceUrl(info.optString("headimgurl"));
					mHandler.sendMessage(mHandler.obtainMessage(AUTH_SUCCESS, user));
				} catch (JSONException e) {
					Log.e(TAG, "weixin auth:" + e.getMessage());
					mHandler.sendEmptyMessage(AUTH_FAIL);
				}
			}
		}.start();
	}

	/**
	 * 服务器不认这个授权码时答复错误，按失败处理
	 */
	private JSONObject request(String url) throws JSONException {
		HttpBaseData hb = HttpUtil.getMethod(url);
		if (hb.getCode() != 200 || Utility.isEmpty(hb.getData())) {
			throw new JSONException("http code " + hb.getCode() + " " + hb.getError());
		}
		return new JSONObject(hb.getData());
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUTH_SUCCESS:
				// 登录本应用，BindThread保存用户后关闭当前页面
				new BindThread(mActivity, Contants.TYPE_WX, (TencenUser) msg.obj).start();
				break;
			case AUTH_FAIL:
				UiUtility.showToast(mActivity, "微信登录失败");
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	};
}
