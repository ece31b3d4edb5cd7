/*
 * Built either by Gson through the no-argument constructor or directly with an id and a name. The
 * setters can change either value later, and Serializable lets a tag pass through Java
 * serialization.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A navigation tag (tab) with its id and name.
 */
public class TagInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("name")
	private String name;

	/**
	 * Gson uses this constructor, so the fields start at 0 and null until the keys are read.
	 */
	public TagInfo() {
	}

	public TagInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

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
}
