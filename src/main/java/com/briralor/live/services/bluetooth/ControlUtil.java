/*
 * Bundles a remote control with its loaded ControlData and a few display values (resid, resText,
 * KeysData). The constructors either take the RemoteControl directly or look it up by id through
 * BusinessRemoteControl. In both cases they run ControlData.initData only when a control is
 * present, so for empty input deviceId and the data maps stay unset.
 */
package com.briralor.live.services.bluetooth;

import android.content.Context;

import com.briralor.live.entities.KeysData;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.Utility;

public class ControlUtil {

    private RemoteControl control;
    private Context mContext;
    private ControlData mControlData;
    private KeysData keysData;
    private int resid;
    private String resText;
    private BusinessRemoteControl remoteControl;
    private String deviceId;

    public ControlUtil(Context ctx) {
        this.mContext = ctx;
        mControlData = new ControlData(mContext);
        keysData = new KeysData();
        remoteControl = new BusinessRemoteControl(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public RemoteControl getControl() {
        return control;
    }

    public void setControl(RemoteControl control) {
        this.control = control;
    }

    public KeysData getKeysData() {
        return keysData;
    }

    public void setKeysData(KeysData keysData) {
        this.keysData = keysData;
    }

    /**
     * Stores rc even when it is empty; deviceId is taken from the control itself.
     */
    public ControlUtil(Context context, RemoteControl rc) {
        this(context);
        this.control = rc;
        if (!Utility.isEmpty(rc)) {
            deviceId = rc.getRcId();
            mControlData.initData(control);
        }
    }

    public ControlUtil(Context context, String deviceId) {
        this(context);
        if (!Utility.isEmpty(deviceId)) {
            // If the lookup comes back empty, deviceId stays null and ControlData stays empty.
            control = remoteControl.getRemoteControl(deviceId);
            if (!Utility.isEmpty(control)) {
                this.deviceId = control.getRcId();
                mControlData.initData(control);
            }
        }
    }

    public ControlData getControlData() {
        return mControlData;
    }

    /**
     * Reloads the data maps from rc but leaves control and deviceId unchanged.
     */
    public void setControlData(RemoteControl rc) {
        mControlData.initData(rc);
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getResText() {
        return resText;
    }

    public void setResText(String resText) {
        this.resText = resText;
    }

}
