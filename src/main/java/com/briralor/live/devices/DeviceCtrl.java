/*
 * Picks and holds the one infrared driver the app sends and learns through, as a process-wide
 * singleton. The constructor tries candidate drivers in a fixed order, matching them against the
 * driver parameter list from the application. It stores the chosen driver in the static mDevice
 * and a category code in the static type, and getInstance publishes that code to
 * Contants.DEVICE_TYPE. resetDevice(Context,Handler,String) later swaps the driver by a
 * connection-type name, and resetDevice(Context,Handler) rebuilds the whole choice.
 * getDriverParams looks up entries of the same list by driver type.
 */
package com.briralor.live.devices;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;

import com.briralor.live.Contants;
import com.briralor.live.SuncamApplication;
import com.briralor.live.entities.DriverParams;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import et.song.jni.usb.ETUSB;

import java.util.ArrayList;
import java.util.List;


public class DeviceCtrl {

	public final  static int TYPE_BLUETOOTH = 1;

	public final  static int TYPE_STANDARD = 3;
	/**
	 * Same value as TYPE_STANDARD (3), so a comparison against TYPE_HTC also matches every other
	 * standard driver.
	 */
	public final static int TYPE_HTC = TYPE_STANDARD;
	public final  static int TYPE_HUAWEI = 4;
	public final static int TYPE_UEI = 5;
	private static DeviceCtrl mDeviceCtrl = null;
	private static String  TAG = "DeviceCtrl";

	
	/**
	 * Static, so the chosen driver outlives any one DeviceCtrl; resetDevice(Context,Handler) drops
	 * the controller, and the constructor then overwrites this field.
	 */
	private static Devices mDevice = null;
	/**
	 * Category of mDevice as set in this class: 1 for USB and Bluetooth, 3 for most drivers, 4 for
	 * HUAWEI and 5 for UEI.
	 */
	private static int type = TYPE_STANDARD;
	private Context ctx;
	/**
	 * Candidate driver parameters from SuncamApplication; the first entry drives most choices
	 * below, so the list must hold at least one entry or get(0) throws IndexOutOfBoundsException.
	 */
	private List<DriverParams> canselectedDR = new ArrayList<DriverParams>();

	/**
	 * The _db argument is not read; getInstance passes null.
	 */
	private DeviceCtrl(Context _ct,Handler hd,SQLiteDatabase _db) {
		ctx = _ct;
		canselectedDR = ((SuncamApplication)ctx.getApplicationContext()).getResultParams();
		String model = Build.MODEL.toUpperCase();
		Log.e(TAG, "机型:" + model);

		Devices audio = null;
		Devices htc = null;
		Devices ykan = null;
		Devices uei = null;
		Devices huawei = null;
		Devices xiaomi = null;
		Devices samsung = null;
		Devices f303 = null;
		Devices standsrc = null;
		Devices above = null;

		// The audio driver is built and probed first on every construction; a positive connection
		// status makes it win over whatever the parameter list names.
		AudioHandler audioHandler = new AudioHandler(hd);
		audio = new  Audio(_ct,audioHandler);
		if(audio.getConnStatus()>0){
			Log.e(TAG, " it is audio");
			mDevice = audio;
			mDevice.setDriverParams(getDriverParams("audio"));
			type = TYPE_STANDARD;
		}else if(canselectedDR.get(0).getDriverType().equals("htc")){
			// HTC is chosen from the first entry's driver type alone, with no connection check.
			HTCONEHandler mHandler  = new HTCONEHandler(hd);
			htc = new HTCONE(_ct, mHandler);
			Log.e(TAG, " it is htc");
			mDevice = htc;
			mDevice.setDriverParams(canselectedDR.get(0));
			type = TYPE_STANDARD;
		}else if(Utility.isUEIDevice(_ct)){
			if(canselectedDR.get(0).getDriverType().contains("ykan")){
				YkanDriverHandler  ykanHandler = new YkanDriverHandler(hd);
				ykan = new YkanDriver(_ct,ykanHandler);
				Log.e(TAG, " it is Ykan");
				mDevice = ykan;
				mDevice.setDriverParams(getDriverParams("ykan"));
				type = TYPE_STANDARD;
			}else {
				UEIHandler	mHandler = new UEIHandler(hd);
				uei = new UEI(_ct, mHandler);
				if(uei.bCanUse()){
					mDevice = uei;
					mDevice.setDriverParams(canselectedDR.get(0));
					type = TYPE_UEI;
				}else{
					Log.e(TAG, " it is audio");
					mDevice = audio;
					mDevice.setDriverParams(getDriverParams("audio"));
					type = TYPE_STANDARD;
				}
			}
		}else {
			// hwhn3, samsung and mifour return early only when the driver reports a positive
			// connection status; otherwise control falls through to the chain below, where none of
			// the remaining names match, so the final else decides. Example: type "samsung" with
			// connStatus 0 ends on USB when the OS version is at least 12 and ETUSB finds a
			// device, and on a fresh Audio otherwise.
			if(canselectedDR.get(0).getDriverType().equals("hwhn3")){
				HUAWEIHandler mHandler = new HUAWEIHandler(hd);
				huawei = new HUAWEI(_ct, mHandler);
				if (huawei.getConnStatus() > 0) {
					Log.e(TAG, " it is huawei");
					mDevice = huawei;
					mDevice.setDriverParams(canselectedDR.get(0));
					type = TYPE_HUAWEI;
					return;
				}
			}
			if(canselectedDR.get(0).getDriverType().equals("samsung")){
				SAMSUNGHandler mHandler = new SAMSUNGHandler(hd);
				samsung = new SAMSUNG(_ct, mHandler);
				if (samsung.getConnStatus() > 0) {
					Log.e(TAG, " it is samsung");
					mDevice = samsung;
					mDevice.setDriverParams(canselectedDR.get(0));
					type = TYPE_STANDARD;
					return;
				}
			}
			if(canselectedDR.get(0).getDriverType().equals("mifour")){
				XIAOMIHandler mHandler = new XIAOMIHandler(hd);
				xiaomi = new XIAOMI(_ct,mHandler);
				if (xiaomi.getConnStatus()>0) {
					Log.e(TAG, " it is xiaomi");
					mDevice = xiaomi;
					mDevice.setDriverParams(canselectedDR.get(0));
					type  = TYPE_STANDARD;
					return;
				}
			}

			// gioneef303, osstandard and above are taken on the name alone, with no connection
			// check.
			if(canselectedDR.get(0).getDriverType().equals("gioneef303")){
				GIONEEF303Handler  mHandler = new GIONEEF303Handler(hd);
				f303 = new GIONEEF303(_ct, mHandler);
				Log.e(TAG, " it is F303");
				mDevice = f303;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}else if(canselectedDR.get(0).getDriverType().equals("osstandard")){
				StandardSourceHandler mHandler = new StandardSourceHandler(hd);
				standsrc = new StandardSource(_ct, mHandler);
				Log.e(TAG, " it is google standard ");
				mDevice = standsrc;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}else if(canselectedDR.get(0).getDriverType().equals("above")){
				AboveHandler mHandler = new AboveHandler(hd);
				above = new Above(_ct, mHandler);
				Log.e(TAG, " it is Above");
				mDevice = above;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			} else{
				// Fallback for any other driver type, including a failed hwhn3, samsung or mifour
				// probe.
				int cuurentVersion = Utility.getAndroidOSVersion();
				if(cuurentVersion >= 12
						&& ETUSB.getDevice(_ct)!=null ){
					Log.e(TAG, " it is usb");
					USBHandler handler = new USBHandler(hd);
					mDevice = new USB(_ct,handler);
					mDevice.setDriverParams(getDriverParams("usb"));
					// The return value is ignored here.
					mDevice.bCanUse();
					// USB shares code 1 with Bluetooth.
					type  = TYPE_BLUETOOTH;
				}else{
					AudioHandler _handler = new AudioHandler(hd);
					mDevice = new  Audio(_ct,_handler);
					mDevice.setDriverParams(getDriverParams("audio"));
					type = TYPE_STANDARD;
					Log.e(TAG, " it  iSCondorctrol is audio");
				}
			}
		}


	}


	
	/**
	 * Builds the controller on the first call only; later calls just rebind the current driver's
	 * callback handler when hd is non-null, and the Context argument is then ignored. This method
	 * writes Contants.DEVICE_TYPE only on first construction, as the decimal string of type, for
	 * example "3".
	 */
	public static DeviceCtrl getInstance(Context _ct,Handler hd){
		if(mDeviceCtrl == null){
			mDeviceCtrl = new DeviceCtrl(_ct, hd,null);
			Contants.DEVICE_TYPE=""+type;
		}else if(hd != null){
			mDeviceCtrl.getDevice().setHandler(hd);
		}
		return mDeviceCtrl;
	}
	public static int getType(){
		Log.i(TAG, "getType:"+type);
		return type;
	}


	/**
	 * Switches the driver by connection-type name and keeps the current driver when it already has
	 * the matching class. Each test asks whether the literal name contains connType, so a partial
	 * name matches the first branch that holds it: "u" selects audio. Null, empty or "other"
	 * becomes "bttwo". This form does not update Contants.DEVICE_TYPE.
	 */
	public void resetDevice(Context _ct,Handler hd,String connType){
		if(Utility.isEmpty(connType) || connType.equals("other"))
			connType = "bttwo";
		if("htc".contains(connType)){
			if(!(getDevice() instanceof  HTCONE)){
				HTCONEHandler mHandler  = new HTCONEHandler(hd);
				Devices htc = new HTCONE(_ct, mHandler);
				Log.e(TAG, " it is htc");
				mDevice = htc;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		}else if("audio".contains(connType)){
			if(!(getDevice() instanceof Audio)) {
				AudioHandler audioHandler = new AudioHandler(hd);
				Devices audio = new  Audio(_ct,audioHandler);
				Log.e(TAG, " it is audio");
				mDevice = audio;
				mDevice.setDriverParams(getDriverParams("audio"));
				type = TYPE_STANDARD;
			}
		}else if("ykan".contains(connType)){
			if(!(getDevice() instanceof YkanDriver)) {
				YkanDriverHandler  ykanHandler = new YkanDriverHandler(hd);
				Devices ykan = new YkanDriver(_ct,ykanHandler);
				Log.e(TAG, " it is Ykan");
				mDevice = ykan;
				mDevice.setDriverParams(getDriverParams("ykan"));
				type = TYPE_STANDARD;
			}
		}else if(Utility.isUEIDevice(_ct,connType)){
			if(!(getDevice() instanceof UEI)) {
				UEIHandler	mHandler = new UEIHandler(hd);
				Devices uei = new UEI(_ct, mHandler);
				Log.e(TAG, " it is uei");
				mDevice = uei;
				// When the first entry is the Ykan one, UEI takes the second entry instead, so the
				// list then needs two entries.
				if(canselectedDR.get(0).getDriverType().equals("ykan"))
					mDevice.setDriverParams(canselectedDR.get(1));
				else
					mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_UEI;
			}
		}else if("samsung".contains(connType)){
			if(!(getDevice() instanceof SAMSUNG)) {
				SAMSUNGHandler mHandler = new SAMSUNGHandler(hd);
				Devices samsung = new SAMSUNG(_ct, mHandler);
				Log.e(TAG, " it is samsung");
				mDevice = samsung;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		}else if("mifour".contains(connType)){
			if(!(getDevice() instanceof XIAOMI)) {
				XIAOMIHandler mHandler = new XIAOMIHandler(hd);
				Devices xiaomi = new XIAOMI(_ct, mHandler);
				Log.e(TAG, " it is xiaomi");
				mDevice = xiaomi;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		}else if("gioneef303".contains(connType)){
			if(!(getDevice() instanceof GIONEEF303)) {
				GIONEEF303Handler mHandler = new GIONEEF303Handler(hd);
				Devices f303 = new GIONEEF303(_ct, mHandler);
				Log.e(TAG, " it is F303");
				mDevice = f303;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		}else if("osstandard".contains(connType)){
			if(!(getDevice() instanceof StandardSource)) {
				StandardSourceHandler mHandler = new StandardSourceHandler(hd);
				Devices standSrc = new StandardSource(_ct, mHandler);
				Log.e(TAG, " it is F303");
				mDevice = standSrc;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		}else if("above".contains(connType)){
			if(!(getDevice() instanceof Above)) {
				AboveHandler mHandler = new AboveHandler(hd);
				Devices standSrc = new Above(_ct, mHandler);
				Log.e(TAG, " it is Above");
				mDevice = standSrc;
				mDevice.setDriverParams(canselectedDR.get(0));
				type = TYPE_STANDARD;
			}
		}else if("usb".contains(connType)){
			if(!(getDevice() instanceof USB)) {
				int cuurentVersion = Utility.getAndroidOSVersion();
				// Below OS version 12 the current driver is kept unchanged.
				if(cuurentVersion >= 12){
					Log.e(TAG, " it is usb");
					USBHandler	handler = new USBHandler(hd);
					mDevice = new USB(_ct,handler);
					mDevice.setDriverParams(getDriverParams("usb"));
					type  = TYPE_BLUETOOTH;
				}
			}
		}else if("bttwo".contains(connType)){
			if(!(getDevice() instanceof BlueTooth)) {
				BluetoothHandler  blueHandler =  new BluetoothHandler(hd);
				BlueTooth blueTooth  = new BlueTooth(_ct,blueHandler);
				Log.e(TAG, " it is blueTooth");
				type  = TYPE_BLUETOOTH;
				mDevice = blueTooth;
				mDevice.setDriverParams(getDriverParams("bttwo"));
			}
		}else if("hwhn3".contains(connType)){
			if(!(getDevice() instanceof HUAWEI)) {
				HUAWEIHandler mHandler = new HUAWEIHandler(hd);
				Devices huawei = new HUAWEI(_ct, mHandler);
				Log.e(TAG, " it is huawei");
				mDevice = huawei;
				type = TYPE_HUAWEI;
				mDevice.setDriverParams(canselectedDR.get(0));
			}
		}


	}

	/**
	 * False when no driver has been chosen; otherwise the result of the driver's own check.
	 */
	public boolean bCanUse(){
		if(mDevice != null){
			return mDevice.bCanUse();
		}
		return false;
	}

	public  Devices  getDevice(){
		return  mDevice;
	}

	/**
	 * Discards the singleton and rebuilds it, re-running the constructor's probe order and
	 * republishing Contants.DEVICE_TYPE.
	 */
	public void resetDevice(Context context,Handler hd) {
		mDeviceCtrl = null;
		getInstance(context,hd);
	}

	/**
	 * Requires a chosen driver; returns false when that driver has no parameters.
	 */
	public boolean isStudyByDevice(){
		return mDevice.getDriverParams() != null && mDevice.getDriverParams().isStudy();
	}

	public String getDeviceModel(Context ctx){
		// An empty list gives the uppercase build model; otherwise the result is the first entry's
		// driver type when that entry has a non-empty modelContain or modelEquals, and the build
		// model when it has neither.
		return Utility.isEmpty(canselectedDR) ? Build.MODEL.toUpperCase() : (Utility.isEmpty(canselectedDR) || (!Utility.isEmpty(canselectedDR.get(0).getModelContain()) || !Utility.isEmpty(canselectedDR.get(0).getModelEquals()))
				?canselectedDR.get(0).getDriverType(): Build.MODEL.toUpperCase());
	}

	/**
	 * Linear search that returns the first entry whose driver type equals DRIVERTYPE exactly; null
	 * when the list is empty or nothing matches.
	 */
	public DriverParams getDriverParams(String DRIVERTYPE){
		if(!Utility.isEmpty(canselectedDR)){
			for (int i = 0; i < canselectedDR.size(); i++) {
				if(canselectedDR.get(i).getDriverType().equals(DRIVERTYPE)){
					return canselectedDR.get(i);
				}
			}
			return null;
		}
		return null;
	}

}
