/*
 * Digit keys are the strings "0" to "9", so channel 25 is sent as the codes stored under "2" and
 * then "5". TR's stored string is "tr", labelled TV/radio in RemoteControlKeyMap.
 */
package com.briralor.live.enums;

/**
 * 卫星电视（类型 11）遥控器的按键。getKey() 是按键码保存在 live_control_data.c_key 中的键名，也是
 * ControlData.getData() 的键；按键的第二个码保存在 getKey() + "_r" 下。数字键的键名就是数字本身，
 * 发送频道号时逐位查找。
 */
public enum SATVRemoteControlDataKey {

	POWER("power"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	OK("ok"),
	BACK("back"),
	MENU("menu"),
	MUTE("mute"),
	EXIT("exit"),
	INFO("info"),
	TR("tr"),
	VOLUME_ADD("vol+"),
	VOLUME_SUB("vol-"),
	ZERO("0"),
	ONE("1"),
	TWO("2"),
	THREE("3"),
	FOUR("4"),
	FIVE("5"),
	SIX("6"),
	SEVEN("7"),
	EIGHT("8"),
	NINE("9");

	private String key;

	private SATVRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
