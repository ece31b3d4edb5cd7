/*
 * Unchecked exception that can carry the HttpBaseData of a failed request alongside the usual
 * message and cause. The three-argument constructor also writes an error log line built from that
 * data's code, error and request.
 */
package com.briralor.live.exception;

import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.utils.Log;

public class ChannelProgramException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private HttpBaseData httpbaseData;
	
	public HttpBaseData getHttpbaseData() {
		return httpbaseData;
	}

	public void setHttpbaseData(HttpBaseData httpbaseData) {
		this.httpbaseData = httpbaseData;
	}

	public ChannelProgramException(HttpBaseData httpbaseData)
	{
		this.httpbaseData = httpbaseData;
	}


	public ChannelProgramException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Requires a non-null httpbaseData, because its getters are called to build the log line right
	 * after the message is set.
	 */
	public ChannelProgramException(String tag, String message,
			HttpBaseData httpbaseData) {
		super(message);
		this.httpbaseData = httpbaseData;
		Log.e(tag,  message + " Http code = " + httpbaseData.getCode() +
				" msg = " + httpbaseData.getError() + " request = " + httpbaseData.getRequest());
	}

	public ChannelProgramException(Throwable cause) {
		super(cause);
	}

	@Override
	public String toString() {
		return "ChannelProgramException [httpbaseData=" + httpbaseData + "]";
	}
	

}
