/*
 * Carries only the "host_name" key of a live programme's host; unlike HostList, it has no icon.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A host (presenter) of a live programme.
 */
public class Moderator {
	@Expose
	@SerializedName("host_name")
	private String hostName;

	public String getHostName() {
		return hostName;
	}
}
