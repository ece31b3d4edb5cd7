/*
 * Serves remote-control data from the server API. Device types come from resource arrays filtered
 * by the phone's device code. Brands and code groups come from RemoteControlService, and a chosen
 * group is downloaded in full and saved locally. Testing picks a key from a group's rcDatas map
 * and writes its code through ServeForRemoteControl, alternating a key with its "_r" variant
 * through the inherited radixMinus flag. getDeviceResults must run before insertOrUpdateDevice
 * whenever no serverId is passed.
 */
package com.briralor.live.controls.service;

import android.content.Context;
import android.os.Handler;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.Brandname;
import com.briralor.live.entities.BrandnameRemoteControl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.Results;
import com.briralor.live.enums.AirConditionRemoteControlDataKey;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.RemoteControlService;
import com.briralor.live.http.impl.RemoteControlServiceImpl;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.SendCommandOfAirCondition;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 服务器的遥控器数据（RemoteControlServiceImpl）：品牌、品牌下的遥控码组、按id取整组遥控码，
 * 测试码通过当前的发射设备（ServeForRemoteControl）发出。
 */
public class CalvirioDeviceData extends AbstractDeviceData {
	private static final String TAG = "CalvirioDeviceData";

	private RemoteControlService mRemoteControlService;

	public CalvirioDeviceData(Context ctx) {
		super(ctx);
		mRemoteControlService = new RemoteControlServiceImpl(ctx);
	}

	/**
	 * R.array.type 中当前设备码（DEVICE_CODE）可用的类型，名称取 R.string.<类型名>
	 */
	@Override
	public List<String> getDeviceTypes() {
		List<String> types = new ArrayList<String>();
		String[] ids = getDeviceIndex();
		String[] arrayType = mContext.getResources().getStringArray(R.array.type);
		for (int i = 0; i < arrayType.length; i++) {
			// Each entry is "id,resourceName". The name is resolved by reflection on R.string and
			// stays the raw resource name if that lookup throws.
			String[] temp = arrayType[i].split(",");
			// A null or empty id list means this device code has no restriction, so every type is
			// listed.
			if (Utility.isEmpty(ids) || contains(ids, temp[0])) {
				String name = temp[1];
				try {
					name = mContext.getResources().getString(R.string.class.getField(temp[1]).getInt(null));
				} catch (Exception e) {
					Log.e(TAG, "error:" + e.getMessage());
				}
				types.add(temp[0] + ";" + name);
			}
		}
		return types;
	}

	/**
	 * R.array.model_type 中当前设备码的类型id（"设备码:id,id,..."），没有时为 null
	 */
	@Override
	public String[] getDeviceIndex() {
		String deviceCode = Utility.getDeviceType(mContext);
		String[] modelTypes = mContext.getResources().getStringArray(R.array.model_type);
		for (int i = 0; i < modelTypes.length; i++) {
			// Each entry is "deviceCode:id,id,..." and the first matching device code wins.
			String[] type = modelTypes[i].split(":");
			if (type[0].equals(deviceCode)) {
				return type[1].split(",");
			}
		}
		return null;
	}

	@Override
	public Brandname getDeviceBrands(int type) {
		return mRemoteControlService.getBrandnameList("" + type);
	}

	/**
	 * 品牌名（可能是中文）编码后放进地址
	 */
	@Override
	public BrandnameRemoteControl getDeviceResults(int type, Results brand) {
		String fname;
		try {
			// Java guarantees UTF-8 support, so the raw-name fallback in the catch is not expected
			// to run.
			fname = URLEncoder.encode(brand.getName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			fname = brand.getName();
		}
		BrandnameRemoteControl result = mRemoteControlService.getListRemoteControlByAreaIdFnameType(
				"" + DataUtils.getCityID(mContext), fname, "" + type, "");
		// A null result or an empty group list becomes an empty list, so brc stays non-null after
		// this call.
		if (Utility.isEmpty(result) || Utility.isEmpty(result.getResults())) {
			result = emptyResults();
		}
		brc = result;
		return brc;
	}

	/**
	 * 按 serverId（为空时取第 codeIndex 组）下载整组遥控码，保存遥控器和全部按键码
	 */
	@Override
	public void insertOrUpdateDevice(String type, int codeIndex, String brandShowName, String lastRcId,
			String serverId, Handler handler) {
		String rid = serverId;
		if (Utility.isEmpty(rid)) {
			// Depends on brc from the last getDeviceResults; a codeIndex outside that list throws
			// IndexOutOfBoundsException.
			rid = brc.getResults().get(codeIndex).getServerId();
		}
		RemoteControl serverRC = mRemoteControlService.getListRemoteControlById(rid);
		// A group without key data is rejected before anything is saved locally.
		if (Utility.isEmpty(serverRC) || Utility.isEmpty(serverRC.getRcDatas())) {
			throw new ChannelProgramException("遥控码下载失败:" + rid, null);
		}
		// The local remote is saved first so that its new id can own the downloaded key codes.
		RemoteControl rc = saveRemoteControl(type, codeIndex, brandShowName, lastRcId, rid, "Y");
		RemoteControlUtil.downLoadRemoteControlData(serverRC, rc.getRcId(), mContext);
	}

	/**
	 * 第 keyIdx 个测试键：先取这类设备的开关键（空调为 aircon），没有时按遥控码的顺序取
	 */
	@Override
	public void sendTestIRData(int type, RemoteControl remoteControl, int keyIdx) {
		if (Utility.isEmpty(remoteControl) || Utility.isEmpty(remoteControl.getRcDatas())) {
			UiUtility.showToast(mContext, R.string.app_data_empty);
			return;
		}
		Map<String, String> datas = remoteControl.getRcDatas();
		String key = type == 7 ? AirConditionRemoteControlDataKey.AIRCON.getKey() : "power";
		// keyIdx 0 prefers the power key when it is present. Any other index, or a missing power
		// key, takes the key at keyIdx modulo the size, in the map's iteration order. Example: 5
		// keys and keyIdx 7 select position 2.
		if (keyIdx > 0 || !datas.containsKey(key)) {
			Iterator<String> keys = datas.keySet().iterator();
			for (int i = 0; keys.hasNext(); i++) {
				String temp = keys.next();
				// datas was checked to be non-empty above, so the modulo cannot divide by zero.
				if (i == keyIdx % datas.size()) {
					key = temp;
					break;
				}
			}
		}
		sendTestIRData(type, remoteControl, key);
	}

	/**
	 * 发送这组遥控码中按键 key 的码；有 key_r 时每次交替发送。
	 * 空调在蓝牙/USB（发字节帧）设备上按模板发 25 度开机。
	 */
	@Override
	public void sendTestIRData(int type, RemoteControl remoteControl, String key) {
		if (Utility.isEmpty(remoteControl) || Utility.isEmpty(remoteControl.getRcDatas()) || Utility.isEmpty(key)) {
			UiUtility.showToast(mContext, R.string.app_data_empty);
			return;
		}
		Map<String, String> datas = remoteControl.getRcDatas();
		String sendKey = key;
		if (!datas.containsKey(sendKey)) {
			// Falls back to the lower-cased key when the exact name is missing.
			sendKey = key.toLowerCase(Locale.getDefault());
		}
		if (type == 7 && !datas.containsKey(sendKey)) {
			sendKey = AirConditionRemoteControlDataKey.AIRCON.getKey();
		}
		// On this connection type an air conditioner is tested with a template command built from
		// the whole group. The key chosen above is not used.
		if (type == 7 && DeviceCtrl.getType() == DeviceCtrl.TYPE_BLUETOOTH) {
			SendCommandOfAirCondition mSendCommandOfAirCondition = new SendCommandOfAirCondition(mContext);
			mSendCommandOfAirCondition.setAirConditionarray(remoteControl);
			mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
			return;
		}
		String code = datas.get(sendKey);
		String radixKey = sendKey + "_r";
		// radixMinus flips on each send of a key that has a "_r" code. With power and power_r
		// present, successive tests send power, power_r, power, and so on. The flag is shared
		// across keys and reset by changeCodeIndex.
		if (!Utility.isEmpty(datas.get(radixKey))) {
			if (radixMinus) {
				code = datas.get(radixKey);
			}
			radixMinus = !radixMinus;
		}
		Log.i(TAG, "test key:" + sendKey + " group:" + groupIndex);
		if (Utility.isEmpty(code)) {
			UiUtility.showToast(mContext, "此遥控器没有数据");
			return;
		}
		ServeForRemoteControl.write(mContext, code);
	}

	/**
	 * 运营商默认的机顶盒遥控器：已保存过（同一 serverId）时返回本地的，否则保存第一组并设为当前遥控器
	 */
	@Override
	public RemoteControl initDevice(String areaId, String provider) {
		List<RemoteControl> list = mRemoteControlService.getRemoteControlByAreaIdProvider(areaId, provider);
		if (Utility.isEmpty(list)) {
			return null;
		}
		RemoteControl serverRC = list.get(0);
		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		List<RemoteControl> locals = mBusinessRemoteControl.getListRemoteControlBySTBType();
		if (!Utility.isEmpty(locals)) {
			for (RemoteControl local : locals) {
				// A local set-top remote with the same non-empty serverId is reused, so the same
				// default remote is not saved twice.
				if (!Utility.isEmpty(serverRC.getServerId()) && serverRC.getServerId().equals(local.getServerId())) {
					return local;
				}
			}
		}
		RemoteControlUtil.insertRemoteControl(mContext, serverRC);
		// The result is read back by the current device id stored in DataUtils after the insert.
		return mBusinessRemoteControl.getRemoteControl(DataUtils.getdeviceId(mContext));
	}

	@Override
	public void testLearnedCMD() {
		if (Utility.isEmpty(Contants.dataByte)) {
			UiUtility.showToast(mContext, R.string.app_data_empty);
			return;
		}
		ServeForRemoteControl.write(mContext, Contants.dataByte);
	}

	private boolean contains(String[] ids, String id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equals(id)) {
				return true;
			}
		}
		return false;
	}
}
