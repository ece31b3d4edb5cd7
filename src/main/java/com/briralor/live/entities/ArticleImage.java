/*
 * Gson entity for one article image, mapping the keys "img_id", "img_url", "pic_url" and
 * "img_tag". The id and tag are Integer, so they stay null when the JSON omits them.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleImage {

	@Expose
	@SerializedName("img_id")
	private Integer imgId;

	@Expose
	@SerializedName("img_url")
	private String imgUrl;

	@Expose
	@SerializedName("pic_url")
	private String picUrl;


	@Expose
	@SerializedName("img_tag")
	private Integer imgTag;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Integer getImgId() {
		return imgId;
	}

	public void setImgId(Integer imgId) {
		this.imgId = imgId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Integer getImgTag() {
		return imgTag;
	}

	public void setImgTag(Integer imgTag) {
		this.imgTag = imgTag;
	}

	/**
	 * Labels itself "Image" and appends picUrl after a colon rather than an equals sign.
	 */
	@Override
	public String toString() {
		return "Image [imgId=" + imgId + ", imgUrl=" + imgUrl + ", imgTag=" + imgTag + " picUrl:" + picUrl + "]";
	}
}
