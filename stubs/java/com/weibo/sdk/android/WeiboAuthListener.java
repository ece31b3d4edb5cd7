/*
 * Stand-in for the old Sina Weibo SDK's com.weibo.sdk.android.WeiboAuthListener: the outcome of
 * Weibo.authorize.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onCancel();

	void onWeiboException(WeiboException e);
}
