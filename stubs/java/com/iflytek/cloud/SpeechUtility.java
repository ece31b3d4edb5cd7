/*
 * Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechUtility. There is no speech service
 * to log in to here; recognisers answer through SpeechRecognizer.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;

	private SpeechUtility() {
	}

	/**
	 * Ignores params, from which the iFlytek SDK takes its app id.
	 */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}
}
