/*
 * Builds a vertical layout in code: a horizontal ProgressBar on top and the WebView below it. The
 * WebChromeClient shows and updates the bar while a page loads and hides it at 100. The other
 * methods forward settings and calls to the WebView, which is destroyed by exit and must not be
 * used after that.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的 WebView：上面是一条横向进度条（高度由 setBarHeight 设置，加载完隐藏），
 * 下面是 WebView。getWebView 取里面的 WebView。
 */
public class CustWebView extends LinearLayout {

	private final ProgressBar mProgressBar;
	private final WebView mWebView;

	public CustWebView(Context context) {
		this(context, null);
	}

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setMax(100);
		// Stays hidden until the first progress report below 100.
		mProgressBar.setVisibility(View.GONE);
		addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mWebView = new WebView(context);
		// Height 0 with weight 1 lets the WebView fill whatever space the bar leaves.
		addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Values of 100 or more hide the bar. Anything lower shows it and sets its value
				// against the max of 100.
				if (newProgress >= 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (mProgressBar.getVisibility() != View.VISIBLE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 进度条高度（像素）
	 */
	public void setBarHeight(int height) {
		// Never null here, because the bar was added with explicit layout params.
		ViewGroup.LayoutParams lp = mProgressBar.getLayoutParams();
		lp.height = height;
		mProgressBar.setLayoutParams(lp);
	}

	public WebView getWebView() {
		return mWebView;
	}

	public void setJavaScriptEnabled(boolean enabled) {
		mWebView.getSettings().setJavaScriptEnabled(enabled);
	}

	/**
	 * @param mode WebSettings.LOAD_*
	 */
	public void setCacheMode(int mode) {
		mWebView.getSettings().setCacheMode(mode);
	}

	public void setWebViewClient(WebViewClient client) {
		mWebView.setWebViewClient(client);
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	@Override
	public void setHorizontalScrollBarEnabled(boolean enabled) {
		super.setHorizontalScrollBarEnabled(enabled);
		// mWebView is null if this runs from a superclass constructor, before the field has been
		// assigned.
		if (mWebView != null) {
			mWebView.setHorizontalScrollBarEnabled(enabled);
		}
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		super.setVerticalScrollBarEnabled(enabled);
		if (mWebView != null) {
			mWebView.setVerticalScrollBarEnabled(enabled);
		}
	}

	/**
	 * 退出时停止加载并释放 WebView
	 */
	public void exit() {
		// Stops loading and removes the WebView from the layout before destroy, so it is no longer
		// attached when it is released.
		mWebView.stopLoading();
		removeView(mWebView);
		mWebView.removeAllViews();
		mWebView.destroy();
	}
}
