/*
 * Each share target is built through setters. equals and hashCode both look only at
 * activityInfoPackageName, so lists and hash sets treat targets of one package as one.
 */
package com.briralor.live.entities;

import android.graphics.drawable.Drawable;

/**
 * A share target: its label, icon, activity and package (a WeChat friend target has the
 * package name with ".friend" appended).
 */
public class PackageInfoDIY {
	private String info;
	private Drawable drawable;
	private String activityInfoName;
	private String activityInfoPackageName;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getActivityInfoName() {
		return activityInfoName;
	}

	public void setActivityInfoName(String activityInfoName) {
		this.activityInfoName = activityInfoName;
	}

	public String getActivityInfoPackageName() {
		return activityInfoPackageName;
	}

	public void setActivityInfoPackageName(String activityInfoPackageName) {
		this.activityInfoPackageName = activityInfoPackageName;
	}

	/**
	 * Targets are the same target when their package names are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass rather than using instanceof keeps subclasses from matching, so
		// equality stays symmetric.
		if (obj == null || getClass() != obj.getClass())
			return false;
		PackageInfoDIY other = (PackageInfoDIY) obj;
		// Two targets whose package names are both null are equal. For example, two entries of one
		// package with different labels or activities count as one in a HashSet.
		return activityInfoPackageName == null ? other.activityInfoPackageName == null
				: activityInfoPackageName.equals(other.activityInfoPackageName);
	}

	@Override
	public int hashCode() {
		// Hashes only the field that equals compares, so equal targets always share a hash; a null
		// package gives 0.
		return activityInfoPackageName == null ? 0 : activityInfoPackageName.hashCode();
	}
}
