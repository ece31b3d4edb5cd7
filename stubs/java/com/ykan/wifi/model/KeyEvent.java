/*
 * Stand-in for com.ykan.wifi.model.KeyEvent of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * A message for SendMsgClient: a key code (KEYEVENT_PUSH_MSG = push a programme to the TV) and
 * its value (the programme's VideoApp as JSON).
 */
package com.ykan.wifi.model;

public class KeyEvent {
	public static final int KEYEVENT_PUSH_MSG = 1;

	private int keycode;
	private String keyvalue;

	public int getKeycode() {
		return keycode;
	}

	public void setKeycode(int keycode) {
		this.keycode = keycode;
	}

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}
}
