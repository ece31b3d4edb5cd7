package com.briralor.live.webview;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briralor.live.Contants;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

/**
 * 图片（画报）页面的 WebView：页面地址为 RequestUrl.PHOTO，
 * 通过 JSWebViewObject 回调宿主（如返回地址 setReturnUrl）。
 */
public class PhotoWebView extends AbstractWebView {

	private JSWebViewObject jsWebViewObject;

	/**
	 * 构造函数
	 *
	 * @param ctx 上下文
	 */
	public PhotoWebView(Context ctx) {
		super(ctx);
		TAG = "PhotoWebView";
	}

	@Override
	public void setWebViewPara() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		jsWebViewObject = new JSWebViewObject(mContext.getApplicationContext());
		mWebView.addJavascriptInterface(jsWebViewObject, "calvirio");
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				handler.proceed(HttpUtil.username, HttpUtil.password);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "onPageFinished");
				super.onPageFinished(view, url);
				mWebView.getSettings().setBlockNetworkImage(false);
			}
		});
	}

	public JSWebViewObject getJsWebViewObject() {
		return jsWebViewObject;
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
			String url = getCallBackUrl();
			if (Utility.isEmpty(url)) {
				url = RequestUrl.PHOTO.replace("{app_id}", Contants.APP_UID + "");
				this.url = url;
				Log.e(TAG, url);
			} else {
				if (url.contains("true")) {// 从登录页返回来
					url = url.replace("true", "") + "&uid=" + cookId;
				} else {
					url = url.replace("false", "");
				}
				DataUtils.setCallBackUrl(mContext, "");
				this.url = url;
			}
		}
	}

	public String getCallBackUrl() {
		return DataUtils.getCallBackUrl(mContext);
	}
}
