/*
 * Converts between JSON text and Java objects with Gson, and parses one reply by hand with
 * org.json into a TencenUser. The two Type-based methods configure a single shared static builder
 * so that only fields marked with Gson's Expose annotation are read or written. toJson instead
 * uses a default Gson that includes every field.
 */
package com.briralor.live.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.briralor.live.entities.TencenUser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析JSON或者String类型数据
 */
public class JsonUtil {
	private static GsonBuilder gsonb = new GsonBuilder();

	/**
	 * 解析JSON对象到JAVA对象
	 * 
	 * @param jsonData
	 * @param fooType
	 * @return 解析得到的对象
	 * @throws JsonSyntaxException
	 */
	public static <T> T parseObjecta(String jsonData, Type fooType) throws JsonSyntaxException {
		// This is applied to the shared builder on every call; it only limits Gson to
		// Expose-annotated fields, so repeating it changes nothing.
		gsonb.excludeFieldsWithoutExposeAnnotation();// 设定不需要排除的字段
		Gson gson = gsonb.create();
		return gson.fromJson(jsonData, fooType);
	}

	/**
	 * 将JAVA对象解析为JSON字符串
	 * 
	 * @param jsonData
	 * @param fooType
	 * @return JSON字符串
	 * @throws JsonSyntaxException
	 */
	public static String parseToObjecta(Object jsonData, Type fooType) throws JsonSyntaxException {
		gsonb.excludeFieldsWithoutExposeAnnotation();// 设定不需要排除的字段
		Gson gson = gsonb.create();
		return gson.toJson(jsonData, fooType);
	}

	/**
	 * Needs a top-level "data" object holding all five string keys; if "data" or any key is
	 * missing, org.json throws JSONException.
	 */
	public static TencenUser parse(String in) throws JSONException {
		JSONObject jobj = new JSONObject(in);
		JSONObject jObject = jobj.getJSONObject("data");
		String email = jObject.getString("email");
		String openid = jObject.getString("openid");
		String nick = jObject.getString("nick");
		String name = jObject.getString("name");
		String sex = jObject.getString("sex");
		return new TencenUser(email, openid, nick, name, sex);
	}

	public static String toJson(Object o) throws JSONException {
		Gson gson = new Gson();
		return gson.toJson(o);
	}
}
