/*
 * Declares three lookups: recommendations by type, area and column type; the channel id string for
 * a column id; and the current program for an id, which alone declares no ChannelProgramException.
 */
package com.briralor.live.http;

import com.briralor.live.entities.CurrentPlayProgramInfo;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.exception.ChannelProgramException;

import java.util.List;

public interface PlayProgramInfoService {

		public List<RecommendPlayProgramInfo> getListColumnsRecommendById(String typeId, String areaId, String columnType) throws ChannelProgramException;

		public String getListChannelIdByLanmuId(String columnId) throws ChannelProgramException;

		public CurrentPlayProgramInfo getCurrentPlayProgramById(String id);
}
