/*
 * Read-only holder that Gson fills from an object with url and pcurl keys. Either getter returns
 * null when its key was absent.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video source: the address for the phone player (url) and the web page address (pcurl).
 */
public class Videos {
	@Expose
	@SerializedName("url")
	private String url;
	@Expose
	@SerializedName("pcurl")
	private String pcurl;

	public String getUrl() {
		return url;
	}

	public String getPcurl() {
		return pcurl;
	}
}
