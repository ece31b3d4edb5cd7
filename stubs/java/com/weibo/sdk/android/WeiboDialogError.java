/*
 * Stand-in for the old Sina Weibo SDK's com.weibo.sdk.android.WeiboDialogError: a failure of the
 * authorisation page.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
