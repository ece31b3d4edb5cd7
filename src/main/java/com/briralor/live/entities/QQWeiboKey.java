/*
 * Adds the openid value to the fields inherited from WeiboKey; Gson reads it from the same JSON
 * object.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Tencent Weibo sign-in: the WeiboKey values plus the user's openid.
 */
public class QQWeiboKey extends WeiboKey {
	/**
	 * Same text as the JSON key of openId, so it can serve as the lookup name for that value.
	 */
	public static final String OPEN_ID = "openid";

	@Expose
	@SerializedName("openid")
	private String openId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
