/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuthListener: the outcome of
 * SsoHandler.authorize.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();
}
