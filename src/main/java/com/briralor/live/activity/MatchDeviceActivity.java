/*
 * Matches a remote-control code group to the user's device. It loads the candidate groups for the
 * chosen brand and device type, shows one test key at a time, and moves through keys and groups as
 * the user answers yes or no. While a key is held it can also step through the groups on its own.
 * Network and IR work runs on DataThread and AutoMatchDataThread, which report to the UI through
 * mHandler message codes, and every path reads and writes deviceData's brc results and groupIndex.
 * onCreate must call getData before initView and setViewData, because those read connType,
 * deviceCode and type. A confirmed match opens the rename dialog, whose callback saves the current
 * group and returns to the device list.
 */
package com.briralor.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.controls.RemoteControlPopWindow;
import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.ctrl.adapter.CtrTestAdapter;
import com.briralor.live.ctrl.entities.FunctionCode;
import com.briralor.live.ctrl.view.ReNameDialog;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.BrandnameRemoteControl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.Results;
import com.briralor.live.http.RemoteControlService;
import com.briralor.live.http.impl.RemoteControlServiceImpl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.wififrament.DevicesActivity;
import com.uei.control.SetupMapResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Screen for finding the code group that matches the user's device. It sends test codes and steps
 * through groups on yes/no answers. When the device code is "5" it uses the UEI backend, otherwise
 * the Calvirio one.
 */
public class MatchDeviceActivity extends RotationActivity implements CtrTestAdapter.Callback,
        View.OnClickListener, ReNameDialog.CallBackDialog {
    /**
     * Preference key for the match prompt. match_btn stores 1 under it when the hide box is
     * checked, and upTouch shows the prompt only while the stored value is below 1.
     */
    public static String CHECK_PROMPT="check_prompt";
    private TextView tvDeviceName;
    private TextView tvFname;
    private Button feedback;
    private LinearLayout selectPrompt;
    private LinearLayout matchPrompt;
    private Button selectBtn;
    private Button deleteBtn;
    private LinearLayout testMain;
    private TextView top_center;
    private Button forward;
    private Button next;
    private Button helpBtn;
    private CheckBox ckHide;
    /**
     * Keys the test adapter currently shows. Every path clears it and refills it with one code, or
     * leaves it empty on failure, and click(true) reads its first entry.
     */
    private List<FunctionCode> listMap;
    private String connType;
    private Button matchBtn;
    /**
     * Chosen in getData from deviceCode, before any view exists; the UEIDeviceData and
     * CalvirioDeviceData checks below all branch on this instance.
     */
    private AbstractDeviceData deviceData;
    private String TAG = MatchDeviceActivity.class.getName();
    private String fnameAndType;
    private LinearLayout ueiPrompt;
    private Button deleteUeiBtn;
    private Button againMatchBtn;
    /**
     * All keys of the current group, rebuilt by setRemoteControl. click and getNextCodeIndex walk
     * it by position and treat a code's id as its slot.
     */
    private FunctionCode[] fCodes;
    /**
     * Overwritten in getData; type keeps "tv" when no entry of R.array.type starts with typeId.
     */
    private int typeId = 2;
    private String type = "tv";
    /**
     * Message codes shared by dowmload, the handlers and the worker threads. DOWNLOAD_RC_OF_FNAME
     * is also passed to mDialog when the first load starts.
     */
    private final int DOWNLOAD_RC_OF_FNAME = 1;
    private final int RC_OF_FNAME_EMPTY = 2;
    private final int DOWNLOAD_DETAILS_RC = 3;
    private final int DETAILS_RC_EMPTY = 4;
    private final int SHOW = 5;
    private final int NETNOTWORK = 6;
    private final int DOWNLOAD_DETAILS_RC_FOR_TEST = 7;
    private Button moreBtn;
    private String deviceCode;
    private Results brandResult = null;
    private TextView tvModel;
    /**
     * Name of the group last labelled by setText; openReNameDialog offers it in place of the brand
     * name when it is not empty.
     */
    private String mRemoteControlName = "";
    private String name = "";
    private ProgressDialogUtils mDialog;
    private CtrTestAdapter mCtrTestAdapter;
    private DataThread mDataThread;
    /**
     * Also serves as an identity token: a running auto-match thread keeps looping only while this
     * field still points at it, so a new downTouch makes the older thread stop at its next check.
     */
    private AutoMatchDataThread mAutoMatchDataThread;
    /**
     * Set by upTouch to end an auto-match run, and by the current thread itself when its loop
     * finishes.
     */
    private boolean matchStoped = false;
    private RemoteControlPopWindow mRemoteControlPopWindow;
    /**
     * Pause in milliseconds after each auto-match send; onCreate raises it from 2000 to 3000 when
     * Utility.iSCondorctrol is false.
     */
    private int matchTimeInterval = 2 * 1000;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case DOWNLOAD_RC_OF_FNAME:
                    // Each case that ends a download sends -1 to mDialog before doing anything
                    // else.
                    mDialog.sendMessage(-1);
                    // The group to open comes from the "position" extra, default 0, and replaces
                    // whatever groupIndex deviceData held; the get below assumes it is within the
                    // results.
                    deviceData.groupIndex = getIntent().getIntExtra("position", 0);
                    setText();
                    setRemoteControl(deviceData.brc.getResults().get(deviceData.groupIndex));
                    break;
                case RC_OF_FNAME_EMPTY:
                case DETAILS_RC_EMPTY:
                    mDialog.sendMessage(-1);
                    Toast.makeText(MatchDeviceActivity.this, "数据下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_DETAILS_RC:
                    mDialog.sendMessage(-1);
                    // After the group is saved, this returns to DevicesActivity and clears the
                    // activities above it. popAllCtrActivity then removes every activity that
                    // called pushCtrActivity, this one included.
                    intent.setClass(MatchDeviceActivity.this, DevicesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    SuncamActivityManager.getScreenManager().popAllCtrActivity();
                    break;
                case SHOW:
                    // The label built by setText is applied here on the main thread, which is what
                    // lets processNext call setText from its worker.
                    fnameAndType = (String) msg.obj;
                    tvFname.setText(fnameAndType);
                    tvModel.setText(name);
                    break;
                case NETNOTWORK:
                    mDialog.sendMessage(-1);
                    Toast.makeText(MatchDeviceActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_DETAILS_RC_FOR_TEST:
                    mDialog.sendMessage(-1);
                    // The full remote control fetched for the more button is passed to
                    // TestAllKeyActivity as the "mRemoteControl" extra.
                    RemoteControl mRemoteControl = (RemoteControl) msg.obj;
                    intent.setClass(MatchDeviceActivity.this, TestAllKeyActivity.class);
                    intent.putExtra("mRemoteControl", mRemoteControl);
                    startActivity(intent);
                    break;
            }
        }

        ;
    };
    /**
     * Step counter for the UEI solution label. It starts at 1, changeGroupIndex and both UEI move
     * methods raise it, and again_match_btn resets it to 1.
     */
    private int index = 1;
    /**
     * Picking a row in the model popup jumps straight to that group. The row position is used as
     * the index into brc results, so the popup must list groups in that order.
     */
    private AdapterView.OnItemClickListener modelClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            deviceData.groupIndex = position;
            setRemoteControl(deviceData.brc.getResults().get(position));
            deviceData.changeCodeIndex(position);
            setText();
            mRemoteControlPopWindow.dismiss();

        }
    };


    /**
     * Registers with the activity manager, then loads stored settings, builds views, starts the
     * first download and wires the listeners, in that order.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "进入匹配遥控器界面");
        setContentView(R.layout.act_auto_device);
        // A slower auto-match pace is used when the check is false, giving 3000 ms per group
        // instead of 2000.
        if (!Utility.iSCondorctrol(this)) {
            matchTimeInterval = 3 * 1000;
        }
        // Registered here so that popAllCtrActivity can close this screen once a group is saved.
        SuncamActivityManager.getScreenManager().pushCtrActivity(this);
        getData();
        initView();
        setViewData();
        setListener();
    }

    ;


    /**
     * Takes the text after the first comma of the first R.array.type entry that starts with
     * typeId. For example, with typeId 2 an entry "2,tv" gives type "tv", which setViewData then
     * uses for the icon and label lookups.
     */
    private void getTypeName() {
        List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.type));
        for (int i = 0; i < arrayDeviceType.size(); i++) {
            if (arrayDeviceType.get(i).startsWith(String.valueOf(typeId))) {
                type = arrayDeviceType.get(i).split(",")[1];
                break;
            }
        }
    }

    /**
     * Looks up the views and sets their starting visibility; it reads connType, so getData must
     * already have run.
     */
    private void initView() {
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvFname = (TextView) findViewById(R.id.tv_fname);
        testMain = (LinearLayout) findViewById(R.id.test_mainlayout);
        top_center = (TextView) findViewById(R.id.top_center);
        forward = (Button) findViewById(R.id.forward_btn);
        next = (Button) findViewById(R.id.next_btn);
        helpBtn = (Button) findViewById(R.id.top_right);
        moreBtn = (Button) findViewById(R.id.more_btn);
        tvModel = (TextView) findViewById(R.id.tv_model);
        // When the check is true, help is hidden, the model label is shown (tapping it opens the
        // group popup) and the solution label is kept to one line.
        if (Utility.iSCondorctrol(this)) {
            helpBtn.setVisibility(View.GONE);
            tvModel.setVisibility(View.VISIBLE);
            tvFname.setLines(1);
        }
        mDialog = new ProgressDialogUtils(this, getString(R.string.data_loading));
        feedback = (Button) findViewById(R.id.feedback);
        feedback.setVisibility(View.GONE);
        selectPrompt = (LinearLayout) findViewById(R.id.select_prompt);
        matchPrompt = (LinearLayout) findViewById(R.id.match_prompt);
        ueiPrompt = (LinearLayout) findViewById(R.id.uei_prompt);
        // The select prompt is shown only for connType "other" when the check is false. For
        // "other" with the check true, its visibility is left as the layout sets it.
        if (connType.equals("other")) {
            if (!Utility.iSCondorctrol(this)) {
                selectPrompt.setVisibility(View.VISIBLE);
            }
        } else {
            selectPrompt.setVisibility(View.GONE);
        }
        matchPrompt.setVisibility(View.GONE);
        ueiPrompt.setVisibility(View.GONE);
        selectBtn = (Button) findViewById(R.id.select_btn);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
        matchBtn = (Button) findViewById(R.id.match_btn);
        ckHide = (CheckBox) findViewById(R.id.ck_hide);
        deleteUeiBtn = (Button) findViewById(R.id.delete_uei_btn);
        againMatchBtn = (Button) findViewById(R.id.again_match_btn);
    }

    ;

    /**
     * Reads the stored device code, connection type and device type. parseInt throws
     * NumberFormatException if the stored type is not numeric, and a device code of "5" selects
     * UEIDeviceData.
     */
    private void getData() {
        deviceCode = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_CODE);
        connType = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_CONNECT_TYPE);
        typeId = Integer.parseInt(DataUtils.getKeyStrValue(this, DataUtils.DEVICE_TYPE));
        if (deviceCode.equals("5")) {
            deviceData = new UEIDeviceData(this);
        } else {
            deviceData = new CalvirioDeviceData(this);
        }
        getTypeName();
        // brandResult is needed later by setViewData, dowmload, moveToNextKeyTest and
        // openReNameDialog.
        getFnameExtra();
    }

    ;

    private void getFnameExtra() {
        brandResult = (Results) getIntent().getSerializableExtra(
                "brandResult");
    }

    private void setViewData() {
        // UEI hides forward and next, because its groups change through the yes/no answers handled
        // in showFunctionButton.
        if (deviceCode.equals("5")) {
            forward.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
            forward.setVisibility(View.VISIBLE);
        }
        // The device connection is reset before the first load; testOnClick does the same before
        // each Calvirio test send.
        DeviceCtrl.getInstance(getApplicationContext(), mHandler).resetDevice(
                getApplicationContext(), mHandler, connType);
        top_center.setText(R.string.create_new_remote_control_device);
        // The loading dialog stays up until the handler receives DOWNLOAD_RC_OF_FNAME, an empty
        // result or NETNOTWORK.
        mDialog.sendMessage(DOWNLOAD_RC_OF_FNAME);
        mDataThread = new DataThread(DOWNLOAD_RC_OF_FNAME);
        mDataThread.start();
        Field drawableField;
        Field strField;
        try {
            // Icon and label are looked up by the device type name ("d_" + type / type)
            Class<R.string> rString = R.string.class;
            Class<R.drawable> rDrawable = R.drawable.class;
            // For type "tv" this reads R.drawable.d_tv and R.string.tv. A missing field throws
            // NoSuchFieldException, which the catch logs, leaving tvDeviceName without text or
            // icon.
            drawableField = rDrawable.getField("d_" + type);
            strField = rString.getField(type);
            // Label is the brand show name with "@" removed, two spaces, then the localized device
            // type name.
            String deviceTypeAndFname = brandResult.getShowName().replace("@", "") + "  " + getResources().getString(strField.getInt(null));
            tvDeviceName.setText(deviceTypeAndFname);
            tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(0,
                    drawableField.getInt(null), 0, 0);
        } catch (Exception e) {
            Log.e(TAG, "error:" + e.getMessage());
        }

    }

    ;

    /**
     * All buttons share onClick; the adapter's callbacks are wired separately in setRemoteControl.
     */
    private void setListener() {
        forward.setOnClickListener(this);
        next.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        feedback.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        matchBtn.setOnClickListener(this);
        deleteUeiBtn.setOnClickListener(this);
        againMatchBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        tvModel.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the solution label. For Calvirio it is groupIndex+1 out of the result count: groupIndex
     * 2 of 10 gives "3/10", and an empty list gives "0/0". UEI uses the step counter instead. The
     * label is posted as SHOW because processNext calls this from a worker thread.
     */
    private void setText() {
        RemoteControl currFromServerRC = null;
        // With no results, currFromServerRC stays null and name keeps the value from the previous
        // call.
        if (!Utility.isEmpty(deviceData.brc.getResults())) {
            currFromServerRC = deviceData.brc.getResults().get(
                    deviceData.groupIndex);
        }
        if (!Utility.isEmpty(currFromServerRC) && !Utility.isEmpty(currFromServerRC.getRcName())) {
            Log.e(TAG, "RcName:" + currFromServerRC.getRcName());
            // "@" is dropped and line breaks become spaces, so the group name stays on one line in
            // tvModel and in the label.
            name = currFromServerRC.getRcName().replace("@", "").replace("\n", " ");
            Log.e(TAG, "name:" + name);
        }
        int size = deviceData.brc.getResults().size();
        if (deviceData instanceof CalvirioDeviceData) {
            if (Utility.iSCondorctrol(this)) {
                fnameAndType = getResources().getString(R.string.the)
                        + (size > 0 ? deviceData.groupIndex + 1 : 0) + "/" + size
                        + " " + getResources().getString(R.string.solution);
            } else {
                fnameAndType = getResources().getString(R.string.the)
                        + (size > 0 ? deviceData.groupIndex + 1 : 0) + "/" + size
                        + " " + getResources().getString(R.string.solution) + "\n" + name;
            }
        } else {
            fnameAndType = getResources().getString(R.string.the) + index + " "
                    + getResources().getString(R.string.solution);
        }
        Message msg = new Message();
        msg.obj = fnameAndType;
        msg.what = SHOW;
        mHandler.sendMessage(msg);
        // Kept so openReNameDialog can suggest the group name; it is set even when name did not
        // change.
        mRemoteControlName = name;
    }

    ;

    /**
     * Runs on a worker thread and reports every outcome to mHandler with exactly one message,
     * including when an exception is caught.
     */
    private void dowmload(int downloadtype) {
        BrandnameRemoteControl brandnameRemoteControl;
        switch (downloadtype) {
            case DOWNLOAD_RC_OF_FNAME:
                try {
                    // The handler later reads deviceData.brc rather than this returned object, so
                    // this path depends on getDeviceResults having filled brc.
                    brandnameRemoteControl = deviceData.getDeviceResults(typeId, brandResult);
                    StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "设备类型:" + typeId + "品牌名称:" + brandResult.getName());
                    // Success needs both a returned object and a non-empty results list; anything
                    // else sends RC_OF_FNAME_EMPTY.
                    if (!Utility.isEmpty(brandnameRemoteControl) && !Utility.isEmpty(brandnameRemoteControl.getResults())) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_RC_OF_FNAME;
                        mHandler.sendMessage(msg);

                    } else {
                        mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
                    }
                    break;
                } catch (Exception e) {
                    Log.e(TAG, "error:" + e.getMessage());
                    mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
                    break;
                }
            case DOWNLOAD_DETAILS_RC:
                try {
                    // Saves the current group under the type id as text and the brand show name;
                    // DOWNLOAD_DETAILS_RC follows unless this call throws.
                    deviceData.insertOrUpdateDevice("" + typeId, deviceData.groupIndex, brandResult.getShowName(),
                            null, null, mHandler);
                    StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_download", null);
                    mHandler.sendEmptyMessage(DOWNLOAD_DETAILS_RC);
                    break;
                } catch (Exception e) {
                    Log.e(TAG, "error:" + e.getMessage());
                    mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                    break;
                }
            case DOWNLOAD_DETAILS_RC_FOR_TEST:
                try {
                    // Fetches the complete remote control by the current group's server id so
                    // every key can be tried; an empty result sends DETAILS_RC_EMPTY.
                    RemoteControlService remoteControlService = new RemoteControlServiceImpl(
                            MatchDeviceActivity.this);
                    RemoteControl remoteControl = remoteControlService
                            .getListRemoteControlById(deviceData.brc.getResults().get(deviceData.groupIndex).getServerId());
                    if (!Utility.isEmpty(remoteControl)) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_DETAILS_RC_FOR_TEST;
                        msg.obj = remoteControl;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                    }
                    break;
                } catch (Exception e) {
                    Log.e(TAG, "error:" + e.getMessage());
                    mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                    break;
                }
        }
    }

    ;

    /**
     * Replaces the test area with a new ListView showing only the group's first key. A null or
     * empty remote control leaves the area unchanged.
     */
    public void setRemoteControl(RemoteControl remoteControl) {
        if (!Utility.isEmpty(remoteControl)) {
            testMain.removeAllViewsInLayout();
            ListView listView = new ListView(this);
            listView.setDivider(null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            listView.setLayoutParams(params);
            listView.setFocusable(false);
            listView.setFocusableInTouchMode(false);
            listMap = new ArrayList<FunctionCode>();
            if (!Utility.isEmpty(remoteControl.getRcDatas())) {
                FunctionCode code;
                // The map key is the key label and the value is a function id in text form.
                HashMap<String, String> hashMap = (HashMap<String, String>) remoteControl.getRcDatas();

                Set<String> keys = hashMap.keySet();
                fCodes = new FunctionCode[hashMap.size()];
                // fCodes is filled in one of three ways. UEI without OSM puts each code at the
                // slot named by its value, so values must be distinct and run from 0 to size-1.
                // Other non-OSM types give ids in map iteration order, except typeId 7, which
                // offers only Power. In OSM mode, the slot follows iteration order while the id
                // comes from the value.
                if (!deviceData.isOSMMode(typeId)) {
                    if (deviceData instanceof UEIDeviceData) {
                        for (String key : keys) {
                            int index = Integer.valueOf(hashMap.get(key));
                            code = new FunctionCode(index, key);
                            fCodes[index] = code;
                        }
                    } else {
                        if (typeId == 7) {
                            fCodes = new FunctionCode[1];
                            code = new FunctionCode(0, "Power");
                            fCodes[0] = code;
                        } else {
                            Iterator<String> iKeys = keys.iterator();
                            for (int i = 0; i < keys.size(); i++) {
                                code = new FunctionCode(i, iKeys.next());
                                fCodes[i] = code;
                            }
                        }
                    }

                } else {
                    Iterator<String> keysIterator = keys.iterator();
                    for (int i = 0; i < keys.size(); i++) {
                        String key = keysIterator.next();
                        int index = Integer.valueOf(hashMap.get(key));
                        code = new FunctionCode(index, key);
                        fCodes[i] = code;
                    }
                }
                if (!Utility.isEmpty(fCodes)) {
                    // Only the first code is listed; click(true) then moves through fCodes one key
                    // at a time.
                    listMap.add(fCodes[0]);
                }
                // The adapter is given the type id as text, and this activity becomes its callback
                // for test, yes/no, touch and label events.
                mCtrTestAdapter = new CtrTestAdapter(this, listMap, deviceData, typeId + "");
                mCtrTestAdapter.setCallback(this);
                listView.setAdapter(mCtrTestAdapter);
                testMain.addView(listView);
                testMain.invalidate();
            }
            if (Utility.isEmpty(remoteControl)) {
                testMain.removeAllViewsInLayout();
            }
        }
    }

    ;

    /**
     * Moves one group forward or back with wrap-around. With 5 groups, forward from 4 gives 0 and
     * back from 0 gives 4. It then rebuilds the keys, hides feedback and relabels. An empty or
     * missing list does nothing.
     */
    private void changeGroupIndex(boolean isAdd) {
        int groupId = deviceData.groupIndex;
        List<RemoteControl> listRemoteControls = Utility.isEmpty(deviceData.brc) ? null
                : deviceData.brc.getResults();
        if (!Utility.isEmpty(listRemoteControls)) {
            if (isAdd)
                groupId = (++groupId == listRemoteControls.size()) ? 0 : groupId;
            else
                groupId = (--groupId == -1) ? listRemoteControls.size() - 1
                        : groupId;

            boolean good = groupId >= 0 && groupId < listRemoteControls.size();
            setRemoteControl(good ? listRemoteControls.get(groupId) : null);
            groupId = groupId < 0 ? 0 : groupId;
            groupId = groupId > listRemoteControls.size() - 1
                    && groupId > 0 ? listRemoteControls.size() - 1 : groupId;

            deviceData.groupIndex = groupId;
            // radixMinus is cleared before changeCodeIndex is told the new group.
            deviceData.radixMinus = false;
            deviceData.changeCodeIndex(deviceData.groupIndex);
            feedback.setVisibility(View.GONE);
            // Each step raises the UEI counter, even though Calvirio labels use groupIndex.
            index = index + 1;
            setText();
        }
    }

    ;

    /**
     * Scans fCodes from the slot equal to the code's id for the first label without "_r" and
     * returns that code's id, or -1. For example, with labels Power, Vol_r, Mute and a code Vol_r
     * with id 1, slot 1 is skipped and Mute's id 2 is returned.
     */
    public int getNextCodeIndex(FunctionCode code) {
        int index = -1;
        int currIndex = code.getId();
        int max = fCodes.length;
        if (currIndex < max)
            for (int i = currIndex; i < max; i++) {
                FunctionCode currCode = fCodes[i];
                if (!currCode.getLabel().contains("_r")) {
                    index = currCode.getId();
                    break;
                }
            }
        return index;
    }

    ;

    /**
     * UEI only: asks deviceData for the next test and replaces the list with that single key. It
     * writes the label directly, because it runs from click on the main thread.
     */
    private void moveToNextGroupTest(SetupMapResult mapState) {
        if (deviceData instanceof UEIDeviceData) {
            SetupMapResult result = deviceData.moveToNextTest();
            Log.e("wave", "moveToNextGroupTest: label:" + result.FunctionLabel);
            listMap.clear();
            FunctionCode code = new FunctionCode(result.FunctionId,
                    result.FunctionLabel);
            listMap.add(code);
            mCtrTestAdapter.notifyDataSetChanged();
            String showname = getResources().getString(R.string.the)
                    + (++index)
                    + " "
                    + getResources().getString(R.string.solution);
            tvFname.setText(showname);
        }
    }

    ;

    /**
     * On yes the list becomes the next key. On no, the last entry is replaced, and a what=14
     * message carrying the counter and brand show name is posted.
     */
    private void moveToNextKeyTest(SetupMapResult mapState, boolean yes) {
        if (deviceData instanceof UEIDeviceData) {
            SetupMapResult result = deviceData.moveToNextTest();
            Log.e("wave", "moveToNextKeyTest: label:" + result.FunctionLabel);
            FunctionCode code = new FunctionCode(result.FunctionId,
                    result.FunctionLabel);
            if (yes) {
                listMap.clear();
                listMap.add(code);
            } else {
                listMap.set(listMap.size() - 1, code);
                String showname = (++index) + "          "
                        + brandResult.getShowName();
                if (!Utility.isEmpty(mHandler))
                    mHandler.sendMessage(mHandler.obtainMessage(14, showname));
            }
            mCtrTestAdapter.notifyDataSetChanged();
        }
    }

    ;

    /**
     * No group left to try: clears the test list and offers feedback (Calvirio) or the retry prompt
     * (UEI), except on Condor controls.
     */
    private void setupMapFailed() {
        listMap.clear();
        mCtrTestAdapter.notifyDataSetChanged();
        if (deviceData instanceof CalvirioDeviceData) {
            if (!Utility.iSCondorctrol(this)) {
                feedback.setVisibility(View.VISIBLE);
            }
        } else {
            if (!Utility.iSCondorctrol(this)) {
                ueiPrompt.setVisibility(View.VISIBLE);
            }
        }
    }

    ;

    /**
     * Shows the dialog and saves the current group on a worker thread; the DOWNLOAD_DETAILS_RC
     * handler then leaves this screen.
     */
    private void addCurrentCodeset() {
        mDialog.sendMessage(1);
        mDataThread = new DataThread(DOWNLOAD_DETAILS_RC);
        mDataThread.start();
    }

    ;

    /**
     * Maps the UEI status to a step: 0 or 1 starts the next group, 2 the next key, 3 or 4 is a
     * failure, and 5 to 7 opens the rename dialog to save. Any other status throws, which click
     * catches and logs.
     */
    public void showFunctionButton(SetupMapResult mapState, boolean yes)
            throws Exception {
        Log.i("wave", "State S:" + mapState + " label:"
                + mapState.FunctionLabel + " status:" + mapState.Status);
        switch (mapState.Status) {
            case 0:
            case 1:
                moveToNextGroupTest(mapState);
                break;
            case 2:
                moveToNextKeyTest(mapState, yes);
                break;
            case 3:
            case 4:
                setupMapFailed();
                break;
            case 5:
            case 6:
            case 7:
                openReNameDialog();
                break;
            default:
                throw new Exception("Unexpected setup map state: " + mapState);
        }
    }

    ;

    /**
     * Same as the back key.
     */
    public void clickLeft(View view) {
        onBackPressed();
    }

    ;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "下一组");
                changeGroupIndex(true);
                break;
            case R.id.tv_model:
                // The popup is created on the first tap and reused afterwards; its row clicks go
                // to modelClickListener.
                if (Utility.isEmpty(mRemoteControlPopWindow)) {
                    mRemoteControlPopWindow = new RemoteControlPopWindow(this, deviceData.brc.getResults());
                }
                mRemoteControlPopWindow.show(v);
                mRemoteControlPopWindow.getFnamesLv().setOnItemClickListener(modelClickListener);

                break;
            case R.id.forward_btn:
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "前一组");
                changeGroupIndex(false);
                break;
            case R.id.more_btn:
                // Loads the full remote control of the current group for TestAllKeyActivity.
                mDialog.sendMessage(1);
                mDataThread = new DataThread(DOWNLOAD_DETAILS_RC_FOR_TEST);
                mDataThread.start();
                break;
            case R.id.match_btn:
                // Checking the box stores 1, so upTouch never shows this prompt again.
                if(ckHide.isChecked()){
                    DataUtils.setKeyValue(this, CHECK_PROMPT, 1);
                }
                matchPrompt.setVisibility(View.GONE);
                break;
            case R.id.delete_btn:
                selectPrompt.setVisibility(View.GONE);
                break;
            case R.id.select_btn:
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_select", "去选择连接方案");
                Intent mIntent = new Intent();
                mIntent.setClass(this, SelectDriverActivity.class);
                startActivity(mIntent);
                break;
            case R.id.delete_uei_btn:
                ueiPrompt.setVisibility(View.GONE);
                break;
            // Restarts matching: the counter returns to 1, and the reload reopens the group from
            // the "position" extra.
            case R.id.again_match_btn:
                ueiPrompt.setVisibility(View.GONE);
                index = 1;
                setText();
                mDataThread = new DataThread(DOWNLOAD_RC_OF_FNAME);
                mDataThread.start();
                break;
            case R.id.feedback:
                Utility.openQQClient(this, RequestUrl.FEEDBACK, true);
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_feedback", "反馈");
                break;
            case R.id.top_right:
                UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_SIX);
                StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", RequestUrl.HELP_SIX);
                break;
        }

    }

    ;

    /**
     * Suggests the group name from setText when set, else the brand show name without "@".
     */
    private void openReNameDialog() {
        String deviceName = brandResult.getShowName().replace("@", "");
        if (!Utility.isEmpty(mRemoteControlName)) {
            deviceName = mRemoteControlName;
        }
        ReNameDialog nameDialog = new ReNameDialog(this, deviceName);
        nameDialog.setBackDialog(this);
        nameDialog.show();
    }

    /**
     * Stores the name the user entered under DEVICE_NAME before saving the group.
     */
    @Override
    public void callBack(String name) {
        DataUtils.setKeyValue(getApplicationContext(), DataUtils.DEVICE_NAME,
                name);
        addCurrentCodeset();
    }

    ;

    /**
     * Worker for dowmload. The network check applies only to Calvirio on non-Condor controls; the
     * other paths call dowmload directly.
     */
    class DataThread extends Thread {
        private int downloadtype;

        public DataThread(int downloadtype) {
            this.downloadtype = downloadtype;
        }

        @Override
        public void run() {
            super.run();
            // The network check covers only Calvirio when Utility.iSCondorctrol is false; without
            // a network it sends NETNOTWORK and does not download.
            if (deviceData instanceof CalvirioDeviceData && !Utility.iSCondorctrol(getApplicationContext())) {
                if (!Utility.isNetworkAvailable(MatchDeviceActivity.this)) {
                    mHandler.sendEmptyMessage(NETNOTWORK);
                } else {
                    dowmload(downloadtype);
                }
            } else {
                dowmload(downloadtype);
            }

        }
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


    /**
     * Calvirio only: a held key starts stepping through groups automatically, and the starting
     * group is recorded for upTouch's prompt rule.
     */
    @Override
    public void downTouch() {
        if (deviceData instanceof CalvirioDeviceData) {
            matchPrompt.setVisibility(View.GONE);
            matchStoped = false;
            mAutoMatchDataThread = new AutoMatchDataThread();
            mAutoMatchDataThread.start();
            longclickindexstart = deviceData.groupIndex;
        }
    }

    /**
     * Sends the current group, then calls processNext once per loop step. With 10 groups starting
     * at 3, it sends group 3, then loops for i from 3 to 8, sending groups 4 through 9, each
     * followed by the send pause.
     */
    class AutoMatchDataThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (!Utility.isEmpty(deviceData.brc.getResults())) {
                int total = deviceData.brc.getResults().size();
                sendCommandForMatchTest();
                for (int i = deviceData.groupIndex; i < total - 1; i++) {
                    // Stops early when the key is released or a newer thread has replaced this
                    // one.
                    if (!matchStoped && mAutoMatchDataThread == this) {
                        processNext();
                    } else {
                        break;
                    }
                }
                // Only the current thread marks the run stopped, so an older thread ending late
                // cannot stop a newer run.
                if (mAutoMatchDataThread == this) {
                    matchStoped = true;
                }
            } else {
                UiUtility.showToast(MatchDeviceActivity.this,
                        R.string.app_data_empty);
            }
        }
    }

    ;

    /**
     * Advances to the next group, wrapping from the last to 0, then relabels through the handler
     * and sends its test code. It is called from AutoMatchDataThread.
     */
    public void processNext() {
        if (!Utility.isEmpty(deviceData.brc.getResults())) {
            int mSize = deviceData.brc.getResults().size();
            if (deviceData.groupIndex >= mSize - 1) {
                deviceData.groupIndex = 0;
            } else {
                deviceData.groupIndex++;

            }
            setText();
            sendCommandForMatchTest();
        } else {
            UiUtility.showToast(MatchDeviceActivity.this,
                    R.string.app_data_empty);
        }
    }

    // Sends the test code of the current group, then waits before the next one
    private void sendCommandForMatchTest() {
        try {
            RemoteControl remoteControl = null;
            // With no results, null is passed as the remote control.
            if (!Utility.isEmpty(deviceData.brc.getResults())) {
                remoteControl = deviceData.brc.getResults().get(
                        deviceData.groupIndex);
            }
            deviceData.sendTestIRData(typeId,
                    remoteControl, 0);
            PhoneUtil.playVibrate(MatchDeviceActivity.this);
        } catch (Exception e) {
            Log.i(TAG, "" + e.getMessage());
        } finally {
            // The pause sits in finally, so each step waits the full interval even when the send
            // throws.
            try {
                Thread.sleep(matchTimeInterval);
            } catch (InterruptedException e) {
                Log.i(TAG, "" + e.getMessage());
            }
        }
    }

    ;

    /**
     * groupIndex at the moment the key was pressed, set by downTouch.
     */
    int longclickindexstart = 0;

    @Override
    public void upTouch() {
        // The auto-match thread sees this flag at its next loop check, after its current send and
        // pause.
        matchStoped = true;
        if (!Utility.isEmpty(mAutoMatchDataThread))
            mHandler.removeCallbacks(mAutoMatchDataThread);
        int checknoPrompt=DataUtils.getKeyIntValue(this, CHECK_PROMPT);
        // The prompt appears only if it was not hidden for good, more than 2 groups were passed
        // and Utility.iSCondorctrol is false. Starting at 3 and releasing at 6 gives 3 and shows
        // it; releasing at 5 does not.
        if(checknoPrompt<1 && deviceData.groupIndex - longclickindexstart > 2 && !Utility.iSCondorctrol(this))
            matchPrompt.setVisibility(View.VISIBLE);
        Log.e(TAG, "matchStoped:" + matchStoped);
    }

    /**
     * UEI expects a numeric function id in key, and Integer.parseInt throws otherwise. Calvirio
     * resets the device connection before each test send.
     */
    @Override
    public void testOnClick(String key) {
        if (deviceData instanceof UEIDeviceData) {
            deviceData.sendTestIRData(typeId,
                    deviceData.brc.getResults().get(deviceData.groupIndex),
                    Integer.parseInt(key));
        } else {
            DeviceCtrl.getInstance(getApplicationContext(), mHandler).resetDevice(
                    getApplicationContext(), mHandler, connType);
            deviceData.sendTestIRData(typeId,
                    deviceData.brc.getResults().get(deviceData.groupIndex), key);
        }
    }

    @Override
    public void click(boolean yes) {
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", yes ? "是" : "否被点击");
        matchPrompt.setVisibility(View.GONE);
        // In OSM mode, UEI gets the next state from getDataByYes; otherwise yes walks the keys of
        // the group and no moves to the next group.
        if (deviceData.isOSMMode(typeId)) {
            Log.e(TAG, "isOSMMode:yes");
            if (deviceData instanceof UEIDeviceData) {
                SetupMapResult mapState = deviceData.getDataByYes(yes, null);
                try {
                    showFunctionButton(mapState, yes);
                } catch (Exception e) {
                    Log.e(TAG, "error:" + e.getMessage());
                }
            }
        } else {
            if (yes) {
                FunctionCode currFCode = listMap.get(0);
                FunctionCode funCode;
                // Yes tries the key after the current one by id. For example, with fCodes Power(0)
                // and Vol(1), yes on Power shows Vol, and yes on Vol finds 2 not below 2 and opens
                // the rename dialog.
                int nextIndex = currFCode.getId() + 1;
                if (nextIndex < fCodes.length) {
                    funCode = fCodes[nextIndex];
                    // A key ending in "_r" is skipped to the next key without it. When
                    // getNextCodeIndex gives no positive id, the rename dialog opens.
                    if (funCode.getLabel().endsWith("_r")) {
                        int index = getNextCodeIndex(funCode);
                        if (index > 0) {
                            listMap.clear();
                            listMap.add(fCodes[index]);
                        } else {
                            openReNameDialog();
                        }
                    } else {
                        listMap.clear();
                        listMap.add(funCode);
                    }
                    mCtrTestAdapter.notifyDataSetChanged();
                } else {
                    openReNameDialog();
                }

            } else {
                int groupId = deviceData.groupIndex;
                List<RemoteControl> listRemoteControls = deviceData.brc.getResults();
                // No moves forward only while a later group exists; on the last group it ends with
                // setupMapFailed instead of wrapping.
                if (!Utility.isEmpty(listRemoteControls) && groupId < listRemoteControls.size() - 1) {
                    Log.e(TAG, "isOSMMode:no");
                    changeGroupIndex(true);
                    feedback.setVisibility(View.GONE);
                    ueiPrompt.setVisibility(View.GONE);
                } else {
                    setupMapFailed();
                }
                // After any no answer the more button is hidden, and labelbtnClick can show it
                // again.
                moreBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The more button is shown only for Calvirio on Condor controls.
     */
    @Override
    public void labelbtnClick() {
        if (deviceData instanceof CalvirioDeviceData) {
            if (Utility.iSCondorctrol(getApplicationContext())) {
                moreBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
