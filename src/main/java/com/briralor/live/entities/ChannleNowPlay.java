/*
 * Holds one image entry of a channel's current program, made of an image string and an integer
 * tag. It is Serializable so it can travel inside a serialized ChannelInfo.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannleNowPlay implements Serializable {
	
	@Expose
	@SerializedName("img_big")
	private String mStyleImg;
	
	@Expose
	@SerializedName("img_tag")
	private int mStyleTag;

	public String getStyleImg() {
		return mStyleImg;
	}

	public void setStyleImg(String styleImg) {
		this.mStyleImg = styleImg;
	}

	public int getStyleTag() {
		return mStyleTag;
	}

	public void setStyleTag(int styleTag) {
		this.mStyleTag = styleTag;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null image adds 0, so with a null image and tag 2 the hash is 31 * 31 + 2 = 963.
		result = prime * result
				+ ((mStyleImg == null) ? 0 : mStyleImg.hashCode());
		result = prime * result + mStyleTag;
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
		ChannleNowPlay other = (ChannleNowPlay) obj;
		// Two null images count as equal; otherwise String.equals decides, and then the tags must
		// also match.
		if (mStyleImg == null) {
			if (other.mStyleImg != null)
				return false;
		} else if (!mStyleImg.equals(other.mStyleImg))
			return false;
		if (mStyleTag != other.mStyleTag)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ChannleNowPlay [mStyleImg=" + mStyleImg + ", mStyleTag="
				+ mStyleTag + "]";
	}

}
