package com.briralor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.fragment.GuessingFragment;
import com.briralor.live.fragment.MenuView;
import com.briralor.live.receiver.ProgramDetailBroadcastReceiver;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.HttpRequestImageUrl;
import com.briralor.live.utils.impl.NavigationOnClickListener;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.webview.GuessingWebView;
import com.briralor.live.webview.JSWebViewObject;
import com.briralor.live.weiget.CustWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目互动竞猜
 *
 */
public class GuessingActivity extends RotationActivity implements
		JSWebViewObject.CallBackJavaScript, ProgramDetailBroadcastReceiver.UpdateCallInterface {

	private WebView mWebView;
	private GuessingWebView guessingWebView;
	private Button share;
	private RelativeLayout rl_act_top;
	/**
	 * The receiver is created with the field, so the instance registered in onCreate is the one
	 * onDestroy unregisters.
	 */
	private ProgramDetailBroadcastReceiver updateReceiver = new ProgramDetailBroadcastReceiver();
	// 分享
	private ShareObject shareObject;
	private Activity mActivity = null;
	private String url;
	private String TAG = GuessingActivity.class.getName();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_webview);
		// 分享
		updateReceiver.setUpdateCallInterface(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(MenuView.USER_EXIT);
		//注册分享监听
		filter.addAction("suncam.update.interact");
		registerReceiver(updateReceiver, filter);

		mWebView = ((CustWebView) findViewById(R.id.webview)).getWebView();
		rl_act_top = (RelativeLayout) findViewById(R.id.rl_act_top);
		rl_act_top.setBackgroundResource(R.drawable.fentai_nav_top);
		share = (Button) rl_act_top.findViewById(R.id.top_right);
	
		// The "topShow" flag is set to true by handler case 2, so pages opened from the web view
		// show their own top bar with a white background.
		boolean topShow = getIntent().getBooleanExtra("topShow", false);
		if(topShow){
			rl_act_top.setVisibility(View.VISIBLE);
			((TextView)rl_act_top.findViewById(R.id.top_center)).setText(R.string.interact);
			((RelativeLayout)rl_act_top.getParent()).setBackgroundResource(R.color.white);
		}
		guessingWebView = new GuessingWebView(this);
		guessingWebView.setWebView(mWebView);
		guessingWebView.setWebViewPara();
		guessingWebView.getJsWebViewObject().setBackJavaScript(this);
		// getParent is non-null only when this activity is embedded as a child. Otherwise
		// mActivity stays null, and the scan button and parent callbacks are skipped.
		mActivity = getParent();
		url = getIntent().getStringExtra("url");
		Log.i("xyl", "互动竞猜地址：" + url);

		// With no url, the "tag" argument is passed only under a ChannelProgramDetailsActivity
		// parent, and otherwise both arguments are null. A given url is always passed with "tag".
		if (Utility.isEmpty(url)) {
			if (getParent() instanceof ChannelProgramDetailsActivity) {
				guessingWebView
						.setWebViewURL("tag", null);
			} else {
				guessingWebView.setWebViewURL(null, null);
			}
		} else {
			guessingWebView.setWebViewURL("tag", url);
		}
		guessingWebView.loadUrl();

		// The on-demand details parent is no IDetail; it gets no scan button.
		IDetail details = mActivity instanceof IDetail ? (IDetail) mActivity : null;
		// details is null both when there is no parent and when the parent is not an IDetail.
		if (!Utility.isEmpty(details)) {
			details.setNavigationRightImage(R.drawable.barcode,
					new NavigationOnClickListener() {
						@Override
						public void onClick(View v) {
							Intent openCameraIntent = new Intent(
									GuessingActivity.this, CaptureActivity.class);
							openCameraIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The capture is started from the parent, so the parent receives the
							// result under Contants.OPEN_CAPTURE.
							mActivity.startActivityForResult(openCameraIntent,
									Contants.OPEN_CAPTURE);
						}

					});
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		if(!Utility.isEmpty(updateReceiver)){
			unregisterReceiver(updateReceiver);	
		}
	}

	/**
	 * 提供给js方法的调用
	 */
	@Override
	public void callJsObject(String host, String args) {

		if (!Utility.isEmpty(host)) {
			if ("show".equals(host)) {
				// The button is shown before args are parsed. On a JSON error, message 3 is queued
				// after message 1, so the button ends up hidden again.
				handler.sendEmptyMessage(1);
				if (!Utility.isEmpty(args)) {
					try {
						JSONObject jsonObj = new JSONObject(args);
						shareObject = new ShareObject();
						// getString throws JSONException for a missing key, so title, content, url
						// and img must all be present.
						shareObject.setTitle(jsonObj.getString("title"));
						shareObject.setContent(jsonObj.getString("content"));
						shareObject.setUrl(jsonObj.getString("url"));
						shareObject.setImgUrl(jsonObj.getString("img"));

						// A ChannelProgramDetailsActivity parent is told through callBack(null)
						// that share data is now available.
						if (mActivity instanceof ChannelProgramDetailsActivity) {

							((ChannelProgramDetailsActivity) mActivity)
									.callBack(null);
						}

						final String imageUrl = jsonObj.getString("img");
						if (!Utility.isEmpty(imageUrl)) {
							// The share image is fetched on a separate thread so the bridge call
							// returns without waiting on the network.
							new Thread() {
								@Override
								public void run() {
									new HttpRequestImageUrl(
											SdcWithReadWrite.EnumImageType.Face)
											.downloadBitmap(imageUrl);
								}
							}.start();
						}

					} catch (JSONException e) {
						handler.sendEmptyMessage(3);
						Log.i(TAG, "error:" + e.getMessage());
					}
				}
			}else if ("setReturnUrl".equals(host)) {
				//节目     back 时传递 url 
				if (!Utility.isEmpty(args)) {
					// The value goes into a static field shared by all instances. onPause clears
					// it again.
					GuessingFragment.BACK_FIRST_URL = Utility.getStringFromJsonObj(args, "url");
				}
			}else if ("open".equals(host)) {
				//webview 页面打开   新页面
				if (!Utility.isEmpty(args)) {
					// The raw JSON travels as msg.obj, and handler case 2 extracts its "url".
					Message msg = handler.obtainMessage(2);
					msg.obj = args;
					handler.sendMessage(msg);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);

		// The page reloads only when GuessingWebView holds a callback url and the user is logged
		// in, as when returning from a login screen.
		if(!Utility.isEmpty(guessingWebView.getCallBackUrl()) && UiUtility.isLogin(this)){
			Log.i("wave", "guessingWebview: url" + guessingWebView.getCallBackUrl());
			guessingWebView.setWebViewURL(null, null);
			guessingWebView.loadUrl();
		}
	}

	@Override
	protected void onPause() {
		// Clearing this field on every pause means a stored return url lives only while this page
		// is in the foreground.
		GuessingFragment.BACK_FIRST_URL="";
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	public void onBackPressed() {

		// Web history is consumed first. The activity is left only when the web view cannot go
		// back.
		if (guessingWebView.getWebView().canGoBack()) {
			guessingWebView.getWebView().goBack();
		} else {
			forHomeAct();
			super.onBackPressed();
		}
	}
	//返回首页
	protected void forHomeAct() {
		// Unless the standard_version string is "20", a screen launched with the "push" extra
		// reopens HomeActivity with CLEAR_TOP on exit, instead of leaving the user with no screen
		// underneath.
		if (!getString(R.string.standard_version).equals("20")) {
			boolean isPush = getIntent().getBooleanExtra("push", false);
			if (isPush) {
				Intent intent = new Intent(GuessingActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				share.setVisibility(View.VISIBLE);
				break;
			case 2:
				//新打开页面
				String args = (String)msg.obj;
				// Each opened link gets its own instance of this activity, with the top bar shown.
				Intent intent = new Intent(getApplicationContext(), GuessingActivity.class);
				String webUrl = Utility.getStringFromJsonObj(args, "url");
				StasManager.addActionLog(StasContants.MODULE_M_GUESS, "m_guess_item", webUrl);
				intent.putExtra("topShow", true);
				intent.putExtra("url", webUrl);
				startActivity(intent);
				
				break;
			case 3:
				share.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// USER_EXIT resets the web view URL and reloads, so the page reflects the logged-out
		// state.
		if (action.equals(MenuView.USER_EXIT)) {
			guessingWebView.setWebViewURL(null, null);
			guessingWebView.loadUrl();
		} else if (action.equals("suncam.update.interact")) {
			boolean isShare = intent.getBooleanExtra(
					ChannelProgramDetailsActivity.CHANNEL_PROGRAM_SHARE, false);
			if (isShare && !Utility.isEmpty(shareObject)) {
				// The callback url is the share url with the literal "false" appended. For
				// example, ".../page" is stored as ".../pagefalse". clickRight stores it the same
				// way.
				DataUtils.setCallBackUrl(this, shareObject.getUrl() + "false");

				Intent i = new Intent(this, ShareActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
				this.startActivity(i);
			}
		}
	}
	
	/**
	 * Leaving by the left button goes through the same home check as the back key, but skips web
	 * history.
	 */
	public void clickLeft(View v) {
		forHomeAct();
		finish();
	}

	/**
	 * 分享
	 */
	public void clickRight(View view) {
		// Nothing happens until a "show" call from the page has built shareObject.
		if (!Utility.isEmpty(shareObject)) {

			StasManager.addActionLog(StasContants.MODULE_M_GUESS, "m_guess_share", shareObject.getUrl());

			DataUtils.setCallBackUrl(this, shareObject.getUrl() + "false");

			Intent i = new Intent(this, ShareActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
			this.startActivity(i);
		}
	}
}
