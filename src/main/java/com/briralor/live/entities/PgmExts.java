/*
 * Gson fills the programme's episode data from one object: pgmInfo lists what can be played,
 * pgmNums the episode numbers, and total is a count sent beside them.
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-demand part of a programme: its type, the current episode number (pgm_ep, decimal
 * text), the playable episodes, the episode numbers and their total.
 */
public class PgmExts {
	@Expose
	@SerializedName("type")
	private int type;
	/**
	 * Kept as text, so any numeric use needs parsing first; the getter keeps the underscore name.
	 */
	@Expose
	@SerializedName("pgm_ep")
	private String pgm_ep;
	@Expose
	@SerializedName("pgm_info")
	private ArrayList<PgmInfo> pgmInfo;
	@Expose
	@SerializedName("pgm_nums")
	private List<PgmNums> pgmNums;
	/**
	 * total comes from the server and is not derived from the size of pgmNums, so nothing here
	 * keeps the two equal.
	 */
	@Expose
	@SerializedName("total")
	private int total;

	public int getType() {
		return type;
	}

	public String getPgm_ep() {
		return pgm_ep;
	}

	public ArrayList<PgmInfo> getPgmInfo() {
		return pgmInfo;
	}

	public List<PgmNums> getPgmNums() {
		return pgmNums;
	}

	public int getTotal() {
		return total;
	}
}
