/*
 * Gives each light key the string it is stored under. All nine colour strings are lower case, e.g.
 * C_FF0000 holds "c_ff0000". A colour added here also needs a label in RemoteControlKeyMap's light
 * table, or a lookup for it returns null.
 */
package com.briralor.live.enums;

/**
 * 灯光（类型 8）遥控器的按键。getKey() 是按键码保存在 live_control_data.c_key 中的键名，也是
 * ControlData.getData() 的键；按键的第二个码保存在 getKey() + "_r" 下。
 * The C_ constants are the colour keys "c_RRGGBB" that the colour grid (LightColorAdapter) shows;
 * RemoteControlUtil keeps only the keys listed here when it saves a light remote's codes.
 */
public enum LightRemoteControlDataKey {

	POWER("power"),
	POWEROFF("poweroff"),
	H4("4h"),
	H8("8h"),
	MODE("mode"),
	MULTICOLOR("multicolor"),
	C_FF0000("c_ff0000"),
	C_00FF00("c_00ff00"),
	C_0000FF("c_0000ff"),
	C_FFFFFF("c_ffffff"),
	C_FF8000("c_ff8000"),
	C_FFFF00("c_ffff00"),
	C_00FFFF("c_00ffff"),
	C_8000FF("c_8000ff"),
	C_FF00FF("c_ff00ff");

	private String key;

	private LightRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
