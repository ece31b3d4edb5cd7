/*
 * Handles callbacks from the WeChat SDK. onCreate reads the app id and builds a WeixinAuth bound
 * to this activity, then hands the launching intent to the SDK, which reports results back through
 * onResp. An auth response passes its code to WeixinAuth.onComplete in a Bundle under the key
 * "code". Any other response closes the activity.
 */
package com.briralor.live.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.briralor.live.R;
import com.briralor.live.services.WeixinAuth;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI iwxAPI;
    private String weixinAppId = "";
    private WeixinAuth userAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id has to be loaded before handleIntent, because createWXAPI and registerApp
        // both use it.
        weixinAppId = getString(R.string.weixin_appid);

        userAuth = new WeixinAuth(this);

        handleIntent();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp)baseResp;

            Bundle bundle = new Bundle();
            bundle.putString("code", resp.code);

            userAuth.onComplete(bundle);
        } else {
            // Only non-auth responses close the activity here; an auth response is left to
            // WeixinAuth.
            finish();
        }
    }

    private void handleIntent() {
        iwxAPI = WXAPIFactory.createWXAPI(this, weixinAppId, true);
        iwxAPI.registerApp(weixinAppId);
        if (iwxAPI != null) {
            iwxAPI.handleIntent(getIntent(), this);
        }
    }
}
