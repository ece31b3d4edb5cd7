/*
 * Holds what Gson reads for the program now playing on a channel: ids, channel icon and name,
 * current column time, duration and name, dates, program text and a list of CurrColumnImg images.
 * It only carries data, and nothing is computed beyond the Object overrides. Unlike ChannelInfo,
 * its equals and hashCode cover every one of its twelve fields. Any change in text, dates or
 * images therefore makes two snapshots unequal.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 当前播放的节目信息
 */
public class CurrentPlayProgramInfo {
	/*--------------current program info-----------------*/

	@Expose
	@SerializedName("pid")
	private int pid;

	/**
	 * A primitive int, as are pid and currDuration, so an absent key leaves 0 rather than null.
	 */
	@Expose
	@SerializedName("epg_id")
	private int epgId;

	
	@Expose
	@SerializedName("channel_icon")
	private String channelIcon;

	@Expose
	@SerializedName("channel_name")
	private String channelName;

	@Expose
	@SerializedName("curr_column_time")
	private String currColumnTime;

	@Expose
	@SerializedName("curr_duration")
	private int currDuration;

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
	 * The serialized key is exactly repaly_date; renaming the Java field leaves it unchanged, but
	 * editing this string changes which JSON key fills it.
	 */
	@Expose
	@SerializedName("repaly_date")
	private String repalyDate;

	// 节目内容
	@Expose
	@SerializedName("pgm_content")
	private String pgmContent;

	/**
	 * Compared with List.equals, so equality needs the same CurrColumnImg elements in the same
	 * order, each matched through CurrColumnImg.equals.
	 */
	@Expose
	@SerializedName("curr_column_img")
	private List<CurrColumnImg> mCurrColumnImg;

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

	public String getChannelIcon() {
		return channelIcon;
	}

	public void setChannelIcon(String channelIcon) {
		this.channelIcon = channelIcon;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getCurrColumnTime() {
		return currColumnTime;
	}

	public void setCurrColumnTime(String currColumnTime) {
		this.currColumnTime = currColumnTime;
	}

	public int getCurrDuration() {
		return currDuration;
	}

	public void setCurrDuration(int currDuration) {
		this.currDuration = currDuration;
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

	public String getPgmContent() {
		return pgmContent;
	}

	public void setPgmContent(String pgmContent) {
		this.pgmContent = pgmContent;
	}

	public List<CurrColumnImg> getCurrColumnImg() {
		return mCurrColumnImg;
	}

	public void setCurrColumnImg(List<CurrColumnImg> currColumnImg) {
		this.mCurrColumnImg = currColumnImg;
	}


	/**
	 * Prints all twelve fields, with the image list rendered through each CurrColumnImg.toString.
	 */
	@Override
	public String toString() {
		return "CurrentPlayProgramInfo [pid=" + pid + ", epgId=" + epgId
				+ ", channelIcon=" + channelIcon + ", channelName="
				+ channelName + ", currColumnTime=" + currColumnTime
				+ ", currDuration=" + currDuration + ", currColumnName="
				+ currColumnName + ", lanmuName=" + lanmuName + ", playDate="
				+ playDate + ", repalyDate=" + repalyDate + ", pgmContent="
				+ pgmContent + ", mCurrColumnImg=" + mCurrColumnImg + "]";
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Fields are mixed in alphabetical order rather than declaration order, and a null
		// reference adds 0.
		result = prime * result
				+ ((channelIcon == null) ? 0 : channelIcon.hashCode());
		result = prime * result
				+ ((channelName == null) ? 0 : channelName.hashCode());
		result = prime * result
				+ ((currColumnName == null) ? 0 : currColumnName.hashCode());
		result = prime * result
				+ ((currColumnTime == null) ? 0 : currColumnTime.hashCode());
		result = prime * result + currDuration;
		result = prime * result + epgId;
		result = prime * result + ((lanmuName == null) ? 0 : lanmuName.hashCode());
		result = prime * result
				+ ((mCurrColumnImg == null) ? 0 : mCurrColumnImg.hashCode());
		result = prime * result
				+ ((pgmContent == null) ? 0 : pgmContent.hashCode());
		// Later fields get fewer multiplications: pid is followed by two more steps. Two objects
		// differing only by 1 in pid therefore differ in hash by 31 * 31 = 961, modulo int
		// wraparound.
		result = prime * result + pid;
		result = prime * result + ((playDate == null) ? 0 : playDate.hashCode());
		result = prime * result
				+ ((repalyDate == null) ? 0 : repalyDate.hashCode());
		return result;
	}

	/**
	 * The classes must match exactly, so a subclass instance never equals a plain
	 * CurrentPlayProgramInfo.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CurrentPlayProgramInfo other = (CurrentPlayProgramInfo) obj;
		// Each reference field follows one pattern: both null matches, one null fails, otherwise
		// String or List equals decides; the first mismatch returns false.
		if (channelIcon == null) {
			if (other.channelIcon != null)
				return false;
		} else if (!channelIcon.equals(other.channelIcon))
			return false;
		if (channelName == null) {
			if (other.channelName != null)
				return false;
		} else if (!channelName.equals(other.channelName))
			return false;
		if (currColumnName == null) {
			if (other.currColumnName != null)
				return false;
		} else if (!currColumnName.equals(other.currColumnName))
			return false;
		if (currColumnTime == null) {
			if (other.currColumnTime != null)
				return false;
		} else if (!currColumnTime.equals(other.currColumnTime))
			return false;
		if (currDuration != other.currDuration)
			return false;
		if (epgId != other.epgId)
			return false;
		if (lanmuName == null) {
			if (other.lanmuName != null)
				return false;
		} else if (!lanmuName.equals(other.lanmuName))
			return false;
		// A null image list equals only another null list; an empty list counts as a different
		// value.
		if (mCurrColumnImg == null) {
			if (other.mCurrColumnImg != null)
				return false;
		} else if (!mCurrColumnImg.equals(other.mCurrColumnImg))
			return false;
		if (pgmContent == null) {
			if (other.pgmContent != null)
				return false;
		} else if (!pgmContent.equals(other.pgmContent))
			return false;
		if (pid != other.pid)
			return false;
		if (playDate == null) {
			if (other.playDate != null)
				return false;
		} else if (!playDate.equals(other.playDate))
			return false;
		if (repalyDate == null) {
			if (other.repalyDate != null)
				return false;
		} else if (!repalyDate.equals(other.repalyDate))
			return false;
		return true;
	}

	
}
