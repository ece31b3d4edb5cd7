/*
 * Returns a device identifier that is never null: the telephony device ID when it can be read,
 * otherwise ANDROID_ID, otherwise an empty string.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识：优先取手机的IMEI；没有读电话状态权限或取不到时用 ANDROID_ID
 */
public class IMEI {
	private static final String TAG = IMEI.class.getSimpleName();

	public String getIMEI(Context ctx) {
		String imei = null;
		try {
			TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				// Without phone-state permission this call throws SecurityException. That
				// exception is logged below and leaves imei null, so the ANDROID_ID fallback takes
				// over.
				imei = manager.getDeviceId();
			}
		} catch (SecurityException e) {
			Log.i(TAG, "no imei:" + e.getMessage());
		}
		if (Utility.isEmpty(imei)) {
			imei = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}
}
