/*
 * A Gson model: each field is tied by @SerializedName to its JSON key, for example updateTime to
 * update_time. @Expose only takes effect with a Gson built with
 * excludeFieldsWithoutExposeAnnotation. The accessors just read and write the fields.
 */
package com.briralor.live.shake.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An event that shaking the phone can bring up (the interact list, kept in live_event): its
 * page, how often it came up, whether it is active (status 1) and when it last came up.
 */
public class Event {
	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("url")
	private String url;
	@Expose
	@SerializedName("count")
	private int count;
	@Expose
	@SerializedName("status")
	private int status;
	/**
	 * Kept as the text the JSON carries; nothing here parses it into a date.
	 */
	@Expose
	@SerializedName("update_time")
	private String updateTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
