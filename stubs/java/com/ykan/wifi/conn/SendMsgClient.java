/*
 * Stand-in for com.ykan.wifi.conn.SendMsgClient of the Ykan Wi-Fi TV SDK (com.ykan.wifi), which finds smart TVs and TV boxes on the LAN and sends them keys and messages.
 * Sends a message (KeyEvent) to the TV at an IP address. The message goes out after the calling
 * code has run (on the main looper, as a network reply would come later): it is delivered to the
 * TV registered at that address with WifiSearchManager, which records it, and the IConnStatus
 * set by then learns whether it arrived.
 */
package com.ykan.wifi.conn;

import android.content.Context;
import android.os.Handler;

import com.ykan.wifi.model.KeyEvent;
import com.ykan.wifi.search.WifiSearchManager;

import org.cybergarage.upnp.Device;

public class SendMsgClient {

	private final Handler handler;
	private String ip;
	private IConnStatus connStatus;

	public SendMsgClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public void setConnStatus(IConnStatus connStatus) {
		this.connStatus = connStatus;
	}

	public void sendMsg(final KeyEvent keyEvent) {
		final String target = ip;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Device tv = WifiSearchManager.getRegisteredDevice(target);
				if (tv != null) {
					tv.receive(keyEvent);
				}
				if (connStatus != null) {
					connStatus.onConnectChange(tv != null);
				}
			}
		});
	}
}
