/*
 * Forwards the what 1002 learn results that the device's learn thread posts to the handler held in
 * hd. A non-empty string goes on as what 1002, and an empty one becomes an empty what 1003. Other
 * codes go to Handler's default. hd must be set, by the Handler constructor or setHd, and msg.obj
 * must be a non-null String before a result arrives.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briralor.live.utils.Log;

public class HUAWEIHandler extends Handler
{
	private String TAG = "HUAWEIHandler";
	Handler hd;
	public String g_rc_id = "";
	public String g_key = "";
	public boolean isStarted = false;
	
	public HUAWEIHandler(Looper looper)
	{
		super(looper);
	}
	public HUAWEIHandler(Handler _hd) {
		super();
		hd = _hd;
	}
	
	
	
	public Handler getHd() {
		return hd;
	}
	public void setHd(Handler hd) {
		this.hd = hd;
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
			case 1002:
					String msg1 = (String) msg.obj;
					if(! msg1.equals("") ){
						Message msg2 = new Message();
						msg2.what = 1002;
						msg2.obj = msg1;
						hd.sendMessage(msg2);
					}else{
						LogInfo(" error: 学到的值为空");
						hd.sendEmptyMessage(1003);
					}
			break;
			default:
				super.handleMessage(msg);
		}
	}
}
