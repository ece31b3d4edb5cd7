/*
 * Fetches the areas under a given area id from the server and parses the JSON payload into Area
 * objects. The other lookups go to a BusinessArea instead, without any HTTP request. The
 * constructor builds both the BusinessArea and the HttpUtil from the same context, and every
 * method depends on them. A non-200 response becomes a ChannelProgramException that carries the
 * response, and malformed JSON becomes one that carries a localized message and the parse error.
 */
package com.briralor.live.http.impl;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.AreaInfoService;
import com.briralor.live.services.business.BusinessArea;
import com.briralor.live.utils.HttpUtil;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;

import java.lang.reflect.Type;
import java.util.List;

public class AreaInfoServiceImpl implements AreaInfoService{
	private static final String TAG = "AreaInfoServiceImpl";
	private BusinessArea mBusinessArea;
	private Context mContext;
	private HttpUtil httpUtil ;
	
	public AreaInfoServiceImpl(Context pContext)
	{
		mContext = pContext;
		mBusinessArea = new BusinessArea(mContext);
		httpUtil = new HttpUtil(mContext);
	}

	@Override
	public List<Area> getListAreaById(int areaId) throws ChannelProgramException {
	
		// The area id is turned into text and put in place of "{area_id}" in the URL template, so
		// an areaId of 12 puts "12" there.
		HttpBaseData hb = httpUtil.getMethod(RequestUrl.AREA_LIST_INFO.replace("{area_id}", areaId+""));
		Log.i(TAG, hb.getCode()+"");
	    // A failed request never yields a null list: any code other than 200 throws with the whole
	    // response attached.
	    if (hb.getCode() != 200) {
            throw new ChannelProgramException(TAG, "register", hb);
         
		}else{
			
			Type type =null;;
			List<Area> listArea = null;
			try {
				// The anonymous TypeToken subclass keeps the List<Area> generic type, so the
				// parser builds Area elements.
				type =new TypeToken<List<Area>>(){}.getType();
				 listArea = (List<Area>) JsonUtil.parseObjecta(hb.getData(), type);
				 return listArea;
			} catch (JsonSyntaxException e) {

	            throw new ChannelProgramException(
	                mContext.getResources().getString(R.string.error_json_resolving), e);
			}
		}
		
	}

	public List<Area> getAreaList() {
		return mBusinessArea.getListAllProvinceArea();
	}

	public List<Area> getListAreaByProvinceId(Integer provinceId) {
		return mBusinessArea.getListAreaByProvinceId(provinceId);
	}

	public Area getAreaByAreaName(String areaName) {
		return mBusinessArea.getAreaByAreaName(areaName);
	}
	
	public Area getAreaByID(int pid) {
		// BusinessArea looks areas up by a string id, so 35 is passed as "35".
		return mBusinessArea.getAreaByID(pid+"");
	}
}
