/*
 * Stand-in for the Tencent Weibo SDK's com.tencent.weibo.webview.OAuthV2AuthorizeWebView, the
 * activity that shows the Tencent sign-in page. There is no Tencent Weibo service here: it
 * finishes at once with RESULT_CANCELED and no token, so the caller's fallback runs.
 */
package com.tencent.weibo.webview;

import android.app.Activity;
import android.os.Bundle;

public class OAuthV2AuthorizeWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
