/*
 * Hosts a web page inside a tab and lets the page's JavaScript bridge drive a native share button
 * and open items in another activity. onAttach creates the GuessingWebView, and onActivityCreated
 * inflates the web view into the tab container, configures it, registers this fragment as the
 * JavaScript callback and loads the page. callJsObject turns page messages into handler messages
 * that show or hide the share button, and it keeps the share fields that the button's click packs
 * into a ShareObject. The page reloads on the user-exit broadcast, and also on resume when a
 * callback URL is set and the user is logged in.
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
import com.briralor.live.activity.GuessingActivity;
import com.briralor.live.activity.ShareActivity;
import com.briralor.live.entities.ShareObject;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.HttpRequestImageUrl;
import com.briralor.live.utils.impl.SdcWithReadWrite;
import com.briralor.live.webview.GuessingWebView;
import com.briralor.live.webview.JSWebViewObject;
import com.briralor.live.weiget.CustWebView;

public class GuessingFragment extends TabFragment implements JSWebViewObject.CallBackJavaScript
{

    private UpdateBroadcastReceiver updateReceiver;
    private String TAG = "GuessingFragment";
    /**
     * Static and shared by every instance; the only code here that touches it resets it to an
     * empty string in onPause.
     */
    public static String BACK_FIRST_URL = "";

    private WebView mWebView;
    private GuessingWebView guessingWebView;

    /**
     * These four share fields are written only by a "show" callback that carries a value, so a
     * click before that passes nulls into the ShareObject.
     */
    private String shareSubject;
    private String shareContent;
    private String shortUrl;
    private String imageUrl;

    public WebView getmWebView()
    {
        return mWebView;
    }

    public Handler getmHandler()
    {
        return mHandler;
    }

    public GuessingWebView getGuessingWebView()
    {
        return guessingWebView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Built here from the application context so that it already exists when onActivityCreated
        // and onResume use it.
        guessingWebView = new GuessingWebView(activity.getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        updateReceiver = new UpdateBroadcastReceiver();
        // Registered against the activity for MenuView.USER_EXIT; onDestroy undoes this with the
        // same activity.
        mActivity.registerReceiver(updateReceiver, new IntentFilter(MenuView.USER_EXIT));

        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        mTextViewNavigationCenter.setText(R.string.interact);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // With attachToRoot true, inflate returns the container mViewpage_linear, so findViewById
        // looks for the web view inside it.
        View view = inflater.inflate(R.layout.fragment_webview, mViewpage_linear, true);
        mWebView = ((CustWebView) view.findViewById(R.id.webview)).getWebView();

        // Order matters: the WebView must be set before its parameters, URL and loading, and the
        // JavaScript callback is attached before loadUrl so callbacks from the page reach this
        // fragment.
        guessingWebView.setWebView(mWebView);
        guessingWebView.setWebViewPara();
        guessingWebView.setWebViewURL(null, null);
        guessingWebView.getJsWebViewObject().setBackJavaScript(this);
        guessingWebView.loadUrl();

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 设置分享页面的返回Url
                DataUtils.setCallBackUrl(mActivity, shortUrl + "false");
                
                StasManager.addActionLog(StasContants.MODULE_M_GUESS, "m_guess_share", shortUrl + "");
                Intent i = new Intent(mActivity, ShareActivity.class);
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
    public void onDestroy()
    {
        super.onDestroy();
        // The receiver only exists once onActivityCreated has run, so unregistering is skipped
        // when none was created.
        if (!Utility.isEmpty(updateReceiver))
        {
            mActivity.unregisterReceiver(updateReceiver);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        Log.i(TAG, "onResume()");
        
        // A reload needs both a non-empty callback URL and a logged-in user; otherwise the page is
        // left as it is.
        if (!Utility.isEmpty(guessingWebView.getCallBackUrl()) && UiUtility.isLogin(mActivity))
        {
            Log.i("wave", "guessingWebview: url" + guessingWebView.getCallBackUrl());
            guessingWebView.setWebViewURL(null, null);
            guessingWebView.loadUrl();
        }
    }
    
    @Override
    public void onPause()
    {
        BACK_FIRST_URL = "";
        super.onPause();
    }

    /**
     * Reloads the page from scratch whenever the user-exit broadcast arrives.
     */
    class UpdateBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            guessingWebView.setWebViewURL(null, null);
            guessingWebView.loadUrl();
        }
    }

    /**
     * Button visibility is changed only through this handler (what 1 shows it, 2 hides it), so the
     * view is updated on the handler's thread whatever thread callJsObject runs on.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
                shareButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                shareButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Dispatches on key: an empty key hides the button, "show" reveals it and parses the JSON
     * value, "open" launches GuessingActivity, and "setReturnUrl" or any other key does nothing.
     * For example, "show" with {"title":"A","url":"u","img":"i"} makes the button visible, stores
     * A, u and i, and starts an image download.
     */
    @Override
    public void callJsObject(String key, String value)
    {
        Log.i("wave", " key:" + key + " value:" + value);
        if (Utility.isEmpty(key))
        {
            mHandler.sendEmptyMessage(2);
        }
        else if ("show".equals(key))
        {
            mHandler.sendEmptyMessage(1);
            if (!Utility.isEmpty(value))
            {
                shareSubject = Utility.getStringFromJsonObj(value, "title");
                shareContent = Utility.getStringFromJsonObj(value, "content");
                shortUrl = Utility.getStringFromJsonObj(value, "url");
                imageUrl = Utility.getStringFromJsonObj(value, "img");
                if (!Utility.isEmpty(imageUrl))
                {
                    // 开启一个线程下载文件
                    Thread thread = new Thread()
                    {
                        public void run()
                        {
                            HttpRequestImageUrl imageUrl = new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face);
                            imageUrl.downloadBitmap(GuessingFragment.this.imageUrl);
                        }
                    };
                    thread.start();
                }
            }
        }
        else if ("setReturnUrl".equals(key))
        {
            //do nothing
        }
        else if ("open".equals(key))
        {
            // An "open" with an empty value is ignored; otherwise the url field from the JSON is
            // passed on with topShow set to true.
            if (!Utility.isEmpty(value))
            {
                Intent intent = new Intent(mActivity, GuessingActivity.class);
                String url = Utility.getStringFromJsonObj(value, "url");
                StasManager.addActionLog(StasContants.MODULE_M_GUESS, "m_guess_item", url);
                intent.putExtra("topShow", true);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }
}
