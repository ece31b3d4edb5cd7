/*
 * The same object is read from JSON and rebuilt through setters from a stored reminder. status
 * moves between STATUS_NO and STATUS_YES as a reminder is cleared or set.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A channel that shows a programme ("channel_array"), also kept as a reminder in
 * program_channel: time is the start in epoch seconds, status STATUS_YES once a reminder is
 * set.
 */
public class ProgramChannel {
	/**
	 * A JSON reply without a "status" key parses to 0, which equals STATUS_NO, so a fresh channel
	 * starts without a reminder.
	 */
	public static final int STATUS_YES = 1;
	public static final int STATUS_NO = 0;

	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("pid")
	private int pid;
	@Expose
	@SerializedName("cid")
	private int cid;
	@Expose
	@SerializedName("cname")
	private String cname;
	/**
	 * Epoch seconds are kept as text. Turning them into a clock time needs parsing and multiplying
	 * by 1000 for Java's millisecond APIs, for example "60" becomes 60000L.
	 */
	@Expose
	@SerializedName("time")
	private String time;
	@Expose
	@SerializedName("img_url")
	private String imgUrl;
	@Expose
	@SerializedName("live_url")
	private String liveUrl;
	/**
	 * An int, so any value other than the two constants is stored as it comes.
	 */
	@Expose
	@SerializedName("status")
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
