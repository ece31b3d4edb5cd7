/*
 * Stand-in for com.ykan.wifi.model.ConnProtocol of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * How a brand's TV takes keys: TCP socket (Ali), HTTP (Xiaomi), UDP (Letv); CONN_NONE for a
 * brand the SDK cannot drive.
 */
package com.ykan.wifi.model;

public enum ConnProtocol {
	CONN_NONE, CONN_SOCKET, CONN_HTTP, CONN_DATAGRAMSOCKET
}
