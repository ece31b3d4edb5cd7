/*
 * Read-only item mapped field by field from the JSON keys title, poster, advert, links and tag,
 * all kept as strings. The tag ids arrive together in a single string rather than as a list.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A guessing (interactive) item: title, poster image, advert text, the page it links to and
 * the tag ids it belongs to.
 */
public class Guessing {
	@Expose
	@SerializedName("title")
	private String title;
	@Expose
	@SerializedName("poster")
	private String poster;
	@Expose
	@SerializedName("advert")
	private String advert;
	@Expose
	@SerializedName("links")
	private String links;
	@Expose
	@SerializedName("tag")
	private String tag;

	public String getTitle() {
		return title;
	}

	public String getPoster() {
		return poster;
	}

	public String getAdvert() {
		return advert;
	}

	public String getLinks() {
		return links;
	}

	public String getTag() {
		return tag;
	}
}
