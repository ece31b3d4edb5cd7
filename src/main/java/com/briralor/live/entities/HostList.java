/*
 * Plain Gson holder: a host's name and icon are read from the "host_name" and "host_icon" keys and
 * exposed only through getters.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A host (presenter) of an on-demand programme.
 */
public class HostList {
	@Expose
	@SerializedName("host_name")
	private String hostName;
	@Expose
	@SerializedName("host_icon")
	private String hostIcon;

	public String getHostName() {
		return hostName;
	}

	public String getHostIcon() {
		return hostIcon;
	}
}
