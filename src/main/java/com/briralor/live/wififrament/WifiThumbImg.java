/*
 * Gson-mapped thumbnail entry holding an image URL and an integer tag. Equality and hashing use
 * both fields, so equal objects hash alike. The class is Serializable, so it can travel in a
 * Bundle or Intent.
 */
package com.briralor.live.wififrament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiThumbImg implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("thumb_url")
	private String thumb_url;
	@Expose
	@SerializedName("img_tag")
	private int img_tag;

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public int getImg_tag() {
		return img_tag;
	}

	public void setImg_tag(int img_tag) {
		this.img_tag = img_tag;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + img_tag;
		// A null URL adds 0. For tag 2 and a null URL the result is 31 * (31 * 1 + 2) + 0 = 1023.
		result = prime * result + ((thumb_url == null) ? 0 : thumb_url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass means a subclass instance never equals a WifiThumbImg.
		if (getClass() != obj.getClass())
			return false;
		WifiThumbImg other = (WifiThumbImg) obj;
		if (img_tag != other.img_tag)
			return false;
		if (thumb_url == null) {
			if (other.thumb_url != null)
				return false;
		} else if (!thumb_url.equals(other.thumb_url))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "WifiThumbImg [thumb_url=" + thumb_url + ", img_tag=" + img_tag + "]";
	}

}
