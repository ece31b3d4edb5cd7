/*
 * Parses JSON text with Gson into one object of a class, or into a list of a given Type, filling
 * only fields marked with @Expose.
 */
package com.briralor.live.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class JsonParse<T> {
	
	/**
	 * A new Gson is built on every parse call, so no parser instance is shared between calls.
	 */
	private Gson createGson() {
		GsonBuilder mGsonBuilder = new GsonBuilder();
		//只解析带@Expose注解的字段
		mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
		return mGsonBuilder.create();
	}
	
	protected <T> T parser(String jsonData, Class<T> clazz) throws Exception {
		Gson mGson = createGson();
		return mGson.fromJson(jsonData, clazz);
	}

	protected List<T> parser(String jsonData, Type listType) throws Exception {
		Gson mGson = createGson();
		return mGson.fromJson(jsonData, listType);
	}
	
	public interface JsonInstaceParse<T> {
		public T instance(String jsonData, Class<T> clazz) throws Exception;
		public List<T> instance(String jsonData, Type listType) throws Exception;
	}
}
