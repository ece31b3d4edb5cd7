/*
 * Carries the detail record for one program as decoded by Gson, combining scalar facts such as
 * ids, names, broadcast time and popularity with nested objects for sharing, live videos, related
 * episodes, channels, extra sections and images. Every field carries @Expose and a @SerializedName
 * key, so the whole object round-trips through a Gson instance that requires @Expose. Getters and
 * setters pass values straight through with no checks, and list getters hand back the stored list
 * itself, so a caller that changes it changes this object.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramDetails {

	/**
	 * Primitive fields such as this one stay 0, false or 0.0 when the JSON omits their key, so a
	 * zero id cannot be told apart from a missing one.
	 */
	@Expose
	@SerializedName("ep_id")
	private int mEpId;

	/**
	 * 栏目 id
	 */
	@Expose
	@SerializedName("pid")
	private int pId;
	@Expose
	@SerializedName("cid")
	private int cId;
	/**
	 * 栏目名称
	 */
	@Expose
	@SerializedName("column_name")
	private String columnName;
	/**
	 * 节目名称
	 */
	@Expose
	@SerializedName("program_name")
	private String programName;
	@Expose
	@SerializedName("broadcast_time")
	private String broadcastTime;
	/**
	 * 播放时长
	 */
	@Expose
	@SerializedName("curr_duration")
	private int playDuration;
	/**
	 * 分享链接
	 */
	@Expose
	@SerializedName("shares")
	private ShareObject shareObject;

	@Expose
	@SerializedName("column_hot")
	private float columnHot;

	@Expose
	@SerializedName("live_videos")
	private LiveVideos liveVideos;

	@Expose
	@SerializedName("re_ep")
	private List<Reep> mReeps;

	@Expose
	@SerializedName("pgm_exts")
	private PgmExts mPgmExts;

	@Expose
	@SerializedName("channel_array")
	private List<ProgramChannel> channelInfo;

	@Expose
	@SerializedName("is_guess")
	private boolean mIsguess;
	@Expose
	@SerializedName("is_extend")
	private boolean mIsextend;
	@Expose
	@SerializedName("more")
	private DetailsMore detailsMore;
	@Expose
	@SerializedName("program_img")
	private List<Image> programImages;
	/**
	 * Kept as an int rather than a boolean; isVirtual() returns the raw number, so callers do
	 * their own comparison against it.
	 */
	@Expose
	@SerializedName("is_virtual")
	private int isVirtual;
	@Expose
	@SerializedName("newsType")
	private String newsType;

	public int getEpId() {
		return mEpId;
	}

	public void setEpId(int ep_id) {
		this.mEpId = ep_id;
	}

	public int isVirtual() {
		return isVirtual;
	}

	public void setVirtual(int isvirtual) {
		this.isVirtual = isvirtual;
	}

	public boolean isIsguess() {
		return mIsguess;
	}

	public void setIsguess(boolean isguess) {
		this.mIsguess = isguess;
	}

	public boolean isIsextend() {
		return mIsextend;
	}

	public void setIsextend(boolean isextend) {
		this.mIsextend = isextend;
	}

	public int getPId() {
		return pId;
	}

	public void setPId(int pId) {
		this.pId = pId;
	}

	/**
	 * The getter and setter names speak of share links and columns, but both read and write the
	 * single shareObject field decoded from the shares key.
	 */
	public ShareObject getProgramShareLinks() {
		return shareObject;
	}

	public void setProgramShareLinks(ShareObject columnShareLinks) {
		this.shareObject = columnShareLinks;
	}

	public int getPlayDuration() {
		return playDuration;
	}

	public void setPlayDuration(int playDuration) {
		this.playDuration = playDuration;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getBroadcastTime() {
		return broadcastTime;
	}

	public void setBroadcastTime(String broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public DetailsMore getDetailsMore() {
		return detailsMore;
	}

	public void setDetailsMore(DetailsMore detailsMore) {
		this.detailsMore = detailsMore;
	}

	public List<Image> getProgramImages() {
		return programImages;
	}

	public void setProgramImages(List<Image> programImages) {
		this.programImages = programImages;
	}

	public float getColumnHot() {
		return columnHot;
	}

	public void setColumnHot(float columnHot) {
		this.columnHot = columnHot;
	}

	public List<Reep> getReeps() {
		return mReeps;
	}

	public void setReeps(List<Reep> reeps) {
		this.mReeps = reeps;
	}

	public LiveVideos getLiveVideos() {
		return liveVideos;
	}

	public void setLiveVideos(LiveVideos liveVideos) {
		this.liveVideos = liveVideos;
	}

	public PgmExts getPgmExts() {
		return mPgmExts;
	}

	public void setPgmExts(PgmExts postive) {
		this.mPgmExts = postive;
	}

	public int getcId() {
		return cId;
	}

	public void setcId(int cId) {
		this.cId = cId;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	@Override
	public String toString() {
		// Prints only part of the state: the ep id, guess and extend flags, channel list, virtual
		// flag and news type are left out, and pId appears under the label programLanmuId.
		return "ProgramDetails [programLanmuId=" + pId + "cId=" + cId
				+ ", columnName=" + columnName
				+ ", programName=" + programName + ", broadcastTime="
				+ broadcastTime + ", playDuration=" + playDuration
				+ ", programShareLinks=" + shareObject + ", columnHot="
				+ columnHot + ", liveVideos=" + liveVideos + ", mReeps="
				+ mReeps + ", mPgmExts=" + mPgmExts + ", programImages="
				+ programImages + ", detailsMore=" + detailsMore + "]";
	}

	public List<ProgramChannel> getChannelInfo() {
		return channelInfo;
	}

	/**
	 * Stores the given list reference as is, and null is accepted.
	 */
	public void setChannelInfo(List<ProgramChannel> channelinfo) {
		this.channelInfo = channelinfo;
	}
}
