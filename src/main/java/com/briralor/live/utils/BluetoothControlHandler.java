/*
 * Handler on the constructing thread's Looper that dispatches bluetooth control events by
 * msg.what. Learned IR data, timeouts, reads and codes 5 and 1002 go to the optional handlerServer
 * callback. Connection state changes go to BluetoothControlConnectManage. Two branches write the
 * static Contants.dataByte. The one-argument constructor leaves the connection manager null, so
 * setBluetoothControlConnectManage must run before any state-change message arrives.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.http.BluetoothControlConnectManage;
import com.briralor.live.services.bluetooth.ControlHandler;

import et.song.jni.ir.ETIR;

public class BluetoothControlHandler extends Handler {

	/**
	 * These two codes are also reused as the first argument to showContent.
	 */
	public static final int ANGDA_GETED_MESSAGE = 0;
	public static final int ANGDA_TIME_OUT = 255;

	private BluetoothControlConnectManage mBluetoothControlConnectManage;
	private ControlHandler.HandlerServer handlerServer;

	public static final String DEVICE_NAME = "device_name";

	private Activity mActivity;
	private BluetoothAdapter mBluetoothAdapter;

	public BluetoothControlHandler(Activity activity,
			BluetoothControlConnectManage connect) {
		mActivity = activity;
		mBluetoothControlConnectManage = connect;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public BluetoothControlHandler(Activity activity) {
		mActivity = activity;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void setBluetoothControlConnectManage(
			BluetoothControlConnectManage bluetoothControlConnectManage) {
		mBluetoothControlConnectManage = bluetoothControlConnectManage;
	}

	public void setHandlerServer(ControlHandler.HandlerServer handlerServer) {
		this.handlerServer = handlerServer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		byte[] readBuf;
		switch (msg.what) {
		case ANGDA_GETED_MESSAGE:
			if (!Utility.isEmpty(handlerServer)) {
				readBuf = (byte[]) msg.obj;
				byte[] key = readBuf;
				try {

					// Copies the first 110 bytes into a 112-byte buffer whose last two bytes stay
					// zero. A shorter input throws inside the try and is only logged.
					byte[] keyBuf = new byte[112];
					for (int i = 0; i < 110; i++) {
						keyBuf[i] = key[i];
					}
					byte[] data = ETIR.StudyCode(keyBuf, keyBuf.length);
					// The learned code is kept as a string in a static field shared across the
					// app.
					Contants.dataByte = Utility.byte2Str(data);
				} catch (Exception e) {
					Log.i("BlueTooth", e.getMessage());
				}
				// Called even when the conversion above failed.
				handlerServer.showContent(ANGDA_GETED_MESSAGE, null);
			}
			break;

		case ANGDA_TIME_OUT:
		// 1003 is treated exactly like a timeout.
		case 1003:
			if (!Utility.isEmpty(handlerServer)) {
				handlerServer.showContent(ANGDA_TIME_OUT, null);
			}
			break;
		// 连接状态变化
		case Contants.MESSAGE_STATE_CHANGE:
			Log.i("wave2", "state : " + msg.arg1);
			// arg1 states 0 and 1 restart waiting or seeking. State 4 asks to enable bluetooth or
			// retries. States 2, 3 and 5 report progress, connected and disconnected. Other values
			// are ignored.
			switch (msg.arg1) {
			case 0:
				mBluetoothControlConnectManage.waitOrSeekConnect();
				break;
			case 1:
				mBluetoothControlConnectManage.waitOrSeekConnect();
				break;
			case 4:
				// A missing adapter fails this test, so devices without bluetooth get the toast
				// and a retry, not the enable request.
				if ((!Utility.isEmpty(mBluetoothAdapter))
						&& (mBluetoothAdapter.isEnabled() == false)) {
					Intent enableIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// The answer arrives in the activity's onActivityResult under
					// REQUEST_ENABLE_BT.
					mActivity.startActivityForResult(enableIntent,
							Contants.REQUEST_ENABLE_BT);
				} else {
					UiUtility.showToast(mActivity,
							R.string.device_bttwo_noconn);
					mBluetoothControlConnectManage.waitOrSeekConnect();
				}
				break;
			case 2:
				mBluetoothControlConnectManage.processConnect();
				break;
			case 3:
				mBluetoothControlConnectManage.alreadyConnect();
				break;
			case 5:
				mBluetoothControlConnectManage.disconnect();
				break;
			}
			break;
		case Contants.MESSAGE_READ:
			if (!Utility.isEmpty(handlerServer)) {
				readBuf = (byte[]) msg.obj;
				handlerServer.showContent(2, readBuf);
			}
			break;
		case Contants.MESSAGE_DEVICE_NAME:
			String mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
			UiUtility.showCustToast(mActivity.getApplicationContext(), "连接到： "
					+ mConnectedDeviceName);
			break;

		// This what value 5 is separate from state 5 under MESSAGE_STATE_CHANGE.
		case 5:
			if (!Utility.isEmpty(handlerServer)) {
				handlerServer.showContent(5, null);
			}
			break;
		case 1002:
			if (!Utility.isEmpty(handlerServer)) {
				// The message obj must be a String here; it is stored in the shared field and also
				// forwarded as is.
				Contants.dataByte = (String) msg.obj;
				handlerServer.showContent(1002, msg.obj);
			}
			break;
		}

	}
}
