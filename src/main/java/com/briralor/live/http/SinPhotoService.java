/*
 * Declares one lookup that returns a SinPhoto for an app id string.
 */
package com.briralor.live.http;

import com.briralor.live.entities.SinPhoto;

public interface SinPhotoService {


	/**
	 * 请求微博的头像
	 * @return 地址
	 */
	public SinPhoto getSinPhotoByAppid(String appId);
}
