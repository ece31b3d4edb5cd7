/*
 * An entry is read from JSON, rebuilt through setters from a stored row, and compared with equals
 * to tell whether a newly loaded list differs from the kept one. hashCode hashes a subset of the
 * values that equals compares.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A recommended column (hot programme) with what it plays now, as sent by the server and kept
 * in live_column_recommend; display 1 means the user shows it.
 */
public class RecommendPlayProgramInfo {
	/**
	 * Same text as the JSON key of newsType.
	 */
	public static final String NEWS_TYPE = "news_type";

	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("pid")
	private int pid;
	@Expose
	@SerializedName("epg_id")
	private int epgId;
	@Expose
	@SerializedName("lanmu_id")
	private int lanmuId;
	@Expose
	@SerializedName("channel_id")
	private int channelId;
	@Expose
	@SerializedName("cat_id")
	private int catId;
	/**
	 * An absent "display" key parses as 0.
	 */
	@Expose
	@SerializedName("display")
	private int display;
	@Expose
	@SerializedName("icon")
	private String icon;
	@Expose
	@SerializedName("tag_id")
	private String tagid;
	@Expose
	@SerializedName("curr_column_time")
	private String currColumnTime;
	@Expose
	@SerializedName("curr_column_name")
	private String currColumnName;
	@Expose
	@SerializedName("lanmu_name")
	private String lanmuName;
	@Expose
	@SerializedName("play_date")
	private String playDate;
	/**
	 * Reads the "repaly_date" key spelled exactly as here; changing that string would stop Gson
	 * from filling the field.
	 */
	@Expose
	@SerializedName("repaly_date")
	private String repalyDate;
	@Expose
	@SerializedName("datetime")
	private String datetime;
	@Expose
	@SerializedName("news_type")
	private String newsType;
	/**
	 * The image list is left out of equals and hashCode, so two entries that differ only in their
	 * images count as equal.
	 */
	@Expose
	@SerializedName("curr_column_img")
	private List<RecommendColumnImg> currColumnImg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getEpgId() {
		return epgId;
	}

	public void setEpgId(int epgId) {
		this.epgId = epgId;
	}

	public int getLanmuId() {
		return lanmuId;
	}

	public void setLanmuId(int lanmuId) {
		this.lanmuId = lanmuId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public String getCurrColumnTime() {
		return currColumnTime;
	}

	public void setCurrColumnTime(String currColumnTime) {
		this.currColumnTime = currColumnTime;
	}

	public String getCurrColumnName() {
		return currColumnName;
	}

	public void setCurrColumnName(String currColumnName) {
		this.currColumnName = currColumnName;
	}

	public String getLanmuName() {
		return lanmuName;
	}

	public void setLanmuName(String lanmuName) {
		this.lanmuName = lanmuName;
	}

	public String getPlayDate() {
		return playDate;
	}

	public void setPlayDate(String playDate) {
		this.playDate = playDate;
	}

	public String getRepalyDate() {
		return repalyDate;
	}

	public void setRepalyDate(String repalyDate) {
		this.repalyDate = repalyDate;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public List<RecommendColumnImg> getCurrColumnImg() {
		return currColumnImg;
	}

	public void setCurrColumnImg(List<RecommendColumnImg> currColumnImg) {
		this.currColumnImg = currColumnImg;
	}

	/**
	 * Two entries are equal when every stored value except the image list matches, so a
	 * reloaded list equals the last one only when no column changed.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass rather than using instanceof keeps subclasses unequal to this class,
		// so equals stays symmetric.
		if (obj == null || getClass() != obj.getClass())
			return false;
		RecommendPlayProgramInfo other = (RecommendPlayProgramInfo) obj;
		// The cheap int comparisons run first, and && stops at the first mismatch; for example,
		// entries with ids 5 and 6 differ before any string is compared. The null-safe equal
		// helper treats two null strings as equal.
		return id == other.id
				&& pid == other.pid
				&& epgId == other.epgId
				&& lanmuId == other.lanmuId
				&& channelId == other.channelId
				&& catId == other.catId
				&& display == other.display
				&& equal(icon, other.icon)
				&& equal(tagid, other.tagid)
				&& equal(currColumnTime, other.currColumnTime)
				&& equal(currColumnName, other.currColumnName)
				&& equal(lanmuName, other.lanmuName)
				&& equal(playDate, other.playDate)
				&& equal(repalyDate, other.repalyDate)
				&& equal(datetime, other.datetime)
				&& equal(newsType, other.newsType);
	}

	@Override
	public int hashCode() {
		// Hashes id, display and currColumnName, all of which equals compares, so equal entries
		// always hash alike. For example, id 5, display 1 and a null name give 31 × (31 × 5 + 1) +
		// 0 = 4836.
		int result = id;
		result = 31 * result + display;
		result = 31 * result + (currColumnName == null ? 0 : currColumnName.hashCode());
		return result;
	}

	/**
	 * Null-safe comparison: null matches only null, and otherwise String.equals decides.
	 */
	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
