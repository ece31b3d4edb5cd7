/*
 * Owns a WebView built from the given context and loads a subclass-chosen url into it with a fixed
 * "client" request header. Subclasses apply settings in setWebViewPara and fill the shared url
 * field in setWebViewURL. loadUrl reads that field directly, so it must run after setWebViewURL.
 */
package com.briralor.live.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;

/***
 * 抽象基类 Webview
 * 处理共同的业务逻辑，方法
 * 
 */
public abstract class AbstractWebView {

	protected WebView mWebView;
	protected Context mContext;
	protected String TAG = "AbstractWebView";

	protected String url;
	/**
	 * 构造函数
	 * 
	 * @param ctx
	 *            上下文
	 */
	public AbstractWebView(Context ctx) {
		mContext = ctx;
		mWebView = new WebView(ctx);
	}

	public abstract void setWebViewPara();

	public abstract void setWebViewURL(String from,String url);

	public void loadUrl() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("client", "yaokantv_2");
        Log.i(TAG, "url:" + url);
		mWebView.loadUrl(url, headers);
	}

	/**
	 * 设置不同形式webwiew.
	 */
	public void setWebView(WebView v) {
		// Settings applied by setWebViewPara go to whichever view is current, so swap the view
		// before configuring it.
		mWebView = v;
	}
	
	/**
	 * 返回webwiew容器
	 */
	public WebView getWebView() {
		return mWebView;
	}
}
