package com.briralor.live.http;

import com.google.gson.JsonSyntaxException;
import com.briralor.live.entities.ChannelCategory;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Guessing;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.entities.SystemInit;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.entities.TvOption;
import com.briralor.live.exception.ChannelProgramException;

import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Only methods declaring ChannelProgramException can report a request failure to callers; the
 * others return or update data with no checked failure.
 */
public interface ChannelInfoBusinessManage {

	/**
	 * 通过频道详细信息更新从一体机读到的信息
	 * @param channelId 频道id
	 * @throws ChannelProgramException
	 */
	public List<ChannelInfo> requestChannelInfoById(String channelId) throws ChannelProgramException;
	
	/**
	 * 查询运营商分类
	 * @param cateId
	 * @throws ChannelProgramException
	 */
	public List<Operators> requestChannelInfoByIdOperators(int cateId) throws ChannelProgramException;

	/**
	 * 查询热门节目
	 * @param categoryId
	 * @param categoryId 1 点播，2 直播，
	 * @throws ChannelProgramException
	 */
	public List<ChannelInfo> requestByCategoryIdFindChannel(int categoryId, int tNum) throws ChannelProgramException;

	/**
	 * 更新地区排序
	 * @param  areaId
	 */
	public void updateAreaSort(int areaId, int seekTag);

	/**
	 * 1.为hotChannel模块提供所需数据，根据ID通过网络获取相应的节目信息，更新本地数据
	 * @param channelInfos  要更新的最近播放节目
	 */
	public void updateOrSvae(List<ChannelInfo> channelInfos);



	/**
	 * 修改或添加进度条
	 *
	 * @param pos 当前位置
	 */
	public void updateOrSavaProgress(int pos, ChannelInfo baseInfo);

	/**
	 2. 获取节目预告信息
	 */
	public void updateChannelCompareMaxHour();

	/**
	 * 获取2天内的无EPG节目
	 */
	public void updateNoEPGByIds(String[] eid);

	/**
	 * 根据关键字获取一体机数据并保存
	 * @param keyword
	 */
	public List<ChannelInfo> requestByKeywordFindChannel(String keyword) throws ChannelProgramException;

	/**
	 * 从一体机获取系统配置
	 */
	public SystemInit requestSystemInit() throws ChannelProgramException;

	/**
	 * 从一体机获取abort
	 */
	public SystemInit requestSystemAbort(String url) throws ChannelProgramException;

	/**
	 * 1.获取热门节目信息
	 */
	public List<ChannelInfo> getChannelInfosPlay();

	/** 2.获取热门节目信息
	 * @param customType 频道类型
	 */
	public List<ChannelInfo> getChannelInfosPlay(int customType);

	/**
	 * 3.保存热门频道信息
	 */
	public void requestHotRecommend();
	
	/**
	 * 3.1获取热门直播
	 * @throws ChannelProgramException 
	 */
	public List<TagInfo> requestNowPlayClass() throws ChannelProgramException;
	
	/**
	 * 获取TV端电视分类(认证)
	 * @return 返回一体机端对应的list
	 */
	public List<TagInfo> requestTVOptionTag() throws ChannelProgramException;
	
	/**
	 * 获取tv端直播data数据 非认证
	 * @param areaid 地区id 0默认-1为列表请求   
	 * @param tagId 标签id
	 * @param pageSize
	 * @param pageIndex
	 * @param sortType 排序 0,1=按最新排序,2=最热排序
	 * @throws ChannelProgramException
	 */
	public List<TvOption> requestTVOption(int areaid,int tagId,int sortType,int pageSize,
			int pageIndex, int timeType) throws ChannelProgramException;
	
	/**
	 * 获取tv舵机搜索结果 非认证
	 * @param keywords 关键字
	 * @param pageSize
	 * @param pageIndex
	 * @param timeType
	 * @throws ChannelProgramException
	 */
	public List<TvOption> requestTVOptionSearch(String keywords,int pageSize,
			int pageIndex, int timeType) throws ChannelProgramException;

    /**
     * 删除热门推荐
     */
	public void deleteHotRecommend();

	/**
	 * Overloads below add a third argument: a String selects the search-text variant, an int
	 * selects the cateId variant. Passing a literal int silently picks the cateId version.
	 */
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int areaId,
			int customType);

	/**
	 * Boolean check by area; separate from isAreaChannelByAreaId, which is documented as the
	 * hidden-state check.
	 */
	public boolean isChannelInfosByAreaId(int areaId);
	
	public List<ChannelInfo> getAreaChaanle();
	
	/**
	 * 按area和customType获取channelInfo
	 */
	public List<ChannelInfo> getChannelInfosByAreaId(int area,int customType);

	/**
	 * 遥控器使用，保存
	 * @param channels
	 */
	public void remoteControlChannelSave(Set<ChannelInfo> channels);

	/**
	 * 通过ID改变频道信息
	 * @param channelInfo
	 */
	public int changeLove(ChannelInfo channelInfo, boolean b);

    /**
     * Returns nothing, unlike changeLove, which returns an int.
     */
    public void changeRecent(ChannelInfo channelInfo);

    public ChannelInfo getByIdChannelInfo(int cid);
    
    /**
     * The id here is an int, while requestChannelInfoById takes the channel id as a String.
     */
    public void delete(int id);
    
    /**
     * createTime is a String, so its format is not checked by the signature.
     */
    public List<ChannelInfo> getAreaChannelDiffTime(String createTime);
    
    /**
	 * 还原本地数据
	 * @param data
	 */
    public boolean restoreChannelData(List<ChannelInfo> data);

    /**
     * 查询地区节目编辑
     * @param areaId
     */
     public Set<ChannelInfo> getAreaChannelByAreaId(int areaId);

     /**
      * 地区节目是否是隐藏状态
      * @param areaId
      */
     public boolean isAreaChannelByAreaId(int areaId);

     /**
      * 按节目隐藏
      * @param channel
      */
     public int hideChannel(ChannelInfo channel);
     
     /**
      * The only method here listing IOException and Gson's unchecked JsonSyntaxException. Reading
      * local data can fail on I/O or on malformed JSON.
      */
     public List<ChannelInfo> getLocalChannelData() throws IOException, JsonSyntaxException;

     /**
      * 获取专栏节目
      * @param areaId 专栏id
      * @param needSelctePlayProgram true 获取当前节目信息，否则不获取
      */
     public List<RecommendPlayProgramInfo> getColumnRecommend(int areaId, boolean needSelctePlayProgram);

     /**
      * 获取面板专栏信息
      * @param typeId 专栏id
      * @param needSelctePlayProgram true则获取当前播放的节目,false不获取当前播放的
      */
     public List<RecommendPlayProgramInfo> getDisplayColumnRecommend(
 			String typeId, boolean needSelctePlayProgram);
     
     /**
      * 按地区ID获取编辑频道
      * @param areaId
      */
     public List<ChannelInfo> getEditChannleByAreaIdAndType(int areaId);
     
     /**
      * Four positional int keys, so swapped arguments still compile.
      */
     public ChannelInfo getfindChannelInfoByAreaIdAndCustomTypeByCid(int areaId, int customType, int type, int cid);

	/**
	 * Returns a boolean result, whereas deleteHotRecommend and delete return nothing.
	 */
	public boolean deleteColRecommend(int columnId);

	/**
	 * Takes the whole list in one call rather than one entry at a time.
	 */
	public void updateColumnRecommend(
			List<RecommendPlayProgramInfo> columnRecommends);

	/**
	 * 按地区和定制类型和搜索条件查找节目
	 * @param areaId
	 * @param customType
	 * @param searchText
	 */
	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int areaId, int customType,
			String searchText);

	public List<ChannelInfo> getChannelInfosByAreaIdAndCustomType(int areaId, int customType, int cateId);
	
	public List<ChannelCategory> requestChannelCategory() throws ChannelProgramException;
	
	public List<Guessing> requestGuessing() throws ChannelProgramException;
	
	/**
	 * id, type and blockId are ints, but ids is passed as one String.
	 */
	public List<ChannelInfo> getChannelIfoByids(int id, int type, int blockId, String ids);
	
	/**
	 * Paging is by pageIndex and pageSize, and a failed request surfaces as
	 * ChannelProgramException.
	 */
	public List<RecommendPlayProgramInfo> requestHotProgram(int getcls, int pageIndex, int pageSize) throws ChannelProgramException;
	
	public List<ChannelInfo> getChannelInfosPlayByAreaIdAndCustomType(int area, int customType);
	
	/**
	 * areaId is a String here, while the local area lookups take an int.
	 */
	public List<ChannelInfo> requestByAreaIdChannelInfo(String areaId) throws ChannelProgramException;

	/**
	 * 获取所有专栏节目信息
	 */
	public List<RecommendPlayProgramInfo> getAllColRecommend();

	/**
	 * Takes no filter and covers every edit channel.
	 */
	public List<ChannelInfo> findEditChannleAll();
}
