/*
 * Plain holder with no Gson keys: each key of a remote is stored and read back through setters.
 * rcDeviceId ties the key to the remote whose rcId holds the same text.
 */
package com.briralor.live.entities;

/**
 * One key of a remote (a row of live_control_data): the key name, its code text, the device
 * code it was made for, the remote's rcId and the user's label for the key.
 */
public class RemoteControlData {
	private int rcdId;
	private String rcdKey;
	/**
	 * The code is kept as text, so any numeric or byte form has to be derived by whoever reads it.
	 */
	private String rcdValue;
	private String rcdType;
	private String rcDeviceId;
	/**
	 * The label is kept separate from rcdKey, the key name the code is stored under.
	 */
	private String rcdKeyName;

	public int getRcdId() {
		return rcdId;
	}

	public void setRcdId(int rcdId) {
		this.rcdId = rcdId;
	}

	public String getRcdKey() {
		return rcdKey;
	}

	public void setRcdKey(String rcdKey) {
		this.rcdKey = rcdKey;
	}

	public String getRcdValue() {
		return rcdValue;
	}

	public void setRcdValue(String rcdValue) {
		this.rcdValue = rcdValue;
	}

	public String getRcdType() {
		return rcdType;
	}

	public void setRcdType(String rcdType) {
		this.rcdType = rcdType;
	}

	public String getRcDeviceId() {
		return rcDeviceId;
	}

	public void setRcDeviceId(String rcDeviceId) {
		this.rcDeviceId = rcDeviceId;
	}

	public String getRcdKeyName() {
		return rcdKeyName;
	}

	public void setRcdKeyName(String rcdKeyName) {
		this.rcdKeyName = rcdKeyName;
	}
}
