/*
 * Serves as the base for each remote-control page. It pulls its handler, Bluetooth adapter and
 * mode from a host activity that must implement CtrlActivityInterface, inflates a shared layout
 * and keeps a connection indicator image in step with connection events. Connection callbacks from
 * the handler update this page's indicator directly and also broadcast UPDATE_INDICATORLIGHT, so
 * every attached page's receiver follows along. Key presses pass through checkConnectStatus before
 * a command is sent. A long press either repeats a volume key on a LongThread until
 * mOnTouchListener sees the finger lift, opens a key-rename dialog, or sends a study command in
 * learning mode. onAttach must run before onCreateView, because it sets mActivity and the handler
 * used there, and its receiver registration is undone in onDetach.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.EditDeviceActivity;
import com.briralor.live.controls.UpdateKeyDialog;
import com.briralor.live.ctrl.view.ReNameDialog;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.http.BluetoothControlConnectManage;
import com.briralor.live.services.bluetooth.BluetoothControlService;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.SendCommand;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.BluetoothControlHandler;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;

import java.util.HashMap;

/***
 * 遥控器界面的父类
 */
public class ControlFragment extends Fragment implements
		UpdateKeyDialog.UpDateKeyNameDialog, View.OnClickListener,
		ReNameDialog.CallBackDialog {
    /**
     * UPDATE is the extra key carried by the UPDATE_INDICATORLIGHT broadcast. UPDATED and UPDATING
     * are values it can hold, and the receiver also reacts to the value "audio".
     */
    public static final String UPDATE = "update", UPDATED = "updateed",
            UPDATING = "updating";
    /**
     * Action sent by updateImageIndicatorLight and handled by updateBroadcastReceiver, which lets
     * a connection change reported to one page reach the indicator of every attached page.
     */
    public static final String UPDATE_INDICATORLIGHT = "com.briralor.live.controlframent.updateIndicatorLight";
    private static final String TAG = ControlFragment.class.getSimpleName();
    protected Button ensureBtn;
    protected CustomButton greenBtn;
    /**
     * View last chosen for renaming, together with the key field. oKOnClick writes the new name
     * onto it, so a subclass must set both before calling openUpdateKeyDialog.
     */
    protected View tempBtn;
    protected Activity mActivity;
    protected BluetoothControlHandler mBluetoothControlHandler;
    protected TextView deviceName;
    protected RemoteControl mRemoteControl;
    protected ImageView ivIndicatorLight;
    protected UpdateKeyDialog mUpdateKeyDialog;
    protected BusinessRemoteControl brc;
    protected BusinessRemoteControlData brcd;
    protected AnimStudy animStudy;
    protected ControlUtil mControlUtil;
    protected SendCommand mSendCommand;
    /**
     * Started by LongClik for a held volume key. Its loop ends when longStoped becomes true.
     */
    protected LongThread mLongThread;
    protected LinearLayout mLinearLayout;
    private AnimationDrawable mAnimationDrawable;
    /**
     * True while the indicator plays its frame animation after processConnect or an UPDATING
     * broadcast. setIndicatorLight clears it, and the receiver redraws on UPDATED only while it is
     * set.
     */
    private boolean processIng = false;
    private BluetoothAdapter mBluetoothAdapter = null;
    protected String deviceId = "";
    /**
     * 遥控器状态
     */
    protected int fragmentStatus = 1;
    /**
     * Filled in onAttach from R.array.drawable_key. Each entry is split on commas and its first
     * part maps to its second, so "a,b,c" maps a to b and drops c. Every entry needs at least one
     * comma.
     */
    protected HashMap<String, String> drawabeSet = new HashMap<String, String>();
    /**
     * Cleared on ACTION_DOWN and set on ACTION_UP or ACTION_CANCEL; LongThread keeps sending
     * while it is false.
     */
    protected boolean longStoped = false;
    protected String key = "";
    /**
     * The value "flag" is a sentinel: openUpdateKeyDialog does nothing when given it.
     */
    protected String resText = "flag";
    /**
     * Returning true consumes the long press, so Android does not also deliver the click that
     * would run checkConnectStatus.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.iv_indicatorLight:
                    ((CtrlActivityInterface) mActivity).longClickStopConnect(ivIndicatorLight);
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String update = intent.getStringExtra(UPDATE);
            // Nothing changes until a remote is set, for example on a fragment recreated by the
            // framework before its subclass restores the remote.
            if (!Utility.isEmpty(mRemoteControl)) {
                if ("audio".equals(update)
                        && "audio".equals(mRemoteControl.getConnType())) {
                    // "audio" refreshes the light only on pages whose remote uses the audio
                    // connection type.
                    setIndicatorLight();
                } else if (UPDATED.equals(update)) {
                    if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
                        mAnimationDrawable.stop();
                    }
                    // setIndicatorLight clears processIng, so a second UPDATED with no UPDATING in
                    // between leaves the image as it is.
                    if (processIng) {
                        setIndicatorLight();
                    }
                } else if (UPDATING.equals(update)) {
                    Log.e(TAG, "update:" + update);
                    processIng = true;
                    ivIndicatorLight.setImageResource(R.anim.control_indicatorframe);
                    // The drawable is read after setImageResource because that call installs a
                    // fresh animation. The isRunning check keeps repeated UPDATING broadcasts from
                    // restarting it.
                    mAnimationDrawable = (AnimationDrawable) ivIndicatorLight.getDrawable();
                    if (!mAnimationDrawable.isRunning()) {
                        mAnimationDrawable.start();
                    }
                }
            }
        }

    };

    /**
     * Subclasses attach this to keys that can repeat. It returns false so the button's own click
     * and long-click handling still run.
     */
    protected View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Reset on each new press so that a LongThread started by this touch's long
                    // press keeps looping.
                    longStoped = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    longStoped = true;
                    if (!Utility.isEmpty(mLongThread)) {
                        // Removing from the handler drops any pending post of the thread. The loop
                        // itself stops because longStoped is now true.
                        mBluetoothControlHandler.removeCallbacks(mLongThread);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * A null remote leaves mRemoteControl null and deviceId empty.
     */
    public ControlFragment(RemoteControl mRemoteControl) {
        this();
        if (!Utility.isEmpty(mRemoteControl)) {
            this.mRemoteControl = mRemoteControl;
            deviceId = mRemoteControl.getRcId();
        }
    }

    /**
     * The framework recreates fragments through this constructor. mRemoteControl stays null and
     * deviceId empty until the subclass's onCreate restores the remote and its id from the saved
     * state.
     */
    public ControlFragment() {
        super();
    }

    /**
     * Each cast of the activity to CtrlActivityInterface throws ClassCastException if the host
     * does not implement it.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
        mActivity = activity;
        animStudy = new AnimStudy(activity);
        brc = new BusinessRemoteControl(mActivity);
        brcd = new BusinessRemoteControlData(mActivity);
        mBluetoothControlHandler = (BluetoothControlHandler) ((CtrlActivityInterface) mActivity).getHandler();
        mBluetoothAdapter = ((CtrlActivityInterface) mActivity).getmBluetoothAdapter();
        fragmentStatus = ((CtrlActivityInterface) mActivity).getFragmentStatus();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_INDICATORLIGHT);
        // Paired with unregisterReceiver in onDetach; both calls use the same mActivity.
        mActivity.registerReceiver(updateBroadcastReceiver, intentFilter);
        String[] strArray = mActivity.getResources()
                .getStringArray(R.array.drawable_key);
        for (int i = 0; i < strArray.length; i++) {
            String[] drawableKeys = strArray[i].split(",");
            drawabeSet.put(drawableKeys[0], drawableKeys[1]);
        }
    }

    @Override
    public void onDetach() {
        Log.e(TAG, "onDetach");
        mActivity.unregisterReceiver(updateBroadcastReceiver);
        super.onDetach();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_control, container, false);
        // 初始化遥控器的数据
        mControlUtil = new ControlUtil(mActivity, mRemoteControl);
        // SendCommand and the activity share this one ControlUtil instance, so data reloaded
        // through setControlData in oKOnClick is what they both use.
        mSendCommand = new SendCommand(mControlUtil);
        ((CtrlActivityInterface) mActivity).setControlUtil(mControlUtil);
        initWidget(view);
        // These callbacks redraw this page's indicator and then broadcast the state so that other
        // attached pages follow.
        mBluetoothControlHandler.setBluetoothControlConnectManage(new BluetoothControlConnectManage() {

            @Override
            public void alreadyConnect() {
                // Order matters: the animation stops, then setIndicatorLight clears processIng,
                // then UPDATED is broadcast. This page's receiver therefore sees processIng false
                // and leaves the new image alone.
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                setIndicatorLight();
                updateImageIndicatorLight(UPDATED);
                Log.e(TAG, "连接");
            }

            @Override
            public void processConnect() {
                // processIng is set and the animation started before UPDATING is broadcast, so
                // this page's receiver finds it already running and does not restart it.
                processIng = true;
                ivIndicatorLight.setImageResource(R.anim.control_indicatorframe);
                mAnimationDrawable = (AnimationDrawable) ivIndicatorLight
                        .getDrawable();
                mAnimationDrawable.start();
                Log.e(TAG, "正在连接");
                updateImageIndicatorLight(UPDATING);
            }

            @Override
            public void disconnect() {
                setIndicatorLight();
                Log.e(TAG, "断开连接");
                updateImageIndicatorLight(UPDATED);
                // getResources needs the fragment to be attached, which holds between onAttach and
                // onDetach.
                UiUtility.showCustToast(mActivity, getResources().getString(R.string.bluetooth_disconnect));
            }

            @Override
            public void waitOrSeekConnect() {
                setIndicatorLight();
                if (mAnimationDrawable != null) {
                    mAnimationDrawable.stop();
                }
                Log.e(TAG, "等待连接");
                updateImageIndicatorLight(UPDATED);
            }
        });
        bindListener();
        return view;
    }

    private void updateImageIndicatorLight(String string) {
        Intent intent = new Intent(UPDATE_INDICATORLIGHT);
        intent.putExtra(UPDATE, string);
        mActivity.sendBroadcast(intent);
    }

    public void onResume() {
        super.onResume();
        // The name is set on every resume rather than once in initWidget.
        deviceName.setText(ServeForRemoteControl.getShowName(mActivity,
                mRemoteControl));
        Log.e(TAG, "onResume");
    }

    private void bindListener() {
        ivIndicatorLight.setOnClickListener(this);
        deviceName.setOnClickListener(this);
        ivIndicatorLight.setOnLongClickListener(longClickListener);
    }

    protected void initKeyName(Button btn, String key,
                               ControlUtil mControlUtil) {

        // Looks up a user-set label for the key. With no label, or no button, the button keeps its
        // layout text.
        String keyName = mControlUtil.getControlData().getKeyName().get(key);
        if (!Utility.isEmpty(btn) && !Utility.isEmpty(keyName)) {
            btn.setText(keyName);
        }
    }

    protected void initWidget(View view) {
        mLinearLayout = (LinearLayout) view.findViewById(R.id.page_ll);
        greenBtn = (CustomButton) view.findViewById(R.id.green_btn);
        deviceName = (TextView) view.findViewById(R.id.device_name);
        ivIndicatorLight = (ImageView) view.findViewById(R.id.iv_indicatorLight);
        // In learning mode the red button is hidden with INVISIBLE, which keeps its space so the
        // layout does not shift.
        if (fragmentStatus == 2) {
            view.findViewById(R.id.red_btn).setVisibility(View.INVISIBLE);
        }
        // A subclass overriding initWidget must call this version so the four views exist before
        // bindListener and initIndicatorLight use them.
        initIndicatorLight();
    }

    private void initIndicatorLight() {
        if (!Utility.isEmpty(ivIndicatorLight)) {
            if (ServeForRemoteControl
                    .isConnedDevice(mActivity)) {
                ivIndicatorLight.setImageResource(R.drawable.green_indicator);
            } else if (ServeForRemoteControl.isBlueTooth(mActivity)) {
                // After requesting a connection the state is checked again at once. Green shows
                // only if the link is already up; otherwise the light stays dark until a handler
                // callback redraws it.
                ServeForRemoteControl.requestConnDevice(mActivity, mBluetoothControlHandler);
                if (ServeForRemoteControl
                        .isConnedDevice(mActivity)) {
                    ivIndicatorLight
                            .setImageResource(R.drawable.green_indicator);
                } else {
                    ivIndicatorLight.setImageResource(R.drawable.indicatordark);
                }
            } else {
                ivIndicatorLight.setImageResource(R.drawable.indicatordark);
            }
        }
    }

    public void saveDeviceId() {

    }


    /**
     * Shared by the connection callbacks and the receiver. It also ends the "processing" state.
     */
    protected void setIndicatorLight() {
        processIng = false;
        if (ServeForRemoteControl.isConnedDevice(mActivity)) {
            ivIndicatorLight.setImageResource(R.drawable.green_indicator);
        } else {
            ivIndicatorLight.setImageResource(R.drawable.indicatordark);
        }
    }

    /**
     * Returns true when the caller should not send yet, and false when a device is connected. For
     * "bttwo" with no connection it requests one if Bluetooth is on, asks the user to enable it
     * (request code 3) if it is off, and still returns true when the adapter is null. Other types
     * show a connection message and return true.
     */
    protected boolean checkConnectStatus() {
        if ("bttwo".equals(mRemoteControl.getConnType())) {
            if (!ServeForRemoteControl
                    .isConnedDevice(mActivity)) {
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        ServeForRemoteControl.requestConnDevice(mActivity, mBluetoothControlHandler);
                        Utility.connectDevice(mActivity, mRemoteControl, mBluetoothAdapter);
                    } else {
                        Intent enableIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        mActivity.startActivityForResult(enableIntent, 3);
                    }
                }
            } else {
                return false;
            }
            return true;
        } else {
            if (!ServeForRemoteControl.isConnedDevice(mActivity)) {
                RemoteControlUtil.showConnMessage(mActivity, mRemoteControl);
                return true;
            } else {
                return false;
            }
        }
    }


    protected void setCustomizeView(View view) {
    }

    protected void connDevice(RemoteControl rc) {
        StasManager.addActionLog(StasContants.MODULE_CTRL,
                "ctrl_device_guide", mRemoteControl.getRcName());
        String connType = rc.getConnType();
        if (!Utility.isEmpty(connType)) {
            // Resets the device layer for this connection type before any Bluetooth connect is
            // tried.
            DeviceCtrl.getInstance(mActivity.getApplicationContext(), mBluetoothControlHandler).resetDevice(mActivity.getApplicationContext(), mBluetoothControlHandler, connType);
            Log.i(TAG, "connType:" + connType + " deviceAddr:"
                    + rc.getDeviceAddr());
            // Uses contains rather than the equals test in checkConnectStatus, so any type that
            // includes "bttwo" takes this path.
            if (connType.contains("bttwo")) {
                try {
                    BluetoothDevice device = mBluetoothAdapter
                            .getRemoteDevice(rc.getDeviceAddr());
                    // Connects only when the address differs from
                    // BluetoothControlService.deviceName. getRemoteDevice throws for a malformed
                    // address, which is logged here.
                    if (!rc.getDeviceAddr().equals(
                            BluetoothControlService.deviceName)) {
                        // 尚未连接该设备时发起连接
                        BluetoothControlService.getInstance().connect(device);
                    }
                } catch (Exception exp) {
                    Log.e(TAG, "error:" + exp.getMessage());
                }
            }
            // 刷新指示灯
            initIndicatorLight();
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_indicatorLight:
                // 检查连接是否已打开
                checkConnectStatus();
                break;
            case R.id.device_name:
                // Renaming is offered only when the remote's sub-type is not "-1". The chosen name
                // comes back through callBack.
                if (!Utility.isEmpty(mRemoteControl)
                        && !mRemoteControl.getRcSBType().equals(
                        "-1")) {
                    ReNameDialog nameDialog = new ReNameDialog(mActivity,
                            mRemoteControl.getRcName());
                    nameDialog.setBackDialog(this);
                    nameDialog.show();
                }
                break;
        }
    }

    @Override
    public void callBack(String str) {
        // Only the old name inside the shown label is replaced, so text around it survives. For
        // example, "A - B" with name "B" renamed to "C" becomes "A - C". The new name is then
        // saved by id.
        if (!str.equals(mRemoteControl.getRcName())) {
            String value = deviceName.getText().toString();
            value = value.replace(mRemoteControl.getRcName(), str);
            deviceName.setText(value);
            mRemoteControl.setRcName(str);
            brc.updateRemoteControlByID(mRemoteControl);
        }
    }

    protected void forwardDeviceActivity() {
        StasManager.addActionLog(StasContants.MODULE_CTRL,
                "ctrl_device_setting", mRemoteControl.getRcName());
        Intent editIntent = new Intent(mActivity, EditDeviceActivity.class);
        startActivity(editIntent);
    }

    protected void onClickEvent(String key) {
        StasManager
                .addActionLog(StasContants.MODULE_CTRL,
                        "ctrl_device_click", mRemoteControl.getRcName() + " " + key);
    }

    /**
     * Logs the remote's name and the key under the long-press action.
     */
    protected void onLongClickEvent(String key) {
        StasManager
                .addActionLog(StasContants.MODULE_CTRL,
                        "ctrl_device_long", mRemoteControl.getRcName() + " " + key);
    }

    /**
     * Sends the key repeatedly with no pause between sends; i only numbers the log lines. It runs
     * off the UI thread and reads longStoped, which the touch listener writes.
     */
    protected class LongThread extends Thread {
        String key;

        public LongThread(String key) {
            this.key = key;
        }

        public void run() {
            super.run();
            int i = 0;
            while (!longStoped) {
                Log.e(TAG, "i:" + i);
                mSendCommand.sendNormalCommand(key);
                i++;
            }
        }
    }

    public void sendVolume(int keyCode) {

    }

    @Override
    public void oKOnClick() {
        // Shows the new label on the chosen view, saves it under the device type, key and remote
        // id, then reloads the remote's control data.
        String nameKey = mUpdateKeyDialog.getmEditText().getText().toString();
        if (tempBtn instanceof Button) {
            ((Button) tempBtn).setText(nameKey);
        } else {
            ((TextView) tempBtn).setText(nameKey);
        }
        RemoteControlUtil.saveKeyName(mActivity,
                Utility.getDeviceType(mActivity), key, nameKey, mRemoteControl.getRcId());
        mControlUtil.setControlData(mRemoteControl);
    }

    protected void openUpdateKeyDialog(View v, String tvStr) {
        // Skips the dialog when tvStr is the "flag" sentinel.
        if (!tvStr.equals("flag")) {
            mUpdateKeyDialog = new UpdateKeyDialog(mActivity);
            mUpdateKeyDialog.setUpDateKeyNameDialog(this);
            mUpdateKeyDialog.show(v);
            mUpdateKeyDialog.setEditTextValue(tvStr);
        }
    }

    /**
     * Mode 1 needs a remote and parses its sub-type as an int, so a non-numeric sub-type throws
     * NumberFormatException. Volume keys then start a LongThread and other keys open the rename
     * dialog. Mode 2 sends a study command, and any other mode does nothing.
     */
    protected void LongClik(View v, String key, String resText) {
        switch (fragmentStatus) {
            case 1:
                if (!Utility.isEmpty(mRemoteControl)) {
                    int deviceType = Integer.parseInt(mRemoteControl.getRcSBType());
                    if (ServeForRemoteControl.isVol(deviceType, key)) {
                        mLongThread = new LongThread(key);
                        mLongThread.start();
                    } else {
                        openUpdateKeyDialog(v, resText);
                    }
                }

                break;
            case 2:
                sendStudyCmd(v, key);
                break;
        }
    }

    public void stoptAnim(int status) {
    }

    protected void sendStudyCmd(View view, String key) {
        // Study commands are sent only when the device supports learning. The result of
        // checkConnectStatus is not used here, so the animation and command follow either way.
        if (ServeForRemoteControl.isStudyByDevice(mActivity)) {
            checkConnectStatus();
            if (!Utility.isEmpty(key)) {
                animStudy.startAnim(view);
                mSendCommand.sendStudyCommand(key);
            }
        }
    }

    /**
     * A key is sent only when already connected; otherwise checkConnectStatus starts a connection
     * or shows a message, and this press is not sent.
     */
    protected void sendNormalCommand(String key) {
        if (!checkConnectStatus()) {
            mSendCommand.sendNormalCommand(key);
        }
    }
}
