/*
 * Plain holder with no Gson keys: the five-value constructor takes the profile. The token values
 * expiresIn and accessToken, and faceUrl, are set afterwards through setters.
 */
package com.briralor.live.entities;

/**
 * A Tencent (QQ) user as the Tencent sign-in reports it, with the token of that sign-in.
 */
public class TencenUser {
	private String email;
	private String openid;
	private String nick;
	private String name;
	private String sex;
	/**
	 * Kept as text, so using it as a duration needs parsing.
	 */
	private String expiresIn;
	private String accessToken;
	private String faceUrl;

	/**
	 * The no-argument form leaves every value null until the setters run.
	 */
	public TencenUser() {
	}

	public TencenUser(String email, String openid, String nick, String name, String sex) {
		this.email = email;
		this.openid = openid;
		this.nick = nick;
		this.name = name;
		this.sex = sex;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getName() {
		return name;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}
}
