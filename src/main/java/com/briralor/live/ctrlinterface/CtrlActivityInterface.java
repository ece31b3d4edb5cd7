/*
 * Contract a host activity offers its control screens: fragment status, a message Handler,
 * navigation, the Bluetooth adapter, a ControlUtil hand-off, a prompt TextView and an
 * air-device-changed flag.
 */
package com.briralor.live.ctrlinterface;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.services.bluetooth.ControlUtil;

public interface CtrlActivityInterface {
	int getFragmentStatus();
	
	Handler getHandler();
	
	void forwardHomeOrDetailActivity();
	
	void longClickStopConnect(ImageView view);
	
	boolean getAirDeviceChange();
	
	void setAirDeviceChange(boolean airDeviceChange);
	
	TextView getpromptTv();
	
	BluetoothAdapter getmBluetoothAdapter();
	
	void setControlUtil(ControlUtil controlUtil);
	
}
