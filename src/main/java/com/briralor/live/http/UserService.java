package com.briralor.live.http;

import com.briralor.live.entities.Image;
import com.briralor.live.entities.UserInfo;
import com.briralor.live.exception.ChannelProgramException;

import java.util.List;

/**
 * register has two overloads, and the three-argument one adds phone. uploadCount and unbindIMEI
 * return int results. The getStartingImages type and areaId values are passed as Strings even
 * though their documented values are numbers.
 */
public interface UserService {
	/**
	 * 登陆--只能用户名
	 * 
	 * @param user
	 * @param pwd
	 */
	public UserInfo login(String user, String pwd) throws ChannelProgramException;

	/**
	 * 注册并登陆
	 * 
	 * @param user
	 * @param pwd
	 */
	public UserInfo register(String user, String pwd) throws ChannelProgramException;

	/**
	 * 注册
	 * @param user
	 * @param pwd
	 * @param phone
	 * @throws ChannelProgramException
	 */
	public UserInfo register(String user, String pwd, String phone) throws ChannelProgramException;

	/**
	 * 上传统计数据
	 * 
	 * @param json
	 */
	public int uploadCount(String json) throws ChannelProgramException;

	/**
	 * 获取动画广告，图片广告
	 * 
	 * @param type 下载类型1=PNG;2=rar
	 * @param areaId 地区id 0默认
	 */
	public List<Image> getStartingImages(String type, String areaId) throws ChannelProgramException;

	/**
	 * 获取软件协议
	 */
	public String getUseProtrol() throws ChannelProgramException;
	
	/**
	 * 获取统计数据
	 */
	public void downloadCount() throws ChannelProgramException;
	
	/**
	 * 删除唯一码，解除绑定
	 */
	public int unbindIMEI() throws ChannelProgramException;
}
