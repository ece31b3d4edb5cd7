/*
 * Holds one category record as Gson maps it from JSON: the keys "name" and "cid" fill the two
 * fields, which the getters return.
 */
package com.briralor.live.wififrament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category of a TV app's on-demand catalogue.
 */
public class WifiContentStyle implements Serializable {
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("cid")
	private int cid;

	public String getName() {
		return name;
	}

	public int getCid() {
		return cid;
	}
}
