/*
 * Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechRecognizer. There is no recogniser
 * here: a listening session ends in onError with a "no speech service" SpeechError, unless a
 * phrase was set with setRecognisedPhrase (the stand-in's own call, for tests). Then the session
 * reports begin, end and one last result whose JSON holds that phrase. Callbacks arrive on the
 * main thread, after startListening returns.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class SpeechRecognizer {

	private static final int ERROR_NO_SERVICE = 20001;

	private static String recognisedPhrase;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> params = new HashMap<String, String>();
	private boolean listening;
	private Runnable session;

	private SpeechRecognizer() {
	}

	/**
	 * Sets the phrase the next listening sessions recognise; null (the default) means there is no
	 * speech service.
	 */
	public static void setRecognisedPhrase(String phrase) {
		recognisedPhrase = phrase;
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(recognisedPhrase != null ? 0 : ERROR_NO_SERVICE);
				}
			});
		}
		return recognizer;
	}

	/**
	 * Only stored; no parameter changes a session here, unlike the iFlytek SDK, where they set the
	 * language and result format.
	 */
	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		cancel();
		final String phrase = recognisedPhrase;
		listening = true;
		session = new Runnable() {
			@Override
			public void run() {
				listening = false;
				session = null;
				if (phrase == null) {
					listener.onError(new SpeechError("没有语音识别服务"));
					return;
				}
				listener.onBeginOfSpeech();
				listener.onEndOfSpeech();
				listener.onResult(new RecognizerResult(resultJson(phrase)), true);
			}
		};
		handler.post(session);
		// Always 0 here, even with no service (that shows only in onError); the iFlytek SDK can
		// return a nonzero error code.
		return 0;
	}

	/**
	 * Stops recording; the result of what was heard still arrives.
	 */
	public void stopListening() {
		listening = false;
	}

	/**
	 * Drops the session in progress: no result arrives for it.
	 */
	public void cancel() {
		if (session != null) {
			handler.removeCallbacks(session);
			session = null;
		}
		listening = false;
	}

	public boolean isListening() {
		return listening;
	}

	private static String resultJson(String phrase) {
		try {
			JSONObject w = new JSONObject().put("w", phrase);
			JSONObject cw = new JSONObject().put("cw", new JSONArray().put(w));
			return new JSONObject().put("ws", new JSONArray().put(cw)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
