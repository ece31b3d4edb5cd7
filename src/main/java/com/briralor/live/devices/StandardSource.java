/*
 * Sends IR codes through the platform ConsumerIrManager, which bCanUse looks up and checks for an
 * emitter when the object is built. sendCMD parses a comma-separated command whose second element
 * is the carrier frequency and whose remaining elements are carrier-cycle counts. It converts
 * those counts to microseconds and transmits them. startLearn and learnStop only return fixed
 * values, and setHandler only hands the caller's handler to the StandardSourceHandler.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class StandardSource extends Devices {

	private String TAG = StandardSource.class.getSimpleName();
	
	private Context context;
	private KeyLearnThread mKeyLearnThread;
	private StandardSourceHandler mHandler;
	private ConsumerIrManager irService;

	public StandardSource(Context context,
			StandardSourceHandler handler) {
		this.context = context;
		mHandler = handler;
		boolean canUse = bCanUse();
		Log.i(TAG, "canUse : " + canUse);
	}

	@Override
	public String getDeviceName() {
		return "standos";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return false;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		boolean bRet = false;
		Log.e(TAG, "1:" + sCMD);
		String s = Utility.trimSytax(sCMD);
		Log.e(TAG, "2:" + s);
		int[] aCMD = null;
		aCMD = Utility.String2Int(s);
		
		// Commands with two or fewer elements send nothing and return false; element 0 is never
		// read.
		if( aCMD.length >2 && aCMD.length >2 )
		{
			
			int iLen = aCMD.length-2;//总脉冲段
			if( iLen%2 == 0)
			{
				int[] rCmd = new int[iLen];
				System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length-2);
				int freq = aCMD[1];
				
				// 将载波周期数换算为微秒
				for(int i=0; i<rCmd.length; i++)
				{
					// Example: frequency 40000 and a count of 20 give 1E06/40000*20 = 500
					// microseconds.
					rCmd[i] = (int) (1E06/freq*rCmd[i]);
				}
				
				
				// A transmit failure is only logged; bRet is still set true.
				try{
					irService.transmit(freq,rCmd);
				}catch( Exception e )
				{
					Log.e(TAG, "1:" + e);
				}
				bRet = true;
			}else{	 
				// 奇数段时补齐为偶数，重复最后一段
				iLen+=1;
				int[] rCmd = new int[iLen];
				System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length-2);
				// The last pulse is repeated before conversion, so both copies get the same
				// microsecond value.
				rCmd[iLen-1] = rCmd[iLen-2];
				int freq = aCMD[1];
				for(int i=0; i<rCmd.length; i++)
				{
					rCmd[i] = (int) (1E06/freq*rCmd[i]);
				}
				
				try{
					irService.transmit(freq, rCmd);
				}catch( Exception e )
				{
					Log.e(TAG, "1:" + e);
				}
				
				bRet=true;
			}
		}
	
		return bRet;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		Log.i(TAG, "startLearn");
		return true;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		irService = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
		if (irService != null) {
			if (irService.hasIrEmitter()) {
				Log.i(TAG, "Init Ok");
				setStatus(1);
				setConnStatus(1);
				return true;
			} else
			{
				setStatus(0);
				setConnStatus(0);
			}
		} else {
			Log.i(TAG, "Init fail: no ir service");
		}
		return false;
	}

	@Override
	public boolean close() {
		if (!Utility.isEmpty(mKeyLearnThread)) {
			mHandler.removeCallbacks(mKeyLearnThread);
			mKeyLearnThread = null;
		}
		return true;
	}

	@Override
	public void setHandler(Handler handler) {
		mHandler.hd = handler;
	}

	private class KeyLearnThread extends Thread {
		@Override
		public void run() {
			try {
				sleep(1000L);
				// Busy-waits 15 s after a 1 s sleep and then posts what 255, which
				// StandardSourceHandler passes to Handler's default.
				long startTime = SystemClock.elapsedRealtime();
				do {
				} while (SystemClock.elapsedRealtime() - startTime < 15 * 1000);
				Message localMessage2 = mHandler.obtainMessage();
				localMessage2.what = 255;
				mHandler.sendMessage(localMessage2);
				Log.i(TAG, "I2cControlService start");
			} catch (InterruptedException e) {
				e.printStackTrace();

				Message localMessage2 = mHandler.obtainMessage();
				localMessage2.what = 255;
				mHandler.sendMessage(localMessage2);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	@Override
	public int getConnStatus() {
		return connStatus;
	}

	@Override
	public void reqConnDevice(Handler handler) {
	}

}
