/*
 * Turns a dictation result in JSON into plain text by joining the first candidate word of each
 * segment.
 */
package com.briralor.live.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音听写结果解析
 */
public class JsonParser {
	private static final String TAG = JsonParser.class.getSimpleName();

	/**
	 * 听写结果 {"ws":[{"cw":[{"w":"词"}]}, ...]}：依次取每个词的第一个候选，连成一句
	 */
	public static String parseIatResult(String json) {
		StringBuffer result = new StringBuffer();
		try {
			JSONObject joResult = new JSONObject(json);
			// For example, {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab". A missing
			// key or an empty "cw" array throws JSONException, which is logged, and the text
			// gathered so far is returned, possibly empty.
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject item = items.getJSONObject(0);
				result.append(item.getString("w"));
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage() + "");
		}
		return result.toString();
	}
}
