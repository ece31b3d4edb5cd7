/*
 * Stand-in for com.ykan.wifi.search.WifiUtil of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * Turns a found UPnP Device into a WifiDevice, and tells a TV's brand and connection protocol
 * from its model alias: an alias containing "ali" is ALI (socket), "xiaomi" XIAOMI (HTTP),
 * "letv" LETV (UDP), case ignored; any other is UNKNOWN with CONN_NONE.
 */
package com.ykan.wifi.search;

import com.ykan.wifi.model.ConnProtocol;
import com.ykan.wifi.model.DeviceBrand;
import com.ykan.wifi.model.WifiDevice;

import org.cybergarage.upnp.Device;

import java.util.Locale;

public class WifiUtil {

	public static WifiDevice getWifiDevice(Device device) {
		return new WifiDevice(device.getFriendlyName(), device.getModelName(),
				device.getInterfaceAddress(), device.getDeviceType());
	}

	public static DeviceBrand getDeviceID(String alias) {
		if (alias == null) {
			return DeviceBrand.UNKNOWN;
		}
		String a = alias.toLowerCase(Locale.ROOT);
		if (a.contains("xiaomi")) {
			return DeviceBrand.XIAOMI;
		}
		if (a.contains("letv")) {
			return DeviceBrand.LETV;
		}
		if (a.contains("ali")) {
			return DeviceBrand.ALI;
		}
		return DeviceBrand.UNKNOWN;
	}

	public static ConnProtocol getDeviceProtocol(String alias) {
		switch (getDeviceID(alias)) {
		case ALI:
			return ConnProtocol.CONN_SOCKET;
		case XIAOMI:
			return ConnProtocol.CONN_HTTP;
		case LETV:
			return ConnProtocol.CONN_DATAGRAMSOCKET;
		default:
			return ConnProtocol.CONN_NONE;
		}
	}
}
