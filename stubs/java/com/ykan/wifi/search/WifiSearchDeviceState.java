/*
 * Stand-in for com.ykan.wifi.search.WifiSearchDeviceState of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * What WifiSearchManager tells its listener (wififrament/WifiFindView) during a search.
 */
package com.ykan.wifi.search;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.ssdp.SSDPPacket;

public interface WifiSearchDeviceState {

	public void deviceAdded(Device device);

	public void deviceNotifyReceived(SSDPPacket packet);

	public void deviceRemoved(Device device);
}
