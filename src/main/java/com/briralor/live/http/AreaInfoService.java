/*
 * Declares one lookup that returns the Area list for an integer area id.
 */
package com.briralor.live.http;

import com.briralor.live.entities.Area;

import java.util.List;

public interface AreaInfoService {
	/**
	 * 根据地区id请求地区数据
	 * @param areaId 地区id
	 */
	public List<Area> getListAreaById(int areaId);
}
