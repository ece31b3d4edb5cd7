/*
 * One class serves both image shapes. Gson fills only the keys a reply carries, so a start-screen
 * image leaves imgUrl null, and a program image leaves picUrl and link null.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An image from the server: a start-screen picture (picUrl, with the link it opens) or a
 * program image (imgUrl; imgTag 0 horizontal, 1 vertical).
 */
public class Image {
	@Expose
	@SerializedName("pic_url")
	private String picUrl;
	@Expose
	@SerializedName("link")
	private String link;
	/**
	 * An absent "img_tag" key parses as 0.
	 */
	@Expose
	@SerializedName("img_tag")
	private int imgTag;
	@Expose
	@SerializedName("img_url")
	private String imgUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public String getLink() {
		return link;
	}

	public int getImgTag() {
		return imgTag;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
