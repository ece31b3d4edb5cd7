/*
 * Shows a smart-TV remote-control panel: it inflates its layout into the inherited container,
 * finds every key view, labels and binds them, and turns each press into a remote key code sent
 * through inherited helpers. In onActivityCreated the steps must run as initView,
 * setCustomizeView, initClass, binderEvent, since the later steps use the views and the adapter
 * the earlier ones set. All listeners share the inherited fields key, resText and tempBtn, which
 * each handler writes before it calls sendNormalCommand or LongClik. A short press sends a key
 * code. A long press tags the view with a drawable from drawabeSet and passes a label to LongClik.
 * A grid of extra keys takes its codes from ExpandAdapter by position.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.controls.RelieveDevicePopWindow;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.enums.TVRemoteControlDataKey;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;
import com.briralor.live.weiget.NoScrollGridView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 功能描述 智能电视遥控器面板
 */
public class SmartTVControlFrament extends ControlFragment {

    /**
     * Log tag for the lifecycle messages written with Log.e below.
     */
    private static final String TAG = SmartTVControlFrament.class
            .getSimpleName();

    /**
     * Bundle key under which onSaveInstanceState stores the RemoteControl and from which onCreate
     * reads it back.
     */
    private final static String KEY_CONTENT = "SmartTVControlFrament:Content";

    /**
     * Filled by initView from the inflated layout. Each id must exist there, because binderEvent
     * calls methods on every one of these fields and a null lookup would throw
     * NullPointerException.
     */
    private CustomButton oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn,
            sevenBtn, eightBtn, nineBtn, zeroBtn, upBtn, downBtn, okBtn, menuBtn,
            exitBtn, bootBtn, infoBtn, backtrackBtn, tvMuteBtn, signalBtn;
    /**
     * Plain Button fields. Together with the volume buttons, these are the only views that also
     * get the inherited touch listener.
     */
    private Button rightBtn, leftBtn;

    /**
     * Declared as Button but assigned CustomButton casts, so CustomButton must be assignable to
     * Button.
     */
    private Button volumeAddBtn, volumeReduceBtn;
    private CustomButton channelAddBtn, channelReduceBtn;

    /**
     * 底部GridView
     */
    private NoScrollGridView expandGridView;

    /**
     * Built in initClass. Both grid listeners read key codes from it by item position, so it must
     * exist before the grid receives any touch.
     */
    private ExpandAdapter mExpandAdapter;


    /**
     * Passes the remote control to the base fragment, which keeps it in the inherited
     * mRemoteControl field.
     */
    public SmartTVControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * No-argument form that Android uses when it recreates the fragment. In that case
     * mRemoteControl is only restored later, in onCreate, from the saved bundle.
     */
    public SmartTVControlFrament() {
    }

    /**
     * Only logs, after the base attach has run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
    }

    /**
     * Restores state after recreation. When the bundle holds KEY_CONTENT, the saved RemoteControl
     * replaces the field and deviceId is set again from its rcId. Without this, a fragment built
     * by the no-argument constructor would have neither.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mRemoteControl = (RemoteControl) savedInstanceState
                    .getSerializable(KEY_CONTENT);
            deviceId = mRemoteControl.getRcId();
        }
    }

    /**
     * Saves the current RemoteControl so that onCreate can restore it and deviceId after the
     * system recreates the fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT, mRemoteControl);
    }

    /**
     * Builds the panel once the activity exists, because the inflater and the target container
     * both come from the inherited mActivity and mLinearLayout.
     */
    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflates the layout and attaches it to mLinearLayout. The returned view is the one that
        // initView and setCustomizeView search for ids.
        View view = inflater.inflate(R.layout.smart_tv_bluetooth_control_view, mLinearLayout);
        initView(view);
        setCustomizeView(view);
        // Runs after initView, because it sets the adapter on expandGridView, which initView
        // assigns.
        initClass();
        binderEvent();
        ScrollView sv = (ScrollView) view.findViewById(R.id.scrollview);
        // Scrolls the scroll view to a vertical offset of 20 pixels once the content has been
        // added.
        sv.smoothScrollTo(0, 20);
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ends the usage event named rc_learing_tvpanelout each time the panel leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_tvpanelout");
    }

    /**
     * Creates the extra-key adapter from mControlUtil, attaches it to the grid, and then applies
     * any custom key labels.
     */
    protected void initClass() {
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyName();
    }

    /**
     * Relabels only when the control data carries a non-empty key name. In that case eleven
     * buttons (the ten digits and back) go through initKeyName with their TV key code. Every other
     * button keeps its layout text.
     */
    private void setKeyName() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(oneBtn, TVRemoteControlDataKey.ONE.getKey(), mControlUtil);
            initKeyName(twoBtn, TVRemoteControlDataKey.TWO.getKey(), mControlUtil);
            initKeyName(threeBtn, TVRemoteControlDataKey.THREE.getKey(), mControlUtil);
            initKeyName(fourBtn, TVRemoteControlDataKey.FOUR.getKey(), mControlUtil);
            initKeyName(fiveBtn, TVRemoteControlDataKey.FIVE.getKey(), mControlUtil);
            initKeyName(sixBtn, TVRemoteControlDataKey.SIX.getKey(), mControlUtil);
            initKeyName(sevenBtn, TVRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
            initKeyName(eightBtn, TVRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
            initKeyName(nineBtn, TVRemoteControlDataKey.NINE.getKey(), mControlUtil);
            initKeyName(zeroBtn, TVRemoteControlDataKey.ZERO.getKey(), mControlUtil);
            initKeyName(backtrackBtn, TVRemoteControlDataKey.BACK.getKey(), mControlUtil);
        }
    }

    /**
     * 保存设备id
     */
    @Override
    public void saveDeviceId() {
        // Stores the device id first, then asks the base class to connect to the same remote
        // control. The connection is made to mRemoteControl, not to the stored id.
        DataUtils.stroedeviceId(deviceId, mActivity);
        super.connDevice(mRemoteControl);
    }

    /**
     * Chooses which set-top box id to remember before leaving the panel; nothing happens when
     * mRemoteControl is empty. If this remote has a provider, its own deviceId is saved. Otherwise
     * the set-top-box remotes are listed: with none it just leaves, with exactly one it saves that
     * rcId, and with several it shows a picker anchored on parent. Example: two listed remotes
     * open the picker, and tapping the second saves the rcId at index 1.
     */
    public void saveUsedSTBDeviceID(View parent) {
        if (!Utility.isEmpty(mRemoteControl)) {
            if (!Utility.isEmpty(mRemoteControl.getProvider())) {
                UiUtility.setUsedSTBDeviceID(mActivity, deviceId);
                gotoHome();
            } else {
                BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(mActivity);
                final List<RemoteControl> remoteControls = mBusinessRemoteControl.getListRemoteControlBySTBType();

                if (Utility.isEmpty(remoteControls) || remoteControls.size() == 0) {
                    gotoHome();
                } else if (remoteControls.size() == 1) {
                    UiUtility.setUsedSTBDeviceID(mActivity, remoteControls.get(0).getRcId());
                    gotoHome();
                } else {
                    final RelieveDevicePopWindow mRDPopWindow = new RelieveDevicePopWindow(mActivity, remoteControls);
                    mRDPopWindow.show(parent);
                    mRDPopWindow.getDeviceLv().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads the choice from the popup's own list by the tapped position,
                            // so the index matches what the popup displays. This local variable
                            // hides the mRemoteControl field.
                            RemoteControl mRemoteControl = mRDPopWindow.getRemoteControls().get(position);
                            UiUtility.setUsedSTBDeviceID(mActivity, mRemoteControl.getRcId());
                            // Closes the popup before navigating, so it is not left showing over
                            // the next screen.
                            mRDPopWindow.dismiss();
                            gotoHome();
                        }

                    });
                }
            }
        }
    }

    /**
     * Runs only when a provider string is present. It parses that string as JSON into an Operators
     * object, using a TypeToken for the target type, and hands the result to DataUtils.provider.
     */
    public void saveProviderID() {
        if (!Utility.isEmpty(mRemoteControl)
                && !Utility.isEmpty(mRemoteControl.getProvider())) {
            Type type = new TypeToken<Operators>() {
            }.getType();
            DataUtils.provider(
                    mActivity,
                    (Operators) JsonUtil.parseObjecta(
                            mRemoteControl.getProvider(), type));
        }
    }

    /**
     * Makes the inherited power button visible, then binds each key field to its view by id.
     */
    private void initView(View view) {
        greenBtn.setVisibility(View.VISIBLE);
        oneBtn = (CustomButton) view.findViewById(R.id.one_btn);
        twoBtn = (CustomButton) view.findViewById(R.id.two_btn);
        threeBtn = (CustomButton) view.findViewById(R.id.three_btn);
        fourBtn = (CustomButton) view.findViewById(R.id.four_btn);
        fiveBtn = (CustomButton) view.findViewById(R.id.five_btn);
        sixBtn = (CustomButton) view.findViewById(R.id.six_btn);
        sevenBtn = (CustomButton) view.findViewById(R.id.seven_btn);
        eightBtn = (CustomButton) view.findViewById(R.id.eight_btn);
        nineBtn = (CustomButton) view.findViewById(R.id.nine_btn);
        zeroBtn = (CustomButton) view.findViewById(R.id.zero_btn);

        upBtn = (CustomButton) view.findViewById(R.id.up_btn);
        leftBtn = (Button) view.findViewById(R.id.left_btn);
        downBtn = (CustomButton) view.findViewById(R.id.down_btn);
        rightBtn = (Button) view.findViewById(R.id.right_btn);
        okBtn = (CustomButton) view.findViewById(R.id.ok_btn);

        menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
        exitBtn = (CustomButton) view.findViewById(R.id.exit_btn);
        bootBtn = (CustomButton) view.findViewById(R.id.boot_btn);

        infoBtn = (CustomButton) view.findViewById(R.id.info_btn);

        backtrackBtn = (CustomButton) view.findViewById(R.id.backtrack_btn);
        signalBtn = (CustomButton) view.findViewById(R.id.signal_btn);

        volumeAddBtn = (CustomButton) view.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (CustomButton) view.findViewById(R.id.volume_reduce_btn);
        channelAddBtn = (CustomButton) view.findViewById(R.id.channel_add_btn);
        channelReduceBtn = (CustomButton) view.findViewById(R.id.channel_reduce_btn);
        tvMuteBtn = (CustomButton) view.findViewById(R.id.tv_mute_btn);
        expandGridView = (NoScrollGridView) view.findViewById(R.id.tv_gv);
    }

    /**
     * 功能描述<br>
     * 绑定按键事件
     */
    private void binderEvent() {
        // Every key shares one click handler and one long-click handler, and each handler tells
        // keys apart by view id. A new key therefore needs a case in both switches as well as a
        // line here.
        greenBtn.setOnClickListener(mOnClickListener);
        oneBtn.setOnClickListener(mOnClickListener);
        twoBtn.setOnClickListener(mOnClickListener);
        threeBtn.setOnClickListener(mOnClickListener);
        fourBtn.setOnClickListener(mOnClickListener);
        fiveBtn.setOnClickListener(mOnClickListener);
        sixBtn.setOnClickListener(mOnClickListener);
        sevenBtn.setOnClickListener(mOnClickListener);
        eightBtn.setOnClickListener(mOnClickListener);
        nineBtn.setOnClickListener(mOnClickListener);
        zeroBtn.setOnClickListener(mOnClickListener);
        infoBtn.setOnClickListener(mOnClickListener);
        backtrackBtn.setOnClickListener(mOnClickListener);
        tvMuteBtn.setOnClickListener(mOnClickListener);
        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        channelAddBtn.setOnClickListener(mOnClickListener);
        channelReduceBtn.setOnClickListener(mOnClickListener);
        signalBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);

        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);
        exitBtn.setOnClickListener(mOnClickListener);
        bootBtn.setOnClickListener(mOnClickListener);

        greenBtn.setOnLongClickListener(onLongClickListener);
        oneBtn.setOnLongClickListener(onLongClickListener);
        twoBtn.setOnLongClickListener(onLongClickListener);
        threeBtn.setOnLongClickListener(onLongClickListener);
        fourBtn.setOnLongClickListener(onLongClickListener);
        fiveBtn.setOnLongClickListener(onLongClickListener);
        sixBtn.setOnLongClickListener(onLongClickListener);
        sevenBtn.setOnLongClickListener(onLongClickListener);
        eightBtn.setOnLongClickListener(onLongClickListener);
        nineBtn.setOnLongClickListener(onLongClickListener);
        zeroBtn.setOnLongClickListener(onLongClickListener);
        infoBtn.setOnLongClickListener(onLongClickListener);
        backtrackBtn.setOnLongClickListener(onLongClickListener);
        tvMuteBtn.setOnLongClickListener(onLongClickListener);
        signalBtn.setOnLongClickListener(onLongClickListener);

        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);

        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);
        channelAddBtn.setOnLongClickListener(onLongClickListener);
        channelReduceBtn.setOnLongClickListener(onLongClickListener);

        // The grid keys use their own listeners, because their codes come from the adapter and not
        // from fixed view ids.
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

        menuBtn.setOnLongClickListener(onLongClickListener);
        exitBtn.setOnLongClickListener(onLongClickListener);
        bootBtn.setOnLongClickListener(onLongClickListener);

        // Only the left, right and two volume keys get the touch listener.
        leftBtn.setOnTouchListener(mOnTouchListener);
        rightBtn.setOnTouchListener(mOnTouchListener);
        volumeAddBtn.setOnTouchListener(mOnTouchListener);
        volumeReduceBtn.setOnTouchListener(mOnTouchListener);
    }

    /**
     * 返回首页或上一页
     */
    public void gotoHome() {
        // Picks the way out by the value of Contants.APP_VERSION. At 40, mActivity must implement
        // CtrlActivityInterface or the cast throws ClassCastException; at any other value the
        // activity's back handling is used.
        if (Contants.APP_VERSION == 40) {
            ((CtrlActivityInterface) mActivity).forwardHomeOrDetailActivity();
        } else {
            mActivity.onBackPressed();
        }
    }

    /**
     * 功能描述<br>
     * 按键点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Maps the pressed view to a key code stored in the shared key field, which the check
            // after the switch then reads.
            switch (v.getId()) {
                case R.id.green_btn:
                    key = TVRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.one_btn:
                    key = TVRemoteControlDataKey.ONE.getKey();
                    break;
                case R.id.two_btn:
                    key = TVRemoteControlDataKey.TWO.getKey();
                    break;
                case R.id.three_btn:
                    key = TVRemoteControlDataKey.THREE.getKey();
                    break;
                case R.id.four_btn:
                    key = TVRemoteControlDataKey.FOUR.getKey();
                    break;
                case R.id.five_btn:
                    key = TVRemoteControlDataKey.FIVE.getKey();
                    break;
                case R.id.six_btn:
                    key = TVRemoteControlDataKey.SIX.getKey();
                    break;
                case R.id.seven_btn:
                    key = TVRemoteControlDataKey.SEVEN.getKey();
                    break;
                case R.id.eight_btn:
                    key = TVRemoteControlDataKey.EIGHT.getKey();
                    break;
                case R.id.nine_btn:
                    key = TVRemoteControlDataKey.NINE.getKey();
                    break;
                case R.id.menu_btn:
                    key = TVRemoteControlDataKey.MENU.getKey();
                    break;
                case R.id.zero_btn:
                    key = TVRemoteControlDataKey.ZERO.getKey();
                    break;
                case R.id.ok_btn:
                    key = TVRemoteControlDataKey.OK.getKey();
                    break;
                case R.id.up_btn:
                    key = TVRemoteControlDataKey.UP.getKey();
                    break;
                case R.id.left_btn:
                    key = TVRemoteControlDataKey.LEFT.getKey();
                    break;
                case R.id.down_btn:
                    key = TVRemoteControlDataKey.DOWN.getKey();
                    break;
                case R.id.right_btn:
                    key = TVRemoteControlDataKey.RIGHT.getKey();
                    break;
                case R.id.backtrack_btn:
                    key = TVRemoteControlDataKey.BACK.getKey();
                    break;
                case R.id.exit_btn:
                    key = TVRemoteControlDataKey.EXIT.getKey();
                    break;
                case R.id.volume_add_btn:
                    key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
                    break;
                case R.id.volume_reduce_btn:
                    key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
                    break;
                case R.id.channel_add_btn:
                    key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
                    break;
                case R.id.channel_reduce_btn:
                    key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
                    break;
                // Clears key so that no command goes out; the pressed view then serves as the
                // popup anchor in saveUsedSTBDeviceID.
                case R.id.control_home:
                    key = "";
                    saveUsedSTBDeviceID(v);
                    break;
                // Clears key so that no command goes out, saves and connects the device, then
                // opens the device screen.
                case R.id.edit_control:
                    key = "";
                    saveDeviceId();
                    forwardDeviceActivity();
                    break;
                case R.id.info_btn:
                    key = TVRemoteControlDataKey.INFO.getKey();
                    break;
                case R.id.signal_btn:
                    key = TVRemoteControlDataKey.SIGNAL.getKey();
                    break;
                case R.id.boot_btn:
                    key = TVRemoteControlDataKey.BOOT.getKey();
                    break;
                case R.id.tv_mute_btn:
                    key = TVRemoteControlDataKey.MUTE.getKey();
                    break;
                default:
                    break;
            }
            // Sends only when a non-empty key code was chosen. onClickEvent runs before the
            // command is sent.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(key);
            }
        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Fills three shared fields for LongClik: key, a drawable tag on the view taken from
            // drawabeSet by name, and resText. Keys with a text label pass that label and record
            // the button in tempBtn. Icon-only keys pass the literal "flag". For example, a long
            // press on one_btn stores ONE, tags the view with drawabeSet.get("tv_figure"), takes
            // the button's current text and sets tempBtn to oneBtn.
            switch (v.getId()) {
                case R.id.green_btn:
                    key = TVRemoteControlDataKey.POWER.getKey();
                    v.setTag(drawabeSet.get("green"));
                    resText = "flag";
                    break;
                case R.id.one_btn:
                    key = TVRemoteControlDataKey.ONE.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = oneBtn.getText().toString();
                    tempBtn = oneBtn;
                    break;
                case R.id.two_btn:
                    key = TVRemoteControlDataKey.TWO.getKey();
                    resText = twoBtn.getText().toString();
                    v.setTag(drawabeSet.get("tv_figure"));
                    tempBtn = twoBtn;
                    break;
                case R.id.three_btn:
                    key = TVRemoteControlDataKey.THREE.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = threeBtn.getText().toString();
                    tempBtn = threeBtn;
                    break;
                case R.id.four_btn:
                    key = TVRemoteControlDataKey.FOUR.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = fourBtn.getText().toString();
                    tempBtn = fourBtn;
                    break;
                case R.id.five_btn:
                    key = TVRemoteControlDataKey.FIVE.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = fiveBtn.getText().toString();
                    tempBtn = fiveBtn;
                    break;
                case R.id.six_btn:
                    key = TVRemoteControlDataKey.SIX.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = sixBtn.getText().toString();
                    tempBtn = sixBtn;
                    break;
                case R.id.seven_btn:
                    key = TVRemoteControlDataKey.SEVEN.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = sevenBtn.getText().toString();
                    tempBtn = sevenBtn;
                    break;
                case R.id.eight_btn:
                    key = TVRemoteControlDataKey.EIGHT.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = eightBtn.getText().toString();
                    tempBtn = eightBtn;
                    break;
                case R.id.nine_btn:
                    key = TVRemoteControlDataKey.NINE.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = nineBtn.getText().toString();
                    tempBtn = nineBtn;
                    break;
                case R.id.menu_btn:
                    key = TVRemoteControlDataKey.MENU.getKey();
                    v.setTag(drawabeSet.get("menu"));
                    resText = "flag";
                    break;
                case R.id.zero_btn:
                    key = TVRemoteControlDataKey.ZERO.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = zeroBtn.getText().toString();
                    tempBtn = zeroBtn;
                    break;
                case R.id.ok_btn:
                    key = TVRemoteControlDataKey.OK.getKey();
                    v.setTag(drawabeSet.get("ok"));
                    resText = okBtn.getText().toString();
                    tempBtn = okBtn;
                    break;
                case R.id.up_btn:
                    key = TVRemoteControlDataKey.UP.getKey();
                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;
                case R.id.left_btn:
                    key = TVRemoteControlDataKey.LEFT.getKey();
                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;
                case R.id.down_btn:
                    key = TVRemoteControlDataKey.DOWN.getKey();
                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;
                case R.id.right_btn:
                    key = TVRemoteControlDataKey.RIGHT.getKey();
                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;
                case R.id.backtrack_btn:
                    key = TVRemoteControlDataKey.BACK.getKey();
                    v.setTag(drawabeSet.get("backbtn"));
                    resText = "flag";
                    break;
                case R.id.exit_btn:
                    key = TVRemoteControlDataKey.EXIT.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = exitBtn.getText().toString();
                    tempBtn = exitBtn;
                    break;
                case R.id.volume_add_btn:
                    key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
                    v.setTag(drawabeSet.get("ship_type_up"));
                    resText = "flag";
                    break;
                case R.id.volume_reduce_btn:
                    key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
                    v.setTag(drawabeSet.get("ship_type_down"));
                    resText = "flag";
                    break;
                case R.id.channel_add_btn:
                    key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
                    v.setTag(drawabeSet.get("ship_type_up"));
                    resText = "flag";
                    break;
                case R.id.channel_reduce_btn:
                    key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
                    v.setTag(drawabeSet.get("ship_type_down"));
                    resText = "flag";
                    break;
                // A long press here sends no key. Instead it asks the host activity to stop the
                // connection, passing the inherited indicator light view.
                case R.id.control_home:
                    key = "";
                    ((CtrlActivityInterface) mActivity).longClickStopConnect(ivIndicatorLight);
                    break;
                case R.id.info_btn:
                    key = TVRemoteControlDataKey.INFO.getKey();
                    v.setTag(drawabeSet.get("tv_figure"));
                    resText = infoBtn.getText().toString();
                    tempBtn = infoBtn;
                    break;
                case R.id.signal_btn:
                    key = TVRemoteControlDataKey.SIGNAL.getKey();
                    v.setTag(drawabeSet.get("signal_source"));
                    resText = "flag";
                    break;
                case R.id.boot_btn:
                    key = TVRemoteControlDataKey.BOOT.getKey();
                    v.setTag(drawabeSet.get("homepage"));
                    resText = "flag";
                    break;
                case R.id.tv_mute_btn:
                    key = TVRemoteControlDataKey.MUTE.getKey();
                    v.setTag(drawabeSet.get("mute"));
                    resText = "flag";
                default:
                    break;
            }
            // LongClik receives the pressed view, so it sees the tag set in the switch above.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
            // Returns true in every case, which marks the long press as consumed, so Android does
            // not also fire the click handler for the same press.
            return true;
        }
    };

    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Looks up the key code for the tapped cell at the same index in the adapter's key
            // list and sends it directly. Unlike the fixed keys, no onClickEvent runs first.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            com.briralor.live.utils.Log.e(TAG, "key:" + key);
            sendNormalCommand(key);
        }
    };

    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // Uses the key_btn text view inside the cell as the target of the tag, the label and
            // tempBtn, following the same pattern as labelled keys in the main long-click handler.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            TextView keyTv = (TextView) view.findViewById(R.id.key_btn);
            keyTv.setTag(drawabeSet.get("small_square"));
            resText = keyTv.getText().toString();
            tempBtn = keyTv;
            LongClik(keyTv, key, resText);
            // Consumes the long press so the grid's item click does not also send the key.
            return true;
        }
    };


    /**
     * Maps the hardware volume up and down key codes to the TV volume commands and sends them
     * through mSendCommand. Any other key code is ignored.
     */
    @Override
    public void sendVolume(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mSendCommand.sendNormalCommand(TVRemoteControlDataKey.VOLUME_ADD.getKey());
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mSendCommand.sendNormalCommand(TVRemoteControlDataKey.VOLUME_SUB.getKey());
                break;
            default:
                break;
        }

    }

    /**
     * Passes the code on to the inherited animStudy object.
     */
    @Override
    public void stoptAnim(int code) {
        animStudy.stoptAnim(code);
    }
}
