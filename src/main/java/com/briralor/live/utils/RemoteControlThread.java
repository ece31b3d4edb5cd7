/*
 * Runs a background thread that loads remote-control data for an area and provider and posts it to
 * a Handler. It picks UEIDeviceData or CalvirioDeviceData depending on Utility.isUEIDevice and
 * calls initDevice. It sends what = 10000 with the RemoteControl as obj only when the result is
 * not empty. With no network, an empty result or any exception, nothing is sent, so the receiver
 * gets no failure message.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.exception.ChannelProgramException;

public class RemoteControlThread extends Thread {
	private static final String TAG = "RemoteControlThread";

	private Context mContext;
	private Handler mHandler;
	private String provider = "";
	private String areaId;
	private String deviceTypeOfInt = "1";
	private String defaultValue = "1";

	public RemoteControlThread(Context mContext, Handler mHandler) {
		this.mHandler = mHandler;
		this.mContext = mContext;
		// The numeric city id is turned into a string because initDevice takes the area id as
		// text.
		areaId = DataUtils.getCityID(mContext) + "";
		provider = DataUtils.getProvider(mContext);
	}

	public RemoteControlThread(Context mContext, String provider, String areaId, Handler mHandler) {
		this.mContext = mContext;
		this.provider = provider;
		this.areaId = areaId;
		this.mHandler = mHandler;
	}

	@Override
	public void run() {
		if (Utility.isNetworkAvailable(mContext)) {
			AbstractDeviceData deviceData;
			if (Utility.isUEIDevice(mContext)) {
				deviceData = new UEIDeviceData(mContext);
			} else {
				deviceData = new CalvirioDeviceData(mContext);
			}
			RemoteControl remoteControl;
			try {
				// Both device classes are used through AbstractDeviceData, so this call is the
				// same whichever one was chosen.
				remoteControl = deviceData.initDevice(areaId, provider);
				Log.e(TAG, remoteControl + "");

				if (!Utility.isEmpty(remoteControl)) {
					Message msg = mHandler.obtainMessage();
					msg.what = 10000;
					msg.obj = remoteControl;
					mHandler.sendMessage(msg);
				}
			} catch (ChannelProgramException e) {
				Log.e(TAG, e.getStackTrace() + "");
			} catch (Exception e) {
				Log.e(TAG, e.getStackTrace() + "");
			}
		} else {
			Log.e(TAG, "没有网络，下载失败");
		}
	}
}
