/*
 * Stand-in for com.ykan.wifi.model.DeviceBrand of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * The TV brands the SDK can drive; getId() is the brand's TV id that the app's server knows
 * (wififrament/WifiTabFragment asks for the TV apps of that id). UNKNOWN (0) for any other alias.
 */
package com.ykan.wifi.model;

public enum DeviceBrand {
	UNKNOWN(0), ALI(1), XIAOMI(2), LETV(3);

	private final int id;

	private DeviceBrand(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
