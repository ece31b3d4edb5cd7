/*
 * Collects what is shared: title, content, url and imgUrl can come from JSON or be set locally.
 * pgmUrl and wbUrl have no setters, so they come only from JSON. Serializable lets a share pass
 * whole through Java serialization.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What is shared: title, text, link and image; a programme also brings its own page link
 * (pgmUrl) and its comment-page link (wbUrl).
 */
public class ShareObject implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("title")
	private String title;
	@Expose
	@SerializedName("content")
	private String content;
	@Expose
	@SerializedName("url")
	private String url;
	@Expose
	@SerializedName("img_url")
	private String imgUrl;
	/**
	 * A missing "pgm_url" or "wb_url" key leaves these null, as they also are on any share built
	 * only through the setters.
	 */
	@Expose
	@SerializedName("pgm_url")
	private String pgmUrl;
	@Expose
	@SerializedName("wb_url")
	private String wbUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPgmUrl() {
		return pgmUrl;
	}

	public String getWbUrl() {
		return wbUrl;
	}
}
