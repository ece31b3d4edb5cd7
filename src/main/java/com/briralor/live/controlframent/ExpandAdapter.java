/*
 * Lists the keys of a remote control that are not among its device type's common keys, for display
 * in an AdapterView. The constructor reads the control data and the remote from a ControlUtil and
 * parses the device type. getKey then fills expandKeyRDatas once, and getCount, getItem and
 * getView read that list. getView labels each entry from its own name, then from keysMap, then
 * from its raw key.
 */
package com.briralor.live.controlframent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.enums.ExpandKeyList;
import com.briralor.live.enums.RemoteControlKeyMap;
import com.briralor.live.services.bluetooth.ControlData;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ControlData mControlData;
	private RemoteControl mRemoteControl;
	/**
	 * Key-to-label map for the device type, chosen in getKey; getView falls back to it when an
	 * entry has no name of its own.
	 */
	public HashMap<String, String> keysMap;
	private int deviceType;
	/**
	 * 扩展按键
	 */
	private List<RemoteControlData> expandKeyRDatas = new ArrayList<>();

	public ExpandAdapter(Context mContext, ControlUtil rc) {
		this.mContext = mContext;
		this.mControlData = rc.getControlData();
		this.mRemoteControl = rc.getControl();
		inflater = LayoutInflater.from(mContext);
		// rcSBType must be a numeric string, or Integer.parseInt throws NumberFormatException and
		// the adapter is not built.
		deviceType = Integer.parseInt(mRemoteControl.getRcSBType());
		getKey(deviceType);
	}

	private void getKey(int deviceType) {
		RemoteControlKeyMap mRemoteControlKeyMap = new RemoteControlKeyMap(
				deviceType);
		ExpandKeyList expandKeyList = new ExpandKeyList(deviceType);
		List<String> commonKeys = null;
		// Types 1 and 4 share the set-top-box list and map. Any unlisted type gets an empty list
		// and map, so only the _r and data checks filter its keys.
		switch (deviceType) {
		case 1:
		case 4:
			 commonKeys = expandKeyList.getmSTBList();
			keysMap = mRemoteControlKeyMap.getRemoteControlDataKeyEnumsMap();
			break;
		case 2:
			 commonKeys = expandKeyList.getmTVList();
			keysMap = mRemoteControlKeyMap.getTVemoteControlDataKeyMap();
			break;
		case 11:
			 commonKeys = expandKeyList.getmSATVList();
			keysMap = mRemoteControlKeyMap.getmSATVRemoteControlDataKeyMap();
			break;
		
		case 6:
			commonKeys = expandKeyList.getmFanList();
			keysMap = mRemoteControlKeyMap.getFannerRemoteControlDataKey();
			break;
		case 12:
			commonKeys = expandKeyList.getmSweperList();
			keysMap = mRemoteControlKeyMap.getmSweeperRemoteControlDataKey();
			break;

		default:
			commonKeys = new ArrayList<>();
			keysMap = new HashMap<>();
			break;
		}
		boolean isStudy = ServeForRemoteControl.isStudyByDevice(mContext);
		if (!Utility.isEmpty(mControlData.getRcDatas())) {

			// Example: with type 2 and study mode off, a key containing _r is skipped and a key in
			// the TV common list is skipped. Any other key is added only if getData() maps it to a
			// non-empty value; in study mode that data check is dropped.
			for (int i = 0, len = mControlData.getRcDatas().size(); i < len; i++) {
				//排除长按键(_r)和常用按键，非学习模式下只添加有数据的按键
				if (!mControlData.getRcDatas().get(i).getRcdKey()
						.contains("_r")
						&& !commonKeys.contains(mControlData.getRcDatas()
								.get(i).getRcdKey())
						&& (isStudy || !Utility
								.isEmpty(mControlData.getData().get(
										mControlData.getRcDatas().get(i)
												.getRcdKey())))) {
					expandKeyRDatas.add(mControlData.getRcDatas().get(i));
				}

			}
			Log.e("ExpandAdapter:", "expandKeyRDatas:" + expandKeyRDatas);
		}

	}

	/**
	 * 返回要展示的按键集合
	 */
	public List<RemoteControlData> getExpandKeys() {
		// Returns the adapter's own list rather than a copy, so changes made through it alter what
		// the adapter shows.
		return expandKeyRDatas;
	}

	@Override
	public int getCount() {
		return expandKeyRDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return expandKeyRDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is reused as is; only the label text is rewritten below.
			convertView = inflater.inflate(R.layout.adapter_expand, null);
		}
		TextView keyBtn = (TextView) convertView.findViewById(R.id.key_btn);
		String keyName = expandKeyRDatas.get(position).getRcdKeyName();
		if (!Utility.isEmpty(keyName)) {
			keyBtn.setText(keyName);
		} else {
			if (!Utility.isEmpty(keysMap.get(expandKeyRDatas.get(position).getRcdKey()))) {
				keyBtn.setText(keysMap.get(expandKeyRDatas.get(position).getRcdKey()));
			} else {
				keyBtn.setText(expandKeyRDatas.get(position).getRcdKey());
			}
		}
		return convertView;
	}

}
