/*
 * Sends infrared commands through the UEIQuicksetAppServer singleton, parsing each command string
 * as an integer and sending it with a server-side device id taken from the local remote-control
 * database. sendCMD first resolves that id, either from a one-shot id given through setCustObj or
 * from DataUtils.getdeviceId, then makes the send on a new thread. The constructor resolves the
 * default id and marks the device usable and connected.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.briralor.live.entities.RemoteControl;
import com.briralor.live.quickset.UEIQuicksetAppServer;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;

public class UEI extends Devices {
	private String TAG = "UEI";
	private Context ctx;
	private UEIHandler ueiHandler;
	private UEIQuicksetAppServer ueiquickset;
	private BusinessRemoteControl sqliteRC;
	private String localDeviceId="";
	/**
	 * Starts at 0 and keeps its previous value when the looked-up record is missing or its source
	 * is not RemoteControl.SOURCE_UEI.
	 */
	private int severDeviceId;
	private Object custObj;

	public UEI(Context ctx, Handler _hd) {
		this.ctx = ctx;
		// The handler passed in must be a UEIHandler, otherwise this cast throws
		// ClassCastException.
		ueiHandler = (UEIHandler) _hd;
		sqliteRC = new BusinessRemoteControl(ctx);
		ueiquickset = UEIQuicksetAppServer.getInstance(ctx);
		updateDeviceId(null);
		boolean b = this.bCanUse();
		Log.i(TAG, "canUse : " + b);
	}

	public String getDeviceName() {

		return "uei";
	}

	public boolean sendCMD(byte[] aCMD) {
		return false;
	}

	public boolean sendCMD(final String sCMD) {
		if(Utility.isEmpty(custObj)){
			updateDeviceId(null);
		}else{
			String devId = (String) custObj;
			updateDeviceId(devId);
			// Cleared so the override applies to this one send only; the next send falls back to
			// the default id.
			custObj = null;
		}
		Log.i(TAG,"send: local :"+localDeviceId+" ,serverId:"+severDeviceId+" scmd:"+sCMD);
		if(!Utility.isEmpty(sCMD)){
			new Thread(){
				public void run() {
					// Integer.parseInt throws NumberFormatException on a non-numeric command,
					// inside the new thread, after sendCMD has already returned true.
					ueiquickset.sendIR(severDeviceId, Integer.parseInt(sCMD));
				};
			}.start();
		}
		return true;
	}
	
	public boolean startLearn(String rc_id, String _key) {
		try {
			ueiquickset.startLearn();
		} catch (RemoteException e) {
			Log.i(TAG, "RemoteException:" + e.getMessage());
		}
		return true;
	}

	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		setStatus(1);
		setConnStatus(1);
		return true;
	}

	@Override
	public boolean close() {
		setConnStatus(0);
		ueiquickset.disconnected();
		return true;
	}

	@Override
	public void setHandler(Handler _hd) {
		ueiHandler.setHd(_hd);

	}

	@Override
	public void setStatus(int status) {
		this.status = status;

	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	@Override
	public int getConnStatus() {
		// Returns 1 whatever close or bCanUse stored in connStatus.
		return 1;
	}

	@Override
	public void reqConnDevice(Handler _hd) {
	}
	private void updateDeviceId(String _localDeviceId){
		String temp = DataUtils.getdeviceId(ctx);
		if(!Utility.isEmpty(_localDeviceId)){
			temp = _localDeviceId;
		}
		localDeviceId = temp;
		RemoteControl _rc = sqliteRC.getRemoteControl(localDeviceId);
		if (!Utility.isEmpty(_rc)) {
			if (RemoteControl.SOURCE_UEI.equals(_rc.getSource())) {
				severDeviceId = Integer.parseInt(_rc.getServerId());
			}
		}
	}
	@Override
	public void setCustObj(Object obj) {
		this.custObj = obj;
	}
}
