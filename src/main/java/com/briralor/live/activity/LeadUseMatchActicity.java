/*
 * Shows a usage guide web page for remote matching, loaded from the intent's url extra. The screen
 * is recorded in the general activity stack, so popAllActivity can close it. Back steps through
 * the page history before leaving, while the top-left button finishes the screen at once.
 */
package com.briralor.live.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

/**
 * 遥控器匹配的使用引导页，显示extra "url"指定的网页(设备类型对应的引导)。
 */
public class LeadUseMatchActicity extends RotationActivity {

	private static final String TAG = "LeadUseMatchActicity";

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_lead_use_match);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		String url = getIntent().getStringExtra("url");
		Log.i(TAG, "url:" + url);
		mWebView = (WebView) findViewById(R.id.lead_webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		// 页面内的链接仍在本页打开
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// 先返回网页的上一页
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		}
		super.onBackPressed();
	}

	public void clickLeft(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
}
