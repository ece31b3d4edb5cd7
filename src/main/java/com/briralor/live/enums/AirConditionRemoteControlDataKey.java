/*
 * Each constant maps to the fixed string under which its code is saved and looked up. That string,
 * not the constant name, is what persists.
 */
package com.briralor.live.enums;

/**
 * 空调（类型 7）遥控器的按键。getKey() 是按键码保存在 live_control_data.c_key 中的键名，也是
 * ControlData.getData() 的键；按键的第二个码保存在 getKey() + "_r" 下。
 * AIRCON is the same key as AirConditionControlByte.getAIRCON().
 */
public enum AirConditionRemoteControlDataKey {

	AIRCON("aircon"),
	MODE("mode"),
	SPEED("speed"),
	T_UP("temp+"),
	T_DOWN("temp-"),
	SWING_DIRECTION("direction"),
	SWING_SWTICH("swing");

	private String key;

	private AirConditionRemoteControlDataKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
