/*
 * Shows a web page in a CustWebView. onCreate reads the URL from the hosting activity's PARAMS_URL
 * intent extra, and onCreateView shows the header, configures the view and loads that URL. Links
 * that start with neither of the two checked prefixes are handed to the system as ACTION_VIEW
 * intents instead of loading in the page.
 */
package com.briralor.live.nav.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.briralor.live.R;
import com.briralor.live.weiget.CustWebView;

public class WebViewFragment extends Fragment{
	public static final String PARAMS_URL="webview_url";
	public static final String HIDE_HEADER="hideHeader";
	private RelativeLayout rl_act_top;
	private String url;
	private CustWebView mWebView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		// Read in onCreate so that url is set before initView loads it; it is null when the extra
		// is absent.
		url = intent.getStringExtra(PARAMS_URL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, null);
		initTop(view);
		initView(view);
		return view;
	}

	private void initTop(View view) {
		rl_act_top = (RelativeLayout)view.findViewById(R.id.rl_act_top);
		rl_act_top.setVisibility(View.VISIBLE);
	}

	private void initView(View view) {
		mWebView = (CustWebView)view.findViewById(R.id.webview);
		mWebView.setBarHeight(10);
		mWebView.setClickable(true);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示

		mWebView.setJavaScriptEnabled(true);
		// JavaScript is on and the cache is bypassed, so each load fetches the page again.
		mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						Log.i("xyl", "url地址为：" + url);
						boolean override = false;
						// Returning true keeps the WebView from loading the URL itself. "http"
						// (which also matches "https") and the other checked prefix return false
						// and load in place. If startActivity fails, for example when no app
						// handles the scheme, the error is only printed and the URL still isn't
						// loaded.
						if (!url.startsWith("http") && !url.startsWith("taobao")) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							override = true;

						}

						return override;
					}

				});
		mWebView.loadUrl(url);
	}
}
