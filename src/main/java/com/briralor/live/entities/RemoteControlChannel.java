/*
 * Plain holder with no Gson keys, set through setters. It links a remote's text deviceID with an
 * int channelId, and id is kept separate from both.
 */
package com.briralor.live.entities;

/**
 * A channel bound to a remote (a row of live_channel_control).
 */
public class RemoteControlChannel {
	private int id;
	private String deviceID;
	private int channelId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
}
