/*
 * Stand-in for com.ykan.wifi.model.WifiDevice of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * A TV or box found on the LAN: name, model alias, IP address and type ("type_box" or a TV).
 * Stored by utils/DataUtils through the Expose-only Gson, so the fields carry @Expose.
 */
package com.ykan.wifi.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WifiDevice {

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("alias")
	private String alias;

	@Expose
	@SerializedName("ip")
	private String ip;

	@Expose
	@SerializedName("type")
	private String type;

	public WifiDevice(String name, String alias, String ip, String type) {
		this.name = name;
		this.alias = alias;
		this.ip = ip;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getIp() {
		return ip;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof WifiDevice)) {
			return false;
		}
		WifiDevice other = (WifiDevice) o;
		return same(name, other.name) && same(alias, other.alias) && same(ip, other.ip)
				&& same(type, other.type);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + (alias == null ? 0 : alias.hashCode());
		result = 31 * result + (ip == null ? 0 : ip.hashCode());
		result = 31 * result + (type == null ? 0 : type.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "WifiDevice[name=" + name + ", alias=" + alias + ", ip=" + ip + ", type=" + type + "]";
	}
}
