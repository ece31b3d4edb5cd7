/*
 * Wraps the JSON array under the key results as RemoteControl entries, one per code set of the
 * brand, replaceable through the setter.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The code sets of a brand, one remote each.
 */
public class BrandnameRemoteControl {
	@Expose
	@SerializedName("results")
	private List<RemoteControl> results;

	public List<RemoteControl> getResults() {
		return results;
	}

	public void setResults(List<RemoteControl> results) {
		this.results = results;
	}
}
