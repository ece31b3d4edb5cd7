/*
 * Gson fills the start-up settings in one pass, including the nested User and Shop objects, and
 * with no setters every value is read-only. User is a static nested class, so Gson can build it
 * without an enclosing SystemInit.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app's start-up settings from the server (init and appinfo): server time, column id,
 * "about" text, driver configuration address, FTP account for uploads, statistics key, app
 * status (stored and read back as an int) and the shop.
 */
public class SystemInit {
	/**
	 * Kept as text as sent, so comparing it with the device clock needs parsing first.
	 */
	@Expose
	@SerializedName("service_time")
	private String serviceTime;
	@Expose
	@SerializedName("lanmu_id")
	private String lanmuId;
	@Expose
	@SerializedName("app_about")
	private String appAbout;
	@Expose
	@SerializedName("config_url")
	private String configUrl;
	@Expose
	@SerializedName("ftp_user")
	private User ftpUser;
	@Expose
	@SerializedName("key")
	private String key;
	/**
	 * An absent "status" key parses as 0.
	 */
	@Expose
	@SerializedName("status")
	private int status;
	@Expose
	@SerializedName("shop")
	private Shop shop;

	public String getServiceTime() {
		return serviceTime;
	}

	public String getLanmuId() {
		return lanmuId;
	}

	public String getAppAbout() {
		return appAbout;
	}

	public String getConfigUrl() {
		return configUrl;
	}

	public User getFtpUser() {
		return ftpUser;
	}

	public String getKey() {
		return key;
	}

	public int getStatus() {
		return status;
	}

	public Shop getShop() {
		return shop;
	}

	/**
	 * The FTP account that user content is uploaded with; kept as JSON in the preferences.
	 */
	public static class User {
		@Expose
		@SerializedName("ip")
		private String ip;
		/**
		 * Kept as text; using it as a socket port means parsing it, for example "21" becomes the
		 * int 21.
		 */
		@Expose
		@SerializedName("port")
		private String port;
		@Expose
		@SerializedName("user")
		private String user;
		@Expose
		@SerializedName("pwd")
		private String pwd;

		public String getIp() {
			return ip;
		}

		public String getPort() {
			return port;
		}

		public String getUser() {
			return user;
		}

		public String getPwd() {
			return pwd;
		}
	}
}
