/*
 * Stand-in for the Tencent Weibo SDK's com.tencent.weibo.api.TAPI (posting to Tencent Weibo).
 * There is no Tencent Weibo service here: every post throws, as a failed request does.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

public class TAPI {

	private final String oauthVersion;

	public TAPI(String oauthVersion) {
		this.oauthVersion = oauthVersion;
	}

	public String add(OAuthV2 oAuth, String format, String content, String clientIp) throws Exception {
		throw new Exception("没有腾讯微博服务");
	}

	public String addPic(OAuthV2 oAuth, String format, String content, String clientIp, String picPath)
			throws Exception {
		throw new Exception("没有腾讯微博服务");
	}

	public void shutdownConnection() {
		// no connection is ever opened
	}
}
