/*
 * Read-only holder mapped from the JSON keys details, ep_details, lm_details and moderator. The
 * three texts are plain strings and the hosts arrive as a list of Moderator entries. With no
 * setters, values come only from deserialization.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * More text of a live programme: details, episode details, column details and hosts.
 */
public class DetailsMore {
	@Expose
	@SerializedName("details")
	private String details;
	@Expose
	@SerializedName("ep_details")
	private String epDetails;
	@Expose
	@SerializedName("lm_details")
	private String lmDetails;
	@Expose
	@SerializedName("moderator")
	private List<Moderator> moderator;

	public String getDetails() {
		return details;
	}

	public String getEpDetails() {
		return epDetails;
	}

	public String getLmDetails() {
		return lmDetails;
	}

	public List<Moderator> getModerator() {
		return moderator;
	}
}
