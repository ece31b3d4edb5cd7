/*
 * Gson fills the three text blocks and the host list from one JSON object; each host is a nested
 * HostList read the same way.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * More text of an on-demand programme: details, episode details, column details and hosts.
 */
public class More {
	@Expose
	@SerializedName("mdetails")
	private String mdetails;
	@Expose
	@SerializedName("epdetails")
	private String epdetails;
	@Expose
	@SerializedName("programa_mdetails")
	private String programaMdetails;
	/**
	 * Stays null when the reply has no "host_list" key, while an empty JSON array gives an empty
	 * list.
	 */
	@Expose
	@SerializedName("host_list")
	private List<HostList> hostList;

	public String getMdetails() {
		return mdetails;
	}

	public String getEpdetails() {
		return epdetails;
	}

	public String getProgramaMdetails() {
		return programaMdetails;
	}

	public List<HostList> getHostList() {
		return hostList;
	}
}
