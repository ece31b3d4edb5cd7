/*
 * Holds one saved Weibo sign-in. Each constant equals the @SerializedName of the matching field,
 * so the same four strings name both the JSON keys and the stored values; changing one means
 * changing the other.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A Weibo sign-in kept for an app user: the app's uid, the access token, its lifetime in
 * seconds and when it was got (ms). The constants are the keys of the stored values; the first
 * three are also the keys of the Sina SDK's reply bundle.
 */
public class WeiboKey {
	public static final String U_ID = "uid";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String EXPIRES_IN = "expires_in";
	public static final String LOGIN_TIME = "login_time";

	@Expose
	@SerializedName("uid")
	private String uId;
	@Expose
	@SerializedName("access_token")
	private String token;
	/**
	 * expires stays a string of seconds while loginTime is a long of milliseconds. An end time is
	 * therefore loginTime + Long.parseLong(expires) * 1000, e.g. 1000000 + 3600 * 1000 = 4600000.
	 */
	@Expose
	@SerializedName("expires_in")
	private String expires;
	@Expose
	@SerializedName("login_time")
	private long loginTime;

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
}
