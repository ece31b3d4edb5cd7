/*
 * Plain Gson data holder for one air-conditioner setting, with each field exposed and given a JSON
 * name. New instances start with every index field at 0, temperature 25 and wind direction "自动".
 */
package com.briralor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirConditionData {
	
	@Expose
	@SerializedName("airQuantityNum")
	private int airQuantityNum=0;
	
	
	@Expose
	@SerializedName("notautoWindDirectionNum")
	private int notautoWindDirectionNum=0;
	
	
	@Expose
	@SerializedName("autoWindDirectionNum")
	private int autoWindDirectionNum=0;
		
	/**
	 * The JSON key is "ChangekeyNum" with a capital C, unlike the field name, so payloads must use
	 * that spelling.
	 */
	@Expose
	@SerializedName("ChangekeyNum")
	private int changekeyNum=0;
	
	@Expose
	@SerializedName("openorcloseNum")
	private int openorcloseNum=0;
	
	@Expose
	@SerializedName("modeNum")
	private int modeNum=0;
	
	/**
	 * These defaults remain when a key is missing from the JSON, because Gson keeps the values the
	 * no-argument construction set.
	 */
	@Expose
	@SerializedName("temperature")
	private int temperature=25;
	
	@Expose
	@SerializedName("windDirection")
	private String windDirection="自动";
	
	
	
	
	
	public int getAirQuantityNum() {
		return airQuantityNum;
	}
	public void setAirQuantityNum(int airQuantityNum) {
		this.airQuantityNum = airQuantityNum;
	}
	public int getNotautoWindDirectionNum() {
		return notautoWindDirectionNum;
	}
	public void setNotautoWindDirectionNum(int notautoWindDirectionNum) {
		this.notautoWindDirectionNum = notautoWindDirectionNum;
	}
	public int getAutoWindDirectionNum() {
		return autoWindDirectionNum;
	}
	public void setAutoWindDirectionNum(int autoWindDirectionNum) {
		this.autoWindDirectionNum = autoWindDirectionNum;
	}
	public int getChangekeyNum() {
		return changekeyNum;
	}
	public void setChangekeyNum(int changekeyNum) {
		this.changekeyNum = changekeyNum;
	}
	public int getOpenorcloseNum() {
		return openorcloseNum;
	}
	public void setOpenorcloseNum(int openorcloseNum) {
		this.openorcloseNum = openorcloseNum;
	}
	public int getModeNum() {
		return modeNum;
	}
	public void setModeNum(int modeNum) {
		this.modeNum = modeNum;
	}
	public int getTemperature() {
		return temperature;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	public String getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}
	
	
	

	/**
	 * Returns Object's form, the class name and hash code, not the field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	

}
