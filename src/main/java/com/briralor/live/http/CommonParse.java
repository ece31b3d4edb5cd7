/*
 * Adapts JsonParse to JsonInstaceParse, so callers can parse JSON into one object or a list
 * through the instance methods.
 */
package com.briralor.live.http;

import java.lang.reflect.Type;
import java.util.List;

public class CommonParse<T> extends JsonParse<T> implements JsonParse.JsonInstaceParse<T> {

	@Override
	public T instance(String jsonData, Class<T> clazz) throws Exception {

		return parser(jsonData, clazz);
	}

	@Override
	public List<T> instance(String jsonData, Type listType) throws Exception {

		return parser(jsonData, listType);
	}

}
