/*
 * Stand-in for com.ykan.wifi.model.VideoApp of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * The TV video app that plays a programme, as the server sends it in "tv_app" of each on-demand
 * item (wififrament/WifiDetailsContent); the app pushes it to the TV as JSON through the
 * Expose-only Gson, so the fields carry @Expose.
 */
package com.ykan.wifi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoApp {

	@Expose
	@SerializedName("app_id")
	private int appId;

	@Expose
	@SerializedName("app_name")
	private String appName;

	@Expose
	@SerializedName("package_name")
	private String packageName;

	@Expose
	@SerializedName("play_url")
	private String playUrl;
}
