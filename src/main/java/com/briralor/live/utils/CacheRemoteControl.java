/*
 * Lazily created, process-wide holder of one RemoteControl. It starts as an empty RemoteControl,
 * so the getter returns null only after a setter stores null.
 */
package com.briralor.live.utils;

import com.briralor.live.entities.RemoteControl;

public class CacheRemoteControl {
	
	private static CacheRemoteControl mCacheRemoteControl;
	private RemoteControl tempRemoteControlFromServe = new RemoteControl();
	private CacheRemoteControl(){};
	
	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized CacheRemoteControl instancemCacheRemoteControl() {
		if(mCacheRemoteControl == null){
			mCacheRemoteControl = new CacheRemoteControl();
		}
		
		return mCacheRemoteControl;
	}

	public RemoteControl getTempRemoteControlFromServe() {
		return tempRemoteControlFromServe;
	}

	public void setTempRemoteControlFromServe(
			RemoteControl tempRemoteControlFromServe) {
		this.tempRemoteControlFromServe = tempRemoteControlFromServe;
	}

}
