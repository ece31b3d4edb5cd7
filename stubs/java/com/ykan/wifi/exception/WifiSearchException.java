/*
 * Stand-in for com.ykan.wifi.exception.WifiSearchException of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * Thrown when the LAN search cannot start.
 */
package com.ykan.wifi.exception;

public class WifiSearchException extends Exception {
	private static final long serialVersionUID = 1L;

	public WifiSearchException(String message) {
		super(message);
	}
}
