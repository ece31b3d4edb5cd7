/*
 * Holds one program entry as parsed from the program-list JSON, with each field tied to its key
 * through Gson annotations. Items are compared by value over every field, including the nested
 * VideoApp and WifiThumbImg, and hashCode uses the same fields so equal items hash alike. The
 * adapter reads the title and thumbnail, and the fragment sends the VideoApp when an item is
 * pushed to a device.
 */
package com.briralor.live.wififrament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ykan.wifi.model.VideoApp;

import java.io.Serializable;

/**
 * 类描述：
 * 
 * @function：节目单实体类
 */
public class WifiDetailsContent  implements Serializable{

	/**
	 * Fixed version for Java serialization. Writing an instance also writes mVideoApp and
	 * thumbImg, which succeeds only if those objects are serializable too.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 节目id
	 */
	@Expose
	@SerializedName("vid")
	private int vid;
	
	/**
	 * 节目名称 如:娱乐审判
	 */
	@Expose
	@SerializedName("title")
	private String title ;
	
	/**
	 * 第几集
	 */
	@Expose
	@SerializedName("episode")
	private int episode ;
	
	/**
	 * MV,电视剧,电影,综艺
	 */
	@Expose
	@SerializedName("show_type")
	private String showType ;
	
	/**
	 * 与榜单id对应
	 */
	@Expose
	@SerializedName("pvid")
	private int pvid;
	
	/**
	 * 类型：电影、电视剧、综艺、短视频、微电影、纪录片...
	 */
	@Expose
	@SerializedName("type_id")
	private int typeId ;

	/**
	 * 节目简介
	 */
	@Expose
	@SerializedName("detail")
	private String detail;
	
	/**
	 * 播放连接
	 */
	@Expose
	@SerializedName("baidu_url")
	private String baiduUrl;
	
	/**
	 * 节目播出时间
	 */
	@Expose
	@SerializedName("original_air_date")
	private String originalAirDate;
	
	/**
	 * 上线时间
	 */
	@Expose
	@SerializedName("dateline")
	private String dateline;
	
	/**
	 * 总集数
	 */
	@Expose
	@SerializedName("total_episode")
	private int totalEpisode;
	
	/**
	 * 热度排序
	 */
	@Expose
	@SerializedName("hot_sort")
	private int hotSort;
	
	/**
	 * 最近更新排序
	 */
	@Expose
	@SerializedName("last_upd_sort")
	private int lastUpdSort;

	/**
	 * 节目评分
	 */
	@Expose
	@SerializedName("score")
	private float score;
	
	/**
	 * 视频应用
	 */
	@Expose
	@SerializedName("tv_app")
	private VideoApp mVideoApp ;
	
	/**
	 * 封面图
	 */
	@Expose
	@SerializedName("thumb_img")
	private WifiThumbImg thumbImg;
	
	
	
	/**
	 * Getters and setters only read and write the fields and run no checks, so null strings and
	 * nested objects pass through as given.
	 */
	public int getVid() {
		return vid;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}

	/**
	 * Read by WifiContentsAdapter for each cell's label.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getEpisode() {
		return episode;
	}

	public void setEpisode(int episode) {
		this.episode = episode;
	}
	
	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public int getPvid() {
		return pvid;
	}

	public void setPvid(int pvid) {
		this.pvid = pvid;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getBaiduUrl() {
		return baiduUrl;
	}

	public void setBaiduUrl(String baiduUrl) {
		this.baiduUrl = baiduUrl;
	}

	public String getOriginalAirDate() {
		return originalAirDate;
	}

	public void setOriginalAirDate(String originalAirDate) {
		this.originalAirDate = originalAirDate;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getTotalEpisode() {
		return totalEpisode;
	}

	public void setTotalEpisode(int totalEpisode) {
		this.totalEpisode = totalEpisode;
	}

	public int getHotSort() {
		return hotSort;
	}

	public void setHotSort(int hotSort) {
		this.hotSort = hotSort;
	}

	public int getLastUpdSort() {
		return lastUpdSort;
	}

	public void setLastUpdSort(int lastUpdSort) {
		this.lastUpdSort = lastUpdSort;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	/**
	 * Read by the fragment's getKeyvalue, which turns it into the key value of the push event.
	 */
	public VideoApp getmVideoApp() {
		return mVideoApp;
	}

	public void setmVideoApp(VideoApp mVideoApp) {
		this.mVideoApp = mVideoApp;
	}

	/**
	 * Read by WifiContentsAdapter; if this is null, or its thumbnail URL is empty, that cell
	 * starts no image download.
	 */
	public WifiThumbImg getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(WifiThumbImg thumbImg) {
		this.thumbImg = thumbImg;
	}

	@Override
	public int hashCode() {
		// Combines all sixteen fields in a fixed order as result = 31 * result + fieldHash, using
		// 0 for a null reference. Because vid is added last, two items that differ only by vid = 5
		// and vid = 6 get hashes that differ by exactly 1.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((baiduUrl == null) ? 0 : baiduUrl.hashCode());
		result = prime * result + ((dateline == null) ? 0 : dateline.hashCode());
		result = prime * result + ((detail == null) ? 0 : detail.hashCode());
		result = prime * result + episode;
		result = prime * result + hotSort;
		result = prime * result + lastUpdSort;
		result = prime * result + ((mVideoApp == null) ? 0 : mVideoApp.hashCode());
		result = prime * result + ((originalAirDate == null) ? 0 : originalAirDate.hashCode());
		result = prime * result + pvid;
		// Uses the float's bit pattern, matching equals, so 0.0f and -0.0f hash differently while
		// any two NaN scores hash the same.
		result = prime * result + Float.floatToIntBits(score);
		result = prime * result + ((showType == null) ? 0 : showType.hashCode());
		result = prime * result + ((thumbImg == null) ? 0 : thumbImg.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + totalEpisode;
		result = prime * result + typeId;
		result = prime * result + vid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass is never equal to a
		// WifiDetailsContent.
		if (getClass() != obj.getClass())
			return false;
		// Each field is compared in turn and the first mismatch returns false; for reference
		// fields, null equals null.
		WifiDetailsContent other = (WifiDetailsContent) obj;
		if (baiduUrl == null) {
			if (other.baiduUrl != null)
				return false;
		} else if (!baiduUrl.equals(other.baiduUrl))
			return false;
		if (dateline == null) {
			if (other.dateline != null)
				return false;
		} else if (!dateline.equals(other.dateline))
			return false;
		if (detail == null) {
			if (other.detail != null)
				return false;
		} else if (!detail.equals(other.detail))
			return false;
		if (episode != other.episode)
			return false;
		if (hotSort != other.hotSort)
			return false;
		if (lastUpdSort != other.lastUpdSort)
			return false;
		// Nested objects are compared with their own equals, so equality of two items also depends
		// on VideoApp and WifiThumbImg.
		if (mVideoApp == null) {
			if (other.mVideoApp != null)
				return false;
		} else if (!mVideoApp.equals(other.mVideoApp))
			return false;
		if (originalAirDate == null) {
			if (other.originalAirDate != null)
				return false;
		} else if (!originalAirDate.equals(other.originalAirDate))
			return false;
		if (pvid != other.pvid)
			return false;
		// Compares bit patterns rather than using ==, so NaN equals NaN and 0.0f does not equal
		// -0.0f, which is consistent with hashCode.
		if (Float.floatToIntBits(score) != Float.floatToIntBits(other.score))
			return false;
		if (showType == null) {
			if (other.showType != null)
				return false;
		} else if (!showType.equals(other.showType))
			return false;
		if (thumbImg == null) {
			if (other.thumbImg != null)
				return false;
		} else if (!thumbImg.equals(other.thumbImg))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (totalEpisode != other.totalEpisode)
			return false;
		if (typeId != other.typeId)
			return false;
		if (vid != other.vid)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Writes all fields in declaration order; null references print as null, and nested
		// objects use their own toString.
		StringBuilder builder = new StringBuilder();
		builder.append("WifiDetailsContent [vid=");
		builder.append(vid);
		builder.append(", title=");
		builder.append(title);
		builder.append(", episode=");
		builder.append(episode);
		builder.append(", showType=");
		builder.append(showType);
		builder.append(", pvid=");
		builder.append(pvid);
		builder.append(", typeId=");
		builder.append(typeId);
		builder.append(", detail=");
		builder.append(detail);
		builder.append(", baiduUrl=");
		builder.append(baiduUrl);
		builder.append(", originalAirDate=");
		builder.append(originalAirDate);
		builder.append(", dateline=");
		builder.append(dateline);
		builder.append(", totalEpisode=");
		builder.append(totalEpisode);
		builder.append(", hotSort=");
		builder.append(hotSort);
		builder.append(", lastUpdSort=");
		builder.append(lastUpdSort);
		builder.append(", score=");
		builder.append(score);
		builder.append(", mVideoApp=");
		builder.append(mVideoApp);
		builder.append(", thumbImg=");
		builder.append(thumbImg);
		builder.append("]");
		return builder.toString();
	}

	
}
