/*
 * Holds the air-conditioner state that Gson reads and writes: the on/off switch, the current mode
 * index and an array of per-mode settings. The constructor sizes that array from
 * DeviceCtrl.getType(). Type 3 gets two entries and any other type gets five, each a fresh AirMode
 * with its defaults.
 */
package com.briralor.live.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.briralor.live.devices.DeviceCtrl;

import java.util.Arrays;

/**
 * 空调状态：普通设备有 5 种空调模式，
 *                 HTCIR 空调模式只设置 2 种（制冷、制热）
 */
public class Air {

	//空调开关状态:
	@Expose
	@SerializedName("airSwitch")
    private int airSwitch = 0;
	
	//空调模式:
	@Expose
	@SerializedName("currMode")
    private int currMode = 0;
	
	
	private boolean isHTCIR=false;

    //空调模式数组
	@Expose
	@SerializedName("airMode")
    private AirMode[] airMode;
    

	//空调模式数组的长度：
	private int airModeArryLength=5;
	
	public Air() {
		// Decided once, at construction, so a later change of device type does not resize an
		// existing Air.
		isHTCIR=(3==DeviceCtrl.getType());
		
		if(isHTCIR)
		{
		   // The length field is set to match the array here, but the two setters below change the
		   // field and the array independently, so callers must keep them matched.
		   airModeArryLength=2;	
		   AirMode temp1 = new AirMode();
			
			AirMode temp5 = new AirMode();
			
			 airMode = new AirMode[2];
			
			airMode[0] = temp1;
			
			airMode[1] = temp5; 
			
		}else{
			AirMode temp1 = new AirMode();
			
			AirMode temp2 = new AirMode();
			
			AirMode temp3 = new AirMode();
			
			AirMode temp4 = new AirMode();
			
			AirMode temp5 = new AirMode();
			
			 airMode = new AirMode[5];
			
			airMode[0] = temp1;
			
			airMode[1] = temp2;
			
			airMode[2] = temp3;
			
			airMode[3] = temp4;
			
			airMode[4] = temp5;
		}
		
		
	}
	public int getAirModeArryLength() {
		return airModeArryLength;
	}
	public void setAirModeArryLength(int airModeArryLength) {
		this.airModeArryLength = airModeArryLength;
	}
	public int getAirSwitch() {
		return airSwitch;
	}

	public void setAirSwitch(int airSwitch) {
		this.airSwitch = airSwitch;
	}

	public int getCurrMode() {
		return currMode;
	}

	public void setCurrMode(int currMode) {
		this.currMode = currMode;
	}

	public AirMode[] getAirMode() {
		return airMode;
	}

	/**
	 * Replaces the whole mode array without touching airModeArryLength or checking its size.
	 */
	public void setAirMode(AirMode[] airMode) {
		this.airMode = airMode;
	}

	@Override
	public String toString() {
		return "Air [airSwitch=" + airSwitch + ", currMode=" + currMode
				+ ", airMode=" + Arrays.toString(airMode) + ", airModeArryLength="
				+ airModeArryLength + "]";
	}

	
}
