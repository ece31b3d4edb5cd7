/*
 * Static helpers that move infrared remote-control data between the server, the local database and
 * the active output device, and show the related dialogs and toasts. Sending digits reads the
 * selected remote, looks up each digit's learned value through sendValueData and writes it with
 * ServeForRemoteControl, pausing between keys. Server remotes become local rows through
 * downLoadRemoteControlData, which insertRemoteControl and updateLocalRCByServerRC call after
 * saving the remote itself; syncRemoteControlData goes the other way and uploads stored key values
 * as JSON. saveData and testStudy share the static deviceData, which initDeviceData replaces
 * before each use.
 */
package com.briralor.live.services.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.devices.ANDA;
import com.briralor.live.devices.BlueTooth;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.devices.Devices;
import com.briralor.live.devices.HTCONE;
import com.briralor.live.devices.HUAWEI;
import com.briralor.live.devices.SAMSUNG;
import com.briralor.live.devices.UEI;
import com.briralor.live.devices.USB;
import com.briralor.live.devices.XIAOMI;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.enums.LightRemoteControlDataKey;
import com.briralor.live.enums.RemoteControlKeyMap;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.RemoteControlService;
import com.briralor.live.http.impl.RemoteControlServiceImpl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * <p>
 * 推送控制命令帮助类<br/>
 * </p>
 */
public class RemoteControlUtil {

	/**
	 * Starts as an empty string from the static block and is only reloaded from stored data by
	 * resetDeviceId; sendNumberToTest and showConnMessage use local variables of the same name
	 * instead.
	 */
	public static String deviceId;// 当前机顶盒ID

	private static String TAG = RemoteControlUtil.class.getSimpleName();

	/**
	 * Holds the vendor implementation picked by the latest initDeviceData call; it is null until
	 * saveData or testStudy has run once.
	 */
	private static AbstractDeviceData deviceData = null;

	static {
		deviceId = "";
	}

	/**
	 * 测试使用
	 * 
	 * @param byIndex
	 * @return
	 */
	public static String TestCommand(String byIndex) {
		 // Logs the command and returns it unchanged, so a caller can wrap any command string to
		 // trace it without altering what is sent.
		 Log.e("发送时的数据:", byIndex);
		return byIndex;

	}

	/**
	 * 学习功能
	 * 
	 * @param key
	 */
	public static void saveData(Context context, String key, RemoteControl rc) {
		// The UEI implementation is chosen only when the remote's source equals SOURCE_UEI; any
		// other source, null included, gets the Calvirio one. The key is then stored against the
		// remote's rcId.
		initDeviceData(context, RemoteControl.SOURCE_UEI.equals(rc.getSource()));
		deviceData.testSaveData(key, rc.getRcId());

	}

	/**
	 * Inserts or updates one key row for a device id and key. An existing row only gets the new
	 * name and keeps its type and value, while a new row is created with type, name, key and
	 * device id but no value. A failed update or insert only shows up as a missing log line.
	 */
	public static void saveKeyName(Context context, String type, String key, String keyName, String deviceId) {
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(context);
		/**
		 * 首先获取当前key是否存在数据库中，如果存在，那么更新数据， 如果不存在，那么初始化数据。
		 */

		RemoteControlData tempremoteControlData = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(
				deviceId, key);
		if (!Utility.isEmpty(tempremoteControlData)) {
			tempremoteControlData.setRcdKeyName(keyName);
			if (mBusinessRemoteControlData.updateRemoteControlDataByID(tempremoteControlData)) {
				Log.e("updateremoteControlData:", "key" + key + "deviceId:" + deviceId + "keyName:" + keyName);
			}
		} else {
			RemoteControlData tempremoteControlData1 = new RemoteControlData();
			tempremoteControlData1.setRcdType(type);
			tempremoteControlData1.setRcdKeyName(keyName);
			tempremoteControlData1.setRcdKey(key);
			tempremoteControlData1.setRcDeviceId(deviceId);
			if (mBusinessRemoteControlData.insertRemoteControlData(tempremoteControlData1)) {
				Log.e("insertremoteControlData:", "key:" + key + "deviceId:" + deviceId + "keyName:" + keyName);
			}

		}
	}

	/**
	 * 查找相应的学习的值
	 * 
	 * @param context
	 * @param rc
	 * @param key
	 * @return
	 */
	public static String sendValueData(Context context, RemoteControl rc, String key) {
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(context);
		// This lookup takes the RemoteControl itself, not a device id string. The method returns
		// null both when no row exists and when the row has no value, and the send loops treat
		// null as a key to skip.
		RemoteControlData remoteControlData = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(rc, key);
		return remoteControlData != null && remoteControlData.getRcdValue() != null ? remoteControlData.getRcdValue()
				: null;

	}

	/**
	 * 循环发送数字。
	 * 
	 */
	public static synchronized boolean isSendNumber(Context mContext, int control, Handler handler) {
		// When no device is connected, nothing is sent: a CONN_DEVICE broadcast asks the home
		// screen to connect and false is returned. The nested call to sendNumber re-enters the
		// same class lock.
		if (ServeForRemoteControl.isConnedDevice(mContext)) {
			return RemoteControlUtil.sendNumber(mContext, control, handler);
		} else {
			Intent intent = new Intent(HomeActivity.CONN_DEVICE);
			mContext.sendBroadcast(intent);
			return false;
		}
	}

	/**
	 * 循环发送数字。
	 * 
	 */
	public static synchronized boolean sendNumber(final Context mContext, final int control, final Handler handler) {
		// Returns false when no remote is selected or the selected id has no stored record. Once a
		// record is found the result is true, even if its type sends nothing.
		String stbUsedDeviceId = DataUtils.getKeyStrValue(mContext, DataUtils.STB_USED_DEVICEID);
		if (Utility.isEmpty(stbUsedDeviceId)) {
			return false;
		}
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		RemoteControl remoteControl = mBusinessRemoteControl.getRemoteControl(stbUsedDeviceId);
		if (Utility.isEmpty(remoteControl)) {
			return false;
		}
		// A type that can't be parsed becomes 0. Only types 1, 2, 4 and 11 send digits, and any
		// other type falls through to return true with no key sent.
		int type = Utility.CInt(remoteControl.getRcSBType(), 0);
		Log.e("sendNumber", "deviceId:" + stbUsedDeviceId + "type:" + type);
		// A non-positive interval falls back to 900 ms, so an interval of 0 gives 900 and an
		// interval of 300 gives 300.
		int sleepValue = remoteControl.getIntervalTime();
		int sleep;
		if (sleepValue > 0) {
			sleep = sleepValue;
		} else {
			sleep = 900;
		}
		switch (type) {
		case 1:
		case 2:
		case 4:
		case 11:
			PhoneUtil.playVibrate(mContext); // 震动。
			// The number is sent one character at a time as separate keys; for example 125 becomes
			// the keys "1", "2" and "5", each looked up on its own.
			String num = String.valueOf(control);
			char[] n = num.toCharArray();
			for (char element : n) {
				String cn = String.valueOf(element);
				// 如果是UEI，每次发送数据都会根据传送过来的ID查询当前CustObj,如果切换，那么重新赋值。
				if ("uei".equals(remoteControl.getConnType())) {
					// For UEI connections the device's custom object is reset to the selected id
					// before each digit, so a remote switched between digits is still followed.
					DeviceCtrl.getInstance(mContext, handler).getDevice().setCustObj(stbUsedDeviceId);
				}

				String cd = sendValueData(mContext, remoteControl, cn);
				// A digit with no learned value is skipped without any pause, and the next digit
				// is tried at once.
				if (cd != null) {
					ServeForRemoteControl.write(mContext, cd);
					if (!Utility.isEmpty(handler)) {
						Message msg = new Message();
						msg.what = 1;
						// what = 1 with the digit in arg1 lets the handler's owner react to each
						// key as it goes out.
						msg.arg1 = Integer.parseInt(cn);
						handler.sendMessage(msg);
					}
					Log.e("sendNumber", "key:" + cn);
					try {
						long l = sleep;
						// The pause blocks the calling thread after every sent digit, the last one
						// included, so 125 at 900 ms takes about 2.7 s. Since the method is
						// synchronized on the class, other synchronized calls here wait that long
						// too.
						Thread.sleep(l);
						Log.e("sendNumber", "time:" + sleep);
					} catch (InterruptedException e) {
						// An interrupt is only printed, and the loop goes on to the next digit.
						e.printStackTrace();
					}
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 循环发送数字(测试使用)。
	 * 
	 */
	public static synchronized void sendNumberToTest(Context mContext, int control) {
		// Follows the same loop as sendNumber, but the remote comes from DataUtils.getdeviceId
		// rather than the selected-device key, no handler messages are sent, and nothing is
		// returned.
		String deviceId = DataUtils.getdeviceId(mContext);
		if (Utility.isEmpty(deviceId)) {
			return;
		}
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		RemoteControl remoteControl = mBusinessRemoteControl.getRemoteControl(deviceId);
		if (Utility.isEmpty(remoteControl)) {
			return;
		}
		int type = Utility.CInt(remoteControl.getRcSBType(), 0);
		int sleepValue = remoteControl.getIntervalTime();
		int sleep;
		if (sleepValue > 0) {
			sleep = sleepValue;
		} else {
			sleep = 900;
		}
		switch (type) {
		case 1:
		case 2:
		case 4:
		case 11:
			PhoneUtil.playVibrate(mContext); // 震动。
			String num = String.valueOf(control);
			char[] n = num.toCharArray();
			for (char element : n) {
				String cn = String.valueOf(element);
				// 如果是UEI，每次发送数据都会根据传送过来的ID查询当前CustObj,如果切换，那么重新赋值。
				if ("uei".equals(remoteControl.getConnType())) {
					// No handler is given to the device controller on this path.
					DeviceCtrl.getInstance(mContext, null).getDevice().setCustObj(deviceId);
				}

				String cd = sendValueData(mContext, remoteControl, cn);
				if (cd != null) {
					ServeForRemoteControl.write(mContext, cd);
					Log.e("sendNumber", "key:" + cn);
					try {
						long l = sleep;
						Thread.sleep(l);
						Log.e("sendNumber", "time:" + sleep);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	/**
	 * 根据选取的标准遥控器 找到相应的数据项
	 * 
	 * @param remoteControl
	 * @param remoteControlId
	 * @param mContext
	 */
	public static void downLoadRemoteControlData(RemoteControl remoteControl, String remoteControlId, Context mContext) {

		/**
		 * 首先判断是否为空。
		 */
		if (Utility.isEmpty(remoteControl) || Utility.isEmpty(remoteControlId)) {
			// With no remote or no local id, no rows are built and the local table is left as it
			// is.
			return;
		}
		BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(mContext);

		// The remote's data map is read as key to command value; the cast requires getRcDatas to
		// return a HashMap.
		HashMap<String, String> remoteControlRcDatasMap = (HashMap<String, String>) remoteControl.getRcDatas();

		if (!Utility.isEmpty(remoteControlRcDatasMap)) {
			List<RemoteControlData> listRemoteDatas = new ArrayList<RemoteControlData>();
			RemoteControlData rcd;
			String value;
			// Every row built below gets this phone's device type as its rcdType.
			String deviceCodeType = Utility.getDeviceType(mContext);

			// 灯光类型只取已定义的按键
			if (("" + remoteControl.getRcSBType()).equals("8")) {
				LightRemoteControlDataKey[] data = LightRemoteControlDataKey.values();
				for (int i = 0; i < data.length; i++) {
					value = remoteControlRcDatasMap.get(data[i].getKey());
					if (!Utility.isEmpty(value)) {
						rcd = new RemoteControlData();
						rcd.setRcDeviceId(remoteControlId);
						rcd.setRcdKey(data[i].getKey());
						rcd.setRcdType(deviceCodeType);
						rcd.setRcdValue(value);
						listRemoteDatas.add(rcd);
					}
				}

			} else {
				// For every other type each entry is copied, empty values included, and the key
				// name comes from the remote's keys map for that key.
				Iterator<Map.Entry<String, String>> iterator = remoteControlRcDatasMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value2 = entry.getValue();
					rcd = new RemoteControlData();
					rcd.setRcDeviceId(remoteControlId);
					rcd.setRcdKey(key);
					rcd.setRcdType(deviceCodeType);
					rcd.setRcdValue(value2);
					rcd.setRcdKeyName(remoteControl.getKeys().get(key));
					listRemoteDatas.add(rcd);
					Log.e("key:value", "key:" + key + "value:" + value2);

				}
			}

			/**
			 * 初始化关系对应的数据。
			 */
			businessRemoteControlData.initRemoteControlDataByDeviceId(remoteControlId, listRemoteDatas);

		}
	}

	/**
	 * 根据格式化后的服务器RC 来更新本地 修改选中的遥控器名称，并且下载对应的值
	 * 
	 * @param localRC
	 * @param serverRC
	 */
	public static void updateLocalRCByServerRC(RemoteControl localRC, RemoteControl serverRC, Context mContext) {
		// Either side missing is logged and ends the update with no database change.
		if (Utility.isEmpty(localRC)) {
			Log.e(TAG, " updateLocalRCByServerRC:本地遥控设备为空！ ");
			return;
		}
		if (Utility.isEmpty(serverRC)) {
			Log.e(TAG, " updateLocalRCByServerRC:远程遥控设备为空！ ");
			return;
		}
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		localRC.setServerId(serverRC.getServerId());
		// The server id and both names are copied onto the local record before it is saved.
		localRC.setRcName("" + serverRC.getRcName().toString());
		localRC.setRcNameCH("" + serverRC.getRcNameCH().toString());
		// The record is saved and key data downloaded only when it has a local id. The download is
		// keyed to that local id, so the server's key values are written as rows of the local
		// remote.
		if (!Utility.isEmpty(localRC.getRcId())) {
			mBusinessRemoteControl.updateRemoteControlByID(localRC);
			downLoadRemoteControlData(serverRC, localRC.getRcId(), mContext);
		}
	}

	/**
	 * 更新远程遥控器到本地
	 * 
	 * @param localRcID
	 * @param serverRC
	 * @param mContext
	 */
	public static void updateLocalRCByServerRC(String localRcID, RemoteControl serverRC, Context mContext) {
		// Loads the local record by id and delegates; an id with no record ends in the empty-local
		// log and early return.
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		RemoteControl localControl = mBusinessRemoteControl.getRemoteControl(localRcID);
		updateLocalRCByServerRC(localControl, serverRC, mContext);
	}

	/***
	 * <br>
	 * 同步遥控器数据功能
	 * 
	 * @param mActivity
	 * @param deviceId
	 * @param mRemoteControl
	 * @throws JSONException
	 */
	public static void syncRemoteControlData(Activity mActivity, String deviceId, RemoteControl mRemoteControl)
			throws JSONException {

		// Without a device id the user gets a toast and nothing is read or uploaded.
		if (Utility.isEmpty(deviceId)) {
			UiUtility.showToast(mActivity, R.string.device_is_save);
			return;
		}
		// 获取遥控器命令
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(mActivity);
		List<RemoteControlData> controlData = mBusinessRemoteControlData
				.getListRCDataValueNotNullByDeviceId(mRemoteControl);
		// Builds a key to value map from the stored rows, skipping null rows and empty values;
		// when two rows share a key, the later one wins.
		Map<String, String> rcDatas = new HashMap<String, String>();
		Log.i("wave", "controlData:" + controlData.size());
		for (int i = 0; i < controlData.size(); i++) {

			RemoteControlData _controlData = controlData.get(i);

			if (!Utility.isEmpty(_controlData) && !Utility.isEmpty(_controlData.getRcdValue())) {
				rcDatas.put(_controlData.getRcdKey(), _controlData.getRcdValue());
			}

		}

		// The map is sent as JSON together with the cookie_auth value from the stored login data.
		String rcCommand = JsonUtil.toJson(rcDatas);
		// 获取登录信息
		String cookId = (String) DataUtils.getSuncamOauth(mActivity).get("cookie_auth");

		// 上传遥控器
		RemoteControlService controlService = new RemoteControlServiceImpl(mActivity);

		Log.i("wave", "rcCommand:" + rcCommand + "rcCommand size:" + rcDatas.size());
		try {
			// The boolean from the service picks the success or failure toast.
			if (controlService.updateRemoteControl(cookId, mRemoteControl, rcCommand)) {
				UiUtility.showToast(mActivity, R.string.app_sync_success);
			} else {
				UiUtility.showToast(mActivity, R.string.app_sync_failed);
			}
		} catch (ChannelProgramException e) {
		}

	}

	/**
	 * <br>
	 * 上传遥控器
	 * 
	 * @param mActivity
	 * @param deviceId
	 * @param mRemoteControl
	 */
	public static void uploading(final Activity mActivity, final String deviceId, final RemoteControl mRemoteControl) {

		// The loading dialog is created on every call but shown only when there are rows to
		// upload. The sync then runs on a new thread, and the dialog is dismissed after it
		// finishes, even after a JSON error.
		final Dialog mDialog = UiUtility.createLoadingDialogForDevice(mActivity, "正在加载...");

		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(mActivity);
		List<RemoteControlData> controlData = mBusinessRemoteControlData
				.getListRCDataValueNotNullByDeviceId(mRemoteControl);
		if (!Utility.isEmpty(controlData)) {
			mDialog.show();
			new Thread() {

				@Override
				public void run() {
					try {
						RemoteControlUtil.syncRemoteControlData(mActivity, deviceId, mRemoteControl);
					} catch (JSONException e) {
						UiUtility.showToast(mActivity, R.string.error_json_resolving);
					}

					mDialog.dismiss();
				}
			}.start();
		} else {
			// With no stored values, only a toast is shown and no thread or network call is
			// started.
			UiUtility.showToast(mActivity, R.string.cmd_is_empty);
		}
	}

	/***
	 * 获取16进制的指令对照表
	 */
	public static String getHexStringData(byte[] byteValue) {
		// Each byte is masked with 0xFF so negative bytes print as unsigned, with no zero padding
		// and a trailing comma; {0x0A, -1} gives "0xa,0xff,". A null or empty array gives "".
		String string = "";
		if (!Utility.isEmpty(byteValue)) {
			for (byte element : byteValue) {
				string += "0x" + Integer.toHexString(element & 0xFF) + ",";
			}
		}
		return string;
	}

	/**
	 * 返回中文对应的key
	 * 
	 * @param typeOfInt
	 * @param key
	 * @return
	 */
	public static String getKeyCH(int typeOfInt, String key) {
		// The device type picks which key-name map is read: types 1 and 4 share one map, and 3 and
		// 13 share another. Any type not listed, such as 9 or 12, returns "". A key missing from
		// the chosen map comes back as null through Map.get.
		RemoteControlKeyMap mKeyEnumsMap = new RemoteControlKeyMap(typeOfInt);

		String keyCH = "";
		switch (typeOfInt) {

		case 2:
			keyCH = mKeyEnumsMap.getTVemoteControlDataKeyMap().get(key);
			break;
		case 1:

			keyCH = mKeyEnumsMap.getRemoteControlDataKeyEnumsMap().get(key);
			break;
		case 4:

			keyCH = mKeyEnumsMap.getRemoteControlDataKeyEnumsMap().get(key);
			break;
		case 3: // DVD BD 一样
		case 13:

			keyCH = mKeyEnumsMap.getDVDRemoteControlDataKey().get(key);
			break;
		case 5:

			keyCH = mKeyEnumsMap.getProjectorRemoteControlDataKey().get(key);
			break;
		case 6:

			keyCH = mKeyEnumsMap.getFannerRemoteControlDataKey().get(key);
			break;

		case 7:

			keyCH = mKeyEnumsMap.getAirConditionRemoteControlDataKey().get(key);
			break;

		case 8:

			keyCH = mKeyEnumsMap.getLightRemoteControlDataKey().get(key);
			break;
		// 盒子
		case 10:

			keyCH = mKeyEnumsMap.getBoxRemoteControlDataKey().get(key);
			break;

		case 11:
			keyCH = mKeyEnumsMap.getmSATVRemoteControlDataKeyMap().get(key);
			break;
		}
		return keyCH;
	}

	public static void resetDeviceId(Context paramContext) {
		// Reloads the shared static deviceId from stored data.
		RemoteControlUtil.deviceId = DataUtils.getdeviceId(paramContext);

	}

	/**
	 * 测试学习命令
	 * 
	 * @param mContext
	 * @param typeOfInt
	 * @param mSendCommandOfAirCondition
	 * @param isUEI
	 */
	public static void testStudy(Context mContext, int typeOfInt, SendCommandOfAirCondition mSendCommandOfAirCondition,
			boolean isUEI) {
		// The shared deviceData is replaced first. Non-UEI devices send the fixed
		// Contants.dataByte command: for type 7 it goes through the air-condition sender with
		// fixed arguments, and for other types it is written directly. UEI devices run the
		// learned-command test instead.
		initDeviceData(mContext, isUEI);
		if (isUEI == false) {

			if (typeOfInt == 7) {

				mSendCommandOfAirCondition.setAirConditionarray(Utility.str2Byte(TestCommand(Contants.dataByte)));
				mSendCommandOfAirCondition.sendTesCommandFromAirConditionOfStudy(25, 0, 0, 0, 1, 0, 0);

			} else {// 信息源电视盒子机顶盒

				ServeForRemoteControl.write(mContext, TestCommand(Contants.dataByte));
			}
		} else {
			deviceData.testLearnedCMD();
		}
	}

	/***
	 * <br>
	 * 根据远程获得的接口，转换为本地初始化不同的公司接口
	 * 
	 * @param isUEI
	 */
	private static void initDeviceData(Context ctx, boolean isUEI) {
		// A new instance is built on every call and replaces the shared field, so the next
		// saveData or testStudy call sees this choice.
		if (isUEI) {
			deviceData = new UEIDeviceData(ctx);
		} else {
			deviceData = new CalvirioDeviceData(ctx);
		}
	}

	/**
	 * 判断本地是否还没有遥控设备。
	 * 
	 * @param ctx
	 * @return 没有遥控设备时为true 反之为false
	 */
	public static boolean deviceNumber(Context ctx) {
		// True when the stored remote list is null or empty, meaning no remote has been added yet.
		boolean flag = false;
		List<RemoteControl> remoteControls = new BusinessRemoteControl(ctx).getRemoteControlList(null);
		if (Utility.isEmpty(remoteControls) || remoteControls.size() == 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 结束蓝牙连接
	 * 
	 * @param mcContext
	 * @param mImageView
	 * @param imgresid
	 */
	public static void stopBluetooth(final Context mcContext, final ImageView mImageView, final int imgresid) {

		// Asks the user before disconnecting. Yes stops the Bluetooth service, sets the given
		// image and broadcasts updateIndicatorLight so listeners can recount the indicator lights;
		// No only closes the dialog.
		new AlertDialog.Builder(mcContext).setMessage(R.string.disconnect)
				.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BluetoothControlService.getInstance().stop();

						if (!Utility.isEmpty(mImageView)) {
							mImageView.setImageResource(imgresid);
						}

						// 发送广播，点击窗口进行计算指示灯的数量来打开不同的窗口
						Intent intent = new Intent("com.briralor.live.controlframent.updateIndicatorLight");
						intent.putExtra("update", "updateed");
						mcContext.sendBroadcast(intent);

					}
				}).setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Does the same as the ImageView version, but resets the button's background and clears its
	 * text, and sends no indicator broadcast.
	 */
	public static void stopBluetooth(final Context mcContext, final Button mbButton, final int imgresid) {

		new AlertDialog.Builder(mcContext).setMessage(R.string.disconnect)
				.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BluetoothControlService.getInstance().stop();

						if (!Utility.isEmpty(mbButton)) {
							mbButton.setBackgroundResource(imgresid);
							mbButton.setText("");
						}

					}
				}).setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/***
	 * 判断是否为IR设备
	 * 
	 * @param mContext
	 * @return [0.没有连接 1.内置红外 2.USB 3.蓝牙]
	 */
	public static int isIRIndevice(Context mContext) {
		// Built-in IR covers the six listed device classes, USB gives 2 and Bluetooth gives 3. Any
		// other class, or a null device, fails every instanceof check and returns 0.
		int connType = 0;

		Devices device = DeviceCtrl.getInstance(mContext, null).getDevice();
		if (device instanceof ANDA || device instanceof HUAWEI || device instanceof SAMSUNG || device instanceof HTCONE
				|| device instanceof UEI || device instanceof XIAOMI) {
			connType = 1;
		} else if (device instanceof USB) {
			connType = 2;
		} else if (device instanceof BlueTooth) {
			connType = 3;
		}

		return connType;
	}

	/***
	 * 
	 * @param connType
	 * @return
	 */
	public static String getStrByConnType(String connType) {

		// Unknown or null connection types fall back to this default label.
		String str = "内置";

		if ("audio".equals(connType)) { // 音频控制
			str = "音频";
		} else if ("usb".equals(connType)) {// USB控制
			str = "USB";
		} else if ("bttwo".equals(connType)) {// 蓝牙控制
			str = "蓝牙";
		} else if ("wifi".equals(connType)) {// wifi控制
			str = "wifi";
		} else if ("other".equals(connType)) {// 其他控制
			str = "无";
		} else if ("ykan".equals(connType)) {// 遥看内置
			str = "遥看内置";
		} else if ("hsix".equals(connType)) {// 华为内置
			str = "华为内置";
		} else if ("oppo".equals(connType)) {// OPPO
			str = "OPPO内置";
		} else if ("uei_letv".equals(connType)) {// 乐视
			str = "乐视内置";
		}
		return str;
	}

	/***
	 * 显示连接信息
	 * 
	 * @param mContext
	 * @param rc
	 */
	public static void showConnMessage(Context mContext, RemoteControl rc) {

		// When no remote is passed, the selected one is loaded from the stored device id; if there
		// is still none, no message is shown. The context is cast to Activity for the toast, so
		// callers must pass an Activity.
		if (Utility.isEmpty(rc)) {
			BusinessRemoteControl remoteControl = new BusinessRemoteControl(mContext);
			// 获取选中的设备ID
			String deviceId = DataUtils.getKeyStrValue(mContext, DataUtils.STB_USED_DEVICEID);
			rc = remoteControl.getRemoteControl(deviceId);
		}

		if (!Utility.isEmpty(rc)) {

			String connType = rc.getConnType();
			if ("audio".equals(connType)) { // 音频控制

				int resId = R.string.device_audio_noconn;

				// An audio connection uses the bt_not_enabled message instead when this check is
				// true.
				if (Utility.iSCondorctrol(mContext)) {
					resId = R.string.bt_not_enabled;
				}

				UiUtility.showToast((Activity) mContext, resId);

			} else if ("bttwo".equals(connType)) {// 蓝牙控制
				UiUtility.showToast((Activity) mContext, R.string.device_bttwo_noconn);
			} else {
				UiUtility.showToast((Activity) mContext, R.string.bt_not_enabled);
			}

		}

	}
	
	public static void insertRemoteControl(Context ctx, RemoteControl mServerRC){
		// Builds a new local record from the server's id, names and type. The source is "Y", while
		// the connection type and device address come from stored preferences, and the interval is
		// derived from the connection type.
		RemoteControl _rc = new RemoteControl();
		_rc.setServerId(mServerRC.getServerId());
		_rc.setRcName(mServerRC.getRcName());
		_rc.setRcNameCH(mServerRC.getRcNameCH());

		String typeId = mServerRC.getRcSBType();
		_rc.setRcSBType(typeId);
		_rc.setSource("Y");
		String connectType = DataUtils.getKeyStrValue(ctx, DataUtils.DEVICE_CONNECT_TYPE);
		_rc.setConnType(connectType);
		// Only types 1, 11 and 4 get the stored provider object.
		if (typeId.equals("1") || typeId.equals("11") || typeId.equals("4")) {
			_rc.setProvider(DataUtils.getProviderObj(ctx));
		}
		_rc.setIntervalTime(ServeForRemoteControl.getIntervalTimeByConnectType(ctx, connectType));
		_rc.setDeviceAddr(DataUtils.getKeyStrValue(ctx, DataUtils.CONN_DEVICEADDR));
		// The insert returns the saved record with its id, and that id is stored as the current
		// device id before key data is downloaded.
		_rc = new BusinessRemoteControl(ctx).insertRemoteControl(_rc, "", true);
		DataUtils.stroedeviceId(_rc.getRcId(), ctx);
		/***
		 * 下载相应的按钮数据到本地
		 */
		String localRemoteControlId = _rc.getRcId();
		// Key rows are downloaded only when the insert produced a non-empty local id, since they
		// are keyed to it.
		if (!Utility.isEmpty(localRemoteControlId)) {
			RemoteControlUtil.downLoadRemoteControlData(mServerRC, localRemoteControlId, ctx);
		}
	}
	
}
