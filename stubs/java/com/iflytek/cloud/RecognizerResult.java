/*
 * Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.RecognizerResult: the JSON text of one
 * dictation result ({"ws":[{"cw":[{"w":"..."}]}]}).
 */
package com.iflytek.cloud;

public class RecognizerResult {

	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
