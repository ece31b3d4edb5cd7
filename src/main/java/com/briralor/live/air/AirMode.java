/*
 * Stores one air-conditioner mode's settings: temperature, airflow strength and two wind-direction
 * values. Each is a plain int with a getter and setter and no range check. A new instance starts
 * at temperature 25 with the other three at 0, so every mode of a fresh Air begins that way.
 */
package com.briralor.live.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 每种空调模式的温度、供风运行方式
 *
 */
public class AirMode {
     //空调的温度
	@Expose
	@SerializedName("airSwitch")
	int temperature = 25;
	
	//空调供风强度
	@Expose
	@SerializedName("airQuantityNum")
	int airQuantityNum = 0;	
	
	//供风方向：可变的
	@Expose
	@SerializedName("notautoWindDirectionNum")
	int notautoWindDirectionNum = 0;

	//供风方向：自动 
	@Expose
	@SerializedName("autoWindDirectionNum")
	int autoWindDirectionNum = 0;
	
	
	

	public int getTemperature() {
		return temperature;
	}

	/**
	 * Stores any int as given; no bounds are applied to the temperature.
	 */
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getAirQuantityNum() {
		return airQuantityNum;
	}

	/**
	 * Takes any int; the code sets no range for these airflow values.
	 */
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

	/**
	 * Lists all four values, so Air.toString shows each mode in full through Arrays.toString.
	 */
	@Override
	public String toString() {
		return "AirMode [temperature=" + temperature
				+ ", airQuantityNum=" + airQuantityNum
				+ ", notautoWindDirectionNum=" + notautoWindDirectionNum
				+ ", autoWindDirectionNum=" + autoWindDirectionNum
				+ "]";
	}

	
	
}
