/*
 * Holds one episode's details as Gson maps them from JSON: id, two flags, video id, name, share
 * link, a float hotness score, an image block, a video list, a list under re_ep, an extension
 * block and a more block. Value equality and hashing use only mEpHot, mEpName, mEpimgs, mMore,
 * mPgmExts, mReeps, mShareLinks, mVid and mVideos. mEpId, mIsguess and mIsextend are left out, so
 * two objects that differ only in those compare equal and hash alike, which matters when they are
 * kept in sets or used as map keys.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowDetails {
	@Expose
	@SerializedName("ep_id")
	private int mEpId;
	@Expose
	@SerializedName("is_guess")
	private boolean mIsguess;
	@Expose
	@SerializedName("is_extend")
	private boolean mIsextend;
	@Expose
	@SerializedName("vid")
	private String mVid;
	@Expose
	@SerializedName("ep_name")
	private String mEpName;
	@Expose
	@SerializedName("share_links")
	private String mShareLinks;
	/**
	 * Because this is a float, equals and hashCode compare it with Float.floatToIntBits: NaN
	 * equals NaN, while 0.0f and -0.0f count as different.
	 */
	@Expose
	@SerializedName("ep_hot")
	private float mEpHot;
	@Expose
	@SerializedName("ep_img")
	private Epimg mEpimgs;
	@Expose
	@SerializedName("videos")
	private List<Videos> mVideos;
	/**
	 * Lists compare element by element and in order, so the same entries in a different order make
	 * two objects unequal.
	 */
	@Expose
	@SerializedName("re_ep")
	private List<Reep> mReeps;
	@Expose
	@SerializedName("pgm_exts")
	private PgmExts mPgmExts;
	@SerializedName("more")
	@Expose
	private More mMore;

	public int getEpId() {
		return mEpId;
	}

	public void setEpId(int epId) {
		mEpId = epId;
	}

	public boolean isIsguess() {
		return mIsguess;
	}

	public void setIsguess(boolean isguess) {
		mIsguess = isguess;
	}

	public boolean isIsextend() {
		return mIsextend;
	}

	public void setIsextend(boolean isextend) {
		mIsextend = isextend;
	}

	public String getVid() {
		return mVid;
	}

	public void setVid(String vid) {
		this.mVid = vid;
	}

	public String getEpName() {
		return mEpName;
	}

	public void setEpName(String epName) {
		this.mEpName = epName;
	}

	public String getShareLinks() {
		return mShareLinks;
	}

	public void setShareLinks(String shareLinks) {
		this.mShareLinks = shareLinks;
	}

	public float getEpHot() {
		return mEpHot;
	}

	public void setEpHot(float epHot) {
		this.mEpHot = epHot;
	}

	public Epimg getEpimgs() {
		return mEpimgs;
	}

	public void setEpimgs(Epimg epimgs) {
		this.mEpimgs = epimgs;
	}

	public List<Videos> getVideos() {
		return mVideos;
	}

	public void setVideos(List<Videos> videos) {
		this.mVideos = videos;
	}

	public List<Reep> getReeps() {
		return mReeps;
	}

	public void setReeps(List<Reep> reeps) {
		this.mReeps = reeps;
	}

	public PgmExts getPgmExts() {
		return mPgmExts;
	}

	public void setPgmExts(PgmExts pgmExts) {
		this.mPgmExts = pgmExts;
	}

	public More getMore() {
		return mMore;
	}
	public void setMore(More more) {
		this.mMore = more;
	}

	@Override
	public String toString() {
		// The text shows the same nine fields that equals uses, so the id and both flags never
		// appear in log output.
		return "ShowDetails [mVid=" + mVid + ", mEpName=" + mEpName
				+ ", mShareLinks=" + mShareLinks + ", mEpHot=" + mEpHot
				+ ", mEpimgs=" + mEpimgs + ", mVideos=" + mVideos + ", mReeps="
				+ mReeps + ", mPgmExts=" + mPgmExts + ", mMore=" + mMore + "]";
	}

	@Override
	public int hashCode() {
		// Each field is folded in as result = 31 * result + fieldHash, with null contributing 0;
		// the field set must match equals so that equal objects always hash equally.
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(mEpHot);
		result = prime * result + ((mEpName == null) ? 0 : mEpName.hashCode());
		result = prime * result + ((mEpimgs == null) ? 0 : mEpimgs.hashCode());
		result = prime * result + ((mMore == null) ? 0 : mMore.hashCode());
		result = prime * result
				+ ((mPgmExts == null) ? 0 : mPgmExts.hashCode());
		result = prime * result + ((mReeps == null) ? 0 : mReeps.hashCode());
		result = prime * result
				+ ((mShareLinks == null) ? 0 : mShareLinks.hashCode());
		result = prime * result + ((mVid == null) ? 0 : mVid.hashCode());
		result = prime * result + ((mVideos == null) ? 0 : mVideos.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requiring the exact same class means a subclass instance never equals a ShowDetails,
		// which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		ShowDetails other = (ShowDetails) obj;
		// This check mirrors the floatToIntBits use in hashCode, so the two methods agree on NaN
		// and signed zero.
		if (Float.floatToIntBits(mEpHot) != Float.floatToIntBits(other.mEpHot))
			return false;
		if (mEpName == null) {
			if (other.mEpName != null)
				return false;
		} else if (!mEpName.equals(other.mEpName))
			return false;
		if (mEpimgs == null) {
			if (other.mEpimgs != null)
				return false;
		} else if (!mEpimgs.equals(other.mEpimgs))
			return false;
		if (mMore == null) {
			if (other.mMore != null)
				return false;
		} else if (!mMore.equals(other.mMore))
			return false;
		if (mPgmExts == null) {
			if (other.mPgmExts != null)
				return false;
		} else if (!mPgmExts.equals(other.mPgmExts))
			return false;
		if (mReeps == null) {
			if (other.mReeps != null)
				return false;
		} else if (!mReeps.equals(other.mReeps))
			return false;
		if (mShareLinks == null) {
			if (other.mShareLinks != null)
				return false;
		} else if (!mShareLinks.equals(other.mShareLinks))
			return false;
		if (mVid == null) {
			if (other.mVid != null)
				return false;
		} else if (!mVid.equals(other.mVid))
			return false;
		if (mVideos == null) {
			if (other.mVideos != null)
				return false;
		} else if (!mVideos.equals(other.mVideos))
			return false;
		// Reached only when all nine compared fields match, each as both null or both equal.
		return true;
	}
}
