/*
 * Set-top-box remote panel fragment: it inflates its key layout into the inherited mLinearLayout,
 * wires every hardware-style button and the extra-key grid, and turns taps into key codes from
 * STBRemoteControlDataKey. A tap stores the code in the inherited key field and sends it through
 * sendNormalCommand. A long press also fills the inherited resText and tempBtn fields, tags the
 * view with a shape from drawabeSet, and hands everything to LongClik. onActivityCreated must look
 * views up before initClass and binderEvent use them. mRemoteControl survives re-creation through
 * the saved-instance Bundle.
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
import com.briralor.live.R;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;
import com.briralor.live.weiget.NoScrollGridView;

import java.lang.reflect.Type;

/***********************************************************************
 * 名   称：STBControlFrament.java
 * 描   述：机顶盒控制页面
 ***********************************************************************/
public class STBControlFrament extends ControlFragment {

    /**
     * Bundle key under which onSaveInstanceState stores mRemoteControl and onCreate reads it back.
     */
    private final static String KEY_CONTENT = "STBControlFrament:Content";
    private final static String TAG = STBControlFrament.class.getSimpleName();
    /**
     * Left and right are plain Buttons, not CustomButton; unlike the other keys they also get the
     * inherited touch listener in binderEvent.
     */
    private Button leftBtn, rightBtn;
    private CustomButton zeroBtn, oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn, sevenBtn, eightBtn,
            nineBtn, menuBtn, backBtn, upBtn, downBtn, okBtn, muteBtn, bootBtn;
    /**
     * Grid of extra keys; its items come from mExpandAdapter, and item positions index into the
     * adapter's expand key list.
     */
    private NoScrollGridView expandGridView;
    /**
     * Created in initClass, so it is null until onActivityCreated has run; both grid listeners
     * depend on it.
     */
    private ExpandAdapter mExpandAdapter;

    /**
     * Hands the remote-control record to the base class, which holds it as mRemoteControl.
     */
    public STBControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * Used when Android re-creates the fragment; mRemoteControl is then set only if onCreate finds
     * it in the saved Bundle.
     */
    public STBControlFrament() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "onAttach");
    }

    /**
     * Builds the panel. The order matters: initView must find every button and the grid before
     * initClass sets the adapter and binderEvent attaches listeners, or those calls hit null
     * fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // inflate with a non-null root attaches the layout to mLinearLayout and returns that root,
        // so view is mLinearLayout and the later findViewById calls search inside it.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.stb_bluetooth_control_view, mLinearLayout);
        initView(view);
        setCustomizeView(view);
        initClass();
        binderEvent();

        // Starts the scroll view 20 pixels below its top edge, with an animated scroll.
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 20);

    }

    /**
     * Restores mRemoteControl and deviceId only when the Bundle holds KEY_CONTENT; on a first
     * start both keep what the constructor or base class set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
            // deviceId is derived from the restored record, so the two stay consistent after
            // re-creation.
            mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
            deviceId = mRemoteControl.getRcId();
        }

    }

    /**
     * Saves the current record so onCreate can rebuild this fragment after the process or
     * configuration change.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CONTENT, mRemoteControl);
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
     * Closes the analytics event for this panel each time the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_stbpanelout");
    }

    /**
     * setKeyName runs before the adapter is created, and both read key data from mControlUtil,
     * which must be ready by this point.
     */
    protected void initClass() {

        //初始化扩展按键
        setKeyName();
        // The adapter is built from mActivity and mControlUtil, so the grid shows the extra keys
        // of the current control data.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    /**
     * Applies stored labels only when the control data has a non-empty key-name entry; otherwise
     * the layout's default labels stay. Thirteen buttons are covered: the ten digits, mute, back
     * and ok. Menu, the arrows and boot keep their layout text.
     */
    private void setKeyName() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            //初始化按键
            initKeyName(zeroBtn, STBRemoteControlDataKey.ZERO.getKey(), mControlUtil);
            initKeyName(oneBtn, STBRemoteControlDataKey.ONE.getKey(), mControlUtil);
            initKeyName(twoBtn, STBRemoteControlDataKey.TWO.getKey(), mControlUtil);
            initKeyName(threeBtn, STBRemoteControlDataKey.THREE.getKey(), mControlUtil);
            initKeyName(fourBtn, STBRemoteControlDataKey.FOUR.getKey(), mControlUtil);
            initKeyName(fiveBtn, STBRemoteControlDataKey.FIVE.getKey(), mControlUtil);
            initKeyName(sixBtn, STBRemoteControlDataKey.SIX.getKey(), mControlUtil);
            initKeyName(sevenBtn, STBRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
            initKeyName(eightBtn, STBRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
            initKeyName(nineBtn, STBRemoteControlDataKey.NINE.getKey(), mControlUtil);
            initKeyName(muteBtn, STBRemoteControlDataKey.MUTE.getKey(), mControlUtil);
            initKeyName(backBtn, STBRemoteControlDataKey.BACK.getKey(), mControlUtil);
            initKeyName(okBtn, STBRemoteControlDataKey.OK.getKey(), mControlUtil);
        }
    }

    /**
     * Binds the fields to layout ids. greenBtn is not looked up here, so binderEvent relies on
     * inherited code having set it.
     */
    protected void initView(View view) {
        oneBtn = (CustomButton) view.findViewById(R.id.one_btn);
        twoBtn = (CustomButton) view.findViewById(R.id.two_btn);
        threeBtn = (CustomButton) view.findViewById(R.id.three_btn);
        fourBtn = (CustomButton) view.findViewById(R.id.four_btn);
        fiveBtn = (CustomButton) view.findViewById(R.id.five_btn);
        sixBtn = (CustomButton) view.findViewById(R.id.six_btn);
        sevenBtn = (CustomButton) view.findViewById(R.id.seven_btn);
        eightBtn = (CustomButton) view.findViewById(R.id.eight_btn);
        nineBtn = (CustomButton) view.findViewById(R.id.nine_btn);
        menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
        zeroBtn = (CustomButton) view.findViewById(R.id.zero_btn);
        backBtn = (CustomButton) view.findViewById(R.id.back_btn);
        upBtn = (CustomButton) view.findViewById(R.id.up_btn);
        leftBtn = (Button) view.findViewById(R.id.left_btn);
        downBtn = (CustomButton) view.findViewById(R.id.down_btn);
        rightBtn = (Button) view.findViewById(R.id.right_btn);
        okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
        muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);
        bootBtn = (CustomButton) view.findViewById(R.id.boot_btn);
        expandGridView = (NoScrollGridView) view.findViewById(R.id.stb_gv);

    }

    /**
     * Stores the current deviceId first, then asks the base class to connect to mRemoteControl.
     */
    @Override
    public void saveDeviceId() {
        DataUtils.stroedeviceId(deviceId, mActivity);
        super.connDevice(mRemoteControl);
    }

    /**
     * Records deviceId as the set-top box last used, through UiUtility.
     */
    public void saveUsedSTBDeviceID() {
        UiUtility.setUsedSTBDeviceID(mActivity, deviceId);
    }

    /**
     * Skips empty provider text. Otherwise it parses the provider JSON into an Operators object
     * with Gson's TypeToken type and passes it to DataUtils.provider.
     */
    public void saveProviderID() {
        if (!Utility.isEmpty(mRemoteControl.getProvider())) {
            // The anonymous TypeToken subclass captures the full generic type so the JSON parser
            // knows the target class.
            Type type = new TypeToken<Operators>() {
            }.getType();
            DataUtils.provider(mActivity, (Operators) JsonUtil.parseObjecta(mRemoteControl.getProvider(), type));
        }
    }

    /**
     * One shared click listener and one shared long-click listener serve all buttons; each
     * switches on the view id to pick the key.
     */
    private void binderEvent() {

        // greenBtn comes from the base class, not initView, so it must already be non-null when
        // this runs.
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
        menuBtn.setOnClickListener(mOnClickListener);
        backBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        muteBtn.setOnClickListener(mOnClickListener);
        bootBtn.setOnClickListener(mOnClickListener);

        //为按键设置长按事件
        zeroBtn.setOnLongClickListener(onLongClickListener);
        oneBtn.setOnLongClickListener(onLongClickListener);
        twoBtn.setOnLongClickListener(onLongClickListener);
        threeBtn.setOnLongClickListener(onLongClickListener);
        fourBtn.setOnLongClickListener(onLongClickListener);
        fiveBtn.setOnLongClickListener(onLongClickListener);
        sixBtn.setOnLongClickListener(onLongClickListener);
        sevenBtn.setOnLongClickListener(onLongClickListener);
        eightBtn.setOnLongClickListener(onLongClickListener);
        nineBtn.setOnLongClickListener(onLongClickListener);
        greenBtn.setOnLongClickListener(onLongClickListener);
        muteBtn.setOnLongClickListener(onLongClickListener);
        backBtn.setOnLongClickListener(onLongClickListener);
        menuBtn.setOnLongClickListener(onLongClickListener);
        bootBtn.setOnLongClickListener(onLongClickListener);
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);

        // Grid items get their own listeners because the key comes from the adapter's list by
        // position, not from a view id.
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

        // Only the two plain Buttons get the touch listener; the CustomButtons have just click and
        // long-click handlers.
        leftBtn.setOnTouchListener(mOnTouchListener);
        rightBtn.setOnTouchListener(mOnTouchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the clicked view id to a key code in the shared key field. If that code is non-empty,
     * it calls onClickEvent and then sends the command. For example, a tap on five_btn sets key to
     * FIVE's code and sends it once.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 关机
                case R.id.green_btn:
                    // The green button sends POWER and the red button sends TVPOWER, two separate
                    // power codes.
                    key = STBRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.red_btn:/**关电视*/
                    key = STBRemoteControlDataKey.TVPOWER.getKey();
                    break;
                // 0
                case R.id.zero_btn:
                    key = STBRemoteControlDataKey.ZERO.getKey();
                    break;
                // 1
                case R.id.one_btn:
                    key = STBRemoteControlDataKey.ONE.getKey();
                    break;
                // 2
                case R.id.two_btn:
                    key = STBRemoteControlDataKey.TWO.getKey();
                    break;
                // 3
                case R.id.three_btn:
                    key = STBRemoteControlDataKey.THREE.getKey();
                    break;
                // 4
                case R.id.four_btn:
                    key = STBRemoteControlDataKey.FOUR.getKey();
                    break;
                // 5
                case R.id.five_btn:
                    key = STBRemoteControlDataKey.FIVE.getKey();
                    break;
                // 6
                case R.id.six_btn:
                    key = STBRemoteControlDataKey.SIX.getKey();
                    break;
                // 7
                case R.id.seven_btn:
                    key = STBRemoteControlDataKey.SEVEN.getKey();
                    break;
                // 8
                case R.id.eight_btn:
                    key = STBRemoteControlDataKey.EIGHT.getKey();
                    break;
                // 9
                case R.id.nine_btn:
                    key = STBRemoteControlDataKey.NINE.getKey();
                    break;
                // 菜单
                case R.id.menu_btn:
                    key = STBRemoteControlDataKey.MENU.getKey();
                    break;
                // 上
                case R.id.up_btn:
                    key = STBRemoteControlDataKey.UP.getKey();
                    break;
                // 下
                case R.id.down_btn:
                    key = STBRemoteControlDataKey.DOWN.getKey();
                    break;
                // 左
                case R.id.left_btn:
                    key = STBRemoteControlDataKey.LEFT.getKey();
                    break;
                // 右
                case R.id.right_btn:
                    key = STBRemoteControlDataKey.RIGHT.getKey();
                    break;
                // 返回
                case R.id.back_btn:
                    key = STBRemoteControlDataKey.BACK.getKey();
                    break;
                // 确定
                case R.id.ok_btn:
                    key = STBRemoteControlDataKey.OK.getKey();
                    break;
                // 静音
                case R.id.mute_btn:
                    key = STBRemoteControlDataKey.MUTE.getKey();
                    break;
                // 开机
                case R.id.boot_btn:
                    key = STBRemoteControlDataKey.BOOT.getKey();

                    break;
            }

            // The empty check keeps a key with no code from being sent.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(key);
            }

        }
    };

    /**
     * Long press on a main key. Each case sets key and tags the view with a drawabeSet entry
     * chosen by the button's shape. The label-style keys (digits, mute, back, ok) also put their
     * visible text in resText and remember the button in tempBtn. Power, menu, the arrows and boot
     * set resText to "flag" and leave tempBtn as it was.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            Log.i("wave", "onLongClick:v.getId():" + v.getId());
            switch (v.getId()) {

                // Example of a "flag" case: green sets key to POWER and tags the view with
                // "green", but tempBtn is not touched.
                case R.id.green_btn:
                    key = STBRemoteControlDataKey.POWER.getKey();
                    v.setTag(drawabeSet.get("green"));
                    resText = "flag";

                    break;
                // Example of a label case: a long press on one_btn sets key to ONE, the tag to
                // "square", resText to the button's current text, and tempBtn to oneBtn, then
                // LongClik gets those three values.
                case R.id.one_btn:

                    Log.e("one", "one");
                    key = STBRemoteControlDataKey.ONE.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = oneBtn.getText().toString();
                    tempBtn = oneBtn;

                    break;
                case R.id.two_btn:
                    key = STBRemoteControlDataKey.TWO.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = twoBtn.getText().toString();
                    tempBtn = twoBtn;
                    break;
                case R.id.three_btn:
                    key = STBRemoteControlDataKey.THREE.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = threeBtn.getText().toString();
                    tempBtn = threeBtn;
                    break;
                case R.id.four_btn:
                    key = STBRemoteControlDataKey.FOUR.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = fourBtn.getText().toString();
                    tempBtn = fourBtn;
                    break;
                case R.id.five_btn:
                    key = STBRemoteControlDataKey.FIVE.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = fiveBtn.getText().toString();
                    tempBtn = fiveBtn;
                    break;
                case R.id.six_btn:
                    key = STBRemoteControlDataKey.SIX.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = sixBtn.getText().toString();
                    tempBtn = sixBtn;
                    break;
                case R.id.seven_btn:
                    key = STBRemoteControlDataKey.SEVEN.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = sevenBtn.getText().toString();
                    tempBtn = sevenBtn;
                    break;
                case R.id.eight_btn:
                    key = STBRemoteControlDataKey.EIGHT.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = eightBtn.getText().toString();
                    tempBtn = eightBtn;
                    break;
                case R.id.nine_btn:
                    key = STBRemoteControlDataKey.NINE.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = nineBtn.getText().toString();
                    tempBtn = nineBtn;
                    break;
                // Menu uses its own "menu" shape and the "flag" text marker, like the arrows and
                // boot.
                case R.id.menu_btn:
                    key = STBRemoteControlDataKey.MENU.getKey();
                    v.setTag(drawabeSet.get("menu"));
                    resText = "flag";
                    break;
                case R.id.zero_btn:
                    key = STBRemoteControlDataKey.ZERO.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = zeroBtn.getText().toString();
                    tempBtn = zeroBtn;
                    break;
                case R.id.mute_btn:
                    key = STBRemoteControlDataKey.MUTE.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = muteBtn.getText().toString();
                    tempBtn = muteBtn;
                    break;
                case R.id.ok_btn:
                    key = STBRemoteControlDataKey.OK.getKey();
                    v.setTag(drawabeSet.get("ok"));
                    resText = okBtn.getText().toString();
                    tempBtn = okBtn;
                    break;
                // All four arrow keys share the "stand" shape and the "flag" marker.
                case R.id.up_btn:
                    key = STBRemoteControlDataKey.UP.getKey();
                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";

                    break;

                case R.id.left_btn:
                    key = STBRemoteControlDataKey.LEFT.getKey();
                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;
                case R.id.down_btn:
                    key = STBRemoteControlDataKey.DOWN.getKey();
                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;

                case R.id.right_btn:
                    key = STBRemoteControlDataKey.RIGHT.getKey();
                    v.setTag(drawabeSet.get("stand"));
                    resText = "flag";
                    break;
                case R.id.back_btn:

                    key = STBRemoteControlDataKey.BACK.getKey();
                    v.setTag(drawabeSet.get("square"));
                    resText = backBtn.getText().toString();
                    tempBtn = backBtn;
                    break;
                case R.id.boot_btn:
                    key = STBRemoteControlDataKey.BOOT.getKey();
                    v.setTag(drawabeSet.get("homepage"));
                    resText = "flag";
                    break;
            }

            // onLongClickEvent runs before LongClik, and both run only when the key is non-empty.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }

            // Returning true consumes the long press, so Android does not also fire onClick and
            // send the key.
            return true;
        }
    };


    /**
     * Sends the extra key at the tapped grid position. Unlike the main buttons, it does no empty
     * check and makes no onClickEvent call.
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes straight into the adapter's list, so the list order must match what
            // the grid shows.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Log.e(TAG, "key:" + key);
            sendNormalCommand(key);
        }
    };

    /**
     * Long press on an extra key: the label, tag and tempBtn refer to the cell's key_btn TextView,
     * not the whole grid cell. Unlike the main keys, it calls no onLongClickEvent.
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {


        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            // Each grid cell layout must contain a TextView with id key_btn, or the text read
            // below fails.
            TextView keyTv = (TextView) view.findViewById(R.id.key_btn);
            resText = keyTv.getText().toString();
            // Grid keys use the "small_square" shape because their cells are smaller than the main
            // buttons.
            keyTv.setTag(drawabeSet.get("small_square"));
            tempBtn = keyTv;

            LongClik(keyTv, key, resText);

            return true;
        }
    };


    /**
     * Maps the hardware volume keys to the box's volume codes. A code is sent only when the
     * control data holds a non-empty entry for it, so a remote without volume codes ignores the
     * keys. Other key codes do nothing.
     */
    @Override
    public void sendVolume(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The lookup checks the stored data for VOLUME_ADD; sending goes straight through
                // mSendCommand, not through the fragment's sendNormalCommand.
                if (!Utility.isEmpty(mControlUtil.getControlData().getData().get(STBRemoteControlDataKey.VOLUME_ADD.getKey()))) {
                    mSendCommand.sendNormalCommand(STBRemoteControlDataKey.VOLUME_ADD.getKey());
                }

                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!Utility.isEmpty(mControlUtil.getControlData().getData().get(STBRemoteControlDataKey.VOLUME_SUB.getKey()))) {
                    mSendCommand.sendNormalCommand(STBRemoteControlDataKey.VOLUME_SUB.getKey());
                }

                break;
        }

    }

    /**
     * Passes the status on to the inherited animStudy object.
     */
    @Override
    public void stoptAnim(int status) {
        animStudy.stoptAnim(status);
    }
}
