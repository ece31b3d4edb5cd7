/*
 * Gson fills a brand from its id, name, show_name and common keys, and the setters let a brand be
 * built locally. Serializable lets it pass whole through Java serialization.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A brand of an appliance type: its name and the name shown (which may carry an "@"), and
 * whether it is a common brand.
 */
public class Results implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("name")
	private String name;
	/**
	 * Can differ from name, for example by carrying an "@".
	 */
	@Expose
	@SerializedName("show_name")
	private String showName;
	/**
	 * An int flag; an absent "common" key parses as 0.
	 */
	@Expose
	@SerializedName("common")
	private int common;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void setCommon(int common) {
		this.common = common;
	}
}
