/*
 * Sends and learns infrared through the HTC CIRControl library, which is given HTCONEHandler as
 * its callback handler. The constructor starts the control through bCanUse. Both send methods
 * parse a command into integers and pass the first two values and the remainder to an HtcIrData
 * for transmitIRCmd.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.os.Handler;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class HTCONE extends Devices {
	CIRControl mControl;
	private String TAG = "HTCONE";
	HTCONEHandler mHandler ;
	public HTCONE(Context _ct,HTCONEHandler _mHandler){
		mHandler = _mHandler;
		mControl = new CIRControl(_ct.getApplicationContext(), _mHandler);
		boolean canUse = this.bCanUse();
		Log.i(TAG, "canUse : "+canUse);
	}

	@Override
	public String getDeviceName() {
		return "htc";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		// The byte form decodes the bytes with the platform default charset and parses them
		// without trimSytax or padding; its length test counts bytes, while the copy uses the
		// parsed values.
		HtcIrData ird1 = null;
		boolean bSendbale =false;
		String sCMD = new String(aCMD);
		Log.e(TAG, "sendCMD String:" + sCMD);
		int[] iCMD = Utility.String2Int(sCMD);
		if(aCMD.length >= 3){
			if(iCMD.length > 2){
				int[] rCmd = new int[iCMD.length-2];
				System.arraycopy(iCMD, 2, rCmd, 0, rCmd.length);	
				// Library exceptions are only logged, so the method still returns true.
				try {
					ird1 = new HtcIrData(iCMD[0], iCMD[1], rCmd);
					mControl.transmitIRCmd(ird1, true);
				} catch (Exception e) {
					Log.e(TAG, "1:"+e);
				}
				bSendbale =true;	
			}
		}
		return bSendbale;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		HtcIrData ird1 = null;
		boolean bSendbale =false;
		Log.e(TAG, "1:" + sCMD);
		String s = Utility.trimSytax(sCMD);
		Log.e(TAG, "2:" + s);
		int[] aCMD = Utility.String2Int(s);
		if(aCMD.length >= 3){
			if(aCMD.length > 2){
				// An odd payload is padded by repeating its last value: [1, 38000, 10, 20, 30]
				// sends [10, 20, 30, 30].
				int iLen = aCMD.length - 2;
				int rLen = iLen % 2;
				boolean bEven = false;
				if(rLen != 0){
					iLen+=1;
				}else{
					bEven = true;
				}
				int[] rCmd = new int[iLen];
				System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length-2);
				if(!bEven){
					rCmd[iLen-1] = rCmd[iLen-2];
				}
				try {
					ird1 = new HtcIrData(aCMD[0], aCMD[1], rCmd);
					mControl.transmitIRCmd(ird1, true);
				} catch (Exception e) {
					Log.e(TAG, "1:"+e);
				}
				bSendbale =true;	
			}
		}
		return bSendbale;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		Log.i(TAG, "HTC startLearn");
		// Stores the key and remote id on the handler before learning starts.
		mHandler.g_key = _key;
		mHandler.g_rc_id = rc_id;
		if(mControl.isStarted() == false){
			mControl.start();
		}
		if(mControl.isStarted()== false){
			Log.i(TAG, "HTC not start");
		}
		// Learning is requested even when the control failed to start, and the result is always
		// true.
		mControl.learnIRCmd(5);
		return true;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		setStatus(1);
		// Connection status becomes 1 only when this call starts the control; an already started
		// control leaves it as it was.
		if(mControl.isStarted() == false){
			mControl.start();
			setConnStatus(1);
		}
		return true;
	}

	@Override
	public boolean close() {
		if(mControl.isStarted()){
			mControl.stop();
		}
		return true;
	}

	@Override
	public void setHandler(Handler handler) {
		mHandler.hd = handler;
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
