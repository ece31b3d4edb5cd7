package com.briralor.live.http;

import com.briralor.live.entities.PgmExts;
import com.briralor.live.entities.ShowDetails;
import com.briralor.live.entities.TvPlayUrl;
import com.briralor.live.exception.ChannelProgramException;

/**
 * getShowDetailsByEpgId declares no checked exception, unlike the two smart TV requests. The
 * content id is a String in requestTvPlayUrl but an int in requestOptionDetails.
 */
public interface ShowDetailsService {
	/**
	 * 根据节目编号获取节目播放地址
	 * 
	 * @param epgId
	 *            节目编号
	 */
	public ShowDetails getShowDetailsByEpgId(String epgId);
	
	/**
	 * 智慧电视播放地址
	 * @param id
	 * @param areaId
	 * @param pgmType 0直播，1点播
	 * @throws ChannelProgramException
	 */
	public TvPlayUrl requestTvPlayUrl(String id, int areaId, int pgmType) throws ChannelProgramException;
	
	/**
	 * 智慧电视获取大文件和简介
	 * @param id
	 * @param type 内容类型,all全部类型
	 * @param areaId
	 * @param flag flag文件是否保存存在的，0保存已存在的，1删除已存子在
	 * @throws ChannelProgramException
	 */
	public PgmExts requestOptionDetails(int id, String type, int areaId, int flag) throws ChannelProgramException;
}
