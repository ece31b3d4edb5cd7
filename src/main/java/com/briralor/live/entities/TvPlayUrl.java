/*
 * Holds a single play URL that Gson reads from the JSON key playurl.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TvPlayUrl {
	@Expose
	@SerializedName("playurl")
	private String mPlayurl;

	public String getPlayurl() {
		return mPlayurl;
	}

	public void setPlayurl(String playurl) {
		this.mPlayurl = playurl;
	}

}
