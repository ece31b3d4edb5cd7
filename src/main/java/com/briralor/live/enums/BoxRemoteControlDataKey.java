/*
 * Only the strings persist. Renaming a constant is harmless, but changing a string means codes
 * saved under the old key are no longer found.
 */
package com.briralor.live.enums;

/**
 * 网络盒子（类型 10）遥控器的按键。getKey() 是按键码保存在 live_control_data.c_key 中的键名，也是
 * ControlData.getData() 的键；按键的第二个码保存在 getKey() + "_r" 下。
 */
public enum BoxRemoteControlDataKey {

	POWER("power"),
	BOOT("boot"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	OK("ok"),
	BACK("back"),
	MENU("menu"),
	VOLUME_ADD("vol+"),
	VOLUME_SUB("vol-");

	private String key;

	private BoxRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
