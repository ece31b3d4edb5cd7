package com.briralor.live.services.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.dal.SQLiteDALRemoteControlData;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器的按键码（live_control_data 表）：每行是一个遥控器（device_id）的一个按键（c_key）。
 */
public class BusinessRemoteControlData extends BusinessBase {

	private static final String TABLE_NAME = "live_control_data";

	private SQLiteDALRemoteControlData mSqLiteDALRemoteControlData;

	public BusinessRemoteControlData(Context pContext) {
		super(pContext);
		mSqLiteDALRemoteControlData = new SQLiteDALRemoteControlData(pContext);
	}

	public boolean insertRemoteControlData(RemoteControlData pRemoteControlData) {
		return mSqLiteDALRemoteControlData.insertRemoteControlData(pRemoteControlData);
	}

	/**
	 * 按记录 id 更新一个按键
	 */
	public boolean updateRemoteControlDataByID(RemoteControlData pRemoteControlData) {
		return mSqLiteDALRemoteControlData.getDataBase().update(TABLE_NAME,
				mSqLiteDALRemoteControlData.createParms(pRemoteControlData), "id = ?",
				new String[] { "" + pRemoteControlData.getRcdId() }) > 0;
	}

	/**
	 * 遥控器的全部按键
	 */
	public List<RemoteControlData> getListRemoteControlDataByDeviceId(RemoteControl pRemoteControl) {
		if (Utility.isEmpty(pRemoteControl.getRcId())) {
			return new ArrayList<RemoteControlData>();
		}
		return mSqLiteDALRemoteControlData.getList(
				"SELECT * FROM " + TABLE_NAME + " WHERE device_id = ? ORDER BY id",
				new String[] { pRemoteControl.getRcId() });
	}

	/**
	 * 遥控器中有按键码的按键（用于上传）
	 */
	public List<RemoteControlData> getListRCDataValueNotNullByDeviceId(RemoteControl pRemoteControl) {
		if (Utility.isEmpty(pRemoteControl.getRcId())) {
			return new ArrayList<RemoteControlData>();
		}
		return mSqLiteDALRemoteControlData.getList("SELECT * FROM " + TABLE_NAME
				+ " WHERE device_id = ? AND c_value_new IS NOT NULL AND c_value_new <> '' ORDER BY id",
				new String[] { pRemoteControl.getRcId() });
	}

	/**
	 * 遥控器的某个按键，没有时返回 null
	 */
	public RemoteControlData getRemoteControlDataByDeviceIdAndKey(String pDeviceId, String pKey) {
		if (Utility.isEmpty(pDeviceId) || Utility.isEmpty(pKey)) {
			return null;
		}
		List<RemoteControlData> _List = mSqLiteDALRemoteControlData.getList(
				"SELECT * FROM " + TABLE_NAME + " WHERE device_id = ? AND c_key = ? ORDER BY id",
				new String[] { pDeviceId, pKey });
		return Utility.isEmpty(_List) ? null : _List.get(0);
	}

	public RemoteControlData getRemoteControlDataByDeviceIdAndKey(RemoteControl pRemoteControl, String pKey) {
		return getRemoteControlDataByDeviceIdAndKey(pRemoteControl.getRcId(), pKey);
	}

	/**
	 * 用下载的按键替换遥控器原有的全部按键
	 *
	 * @return 全部按键都写入时为 true
	 */
	public boolean initRemoteControlDataByDeviceId(String pDeviceId, List<RemoteControlData> pRemoteControlDatas) {
		if (Utility.isEmpty(pDeviceId)) {
			return false;
		}
		boolean _result = true;
		SQLiteDatabase _DataBase = mSqLiteDALRemoteControlData.getDataBase();
		_DataBase.beginTransaction();
		try {
			_DataBase.delete(TABLE_NAME, "device_id = ?", new String[] { pDeviceId });
			for (RemoteControlData _RemoteControlData : pRemoteControlDatas) {
				_RemoteControlData.setRcDeviceId(pDeviceId);
				if (!mSqLiteDALRemoteControlData.insertRemoteControlData(_RemoteControlData)) {
					_result = false;
				}
			}
			_DataBase.setTransactionSuccessful();
		} finally {
			_DataBase.endTransaction();
		}
		return _result;
	}

	/**
	 * 上传到服务器之后，清空遥控器各按键在本地的按键码（c_value_new）
	 */
	public boolean updateRCDataByDeviceIdUpload(String pDeviceId) {
		if (Utility.isEmpty(pDeviceId)) {
			return false;
		}
		return mSqLiteDALRemoteControlData.getDataBase().update(TABLE_NAME,
				mSqLiteDALRemoteControlData.createParmsUpdateUpload(), "device_id = ?",
				new String[] { pDeviceId }) > 0;
	}
}
