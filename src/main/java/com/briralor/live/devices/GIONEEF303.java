/*
 * Drives infrared through the system service registered as "LatticeIrService", sending parsed
 * command strings and starting learning. Learning is started here and then polled by
 * GIONEEF303Handler, which receives the service object and a 1000 message.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.hardware.IrSelflearning;
import android.os.Handler;

import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class GIONEEF303 extends Devices {


	private IrSelflearning irSelf;
	private String TAG = "GIONEEF303";
	GIONEEF303Handler mHandler;

	/**
	 * irSelf stays null when the "LatticeIrService" service is absent or of another type. bCanUse
	 * allows for that, and so do the send and learn methods.
	 */
	public GIONEEF303(Context _ct, GIONEEF303Handler _mHandler) {
		mHandler = _mHandler;
		Object irService = _ct.getSystemService("LatticeIrService");
		if (irService instanceof IrSelflearning) {
			irSelf = (IrSelflearning) irService;
		}
		this.bCanUse();
	}

	@Override
	public String getDeviceName() {
		return "F303";
	}

	@Override
	public boolean sendCMD(byte[] aCMD) {
		return false;
	}

	@Override
	public boolean sendCMD(String sCMD) {

		boolean bSendbale = false;
		Log.e(TAG, "1:" + sCMD);
		String s = Utility.trimSytax(sCMD);
		Log.e(TAG, "2:" + s);
		// Index 1 is passed to transmit as the frequency, the same slot FormatKey fills with the
		// frequency; index 0 is not used, and the remaining values are sent as the code array.
		int[] aCMD = Utility.String2Int(s);
		// With fewer than three values, or with no service, the method returns false without
		// sending.
		if (aCMD.length >= 3 && irSelf != null) {
			if (aCMD.length > 2) {
				// An odd-length payload is padded to even length by repeating its last value.
				// Example: [1, 38000, 10, 20, 30] has a payload of 3, which is padded to [10, 20,
				// 30, 30].
				int iLen = aCMD.length - 2;
				int rLen = iLen % 2;
				boolean bEven = false;
				if (rLen != 0) {
					iLen += 1;
				} else {
					bEven = true;
				}
				int[] rCmd = new int[iLen];
				System.arraycopy(aCMD, 2, rCmd, 0, aCMD.length - 2);
				if (!bEven) {
					rCmd[iLen - 1] = rCmd[iLen - 2];
				}
				irSelf.transmit(aCMD[1], rCmd);
				bSendbale = true;
			}
		}
		return bSendbale;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		// Restarts learning from either state: when the service reports a learning status it just
		// starts, otherwise it stops first. Returns true even when nothing was started.
		if(irSelf != null && irSelf.hasIrSelfLearning()){
			Log.i("wave", "startLearn GetLearningStatus" + irSelf.GetLearningStatus());
			if (irSelf.GetLearningStatus()) {
				irSelf.StartLearning();
				mHandler.setF303(irSelf);
				mHandler.sendEmptyMessage(1000);
				Log.i("wave", "startLearn GetLearningStatus" + irSelf.GetLearningStatus());
			} else {
				irSelf.StopLearning();
				irSelf.StartLearning();
				mHandler.setF303(irSelf);
				mHandler.sendEmptyMessage(1000);
				Log.i("wave", "startLearn GetLearningStatus" + irSelf.GetLearningStatus());
			}
		}
		return true;
	}

	@Override
	public int learnStop() {
		// Stops only while the service reports no learning status; always returns 0.
		if (irSelf != null && !irSelf.GetLearningStatus()) {
			irSelf.StopLearning();
		}
		return 0;
	}

	@Override
	public boolean bCanUse() {

		if (irSelf != null) {
			if (irSelf.hasIrSelfLearning()) {
				irSelf.DeviceInit();
				irSelf.PowerOn();
			}
		}
		// Status and connection status are set to 1, and true is returned, even without the
		// service.
		setStatus(1);
		setConnStatus(1);
		return true;
	}

	@Override
	public boolean close() {

		// Powers off before exiting the device, the reverse of the order in bCanUse.
		if (irSelf != null) {
			irSelf.PowerOff();
			irSelf.DeviceExit();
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
