/*
 * Drives an IR port through the KongSendUart singleton, which bCanUse opens on /dev/irda_device.
 * sendCMD first retries the open when connStatus is 0 and sends the trimmed pulse string only when
 * connStatus is 1. startLearn runs a LearnThread that blocks in giIRReadPulseSignal and posts the
 * cleaned result to the HUAWEIHandler as what 1002. That handler forwards it to the handler given
 * through setHandler. learnStop cancels the pending read, and close uninitialises the port and
 * sets connStatus to 0.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renroro.KongSendUart;
import com.briralor.live.services.bluetooth.I2cControlService;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class HUAWEI extends Devices {

	private String TAG = "HUAWEI";
	HUAWEIHandler mHandler;
	public HUAWEI(Context ct,HUAWEIHandler _mHandler) {
		 mHandler = _mHandler;
		// 初始化红外设备
		 boolean canUse = bCanUse();
		 if (canUse == false){
			 bCanUse();
		 }
		 Log.i(TAG, "canUse : " + canUse);
	}

	@Override
	public String getDeviceName() {
		return "hw";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return false;
	}
	

	@Override
	public boolean sendCMD(String cmd) {
		boolean bRet = true;
		if (getConnStatus() == 0)
		{
			bCanUse();
		}
		if (getConnStatus() == 1)
		{
			String sCMD = Utility.trimSytax(cmd);
			Log.e(TAG, sCMD);
			// The send's return code is only logged; bRet stays true whenever the port was open.
			int i = KongSendUart.getInstance().giIRSendPulseSignal(sCMD);
			Log.e(TAG, "发送结果："+i);
		}else{
			bRet = false;
		}
	
		return bRet;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		boolean bRet = true;
		
		Thread learnThread = new LearnThread();
		learnThread.start();
		
		return bRet;
	}
	

	@Override
	public int learnStop() {
		return KongSendUart.getInstance().giIRReadPulseSignalCancel();
	}

	@Override
	public boolean bCanUse() {
		boolean bFlag = true;
		String devPath = "/dev/irda_device";
		int init = KongSendUart.getInstance().giIRInit(devPath);
		Log.e(TAG, "huawei return" + init);
		// Only an init result of 0 marks the device usable; a failure leaves status and connStatus
		// unchanged.
		if (init == 0) {
			setStatus(1);
			setConnStatus(1);
		} else {
			bFlag = false;
		}
		return bFlag;
	}

	@Override
	public boolean close() {
		int iClose = KongSendUart.getInstance().giIRUnInit();
		setConnStatus(0);
		Log.e(TAG, " 关闭:"+iClose);
		return true;
	}
	
	@Override
	public void setHandler(Handler handler) {
		mHandler.setHd(handler);
		if( !Utility.isEmpty(mHandler.getHd()) ){
			I2cControlService.getInstance().setmHandler(mHandler.getHd());
		}
	}

	
	
	class LearnThread extends Thread {
		@Override
		public void run() {
			Log.e(TAG, "start to learn");
			String str = KongSendUart.getInstance().giIRReadPulseSignal(); // 学习红外
			Log.e(TAG, "learn data:" + str);
			// A null read or the literal "NULL" becomes an empty string, which the handler reports
			// as what 1003. Otherwise only the text before the first ';' is kept, so "a,b;c" gives
			// "a,b".
			if(str==null){
				str="";
			}
			if (str.equals("NULL")) {
				Log.e(TAG, "it is NULL");
				str = "";
			}
			if(! str.equals("") ){
				String s = str;
				s = str.split(";")[0];
				str = s;
			}
			Message msg = new Message();
			msg.what = 1002;
			msg.obj = str;
			mHandler.sendMessage(msg);
			
		};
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
