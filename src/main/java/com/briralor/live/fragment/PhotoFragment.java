/*
 * Hosts a tab whose page is a WebView driven by PhotoWebView, and reloads that page on every
 * resume and on each MenuView.USER_EXIT broadcast. onAttach builds the PhotoWebView, and
 * onActivityCreated inflates the WebView into the inherited mViewpage_linear container and binds
 * it, so onResume's load relies on both having run. The page reports back through callJsObject,
 * which stores a return URL in the static BACK_PHOTO_URL and posts a message to mHandler; onPause
 * clears that URL. The share button packs the share fields into a ShareObject and opens
 * ShareActivity with it.
 */
package com.briralor.live.fragment;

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

import com.briralor.live.R;
import com.briralor.live.activity.ShareActivity;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.webview.JSWebViewObject;
import com.briralor.live.webview.PhotoWebView;
import com.briralor.live.weiget.CustWebView;

public class PhotoFragment extends TabFragment implements JSWebViewObject.CallBackJavaScript{
	/**
	 * Public static return URL, written by the page's setReturnUrl call and reset to empty on
	 * every pause.
	 */
	public static String BACK_PHOTO_URL = "";
	private String TAG = PhotoFragment.class.getName();
	private PhotoWebView photoWebView;
	private WebView mWebView;
	private UpdateBroadcastReceiver updateReceiver;
	private String imageUrl;
	private String shareContent;
	private String shareSubject;
	private String shortUrl;
	/**
	 * Bound to the thread that creates the fragment; callJsObject posts what 3 or what 4 to it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	public WebView getmWebView() {
		return mWebView;
	}

	public PhotoWebView getGuessingWebView(){
		return photoWebView;
	}
	
	public Handler getmHandler() {
		return mHandler;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built with the application context before any view exists; the real WebView is attached
        // later through setWebView in onActivityCreated.
        photoWebView = new PhotoWebView(activity.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        initWidget(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered on the activity and removed only in onDestroy, so USER_EXIT
        // reloads the page for the whole time in between.
        updateReceiver = new UpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter(MenuView.USER_EXIT);
        mActivity.registerReceiver(updateReceiver, filter);
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        mTextViewNavigationCenter.setText(R.string.photo);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // With attachToRoot true, inflate returns mViewpage_linear itself, so findViewById
        // searches the whole container for the new webview, and CustWebView then hands out its
        // inner WebView.
        mWebView = ((CustWebView) inflater.inflate(R.layout.fragment_webview, mViewpage_linear, true).findViewById(R.id.webview)).getWebView();
        photoWebView.setWebView(mWebView);
        photoWebView.setWebViewPara();
        shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stores the short URL with "false" appended as the callback URL before
				// ShareActivity starts.
				DataUtils.setCallBackUrl(mActivity, shortUrl + "false");
			    Intent i = new Intent(mActivity, ShareActivity.class);
			    // CLEAR_TOP makes an existing ShareActivity in the task come forward, with the
			    // activities above it closed, instead of a second copy being stacked.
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
    public void onDestroy() {
        super.onDestroy();
        // updateReceiver is only created in onActivityCreated, and this check skips the unregister
        // when that never ran; unregisterReceiver throws IllegalArgumentException for a receiver
        // that was never registered.
        if (!Utility.isEmpty(updateReceiver)) {
            mActivity.unregisterReceiver(updateReceiver);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        // Re-registers this fragment as the JavaScript callback on each resume and then reloads
        // the page. The USER_EXIT receiver makes the same setWebViewURL(null, null) call before
        // loadUrl.
        photoWebView.getJsWebViewObject().setBackJavaScript(this);
        photoWebView.setWebViewURL(null, null);
        photoWebView.loadUrl();
    }
    
    @Override
    public void onPause() {
    	BACK_PHOTO_URL = "";
    	super.onPause();
    }
    
	@Override
	public void callJsObject(String key, String value) {
		Log.e("wave"," key:"+key
				+" value:"+value);
		// Only the setReturnUrl key is handled, and any other key is just logged. The value is
		// JSON whose url field becomes BACK_PHOTO_URL. An empty value, or a url that is empty or
		// absent, sends what 3, and a non-empty url sends what 4.
		if("setReturnUrl".equals(key)){
			if(!Utility.isEmpty(value)){
				BACK_PHOTO_URL = Utility.getStringFromJsonObj(value, "url");
				if(Utility.isEmpty(BACK_PHOTO_URL)){
					mHandler.sendEmptyMessage(3);
				}else{
					mHandler.sendEmptyMessage(4);
				}
			}else{
				mHandler.sendEmptyMessage(3);
			}
		}
	};
	
    /**
     * A non-static inner class, so onReceive can reach the enclosing fragment's photoWebView.
     */
    class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            photoWebView.setWebViewURL(null, null);
            photoWebView.loadUrl();
        }
    }
}
