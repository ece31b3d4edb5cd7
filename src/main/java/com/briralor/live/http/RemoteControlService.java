package com.briralor.live.http;

import com.briralor.live.entities.Brandname;
import com.briralor.live.entities.BrandnameRemoteControl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.exception.ChannelProgramException;

import java.util.List;

/**
 * All ids, including areaId, providerId, rcId and isDefault, are passed as Strings, so swapped
 * arguments still compile. Every method reports request failures through ChannelProgramException.
 * updateRemoteControl reports its outcome as a boolean.
 */
public interface RemoteControlService {

	/**
	 * 根据地区编号获取遥控器列表（json)--得出type对应的string型,获取遥控器列表-获取font等信息
	 * 
	 * @param areaId
	 *            地区id
	 */
	public List<RemoteControl> getListRemoteControlByAreaId(String areaId) throws ChannelProgramException;

	/**
	 * 获取 列表--品牌列表
	 * 
	 * @param areaId
	 */
	public List<RemoteControl> getListRemoteControl(String areaId) throws ChannelProgramException;

	/**
	 * 更新--获取 遥控器详情
	 * 
	 * @param path
	 * @param rc
	 * @param deviceId
	 *            设备id
	 */
	public boolean updateRemoteControl(String path, RemoteControl rc, String deviceId) throws ChannelProgramException;
	
	/**
	 * 请求指定遥控器详情
	 * @param rcId 遥控器id
	 */
	public RemoteControl getListRemoteControlById(String rcId) throws ChannelProgramException;
	
	/**
	 * 设置默认遙控器
	 * @param areaId 地区id
	 * @param providerId 品牌id
	 * @param rcId 遥控器id
	 * @param appKey 
	 */
	public List<RemoteControl> getListRemoteControlByAreaIdProviderTypeDefault(
			String areaId, String providerId, String rcId, String appKey, String isDefault) throws ChannelProgramException;
	
	/**
	 * 请求品牌列表
	 * @param appKey
	 * @throws ChannelProgramException
	 */
	public Brandname getBrandnameList(String appKey) throws ChannelProgramException;
	
	/**
	 * 从服务器查找遥控器，根据地区和品牌
	 * @param areaId 地区id
	 * @param provider 品牌id
	 */
	public List<RemoteControl> getRemoteControlByAreaIdProvider(String areaId, String provider) throws ChannelProgramException;
	
	/**
	 * 搜索按钮
	 * @param areaId
	 * @param provider
	 * @param rcId
	 * @param nums
	 */
	public BrandnameRemoteControl getListRemoteControlByAreaIdFnameType(final String areaId, final String provider,
			final String rcId, final String nums) throws ChannelProgramException;
}
