/*
 * Stand-in for com.ykan.wifi.conn.MiHttpClient of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * The key client for Xiaomi TVs and boxes, reached over HTTP; see Control.
 */
package com.ykan.wifi.conn;

import com.ykan.wifi.model.WifiDevice;

public class MiHttpClient extends Control {

	public MiHttpClient(WifiDevice wifiDevice) {
		super(wifiDevice);
	}
}
