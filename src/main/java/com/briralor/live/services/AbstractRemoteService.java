/*
 * Fetches a URL through HttpUtil and parses the response body into an InterfaceResult of the
 * caller's type, for subclasses to share. A non-200 status or malformed JSON is turned into a
 * ChannelProgramException, which is unchecked because the method declares no throws.
 */
package com.briralor.live.services;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.briralor.live.R;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.InterfaceResult;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;

import java.lang.reflect.Type;

/**
 * 从远程服务端抽象出一个远程服务接口类，用于定义一些公用的方法
 */
public class AbstractRemoteService {
	protected String TAG = AbstractRemoteService.class.getSimpleName();
	private HttpUtil httpUtil;
	protected Context ctx;
	
	public AbstractRemoteService( Context ctx) {
		this.ctx = ctx;
		httpUtil = new HttpUtil(ctx);
	}

	
	/**
	 * Throws before parsing when the status isn't 200, passing the HttpBaseData along so callers
	 * can read the server's error; the empty InterfaceResult made first is replaced by the parsed
	 * one.
	 */
	public InterfaceResult getInterfaceResult(String url, Type type)  {
		HttpBaseData baseData = httpUtil.getMethod(url);
		InterfaceResult result = new InterfaceResult();
		if (baseData.getCode() != 200) {
			ChannelProgramException exception = new ChannelProgramException(TAG,
					"get UGC List ", baseData);
			throw exception;
		}
		try {
			result = (InterfaceResult) JsonUtil.parseObjecta(
					baseData.getData(), type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(ctx.getResources().getString(
					R.string.error_json_resolving), e);
		}
		return result;
	}
	
}
