/*
 * Adapts the UEI QuickSet service (ISetup) to the AbstractDeviceData contract. Types, brands and
 * codesets are queried from the service and turned into Brandname and RemoteControl entities.
 * Tests are sent by function index. A chosen codeset is added as a QuickSet device, and its id is
 * stored as the remote's serverId. Types in setup-map mode are matched step by step through a
 * session driven by moveToNextTest and getDataByYes. Every call fetches ISetup first and returns
 * empty data, null or failedResult when it is missing or throws RemoteException.
 */
package com.briralor.live.controls.service;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.dal.SQLiteDALKeyMapValue;
import com.briralor.live.entities.Brandname;
import com.briralor.live.entities.BrandnameRemoteControl;
import com.briralor.live.entities.KeyMapValue;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.entities.Results;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.quickset.UEIQuicksetAppManager;
import com.briralor.live.quickset.UEIQuicksetAppServer;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.uei.control.IDevice;
import com.uei.control.ISetup;
import com.uei.control.SetupMapResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手机上 UEI QuickSet 服务的遥控器数据：设备类型、品牌、遥控码组都由服务给出，测试码和匹配好的设备
 * 也由服务发送和保存。服务没有连接（没有安装 QuickSet）时没有任何数据。
 * 对外的类型id可以是 R.array.type 的id，也可以是 QuickSet 的类型（见 Utility.getCalvirioTypeByUEIID）。
 */
public class UEIDeviceData extends AbstractDeviceData {
	private static final String TAG = "UEIDeviceData";

	/** 设置映射失败（没有服务或服务出错）时的状态 */
	private static final int SETUP_MAP_FAILED = 3;

	private UEIQuicksetAppServer mUEIQuicksetAppServer;

	public UEIDeviceData(Context ctx) {
		super(ctx);
		mUEIQuicksetAppServer = UEIQuicksetAppServer.getInstance(ctx);
	}

	private ISetup getSetup() {
		// Fetched again on every call rather than cached, so each operation uses whatever binder
		// the manager holds at that moment.
		ISetup setup = UEIQuicksetAppManager.getSetup();
		if (setup == null) {
			Log.e(TAG, "UEI服务未连接");
		}
		return setup;
	}

	/**
	 * 服务支持的 QuickSet 类型
	 */
	private int[] getUEITypes(ISetup setup) throws RemoteException {
		int[] types = setup.getDeviceTypes();
		// A null array from the service is treated as no supported types.
		return types == null ? new int[0] : types;
	}

	/**
	 * 把 R.array.type 的类型id换成服务的 QuickSet 类型；本身就是 QuickSet 类型时原样返回
	 */
	private int getUEIType(ISetup setup, int type) throws RemoteException {
		// Two passes: an exact QuickSet match wins before any translation from app ids. A value
		// that is valid in both numberings is therefore read as a QuickSet type.
		int[] types = getUEITypes(setup);
		for (int i = 0; i < types.length; i++) {
			if (types[i] == type) {
				return type;
			}
		}
		for (int i = 0; i < types.length; i++) {
			if (Utility.getCalvirioTypeByUEIID(types[i]) == type) {
				return types[i];
			}
		}
		// An unmatched value is passed through unchanged to the service.
		return type;
	}

	/**
	 * 服务支持的类型，"QuickSet类型;名称"，名称取 R.array.type 对应的 R.string
	 */
	@Override
	public List<String> getDeviceTypes() {
		List<String> deviceTypes = new ArrayList<String>();
		ISetup setup = getSetup();
		if (setup == null) {
			return deviceTypes;
		}
		try {
			int[] types = getUEITypes(setup);
			String[] arrayType = mContext.getResources().getStringArray(R.array.type);
			for (int i = 0; i < types.length; i++) {
				// Each entry keeps the QuickSet type as its id but takes its name from the mapped
				// app type. If no R.array.type entry matches, the mapped id itself becomes the
				// name.
				String id = "" + Utility.getCalvirioTypeByUEIID(types[i]);
				String name = id;
				for (int j = 0; j < arrayType.length; j++) {
					String[] temp = arrayType[j].split(",");
					if (temp[0].equals(id)) {
						try {
							name = mContext.getResources().getString(R.string.class.getField(temp[1]).getInt(null));
						} catch (Exception e) {
							// A failed reflection lookup falls back to the raw resource name.
							name = temp[1];
						}
						break;
					}
				}
				deviceTypes.add(types[i] + ";" + name);
			}
		} catch (RemoteException e) {
			Log.e(TAG, "getDeviceTypes:" + e.getMessage());
		}
		return deviceTypes;
	}

	/**
	 * 服务支持的类型换成 R.array.type 的id；没有服务时为空
	 */
	@Override
	public String[] getDeviceIndex() {
		ISetup setup = getSetup();
		if (setup == null) {
			return new String[0];
		}
		try {
			int[] types = getUEITypes(setup);
			String[] index = new String[types.length];
			for (int i = 0; i < types.length; i++) {
				index[i] = "" + Utility.getCalvirioTypeByUEIID(types[i]);
			}
			return index;
		} catch (RemoteException e) {
			Log.e(TAG, "getDeviceIndex:" + e.getMessage());
			return new String[0];
		}
	}

	@Override
	public Brandname getDeviceBrands(int type) {
		ISetup setup = getSetup();
		if (setup == null) {
			return null;
		}
		try {
			String[] brands = setup.getBrands(getUEIType(setup, type));
			if (Utility.isEmpty(brands)) {
				return null;
			}
			List<Results> results = new ArrayList<Results>();
			for (int i = 0; i < brands.length; i++) {
				Results brand = new Results();
				brand.setId(i);
				brand.setName(brands[i]);
				brand.setShowName(brands[i]);
				brand.setCommon(0);
				results.add(brand);
			}
			Brandname brandname = new Brandname();
			brandname.setResults(results);
			return brandname;
		} catch (RemoteException e) {
			Log.e(TAG, "getDeviceBrands:" + e.getMessage());
			return null;
		}
	}

	/**
	 * 品牌的遥控码组。每组的 rcDatas 为 {功能名:功能id}；设置映射的类型只有一组，是第一个测试功能。
	 * 没有服务时结果为空。
	 */
	@Override
	public BrandnameRemoteControl getDeviceResults(int type, Results brand) {
		BrandnameRemoteControl result = emptyResults();
		ISetup setup = getSetup();
		if (setup != null) {
			try {
				int ueiType = getUEIType(setup, type);
				String rcSBType = "" + Utility.getCalvirioTypeByUEIID(ueiType);
				// Setup-map types give at most one group, holding the first function to test and
				// the serverId "-1". A null or unlabeled first step leaves the list empty.
				if (setup.isSetupMapMode(ueiType)) {
					SetupMapResult first = setup.startSetupMap(setup.getSession(),
							mUEIQuicksetAppServer.getAuthKey(), ueiType, brand.getName());
					if (!Utility.isEmpty(first) && !Utility.isEmpty(first.FunctionLabel)) {
						HashMap<String, String> datas = new HashMap<String, String>();
						datas.put(first.FunctionLabel, "" + first.FunctionId);
						result.getResults().add(newRemoteControl(brand, rcSBType, "-1", brand.getShowName(), datas));
					}
				} else {
					int[] codesets = setup.getCodesets(ueiType, brand.getName());
					for (int i = 0; codesets != null && i < codesets.length; i++) {
						String[] functions = setup.getCodesetFunctions(ueiType, codesets[i]);
						HashMap<String, String> datas = new HashMap<String, String>();
						for (int j = 0; functions != null && j < functions.length; j++) {
							// Each value is the function's position in the codeset's list, which
							// the String overload of sendTestIRData parses back into keyIdx.
							// Example: functions [Power, Mute] give {Power:0, Mute:1}.
							datas.put(functions[j], "" + j);
						}
						// The group name is the brand's show name followed by the codeset number.
						result.getResults().add(newRemoteControl(brand, rcSBType, "" + codesets[i],
								brand.getShowName() + " " + codesets[i], datas));
					}
				}
			} catch (RemoteException e) {
				Log.e(TAG, "getDeviceResults:" + e.getMessage());
			}
		}
		// brc is replaced even after a RemoteException, so a failed query leaves an empty list
		// rather than the previous groups.
		brc = result;
		return brc;
	}

	private RemoteControl newRemoteControl(Results brand, String rcSBType, String codeset, String name,
			HashMap<String, String> datas) {
		RemoteControl rc = new RemoteControl();
		rc.setServerId(codeset);
		rc.setRcName(name);
		rc.setRcNameCH(brand.getName());
		rc.setRcSBType(rcSBType);
		rc.setSource(RemoteControl.SOURCE_UEI);
		rc.setRcDatas(datas);
		return rc;
	}

	/**
	 * 把选中的遥控码组（设置映射时为匹配到的那组）加到 QuickSet，保存遥控器，serverId 为 QuickSet 的设备id；
	 * 按键码为 live_keymapvalue 中各按键的 UEI 键id。没有服务或加不上时抛出异常。
	 */
	@Override
	public void insertOrUpdateDevice(String type, int codeIndex, String brandShowName, String lastRcId,
			String serverId, Handler handler) {
		ISetup setup = getSetup();
		if (setup == null) {
			throw new ChannelProgramException("UEI服务未连接", null);
		}
		int deviceId;
		int ueiType;
		try {
			// A non-numeric type or codeset throws NumberFormatException, which is not wrapped in
			// ChannelProgramException.
			ueiType = getUEIType(setup, Integer.parseInt(type));
			String codeset = serverId;
			if (Utility.isEmpty(codeset)) {
				// Without a serverId, uses the codeset number stored in group codeIndex by the
				// last getDeviceResults.
				codeset = brc.getResults().get(codeIndex).getServerId();
			}
			String brand = Utility.isEmpty(brandShowName) ? "" : brandShowName.split("@")[0];
			deviceId = setup.addDevice(setup.getSession(), mUEIQuicksetAppServer.getAuthKey(), ueiType, brand,
					Integer.parseInt(codeset));
		} catch (RemoteException e) {
			throw new ChannelProgramException("UEI添加设备失败", e);
		}
		// A negative id from addDevice counts as failure, and nothing is saved locally in that
		// case.
		if (deviceId < 0) {
			throw new ChannelProgramException("UEI添加设备失败:" + deviceId, null);
		}
		// The type is saved in the app's numbering. serverId holds the QuickSet device id, which
		// testLearnedCMD later parses to send IR.
		RemoteControl rc = saveRemoteControl("" + Utility.getCalvirioTypeByUEIID(ueiType), codeIndex,
				brandShowName, lastRcId, "" + deviceId, RemoteControl.SOURCE_UEI);
		// Every mapped key is stored with its UEI key id as the value, and the list is passed to
		// initRemoteControlDataByDeviceId for the new remote id.
		List<KeyMapValue> keyMapValues = new SQLiteDALKeyMapValue(mContext).getKeyMapValue(null);
		List<RemoteControlData> datas = new ArrayList<RemoteControlData>();
		String deviceCode = Utility.getDeviceType(mContext);
		for (int i = 0; keyMapValues != null && i < keyMapValues.size(); i++) {
			RemoteControlData data = new RemoteControlData();
			data.setRcDeviceId(rc.getRcId());
			data.setRcdKey(keyMapValues.get(i).getKeyValue());
			data.setRcdValue("" + keyMapValues.get(i).getKeyId());
			data.setRcdType(deviceCode);
			datas.add(data);
		}
		new BusinessRemoteControlData(mContext).initRemoteControlDataByDeviceId(rc.getRcId(), datas);
	}

	/**
	 * 设置映射时发当前步骤的功能，否则发遥控码组 serverId 的第 keyIdx 个功能
	 */
	@Override
	public void sendTestIRData(int type, RemoteControl remoteControl, int keyIdx) {
		ISetup setup = getSetup();
		if (setup == null || Utility.isEmpty(remoteControl)) {
			UiUtility.showToast(mContext, R.string.app_data_empty);
			return;
		}
		try {
			int ueiType = getUEIType(setup, type);
			int ret;
			// In setup-map mode keyIdx goes to the session's test and serverId is ignored.
			// Otherwise serverId must parse as the codeset number.
			if (setup.isSetupMapMode(ueiType)) {
				ret = setup.testSetupMapFunction(setup.getSession(), keyIdx);
			} else {
				ret = setup.testCodeset(ueiType, Integer.parseInt(remoteControl.getServerId()), keyIdx);
			}
			// The return code is only logged, so a failed test is not reported to the user.
			Log.i(TAG, "test codeset:" + remoteControl.getServerId() + " function:" + keyIdx + " ret:" + ret);
		} catch (RemoteException e) {
			Log.e(TAG, "sendTestIRData:" + e.getMessage());
		}
	}

	/**
	 * 按功能名取功能id后发送
	 */
	@Override
	public void sendTestIRData(int type, RemoteControl remoteControl, String key) {
		if (Utility.isEmpty(remoteControl) || Utility.isEmpty(remoteControl.getRcDatas())
				|| Utility.isEmpty(remoteControl.getRcDatas().get(key))) {
			UiUtility.showToast(mContext, "此遥控器没有数据");
			return;
		}
		// Reuses the int overload with the function's stored position; a non-numeric value throws
		// NumberFormatException.
		sendTestIRData(type, remoteControl, Integer.parseInt(remoteControl.getRcDatas().get(key)));
	}

	@Override
	public boolean isOSMMode(int type) {
		ISetup setup = getSetup();
		if (setup == null) {
			return false;
		}
		try {
			return setup.isSetupMapMode(getUEIType(setup, type));
		} catch (RemoteException e) {
			Log.e(TAG, "isOSMMode:" + e.getMessage());
			return false;
		}
	}

	@Override
	public SetupMapResult moveToNextTest() {
		ISetup setup = getSetup();
		if (setup != null) {
			try {
				// An empty reply from the service becomes failedResult, so this method always
				// returns a non-null result.
				SetupMapResult result = setup.getNextSetupMapTest(setup.getSession());
				if (!Utility.isEmpty(result)) {
					return result;
				}
			} catch (RemoteException e) {
				Log.e(TAG, "moveToNextTest:" + e.getMessage());
			}
		}
		return failedResult();
	}

	/**
	 * key 为 null 时回答当前测试的功能
	 */
	@Override
	public SetupMapResult getDataByYes(boolean yes, String key) {
		ISetup setup = getSetup();
		if (setup != null) {
			try {
				SetupMapResult result = setup.answerSetupMap(setup.getSession(), yes);
				if (!Utility.isEmpty(result)) {
					return result;
				}
			} catch (RemoteException e) {
				Log.e(TAG, "getDataByYes:" + e.getMessage());
			}
		}
		return failedResult();
	}

	private SetupMapResult failedResult() {
		// Every field is filled, so callers can read Status, FunctionId and FunctionLabel without
		// null checks.
		SetupMapResult result = new SetupMapResult();
		result.Status = SETUP_MAP_FAILED;
		result.FunctionId = -1;
		result.FunctionLabel = "";
		return result;
	}

	/**
	 * QuickSet 没有按地区、运营商的遥控器
	 */
	@Override
	public RemoteControl initDevice(String areaId, String provider) {
		Log.i(TAG, "initDevice: no operator remotes in QuickSet, area:" + areaId);
		return null;
	}

	/**
	 * 学习到的 UEI 键id（Contants.dataByte）用当前遥控器的 QuickSet 设备发出
	 */
	@Override
	public void testLearnedCMD() {
		RemoteControl rc = new BusinessRemoteControl(mContext).getRemoteControl(DataUtils.getdeviceId(mContext));
		if (Utility.isEmpty(rc) || Utility.isEmpty(rc.getServerId()) || Utility.isEmpty(Contants.dataByte)) {
			UiUtility.showToast(mContext, R.string.app_data_empty);
			return;
		}
		// The stored device id and the learned code must both parse as integers.
		mUEIQuicksetAppServer.sendIR(Integer.parseInt(rc.getServerId()), Integer.parseInt(Contants.dataByte));
	}

	/**
	 * QuickSet 设备 deviceId（空调为 AirConDevice），没有服务或没有这个设备时为 null
	 */
	public IDevice getListAirConDevice(int deviceId) {
		ISetup setup = getSetup();
		if (setup == null) {
			return null;
		}
		try {
			return setup.getDevice(deviceId);
		} catch (RemoteException e) {
			Log.e(TAG, "getListAirConDevice:" + e.getMessage());
			return null;
		}
	}
}
