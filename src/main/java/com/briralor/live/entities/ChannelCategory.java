package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A channel category (the server's category list), shown as one tab of the add-channel
 * screens.
 */
public class ChannelCategory implements Serializable {
	@Expose
	@SerializedName("category_id")
	private int categoryId;
	@Expose
	@SerializedName("category_name")
	private String categoryName;

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
