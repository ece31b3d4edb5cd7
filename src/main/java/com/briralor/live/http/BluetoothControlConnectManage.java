/*
 * Declares four argument-free void callbacks, one for each connection state.
 */
package com.briralor.live.http;

public interface BluetoothControlConnectManage {

	public void waitOrSeekConnect();

	public void processConnect();

	public void alreadyConnect();

	public void disconnect();
}
