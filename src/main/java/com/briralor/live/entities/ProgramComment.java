/*
 * Holds one comment on a program as decoded by Gson, with JSON keys mapped onto fields through
 * @SerializedName. Identity rests on the comment id alone: equals and hashCode both reduce it to
 * its String form, so two objects with the same id are interchangeable in sets and maps whatever
 * their other fields hold.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramComment {
	@Expose
	@SerializedName("cid")
	private Integer id;
	private Integer programID;
	@Expose
	@SerializedName("icon")
	private String personFaceURL;
	@Expose
	@SerializedName("uname")
	private String personNickName;
	@Expose
	@SerializedName("cdate")
	private String commentTime;
	private Integer commentSource;
	@Expose
	@SerializedName("content")
	private String commentContent;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getProgramID() {
		return programID;
	}
	public void setProgramID(Integer programID) {
		this.programID = programID;
	}
	public String getPersonFaceURL() {
		return personFaceURL;
	}
	public void setPersonFaceURL(String personFaceURL) {
		this.personFaceURL = personFaceURL;
	}
	public String getPersonNickName() {
		return personNickName;
	}
	public void setPersonNickName(String personNickName) {
		this.personNickName = personNickName;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public Integer getCommentSource() {
		return commentSource;
	}
	public void setCommentSource(Integer commentSource) {
		this.commentSource = commentSource;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	@Override
	public String toString() {
		return "ProgramComment [id=" + id + ", programID=" + programID
				+ ", personFaceURL=" + personFaceURL + ", personNickName="
				+ personNickName + ", commentTime=" + commentTime
				+ ", commentSource=" + commentSource + ", commentContent="
				+ commentContent + "]";
	}
	@Override
	public boolean equals(Object o) {
		boolean equals;
		if (o instanceof ProgramComment) {
			ProgramComment comment = (ProgramComment) o;
			// Comparing the String.valueOf forms means a null id matches another null id, since
			// both become the text null; two comments with no id but different content are
			// therefore equal.
			equals = String.valueOf(comment.getId()).equals(
					String.valueOf(getId()));
		} else {
			// Only reached when o is not a ProgramComment or is null, where Object identity can
			// only give false.
			equals = super.equals(o);
		}
		return equals;
	}
	@Override
	public int hashCode() {
		// Uses the same String form as equals, so equal comments share a hash, including the
		// null-id case.
		return String.valueOf(getId()).hashCode();
	}
}
