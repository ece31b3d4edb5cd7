/*
 * Stand-in for org.cybergarage.upnp.Device, the UPnP device of the CyberLink UPnP library that
 * the Ykan Wi-Fi TV SDK passes to the app when it finds a smart TV or TV box on the LAN. Here a
 * Device is that TV itself: a test or run makes one, registers it with
 * com.ykan.wifi.search.WifiSearchManager.registerDevice, and the SDK stand-ins deliver the keys
 * and messages sent to its address to it; it records them in order (getReceived).
 */
package org.cybergarage.upnp;

import java.util.ArrayList;
import java.util.List;

public class Device {

	private final String friendlyName;
	private final String modelName;
	private final String deviceType;
	private final String interfaceAddress;
	private final List<Object> received = new ArrayList<Object>();

	/**
	 * @param friendlyName the name the TV shows on the LAN
	 * @param modelName the model alias that tells the brand ("ali…", "xiaomi…", "letv…")
	 * @param deviceType "type_box" for a TV box, "type_tv" for a TV
	 * @param interfaceAddress the TV's IP address
	 */
	public Device(String friendlyName, String modelName, String deviceType, String interfaceAddress) {
		this.friendlyName = friendlyName;
		this.modelName = modelName;
		this.deviceType = deviceType;
		this.interfaceAddress = interfaceAddress;
	}

	/**
	 * Returns the value given to the constructor, as do the model name and device type below;
	 * CyberLink's Device reads these from the device description it fetched.
	 */
	public String getFriendlyName() {
		return friendlyName;
	}

	public String getModelName() {
		return modelName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getInterfaceAddress() {
		return interfaceAddress;
	}

	/** Takes a key (com.ykan.wifi.model.EventKey) or message (KeyEvent) sent to this TV. */
	public void receive(Object event) {
		synchronized (received) {
			received.add(event);
		}
	}

	/** What this TV has received so far, oldest first. */
	public List<Object> getReceived() {
		synchronized (received) {
			return new ArrayList<Object>(received);
		}
	}
}
