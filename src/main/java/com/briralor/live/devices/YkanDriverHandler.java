/*
 * Handler that logs a fixed text for message codes 1000 and 1001, ignores 1005, and passes every
 * other code to the base Handler; YkanDriver.setHandler stores a Handler in hd.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briralor.live.utils.Log;

public class YkanDriverHandler extends Handler{
	
	private String TAG = YkanDriverHandler.class.getSimpleName();
	
	public YkanDriverHandler(Looper L) {
		super(L);
	}
	Handler hd;
	
	/**
	 * Uses the default Handler constructor, so it binds to the calling thread's Looper.
	 */
	public YkanDriverHandler( Handler _hd) {
		hd=_hd;
		
	}
	
	public String g_rc_id = "";
	public String g_key ="";
	public boolean isStarted = false;
	
	private void LogInfo(String in){
		Log.e(TAG, in);
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			LogInfo("正在发送设备的红外数据");
			
			break;
		case 1001:
			LogInfo("停止学习");
			break;
		case 1005:
			break;

		default:
			super.handleMessage(msg);
			break;
		}
	}

}
