/*
 * Abstract base for the infrared drivers that DeviceCtrl selects: each subclass implements
 * sending, learning, opening, closing and status reporting, while this class keeps the chosen
 * DriverParams and the two status fields that subclasses read and write.
 */
package com.briralor.live.devices;

import android.os.Handler;

import com.briralor.live.entities.DriverParams;

public abstract class  Devices {
	protected int status = 0 ;
	private DriverParams driverParams;
	public int connStatus = 0 ;

	
	public abstract  boolean sendCMD(byte[] aCmd);
	public abstract  boolean sendCMD(String sCMD);


	public abstract  boolean startLearn(String rc_id,String key);
	public abstract int learnStop();
	public abstract boolean bCanUse();
	public abstract boolean close();

	public abstract void setHandler(Handler handler);

	public abstract void setStatus(int i);
	public abstract int getStatus();

	public abstract void setConnStatus(int s);
	public abstract int getConnStatus();
	public abstract String getDeviceName();
	public abstract void reqConnDevice(Handler handler);
	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void setCustObj(Object _obj){};
	public void setDriverParams(DriverParams _drivers){
		driverParams = _drivers;
	}
	public DriverParams getDriverParams(){
		return driverParams;
	}
	}
