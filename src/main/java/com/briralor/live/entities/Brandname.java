/*
 * Wraps the JSON array under the key results, one Results entry per brand, with a setter to
 * replace the list.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The brands of an appliance type.
 */
public class Brandname {
	@Expose
	@SerializedName("results")
	private List<Results> results;

	public List<Results> getResults() {
		return results;
	}

	public void setResults(List<Results> results) {
		this.results = results;
	}
}
