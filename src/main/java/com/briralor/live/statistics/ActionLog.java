/*
 * A plain bean with no annotations or logic. Every value except status is held as a String, so the
 * time in milliseconds and the version are stored as text, and the accessors only read and write
 * the fields.
 */
package com.briralor.live.statistics;

/**
 * One user action for the usage statistics (a row of live_actionlog): module, action code,
 * data, time (ms) and app version; status 1 once it is ready to upload.
 */
public class ActionLog {
	private String code;
	private String version;
	private String module;
	private String time;
	private String data;
	private int status;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
