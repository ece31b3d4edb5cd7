/*
 * Extends WeiboKey with the Sina user id that Gson reads from the JSON key user; SINA_USER holds
 * that same key name as a mutable static string.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * 类描述：新浪
 */
public class SinaWeiboKey extends WeiboKey{

	public static String SINA_USER = "user";
	
	@SerializedName("user")
	@Expose
	private String mWeiboUserId;

	public String getmWeiboUserId() {
		return mWeiboUserId;
	}

	public void setmWeiboUserId(String mWeiboUserId) {
		this.mWeiboUserId = mWeiboUserId;
	}

}
