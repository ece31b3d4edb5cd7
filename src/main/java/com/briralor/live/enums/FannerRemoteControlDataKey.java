/*
 * Keys are looked up by string, so two constants with equal strings are interchangeable.
 * FANSPEED.getKey() and WINDSPEED.getKey() both return "speed" and reach one stored code, while
 * POWER and POWEROFF remain two separate codes.
 */
package com.briralor.live.enums;

/**
 * 风扇（类型 6）遥控器的按键。getKey() 是按键码保存在 live_control_data.c_key 中的键名，也是
 * ControlData.getData() 的键；按键的第二个码保存在 getKey() + "_r" 下。
 * FANSPEED/WINDSPEED and OSCILLATION/SHAKEHEAD are the same two keys under the names used by the
 * panel and by the test screen, so both address the same stored code.
 */
public enum FannerRemoteControlDataKey {

	POWER("power"),
	POWEROFF("poweroff"),
	FANSPEED("speed"),
	WINDSPEED("speed"),
	MODE("mode"),
	MUTE("mute"),
	OSCILLATION("shake"),
	SHAKEHEAD("shake");

	private String key;

	private FannerRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
