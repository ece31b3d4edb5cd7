/*
 * Holds one live channel as parsed from JSON, mapping snake_case keys onto fields through Gson's
 * @SerializedName, alongside fields with no @Expose that the app sets itself, such as hot, sort,
 * progress, provider and the custom and local flags. It implements Serializable, so a whole
 * instance, including its list of ChannleNowPlay entries, can be written with Java serialization.
 * Identity is narrow: equals and hashCode use only seven numeric and boolean values. Two copies of
 * a channel with different names, times or play URLs therefore still count as the same channel in
 * sets, maps and list lookups.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChannelInfo implements Serializable {
	/**
	 * Fixed at 1, so instances serialized earlier still read back after compatible field changes;
	 * changing it makes those stored streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("area_id")
	private int areaId;

	@Expose
	@SerializedName("control_id")
	private int control;

	@Expose
	@SerializedName("curr_duration")
	private int currDuration;

	@Expose
	@SerializedName("curr_column_time")
	private String currTime;

	@Expose
	@SerializedName("curr_column_name")
	private String currTitle;
	private int hot;
	@Expose
	@SerializedName("icon")
	private String icon;

	@Expose
	@SerializedName("id")
	private int id;

	/**
	 * Part of equals and hashCode, so flipping it on a channel already stored in a HashSet or used
	 * as a HashMap key leaves that entry under its old hash.
	 */
	private boolean isCustomChannel; // 自定义频道
	/**
	 * Starts false and changes only through setExistLocal; it plays no part in equality.
	 */
	private boolean isExistLocal = false;
	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("next_column_time")
	private String nextTime;

	@Expose
	@SerializedName("next_column_name")
	private String nextTitle;
	@Expose
	@SerializedName("parent_id")
	private int parentId;
	@Expose
	@SerializedName("pid")
	private int pid;

	private int progress; // 播放进度

	private int sort;

	private String provider;

	@Expose
	@SerializedName("tag_id")
	private String tagId;

	@Expose
	@SerializedName("total")
	private int total;

	private int type;

	@Expose
	@SerializedName("uid")
	private int uid;

	private int updateCount;
	private String updateTime;

	@Expose
	@SerializedName("channel_alias")
	private String alias;
	
	@Expose
	@SerializedName("is_hd")
	private boolean isHd;
	
	@Expose
	@SerializedName("and_play_url")
	private String and_play_url;
	
	@Expose
	@SerializedName("cat_id")
	private int mCatId;
	
	/**
	 * Read from the curr_column_img key; Java serialization of a ChannelInfo also writes these
	 * elements, so each must be Serializable, as ChannleNowPlay is.
	 */
	@Expose
	@SerializedName("curr_column_img")
	private List<ChannleNowPlay> mChannleNowPlays;
	
	@Expose
	@SerializedName("epg_id")
	private int mEpgId;
	
	@Expose
	@SerializedName("column_sortid")
	private int programSort; //表示第几节目
	
	public int getProgramSort() {
		return programSort;
	}

	public void setProgramSort(int programSort) {
		this.programSort = programSort;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isHd() {
		return isHd;
	}

	public void setHd(boolean isHd) {
		this.isHd = isHd;
	}

	public int getCatId() {
		return mCatId;
	}

	public void setCatId(int catId) {
		this.mCatId = catId;
	}

	public String getAnd_play_url() {
		return and_play_url;
	}

	public void setAnd_play_url(String and_play_url) {
		this.and_play_url = and_play_url;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public List<ChannleNowPlay> getChannleNowPlays() {
		return mChannleNowPlays;
	}

	public void setChannleNowPlays(List<ChannleNowPlay> channleNowPlays) {
		this.mChannleNowPlays = channleNowPlays;
	}

	public int getEpgId() {
		return mEpgId;
	}

	public void setEpgId(int epgId) {
		this.mEpgId = epgId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	/**
	 * Another equality field, declared here among the accessors; like isCustomChannel, changing it
	 * after the object is used as a hash key changes its hash.
	 */
	private int mChannelUserDelete;

	public int getChannelUserDelete() {
		return mChannelUserDelete;
	}

	public void setChannelUserDelete(int channelUserDelete) {
		this.mChannelUserDelete = channelUserDelete;
	}

	public boolean isCustomChannel() {
		return isCustomChannel;
	}

	public void setCustomChannel(boolean isCustomChannel) {
		this.isCustomChannel = isCustomChannel;
	}

	public boolean isExistLocal() {
		return isExistLocal;
	}

	public void setExistLocal(boolean isExistLocal) {
		this.isExistLocal = isExistLocal;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getControl() {
		return control;
	}

	public void setControl(int control) {
		this.control = control;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCurrTime() {
		return currTime;
	}

	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}

	public String getCurrTitle() {
		return currTitle;
	}

	public void setCurrTitle(String currTitle) {
		this.currTitle = currTitle;
	}

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public String getNextTitle() {
		return nextTitle;
	}

	public void setNextTitle(String nextTitle) {
		this.nextTitle = nextTitle;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getCurrDuration() {
		return currDuration;
	}

	public void setCurrDuration(int currDuration) {
		this.currDuration = currDuration;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	/**
	 * Mixes in the seven values that equals compares, so equal channels hash alike.
	 */
	@Override
	public int hashCode() {
		// With every mixed value zero and isCustomChannel false, the result runs 31, 961, 29791,
		// 924758 (after adding 1237), 28667498, 888692438 and then wraps past the int range to
		// 1779661802, since Java int overflow wraps silently.
		final int prime = 31;
		int result = 1;
		result = prime * result + areaId;
		result = prime * result + control;
		result = prime * result + id;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (isCustomChannel ? 1231 : 1237);
		result = prime * result + mChannelUserDelete;
		result = prime * result + mEpgId;
		result = prime * result + pid;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so an instance of any subclass never equals a
		// plain ChannelInfo.
		if (getClass() != obj.getClass())
			return false;
		ChannelInfo other = (ChannelInfo) obj;
		// Checks stop at the first differing value; name, icon, schedule text, play URL and the
		// unexposed app fields are never compared.
		if (id != other.id)
			return false;
		if (isCustomChannel != other.isCustomChannel)
			return false;
		if (areaId != other.areaId)
			return false;
		if (control != other.control)
			return false;
		if (mChannelUserDelete != other.mChannelUserDelete)
			return false;
		if (pid != other.pid)
			return false;
		if (mEpgId != other.mEpgId)
			return false;
		return true;
	}



	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	@Override
	public String toString() {
		// Prints most fields for logging; programSort is left out, and the channel list prints
		// through each ChannleNowPlay.toString.
		return "ChannelInfo [areaId=" + areaId + ", id=" + id + ", name="
				+ name + ", icon=" + icon + ", control=" + control + ", uid="
				+ uid + ", currTime=" + currTime + ", currTitle=" + currTitle
				+ ", currDuration=" + currDuration + ", nextTime=" + nextTime
				+ ", nextTitle=" + nextTitle + ", total=" + total + ", sort="
				+ sort + ", pid=" + pid + ", tagId=" + tagId + ", isHd="
				+ isHd + ", parentId=" + parentId + ", hot=" + hot
				+ ", " + "progress=" + progress + ", isCustomChannel="
				+ isCustomChannel 
				+ ", mChannelUserDelete=" + mChannelUserDelete
				+ ", type=" + type + ", provider=" + provider + ", updateTime="
				+ updateTime + ", updateCount=" + updateCount + ", alias="
				+ alias + ", and_play_url=" + and_play_url + ", mCatId=" + mCatId
				+ ", mEpgId=" + mEpgId + ", mChannleNowPlays="
				+ mChannleNowPlays + ", isExistLocal=" + isExistLocal + "]";
	}

}
