/*
 * Stand-in for com.ykan.wifi.model.EventKey of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * The remote keys the app sends to a Wi-Fi TV.
 */
package com.ykan.wifi.model;

public enum EventKey {
	POWER, HOME, MENU, BACK, MUTE, PAD_UP, PAD_DOWN, PAD_LEFT, PAD_RIGHT, PAD_CENTER, VOLUME_UP,
	VOLUME_DOWN, CHANNEL_UP, CHANNEL_DOWN
}
