/*
 * Declares one argument-free call that returns the RemoteControlType list.
 */
package com.briralor.live.http;

import com.briralor.live.entities.RemoteControlType;

import java.util.List;

public interface RemoteControlTypeService {

	/**
	 * 获取遥控器类型信息
	 */
	public List<RemoteControlType> getRemoteControlType();
}
