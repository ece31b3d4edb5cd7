/*
 * Seven keys in all, and ExpandKeyList's sweeper list holds every one of them.
 */
package com.briralor.live.enums;

/**
 * 扫地机（类型 12）遥控器的按键。getKey() 是按键码保存在 live_control_data.c_key 中的键名，也是
 * ControlData.getData() 的键；按键的第二个码保存在 getKey() + "_r" 下。
 */
public enum SweeperRemoteControlDataKey {

	POWER("power"),
	PAUSE("pause"),
	CHARGE("charge"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right");

	private String key;

	private SweeperRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
