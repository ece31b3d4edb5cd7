/*
 * Holds one image of the current program for CurrentPlayProgramInfo, reading the image string from
 * the img_src key and the tag from img_tag.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrColumnImg {
	
	@Expose
	@SerializedName("img_src")
	private String imgBig;
	
	@Expose
	@SerializedName("img_tag")
	private int imgTag;

	public String getImgBig() {
		return imgBig;
	}

	public void setImgBig(String imgBig) {
		this.imgBig = imgBig;
	}

	public int getImgTag() {
		return imgTag;
	}

	public void setImgTag(int imgTag) {
		this.imgTag = imgTag;
	}

	@Override
	public String toString() {
		return "CurrColumnImg [imgBig=" + imgBig + ", imgTag=" + imgTag + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Both fields feed the hash and equals, with a null image adding 0 and matching only
		// another null; CurrentPlayProgramInfo's list comparison depends on this equals.
		result = prime * result + ((imgBig == null) ? 0 : imgBig.hashCode());
		result = prime * result + imgTag;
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
		CurrColumnImg other = (CurrColumnImg) obj;
		if (imgBig == null) {
			if (other.imgBig != null)
				return false;
		} else if (!imgBig.equals(other.imgBig))
			return false;
		if (imgTag != other.imgTag)
			return false;
		return true;
	}
}
