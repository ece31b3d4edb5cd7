/*
 * Fetches this app's home-page column list over HTTP and turns its JSON data into HomeTagItem
 * objects. The URL is built by putting Contants.APP_UID into the {appid} slot of
 * RequestUrl.HOME_TAG_LIST. A response code other than 200, or a JSON syntax error, is raised as
 * ChannelProgramException.
 */
package com.briralor.live.homenav.services;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.services.AbstractRemoteService;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 首页栏目的远程服务
 */
public class HomeRemoteService extends AbstractRemoteService {

	public HomeRemoteService(Context ctx) {
		super(ctx);
		// TAG is inherited and set after super, so log lines and exceptions from this service
		// carry this class name.
		TAG = HomeRemoteService.class.getSimpleName();
	}

	/**
	 * 取本应用的首页栏目列表
	 * 
	 * @return 栏目列表
	 * @throws ChannelProgramException 请求失败或数据解析出错
	 */
	public List<HomeTagItem> getTagResult() throws ChannelProgramException {
		String url = RequestUrl.HOME_TAG_LIST.replace("{appid}", Contants.APP_UID + "");
		Log.i(TAG, "getTagResult url:" + url);
		HttpBaseData baseData = HttpUtil.getMethod(url);
		// The exception carries baseData, so callers can show the server's error text through
		// getHttpbaseData.
		if (baseData.getCode() != 200) {
			throw new ChannelProgramException(TAG, "get home tag list", baseData);
		}
		try {
			// The anonymous TypeToken subclass keeps the generic type List<HomeTagItem> at run
			// time, which a plain List.class would lose.
			Type type = new TypeToken<List<HomeTagItem>>() {
			}.getType();
			return JsonUtil.parseObjecta(baseData.getData(), type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(ctx.getResources().getString(
					R.string.error_json_resolving), e);
		}
	}
}
