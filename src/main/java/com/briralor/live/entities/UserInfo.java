/*
 * Holds a registered user's data. Gson fills uid, user_name, nickname, user_ico, cookie_auth,
 * qq_weibo and sina_weibo, while email, password and currTime carry no Gson annotations and are
 * set through setters. equals and hashCode cover every field except userName, so two records that
 * differ only in userName compare equal. toString prints all fields, userName included.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**  
 * 用于表示和保存注册后的用户信息
 */
public class UserInfo {
	/**
	 * These public static strings hold key names; UID, USER_NAME, USER_ICO and COOKIE_AUTH match
	 * JSON keys used below, but CURRENT_DATE, USER_FACENAME and USER_PASSWORD do not.
	 */
	public static String CURRENT_DATE="current_date";
	public static String UID="uid";
	public static String USER_NAME="user_name";
	public static String USER_FACENAME="user_facename";
	public static String USER_ICO="user_ico";
	public static String COOKIE_AUTH="cookie_auth";
	public static String USER_PASSWORD = "user_password";
	
	 @Expose
	    @SerializedName("uid")
	 private String uid;
	 @Expose
	    @SerializedName("user_name")
	 private String userName;
	  @Expose
	    @SerializedName("nickname")
	 private String nickname;
	  /**
	   * The face field is read from the JSON key user_ico, not a key named face.
	   */
	  @Expose
	    @SerializedName("user_ico")
	 private String face;
	    /**
	     * The cookId field is read from the JSON key cookie_auth.
	     */
	    @Expose
	    @SerializedName("cookie_auth")
	 private String cookId;
	 
	 private String email;
	 
	 private String password;
	 
	 /**
	  * currTime is public as well as having accessors, and equals compares it, so refreshing only
	  * the timestamp makes two otherwise identical records unequal.
	  */
	 public long currTime;
	 
	 public long getCurrTime() {
		return currTime;
	}
	public void setCurrTime(long currTime) {
		this.currTime = currTime;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCookId() {
		return cookId;
	}
	public void setCookId(String cookId) {
		this.cookId = cookId;
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	/**
	 * The two nested key objects are compared and hashed through their own equals and hashCode,
	 * which come from their classes.
	 */
	@SerializedName("qq_weibo")
	@Expose
	private QQWeiboKey mQQWeiboKey;
	@SerializedName("sina_weibo")
	@Expose
	private SinaWeiboKey mSinaWeiboKey;
	
	
	 public QQWeiboKey getQQWeiboKey() {
		return mQQWeiboKey;
	}
	public void setQQWeiboKey(QQWeiboKey qQWeiboKey) {
		this.mQQWeiboKey = qQWeiboKey;
	}
	public SinaWeiboKey getSinaWeiboKey() {
		return mSinaWeiboKey;
	}
	public void setSinaWeiboKey(SinaWeiboKey sinaWeiboKey) {
		this.mSinaWeiboKey = sinaWeiboKey;
	}
	

	 
	 @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cookId == null) ? 0 : cookId.hashCode());
		// The long is folded into an int by XORing its high and low halves; for currTime = 2^32 +
		// 1, currTime >>> 32 is 1, the XOR gives 2^32, and the int cast yields 0.
		result = prime * result + (int) (currTime ^ (currTime >>> 32));
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + ((face == null) ? 0 : face.hashCode());
		result = prime * result + ((mQQWeiboKey == null) ? 0 : mQQWeiboKey.hashCode());
		result = prime * result + ((mSinaWeiboKey == null) ? 0 : mSinaWeiboKey.hashCode());
		result = prime * result + ((nickname == null) ? 0 : nickname.hashCode());
		result = prime * result + ((password == null) ? 0 : password.hashCode());
		result = prime * result + ((uid == null) ? 0 : uid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact-class check keeps subclasses from ever comparing equal to a UserInfo.
		if (getClass() != obj.getClass())
			return false;
		UserInfo other = (UserInfo) obj;
		if (cookId == null) {
			if (other.cookId != null)
				return false;
		} else if (!cookId.equals(other.cookId))
			return false;
		if (currTime != other.currTime)
			return false;
		if (email == null) {
			if (other.email != null)
				return false;
		} else if (!email.equals(other.email))
			return false;
		if (face == null) {
			if (other.face != null)
				return false;
		} else if (!face.equals(other.face))
			return false;
		if (mQQWeiboKey == null) {
			if (other.mQQWeiboKey != null)
				return false;
		} else if (!mQQWeiboKey.equals(other.mQQWeiboKey))
			return false;
		if (mSinaWeiboKey == null) {
			if (other.mSinaWeiboKey != null)
				return false;
		} else if (!mSinaWeiboKey.equals(other.mSinaWeiboKey))
			return false;
		if (nickname == null) {
			if (other.nickname != null)
				return false;
		} else if (!nickname.equals(other.nickname))
			return false;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password))
			return false;
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
			return false;
		// Reached only when all nine compared fields match; userName is never checked.
		return true;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	@Override
	public String toString() {
		return "UserInfo [uid=" + uid + ", username="+userName+",nickname=" + nickname + ", face=" + face + ", cookId="
				+ cookId + ", email=" + email + ", password=" + password
				+ ", currTime=" + currTime + ", mQQWeiboKey=" + mQQWeiboKey
				+ ", mSinaWeiboKey=" + mSinaWeiboKey + "]";
	}
	 
 }
