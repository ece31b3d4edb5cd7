/*
 * A plain bean that mirrors one ugc_document row, plus string constants for type and the finished
 * upload status. timeLen is an Integer, so it may be null; createParms stores null as 0. typeName
 * is package-private and static so that UGCDoc shares the same labels.
 */
package com.briralor.live.ugc.entities;

/**
 * A piece of user content made on the phone: title, text, column id, type (TYPE_*), thumbnail
 * file, upload status ("0" not uploaded, STATUS_UPLOAD_FINISHED), length in seconds, size in
 * bytes, the zip made for upload and when it was uploaded.
 */
public class Document {
	public static final String TYPE_PICTURE = "1";
	public static final String TYPE_AUDIO = "2";
	public static final String TYPE_VIDEO = "3";
	public static final String TYPE_DRAFT = "4";
	/**
	 * The status column stores text, so uploads are matched against this string and not a number.
	 */
	public static final String STATUS_UPLOAD_FINISHED = "1";

	private int id;
	private String title;
	private String content;
	private String catId;
	private String type;
	private String thumb;
	private String status;
	/**
	 * Left null unless set; the DAO stores null as 0.
	 */
	private Integer timeLen;
	private long size;
	private String cacheZip;
	private long updateTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getTimeLen() {
		return timeLen;
	}

	public void setTimeLen(Integer timeLen) {
		this.timeLen = timeLen;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getCacheZip() {
		return cacheZip;
	}

	public void setCacheZip(String cacheZip) {
		this.cacheZip = cacheZip;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The label is built from the argument only; the document's own type field is not read.
	 */
	public String getTypeNameById(String typeId) {
		return typeName(typeId);
	}

	/**
	 * A type is matched with constant.equals, so a null or unknown typeId falls through to the
	 * unknown label; for example, "3" gives the video label and "5" the unknown one.
	 */
	static String typeName(String typeId) {
		if (TYPE_PICTURE.equals(typeId)) {
			return "图片";
		} else if (TYPE_AUDIO.equals(typeId)) {
			return "音频";
		} else if (TYPE_VIDEO.equals(typeId)) {
			return "视频";
		} else if (TYPE_DRAFT.equals(typeId)) {
			return "草稿";
		}
		return "未知";
	}
}
