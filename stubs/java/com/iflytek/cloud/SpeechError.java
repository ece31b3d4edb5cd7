/*
 * Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechError: why a listening session
 * ended without a result.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	public SpeechError(String description) {
		super(description);
	}

	public String getErrorDescription() {
		return getMessage();
	}
}
