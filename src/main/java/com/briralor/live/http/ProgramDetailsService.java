package com.briralor.live.http;

import com.briralor.live.entities.ArticleList;
import com.briralor.live.entities.LanmuInfo;
import com.briralor.live.entities.ProgramComment;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.entities.ProgramWeibo;
import com.briralor.live.entities.TaobaoAdver;
import com.briralor.live.exception.ChannelProgramException;

import java.util.List;

/**
 * Every method declares ChannelProgramException for failed requests. Id and paging types vary
 * between methods. getListProgramWeibo takes an int epgId and int page, while
 * getListTvoProgramWeibo and the article and comment methods pass them as Strings. The two
 * sendProgramComment overloads differ only by a trailing userId, and the four-argument form is the
 * tv comment. Because most parameters are positional Strings, swapped arguments compile without
 * error.
 */
public interface ProgramDetailsService {
	/**
	 * 根据节目编号获取节目信息
	 * 
	 * @param apgid
	 */
	public ProgramDetails getProgramDetailsById(int apgid, int areaId)
			throws ChannelProgramException;

	/**
	 * 根据节目编号获取节目文章简介分集
	 * 
	 * @param epgId
	 *            节目编号
	 * @param areaId
	 *            地区编号
	 */
	public ArticleList getListArticle(String epgId, String areaId, String page,
			String pageSize, String order) throws ChannelProgramException;

	/**
	 * 获取文章列表
	 * @param id
	 * @param areaId 地区编号
	 * @param page 页码
	 * @param perPage 每页显示总数
	 * @throws ChannelProgramException
	 */
    public ArticleList getTvoListArticle(String id, String areaId, String page, String perPage) throws ChannelProgramException;

    /**
	 * 获取主持人评论信息
	 * 
	 * @param epgId
	 * @param t
	 *            评论类型,0表示所有评论,1表示提问,2表示点歌
	 * @param order
	 *            排序方式,早出现的在前面用,0表示,1表示
	 * @throws ChannelProgramException
	 */
	public List<ProgramComment> getListModeratorComments(String epgId,
			String t, String order) throws ChannelProgramException;

	/**
	 * 获取节目评论列表
	 * 
	 * @param epgId
	 * @param past
	 * @param page
	 * @param pageSize
	 * @throws ChannelProgramException
	 */
	public List<ProgramComment> getListProgramComment(String epgId,
			String past, String page, String pageSize)
			throws ChannelProgramException;

	/**
	 * 获取节目的微博信息
	 * 
	 * @param epgId
	 * @param past
	 * @param win
	 * @param page
	 * @throws ChannelProgramException
	 */
	public List<ProgramWeibo> getListProgramWeibo(int epgId, String past,
			String win, int page) throws ChannelProgramException;
	
	/**
	 * 请求再tv的微博信息
	 * @param epgId
	 * @param past
	 * @param win
	 * @throws ChannelProgramException
	 */
	public List<ProgramWeibo> getListTvoProgramWeibo(String epgId,String past, String win) throws ChannelProgramException;
	
	/**
	 * 评论
	 * @param epgId 节目id
	 * @param nickName 昵称
	 * @param opt 评价
	 */
	public boolean sendProgramComment(String epgId, String nickName, String opt) throws ChannelProgramException;
	
	/**
	 * tv评论
	 * @param epgId 节目id
	 * @param nickName 昵称
	 * @param opt 评价
	 */
	public boolean sendProgramComment(String epgId, String nickName,
			String opt, String userId) throws ChannelProgramException;
	
	/**
	 * 淘宝广告
	 * @param sex 性别 0:男 1:女
	 * @return 推荐内容
	 */
	public List<TaobaoAdver> taobaoAdvertise(String sex,int pageIndex,int pageSize)throws ChannelProgramException;

	/**
	 * 专辑信息
	 * @param lanmuId 专辑id
	 */
	public LanmuInfo getLanmuInfo(int lanmuId) throws ChannelProgramException;
}
