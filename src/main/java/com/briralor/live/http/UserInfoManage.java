/*
 * Declares user account calls: fetching entry info by app uid, validating business info, a user
 * name or a phone code, requesting a code, and submitting entry info with an app key. Every method
 * declares ChannelProgramException.
 */
package com.briralor.live.http;

import com.briralor.live.entities.BusinessAuth;
import com.briralor.live.entities.UserEntryBackCode;
import com.briralor.live.entities.UserEntryInfo;
import com.briralor.live.exception.ChannelProgramException;

public interface UserInfoManage {

	public UserEntryInfo requestUserInfo(String appUid) throws ChannelProgramException;
	
	public int valicateBusinessInfo( BusinessAuth info) throws ChannelProgramException;

	public int valicateUserName(String value) throws ChannelProgramException;
	
	public int getValicateCode(String phone, String type) throws ChannelProgramException ;
	
	public int valicateCode(String phone, String code, String type) throws ChannelProgramException;
	
	/**
	 * Same code check, with a user name added to the phone, code and type.
	 */
	public int valicateCode(String phone, String code, String userName, String type) throws ChannelProgramException;
	
	public UserEntryBackCode requestSubit(String appkey, UserEntryInfo info) throws ChannelProgramException;
	
}
