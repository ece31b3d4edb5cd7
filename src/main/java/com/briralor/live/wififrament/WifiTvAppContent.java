/*
 * Gson model holding only the app id, read from the JSON key tv_appid; it stays 0 when that key is
 * absent.
 */
package com.briralor.live.wififrament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video app of a Wi-Fi TV whose catalogue can be browsed.
 */
public class WifiTvAppContent {
	@Expose
	@SerializedName("tv_appid")
	private int tvAppid;

	public int getTvAppid() {
		return tvAppid;
	}
}
