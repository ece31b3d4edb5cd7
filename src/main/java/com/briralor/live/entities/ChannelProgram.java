/*
 * Holds one entry of a channel's program schedule as Gson reads it, with a column id, time text,
 * name, epg id and a live flag.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelProgram {
	
	/**
	 * Boxed Integer, as is epgId, so a reply without the key leaves null, and unboxing the
	 * getter's value into an int throws NullPointerException.
	 */
	@Expose
	@SerializedName("column_id")
	private Integer id;
	
	@Expose
	@SerializedName("column_time")
	private String programPlayTime;//(时间)
	
	@Expose
	@SerializedName("column_name")
	private String programName;//(节目名称)
	
	@Expose
	@SerializedName("epg_id")
	private Integer epgId;
	
	/**
	 * Starts false, so an entry whose JSON lacks is_live reads as not playing when Gson builds it
	 * through the implicit no-argument constructor.
	 */
	@Expose
	@SerializedName("is_live")
	private boolean isPlaying = false;//(是否为正在播放的节目)
	
	public Integer getEpgId() {
		return epgId;
	}
	public void setEpgId(Integer epgId) {
		this.epgId = epgId;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getProgramPlayTime() {
		return programPlayTime;
	}
	public void setProgramPlayTime(String programPlayTime) {
		this.programPlayTime = programPlayTime;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public boolean isPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	@Override
	public String toString() {
		return "ChannelProgram [id=" + id + ", programPlayTime="
				+ programPlayTime + ", programName=" + programName
				+ ", isPlaying=" + isPlaying + "]";
	}
	

}
