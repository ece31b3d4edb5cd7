/*
 * Plays a programme inside a WebView when no direct stream is available; MediaPlayerActivity's
 * error path opens it with the url, PROGRAM_NAME and EPISODES extras. The title is built from the
 * name and episode, and page loads show and hide a spinner through the WebViewClient. The
 * WebView's own resume, pause and destroy calls are tied to the activity lifecycle.
 */
package com.briralor.live.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

/**
 * 网页播放：节目没有可直接播放的流地址时，在 WebView 里打开 extra "url" 的节目页面播放
 */
public class MediaPlayWebActivity extends RotationActivity {

	private final String TAG = "MediaPlayWebActivity";

	private WebView mWebView;

	private ProgressBar mLoading;

	private ImageView topLeft;

	private TextView topCenter;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utility.onError(this);
		setContentView(R.layout.act_media_play_web);
		SuncamActivityManager.getScreenManager().pushActivity(this);

		url = getIntent().getStringExtra("url");
		String programName = getIntent().getStringExtra("PROGRAM_NAME");
		String episodes = getIntent().getStringExtra("EPISODES");

		mWebView = (WebView) findViewById(R.id.media_play_web);
		mLoading = (ProgressBar) findViewById(R.id.media_play_web_loading);
		topLeft = (ImageView) findViewById(R.id.top_left);
		topCenter = (TextView) findViewById(R.id.top_center);

		// Example: name "News" and episodes "12" give "News 第12集", and a non-numeric episode is
		// appended unchanged; with no name, trim removes the leading space.
		StringBuilder title = new StringBuilder();
		if (!Utility.isEmpty(programName)) {
			title.append(programName);
		}
		if (!Utility.isEmpty(episodes)) {
			title.append(" ");
			if (episodes.matches("\\d+")) {
				title.append("第").append(episodes).append("集");
			} else {
				title.append(episodes);
			}
		}
		topCenter.setText(title.toString().trim());
		topLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		// Lets media in the page start playing without a tap.
		settings.setMediaPlaybackRequiresUserGesture(false);
		// 视频页面里的播放器要用 WebChromeClient
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 页面内的跳转仍在本页打开
				view.loadUrl(url);
				// Loading the URL in the same view and returning true keeps navigation inside this
				// WebView.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Utility.showView(mLoading);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Utility.goneView(mLoading);
			}
		});

		Log.i(TAG, "url:" + url);
		if (!Utility.isEmpty(url)) {
			mWebView.loadUrl(url);
		} else {
			// With no url nothing loads and onPageFinished never fires, so the spinner is hidden
			// here.
			Utility.goneView(mLoading);
		}
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		mWebView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
		// 离开时停下页面里的视频
		mWebView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy to release its page and media.
		mWebView.destroy();
		super.onDestroy();
	}
}
