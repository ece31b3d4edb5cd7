/*
 * Sends byte commands to a USB-attached device through Contants.mTg. When Contants.mTg is not yet
 * set, it asks the user for USB permission through UsbManager instead. ETUSB.getDevice locates the
 * device, and bCanUse, reqConnDevice and sendCMD each issue the permission request when they find
 * one. Learning writes a fixed three-byte sequence and then starts the listener in
 * I2cControlService. That service receives the handler held by the USBHandler.
 */
package com.briralor.live.devices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.briralor.live.Contants;
import com.briralor.live.services.bluetooth.I2cControlService;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import et.song.jni.usb.ETUSB;

public class USB extends Devices {
	
	private String TAG="USB";
	private USBHandler usbHandler;
	private Context mContext;
	public USB(Handler _hd){
		usbHandler=(USBHandler) _hd;
		boolean b=this.bCanUse();
		Log.i(TAG, "canUse : "+b);
	}
	public USB(Context ct,Handler _hd) {
		mContext=ct;
		usbHandler=(USBHandler) _hd;
		Log.i(TAG, "canUse : "+this.bCanUse());
		if(!Utility.isEmpty(usbHandler.getHd())){
			I2cControlService.getInstance().setmHandler(usbHandler.getHd());

		}
	}

	public String getDeviceName() {
		return "usb";
	}

	public boolean sendCMD(byte[] aCMD) {

		try {
			if(Contants.mTg!=null){
				int result=Contants.mTg.write(aCMD, aCMD.length);
				Log.i("DEMO", " First write result:"+result);
				// A negative result triggers one more write of the same bytes.
				if (result < 0){
					Contants.mTg.write(aCMD, aCMD.length);
					Log.i("DEMO", "two write result:"+result);
				}
			}else{

				// Without Contants.mTg the command is not sent; a permission request is made
				// instead.
				UsbDevice usbDevice = ETUSB.getDevice(mContext);
				requestUSBPermission(usbDevice);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());

		}
		// Returns false on every path, including a successful write.
		return false;
	}

	public boolean sendCMD(String sCMD) {
		// Utility.str2Byte turns the command string into the bytes written below; this overload
		// also always returns false.
		byte[] cmd=Utility.str2Byte(sCMD);
		Log.i(TAG," First write cmd:"+sCMD);

		sendCMD(cmd);
		return false;
	}

	public boolean startLearn(String rc_id, String _key) {
		Log.i(TAG, "USB startLearn");
		try{
			byte[] key={(byte) 0x30,0x10,0x40};
			Contants.mTg.write(key, key.length);
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
		}

		I2cControlService.getInstance().startLister();
		return false;
	}

	public int learnStop() {
		
		return 0;
	}

	@Override
	public boolean bCanUse() {

		boolean b=true;


		UsbDevice usbDevice = ETUSB.getDevice(mContext);
		if(usbDevice==null)
		{
			// No device means unusable, and status is left unchanged.
			b=false;
			Log.e(TAG, "usbDevice is is null");
		}else{
			this.setStatus(1);
			// A found device counts as usable even while Contants.mTg is null. The permission
			// request is asynchronous: the user's answer comes back as a broadcast with the action
			// set in requestUSBPermission.
			if(Contants.mTg ==null){
				Log.e(TAG, "usbDevice ETUSB is is null");
				requestUSBPermission(usbDevice);

			}


		}
		return b;
	}

	private void requestUSBPermission(UsbDevice usbDevice) {
		UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		// FLAG_ONE_SHOT lets the PendingIntent be delivered once, so each request builds a new
		// one.
		PendingIntent permissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.android.hardware.USB_PERMISSION"), PendingIntent.FLAG_ONE_SHOT);
		mUsbManager.requestPermission(usbDevice,permissionIntent);
	}

	@Override
	public boolean close() {

		if(Contants.mTg!=null)
		{
			try{
				Contants.mTg.close();
			}catch(Exception e){
				Log.e(TAG, ""+e.getMessage());
			}
		}
		
		return false;
	}

	@Override
	public void setHandler(Handler _hd) {
		usbHandler.setHd(_hd);


		if(!Utility.isEmpty(usbHandler.getHd())){
			I2cControlService.getInstance().setmHandler(usbHandler.getHd());

		}
		
	}

	@Override
	public void setStatus(int status) {
		this.status=status;
		
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setConnStatus(int connStatus) {
		this.connStatus=connStatus;

	}

	@Override
	public int getConnStatus() {
		return this.connStatus;
	}
	@Override
	public void reqConnDevice(Handler _hd) {


		UsbDevice usbDevice = ETUSB.getDevice(mContext);
		if(usbDevice!=null){
			requestUSBPermission(usbDevice);
		}
	}
}
