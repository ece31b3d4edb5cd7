package com.briralor.live.entities;

/**
 * Without annotations, JSON keys must match the field names exactly.
 */
public class ArticleImage {

	/**
	 * Integer fields stay null when absent, so unboxing them can throw.
	 */
	private Integer imgId;

	private String imgUrl;

	private String picUrl;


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

	@Override
	public String toString() {
		// The label prints as "Image", not the class name.
		return "Image [imgId=" + imgId + ", imgUrl=" + imgUrl + ", imgTag=" + imgTag + " picUrl:" + picUrl + "]";
	}
}
