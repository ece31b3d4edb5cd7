/*
 * Both types share these keys. The digit strings "0" to "9" are the ones
 * RemoteControlKeyMap.putDigits labels, so the digit constants need no label entries of their own,
 * and changing a digit string would leave it unlabelled.
 */
package com.briralor.live.enums;

/**
 * 机顶盒（类型 1，IPTV 4 共用）遥控器的按键。getKey() 是按键码保存在 live_control_data.c_key 中的键名，也是
 * ControlData.getData() 的键；按键的第二个码保存在 getKey() + "_r" 下。数字键的键名就是数字本身，
 * 发送频道号时逐位查找。
 * TVPOWER and SIGNAL are television keys learned onto the set-top-box remote.
 */
public enum STBRemoteControlDataKey {

	POWER("power"),
	TVPOWER("tvpower"),
	SIGNAL("signal"),
	BOOT("boot"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	OK("ok"),
	BACK("back"),
	MENU("menu"),
	MUTE("mute"),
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

	private STBRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
