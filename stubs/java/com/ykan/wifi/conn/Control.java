/*
 * Stand-in for com.ykan.wifi.conn.Control of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * A key client for one TV (AliSocketClient, MiHttpClient, LetvDataSocketClient). It is connected
 * while that TV is on the LAN (registered with WifiSearchManager), and sendKey delivers the key
 * to that TV's Device, which records it. With the TV gone the key is lost.
 */
package com.ykan.wifi.conn;

import com.ykan.wifi.model.EventKey;
import com.ykan.wifi.model.WifiDevice;
import com.ykan.wifi.search.WifiSearchManager;

import org.cybergarage.upnp.Device;

public abstract class Control {

	protected final WifiDevice wifiDevice;

	protected Control(WifiDevice wifiDevice) {
		this.wifiDevice = wifiDevice;
	}

	public boolean isConnStatus() {
		return WifiSearchManager.getRegisteredDevice(wifiDevice.getIp()) != null;
	}

	public void sendKey(EventKey key) {
		Device tv = WifiSearchManager.getRegisteredDevice(wifiDevice.getIp());
		if (tv != null) {
			tv.receive(key);
		}
	}
}
