/*
 * Gives empty bodies for waitOrSeekConnect and processConnect; being abstract, it leaves
 * subclasses to finish it.
 */
package com.briralor.live.http.impl;

import com.briralor.live.http.BluetoothControlConnectManage;

public abstract class BluetoothControlConnectManageImp implements
		BluetoothControlConnectManage {

	@Override
	public void waitOrSeekConnect() {
		
	}
	@Override
	public void processConnect() {

	}

}
