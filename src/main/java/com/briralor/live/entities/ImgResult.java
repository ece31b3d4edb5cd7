/*
 * Holds a single picture address from the "img" key; Serializable lets it pass whole through Java
 * serialization.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a photo group.
 */
public class ImgResult implements Serializable {
	/**
	 * A fixed version keeps serialized copies readable while the field set stays the same.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("img")
	private String img;

	public String getImg() {
		return img;
	}
}
