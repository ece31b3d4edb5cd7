/*
 * Declares one lookup that returns the ChannelProgram list for a channel id and a date string,
 * with failures reported as ChannelProgramException.
 */
package com.briralor.live.http;

import com.briralor.live.entities.ChannelProgram;
import com.briralor.live.exception.ChannelProgramException;

import java.util.List;

public interface ChannelProgramService {
	/**
	 * 根据日期请求页面json数据，并解析
	 * @param date
	 * @param cid 频道ID
	 */
	public List<ChannelProgram> getListChannelProgramsByDateTime(String date, String cid) throws ChannelProgramException;
}
