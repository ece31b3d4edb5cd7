/*
 * Shows the photo web page inside the SingleFragment frame, with the same lifecycle as the
 * guessing screen: a PhotoWebView helper is created in onAttach and bound in initContent. The
 * fragment registers as the JavaScript callback and reloads the page on every onResume, and
 * reloads again on a USER_EXIT broadcast. Of the page's callbacks, only "setReturnUrl" is acted
 * on, storing static BACK_PHOTO_URL, which onPause clears. There is no share button.
 */
package com.briralor.live.homenav.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.fragment.MenuView;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.Utility;
import com.briralor.live.webview.JSWebViewObject;
import com.briralor.live.webview.PhotoWebView;
import com.briralor.live.weiget.CustWebView;

/**
 * 图片界面
 *
 */
public class SinPhotoFragment extends SingleFragment implements JSWebViewObject.CallBackJavaScript {
	public static String BACK_PHOTO_URL = "";
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};
	/**
	 * Registered in onActivityCreated and unregistered in onDestroy.
	 */
	private UpdateBroadcastReceiver updateReceiver;
	private PhotoWebView photoWebView;
	private WebView mWebView;
	private ProgressDialogUtils dialogUtils;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dialogUtils = new ProgressDialogUtils(activity);
		// Created here, before onCreateView runs initContent, which needs it.
		photoWebView = new PhotoWebView(activity.getApplicationContext());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateReceiver = new UpdateBroadcastReceiver();
		mActivity.registerReceiver(updateReceiver, new IntentFilter(
				MenuView.USER_EXIT));
	}

	@Override
	protected void initTop() {
		super.initTop();
		((TextView) single_top.findViewById(R.id.top_center))
				.setText(R.string.photo);
	}

	@Override
	protected void initContent() {
		// Does not call super.initContent, which is empty in SingleFragment.
		View content = inflater.inflate(R.layout.fragment_webview, null, false);
		single_content.addView(content);
		mWebView = ((CustWebView) content.findViewById(R.id.webview)).getWebView();
		photoWebView.setWebView(mWebView);
		photoWebView.setWebViewPara();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!Utility.isEmpty(updateReceiver)) {
			mActivity.unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both setup calls come before loadUrl, so the page's first callback reaches this
		// fragment.
		photoWebView.getJsWebViewObject().setBackJavaScript(this);
		photoWebView.setWebViewURL(null, null);
		photoWebView.loadUrl();
		// Unlike the guessing screen, no delayed -1 is sent, so here -1 comes only from
		// callJsObject.
		dialogUtils.sendMessage(1);
	}

	public void onPause() {
		BACK_PHOTO_URL = "";
		super.onPause();
	}

	/**
	 * 调用JS得到的回调
	 *@param key:上传的key值,value:是否有返回值
	 */
	@Override
	public void callJsObject(String key, String value) {
		Log.e("wave", " key:" + key + " value:" + value);
		// Every callback sends -1 to the dialog helper, even when the key is ignored.
		dialogUtils.sendMessage(-1);
		if ("setReturnUrl".equals(key)) {
			if (!Utility.isEmpty(value)) {
				// A non-empty "url" posts what 4; empty JSON or a missing url posts what 3.
				BACK_PHOTO_URL = Utility.getStringFromJsonObj(value, "url");
				if (Utility.isEmpty(BACK_PHOTO_URL)) {
					mHandler.sendEmptyMessage(3);
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}else {
				mHandler.sendEmptyMessage(3);
			}
		}

	}

	

	/**
	 * Each USER_EXIT broadcast resets the URL and reloads the photo page.
	 */
	class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			photoWebView.setWebViewURL(null, null);
			photoWebView.loadUrl();
		}
	}

	public PhotoWebView getGuessingWebView() {
		return photoWebView;
	}

	public Handler getmHandler() {
		return mHandler;
	}
	
}
