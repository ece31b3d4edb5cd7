/*
 * Gson fills a remote from a server code set, and the setters fill it from a stored row; both
 * paths share the same fields. Equality uses only rcId, so collections find a remote by its local
 * key. The two HashMaps hold codes and labels as text keyed by key name, and Serializable lets the
 * whole remote, maps included, pass through Java serialization.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One appliance remote (a row of live_device, or a code set sent by the server).
 * rcId is the local key (32 hex digits, "temp" for an unsaved server set), serverId the
 * server's code-set id, rcSBType the appliance type, rcType the chosen code group, connType the
 * IR transport, provider the operator JSON of a set-top box. A server set brings its codes
 * (rcDatas, key to code) and key labels (keys); callers cast those maps to HashMap.
 */
public class RemoteControl implements Serializable {
	/**
	 * A fixed version keeps a serialized remote readable while the field set does not change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The value of source that marks a UEI remote; source is a String, so compare it with equals.
	 */
	public static final String SOURCE_UEI = "U";

	/**
	 * id is an int from JSON or a row, while equals and hashCode use only the text rcId.
	 */
	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("rc_id")
	private String rcId;
	@Expose
	@SerializedName("server_id")
	private String serverId;
	@Expose
	@SerializedName("rc_name")
	private String rcName;
	@Expose
	@SerializedName("rc_name_ch")
	private String rcNameCH;
	@Expose
	@SerializedName("rc_name_en")
	private String rcNameEN;
	@Expose
	@SerializedName("rc_sb_name")
	private String rcSBName;
	@Expose
	@SerializedName("rc_sb_model")
	private String rcSBModel;
	@Expose
	@SerializedName("rc_sb_type")
	private String rcSBType;
	@Expose
	@SerializedName("rc_model")
	private String rcModel;
	@Expose
	@SerializedName("rc_description")
	private String rcDescription;
	@Expose
	@SerializedName("rc_user_id")
	private int rcUserID;
	@Expose
	@SerializedName("rc_remote_id")
	private int rcRemoteId;
	@Expose
	@SerializedName("rc_type")
	private int rcType;
	@Expose
	@SerializedName("source")
	private String source;
	@Expose
	@SerializedName("conn_type")
	private String connType;
	@Expose
	@SerializedName("device_addr")
	private String deviceAddr;
	/**
	 * An absent "interval_time" key parses as 0.
	 */
	@Expose
	@SerializedName("interval_time")
	private int intervalTime;
	@Expose
	@SerializedName("provider")
	private String provider;
	/**
	 * Declared as HashMap, so Gson builds a HashMap and Java serialization can write it. The
	 * getter hands out this same map typed as Map, not a copy, so edits made through it change
	 * this remote.
	 */
	@Expose
	@SerializedName("rc_datas")
	private HashMap<String, String> rcDatas;
	/**
	 * keys has no setter, so only JSON parsing fills it; on a remote built through setters it
	 * stays null.
	 */
	@Expose
	@SerializedName("keys")
	private HashMap<String, String> keys;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRcId() {
		return rcId;
	}

	public void setRcId(String rcId) {
		this.rcId = rcId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRcName() {
		return rcName;
	}

	public void setRcName(String rcName) {
		this.rcName = rcName;
	}

	public String getRcNameCH() {
		return rcNameCH;
	}

	public void setRcNameCH(String rcNameCH) {
		this.rcNameCH = rcNameCH;
	}

	public String getRcNameEN() {
		return rcNameEN;
	}

	public void setRcNameEN(String rcNameEN) {
		this.rcNameEN = rcNameEN;
	}

	public String getRcSBName() {
		return rcSBName;
	}

	public void setRcSBName(String rcSBName) {
		this.rcSBName = rcSBName;
	}

	public String getRcSBModel() {
		return rcSBModel;
	}

	public void setRcSBModel(String rcSBModel) {
		this.rcSBModel = rcSBModel;
	}

	public String getRcSBType() {
		return rcSBType;
	}

	public void setRcSBType(String rcSBType) {
		this.rcSBType = rcSBType;
	}

	public String getRcModel() {
		return rcModel;
	}

	public void setRcModel(String rcModel) {
		this.rcModel = rcModel;
	}

	public String getRcDescription() {
		return rcDescription;
	}

	public void setRcDescription(String rcDescription) {
		this.rcDescription = rcDescription;
	}

	public int getRcUserID() {
		return rcUserID;
	}

	public void setRcUserID(int rcUserID) {
		this.rcUserID = rcUserID;
	}

	public int getRcRemoteId() {
		return rcRemoteId;
	}

	public void setRcRemoteId(int rcRemoteId) {
		this.rcRemoteId = rcRemoteId;
	}

	public int getRcType() {
		return rcType;
	}

	public void setRcType(int rcType) {
		this.rcType = rcType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getConnType() {
		return connType;
	}

	public void setConnType(String connType) {
		this.connType = connType;
	}

	public String getDeviceAddr() {
		return deviceAddr;
	}

	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public Map<String, String> getRcDatas() {
		return rcDatas;
	}

	public void setRcDatas(HashMap<String, String> rcDatas) {
		this.rcDatas = rcDatas;
	}

	public Map<String, String> getKeys() {
		return keys;
	}

	/**
	 * Two remotes are the same remote when their local keys (rcId) are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass keeps equality symmetric when subclasses are involved.
		if (obj == null || getClass() != obj.getClass())
			return false;
		RemoteControl other = (RemoteControl) obj;
		// Only rcId counts: two unsaved server sets both marked "temp" are equal, so a HashSet or
		// a list lookup treats them as one remote. Two remotes with a null rcId are also equal.
		return rcId == null ? other.rcId == null : rcId.equals(other.rcId);
	}

	@Override
	public int hashCode() {
		// Hashes only rcId, matching equals, and a null rcId gives 0. Changing rcId while the
		// remote is in a HashSet or is a HashMap key leaves it filed under the old hash.
		return rcId == null ? 0 : rcId.hashCode();
	}
}
