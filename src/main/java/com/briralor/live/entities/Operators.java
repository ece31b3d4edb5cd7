/*
 * An operator is read from JSON, written back to JSON for storage and parsed again later. Only id
 * and name can be set locally; the other values, including the nested Shop, come only from JSON.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A TV operator (provider) of an area. It is also kept as JSON in the preferences and in a
 * remote's provider column. areaId is a decimal city id that callers parse; an operator made
 * locally without one stands for no city ("0"). cooperate is stored and read back as an int
 * (DataUtils.TV_COOPERATE).
 */
public class Operators {
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("name")
	private String name;
	/**
	 * The initializer runs in the default constructor that Gson uses, so a missing "area_id" key
	 * leaves "0". An explicit JSON null replaces it with null.
	 */
	@Expose
	@SerializedName("area_id")
	private String areaId = "0";
	@Expose
	@SerializedName("area_name")
	private String areaName;
	@Expose
	@SerializedName("local_name")
	private String localName;
	/**
	 * An absent "cooperate" key parses as 0.
	 */
	@Expose
	@SerializedName("cooperate")
	private int cooperate;
	@Expose
	@SerializedName("shop")
	private Shop shop;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getLocalName() {
		return localName;
	}

	public int getCooperate() {
		return cooperate;
	}

	public Shop getShop() {
		return shop;
	}
}
