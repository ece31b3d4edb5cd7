/*
 * Stand-in for com.ykan.wifi.conn.LetvDataSocketClient of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * The key client for Letv TVs, reached over UDP; see Control.
 */
package com.ykan.wifi.conn;

import com.ykan.wifi.model.WifiDevice;

public class LetvDataSocketClient extends Control {

	public LetvDataSocketClient(WifiDevice wifiDevice) {
		super(wifiDevice);
	}
}
