/*
 * Maps a Wi-Fi device, through the protocol and brand that WifiUtil derives from its alias, to a
 * control client or a numeric TV id.
 */
package com.briralor.live.wififrament;

import com.briralor.live.utils.Utility;
import com.ykan.wifi.conn.AliSocketClient;
import com.ykan.wifi.conn.Control;
import com.ykan.wifi.conn.LetvDataSocketClient;
import com.ykan.wifi.conn.MiHttpClient;
import com.ykan.wifi.model.ConnProtocol;
import com.ykan.wifi.model.DeviceBrand;
import com.ykan.wifi.model.WifiDevice;
import com.ykan.wifi.search.WifiUtil;

public class WifiDeviceUtils {
	/**** 根据设备的连接协议 获取对应的控制客户端 ****/
	public static Control getControl(WifiDevice wifiDevice) {
		// The switch needs a non-null protocol, because switching on a null enum throws
		// NullPointerException; a protocol with no matching case leaves control null, and callers
		// receive that null.
		ConnProtocol connProtocol = WifiUtil.getDeviceProtocol(wifiDevice.getAlias());
		Control control = null;
		switch (connProtocol) {
		case CONN_SOCKET:// Socket--阿里
			control = new AliSocketClient(wifiDevice);
			break;
		case CONN_HTTP:// Http--小米
			control = new MiHttpClient(wifiDevice);
			break;
		case CONN_DATAGRAMSOCKET: // UDP--乐视
			control = new LetvDataSocketClient(wifiDevice);
			break;
		default:
			break;
		}
		return control;
	}

	public static int getTvId(WifiDevice wifiDevice) {
		// Returns 0 when Utility.isEmpty reports no device; otherwise returns the brand id derived
		// from the alias.
		int tvId = 0;
		if (!Utility.isEmpty(wifiDevice)) {
			DeviceBrand mDeviceBrand = WifiUtil.getDeviceID(wifiDevice.getAlias());
			tvId = mDeviceBrand.getId();
		}
		return tvId;
	}
}
