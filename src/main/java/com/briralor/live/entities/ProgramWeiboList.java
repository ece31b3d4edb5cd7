/*
 * Wraps one page of program posts from a JSON response: the weibo_list array decoded into
 * ProgramWeibo objects, the total count, and three paging strings kept exactly as received. The
 * getters return the stored references, so the list can be changed through them.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramWeiboList {
	@Expose
	@SerializedName("weibo_list")
	private List<ProgramWeibo> programWeibos;
	@Expose
	@SerializedName("total")
	private Integer total;
	@Expose
	@SerializedName("pageinfo")
	private String pageInfo;
	@Expose
	@SerializedName("pagetime")
	private String pageTime;
	@Expose
	@SerializedName("lastid")
	private String lastId;

	public List<ProgramWeibo> getProgramWeibos() {
		return programWeibos;
	}

	public void setProgramWeibos(List<ProgramWeibo> programWeibos) {
		this.programWeibos = programWeibos;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public String getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(String pageInfo) {
		this.pageInfo = pageInfo;
	}

	public String getPageTime() {
		return pageTime;
	}

	public void setPageTime(String pageTime) {
		this.pageTime = pageTime;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	@Override
	public String toString() {
		// Concatenation calls the list's toString, which in turn prints each post and its repost
		// chain in full.
		return "ProgramWeiboList [programWeibos=" + programWeibos + ", total="
				+ total + ", pageInfo=" + pageInfo + ", pageTime=" + pageTime
				+ ", lastId=" + lastId + "]";
	}
}
