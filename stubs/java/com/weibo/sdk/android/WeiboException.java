/*
 * Stand-in for the old Sina Weibo SDK's com.weibo.sdk.android.WeiboException: a failed Weibo
 * request.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
