/*
 * Holds one home-page column both as Gson reads it from JSON and as SQLiteDALHomeTagItem stores it
 * in a row; each @SerializedName key is also the table column name, except news_type. The class is
 * Serializable so it can travel as an Intent extra, which NewsFragmentActivity reads under
 * "tagItem".
 */
package com.briralor.live.homenav.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An item of a column home's navigation: its name, icons, the kind of page it opens
 * (tagType) and that page's value (a column id, a web address …). funMenu lists the 1-based
 * detail tabs to switch on.
 */
public class HomeTagItem implements Serializable {
	/**
	 * A fixed serial id lets a serialized item still be read back after the class is rebuilt, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("lanmu_name")
	private String lanmuName;
	@Expose
	@SerializedName("sort")
	private int sort;
	@Expose
	@SerializedName("icon")
	private String icon;
	@Expose
	@SerializedName("icon_selected")
	private String iconSelected;
	@Expose
	@SerializedName("tag_type")
	public int tagType;
	@Expose
	@SerializedName("status")
	private int status;
	@Expose
	@SerializedName("tag_value")
	private String tagValue;
	@Expose
	@SerializedName("fun_menu")
	private String funMenu;
	/**
	 * newsType is filled from JSON or by setNewsType. It is neither a constructor argument nor a
	 * table column, so items rebuilt from the database carry null here.
	 */
	@Expose
	@SerializedName("news_type")
	private String newsType;

	/**
	 * Gson can create instances through this no-argument constructor and then set the fields
	 * directly.
	 */
	public HomeTagItem() {
	}

	/**
	 * findModel uses this constructor to rebuild an item from a row. Its parameter order follows
	 * the table columns.
	 */
	public HomeTagItem(int id, String lanmuName, int sort, String icon, String iconSelected, int tagType,
			int status, String tagValue, String funMenu) {
		this.id = id;
		this.lanmuName = lanmuName;
		this.sort = sort;
		this.icon = icon;
		this.iconSelected = iconSelected;
		this.tagType = tagType;
		this.status = status;
		this.tagValue = tagValue;
		this.funMenu = funMenu;
	}

	public int getId() {
		return id;
	}

	public String getLanmuName() {
		return lanmuName;
	}

	public int getSort() {
		return sort;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconSelected() {
		return iconSelected;
	}

	public int getTagType() {
		return tagType;
	}

	public int getStatus() {
		return status;
	}

	public String getTagValue() {
		return tagValue;
	}

	/**
	 * Apart from setNewsType, this is the only setter, so tagValue and newsType are the only
	 * fields that can change after creation.
	 */
	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}

	public String getFunMenu() {
		return funMenu;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
}
