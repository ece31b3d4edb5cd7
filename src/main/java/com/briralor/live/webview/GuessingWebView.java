/*
 * Sets up a JavaScript-enabled WebView for the guessing page and decides which url it loads.
 * setWebViewPara installs settings, a JSWebViewObject bridge exposed to scripts as "calvirio", and
 * a client that handles auth, SSL and page completion. setWebViewURL picks the url in this order:
 * an explicit string, then a return url stored by JSWebViewObject.login, then a template filled
 * from context data, area and provider. In each case the cookie id from DataUtils is added as uid.
 */
package com.briralor.live.webview;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briralor.live.Contants;
import com.briralor.live.RequestUrl;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class GuessingWebView extends AbstractWebView {

    /**
     * Null until setWebViewPara runs, so callers must configure the view before asking for the
     * bridge.
     */
    private JSWebViewObject jsWebViewObject;
    private ContextData ctxData;

    /**
     * 构造函数
     *
     * @param ctx 上下文
     */
    public GuessingWebView(Context ctx) {
        super(ctx);
        ctxData = ContextData.instanceContextData(ctx);
    }

    @Override
    public void setWebViewPara() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        jsWebViewObject = new JSWebViewObject(mContext.getApplicationContext());
        mWebView.addJavascriptInterface(jsWebViewObject, "calvirio");
        // Network images stay blocked while the page loads and are re-enabled in onPageFinished.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                                                  HttpAuthHandler handler, String host, String realm) {
                // Credentials go only to the host of the current url, compared ignoring case; a
                // null url or any other host cancels the challenge.
                String expectedHost = url != null ? Uri.parse(url).getHost() : null;
                if (expectedHost != null && expectedHost.equalsIgnoreCase(host)) {
                    handler.proceed(HttpUtil.username, HttpUtil.password);
                } else {
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished");
                super.onPageFinished(view, url);
                mWebView.getSettings().setBlockNetworkImage(false);
            }
        });
    }

    public JSWebViewObject getJsWebViewObject() {
        return jsWebViewObject;
    }

    @Override
    public void setWebViewURL(String from, String urlstring) {
        String cookId = (String) DataUtils.getSuncamOauth(mContext.getApplicationContext()).get(UserInfo.COOKIE_AUTH);
        if (!Utility.isEmpty(urlstring)) {
            // The explicit url must already have a query part, e.g. "page?a=1" becomes
            // "page?a=1&uid=" plus the cookie id.
            url = urlstring + "&uid=" + cookId;
        } else {
            // This local url hides the field, so each branch writes its result back with this.url.
            String url = getCallBackUrl();
            Area mArea = DataUtils.findArea(mContext);
            Utility.LoadConfigPars(mContext);

            // The template is used when no return url is stored or no cookie id exists.
            if (Utility.isEmpty(url) || Utility.isEmpty(cookId)) {
                int id;
                int cid = 0, pId = 0;
                String provider;
                int areaId = 0;
                if (!Utility.isEmpty(from)) {
                    if (!Utility.isEmpty(ctxData.getBusinessData("programLanmuId"))) {
                        cid = (Integer) ctxData.getBusinessData("programLanmuId");
                    }
                    if (!Utility.isEmpty(ctxData.getBusinessData("channelProgramId"))) {
                        pId = (Integer) ctxData.getBusinessData("channelProgramId");
                    }
                    // programLanmuId wins when positive; with cid 0 and pId 7, id is 7 and from
                    // becomes "7".
                    id = cid > 0 ? cid : pId;

                    if (!Utility.isEmpty(Integer.valueOf(id))) {
                        from = id + "";
                    } else {
                        from = "0";
                    }
                } else {
                    from = "";
                }
                // Version 20 takes provider and area from fixed Contants values; otherwise both
                // come from DataUtils, and areaId stays 0 when no area is found.
                if (Contants.APP_VERSION == 20) {
                    provider = Contants.SUB_PROVIDE;
                    areaId = Contants.SUB_AREAID;
                } else {
                    provider = DataUtils.getProviderID(mContext);
                    if (mArea != null) {
                        areaId = mArea.getId();
                    }
                }

                // Fills the {appid}, {vid}, {aid}, {prov_id} and {uid} placeholders of the
                // INTERACT_GUESSING template.
                url = RequestUrl.INTERACT_GUESSING.replace("{appid}", Contants.APP_UID + "")
                        .replace("{vid}", from).replace("{aid}", areaId + "").replace("{prov_id}", provider).
                        replace("{uid}", cookId);
                this.url = url;
                Log.e(TAG, url);
            } else {
                // login stores the url with "true" appended, and replace removes every "true",
                // e.g. "page?a=1true" becomes "page?a=1&uid=" plus the cookie id.
                if (url.contains("true")) {// 从登录页返回来
                    url = url.replace("true", "") + "&uid=" + cookId;
                } else {
                    // Other stored urls only lose "false" and get no uid.
                    url = url.replace("false", "");
                }
                // Clearing the stored url makes the next call fall back to the template instead of
                // reusing it.
                DataUtils.setCallBackUrl(mContext, "");
                this.url = url;
            }
        }
    }

    public String getCallBackUrl() {
        return DataUtils.getCallBackUrl(mContext);
    }
}
