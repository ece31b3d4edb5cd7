/*
 * Stand-in for com.ykan.wifi.conn.IConnStatus of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * Tells whether a message reached the TV (SendMsgClient).
 */
package com.ykan.wifi.conn;

public interface IConnStatus {
	public void onConnectChange(boolean state);
}
