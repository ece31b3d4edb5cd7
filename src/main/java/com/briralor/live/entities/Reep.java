package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A related on-demand programme: its id, name and image.
 */
public class Reep {
	@Expose
	@SerializedName("ep_id")
	private int epId;
	@Expose
	@SerializedName("pgm_name")
	private String pgmName;
	@Expose
	@SerializedName("pgm_imgs")
	private Epimg pgmImgs;

	public int getEpId() {
		return epId;
	}

	public String getPgmName() {
		return pgmName;
	}

	public Epimg getPgmImgs() {
		return pgmImgs;
	}
}
