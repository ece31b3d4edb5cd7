/*
 * A plain bean that mirrors one ugc_doc_resource row. docId holds the id of the owning Document,
 * and id stays 0 until insertDocResource writes the new key back. playTime defaults to 0 when not
 * set.
 */
package com.briralor.live.ugc.entities;

/**
 * A media file of a piece of user content: its file name, play time in seconds and its
 * thumbnail (a file, or a thumbnail kept as text).
 */
public class DocResource {
	private int id;
	private int docId;
	private String path;
	private int playTime;
	private String thumbImg;
	private String tempThumbImg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public String getTempThumbImg() {
		return tempThumbImg;
	}

	public void setTempThumbImg(String tempThumbImg) {
		this.tempThumbImg = tempThumbImg;
	}
}
