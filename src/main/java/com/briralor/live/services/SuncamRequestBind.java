package com.briralor.live.services;

import android.content.Context;

import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.TencenUser;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.entities.WeiboKey;
import com.briralor.live.entities.QQWeiboKey;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 第三方帐号(新浪微博、QQ、微信)与本应用帐号的绑定。
 * 没有本应用uid时按第三方帐号查询已绑定的用户(即用第三方帐号登录)，
 * 有uid时把第三方帐号绑定到该用户。两种情况都返回服务器的用户信息。
 */
public class SuncamRequestBind {
	private final String tag = "SuncamRequestBind";
	private HttpUtil httpUtil;

	public SuncamRequestBind(Context pContext) {
		httpUtil = new HttpUtil(pContext);
	}

	/**
	 * @param type
	 *            第三方类型(sina、qqc、wx ...)
	 * @param uid
	 *            本应用用户的cookie_auth，为空时按第三方帐号登录
	 * @param user
	 *            第三方帐号的用户id
	 */
	public UserInfo bindingWeiboUser(String type, String uid, String user,
			String token, String expires, String openid)
			throws ChannelProgramException {
		HttpBaseData hb;
		if (Utility.isEmpty(uid)) {
			String url = RequestUrl.USER_WEIBO_BINDING_URL.replace("{type}", nullToEmpty(type))
					.replace("{user}", nullToEmpty(user));
			Log.i(tag, "isexists url:" + url);
			hb = httpUtil.getMethod(url);
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type", nullToEmpty(type)));
			params.add(new BasicNameValuePair("user", nullToEmpty(user)));
			params.add(new BasicNameValuePair(WeiboKey.ACCESS_TOKEN, nullToEmpty(token)));
			params.add(new BasicNameValuePair(WeiboKey.EXPIRES_IN, nullToEmpty(expires)));
			params.add(new BasicNameValuePair(QQWeiboKey.OPEN_ID, nullToEmpty(openid)));
			hb = httpUtil.postMethod(RequestUrl.BINDING_WEIBO_URL.replace("{uid}", uid), params);
		}
		if (hb.getCode() == 200) {
			return JsonUtil.parseObjecta(hb.getData(), UserInfo.class);
		} else {
			throw new ChannelProgramException(tag, "binding weibo user", hb);
		}
	}

	/**
	 * QQ、微信帐号：以openid作为第三方用户id
	 */
	public UserInfo bindingWeiboUser(String type, String uid, TencenUser tencenUser)
			throws ChannelProgramException {
		return bindingWeiboUser(type, uid, tencenUser.getOpenid(),
				tencenUser.getAccessToken(), tencenUser.getExpiresIn(),
				tencenUser.getOpenid());
	}

	private String nullToEmpty(String value) {
		return Utility.isEmpty(value) ? "" : value;
	}
}
