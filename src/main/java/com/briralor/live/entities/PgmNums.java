/*
 * Wraps one "nums" value, kept as text exactly as the server sends it.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One episode number of a programme.
 */
public class PgmNums {
	@Expose
	@SerializedName("nums")
	private String nums;

	public String getNums() {
		return nums;
	}
}
