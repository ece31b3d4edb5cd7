/*
 * Gives each projector key its stored string. Power and poweroff are two separate codes, and each
 * of the paired +/- keys (focus, pic, vol) is a constant of its own, so every direction is stored
 * on its own.
 */
package com.briralor.live.enums;

/**
 * 投影仪（类型 5）遥控器的按键。getKey() 是按键码保存在 live_control_data.c_key 中的键名，也是
 * ControlData.getData() 的键；按键的第二个码保存在 getKey() + "_r" 下。
 */
public enum ProjectorRemoteControlDataKey {

	POWER("power"),
	POWEROFF("poweroff"),
	AUTO("auto"),
	COMPUTER("computer"),
	VIDEO("video"),
	SIGNAL("signal"),
	LIGHTNESS("lightness"),
	FOCUS_ADD("focus+"),
	FOCUS_SUB("focus-"),
	PIC_ADD("pic+"),
	PIC_SUB("pic-"),
	VOL_ADD("vol+"),
	VOL_SUB("vol-"),
	MENU("menu"),
	EXIT("exit"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	OK("ok"),
	MUTE("mute");

	private String key;

	private ProjectorRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
