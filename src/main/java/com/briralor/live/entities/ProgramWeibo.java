/*
 * Models one weibo post attached to a program, decoded by Gson from keys such as topic_text and
 * topic_time, with image URLs at three sizes, counters and a block of wx fields. A repost carries
 * the post it reposts in srcWeibo, decoded from retweeted_status with this same class, so posts
 * form a chain that ends at a post whose srcWeibo is null. equals, hashCode and toString all walk
 * that chain, and equals and hashCode cover the same 23 fields, so posts that are equal also hash
 * alike.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramWeibo {
	
	@Expose
	@SerializedName("topic_img")
	private String topicImg;
	@Expose
	@SerializedName("topic_text")
	private String topicContent;
	@Expose
	@SerializedName("topic_time")
	private String topicTime;
	@Expose
	@SerializedName("topic_name")
	private String userName;
	private Integer id;
	/**
	 * Ids, including the user id below, arrive as strings, so they are compared by text and not by
	 * number.
	 */
	@Expose
	@SerializedName("topic_id")
	private String topicId;
	@Expose
	@SerializedName("topic_uid")
	private String userId;
	@Expose
	@SerializedName("topic_from")
	private String topicFrom;
	@Expose
	@SerializedName("orig_tid")
	private String origTid;
	/**
	 * topicType and topicApiTtype are boxed Integers, so an absent key gives null rather than 0,
	 * and callers must check before unboxing.
	 */
	@Expose
	@SerializedName("topic_type")
	private Integer topicType;
	@Expose
	@SerializedName("topic_api_type")
	private Integer topicApiTtype;

	@Expose
	@SerializedName("bmiddle_pic")
	private String middlePic;
	@Expose
	@SerializedName("original_pic")
	private String originalPic;
	@Expose
	@SerializedName("thumbnail_pic")
	private String thumbnailPic;

	private Integer programId;

	@Expose
	@SerializedName("topic_user_fans")
	private Integer topicUserFans;

	@Expose
	@SerializedName("be_forward_count")
	private Integer beForwardCount;

	@Expose
	@SerializedName("mcount")
	private Integer mcount;

	/**
	 * Typed as ProgramWeibo, so Gson decodes nested retweeted_status objects recursively to
	 * whatever depth the JSON holds; an object without that key leaves this null.
	 */
	@Expose
	@SerializedName("retweeted_status")
	private ProgramWeibo srcWeibo;

	@Expose
	@SerializedName("wx_type")
	private String wxType;

	@Expose
	@SerializedName("wx_title")
	private String wxTitle;

	@Expose
	@SerializedName("wx_description")
	private String wxDescription;

	@Expose
	@SerializedName("wx_link")
	private String wxLink;

	public ProgramWeibo getSrcWeibo() {
		return srcWeibo;
	}

	/**
	 * Linking a post back to itself or to a post further down its own chain would make equals,
	 * hashCode and toString recurse without end, so the chain must end in null.
	 */
	public void setSrcWeibo(ProgramWeibo srcWeibo) {
		this.srcWeibo = srcWeibo;
	}

	public Integer getProgramId() {
		return programId;
	}

	public void setProgramId(Integer programId) {
		this.programId = programId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getTopicType() {
		return topicType;
	}

	public void setTopicType(Integer topicType) {
		this.topicType = topicType;
	}

	public String getTopicImg() {
		return topicImg;
	}

	public void setTopicImg(String topicImg) {
		this.topicImg = topicImg;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		this.topicContent = topicContent;
	}

	public String getTopicTime() {
		return topicTime;
	}

	public void setTopicTime(String topicTime) {
		this.topicTime = topicTime;
	}

	public String getTopicFrom() {
		return topicFrom;
	}

	public void setTopicFrom(String topicFrom) {
		this.topicFrom = topicFrom;
	}

	public String getOriginalPic() {
		return originalPic;
	}

	public void setOriginalPic(String originalPic) {
		this.originalPic = originalPic;
	}

	public String getMiddlePic() {
		return middlePic;
	}

	public void setMiddlePic(String middlePic) {
		this.middlePic = middlePic;
	}

	public String getThumbnailPic() {
		return thumbnailPic;
	}

	public void setThumbnailPic(String thumbnailPic) {
		this.thumbnailPic = thumbnailPic;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getOrigTid() {
		return origTid;
	}

	public void setOrigTid(String origTid) {
		this.origTid = origTid;
	}

	public Integer getTopicApiTtype() {
		return topicApiTtype;
	}

	public void setTopicApiTtype(Integer topicApiTtype) {
		this.topicApiTtype = topicApiTtype;
	}

	public Integer getTopicUserFans() {
		return topicUserFans;
	}

	public void setTopicUserFans(Integer topicUserFans) {
		this.topicUserFans = topicUserFans;
	}

	public Integer getBeForwardCount() {
		return beForwardCount;
	}

	public void setBeForwardCount(Integer beForwardCount) {
		this.beForwardCount = beForwardCount;
	}

	public Integer getMcount() {
		return mcount;
	}

	public void setMcount(Integer mcount) {
		this.mcount = mcount;
	}

	public String getWxType() {
		return wxType;
	}

	public void setWxType(String wxType) {
		this.wxType = wxType;
	}

	public String getWxTitle() {
		return wxTitle;
	}

	public void setWxTitle(String wxTitle) {
		this.wxTitle = wxTitle;
	}

	public String getWxDescription() {
		return wxDescription;
	}

	public void setWxDescription(String wxDescription) {
		this.wxDescription = wxDescription;
	}

	public String getWxLink() {
		return wxLink;
	}

	public void setWxLink(String wxLink) {
		this.wxLink = wxLink;
	}

	/**
	 * Every field is mutable and part of the hash, so changing a post through a setter after
	 * adding it to a HashSet or using it as a HashMap key means it can no longer be found there.
	 */
	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier scheme: starting from 1, each of the 23 fields multiplies
		// the running value by 31 and adds the field's hash, or 0 when it is null, with int
		// overflow wrapping silently. With only wxType set, every earlier step adds 0 and the last
		// step adds wxType.hashCode() to 31 times the value built so far.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((beForwardCount == null) ? 0 : beForwardCount.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((mcount == null) ? 0 : mcount.hashCode());
		result = prime * result
				+ ((middlePic == null) ? 0 : middlePic.hashCode());
		result = prime * result + ((origTid == null) ? 0 : origTid.hashCode());
		result = prime * result
				+ ((originalPic == null) ? 0 : originalPic.hashCode());
		result = prime * result
				+ ((programId == null) ? 0 : programId.hashCode());
		// Hashes the reposted post through its own hashCode, so the cost grows with the length of
		// the repost chain.
		result = prime * result
				+ ((srcWeibo == null) ? 0 : srcWeibo.hashCode());
		result = prime * result
				+ ((thumbnailPic == null) ? 0 : thumbnailPic.hashCode());
		result = prime * result
				+ ((topicApiTtype == null) ? 0 : topicApiTtype.hashCode());
		result = prime * result
				+ ((topicContent == null) ? 0 : topicContent.hashCode());
		result = prime * result
				+ ((topicFrom == null) ? 0 : topicFrom.hashCode());
		result = prime * result + ((topicId == null) ? 0 : topicId.hashCode());
		result = prime * result
				+ ((topicImg == null) ? 0 : topicImg.hashCode());
		result = prime * result
				+ ((topicTime == null) ? 0 : topicTime.hashCode());
		result = prime * result
				+ ((topicType == null) ? 0 : topicType.hashCode());
		result = prime * result
				+ ((topicUserFans == null) ? 0 : topicUserFans.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		result = prime * result
				+ ((wxDescription == null) ? 0 : wxDescription.hashCode());
		result = prime * result + ((wxLink == null) ? 0 : wxLink.hashCode());
		result = prime * result + ((wxTitle == null) ? 0 : wxTitle.hashCode());
		result = prime * result + ((wxType == null) ? 0 : wxType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The same reference is always equal, and this check comes before any field is compared.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof means a subclass instance never equals a plain
		// ProgramWeibo, which keeps the relation symmetric.
		if (getClass() != obj.getClass())
			return false;
		ProgramWeibo other = (ProgramWeibo) obj;
		// Each block below applies the same null-safe rule: two nulls match, a null against a
		// value fails, and otherwise the field's own equals decides; the first field that differs
		// ends the check with false.
		if (beForwardCount == null) {
			if (other.beForwardCount != null)
				return false;
		} else if (!beForwardCount.equals(other.beForwardCount))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (mcount == null) {
			if (other.mcount != null)
				return false;
		} else if (!mcount.equals(other.mcount))
			return false;
		if (middlePic == null) {
			if (other.middlePic != null)
				return false;
		} else if (!middlePic.equals(other.middlePic))
			return false;
		if (origTid == null) {
			if (other.origTid != null)
				return false;
		} else if (!origTid.equals(other.origTid))
			return false;
		if (originalPic == null) {
			if (other.originalPic != null)
				return false;
		} else if (!originalPic.equals(other.originalPic))
			return false;
		if (programId == null) {
			if (other.programId != null)
				return false;
		} else if (!programId.equals(other.programId))
			return false;
		// Compares reposted posts by recursing into this same method, so two reposts are equal
		// only if their whole chains match field by field.
		if (srcWeibo == null) {
			if (other.srcWeibo != null)
				return false;
		} else if (!srcWeibo.equals(other.srcWeibo))
			return false;
		if (thumbnailPic == null) {
			if (other.thumbnailPic != null)
				return false;
		} else if (!thumbnailPic.equals(other.thumbnailPic))
			return false;
		if (topicApiTtype == null) {
			if (other.topicApiTtype != null)
				return false;
		} else if (!topicApiTtype.equals(other.topicApiTtype))
			return false;
		if (topicContent == null) {
			if (other.topicContent != null)
				return false;
		} else if (!topicContent.equals(other.topicContent))
			return false;
		if (topicFrom == null) {
			if (other.topicFrom != null)
				return false;
		} else if (!topicFrom.equals(other.topicFrom))
			return false;
		if (topicId == null) {
			if (other.topicId != null)
				return false;
		} else if (!topicId.equals(other.topicId))
			return false;
		if (topicImg == null) {
			if (other.topicImg != null)
				return false;
		} else if (!topicImg.equals(other.topicImg))
			return false;
		if (topicTime == null) {
			if (other.topicTime != null)
				return false;
		} else if (!topicTime.equals(other.topicTime))
			return false;
		if (topicType == null) {
			if (other.topicType != null)
				return false;
		} else if (!topicType.equals(other.topicType))
			return false;
		if (topicUserFans == null) {
			if (other.topicUserFans != null)
				return false;
		} else if (!topicUserFans.equals(other.topicUserFans))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		if (wxDescription == null) {
			if (other.wxDescription != null)
				return false;
		} else if (!wxDescription.equals(other.wxDescription))
			return false;
		if (wxLink == null) {
			if (other.wxLink != null)
				return false;
		} else if (!wxLink.equals(other.wxLink))
			return false;
		if (wxTitle == null) {
			if (other.wxTitle != null)
				return false;
		} else if (!wxTitle.equals(other.wxTitle))
			return false;
		if (wxType == null) {
			if (other.wxType != null)
				return false;
		} else if (!wxType.equals(other.wxType))
			return false;
		// Reached only when all 23 fields matched.
		return true;
	}

	@Override
	public String toString() {
		// String concatenation calls srcWeibo.toString(), so the reposted post is printed in full
		// and the output grows with each level of the chain; a null srcWeibo prints as null.
		return "ProgramWeibo [topicImg=" + topicImg + ", topicContent="
				+ topicContent + ", topicTime=" + topicTime + ", id=" + id
				+ ", userName=" + userName + ", topicId=" + topicId
				+ ", userId=" + userId + ", topicFrom=" + topicFrom
				+ ", origTid=" + origTid + ", topicType=" + topicType
				+ ", topicApiTtype=" + topicApiTtype + ", middlePic="
				+ middlePic + ", originalPic=" + originalPic + ", thumbnailPic="
				+ thumbnailPic + ", programId=" + programId
				+ ", topicUserFans=" + topicUserFans + ", beForwardCount="
				+ beForwardCount + ", mcount=" + mcount + ", srcWeibo="
				+ srcWeibo + ", wxType=" + wxType + ", wxTitle=" + wxTitle
				+ ", wxDescription=" + wxDescription + ", wxLink=" + wxLink
				+ "]";
	}

}
