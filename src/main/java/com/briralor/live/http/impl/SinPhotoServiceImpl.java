/*
 * Fetches the SinPhoto record for an app id with one GET, filling the app_id placeholder of the
 * RequestUrl template and sending it through an HttpUtil built from the constructor's Context. A
 * null response or any code other than 200 raises ChannelProgramException, and the data string is
 * parsed into one SinPhoto through JsonUtil with a TypeToken.
 */
package com.briralor.live.http.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.SinPhoto;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.SinPhotoService;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;

import java.lang.reflect.Type;

public class SinPhotoServiceImpl implements SinPhotoService {
	/**
	 * TAG holds the fully qualified class name, unlike the short literal tags of the other
	 * services.
	 */
	private String TAG = SinPhotoServiceImpl.class.getName();
	private Context ctx;
	private HttpUtil httpUtil;

	public SinPhotoServiceImpl(Context ctx) {
		this.ctx = ctx;
		httpUtil = new HttpUtil(ctx);
	}

	@Override
	public SinPhoto getSinPhotoByAppid(String appid) {
		SinPhoto sinPhoto = new SinPhoto();
		String url = RequestUrl.SIN_PHOTO.replace("{app_id}", appid);
		Log.e("url", "url:"+url);
		HttpBaseData mHttpBaseData = httpUtil.getMethod(url);
		if (mHttpBaseData == null) {
			throw new ChannelProgramException(TAG, new IllegalStateException("sinPhoto: no response"));
		}
		if (200 != mHttpBaseData.getCode()) {
			Log.e("mHttpBaseData", ""+mHttpBaseData);
			throw new ChannelProgramException(TAG, "sinPhoto", mHttpBaseData);
		}

		try {
			Type type = new TypeToken<SinPhoto>() {
			}.getType();
			sinPhoto = (SinPhoto) JsonUtil.parseObjecta(mHttpBaseData.getData(),
					type);
		} catch (Exception e) {
			// Any exception during parsing, not only a JSON syntax error, is rethrown with the
			// localized JSON error message and the cause attached.
			throw new ChannelProgramException(ctx.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return sinPhoto;
	}

}
