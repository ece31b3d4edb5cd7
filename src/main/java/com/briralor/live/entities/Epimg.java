/*
 * Read-only pair mapped from img_tag and img_src: the orientation flag and the image source
 * string.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A programme image: imgtag 0 is horizontal, 1 vertical.
 */
public class Epimg {
	@Expose
	@SerializedName("img_tag")
	private int imgtag;
	@Expose
	@SerializedName("img_src")
	private String imgsrc;

	public int getImgtag() {
		return imgtag;
	}

	public String getImgsrc() {
		return imgsrc;
	}
}
