/*
 * Read-only holder filled from JSON: record_count counts all articles, while data_list holds only
 * the current page, so its size can be smaller.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of articles and the number of articles in all.
 */
public class ArticleList {
	@Expose
	@SerializedName("record_count")
	private int recordCount;
	@Expose
	@SerializedName("data_list")
	private List<Article> dataList;

	public int getRecordCount() {
		return recordCount;
	}

	public List<Article> getDataList() {
		return dataList;
	}
}
