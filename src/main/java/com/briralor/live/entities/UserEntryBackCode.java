/*
 * Gson fills both fields from the JSON reply. With getters only, deserialisation is the one way
 * they get set, and retCode stays 0 when ret_code is missing.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply to a profile update: a result code (1 = saved) and the server's message.
 */
public class UserEntryBackCode {
	@Expose
	@SerializedName("ret_code")
	private int retCode;
	@Expose
	@SerializedName("msg")
	private String msg;

	public int getRetCode() {
		return retCode;
	}

	public String getMsg() {
		return msg;
	}
}
