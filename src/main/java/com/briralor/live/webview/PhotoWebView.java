/*
 * Chooses the address the photo page opens and stores it in the inherited url field: an explicit
 * address, else a stored callback address, else the photo list page for this app.
 */
package com.briralor.live.webview;

import android.content.Context;

import com.briralor.live.Contants;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

/**
 * 图片（画报）页面的 WebView：与竞猜页同样的设置和 JS 回调（JSWebViewObject），
 * 页面地址为 RequestUrl.PHOTO。
 */
public class PhotoWebView extends GuessingWebView {

	/**
	 * 构造函数
	 *
	 * @param ctx 上下文
	 */
	public PhotoWebView(Context ctx) {
		super(ctx);
		// Overwrites the inherited TAG so that this page's log lines can be told apart.
		TAG = "PhotoWebView";
	}

	/**
	 * 指定地址（如页面返回的地址）时直接打开它；否则先取登录或分享页返回时存下的地址，
	 * 没有则打开本应用的图片列表页。
	 */
	@Override
	public void setWebViewURL(String from, String urlstring) {
		String cookId = (String) DataUtils.getSuncamOauth(mContext.getApplicationContext()).get(UserInfo.COOKIE_AUTH);
		if (!Utility.isEmpty(urlstring)) {
			url = urlstring;
		} else {
			// This local url shadows the field, so the field is assigned through this.url.
			String url = getCallBackUrl();
			if (Utility.isEmpty(url)) {
				url = RequestUrl.PHOTO.replace("{app_id}", Contants.APP_UID + "");
				this.url = url;
				Log.e(TAG, url);
			} else {
				// Every "true" is removed and the login cookie is appended. For example,
				// "page?id=5true" becomes "page?id=5&uid=" followed by the cookie value.
				if (url.contains("true")) {// 从登录页返回来
					url = url.replace("true", "") + "&uid=" + cookId;
				} else {
					url = url.replace("false", "");
				}
				// Clearing the stored callback makes the next call without an address fall back to
				// the photo list page, unless a new callback is stored first.
				DataUtils.setCallBackUrl(mContext, "");
				this.url = url;
			}
		}
	}
}
