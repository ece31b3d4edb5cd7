package com.briralor.live.services.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.dal.SQLiteDALRemoteControl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.utils.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * 本地保存的遥控器（live_device 表），以 device_id（RemoteControl.getRcId()）为主键。
 */
public class BusinessRemoteControl extends BusinessBase {

	private static final String TABLE_DEVICE = "live_device";
	private static final String TABLE_CONTROL_DATA = "live_control_data";

	private SQLiteDALRemoteControl mSqLiteDALRemoteControl;

	public BusinessRemoteControl(Context pContext) {
		super(pContext);
		mSqLiteDALRemoteControl = new SQLiteDALRemoteControl(pContext);
	}

	/**
	 * 添加遥控器
	 *
	 * @param isAutoUUid 是否生成新的 device_id
	 * @return 添加成功时返回带 device_id 的同一对象，失败时为 null
	 */
	public RemoteControl insertRemoteControl(RemoteControl pRemoteControl, String tag, boolean isAutoUUid) {
		return mSqLiteDALRemoteControl.insertRemoteControl(pRemoteControl, tag, isAutoUUid);
	}

	/**
	 * 按 device_id 更新遥控器的全部字段
	 */
	public boolean updateRemoteControlByID(RemoteControl pRemoteControl) {
		if (Utility.isEmpty(pRemoteControl.getRcId())) {
			return false;
		}
		return mSqLiteDALRemoteControl.getDataBase().update(TABLE_DEVICE,
				mSqLiteDALRemoteControl.createParms(pRemoteControl), "device_id = ?",
				new String[] { pRemoteControl.getRcId() }) > 0;
	}

	/**
	 * 删除遥控器和它的全部按键码
	 *
	 * @return 删除了遥控器时为 true
	 */
	public boolean deleteRemoteControlByRcID(String pRcId) {
		if (Utility.isEmpty(pRcId)) {
			return false;
		}
		SQLiteDatabase _DataBase = mSqLiteDALRemoteControl.getDataBase();
		String[] _Args = new String[] { pRcId };
		int _Count;
		_DataBase.beginTransaction();
		try {
			_DataBase.delete(TABLE_CONTROL_DATA, "device_id = ?", _Args);
			_Count = _DataBase.delete(TABLE_DEVICE, "device_id = ?", _Args);
			_DataBase.setTransactionSuccessful();
		} finally {
			_DataBase.endTransaction();
		}
		return _Count > 0;
	}

	/**
	 * 遥控器列表，条件接在 " where 1=1 " 之后（须以 and 开头），null 返回全部
	 */
	public List<RemoteControl> getRemoteControlList(String pCondition) {
		return mSqLiteDALRemoteControl.getRemoteControl(pCondition);
	}

	/**
	 * 按 device_id 取遥控器，没有时返回 null
	 */
	public RemoteControl getRemoteControl(String pRcId) {
		RemoteControl _RemoteControl = findDevice(pRcId);
		if (_RemoteControl == null) {
			return null;
		}
		// 带上它的按键码（HomeActivity.sendVolume 从 getRcDatas() 取音量键）
		HashMap<String, String> _Datas = new HashMap<String, String>();
		for (RemoteControlData _Data : new BusinessRemoteControlData(mContext)
				.getListRemoteControlDataByDeviceId(_RemoteControl)) {
			_Datas.put(_Data.getRcdKey(), _Data.getRcdValue());
		}
		_RemoteControl.setRcDatas(_Datas);
		return _RemoteControl;
	}

	/**
	 * 遥控器的设备类型（device_type），没有该遥控器时返回 null
	 */
	public String getDeviceType(String pRcId) {
		RemoteControl _RemoteControl = findDevice(pRcId);
		return _RemoteControl == null ? null : _RemoteControl.getRcSBType();
	}

	/** live_device 中的这一行（不带按键码），没有时返回 null */
	private RemoteControl findDevice(String pRcId) {
		if (Utility.isEmpty(pRcId)) {
			return null;
		}
		List<RemoteControl> _List = mSqLiteDALRemoteControl.getList(
				"SELECT * FROM " + TABLE_DEVICE + " WHERE device_id = ?", new String[] { pRcId });
		return Utility.isEmpty(_List) ? null : _List.get(0);
	}

	/**
	 * 机顶盒类的遥控器：机顶盒(1)、IPTV(4)、卫星电视(11)
	 */
	public List<RemoteControl> getListRemoteControlBySTBType() {
		return mSqLiteDALRemoteControl.getList(
				"SELECT * FROM " + TABLE_DEVICE + " WHERE device_type IN (?, ?, ?) ORDER BY id",
				new String[] { "1", "4", "11" });
	}
}
