/*
 * Stand-in for com.ykan.wifi.search.WifiSearchManager of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * The LAN search (a UPnP control point in the SDK). Here the LAN is what a test or run puts on
 * it: registerDevice(Device) puts a TV on the LAN and unregisterDevice takes it off. A started
 * search reports every TV on the LAN to its listener (deviceAdded), also those registered while
 * it runs, and the TVs taken off (deviceRemoved). With nothing registered it finds nothing.
 * The SDK's clients (com.ykan.wifi.conn) reach a TV by its address through getRegisteredDevice.
 */
package com.ykan.wifi.search;

import android.content.Context;

import com.ykan.wifi.exception.WifiSearchException;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

public class WifiSearchManager {

	private static final List<Device> lan = new ArrayList<Device>();
	private static final List<WifiSearchManager> running = new ArrayList<WifiSearchManager>();

	private WifiSearchDeviceState state;

	public WifiSearchManager(Context context) {
	}

	public void setState(WifiSearchDeviceState state) {
		this.state = state;
	}

	public void startControlPoint() throws WifiSearchException {
		List<Device> found;
		synchronized (lan) {
			if (!running.contains(this)) {
				running.add(this);
			}
			found = new ArrayList<Device>(lan);
		}
		for (Device device : found) {
			added(device);
		}
	}

	public void stopControlPoint() {
		synchronized (lan) {
			running.remove(this);
		}
	}

	private void added(Device device) {
		if (state != null) {
			state.deviceAdded(device);
		}
	}

	private void removed(Device device) {
		if (state != null) {
			state.deviceRemoved(device);
		}
	}

	/** Puts a TV on the LAN. */
	public static void registerDevice(Device device) {
		List<WifiSearchManager> searches;
		synchronized (lan) {
			if (lan.contains(device)) {
				return;
			}
			lan.add(device);
			searches = new ArrayList<WifiSearchManager>(running);
		}
		for (WifiSearchManager search : searches) {
			search.added(device);
		}
	}

	/** Takes a TV off the LAN. */
	public static void unregisterDevice(Device device) {
		List<WifiSearchManager> searches;
		synchronized (lan) {
			if (!lan.remove(device)) {
				return;
			}
			searches = new ArrayList<WifiSearchManager>(running);
		}
		for (WifiSearchManager search : searches) {
			search.removed(device);
		}
	}

	/** The TV on the LAN at this address, or null. */
	public static Device getRegisteredDevice(String ip) {
		synchronized (lan) {
			for (Device device : lan) {
				if (device.getInterfaceAddress() != null && device.getInterfaceAddress().equals(ip)) {
					return device;
				}
			}
		}
		return null;
	}
}
