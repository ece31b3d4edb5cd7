/*
 * Lets the user edit one stored remote control, the one whose id DataUtils holds as the current
 * device id. onCreate finds the views, getData loads that remote and its settings into them and
 * decides which sections show by remote type and connection type, and setListener then attaches
 * the click handlers that onClick dispatches by view id. The send interval is kept on the
 * RemoteControl and saved through BusinessRemoteControl on every change. The signal strength lives
 * in DEFAULT_STRENGTH, is cached by DataUtils and applied as the system volume. Deletion goes
 * through a confirmation dialog, also removes UEI devices from the Quickset session, and sends the
 * user to a setup screen when the last remote is gone.
 */
package com.briralor.live.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.controls.CustScrollView;
import com.briralor.live.controls.RangeSeekBar;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.AirConditionRemoteControlDataKey;
import com.briralor.live.enums.BoxRemoteControlDataKey;
import com.briralor.live.enums.DVDRemoteControlDataKey;
import com.briralor.live.enums.FannerRemoteControlDataKey;
import com.briralor.live.enums.LightRemoteControlDataKey;
import com.briralor.live.enums.ProjectorRemoteControlDataKey;
import com.briralor.live.enums.SATVRemoteControlDataKey;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.enums.SweeperRemoteControlDataKey;
import com.briralor.live.enums.TVRemoteControlDataKey;
import com.briralor.live.quickset.UEIQuicksetAppManager;
import com.briralor.live.quickset.UEIQuicksetAppServer;
import com.briralor.live.services.bluetooth.ControlData;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.SendCommandOfAirCondition;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 遥控器编辑界面：可删除遥控器、解绑运营商、进入学习模式，
 * 并对发送的时间间隔和音量强度进行设置与测试。
 */
public class EditDeviceActivity extends RotationActivity implements
        View.OnClickListener, CustScrollView.OnScrollListener {

    private String TAG = "" + EditDeviceActivity.class.getName();
    private TextView deviceName, topCenter;
    /**
     * Starting send interval; getData replaces it with the default for the remote's connection
     * type, and the interval reset button restores it.
     */
    public int DEFAULT_VALUE = 900;
    /**
     * Current signal strength, kept between 0 and Utility.getAudioMax by every handler that
     * changes it; each change is stored with DataUtils.setStrength and applied with
     * Utility.setSystemVolume.
     */
    public int DEFAULT_STRENGTH = 1;
    /**
     * getData replaces this with Utility.getDefaultStrength, and the strength reset button
     * restores that value.
     */
    public int RESET_STRENGTH = 11;//默认音量
    private TextView cityName;
    private LinearLayout ll0, ll;
    private Button subBtn, addBtn, delete, test, reset, helpBtn, strengthReset,
            strengthTest;
    private RelativeLayout study, relieveRl, update;
    private String deviceId;
    /**
     * Snapshot of all remotes taken in getData; deleteRemoteControl reads its size to tell whether
     * the deleted remote was the last one.
     */
    private List<RemoteControl> remoteControls;
    private CustScrollView scrollview;
    private RemoteControl currRemoteCtrl;
    /**
     * Map from key names to codes for currRemoteCtrl, filled in getData; sendcmd and
     * sendTestCommand look codes up in it.
     */
    private ControlData cd;
    /**
     * Value passed to RemoteControlUtil.sendNumberToTest by the interval test button.
     */
    private int test_value = 325;
    private TextView promptTv;

    int lastScrollY = 0;
    private RangeSeekBar<Integer> rangeSeekBar, strengthSeekBar;

    private String name;

    // 业务逻辑层
    private BusinessRemoteControl mBusinessRemoteControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_control_device);
        SuncamActivityManager.getScreenManager().pushCtrActivity(this);
        // The order matters: getData writes into the views that initComponent finds, and the
        // listeners read currRemoteCtrl and mBusinessRemoteControl, which getData sets.
        initComponent();
        getData();
        setListener();
    }
    // 获取城市名和运营商名
    private String getCityNameAndProvider() {
        String ShowStr="";
        // The provider field holds JSON that is parsed into Operators. The result is its area name
        // and operator name joined by one space, or an empty string when there is no remote, no
        // provider, or the parse yields nothing.
        if (!Utility.isEmpty(currRemoteCtrl) && !Utility.isEmpty(currRemoteCtrl.getProvider())) {
            Type type=new TypeToken<Operators>(){}.getType();
            Operators operators = (Operators) JsonUtil.parseObjecta(currRemoteCtrl.getProvider(), type);
            if(!Utility.isEmpty(operators)){
                ShowStr=operators.getAreaName() +" "+ operators.getName();
            }
        }
        return ShowStr;
    }

    /**
     * Device type parsed from getRcSBType in getData; it chooses which sections are visible and,
     * in sendcmd, which test key is used. The stored value must be numeric, or Integer.parseInt
     * throws NumberFormatException.
     */
    private int type;

    private void getData() {
        // 获取存储在手机缓存中的deviceID
        deviceId = DataUtils.getdeviceId(this);
        // 获取当前控制器的实例
        mBusinessRemoteControl = new BusinessRemoteControl(this);
        remoteControls = mBusinessRemoteControl.getRemoteControlList(null);
        currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
        // 获取已绑定的城市名和运营商名
        cityName.setText(getCityNameAndProvider());
        // 获取默认音量
        RESET_STRENGTH = Utility.getDefaultStrength(this);
        // 获取当前手机缓存的音量
        DEFAULT_STRENGTH = DataUtils.getStrength(this);
        // 获取当前手机最大的音量，设置最大最小值
        strengthSeekBar.setRangeLabelValue(0,Utility.getAudioMax(this),"");
        // The range runs from 0 to the phone's maximum audio level, the same bound the +/- buttons
        // and volume keys enforce.
        strengthSeekBar.setRangeValues(0,Utility.getAudioMax(this));
        strengthSeekBar.resetSelectedValues();
        // 设置strengthSeekBar的选择位置
        strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);


        // 如果当前的遥控器不为空
        if (!Utility.isEmpty(currRemoteCtrl)) {
            // 获取当前遥控器控器的时间间隔
            int maxValue = currRemoteCtrl.getIntervalTime();
            // 根据连接方式获取默认的时间间隔
            DEFAULT_VALUE = ServeForRemoteControl.getIntervalTimeByConnectType(this, currRemoteCtrl.getConnType());
            // A stored interval of 0 or less counts as unset, so the bar shows the connection-type
            // default. For example, a remote saved with 0 shows DEFAULT_VALUE, while one saved
            // with 500 shows 500.
            rangeSeekBar.setSelectedMaxValue(maxValue > 0 ? maxValue
                    : DEFAULT_VALUE);
            // cd is built only when a remote exists; sendcmd and sendTestCommand read codes from
            // it.
            cd = new ControlData(this);
            // 将当前的遥控器数据，写入到控制器中
            cd.initData(currRemoteCtrl);
            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to setText.
            name = "" + currRemoteCtrl.getRcName();
            // 设置控制器的名称
            deviceName.setText(name);
            topCenter.setText(name);
            Log.e(TAG, "deviceId:" + deviceId);
            Log.e(TAG, "currRemoteCtrl:" + currRemoteCtrl);
            // 设置控制器的类型
            type = Integer.parseInt(currRemoteCtrl.getRcSBType());
            // 类型为1、2、4、11的遥控器才有解绑功能
            if (type == 1 || type == 2 || type == 4 || type == 11) {
                // When Utility.iSCondorctrol is true, the unbind rows are not touched here, so
                // they keep whatever visibility they already had.
                if (!Utility.iSCondorctrol(this)) {
                    // 显示解绑的按钮
                    relieveRl.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                }
            } else {// 其他类型隐藏解绑按钮
                ll.setVisibility(View.GONE);
                relieveRl.setVisibility(View.GONE);
            }
            // 空调类型、连接方式为other或设备不支持学习时，不显示学习按钮
            if (type == 7 || currRemoteCtrl.getConnType().equals("other") || !ServeForRemoteControl.isStudyByDevice(this)) {
                study.setVisibility(View.GONE);
            }
            // 连接方式为"audio"时才显示ll0
            if (currRemoteCtrl.getConnType().equals("audio")) {
                ll0.setVisibility(View.VISIBLE);
            } else {
                ll0.setVisibility(View.GONE);
            }
        } else { // 如果当前控制器为空，那么就隐藏学习按钮
            study.setVisibility(View.GONE);
            Log.e(TAG, "当前设备为空");
        }
    }

    /**
     * 初始化布局控件
     */
    private void initComponent() {
        // 获取设置控制器名称的控件
        deviceName = (TextView) findViewById(R.id.device_name);
        // 设置控制器名称的控件
        topCenter = (TextView) findViewById(R.id.top_center);
        // 获取控制器的帮助按钮
        helpBtn = (Button) findViewById(R.id.top_right);
        // 获取设置控制器学习模式的容器
        study = (RelativeLayout) findViewById(R.id.study);
        // 提示文字
        promptTv= (TextView) findViewById(R.id.prompt_tv);
        // 获取音量强度的控件
        strengthSeekBar = (RangeSeekBar) findViewById(R.id.strength);
        // 获取绑定城市的名称
        cityName = (TextView) findViewById(R.id.name);
        // 获取减号按钮的控件
        subBtn = (Button) findViewById(R.id.sub_btn);
        // 获取加号按钮的控件
        addBtn = (Button) findViewById(R.id.add_btn);
        // In the iSCondorctrol mode the help button is hidden and the prompt text is shown in its
        // place.
        if (Utility.iSCondorctrol(this)) {
            helpBtn.setVisibility(View.GONE);
            promptTv.setVisibility(View.VISIBLE);
        }
        // 获取ScrollView控件
        scrollview = (CustScrollView) findViewById(R.id.scrollview);
        ll = (LinearLayout) findViewById(R.id.ll);
        ll0 = (LinearLayout) findViewById(R.id.ll0);
        // 删除当前控制器的按钮
        delete = (Button) findViewById(R.id.delete_device);
        // 更新参数的按钮
        update = (RelativeLayout) findViewById(R.id.update);
        // The parameter update entry is shown only when UiUtility.isCalvirioLogin is true.
        if (UiUtility.isCalvirioLogin(this)) {
            update.setVisibility(View.VISIBLE);
        } else {
            update.setVisibility(View.GONE);
        }
        relieveRl = (RelativeLayout) findViewById(R.id.relieve);
        // 时间间隔恢复默认值的按钮
        reset = (Button) findViewById(R.id.reset);
        // 测试按钮
        test = (Button) findViewById(R.id.test);
        // 重置音量的按钮
        strengthReset = (Button) findViewById(R.id.strength_reset);
        // 测试音量的按钮
        strengthTest = (Button) findViewById(R.id.strength_test);
        // 时间间隔的RangeSeekBar控件
        rangeSeekBar = (RangeSeekBar) findViewById(R.id.adjust_repeat);
    }

    // 给控件设置监听
    private void setListener() {
        // 给ScrollView设置滚动监听
        scrollview.setOnScrollListener(this);
        // 给 删除当前遥控器的控件注册监听
        delete.setOnClickListener(this);
        // 给更新参数的控件注册监听
        update.setOnClickListener(this);
        // 给帮助按钮注册监听事件
        helpBtn.setOnClickListener(this);
        // 给解绑定按钮注册监听
        relieveRl.setOnClickListener(this);
        // 给学习模式按钮注册监听
        study.setOnClickListener(this);
        // 注册 减号的监听事件
        subBtn.setOnClickListener(this);
        // 注册 加号的监听事件
        addBtn.setOnClickListener(this);
        // 注 册 相关监听事件
        initListener();
    }

    public void clickLeft(View v) {
        // Behaves like the back key, so it also brings ControlActivity forward.
        this.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // Scrolls back to the top each time the screen becomes visible.
        scrollview.smoothScrollTo(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ControlActivity.class);
        // REORDER_TO_FRONT brings an existing ControlActivity in the task forward instead of
        // stacking a new one; super.onBackPressed then finishes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * 删除UEI控制器/标准控制器
     */
    public void deleteRemoteControl(String deviceId) {
        // The remote is looked up again by id, and nothing happens if it no longer exists.
        RemoteControl temp = mBusinessRemoteControl.getRemoteControl(deviceId);
        if (!Utility.isEmpty(temp)) {
            if (RemoteControl.SOURCE_UEI.equals(temp.getSource())) {
                try {
                    // UEI remotes are first removed from the Quickset session. A failure there is
                    // only logged, and the local deletion still goes ahead.
                    UEIQuicksetAppManager.getSetup().removeDevice(UEIQuicksetAppManager.getSetup().getSession(), UEIQuicksetAppServer.getInstance(this).getAuthKey(), Integer.parseInt(temp.getServerId()));
                } catch (Exception e) {
                    Log.e(TAG, "删除失败:" + e.getMessage());
                }
            }
            // The steps below run only when the local delete succeeds; otherwise a failure toast
            // is shown and the screen stays open.
            if (mBusinessRemoteControl.deleteRemoteControlByRcID(deviceId)) {
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_delete", "" + temp.getRcName());
                String stbUsedDeviceId = DataUtils.getKeyStrValue(getApplicationContext(), DataUtils.STB_USED_DEVICEID);
                // If this remote was the one recorded as the used set-top box, that record is
                // cleared.
                if (deviceId.equals(stbUsedDeviceId))
                    UiUtility.setUsedSTBDeviceID(getApplicationContext(), "");
                // remoteControls was loaded before the delete, so a size of 1 means no remote is
                // left and the user is sent to a setup screen.
                if (remoteControls.size() == 1) {
                    Intent intent = new Intent();
                    if (Utility.iSCondorctrol(this)) {
                        String addControl = "InterDeviceActivity";
                        // The target class is resolved by name as the app package plus
                        // ".activity.InterDeviceActivity". If it cannot be found, the error is
                        // printed and no screen is started.
                        String packageName = getPackageName() + ".activity." + addControl;
                        try {
                            intent.setClass(this, Class.forName(packageName));
                            intent.putExtra("isfirst", false);
                            DataUtils.setKeyValue(this, DataUtils.DEVICE_CONNECT_TYPE, ServeForRemoteControl.getDeviceModel(this));
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        intent.setClass(this, LeadActivity.class);
                        // CLEAR_TOP removes any activities above an existing LeadActivity in the
                        // task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
                // Receivers of this action are notified, with isAction set to true, before this
                // screen finishes.
                Intent mIntent = new Intent("com.suncam.remoteControls");
                mIntent.putExtra("isAction", true);
                sendBroadcast(mIntent);
                finish();
            } else {
                UiUtility.showToast(this, R.string.app_delete_failed);
            }
        }
    }

    /**
     * 判断是否删除控制器
     */
    @SuppressLint("InlinedApi")
    private void isDeleteRemoteControl(final String deviceId) {
        // 弹出确认对话框，避免用户误删
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT > 15) {
            // API levels above 15 get the Holo light dialog theme; lower levels use the default
            // theme.
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        View view = View.inflate(getApplicationContext(), R.layout.delete_ctrl,
                null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button ok = (Button) view.findViewById(R.id.ok);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK runs the deletion, and on success deleteRemoteControl finishes the activity.
                deleteRemoteControl(deviceId);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The study and update cases share this intent; the other cases build their own or need
        // none.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.top_right:// 该控件是帮助界面的按钮
                UiUtility.forwardWebViewAct(this, "帮助",
                        RequestUrl.HELP_ZERO);
                StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", RequestUrl.HELP_ZERO);
                break;
            case R.id.add_btn:// 点击加号音量加1
                // The upper bound is the phone's maximum audio level, and at that level a tap does
                // nothing. For example, with a maximum of 15 and a strength of 15, nothing
                // changes.
                if (DEFAULT_STRENGTH < Utility.getAudioMax(this)) {
                    DEFAULT_STRENGTH += 1;
                    strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
                    // 将当前的音量值放入到缓存中去
                    DataUtils.setStrength(this, DEFAULT_STRENGTH);
                    Utility.setSystemVolume(this, DEFAULT_STRENGTH);
                }
                break;
            case R.id.relieve:// 控制器解绑
                Intent intents = new Intent(this, AddChannelTabActivity.class);
                intents.putExtra("TOPTAB", "gps");
                intents.putExtra("action", "update");
                // The saved operator is parsed and stored through DataUtils.provider before the
                // channel screen opens; a remote without a provider stores nothing.
                if (!Utility.isEmpty(currRemoteCtrl.getProvider())) {
                    Type type=new TypeToken<Operators>(){}.getType();
                    Operators operators = (Operators) JsonUtil.parseObjecta(currRemoteCtrl.getProvider(), type);
                    DataUtils.provider(this, operators);
                }
                startActivity(intents);
                finish();
                break;
            case R.id.study:// 设置学习模式
                intent.setClass(this, StudyActivity.class);
                intent.putExtra("mRemoteControl", currRemoteCtrl);
                startActivity(intent);
                break;
            case R.id.update:
                intent.setClass(this, UpdateParamActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sub_btn:
                // Strength never drops below 0, and at 0 a tap does nothing.
                if (DEFAULT_STRENGTH > 0) {
                    DEFAULT_STRENGTH -= 1;
                    strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
                    DataUtils.setStrength(this, DEFAULT_STRENGTH);
                    Utility.setSystemVolume(this, DEFAULT_STRENGTH);
                }
                break;
            case R.id.strength_reset:
                // Restores the default strength read in getData and applies it the same way the
                // +/- buttons do.
                strengthSeekBar.setSelectedMaxValue(RESET_STRENGTH);
                DEFAULT_STRENGTH = RESET_STRENGTH;
                DataUtils.setStrength(this, DEFAULT_STRENGTH);
                Utility.setSystemVolume(this, DEFAULT_STRENGTH);
                break;
            case R.id.strength_test:
                // Without a connected device, only the connection message is shown and nothing is
                // sent.
                if (!ServeForRemoteControl.isConnedDevice(this)) {
                    RemoteControlUtil.showConnMessage(this, currRemoteCtrl);
                    break;
                }
                sendcmd();
                break;
            case R.id.reset:
                // Restores the connection-type default interval and saves it on the remote
                // immediately.
                rangeSeekBar.setSelectedMaxValue(DEFAULT_VALUE);
                currRemoteCtrl.setIntervalTime(DEFAULT_VALUE);
                mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
                break;
            case R.id.test:
                // 重置设备
                DeviceCtrl.getInstance(getApplicationContext(), null).resetDevice(getApplicationContext(), null, currRemoteCtrl.getConnType());
                // 检查是否已连接设备
                if (!ServeForRemoteControl.isConnedDevice(this)) {
                    RemoteControlUtil.showConnMessage(this, currRemoteCtrl);
                    break;
                }
                // 已连接时，在线程中发送测试数字
                new Thread() {
                    @Override
                    public void run() {
                        // Runs on a separate thread so that sending test_value happens off the UI
                        // thread.
                        RemoteControlUtil.sendNumberToTest(EditDeviceActivity.this, test_value);
                    }
                }.start();
                break;
            case R.id.delete_device:// 删除设备
                // The action is logged when the button is tapped, before the user confirms.
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_delete", "删除遥控器");
                isDeleteRemoteControl(deviceId);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the strength the same way as the +/- buttons, within the same
        // range. The event is still passed on to super afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (DEFAULT_STRENGTH < Utility.getAudioMax(this)) {
                    DEFAULT_STRENGTH += 1;
                    strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
                    DataUtils.setStrength(this, DEFAULT_STRENGTH);
                    Utility.setSystemVolume(this, DEFAULT_STRENGTH);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (DEFAULT_STRENGTH > 0) {
                    DEFAULT_STRENGTH -= 1;
                    strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
                    DataUtils.setStrength(this, DEFAULT_STRENGTH);
                    Utility.setSystemVolume(this, DEFAULT_STRENGTH);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScroll(int scrollDownY, int scrollY) {

    }

    private void sendcmd() {
        String key = "";
        // isSTANDARD is true when the driver code for the remote's connection type equals "3".
        boolean isSTANDARD = Utility.getDriverCode(this, currRemoteCtrl.getConnType()).equals("3");
        // Air conditioners on neither a UEI device nor the standard driver use the dedicated
        // air-conditioner sender with fixed test parameters. Every other case picks a key and
        // sends it through sendTestCommand.
        if (type == 7 && !Utility.isUEIDevice(this) && !isSTANDARD) {
            SendCommandOfAirCondition mSendCommandOfAirCondition = new SendCommandOfAirCondition(this, new ControlUtil(this, currRemoteCtrl));
            mSendCommandOfAirCondition.setAirConditionarray(currRemoteCtrl);
            PhoneUtil.playVibrate(this);
            mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1,
                    0, 0);
        } else {
            switch (type) {
                case 1: // stb
                case 4:
                    // Set-top boxes prefer the volume-up code and fall back to the right key when
                    // no volume-up code is stored; the TV and satv cases below do the same.
                    if (!Utility.isEmpty(cd.getData().get(
                            STBRemoteControlDataKey.VOLUME_ADD.getKey()))) {
                        key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
                    } else {
                        key = STBRemoteControlDataKey.RIGHT.getKey();
                    }
                    break;
                case 2: // TV
                    if (!Utility.isEmpty(cd.getData().get(
                            TVRemoteControlDataKey.VOLUME_ADD.getKey()))) {
                        key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
                    } else {
                        key = TVRemoteControlDataKey.RIGHT.getKey();
                    }
                    break;
                case 3:// DVD
                case 13:
                    key = DVDRemoteControlDataKey.VOLUME_ADD.getKey();
                    break;
                case 5:// projector
                    key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
                    break;
                case 6:// fan
                    key = FannerRemoteControlDataKey.POWER.getKey();
                    break;
                case 7:// air condition
                    // Type 7 reaches this branch only on a UEI device or the standard driver,
                    // because other air conditioners were handled above.
                    if (Utility.isUEIDevice(this)) {
                        key = AirConditionRemoteControlDataKey.AIRCON.getKey();
                    } else if (isSTANDARD) {
                        key = "on";
                    }
                    break;
                case 8:// light
                    key = LightRemoteControlDataKey.POWER.getKey();
                    break;
                case 10:
                    key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
                    break;
                case 11: // satv
                    if (!Utility.isEmpty(cd.getData().get(
                            SATVRemoteControlDataKey.VOLUME_ADD.getKey()))) {
                        key = SATVRemoteControlDataKey.VOLUME_ADD.getKey();
                    } else {
                        key = SATVRemoteControlDataKey.RIGHT.getKey();
                    }
                    break;
                case 12: //sweeper
                    key = SweeperRemoteControlDataKey.POWER.getKey();
                    break;
                default:
                    break;
            }
            // 发送测试信号
            sendTestCommand(key);
        }
    }

    // 每次测试交替使用带"_r"后缀的码
    private boolean isRadix = false;

    /**
     * 发送测试信号
     */
    private void sendTestCommand(String key) {
        // Calls alternate between two keys. With key k, the first call looks up k, the second
        // looks up k_r and falls back to k if that has no code, the third looks up k again, and so
        // on.
        if (isRadix) {
            key += "_r";
        }
        isRadix = !isRadix;
        Log.d(TAG, "key:" + key);
        String cmd = cd.getData().get(key);
        // After the toggle, isRadix is false exactly when this call used the "_r" key, so only
        // those calls fall back to the plain key.
        if (!isRadix && Utility.isEmpty(cmd)) {
            cmd = cd.getData().get(key.replace("_r", ""));
        }
        Log.e(TAG, "key:" + key + "   cmd:" + cmd);
        // When neither key has a code, only a toast is shown and nothing is written.
        if (!Utility.isEmpty(cmd)) {
            PhoneUtil.playVibrate(this);
            ServeForRemoteControl.write(this, cmd);
        } else {
            Toast.makeText(this, "没有码", Toast.LENGTH_SHORT).show();
        }
    }

    private <T> void initListener() {
        // 时间间隔改变时保存到当前遥控器
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

            @Override
            public void onRangeSeekBarValuesChanged(
                    RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Every change on the interval bar is written to the remote and saved at once; the
                // max thumb carries the interval.
                currRemoteCtrl.setIntervalTime(maxValue);
                mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
            }
        });
        reset.setOnClickListener(this);
        test.setOnClickListener(this);

        // The strength bar only displays the value; strength changes come from the +/- buttons,
        // the volume keys and the reset button.
        strengthSeekBar.setEnabled(false);
        strengthReset.setOnClickListener(this);
        strengthTest.setOnClickListener(this);
    }

}
