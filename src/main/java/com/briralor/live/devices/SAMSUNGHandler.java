/*
 * Turns a what 1 signal from the SAMSUNG learn thread into a result for the handler in hd. It
 * reads the code with samsung.readIRCode on this handler's thread, forwards a non-empty string as
 * what 1002 and otherwise sends an empty what 1003. If setSamsung was not called, what 1 is
 * dropped. Codes 2, 6 and 1005 are ignored, 1000/1001 are logged, 8 sets isStarted, and the rest,
 * including what 255, go to Handler's default.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class SAMSUNGHandler extends Handler
{
	private String TAG = "HTCONEHandler";
	private SAMSUNG samsung;
	Handler hd;
	public String g_rc_id = "";
	public String g_key = "";
	public boolean isStarted = false;
	
	public SAMSUNGHandler(Looper looper)
	{
		super(looper);
	}
	public SAMSUNGHandler(Handler _hd) {
		super();
		hd = _hd;
	}
	
	public SAMSUNG getSamsung() {
		return samsung;
	}
	public void setSamsung(SAMSUNG samsung) {
		this.samsung = samsung;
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
				case 1:
					if( samsung == null )return;
					// The key is read again here; values read in the learn thread's loop are only
					// logged.
					String key = samsung.readIRCode();
					Log.i("wave", "samsung 学习到 的数据为："+key);
					if(!Utility.isEmpty(key)  ){
						Message msg2 = new Message();
						msg2.what = 1002;
						msg2.obj = key;
						if( hd!= null ) hd.sendMessage(msg2);
					}else{
						LogInfo(" error: mLearntKey is null");
						if( hd!= null ) hd.sendEmptyMessage(1003);
					}
					
				break;
				
				
				case 2:
				case 6:
				case 1005:
					break;
					
				case 8:
					isStarted = true;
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
	
	
	// 在帧数据前加上重复次数和频率
	private String FormatKey( int repeat, int frequency, int[] _frames)
	{
		int iLen = _frames.length;
		int [] frames = new int[iLen+2];
		System.arraycopy(_frames, 0, frames, 2, iLen);
		frames[0] = repeat;
		frames[1] = frequency;
		return int2Str(frames);
	}
	
	private String int2Str( int[] _a)
	{
		String s = "";
		for(int i=0; i<_a.length; i++)
		{
			if( s.equals(""))
				s = s+ _a[i];
			else
				s = s+","+_a[i];
		}
		return s;
	}
}
