/*
 * Maps each DVD key to its stored string; types 3 and 13 share these keys. There is a vol+ key but
 * no vol- key, so RemoteControlKeyMap's DVD table has no label for "vol-".
 */
package com.briralor.live.enums;

/**
 * DVD/蓝光（类型 3，音响 13 共用）遥控器的按键。getKey() 是按键码保存在 live_control_data.c_key 中的键名，也是
 * ControlData.getData() 的键；按键的第二个码保存在 getKey() + "_r" 下。
 */
public enum DVDRemoteControlDataKey {

	POWER("power"),
	UP("up"),
	DOWN("down"),
	LEFT("left"),
	RIGHT("right"),
	OK("ok"),
	BACK("back"),
	MENU("menu"),
	MUTE("mute"),
	FF("ff"),
	REW("rew"),
	NEXT("next"),
	PRE("pre"),
	PAUSE("pause"),
	PLAY("play"),
	STOP("stop"),
	SWICTH("switch"),
	TITLE("title"),
	VOLUME_ADD("vol+");

	private String key;

	private DVDRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
