/*
 * Loads the full list of remote-control types with one GET to a fixed URL that has no
 * placeholders, using an HttpUtil built from the constructor's Context. A code other than 200
 * becomes a ChannelProgramException carrying the response. The data string is parsed into a
 * List<RemoteControlType> through JsonUtil with a TypeToken, and malformed JSON is rethrown with
 * the localized parse error text.
 */
package com.briralor.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.entities.RemoteControlType;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.RemoteControlTypeService;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RemoteControlTypeServiceImpl implements RemoteControlTypeService {
	private static final String TAG = "RemoteControlTypeServiceImpl";
	private HttpUtil httpUtil;
	private Context mContext;

	public RemoteControlTypeServiceImpl(Context pContext) {
		mContext = pContext;
		httpUtil = new HttpUtil(pContext);
	}

	@Override
	public List<RemoteControlType> getRemoteControlType()
			throws ChannelProgramException {
		List<RemoteControlType> RemoteControlTypes = new ArrayList<RemoteControlType>();
		HttpBaseData mHttpBaseData = httpUtil.getMethod(RequestUrl.ALL_REMOTE_CONTROL_TYPE);
		if (mHttpBaseData.getCode() != 200) {
			Log.e("mHttpBaseData", ""+mHttpBaseData);
			throw new ChannelProgramException(TAG, "article", mHttpBaseData);
		}
		try {
			Type type = new TypeToken<List<RemoteControlType>>() {
			}.getType();
			// The TypeToken keeps the element type so the list holds RemoteControlType objects;
			// the empty list assigned above is either overwritten here or abandoned by a throw.
			RemoteControlTypes = (List<RemoteControlType>) JsonUtil.parseObjecta(mHttpBaseData.getData(), type);
		} catch (JsonSyntaxException e) {
			throw new ChannelProgramException(mContext.getResources()
					.getString(R.string.error_json_resolving), e);
		}
		return RemoteControlTypes;
	}
 
}
