/*
 * Stand-in for the Tencent QQ SDK's com.tencent.connect.auth.QQToken: the QQ app id with the
 * signed-in user's token and open id, as set on Tencent.
 */
package com.tencent.connect.auth;

public class QQToken {

	private final String appId;
	private String accessToken;
	private String expiresIn;
	private String openId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
