/*
 * Maps the area JSON keys onto fields through @SerializedName. It can also be built directly with
 * the three-argument constructor, which leaves level null.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A province or city (table live_area, and the area list sent by the server).
 * areaParent is the id of the province that holds a city.
 */
public class Area {
	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("name")
	private String areaName;
	@Expose
	@SerializedName("level")
	private String level;
	@Expose
	@SerializedName("parent_id")
	private int areaParent;

	/**
	 * Leaves every field at its default: ids 0, name and level null.
	 */
	public Area() {
	}

	public Area(int id, String areaName, int areaParent) {
		this.id = id;
		this.areaName = areaName;
		this.areaParent = areaParent;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getAreaParent() {
		return areaParent;
	}

	public void setAreaParent(int areaParent) {
		this.areaParent = areaParent;
	}
}
