/*
 * The address is fixed at construction while the status can be updated in place, so one instance
 * can follow a device through connects and disconnects.
 */
package com.briralor.live.ctrl.entities;

/**
 * A paired Bluetooth IR device: its address and whether it is connected (status_conned) or
 * not (status_noconn).
 */
public class CtrlDevice {
	public static final int status_conned = 1;
	public static final int status_noconn = 0;

	private String addr;
	private int status;

	public CtrlDevice(String addr, int status) {
		this.addr = addr;
		this.status = status;
	}

	public String getAddr() {
		return addr;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
