/*
 * Receives messages on its looper and passes learned IR results on to a second handler, hd, which
 * only the Handler-taking constructor sets. On what 1 it reads the HtcIrData stored under "Result"
 * in the message bundle. It turns that data into one comma-separated string with FormatKey and
 * int2Str and sends it to hd as what 1002; a missing result sends an empty what 1003 instead. Send
 * reports and codes 1000/1001 are only logged, what 8 sets isStarted, and other codes go to
 * Handler's default.
 */
package com.briralor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.htc.htcircontrol.HtcIrData;
import com.briralor.live.utils.Log;

import java.util.UUID;

public class HTCONEHandler extends Handler
{
	private String TAG = "HTCONEHandler";
	Handler hd;
	public String g_rc_id = "";
	public String g_key = "";
	public boolean isStarted = false;
	
	public HTCONEHandler(Looper looper)
	{
		super(looper);
	}
	public HTCONEHandler(Handler _hd) {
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
		LogInfo(msg.toString());
		switch (msg.what)
		{
			case 6:
			case 1005:
				break;	
			case 1:
				UUID rid = (UUID) msg.getData().getSerializable("RID");
				LogInfo("Receive IR Returned UUID: " + rid);
				HtcIrData mLearntKey = (HtcIrData) msg.getData().getSerializable("Result");
				if (mLearntKey != null)
				{
					LogInfo("Repeat:" + mLearntKey.getRepeatCount()
							+ " Freq:" + mLearntKey.getFrequency()
							+ " Frame:" +mLearntKey.getFrame().length
							+"mLearntKey.getFrame()value:"+int2Str(mLearntKey.getFrame()));
					String key = FormatKey(mLearntKey.getRepeatCount(), mLearntKey.getFrequency(), mLearntKey.getFrame());
					
					
					Message msg2 = new Message();
					msg2.what = 1002;
					msg2.obj = key;
					// hd is null when the Looper constructor was used, and the result is then
					// dropped.
					if( hd!= null ) hd.sendMessage(msg2);
				}
				else
				{
					LogInfo(" error: mLearntKey is null");
					if( hd!= null ) hd.sendEmptyMessage(1003);
				}
				break;
				
				
			case 2:
				UUID rid2 = (UUID) msg.getData().getSerializable("RID");
				Log.e(TAG, "Send IR Returned UUID: " + rid2);
				Log.e(TAG, "Send IR error=" + msg.arg1);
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
		// Example: repeat 1, frequency 38000 and frame {9000,4500} give "1,38000,9000,4500".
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
