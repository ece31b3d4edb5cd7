/*
 * A read-only Gson model: there are no setters, so only Gson fills the fields, through
 * @SerializedName keys such as create_time. A key missing from the JSON leaves its field null or
 * 0, so resList may be null. getTypeNameById uses the same labels as Document.
 */
package com.briralor.live.ugc.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A piece of user content as the server lists it: status 0 not reviewed, 1 reviewed,
 * 2 published; type as Document.TYPE_*.
 */
public class UGCDoc {
	@Expose
	@SerializedName("title")
	private String title;
	@Expose
	@SerializedName("content")
	private String content;
	@Expose
	@SerializedName("thumb")
	private String thumb;
	@Expose
	@SerializedName("type")
	private String type;
	@Expose
	@SerializedName("status")
	private int status;
	@Expose
	@SerializedName("create_time")
	private String createTime;
	@Expose
	@SerializedName("res_list")
	private List<UGCRes> resList;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getThumb() {
		return thumb;
	}

	public String getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<UGCRes> getResList() {
		return resList;
	}

	public String getTypeNameById(String typeId) {
		return Document.typeName(typeId);
	}
}
