/*
 * Takes its id and name in the constructor; the same two values map to the "id" and "name" JSON
 * keys for Gson.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An appliance type with its id and name.
 */
public class RemoteControlType {
	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("name")
	private String name;

	public RemoteControlType(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
