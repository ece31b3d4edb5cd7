/*
 * Holds a user's custom channel choice as an area id, channel id, type and user name, plus a
 * separate id that starts at 0 and is set only through setId. No Gson annotations are present, so
 * its fields are filled by the constructors and setters.
 */
package com.briralor.live.entities;

public class CustomChannel {

	private int mId;
	
	private int mAreaId;

	private int mChannelId;

	private int mType;

	private String mUserName;

	public CustomChannel() {
		super();
	}

	public CustomChannel(int areaId, int channelId, int type, String userName) {
		super();
		this.mAreaId = areaId;
		this.mChannelId = channelId;
		this.mType = type;
		this.mUserName = userName;
	}

	/**
	 * Leaves mUserName null and mId 0, so new CustomChannel(1, 2, 3) never equals new
	 * CustomChannel(1, 2, 3, "a"), and neither equals a copy whose id was later set.
	 */
	public CustomChannel(int areaId, int channelId, int type) {
		super();
		this.mAreaId = areaId;
		this.mChannelId = channelId;
		this.mType = type;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public int getAreaId() {
		return mAreaId;
	}

	public void setAreaId(int areaId) {
		this.mAreaId = areaId;
	}

	public int getChannelId() {
		return mChannelId;
	}

	public void setChannelId(int channelId) {
		this.mChannelId = channelId;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mAreaId;
		result = prime * result + mChannelId;
		// mId counts toward both hash and equality, so assigning an id after inserting the object
		// into a HashSet moves its hash and the set no longer finds it.
		result = prime * result + mId;
		result = prime * result + mType;
		result = prime * result
				+ ((mUserName == null) ? 0 : mUserName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CustomChannel other = (CustomChannel) obj;
		if (mAreaId != other.mAreaId)
			return false;
		if (mChannelId != other.mChannelId)
			return false;
		if (mId != other.mId)
			return false;
		if (mType != other.mType)
			return false;
		if (mUserName == null) {
			if (other.mUserName != null)
				return false;
		} else if (!mUserName.equals(other.mUserName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "CustomChannel [mId=" + mId + ", mAreaId=" + mAreaId
				+ ", mChannelId=" + mChannelId + ", mType=" + mType
				+ ", mUserName=" + mUserName + "]";
	}

}
