/*
 * Filled only by Gson, from the duration and size keys. Both values are ints, and a missing key
 * reads as 0.
 */
package com.briralor.live.ugc.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A media file of a listed piece of user content: play time in seconds and size in bytes.
 */
public class UGCRes {
	@Expose
	@SerializedName("duration")
	private int duration;
	@Expose
	@SerializedName("size")
	private int size;

	public int getDuration() {
		return duration;
	}

	public int getSize() {
		return size;
	}
}
