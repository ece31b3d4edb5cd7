/*
 * Gives page JavaScript a bridge into the app. login saves a return url and opens the login
 * screen. The other methods pass key and value pairs to the callback set by setBackJavaScript and
 * drop them silently while none is set. Android runs these bridge calls on a WebView background
 * thread, so the callback runs there too.
 */
package com.briralor.live.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.briralor.live.activity.LoginActivity;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;

public class JSWebViewObject {

    public interface CallBackJavaScript {
        public void callJsObject(String key, String obj);
    }

    private Context mContext;
    /**
     * Null until setBackJavaScript is called.
     */
    private CallBackJavaScript backJavaScript;

    public JSWebViewObject(final Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void login(String url) {
        Log.i("wave", "login, url:" + url);
        // Only the literal "&uid=" is removed, and the "true" suffix marks the url for
        // GuessingWebView.setWebViewURL to append the uid again.
        url = url.replace("&uid=", "");
        DataUtils.setCallBackUrl(mContext, url + "true");// 登录之后返回，需要重新请求加载
        Intent it = new Intent(mContext, LoginActivity.class);
        // GuessingWebView passes an application context here, not an activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 这里需要在activity以外调用
        mContext.startActivity(it);
    }

    @JavascriptInterface
    public void getJsObject(String key, String obj) {
        if (backJavaScript != null) {
            backJavaScript.callJsObject(key, obj);
        }
    }
    @JavascriptInterface
    public void setShare(String url){

    }

    @JavascriptInterface
    public void setShare(String key, String url) {
        if (backJavaScript != null) {
            Log.i("wave","setReturnUrl key:"+key+" value:"+url);
            backJavaScript.callJsObject(key, url);
        }
    }

    @JavascriptInterface
    public void invoke(String key, String url) {
        Log.i("wave", "setReturnUrl key:" + key + " url:" + url);
        if (backJavaScript != null) {
            backJavaScript.callJsObject(key, url);
        }
    }

    public void setBackJavaScript(CallBackJavaScript backJavaScript) {
        this.backJavaScript = backJavaScript;
    }
}
