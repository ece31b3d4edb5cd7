/*
 * Keeps a template air-conditioner frame, decoded from the remote's data under the AIRCON key, and
 * builds outgoing commands from it. Each sender overwrites bytes 4 to 10 with the temperature and
 * with entries picked from the AirConditionControlByte tables. It then appends a checksum, or in
 * the learning variant writes it over the last byte, logs the frame as hex and writes it out. The
 * template is changed in place, so values set by one call stay in later calls. A frame must first
 * be loaded by the two-argument constructor or setAirConditionarray; otherwise the senders only
 * toast.
 */
package com.briralor.live.services.bluetooth;

import android.content.Context;

import com.briralor.live.R;
import com.briralor.live.entities.AirConditionControlByte;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

/**
 * 发送命令,空调命令
 */
public class SendCommandOfAirCondition {
	private AirConditionControlByte mAirConditionControlByte;
	/**
	 * Set only by the two-argument constructor; setAirConditionarray(RemoteControl) relies on it
	 * when the remote has an rcId.
	 */
	private ControlData mControlData;
	private byte[] airConditionarray;
	private Context mContext;
	/**
	 * The remote that mControlData was last initialised for, so initData runs again only when a
	 * different remote is passed.
	 */
	private RemoteControl currRc;

	public SendCommandOfAirCondition(Context context) {
		this.mContext = context;
		mAirConditionControlByte = new AirConditionControlByte(context);
	}

	public SendCommandOfAirCondition(Context context, ControlUtil mControlUtil) {
		this.mContext = context;
		mAirConditionControlByte = new AirConditionControlByte(context);
		Log.i("wave", "SendCommandOfAirCondition start");
		RemoteControl mRemoteControl = mControlUtil.getControl();
		this.currRc = mRemoteControl;
		this.mControlData = mControlUtil.getControlData();
		Log.i("wave", "SendCommandOfAirCondition end");
		// The frame is loaded only if the remote has a data map with an AIRCON entry; otherwise it
		// stays null and the send methods take their empty branch.
		if (!Utility.isEmpty(mRemoteControl)
				&& !Utility.isEmpty(mRemoteControl.getRcDatas())) {
			String tempCmd = mRemoteControl.getRcDatas().get(
					mAirConditionControlByte.getAIRCON());
			if (!Utility.isEmpty(tempCmd)) {
				this.airConditionarray = Utility.str2Byte(tempCmd);
			}
		}
	}

	public byte[] getAirConditionarray() {
		return airConditionarray;
	}

	public void setAirConditionarray(byte[] byteair) {
		this.airConditionarray = byteair;
	}

	/**
	 * A remote with an rcId reads its frame from mControlData. A remote without one reads it from
	 * its own data map. If no entry is found, the previously loaded frame is kept.
	 */
	public void setAirConditionarray(RemoteControl mRemoteControl) {
		if (!Utility.isEmpty(mRemoteControl)) {
			String tempCmd = null;
			if (!Utility.isEmpty(mRemoteControl.getRcId())) {
				if (!mRemoteControl.equals(currRc)) {
					mControlData.initData(mRemoteControl);
					currRc = mRemoteControl;
				}
				tempCmd = mControlData.getData().get(
						mAirConditionControlByte.getAIRCON());
			} else {
				tempCmd = mRemoteControl.getRcDatas().get(
						mAirConditionControlByte.getAIRCON());
			}
			if (!Utility.isEmpty(tempCmd)) {
				this.airConditionarray = Utility.str2Byte(tempCmd);
			}
		}
	}

	/***
	 * 空调查询时发送
	 * 
	 * @param byteValue 需要传的命令
	 */
	public void sendNormalByteOfAirCondition(byte[] byteValue) {
		PhoneUtil.playVibrate(mContext);
		// Shares its branches with sendTestByteOfAirCondition but vibrates first, even when there
		// is nothing to send.
		if (byteValue != null && byteValue.length > 0) {
			ServeForRemoteControl.write(mContext, Utility.byte2Str(byteValue));
		} else {
			if (ServeForRemoteControl.isStudyByDevice(mContext)) {
				UiUtility
						.showCustWhiteToast(
								mContext,
								"该按键没有数据，可长按按键4秒以上进行学习，或点击“设置”进行匹配。");
			} else {
				UiUtility.showCustWhiteToast(mContext, "该按键没有数据,请点击“设置”进行编辑");
			}
		}
	}

	/***
	 * 空调查询时发送
	 * 
	 * @param byteValue 需要传的命令
	 */
	public void sendTestByteOfAirCondition(byte[] byteValue) {
		if (byteValue != null && byteValue.length > 0) {
			ServeForRemoteControl.write(mContext, Utility.byte2Str(byteValue));
		} else {
			if (ServeForRemoteControl.isStudyByDevice(mContext)) {
				UiUtility
						.showCustWhiteToast(
								mContext,
								"该按键没有数据，可长按按键4秒以上进行学习，或点击“设置”进行匹配。");
			} else {
				UiUtility.showCustWhiteToast(mContext, "该按键没有数据,请点击“设置”进行编辑");
			}
		}
	}

	/*
	 * 显示命令
	 * 
	 * @param byteData
	 */
	public void systemData(byte[] byteData) {
		// Logs the frame as space-separated, unpadded hex for debugging.
		String data = " ";
		for (int i = 0; i < byteData.length; i++) {
			data = data + " " + Integer.toHexString(byteData[i] & 0xff);
		}
		Log.e("发送的命令:", data);
	}

	/**
	 * 设置按键对应的空调数据全匹配
	 */
	public void sendTesCommand(int temperature, int airQuantityNum,
			int notautoWindDirectionNum, int autoWindDirectionNum, int openorcloseNum,
			int ChangekeyNum,int modeNum) {
		// The template needs at least 11 bytes. Each index wraps by the length of its table; with
		// a table of 3 entries, index 4 selects entry 1. A negative index gives a negative
		// remainder and fails. The temperature keeps only its low 8 bits.
		if (!Utility.isEmpty(airConditionarray)) {
			// The output is one byte longer than the template, because the checksum is appended
			// after all template bytes.
			byte[] byteValue = new byte[airConditionarray.length + 1];
			Log.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorcloseNum);
			airConditionarray[8] = mAirConditionControlByte
					.getOPenOrClose()[openorcloseNum
					% mAirConditionControlByte.getOPenOrClose().length];
			airConditionarray[4] = new Integer(temperature).byteValue();
			airConditionarray[5] = mAirConditionControlByte
					.getAirQuantity()[airQuantityNum
					% mAirConditionControlByte.getAirQuantity().length];
			airConditionarray[6] = mAirConditionControlByte
					.getNotautoWindDirection()[notautoWindDirectionNum
					% mAirConditionControlByte.getNotautoWindDirection().length];
			airConditionarray[7] = mAirConditionControlByte
					.getAutoWindDirection()[autoWindDirectionNum
					% mAirConditionControlByte.getAutoWindDirection().length];
			airConditionarray[9] = mAirConditionControlByte
					.getChangeKey()[ChangekeyNum
					% mAirConditionControlByte.getChangeKey().length];
			airConditionarray[10] = mAirConditionControlByte
					.getMode()[modeNum% mAirConditionControlByte
					.getMode().length];
			// Every template byte is summed with wraparound modulo 256. Example: a total of 0x1F0
			// leaves 0xF0 as the appended checksum.
			byte check = 0;
			for (int i = 0; i < airConditionarray.length; i++) {
				check = (byte) (check + airConditionarray[i]);
			}
			check = (byte) (check & 0x00ff);
			for (int i = 0; i < airConditionarray.length; i++) {
				byteValue[i] = airConditionarray[i];
			}
			byteValue[airConditionarray.length] = check;
			systemData(byteValue);
			sendTestByteOfAirCondition(byteValue);// 发送命令
		} else {
			UiUtility.showToast(mContext, R.string.app_data_empty);
		}
	}

	/**
	 * 空调学习的时候发送命令
	 */
	public void sendTesCommandFromAirConditionOfStudy(int temperatureNum,
			int airQuantityNum, int notautoWindDirectionNum,
			int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum,
			int modeNum) {
		if (!Utility.isEmpty(airConditionarray)) {
			byte[] byteValue = new byte[airConditionarray.length];
			Log.e("num:", "temperature：" + temperatureNum + "openorcloseNum："
					+ openorcloseNum);
			// The learning variant sets byte 1 to 1 in the template itself, so later sends also
			// carry it.
			airConditionarray[1] = 1;
			airConditionarray[8] = mAirConditionControlByte
					.getOPenOrClose()[openorcloseNum
					% mAirConditionControlByte.getOPenOrClose().length];
			airConditionarray[4] = new Integer(temperatureNum).byteValue();
			airConditionarray[5] = mAirConditionControlByte
					.getAirQuantity()[airQuantityNum
					% mAirConditionControlByte.getAirQuantity().length];
			airConditionarray[6] = mAirConditionControlByte
					.getNotautoWindDirection()[notautoWindDirectionNum
					% mAirConditionControlByte.getNotautoWindDirection().length];
			airConditionarray[7] = mAirConditionControlByte
					.getAutoWindDirection()[autoWindDirectionNum
					% mAirConditionControlByte.getAutoWindDirection().length];
			airConditionarray[9] = mAirConditionControlByte
					.getChangeKey()[ChangekeyNum
					% mAirConditionControlByte.getChangeKey().length];
			airConditionarray[10] = mAirConditionControlByte
					.getMode()[modeNum
					% mAirConditionControlByte.getMode().length];
			byte check = 0;
			// The frame keeps its length, and the last template byte is replaced with the sum of
			// all bytes before it. The template is therefore expected to already end in a checksum
			// slot.
			for (int i = 0; i < airConditionarray.length - 1; i++) {
				check = (byte) (check + airConditionarray[i]);
			}
			check = (byte) (check & 0x00ff);
			for (int i = 0; i < airConditionarray.length; i++) {
				byteValue[i] = airConditionarray[i];
			}
			byteValue[airConditionarray.length - 1] = check;
			systemData(byteValue);
			sendTestByteOfAirCondition(byteValue);// 发送命令
		} else {
			UiUtility.showToast(mContext, "没有数据");
		}
	}

	/**
	 * 设置按键对应的空调数据
	 */
	public void sendTesCommandFromAirCondition(int temperatureNum,
			int airQuantityNum, int notautoWindDirectionNum,
			int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum,
			int modeNum) {
		// Vibrates even when no frame is loaded, then sends through the test path, which does not
		// vibrate again.
		PhoneUtil.playVibrate(mContext);
		if (!Utility.isEmpty(airConditionarray)) {
			byte[] byteValue = new byte[airConditionarray.length + 1];
			Log.e("num:", "temperature：" + temperatureNum + "openorcloseNum："
					+ openorcloseNum);
			airConditionarray[8] = mAirConditionControlByte
					.getOPenOrClose()[openorcloseNum
					% mAirConditionControlByte.getOPenOrClose().length];
			airConditionarray[4] = new Integer(temperatureNum).byteValue();
			airConditionarray[5] = mAirConditionControlByte
					.getAirQuantity()[airQuantityNum
					% mAirConditionControlByte.getAirQuantity().length];
			airConditionarray[6] = mAirConditionControlByte
					.getNotautoWindDirection()[notautoWindDirectionNum
					% mAirConditionControlByte.getNotautoWindDirection().length];
			airConditionarray[7] = mAirConditionControlByte
					.getAutoWindDirection()[autoWindDirectionNum
					% mAirConditionControlByte.getAutoWindDirection().length];
			airConditionarray[9] = mAirConditionControlByte
					.getChangeKey()[ChangekeyNum
					% mAirConditionControlByte.getChangeKey().length];
			airConditionarray[10] = mAirConditionControlByte
					.getMode()[modeNum
					% mAirConditionControlByte.getMode().length];
			byte check = 0;
			for (int i = 0; i < airConditionarray.length; i++) {
				check = (byte) (check + airConditionarray[i]);
			}
			check = (byte) (check & 0x00ff);
			for (int i = 0; i < airConditionarray.length; i++) {
				byteValue[i] = airConditionarray[i];
			}
			byteValue[airConditionarray.length] = check;
			systemData(byteValue);
			sendTestByteOfAirCondition(byteValue);
		} else {
			UiUtility.showToast(mContext, "没有数据");
		}
	}

	/**
	 * 正常发送命令
	 */
	public void sendNormalCommandFromAirCondition(int temperatureNum,
			int airQuantityNum, int notautoWindDirectionNum,
			int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum,
			int modeNum) {
		if (!Utility.isEmpty(airConditionarray)) {
			byte[] byteValue = new byte[airConditionarray.length + 1];
			airConditionarray[8] = mAirConditionControlByte
					.getOPenOrClose()[openorcloseNum
					% mAirConditionControlByte.getOPenOrClose().length];
			airConditionarray[4] = new Integer(temperatureNum).byteValue();
			airConditionarray[5] = mAirConditionControlByte
					.getAirQuantity()[airQuantityNum
					% mAirConditionControlByte.getAirQuantity().length];
			airConditionarray[6] = mAirConditionControlByte
					.getNotautoWindDirection()[notautoWindDirectionNum
					% mAirConditionControlByte.getNotautoWindDirection().length];
			airConditionarray[7] = mAirConditionControlByte
					.getAutoWindDirection()[autoWindDirectionNum
					% mAirConditionControlByte.getAutoWindDirection().length];
			airConditionarray[9] = mAirConditionControlByte
					.getChangeKey()[ChangekeyNum
					% mAirConditionControlByte.getChangeKey().length];
			airConditionarray[10] = mAirConditionControlByte
					.getMode()[modeNum
					% mAirConditionControlByte.getMode().length];
			// Here the checksum is summed as an int and masked to the low 8 bits, which gives the
			// same byte as the wrapping sums elsewhere. Example: a total of 0x2A5 gives 0xA5.
			int check = 0;
			for (int i = 0; i < airConditionarray.length; i++) {
				check = check + airConditionarray[i];
			}
			check = (check & 0x00ff);
			for (int i = 0; i < airConditionarray.length; i++) {
				byteValue[i] = airConditionarray[i];
			}
			byteValue[airConditionarray.length] = new Integer(check)
					.byteValue();
			systemData(byteValue);
			// Unlike the other builders, this one does nothing when the template is empty, and it
			// vibrates only when it sends.
			sendNormalByteOfAirCondition(byteValue);
		}
	}

	public AirConditionControlByte getAirConditionControlByte() {
		return mAirConditionControlByte;
	}

}
