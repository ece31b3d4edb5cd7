/*
 * Gson fills a shop from its four JSON keys. The BAPP constants name the preference entries its
 * values are saved under, so reading them back uses the same strings.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The shop of an operator or of the app (sent by init and with the operators). The constants
 * are the preference keys its values are kept under.
 */
public class Shop {
	/**
	 * These strings are preference keys, not JSON names; the JSON names are the ones in the
	 * SerializedName annotations below.
	 */
	public static final String BAPP = "bapp";
	public static final String BAPP_URL = "bapp_url";
	public static final String BAPP_LOGO = "bapp_logo";
	public static final String BAPP_NAME = "bapp_name";

	@Expose
	@SerializedName("app_id")
	private String appId;
	@Expose
	@SerializedName("shop_url")
	private String shopUrl;
	@Expose
	@SerializedName("shop_logo")
	private String shopLogo;
	@Expose
	@SerializedName("app_name")
	private String appName;

	public String getAppId() {
		return appId;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getAppName() {
		return appName;
	}
}
