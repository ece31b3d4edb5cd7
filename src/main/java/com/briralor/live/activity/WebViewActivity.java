/*
 * Shows a web page in a CustWebView, with the URL taken from the "adLink" extra and an optional
 * header title. JavaScript is on, caching is off, and file access is disabled. Links whose scheme
 * is not web or taobao are handed to other apps through a VIEW intent. Back walks the web history
 * first, then calls back(), which forwards through UiUtility.forwardAct when the activity was
 * opened with "splashAct" and then finishes. onDestroy calls the view's exit before the activity
 * is torn down.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.SplashInfo;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustWebView;

public class WebViewActivity extends RotationActivity implements View.OnClickListener {
    public static String URL_PARAM = "adLink";
    /**
     * A non-empty value for this key shows the header with that text as its title. A missing or
     * empty value hides the header.
     */
    public static String HIDE_HEADER = "hideHeader";
    
    private CustWebView mWebView;
    
    private String url;
    
    private String headContent;
    
    private ImageView topLeft;
    
    private boolean splashAct;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.webview);
        
        mWebView = (CustWebView) findViewById(R.id.webview);
        
        url = getIntent().getStringExtra(URL_PARAM);
        headContent = getIntent().getStringExtra(HIDE_HEADER);
        
        RelativeLayout singleTop = (RelativeLayout) findViewById(R.id.single_top);
        
        topLeft = (ImageView) singleTop.findViewById(R.id.top_left);
        
        // Decides in back() whether leaving this screen forwards to the next screen through
        // SplashInfo.
        splashAct = getIntent().getBooleanExtra("splashAct", false);
        
        if (Utility.isEmpty(headContent)) {
            singleTop.setVisibility(View.GONE);
        }
        else {
            singleTop.setVisibility(View.VISIBLE);
            ((TextView) singleTop.findViewById(R.id.top_center)).setText(headContent);
            topLeft.setImageResource(R.drawable.back_arrow);
        }
        // Set even when the header is hidden, in which case the button cannot be tapped.
        topLeft.setOnClickListener(this);
        
        mWebView.setBarHeight(10);
        mWebView.setClickable(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setJavaScriptEnabled(true);
        // Each load fetches from the network rather than the WebView cache.
        mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings settings = mWebView.getWebView().getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("xyl", "url地址为：" + url);
                
                boolean isOver = false;

                // Non-web schemes are handed off to other apps
                if (!(url.startsWith("http")) && !url.startsWith("taobao")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component leaves the system to resolve any app that handles
                        // the URI. setFlags replaces all flags with SINGLE_TOP.
                        intent.setComponent(null);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returns true even if no app could open the link, so the current page stays
                    // shown.
                    isOver = true;
                    
                }
                return isOver;
            }
        });
        mWebView.loadUrl(url);
        
    }
    
    @Override
    public void onBackPressed() {
        
        // Walks the WebView's own history first and returns without finishing.
        if (mWebView.getWebView().canGoBack()) {
            mWebView.getWebView().goBack();
            return;
        }
        else {
            // back() already calls finish(), and the super call below then runs the default back
            // handling as well.
            back();
        }
        
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        back();
    }
    
    private void back() {
        if (splashAct) {
            SplashInfo sInfo = new SplashInfo();
            sInfo.setAct(this);
            UiUtility.forwardAct(sInfo);
        }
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
    
    @Override
    protected void onDestroy() {
        // Lets the custom view clean up while the activity is still being destroyed, before the
        // superclass teardown.
        mWebView.exit();
        super.onDestroy();
    }
}
