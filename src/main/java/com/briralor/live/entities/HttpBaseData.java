/*
 * Carries one reply from the transport to the caller: code decides whether data or error is the
 * part to read. The setters let the transport fill a reply field by field without parsing any
 * JSON.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One HTTP reply: the status code, the payload JSON text of a 200 reply (data), or the
 * server's "error" text for a failed one. The transport fills it; a 2xx reply other than 200
 * may also carry it as JSON.
 */
public class HttpBaseData {
	/**
	 * An absent "code" key parses as 0, which is not the 200 that marks a payload in data.
	 */
	@Expose
	@SerializedName("code")
	private int code;
	@Expose
	@SerializedName("data")
	private String data;
	@Expose
	@SerializedName("error")
	private String error;
	/**
	 * request has no setter, so only JSON parsing fills it; it stays null on a reply built through
	 * the setters.
	 */
	@Expose
	@SerializedName("request")
	private String request;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getRequest() {
		return request;
	}
}
