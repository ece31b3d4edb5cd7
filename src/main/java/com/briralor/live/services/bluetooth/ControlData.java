/*
 * Holds the key-to-value table of one remote control, loaded by initData from one of two sources.
 * For the id "temp" the data comes straight from the maps carried on the RemoteControl; for any
 * other id it comes from the BusinessRemoteControlData records for that device. initData fills
 * three views of the same data: key to value in data, key to display name in keyName, and
 * RemoteControlData records in rcDatas. Callers construct it with a Context, call initData, then
 * read the maps or the list through the getters.
 */
package com.briralor.live.services.bluetooth;

import android.content.Context;

import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ControlData {
    private String deviceId;
    private String deviceName;
    private int type;
    private Context context;
    private BusinessRemoteControlData mBusinessRemoteControlData;
    /**
     * Maps key code to stored value, and is replaced by a new map on each initData call.
     */
    private Map<String, String> data = new HashMap<String, String>();
    private Map<String, String> keyName = new HashMap<String, String>();
    private String TAG = ControlData.class.getName();
    /**
     * Package-visible record list: the temp branch adds to it, while the other branch replaces it
     * with the lookup result.
     */
    List<RemoteControlData> rcDatas = new ArrayList<RemoteControlData>();

    public ControlData(Context mContext) {
        this.context = mContext;
        mBusinessRemoteControlData = new BusinessRemoteControlData(context);
    }

    public Map<String, String> getKeyName() {
        return keyName;
    }

    public void setKeyName(Map<String, String> keyName) {
        this.keyName = keyName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void initData(RemoteControl rc) {
        deviceId = rc.getRcId();
        setDeviceName(rc.getRcName());
        setDeviceId(this.deviceId);
        setKeyName(keyName);
        Map<String, String> record = new HashMap<String, String>();
        Map<String, String> keyNames = new HashMap<String, String>();
        // The fresh name map is installed before it is filled, so getKeyName sees the entries
        // added below through the same reference.
        setKeyName(keyNames);
        if (deviceId.equals("temp")) {
            // For the temp id nothing is read from storage. Each pair of the control's own data
            // map becomes a record, and its name is looked up in rc.getKeys() under the same key
            // (null if absent).
            HashMap<String, String> remoteControlRcDatasMap = (HashMap<String, String>) rc.getRcDatas();
            Iterator<Map.Entry<String, String>> iterator = remoteControlRcDatasMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                String keyName = rc.getKeys().get(key);
                RemoteControlData rcd = new RemoteControlData();
                rcd.setRcDeviceId(rc.getRcId());
                rcd.setRcdKey(key);
                rcd.setRcdValue(value);
                rcd.setRcdKeyName(keyName);
                rcDatas.add(rcd);
                record.put(key, value);
                keyNames.put(key, keyName);
            }
            setData(record);
        } else {
            // Otherwise the stored records for this control are loaded; when two records share a
            // key, the later one's value wins.
            rcDatas = mBusinessRemoteControlData.getListRemoteControlDataByDeviceId(rc);
            if (!Utility.isEmpty(rcDatas)) {
                Log.i(TAG, "current device type:" + rcDatas.get(0).getRcdType());
                int listLength = rcDatas.size();
                for (int i = 0; i < listLength; i++) {
                    record.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i).getRcdValue());
                    keyNames.put(rcDatas.get(i).getRcdKey(), rcDatas.get(i).getRcdKeyName());
                }
            }
            // When no records come back, data becomes an empty map, not null.
            setData(record);
        }
    }

    public List<RemoteControlData> getRcDatas() {
        return rcDatas;
    }

    public void setRcDatas(List<RemoteControlData> rcDatas) {
        this.rcDatas = rcDatas;
    }
}
