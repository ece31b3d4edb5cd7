/*
 * Polls the learning service after GIONEEF303 starts learning and forwards the result to an outer
 * handler. Message 1000 opens a loop of 1005 messages every 10 ms; a captured code goes out as
 * 1002 carrying the formatted string, and a timeout as 1003. setF303 must have been called before
 * the first 1005 runs, or the poll does nothing.
 */
package com.briralor.live.devices;

import android.hardware.IrSelflearning;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class GIONEEF303Handler extends Handler {

	Handler hd;
	private IrSelflearning selflearning;
	private String TAG = "GIONEEF303Handler";
	public String g_rc_id = "";
	public String g_key = "";
	public boolean isStarted = false;
	/**
	 * Timeout in milliseconds, measured from the 1000 message; at 10 ms per poll that allows about
	 * 1000 polls.
	 */
	private int learningTime = 10000;
	private long startLearningTime = 0;

	public GIONEEF303Handler(Looper L) {
		super(L);
	}

	/**
	 * Uses the calling thread's Looper, as the no-argument Handler constructor does; the Looper
	 * constructor leaves hd null, so no results are forwarded.
	 */
	public GIONEEF303Handler(Handler _hd) {
		this.hd = _hd;
	}

	private void LogInfo(String s) {
		Log.e(TAG, s);
	}

	@Override
	public void handleMessage(Message msg) {
		LogInfo(msg.toString());
		switch (msg.what) {
			case 1000: {
				LogInfo("正在发送设备的红外数据");
				if(!isStarted){
					startLearningTime = System.currentTimeMillis();
					isStarted = true;
					sendEmptyMessageDelayed(1005, 10);
				}
				break;
			}
			case 1005:{
				if(!Utility.isEmpty(selflearning)){
					Log.i(TAG,"PROCESS2 :"+selflearning.GetLearningStatus());
					long endTime = System.currentTimeMillis();
					// The timeout is checked before reading, so a code that arrives after 10000 ms
					// is discarded and 1003 is sent instead.
					if (endTime - startLearningTime > learningTime) {
						selflearning.StopLearning();
						isStarted = false;
						if (hd != null) {
							hd.sendEmptyMessage(1003);
						}
						removeMessages(1005);
						break;
					}
					if (selflearning.GetLearningStatus()) {
						int frey = selflearning.ReadIRFrequency();
						int[] data = selflearning.ReadIRCode();
						Log.i("wave", "frey:" + frey + " data:" + Utility.int2Str(data));
						removeMessages(1005);
						isStarted = false;
						String key = FormatKey(1, frey, data);
						Message msg2 = new Message();
						msg2.what = 1002;
						msg2.obj = key;
						if (hd != null) {
							hd.sendMessage(msg2);
						}
					}else{
						if(isStarted){
							sendEmptyMessageDelayed(1005,10);
						}
					}
				}
				break;
			}
			case 1001: {
				LogInfo("停止学习");
				break;
			}
			default: {
				super.handleMessage(msg);
				break;
			}
		}
	}

	public void setF303(IrSelflearning irSelf) {
		selflearning = irSelf;
	}


	/**
	 * Prepends the repeat count and the frequency: repeat 1, frequency 38000 and frames [10, 20]
	 * give [1, 38000, 10, 20] before int2Str.
	 */
	private String FormatKey(int repeat, int frequency, int[] _frames) {
		int iLen = _frames.length;
		int[] frames = new int[iLen + 2];
		System.arraycopy(_frames, 0, frames, 2, iLen);
		frames[0] = repeat;
		frames[1] = frequency;
		return Utility.int2Str(frames);

	}
}
