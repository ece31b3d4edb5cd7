/*
 * Runs a key-test list for matching a remote control. Each row shows one FunctionCode with a key
 * button, a prompt, a complete button and yes/no buttons. The constructor fills keyDMap with
 * prompt texts per device type and ueiMatchKey with display texts for UEI test keys. getView and
 * getTextByType read both to choose button text and prompts. Touches on a key button go through
 * longMatch, which uses the shared startDown and isfirst fields to tell a short tap from a long
 * press and then calls testKeyDown or the Callback. Results leave only through the Callback, so
 * setCallback must run before any row is touched.
 */
package com.briralor.live.ctrl.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.controls.service.CalvirioDeviceData;
import com.briralor.live.ctrl.entities.FunctionCode;
import com.briralor.live.ctrl.entities.ResHashMap;
import com.briralor.live.devices.Audio;
import com.briralor.live.enums.ALLRemotecontrolType;
import com.briralor.live.enums.LightRemoteControlDataKey;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CtrTestAdapter extends BaseAdapter {

    private String TAG = CtrTestAdapter.class.getName();
    private Context ctx;
    private List<FunctionCode> listCode;
    private AbstractDeviceData deviceData;
    private ResHashMap map;// 存储类型-标签-对应的图片id信息
    private String type;// 设备类型
    private Callback mCallback;

    /* 测试时，是否第一次调用长按 */
    boolean isfirst = true;
    /* 记录长按、点击时间 */
    long startDown = 0;
    /*
    * 用于保存测试时提示语的集合
    * */
    private Map<String, KeyDetail> keyDMap = new HashMap<>();

    // key:testkey
    public Map<String , UEIMatchKeyDetail> ueiMatchKey = new HashMap<>();

    /**
     * Implemented by the host screen. labelbtnClick fires on every touch event of a key button.
     * downTouch fires once when a long press first passes 200 ms, and upTouch fires when that long
     * press ends. testOnClick carries the key to send on a short tap, and click carries the yes/no
     * answer.
     */
    public interface Callback {
        void labelbtnClick();

        void upTouch();

        void downTouch();

        void click(boolean flag);

        void testOnClick(String key);

    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * @param ctx
     * @param listCode          按键code 集合
     * @param deviceData        设备数据
     * @param type              设备类型
     */
    public CtrTestAdapter(Context ctx, List<FunctionCode> listCode, AbstractDeviceData deviceData, String type) {
        this.listCode = listCode;
        this.ctx = ctx;
        this.deviceData = deviceData;
        // type is stored unchecked, but initUEIKEYTOYK calls type.equals and getView parses it
        // with Integer.parseInt, so it must be a non-null decimal string such as "7".
        this.type = type;
        // initKeyDetail reads strings through ctx, so ctx has to be assigned before this call.
        initKeyDetail();
        // UEI匹配测试键与遥控器按键，默认开关键
        initUEIKEYTOYK(this.type);
        map = new ResHashMap();
    }

    /**
     * UEI匹配测试键与遥控器按键，默认开关键，key:testkey  value:遥控器按键
     * @param type
     */
    private void initUEIKEYTOYK(String type) {
        // Only the Power entry varies by type: "5" and "7" get their own display text and every
        // other type a shared one. Each entry also maps the test-key name to the lower-case key
        // form used by keyDMap, e.g. "Power" to "power".
        if (type.equals("5")) {
            ueiMatchKey.put("Power", new UEIMatchKeyDetail("power", "开机"));
        } else if (type.equals("7")) {
            ueiMatchKey.put("Power", new UEIMatchKeyDetail("power", "开关"));
        } else {
            ueiMatchKey.put("Power", new UEIMatchKeyDetail("power", "电源"));
        }

        ueiMatchKey.put("Channel +", new UEIMatchKeyDetail("ch+", "频道+"));
        ueiMatchKey.put("Digit 1", new UEIMatchKeyDetail("1", "1"));
        ueiMatchKey.put("Mute", new UEIMatchKeyDetail("mute", "静音"));
        ueiMatchKey.put("Menu", new UEIMatchKeyDetail("menu", "菜单"));
        ueiMatchKey.put("Volume +", new UEIMatchKeyDetail("vol+", "音量+"));
    }

    /**
     * calvirioKey is the label used to look up keyDMap prompts, and china is the text shown on the
     * button and in generic prompts.
     */
    class UEIMatchKeyDetail {
        private String calvirioKey;
        private String china;
        public UEIMatchKeyDetail(String calvirioKey, String china) {
            this.calvirioKey = calvirioKey;
            this.china = china;
        }
    }

    /**
     * 提示语内部类
     */
    class KeyDetail {
        /**
         * getTextByType returns defaultDetail for kinds 0, clickDetail for 1 and longDetail for 2.
         * initKeyDetail stores an entry only when defaultDetail is non-empty.
         */
        public String defaultDetail;
        public String clickDetail;
        public String longDetail;
    }

    public int getCount() {
        return listCode.size();
    }

    public Object getItem(int position) {
        return listCode.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call without reusing convertView, so every listener, text
        // and visibility below is set afresh for each bind.
        View view = View.inflate(ctx, R.layout.label_item, null);
        final Button labelbtn = (Button) view.findViewById(R.id.btn_label);
        final TextView tvKeyName = (TextView) view.findViewById(R.id.tv_key_name);
        final TextView prompt = (TextView) view.findViewById(R.id.prompt);
        final Button yes = (Button) view.findViewById(R.id.btn_yes);
        final Button no = (Button) view.findViewById(R.id.btn_no);
        final Button completebtn = (Button) view.findViewById(R.id.btn_complete);
        FrameLayout btnll = (FrameLayout) view.findViewById(R.id.fl);

        final FunctionCode functionCode = listCode.get(position);
        final TextView tvLongMatch = (TextView) view.findViewById(R.id.tv_long_match);

        // Every row but the last shows the complete button, while the last row hides it with GONE.
        // Yes/no stay invisible on all rows until a test finishes. With 3 codes, positions 0 and 1
        // show complete and position 2 does not.
        if (position < listCode.size() - 1) {
            completebtn.setVisibility(View.VISIBLE);
            yes.setVisibility(View.INVISIBLE);
            no.setVisibility(View.INVISIBLE);
            prompt.setText(getTextByType(type, functionCode.getLabel(), 0));
            prompt.setVisibility(View.VISIBLE);
        } else {
            completebtn.setVisibility(View.GONE);
            yes.setVisibility(View.INVISIBLE);
            no.setVisibility(View.INVISIBLE);
            prompt.setText(getTextByType(type, functionCode.getLabel(), 0));
            prompt.setVisibility(View.VISIBLE);
        }
        // UEI rows show the mapped display text, falling back to the raw label when the label has
        // no ueiMatchKey entry, and hide the key-name text.
        if (deviceData instanceof UEIDeviceData) {

            // 把UEI的function匹配成遥控器按键
            UEIMatchKeyDetail ueiDetail = ueiMatchKey.get(functionCode.getLabel());
            if (Utility.isEmpty(ueiDetail)) {
                labelbtn.setText(functionCode.getLabel());
            } else {
                labelbtn.setText(ueiDetail.china);
            }

            // The FunctionCode rides in the button's tag so the touch listener reads the code from
            // the view it was bound to.
            labelbtn.setTag(functionCode);
            tvKeyName.setVisibility(View.GONE);
            // When Utility.iSCondorctrol is true, the long-match hint is hidden for UEI rows and
            // shown for the others; otherwise it keeps its layout visibility.
            if (Utility.iSCondorctrol(ctx)) {
                tvLongMatch.setVisibility(View.INVISIBLE);
            }
        } else {
            labelbtn.setTag(functionCode);
            tvKeyName.setVisibility(View.VISIBLE);
            if (Utility.iSCondorctrol(ctx)) {
                tvLongMatch.setVisibility(View.VISIBLE);
            }
            // Lookup key into the ResHashMap resources; type "2" with label "power" gives
            // "2_power".
            String key = type + "_" + functionCode.getLabel();
            // Type 7 always gets the power background and a fixed key name whatever the label is.
            // parseInt throws here if type is not numeric.
            if (Integer.parseInt(type) == 7) {
                labelbtn.setBackgroundResource(R.drawable.match_black_power);
                String keyNmae = "开关";
                if (Utility.iSCondorctrol(ctx))
                    keyNmae = "Power";
                tvKeyName.setText(keyNmae);

            } else {
                // Without a mapped resource, the button keeps its layout background and text. Only
                // the clickteststyle background gets text: type 8 shows ON or OFF for the two
                // power labels and nothing for any other label, while other types show the label
                // itself.
                if (!Utility.isEmpty(map.getmResMap().get(key))) {
                    labelbtn.setBackgroundResource(map.getmResMap().get(key));
                    if (map.getmResMap().get(key).intValue() == R.drawable.clickteststyle) {
                        if (Integer.parseInt(type) == 8) {
                            if (functionCode.getLabel().equals(LightRemoteControlDataKey.POWER.getKey())) {
                                labelbtn.setText("ON");
                            } else if (functionCode.getLabel().equals(LightRemoteControlDataKey.POWEROFF.getKey())) {
                                labelbtn.setText("OFF");
                            }
                        } else {
                            labelbtn.setText(functionCode.getLabel());
                        }
                    }
                }
                // The key name comes from RemoteControlUtil.getKeyCH when iSCondorctrol is false.
                // Otherwise it is the label with its first letter upper-cased in the default
                // locale, so "mute" becomes "Mute". That branch needs a non-empty label, since
                // substring(0, 1) throws on "".
                String keyCH = functionCode.getLabel();
                if (!Utility.iSCondorctrol(ctx))
                    keyCH = RemoteControlUtil.getKeyCH(Integer.parseInt(type), functionCode.getLabel());
                else {
                    keyCH = keyCH.substring(0, 1).toUpperCase(
                            Locale.getDefault())
                            + keyCH.substring(1);
                }

                tvKeyName.setText(keyCH);
            }

        }

        // The frame only logs clicks; the test logic lives on the key button's touch listener.
        btnll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e(TAG, "onTouch:btnll.setOnClickListener");

            }
        });

        // Runs for every touch event. Returning false leaves the event unconsumed, so the button
        // keeps its own press handling. mCallback is called without a null check, so it must be
        // set first.
        labelbtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                FunctionCode functionCode = (FunctionCode) v.getTag();
                longMatch(event, position, prompt, yes, no, completebtn, functionCode);
                mCallback.labelbtnClick();
                return false;
            }
        });
        // Yes and no only forward the user's answer. They become visible after a test, through
        // testKeyDown or a long-press release on the last row.
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.click(true);

            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.click(false);

            }
        });
        return view;
    }

    /**
     * Classifies touches by the time since the last ACTION_DOWN. That time lives in the
     * adapter-wide startDown and isfirst, so a new press on any row resets them. Under 200 ms only
     * ACTION_UP counts, as a tap that runs testKeyDown; a MOVE or CANCEL that early does nothing.
     * For example, down at 1000 ms and up at 1150 ms is a tap, while up at 1300 ms ends a long
     * press.
     */
    protected void longMatch(MotionEvent event, final int position, final TextView prompt, final Button yes,
                             final Button no, final Button completebtn, final FunctionCode functionCode) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDown = System.currentTimeMillis();
                isfirst = true;
                Log.e(TAG, "onTouch:MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE: {
                Log.e(TAG, "onTouch:MotionEvent.ACTION_UP");
                // Checked before any timing for each UP, CANCEL or MOVE. While the audio link is
                // down, a toast is shown and neither a tap nor a long press is handled; every MOVE
                // event repeats the toast.
                if (!AudioConnstatus()) {
                    Toast.makeText(ctx, R.string.bt_not_enabled, Toast.LENGTH_SHORT).show();
                    break;
                }
                long endTime = System.currentTimeMillis();
                // 判读点击事件
                if (endTime - startDown < 200 && MotionEvent.ACTION_UP == event.getAction()) {

                    testKeyDown(position, prompt, yes, no, completebtn, functionCode);
                    // 判读长按事件
                } else if (endTime - startDown >= 200) {
                    // UEI devices have no long-press test; the method returns here and skips the
                    // final log line.
                    if (deviceData instanceof UEIDeviceData)
                        return;
                    // 2 is MotionEvent.ACTION_MOVE. The first move past 200 ms starts the long
                    // press once, calling downTouch and showing the long prompt, and isfirst
                    // blocks repeats until the next ACTION_DOWN.
                    if (2 == event.getAction()) {
                        if (isfirst) {
                            isfirst = false;
                            mCallback.downTouch();
                            prompt.setText(getTextByType(type, functionCode.getLabel(), 2));
                        }

                    } else {
                        // UP or CANCEL after 200 ms ends the long press. The row then shows the
                        // same after-test state as a tap, with yes/no on the last row and the
                        // complete button on others, but testOnClick is not called.
                        mCallback.upTouch();
                        if (position == listCode.size() - 1) {
                            completebtn.setVisibility(View.GONE);
                            yes.setVisibility(View.VISIBLE);
                            no.setVisibility(View.VISIBLE);
                            prompt.setText(getTextByType(type, functionCode.getLabel(), 1));
                            prompt.setVisibility(View.VISIBLE);
                        } else {
                            completebtn.setVisibility(View.VISIBLE);
                            yes.setVisibility(View.INVISIBLE);
                            no.setVisibility(View.INVISIBLE);
                            prompt.setText(getTextByType(type, functionCode.getLabel(), 1));
                            prompt.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        Log.e(TAG, "onTouch:MotionEvent.event" + event.getAction());

    }

    /**
     * 通过key类型，确认当前 音频设备 是否处于连接状态
     * @return
     */
    private boolean AudioConnstatus() {
        // Returns false only when the stored connect type is "audio" and Audio.CONN_STATUS is
        // false. Any other stored value, including null, counts as connected.
        String driverType = DataUtils.getKeyStrValue(ctx, DataUtils.DEVICE_CONNECT_TYPE);
        if ("audio" .equals("" + driverType) && !Audio.CONN_STATUS) {
            return false;
        }
        return true;
    }

    protected void testKeyDown(final int position, final TextView prompt, final Button yes, final Button no,
                               final Button completebtn, final FunctionCode functionCode) {
        // UEI devices are tested by FunctionCode id and all others by label, both passed as
        // strings.
        if (deviceData instanceof UEIDeviceData)
            mCallback.testOnClick("" + functionCode.getId());
        else
            mCallback.testOnClick("" + functionCode.getLabel());
        Log.e(TAG, "listCode.size():" + listCode.size());
        // Only the last row asks the yes/no question, and earlier rows show the complete button.
        // Both get the after-test prompt, kinds 1.
        if (position == listCode.size() - 1) {
            completebtn.setVisibility(View.GONE);
            yes.setVisibility(View.VISIBLE);
            no.setVisibility(View.VISIBLE);
            prompt.setText(getTextByType(type, functionCode.getLabel(), 1));
            prompt.setVisibility(View.VISIBLE);
        } else {
            completebtn.setVisibility(View.VISIBLE);
            yes.setVisibility(View.INVISIBLE);
            no.setVisibility(View.INVISIBLE);
            prompt.setText(getTextByType(type, functionCode.getLabel(), 1));
            prompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化提示语
     */
    private void initKeyDetail() {
        // Builds keyDMap keys of the form "<type>_power", "<type>_vol+" and "<type>_pause"; type 2
        // gives "2_power" and "2_vol+". A type with no case below adds nothing. Types 3, 5, 6, 7,
        // 8, 10 and 13 get only a power entry, and type 12 gets power and pause.
        for (int i = 0; i < ALLRemotecontrolType.allValicatType.length; i++) {
            int type = ALLRemotecontrolType.allValicatType[i];
            String powerKey = type + "_power";
            KeyDetail powerDetail = new KeyDetail();
            String voladdKey = type + "_vol+";
            KeyDetail voladdDetail = new KeyDetail();
            String pauseKey = type + "_pause";
            KeyDetail pauseDetail = new KeyDetail();
            switch (type) {
                case 1:
                    powerDetail.defaultDetail = getString(R.string.stb_power_default);
                    powerDetail.clickDetail = getString(R.string.stb_power_click);
                    powerDetail.longDetail = getString(R.string.stb_power_long);

                    voladdDetail.defaultDetail = getString(R.string.stb_voladd_default);
                    voladdDetail.clickDetail = getString(R.string.stb_voladd_click);
                    voladdDetail.longDetail = getString(R.string.stb_voladd_long);
                    break;
                case 2:
                    powerDetail.defaultDetail = getString(R.string.tv_power_default);
                    powerDetail.clickDetail = getString(R.string.tv_power_click);
                    powerDetail.longDetail = getString(R.string.tv_power_long);

                    voladdDetail.defaultDetail = getString(R.string.tv_voladd_default);
                    voladdDetail.clickDetail = getString(R.string.tv_voladd_click);
                    voladdDetail.longDetail = getString(R.string.tv_voladd_long);
                    break;
                case 3:
                    powerDetail.defaultDetail = getString(R.string.dvd_default);
                    powerDetail.clickDetail = getString(R.string.dvd_click);
                    powerDetail.longDetail = getString(R.string.dvd_long);
                    break;
                case 4:
                    powerDetail.defaultDetail = getString(R.string.iptv_power_default);
                    powerDetail.clickDetail = getString(R.string.iptv_power_click);
                    powerDetail.longDetail = getString(R.string.iptv_power_long);

                    voladdDetail.defaultDetail = getString(R.string.iptv_voladd_default);
                    voladdDetail.clickDetail = getString(R.string.iptv_voladd_click);
                    voladdDetail.longDetail = getString(R.string.iptv_voladd_long);

                    break;
                case 5:
                    powerDetail.defaultDetail = getString(R.string.projector_default);
                    powerDetail.clickDetail = getString(R.string.projector_click);
                    powerDetail.longDetail = getString(R.string.projector_long);
                    break;
                case 6:
                    powerDetail.defaultDetail = getString(R.string.fan_default);
                    powerDetail.clickDetail = getString(R.string.fan_default);
                    powerDetail.longDetail = getString(R.string.fan_default);
                    break;
                case 7:
                    powerDetail.defaultDetail = getString(R.string.air_default);
                    powerDetail.clickDetail = getString(R.string.air_click);
                    powerDetail.longDetail = getString(R.string.air_long);
                    break;
                case 8:
                    powerDetail.defaultDetail = getString(R.string.light_default);
                    powerDetail.clickDetail = getString(R.string.light_click);
                    powerDetail.longDetail = getString(R.string.light_long);
                    break;
                case 10:
                    powerDetail.defaultDetail = getString(R.string.box_default);
                    powerDetail.clickDetail = getString(R.string.box_click);
                    powerDetail.longDetail = getString(R.string.box_long);
                    break;
                case 11:
                    powerDetail.defaultDetail = getString(R.string.satv_power_default);
                    powerDetail.clickDetail = getString(R.string.satv_power_click);
                    powerDetail.longDetail = getString(R.string.satv_power_long);

                    voladdDetail.defaultDetail = getString(R.string.satv_voladd_default);
                    voladdDetail.clickDetail = getString(R.string.satv_voladd_click);
                    voladdDetail.longDetail = getString(R.string.satv_voladd_long);

                    break;
                case 12:
                    powerDetail.defaultDetail = getString(R.string.sweeper_power_default);
                    powerDetail.clickDetail = getString(R.string.sweeper_power_click);
                    powerDetail.longDetail = getString(R.string.sweeper_power_long);
                    pauseDetail.defaultDetail = getString(R.string.sweeper_pause_default);
                    pauseDetail.clickDetail = getString(R.string.sweeper_pause_click);
                    pauseDetail.longDetail = getString(R.string.sweeper_pause_long);
                    break;
                case 13:
                    powerDetail.defaultDetail = getString(R.string.audio_default);
                    powerDetail.clickDetail = getString(R.string.audio_click);
                    powerDetail.longDetail = getString(R.string.audio_long);
                    break;
                default:
                    break;
            }

            // An entry is stored only when a default prompt was set, so keys without one fall
            // through to the generic text in getTextByType.
            if (!Utility.isEmpty(powerDetail.defaultDetail)) {
                keyDMap.put(powerKey, powerDetail);
            }
            if (!Utility.isEmpty(voladdDetail.defaultDetail)) {
                keyDMap.put(voladdKey, voladdDetail);
            }
            if (!Utility.isEmpty(pauseDetail.defaultDetail)) {
                keyDMap.put(pauseKey, pauseDetail);
            }
        }
    }

    /**
     * 通过设备类型和按键label去获取要提示的信息。
     *
     * @param type：
     *            设备类型
     * @param initkey:按键的label
     * @param kinds
     *            0：测试前的提示信息 1：测试后的提示信息 2：测试中的提示信息
     * @return
     */
    private String getTextByType(String type, String initkey, int kinds) {
        String btnKey = initkey;
        // 把UEI的function匹配成遥控器按键
        if (deviceData instanceof UEIDeviceData) {
            if (Utility.isEmpty(getBtnKey(initkey))) {
                btnKey = initkey;
            } else {
                btnKey = getBtnKey(initkey).calvirioKey;
            }
        }
        // For Calvirio devices of type "7", the label is lowercased to fit the lowercase keys built
        // in initKeyDetail, e.g. "Power" becomes "7_power".
        if (deviceData instanceof CalvirioDeviceData && type.equals("7")) {
            Locale locale = Locale.getDefault();
            btnKey = btnKey.toLowerCase(locale);
        }
        // For example, a UEI device of type "2" with label "Power" yields "2_power" and the
        // prompts stored for type 2 power.
        String key = type + "_" + btnKey;
        KeyDetail keyDetail = null;
        String text = "";
        Log.i(TAG, "key: " + key);
        keyDetail = keyDMap.get(key);
        if (!Utility.isEmpty(keyDetail)) {
            switch (kinds) {
                case 0:
                    text = keyDetail.defaultDetail;
                    break;
                case 1:
                    text = keyDetail.clickDetail;
                    break;
                case 2:
                    text = keyDetail.longDetail;
                    break;
                default:
                    break;
            }
        } else {
            // Without a keyDMap entry, kinds 0 and 1 build a generic prompt from the device-type
            // name and the key's display text, and kinds 2 yields "". The type name comes from the
            // R.string field named by getTypeName. If that field does not exist, the exception is
            // caught and text stays "".
            switch (kinds) {
                case 0:
                    try {
                        Field strField = R.string.class.getField(getTypeName(type));
                        String deviceType = ctx.getResources().getString(strField.getInt(null));
                        text = "请将手机对准" + deviceType + "，点击下方的" + "\"" + (Utility.isEmpty(getBtnKey(initkey)) ? btnKey : getBtnKey(initkey).china) + "\"";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        Field strField = R.string.class.getField(getTypeName(type));
                        String deviceType = ctx.getResources().getString(strField.getInt(null));
                        text = deviceType + "的" + "\"" + (Utility.isEmpty(getBtnKey(initkey)) ? btnKey : getBtnKey(initkey).china) + "\"" + "键是否有反应?";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    text = "";
                    break;
            }
        }
        return text;
    }

    private String getTypeName(String type) {
        String typeName = "";
        // Takes the first entry of R.array.type that starts with type and returns its second
        // comma-separated field. Matching is by prefix, so for type "1" an entry beginning "10"
        // also matches if it comes first. A matched entry must contain a comma, or split(",")[1]
        // throws. Returns "" when nothing matches.
        List<String> arrayDeviceType = Arrays.asList(ctx.getResources().getStringArray(R.array.type));
        for (int i = 0; i < arrayDeviceType.size(); i++) {
            if (arrayDeviceType.get(i).startsWith(type)) {
                typeName = arrayDeviceType.get(i).split(",")[1];
                break;
            }
        }
        return typeName;
    }

    private String getString(int strId) {
        return ctx.getString(strId);
    }

    /**
     * Returns the ueiMatchKey entry for a test-key name, or null for an empty name or an unknown
     * one. Callers check the result with Utility.isEmpty before reading its fields.
     */
    public UEIMatchKeyDetail getBtnKey(String ueiKey) {
        if (!Utility.isEmpty(ueiKey)) {
            UEIMatchKeyDetail detail = ueiMatchKey.get(ueiKey);
            if(!Utility.isEmpty(detail)) {
                return detail;
            }
        }
        return null;
    }

}
