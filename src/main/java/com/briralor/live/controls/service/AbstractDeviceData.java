/*
 * Defines the contract for remote-control data sources used while pairing a device. They list
 * types and brands, fetch code groups into brc, send test codes, and save the chosen remote.
 * Subclasses fill brc in getDeviceResults, and insertOrUpdateDevice reads group codeIndex from it
 * when no serverId is given, so results must be fetched first. groupIndex and radixMinus form a
 * test cursor that changeCodeIndex resets. saveRemoteControl and testSaveData are shared helpers
 * that write through the local business classes.
 */
package com.briralor.live.controls.service;

import android.content.Context;
import android.os.Handler;

import com.briralor.live.Contants;
import com.briralor.live.entities.Brandname;
import com.briralor.live.entities.BrandnameRemoteControl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.entities.Results;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.uei.control.SetupMapResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 遥控器数据来源：设备类型、品牌、品牌下的各组遥控码、匹配时发测试码、保存匹配好的遥控器和学习到的按键。
 * CalvirioDeviceData 取自服务器，UEIDeviceData 取自手机上的 UEI QuickSet 服务。
 */
public abstract class AbstractDeviceData {
	private static final String TAG = "AbstractDeviceData";

	/** 当前测试的遥控码组在 brc.getResults() 中的位置 */
	public int groupIndex = 0;
	/** 最近一次取到的品牌遥控码组，没有数据时结果列表为空 */
	public BrandnameRemoteControl brc;
	/** 测试时是否该发按键的第二个码（key + "_r"），换组时清为 false */
	public boolean radixMinus = false;

	protected Context mContext;

	public AbstractDeviceData(Context ctx) {
		mContext = ctx;
		// brc starts as an empty list rather than null, so callers can read getResults() before
		// any fetch.
		brc = emptyResults();
	}

	/**
	 * 可以添加的设备类型，每项为 "类型id;类型名称"
	 */
	public abstract List<String> getDeviceTypes();

	/**
	 * 可以添加的设备类型id（R.array.type 中的id）
	 */
	public abstract String[] getDeviceIndex();

	/**
	 * 设备类型的品牌列表，没有数据时为 null
	 */
	public abstract Brandname getDeviceBrands(int type);

	/**
	 * 品牌下的各组遥控码，结果同时保存在 brc 中
	 */
	public abstract BrandnameRemoteControl getDeviceResults(int type, Results brand);

	/**
	 * 保存匹配好的遥控器（live_device）和它的按键码（live_control_data），并设为当前遥控器。
	 * lastRcId 不为空时更新这个遥控器，serverId 为空时用第 codeIndex 组遥控码。失败时抛出异常。
	 */
	public abstract void insertOrUpdateDevice(String type, int codeIndex, String brandShowName,
			String lastRcId, String serverId, Handler handler);

	/**
	 * 发测试码：按位置（UEI 为功能id）
	 */
	public abstract void sendTestIRData(int type, RemoteControl remoteControl, int keyIdx);

	/**
	 * 发测试码：按按键名
	 */
	public abstract void sendTestIRData(int type, RemoteControl remoteControl, String key);

	/**
	 * 按地区和运营商下载默认的机顶盒遥控器并保存到本地，没有时返回 null
	 */
	public abstract RemoteControl initDevice(String areaId, String provider);

	/**
	 * 发送刚学习到的码（Contants.dataByte）
	 */
	public abstract void testLearnedCMD();

	/**
	 * 换到第 index 组遥控码，从按键的第一个码开始测试
	 */
	public void changeCodeIndex(int index) {
		groupIndex = index;
		radixMinus = false;
	}

	/**
	 * 这种设备类型是否由设置映射逐键匹配（只有 UEI 有）
	 */
	public boolean isOSMMode(int type) {
		return false;
	}

	/**
	 * 设置映射的下一个测试按键（只有 UEI 有，其他来源为 null）
	 */
	public SetupMapResult moveToNextTest() {
		return null;
	}

	/**
	 * 回答设置映射当前按键是否有反应，返回下一步（只有 UEI 有，其他来源为 null）
	 */
	public SetupMapResult getDataByYes(boolean yes, String key) {
		return null;
	}

	/**
	 * 把学习到的码（Contants.dataByte）保存为遥控器 rcId 的按键 key
	 */
	public void testSaveData(String key, String rcId) {
		// Nothing is written unless the key, the remote id and the learned code are all non-empty.
		if (Utility.isEmpty(key) || Utility.isEmpty(rcId) || Utility.isEmpty(Contants.dataByte)) {
			Log.e(TAG, "testSaveData: no data, key:" + key + " rcId:" + rcId);
			return;
		}
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(mContext);
		// Looks up an existing row by remote id and key. If one exists its code is overwritten, so
		// relearning a key replaces its code; otherwise a new row is inserted.
		RemoteControlData data = mBusinessRemoteControlData.getRemoteControlDataByDeviceIdAndKey(rcId, key);
		if (!Utility.isEmpty(data)) {
			data.setRcdValue(Contants.dataByte);
			data.setRcdType(Utility.getDeviceType(mContext));
			mBusinessRemoteControlData.updateRemoteControlDataByID(data);
		} else {
			data = new RemoteControlData();
			data.setRcDeviceId(rcId);
			data.setRcdKey(key);
			data.setRcdValue(Contants.dataByte);
			data.setRcdType(Utility.getDeviceType(mContext));
			mBusinessRemoteControlData.insertRemoteControlData(data);
		}
		Log.i(TAG, "testSaveData key:" + key + " rcId:" + rcId);
	}

	protected BrandnameRemoteControl emptyResults() {
		BrandnameRemoteControl empty = new BrandnameRemoteControl();
		// The list must be mutable because subclasses add groups to it, as UEIDeviceData does.
		empty.setResults(new ArrayList<RemoteControl>());
		return empty;
	}

	/**
	 * 写入（或更新 lastRcId）本地遥控器，名称取 ReNameDialog 存下的 DEVICE_NAME，设为当前遥控器
	 */
	protected RemoteControl saveRemoteControl(String type, int codeIndex, String brandShowName,
			String lastRcId, String serverId, String source) {
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		// An empty lastRcId, or an id with no stored remote, falls through to creating a new
		// remote.
		RemoteControl rc = Utility.isEmpty(lastRcId) ? null : mBusinessRemoteControl.getRemoteControl(lastRcId);
		boolean isNew = Utility.isEmpty(rc);
		if (isNew) {
			rc = new RemoteControl();
		}
		// 品牌显示名可能带 "@字母"，cn_name 只存品牌名，以后按它找回品牌
		String brand = Utility.isEmpty(brandShowName) ? "" : brandShowName.split("@")[0];
		String name = DataUtils.getKeyStrValue(mContext, DataUtils.DEVICE_NAME);
		// A name saved by the rename dialog takes priority, and the brand is used when none was
		// saved.
		rc.setRcName(Utility.isEmpty(name) ? brand : name);
		rc.setRcNameCH(brand);
		rc.setRcSBType(type);
		rc.setRcType(codeIndex);
		rc.setServerId(serverId);
		rc.setSource(source);
		String connectType = DataUtils.getKeyStrValue(mContext, DataUtils.DEVICE_CONNECT_TYPE);
		rc.setConnType(connectType);
		rc.setIntervalTime(ServeForRemoteControl.getIntervalTimeByConnectType(mContext, connectType));
		rc.setDeviceAddr(DataUtils.getKeyStrValue(mContext, DataUtils.CONN_DEVICEADDR));
		// Only these three type ids get the current provider attached.
		if ("1".equals(type) || "4".equals(type) || "11".equals(type)) {
			rc.setProvider(DataUtils.getProviderObj(mContext));
		}
		if (isNew) {
			// A failed insert is raised as an exception, so insertOrUpdateDevice callers never
			// receive a null remote.
			rc = mBusinessRemoteControl.insertRemoteControl(rc, "", true);
			if (Utility.isEmpty(rc)) {
				throw new ChannelProgramException("遥控器保存失败", null);
			}
		} else {
			mBusinessRemoteControl.updateRemoteControlByID(rc);
		}
		// New and updated remotes alike become the current remote.
		DataUtils.stroedeviceId(rc.getRcId(), mContext);
		Log.i(TAG, "saved remote:" + rc.getRcId() + " type:" + type + " server:" + serverId);
		return rc;
	}
}
