/*
 * Receives device messages on its looper but forwards none of them. 1005 is ignored, 1000 and 1001
 * are logged, and every other code goes to Handler's default. hd is set by the Handler constructor
 * or by StandardSource.setHandler, but this class never reads it.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briralor.live.utils.Log;

public class StandardSourceHandler extends Handler {
	private String TAG = StandardSourceHandler.class.getSimpleName();
	
	Handler hd;
	public String g_rc_id = "";
	public String g_key = "";
	public boolean isStarted = false;
	
	public StandardSourceHandler(Looper looper)
	{
		super(looper);
	}
	public StandardSourceHandler(Handler _hd) {
		super();
		hd = _hd;
	}
	
	private void LogInfo(String text)
	{
		Log.e(TAG, text);
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1005:
				break;
			case 1000:
				LogInfo("正在发送设备的红外数据");
				break;
			case 1001:
				LogInfo("停止学习");
				break;
			default:
				super.handleMessage(msg);
				
		}
	}
}
