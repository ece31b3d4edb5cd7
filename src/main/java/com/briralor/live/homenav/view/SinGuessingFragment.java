/*
 * Shows an interactive web page inside the SingleFragment frame, with a top-bar share button that
 * the page itself shows or hides. onAttach creates the GuessingWebView helper and a progress
 * dialog helper, and initContent binds the helper to the inflated WebView. Each onResume registers
 * this fragment as the JavaScript callback, reloads the page and drives the dialog helper.
 * callJsObject stores the share title, content, url and image sent by the page, and the share
 * click passes them to ShareActivity. A MenuView.USER_EXIT broadcast reloads the page, and the
 * page's return URL sits in static BACK_FIRST_URL until the fragment pauses.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.ShareActivity;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.fragment.MenuView;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.HttpRequestImageUrl;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.webview.GuessingWebView;
import com.briralor.live.webview.JSWebViewObject;
import com.briralor.live.weiget.CustWebView;

/**
 * 互动界面
 *
 */
public class SinGuessingFragment extends SingleFragment implements JSWebViewObject.CallBackJavaScript {
	/**
	 * Static, so every instance shares one value; it is set by the "setReturnUrl" callback and
	 * reset to "" in onPause.
	 */
	public static String BACK_FIRST_URL = "";
	private String TAG = SinGuessingFragment.class.getSimpleName();
	/**
	 * callJsObject changes the share button through this handler: what 1 shows it and what 2 hides
	 * it. Any other code falls to default and does nothing.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示分享按键
			case 1:
				shareButton.setVisibility(View.VISIBLE);
				break;
			// 隐藏分享按键
			case 2:
				// INVISIBLE rather than GONE keeps the button's space in the bar, so the title
				// does not shift.
				shareButton.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		};
	};
	public WebView getmWebView() {
		return mWebView;
	}

	public Handler getmHandler() {
		return mHandler;
	}
	public GuessingWebView getGuessingWebView() {
		return guessingWebView;
	}

	private WebView mWebView;
	private ImageView shareButton;
	/**
	 * This and the three share fields below are set only by a "show" callback with non-empty JSON,
	 * and stay null until then.
	 */
	private String shortUrl;
	// 分享标题
	private String shareSubject;
	// 分享内容
	private String shareContent;
	// 分享图片url
	private String imageUrl;
	private UpdateBroadcastReceiver updateReceiver;
	private GuessingWebView guessingWebView;
	private ProgressDialogUtils dialogUtils;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dialogUtils = new ProgressDialogUtils(activity);
		// Built with the application context rather than the activity, before onCreateView runs
		// initContent, which needs it.
		guessingWebView = new GuessingWebView(activity.getApplicationContext());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	protected void initTop() {
		super.initTop();
		((TextView) single_top.findViewById(R.id.top_center))
				.setText(R.string.interact);
		// top_right comes from the bar that super.initTop inflated, so that call has to come
		// first.
		shareButton = ((ImageView) single_top.findViewById(R.id.top_right));

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 打开分享界面的时候传递url为回调数据
				 */
				DataUtils.setCallBackUrl(mActivity, shortUrl + "false");
				Intent i = new Intent(mActivity, ShareActivity.class);
				// With CLEAR_TOP, if ShareActivity is already in the task, the activities above it
				// are closed instead of a second copy being stacked.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ShareObject shareObject = new ShareObject();
				shareObject.setTitle(shareSubject);
				shareObject.setContent(shareContent);
				shareObject.setUrl(shortUrl);
				shareObject.setImgUrl(imageUrl);
				Log.i(TAG, "shareObject:" + shareObject);
				i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
				mActivity.startActivity(i);
			}
		});
	}

	@Override
	protected void initContent() {
		super.initContent();
		// With a null root, attachToRoot has no effect and the inflated view itself is returned,
		// so it must be added to single_content by hand.
		View view = inflater.inflate(R.layout.fragment_webview, null, true);
		single_content.addView(view);

		mWebView = ((CustWebView) view.findViewById(R.id.webview)).getWebView();
		guessingWebView.setWebView(mWebView);
		// setWebViewPara configures the view passed to setWebView, so the two calls must stay in
		// this order.
		guessingWebView.setWebViewPara();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateReceiver = new UpdateBroadcastReceiver();
		mActivity.registerReceiver(updateReceiver, new IntentFilter(
				MenuView.USER_EXIT));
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
		// Runs on every resume, so the page reloads each time the fragment comes back; the
		// callback is set before loadUrl so that early page calls reach this fragment.
		guessingWebView.setWebViewURL(null, null);
		guessingWebView.getJsWebViewObject().setBackJavaScript(this);
		guessingWebView.loadUrl();
		dialogUtils.sendMessage(1);
		// Message 1 goes to the dialog helper now and -1 after 1000 ms, so the -1 arrives even if
		// the page never calls back.
		dialogUtils.sendMessageDelayed(-1, 1000);
	}

	/**
	 * Overrides Fragment.onPause; clearing the static return URL here keeps a stale value from
	 * outliving this screen.
	 */
	public void onPause() {
		BACK_FIRST_URL = "";
		super.onPause();
	}

	/**
	 * 调用JS得到的回调
	 *@param tag:上传的key值,json:是否有返回值
	 */
	@Override
	public void callJsObject(String tag, String json) {
		Log.i("wave", " key:" + tag + " value:" + json);
		// Every callback, whatever its tag, first sends -1 to the dialog helper.
		dialogUtils.sendMessage(-1);
		// An empty tag hides the share button; "show" shows it and replaces the share fields only
		// when the JSON is non-empty.
		if (Utility.isEmpty(tag)) {
			mHandler.sendEmptyMessage(2);
		} else if ("show".equals(tag)) {
			mHandler.sendEmptyMessage(1);
			if (!Utility.isEmpty(json)) {
				shareSubject = Utility.getStringFromJsonObj(json, "title");
				shareContent = Utility.getStringFromJsonObj(json, "content");
				shortUrl = Utility.getStringFromJsonObj(json, "url");
				imageUrl = Utility.getStringFromJsonObj(json, "img");
			// The image is downloaded on a new thread so that network work stays off the calling
			// thread; the result is not used here.
			if (!Utility.isEmpty(imageUrl)) {
				new Thread() {
					public void run() {
						//分享时先下载图片,防空千万不要阻塞主线程   
						new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face).downloadBitmap(imageUrl);
					}
				}.start();
			}
			}
		} else if ("setReturnUrl".equals(tag)) {
			// A non-empty "url" in the JSON posts what 4; empty JSON or a missing url posts what
			// 3.
			if (!Utility.isEmpty(json)) {
				BACK_FIRST_URL = Utility.getStringFromJsonObj(json, "url");
				if (Utility.isEmpty(BACK_FIRST_URL)) {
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
	 * 检测网页是否返回上层
	 * 
	 * @return 如果能返回 返回true 否则返回false
	 */
	public boolean canGoBack() {
		// Besides answering, this steps the WebView back one page when it can, so true means the
		// back step was used by the page history.
		boolean flag = false;
		if (mWebView.canGoBack()) {
			flag = true;
			mWebView.goBack();
		}
		return flag;
	}
	/**
	 * Registered in onActivityCreated and unregistered in onDestroy; each USER_EXIT broadcast
	 * reloads the page from the start.
	 */
	class UpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			guessingWebView.setWebViewURL(null, null);
			guessingWebView.loadUrl();
		}
	}

}
