/*
 * Gson fills one episode: the episode label as text, the numeric vid, and a list of Videos sources
 * to choose from.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One playable episode: its number, its video id and the sources it can be played from.
 */
public class PgmInfo {
	@Expose
	@SerializedName("episode")
	private String episode;
	@Expose
	@SerializedName("vid")
	private int vid;
	/**
	 * Null when the "videos_from" key is absent.
	 */
	@Expose
	@SerializedName("videos_from")
	private List<Videos> videosFrom;

	public String getEpisode() {
		return episode;
	}

	public int getVid() {
		return vid;
	}

	public List<Videos> getVideosFrom() {
		return videosFrom;
	}
}
