/*
 * Stand-in for com.ykan.wifi.conn.AliSocketClient of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * The key client for Ali TVs and boxes, reached over a TCP socket; see Control.
 */
package com.ykan.wifi.conn;

import com.ykan.wifi.model.WifiDevice;

public class AliSocketClient extends Control {

	public AliSocketClient(WifiDevice wifiDevice) {
		super(wifiDevice);
	}
}
