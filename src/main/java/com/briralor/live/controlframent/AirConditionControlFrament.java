/*
 * Drives an air-conditioner remote panel: the fragment inflates its layout into the parent's
 * mLinearLayout, loads the Air state saved for the current remote control, and turns each button
 * press into a command. Every press goes through one click listener that switches on the view id.
 * On the default path it sends the full current state plus a key code through
 * SendCommandOfAirCondition and then steps a counter in Air. On the isHTCIR path it builds a short
 * text command in htcKey and sends it through mSendCommand. Air is written back through DataUtils
 * on pause, on turn-off and in saveDeviceId.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.air.Air;
import com.briralor.live.air.AirMode;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.services.bluetooth.SendCommandOfAirCondition;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;

public class AirConditionControlFrament extends ControlFragment {
	/**
	 * Bundle key under which onSaveInstanceState stores the RemoteControl and onCreate reads it
	 * back.
	 */
	private static final String KEY_CONTENT = "AirConditionControlFrament:Content";
	private static final String TAG = AirConditionControlFrament.class.getSimpleName();
	private Button modeBtn;// 模式选择
	private Button airQuantityBtn;// 风量控制
	private Button windDirectionBtn;// 风向控制
	private Button roughWindsBtn;// 强风控制
	private SendCommandOfAirCondition mSendCommandOfAirCondition;
	private Button temperatureAddBtn, temperatureReduceBtn; //温度控制
	private CustomButton powerBtn;
	private TextView modeTv, airQuantityTv, windDirectionTv, temperatureTv, temperatureText;//记录当前点击后的内容
	/**
	 * Panel state shared by every handler: the power counter, the current mode index and one
	 * AirMode entry per mode holding temperature, air quantity and the two wind-direction
	 * counters.
	 */
	private Air mAir;
	/**
	 * Last wind-direction label written to windDirectionTv, reassigned by the mode, wind and
	 * strong-wind handlers and by showText.
	 */
	private String windDirectionsString = "自动";
	/**
	 * Set in initClass from the device type; it chooses between the text-command path and the
	 * state-command path in every handler.
	 */
	private boolean isHTCIR = false;
	/**
	 * Bound only to powerBtn; it consumes the long press (returns true) whether or not
	 * onLongClickEvent runs.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			@SuppressWarnings("unused")
			int id = v.getId();
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
			}
			return true;
		}
	};
	String key = "";//暂无用
	int changekeyNum = 0;//区分点击的按钮
	/**
	 * Last text command sent on the isHTCIR path. The power toggle treats "off" as off and any
	 * other value as on, so the mode and temperature commands stored here also count as on. It
	 * starts as "off" and is not restored from saved data, so the first power press after creation
	 * always takes the turn-on route.
	 */
	String htcKey = "off";//HTC 发送的指令

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.power_btn:// 开关
					// When checkConnectStatus returns true the handler returns instead of
					// breaking, so the onClickEvent check after the switch is skipped too; every
					// case below repeats this guard.
					if (checkConnectStatus()) {
						return;
					}
					if (!isHTCIR) {
						// No key data was loaded in onResume, so nothing can be sent; the toast
						// replaces the command.
						if (Utility.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							UiUtility.showToast(mActivity, R.string.key_nodata);
							break;
						}
						changekeyNum = 0;
						int airswitch = mAir.getAirSwitch();//取模的结果 0-关;1-开，一共2种显示
						// The counter steps as (old % table length) + 1. With a two-entry table, 1
						// becomes 2 and 2 becomes 1, and isOpen shows the panel for 1 and hides it
						// for 2, since 2 % 2 == 0.
						airswitch = (airswitch % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) + 1;
						AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
						// The command carries the switch value from before the toggle; the new
						// value is stored only after the send.
						mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(mAirMode.getTemperature(), mAirMode
								.getAirQuantityNum(), mAirMode.getNotautoWindDirectionNum(), mAirMode.getAutoWindDirectionNum(), mAir
								.getAirSwitch(), changekeyNum, mAir.getCurrMode() % mAir.getAirModeArryLength());//发送数据，温度tem;风量風量;風向(手動);風向(自動)0-关 1-开 自定义操作0-开关;1-模式;2-风量;3-强风;4-风向;5-温度加;6-温度减
						mAir.setAirSwitch(airswitch);
						isOpen(mAir.getAirSwitch());//隐藏显示的文字
						Log.e(TAG, "airswitch" + airswitch);
						// A value of 2 is the one isOpen treats as off, so state is persisted when
						// the unit is switched off.
						if (airswitch == 2) {
							saveAirData();//保存空调
						}
					} else {
						Log.e(TAG, "htcKey:" + htcKey);
						if (htcKey.equals("off")) {
							// No saved state for this remote: the code sends "on" and resets to
							// mode 0 at 26 degrees instead of rebuilding a mode command.
							if (Utility.isEmpty(DataUtils.getAirConditionData(mActivity, mRemoteControl.getId()))) {
								// 当前没有数据,那么发上一条(开),并且把数据初始化掉
								htcKey = "on";
								mSendCommand.sendAirNormalCommand((htcKey));
								int nowmode = 0;
								mAir.setCurrMode(nowmode);
								mAir.setAirSwitch(1);
								int tempkey = 26;
								mAir.getAirMode()[nowmode].setTemperature(tempkey);
								temperatureTv.setText(String.valueOf(tempkey));
								modeTv.setText(mSendCommandOfAirCondition.getAirConditionControlByte().getModeMap().get(mAir.getCurrMode()
										% mAir.getAirModeArryLength()));
							} else {
								int nowmode = mAir.getCurrMode();
								AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
								int tempkey = mAirMode.getTemperature();
								// The mode letter comes from getModehtcMap by the raw currMode;
								// the array index below also skips the modulo, so currMode must
								// already be below the AirMode array length.
								String modekey = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode);
								if (modekey.equals("a") || modekey.equals("d") || modekey.equals("w")) {
									tempkey = 18;// a、d、w 模式固定为18度
									mAir.getAirMode()[(mAir.getCurrMode())].setTemperature(tempkey);
									htcKey = "a"
											+ mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode);
								} else {
									// The command is "a" + mode letter + temperature; for example,
									// a letter m at 24 degrees gives "am24". The a, d and w modes
									// send no temperature.
									htcKey = "a"
											+ mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode)
											+ tempkey;
								}
								mSendCommand.sendAirNormalCommand(htcKey);
								temperatureTv.setText(String.valueOf(tempkey));
								mAir.setAirSwitch(1);// 设置为开.
								modeTv.setText(mSendCommandOfAirCondition.getAirConditionControlByte().getModeMap().get(mAir.getCurrMode()
										% mAir.getAirModeArryLength()));
							}
							// Shows the texts and then overwrites modeTv from getModehtcChinaMap,
							// replacing the getModeMap text set just above.
							showText();
							powerBtn.setBackgroundResource(R.drawable.unselected_power);
						} else {
							// Any non-"off" htcKey means on, so this branch turns the unit off and
							// saves the state.
							htcKey = "off";
							mSendCommand.sendAirNormalCommand(htcKey);
							mAir.setAirSwitch(0);// 设置为关.
							goneText();
							powerBtn.setBackgroundResource(R.drawable.black_power);
							saveAirData();
						}
					}
					break;
				case R.id.mode_btn://模式
					if (checkConnectStatus()) {
						return;
					}
					if (!isHTCIR) {
						if (Utility.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							UiUtility.showToast(mActivity, R.string.key_nodata);
							break;
						}
						// A remainder of 0 means off, so every setting key except power is
						// refused; remainders other than 0 and 1 fall through without sending or
						// toasting.
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 0) {
							UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 1) {
							changekeyNum = 1;
							AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
							mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(mAirMode.getTemperature(), mAirMode
									.getAirQuantityNum(), mAirMode.getNotautoWindDirectionNum(), mAirMode.getAutoWindDirectionNum(), mAir
									.getAirSwitch(), changekeyNum, mAir.getCurrMode() % mAir.getAirModeArryLength());//发送数据，温度tem;风量風量;風向(手動);風向(自動)0-关 1-开 自定义操作0-开关;1-模式;2-风量;3-强风;4-风向;5-温度加;6-温度减
							// Mode cycles 1..mode-table length. With four modes, 3 goes to 4 and 4
							// goes to (4 % 4) + 1 = 1. The command above was sent before this
							// step.
							mAir.setCurrMode(((mAir.getCurrMode() % mAir.getAirModeArryLength()) % mSendCommandOfAirCondition
									.getAirConditionControlByte().getMode().length) + 1);
							modeTv.setText(mSendCommandOfAirCondition.getAirConditionControlByte().getModeMap().get(mAir.getCurrMode()
									% mAir.getAirModeArryLength()));
							// The new mode's own AirMode entry supplies the temperature, air
							// quantity and auto wind labels, so each mode keeps its own settings.
							int temp = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].getTemperature();
							Log.e(TAG, "" + temp);
							temperatureTv.setText(String.valueOf(temp));
							airQuantityTv.setText(mSendCommandOfAirCondition.getAirConditionControlByte().getAirQuantityMap()
									.get(mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].getAirQuantityNum()
											% mSendCommandOfAirCondition.getAirConditionControlByte().getAirQuantity().length));
							windDirectionsString = mSendCommandOfAirCondition.getAirConditionControlByte().getAutoWindDirectionMap()
									.get(mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].getAutoWindDirectionNum()
											% mSendCommandOfAirCondition.getAirConditionControlByte().getAutoWindDirection().length);
							windDirectionTv.setText(windDirectionsString);
						}
					} else {
						// This path assumes a two-state switch and needs no loaded key data,
						// unlike the default path.
						if ((mAir.getAirSwitch() % 2) == 1) {
							int nowmode = mAir.getCurrMode() + 1;// 每点击加1
							Log.e(TAG, "nowmode:" + nowmode);
							// Here the mode index cycles from 0, not from 1 as on the default
							// path. With four modes, currMode 3 gives nowmode 4 and stores 4 %
							// length % 4 = 0 when the AirMode array has more than four entries.
							mAir.setCurrMode(nowmode % mAir.getAirModeArryLength()
									% mSendCommandOfAirCondition.getAirConditionControlByte().getMode().length);
							AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
							int tempkey = mAirMode.getTemperature();
							String modekey = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap()
									.get(mAir.getCurrMode());
							// The a, d and w modes force 18 degrees into the stored AirMode and
							// send the mode letter with no temperature.
							if (modekey.equals("a") || modekey.equals("d") || modekey.equals("w")) {
								tempkey = 18;// a、d、w 模式固定为18度
								mAir.getAirMode()[(mAir.getCurrMode())].setTemperature(tempkey);
								htcKey = "a"
										+ mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(mAir.getCurrMode());
							} else {
								htcKey = "a"
										+ mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(mAir.getCurrMode())
										+ tempkey;
							}
							mSendCommand.sendAirNormalCommand(htcKey);
							Log.e(TAG, "htcKey:" + htcKey);
							temperatureTv.setText(String.valueOf(tempkey));
							modeTv.setText(mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcChinaMap()
									.get(mAir.getCurrMode() % mAir.getAirModeArryLength()));
						} else {
							UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
						}
					}
					break;
				case R.id.air_quantity_btn:// 风量
					if (checkConnectStatus()) {
						return;
					}
					if (!isHTCIR) {
						if (Utility.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							UiUtility.showToast(mActivity, R.string.key_nodata);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 0) {
							UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 1) {
							changekeyNum = 2;
							AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
							mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(mAirMode.getTemperature(), mAirMode
									.getAirQuantityNum(), mAirMode.getNotautoWindDirectionNum(), mAirMode.getAutoWindDirectionNum(), mAir
									.getAirSwitch(), changekeyNum, mAir.getCurrMode() % mAir.getAirModeArryLength());//发送数据，温度tem;风量風量;風向(手動);風向(自動)0-关 1-开 自定义操作0-开关;1-模式;2-风量;3-强风;4-风向;5-温度加;6-温度减
							// Air quantity steps as (old % table length) + 1, and the label uses
							// new % length. With three entries, 3 becomes 1 and 2 becomes 3, which
							// is shown as label 0.
							mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].setAirQuantityNum((mAirMode
									.getAirQuantityNum() % mSendCommandOfAirCondition.getAirConditionControlByte().getAirQuantity().length)
									+ 1);
							airQuantityTv.setText(mSendCommandOfAirCondition.getAirConditionControlByte().getAirQuantityMap().get(
									mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].getAirQuantityNum()
											% mSendCommandOfAirCondition.getAirConditionControlByte().getAirQuantity().length));
						}
					}
					break;
				case R.id.wind_direction_btn://风向手动
					if (checkConnectStatus()) {
						return;
					}
					if (!isHTCIR) {
						if (Utility.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							UiUtility.showToast(mActivity, R.string.key_nodata);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 0) {
							UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 1) {
							changekeyNum = 4;
							AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
							mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(mAirMode.getTemperature(), mAirMode
									.getAirQuantityNum(), mAirMode.getNotautoWindDirectionNum(), mAirMode.getAutoWindDirectionNum(), mAir
									.getAirSwitch(), changekeyNum, mAir.getCurrMode() % mAir.getAirModeArryLength());//发送数据，温度tem;风量風量;風向(手動);風向(自動)0-关 1-开 自定义操作0-开关;1-模式;2-风量;3-强风;4-风向;5-温度加;6-温度减
							// Manual wind direction has its own counter and label map, separate
							// from the auto counter that the strong-wind key steps.
							mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())]
									.setNotautoWindDirectionNum((mAirMode.getNotautoWindDirectionNum() % mSendCommandOfAirCondition
											.getAirConditionControlByte().getNotautoWindDirection().length) + 1);
							windDirectionsString = mSendCommandOfAirCondition.getAirConditionControlByte().getNotautoWindDirectionMap()
									.get(mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())]
											.getNotautoWindDirectionNum()
											% mSendCommandOfAirCondition.getAirConditionControlByte().getNotautoWindDirection().length);
							windDirectionTv.setText(windDirectionsString);
						}
					}
					break;
				case R.id.rough_winds_btn://强风控制
					if (checkConnectStatus()) {
						return;
					}
					if (!isHTCIR) {
						if (Utility.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							UiUtility.showToast(mActivity, R.string.key_nodata);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 0) {
							UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 1) {
							changekeyNum = 3;
							AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
							mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(mAirMode.getTemperature(), mAirMode
									.getAirQuantityNum(), mAirMode.getNotautoWindDirectionNum(), mAirMode.getAutoWindDirectionNum(), mAir
									.getAirSwitch(), changekeyNum, mAir.getCurrMode() % mAir.getAirModeArryLength());//发送数据，温度tem;风量風量;風向(手動);風向(自動)0-关 1-开 自定义操作0-开关;1-模式;2-风量;3-强风;4-风向;5-温度加;6-温度减
							// The strong-wind key steps autoWindDirectionNum and shows the auto
							// wind-direction label; no separate strong-wind counter is kept.
							mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].setAutoWindDirectionNum((mAirMode
									.getAutoWindDirectionNum() % mSendCommandOfAirCondition.getAirConditionControlByte().getAutoWindDirection()
									.length) + 1);
							windDirectionsString = mSendCommandOfAirCondition.getAirConditionControlByte().getAutoWindDirectionMap().get(
									mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].getAutoWindDirectionNum()
											% mSendCommandOfAirCondition.getAirConditionControlByte().getAutoWindDirection().length);
							windDirectionTv.setText(windDirectionsString);
						}
					}
					break;
				case R.id.temperature_add_btn://温度加
					if (checkConnectStatus()) {
						return;
					}
					if (!isHTCIR) {
						if (Utility.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							UiUtility.showToast(mActivity, R.string.key_nodata);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 0) {
							UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 1) {
							changekeyNum = 5;
							int temp = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].getTemperature();
							// Upper limit 30. At 30 the press still sends, carrying 30 unchanged.
							// Unlike the other keys, the state is updated before the send.
							if (temp < 30) {
								temp = temp + 1;
								mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].setTemperature(temp);
							}
							AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
							mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(mAirMode.getTemperature(), mAirMode
									.getAirQuantityNum(), mAirMode.getNotautoWindDirectionNum(), mAirMode.getAutoWindDirectionNum(), mAir
									.getAirSwitch(), changekeyNum, mAir.getCurrMode() % mAir.getAirModeArryLength());//发送数据，温度tem;风量風量;風向(手動);風向(自動)0-关 1-开 自定义操作0-开关;1-模式;2-风量;3-强风;4-风向;5-温度加;6-温度减
							temperatureTv.setText(String.valueOf(temp));
						}
					} else {
						if ((mAir.getAirSwitch() % 2) == 1) {
							int nowmode = mAir.getCurrMode();
							AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
							int tempkey = mAirMode.getTemperature();
							String modekey = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap()
									.get(nowmode);
							if (modekey.equals("a") || modekey.equals("d") || modekey.equals("w")) {
								tempkey = 18;// a、d、w 模式固定为18度
								mAir.getAirMode()[(mAir.getCurrMode())].setTemperature(tempkey);
								htcKey = "a"
										+ mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode);
							} else {
								// Temperature only moves in modes that carry one; in a, d or w
								// modes the press resends the fixed 18.
								if (tempkey < 30) {
									tempkey = tempkey + 1;
									mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].setTemperature(tempkey);
								}
								htcKey = "a"
										+ mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode)
										+ tempkey;
							}
							mSendCommand.sendAirNormalCommand(htcKey);
							temperatureTv.setText(String.valueOf(tempkey));
						} else {
							UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
						}
					}
					break;
				case R.id.temperature_reduce_btn://温度减
					if (checkConnectStatus()) {
						return;
					}
					if (!isHTCIR) {
						if (Utility.isEmpty(mSendCommandOfAirCondition.getAirConditionarray())) {
							UiUtility.showToast(mActivity, R.string.key_nodata);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 0) {
							UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
							break;
						}
						if ((mAir.getAirSwitch() % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 1) {
							changekeyNum = 6;
							int temp = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].getTemperature();
							// Lower limit 16; at 16 the command is still sent with 16.
							if (temp > 16) {
								temp = temp - 1;
								mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].setTemperature(temp);
							}
							AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
							mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(mAirMode.getTemperature(), mAirMode
									.getAirQuantityNum(), mAirMode.getNotautoWindDirectionNum(), mAirMode.getAutoWindDirectionNum(), mAir
									.getAirSwitch(), changekeyNum, mAir.getCurrMode() % mAir.getAirModeArryLength());//发送数据，温度tem;风量風量;風向(手動);風向(自動)0-关 1-开 自定义操作0-开关;1-模式;2-风量;3-强风;4-风向;5-温度加;6-温度减
							temperatureTv.setText(String.valueOf(temp));
						}
					} else {
						if ((mAir.getAirSwitch() % 2) == 1) {
							int nowmode = mAir.getCurrMode();
							AirMode mAirMode = mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())];
							int tempkey = mAirMode.getTemperature();
							String modekey = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap()
									.get(nowmode);
							if (modekey.equals("a") || modekey.equals("d") || modekey.equals("w")) {
								tempkey = 18;// a、d、w 模式固定为18度
								mAir.getAirMode()[(mAir.getCurrMode())].setTemperature(tempkey);
								htcKey = "a"
										+ mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode);
							} else {
								if (tempkey > 16) {
									tempkey = tempkey - 1;
									mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].setTemperature(tempkey);
								}
								htcKey = "a"
										+ mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(nowmode)
										+ tempkey;
							}
							mSendCommand.sendAirNormalCommand(htcKey);
							temperatureTv.setText(String.valueOf(tempkey));
							Log.e(TAG, "htcKey:" + htcKey);
						} else {
							UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
						}
					}
					break;
			}
			// onClickEvent runs only when Utility.isEmpty reports key empty, the opposite of the
			// long-click test.
			if (Utility.isEmpty(key)) {
				onClickEvent(key);
			}
		}
	};

	/**
	 * Public no-argument constructor that Android uses to recreate the fragment; mRemoteControl
	 * then comes from the saved bundle in onCreate.
	 */
	public AirConditionControlFrament() {
	}

	public AirConditionControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: mAir must be loaded and the views found before initClass hides buttons,
		// and isOpen needs mAir, the views and mSendCommandOfAirCondition; listeners are bound
		// last, so no click sees a half-built panel.
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.air_condition_bluetooth_control_view, mLinearLayout);
		initAirConditionData();
		initView(view);
		initClass();
		isOpen(mAir.getAirSwitch());
		binderEvent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// Restores the remote and its deviceId when the fragment is recreated; otherwise the
		// values given to the constructor stand.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
			deviceId = mRemoteControl.getRcId();
		}
	}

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
		// Reloads the key data for the remote on every resume; the click handlers check this array
		// before sending.
		mSendCommandOfAirCondition.setAirConditionarray(mRemoteControl);// 传遥控器给空调控制封装类初始化,状态键
	}

	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "rc_learing_airpanelout");
		// Persists the current panel state whenever the fragment leaves the foreground.
		saveAirData();
		Log.e(TAG, "saveAirData:");
	}

	private void initAirConditionData() {
		// State is keyed by the remote's id; when nothing is stored, a fresh Air with its own
		// defaults is used.
		mAir =DataUtils.getAirConditionData(mActivity, mRemoteControl.getId()) ;
		if(Utility.isEmpty(mAir)){
			Log.e(TAG, "new 出来的" );
			mAir = new Air();
		}
		Log.e(TAG, "mAir:" + mAir);

	}

	private void isOpen(int openorcloseNum) {
		// The switch counter modulo the on/off table length picks the look: 0 hides the status
		// texts with the dark power icon, 1 shows them; any other remainder leaves the view
		// unchanged.
		if ((openorcloseNum % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 0) {
			goneText();
			powerBtn.setBackgroundResource(R.drawable.black_power);
		} else if ((openorcloseNum % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length) == 1) {
			showText();
			powerBtn.setBackgroundResource(R.drawable.unselected_power);
		}
	}

	private void saveAirData() {
		// Saves under the same remote id that initAirConditionData reads.
		if (!Utility.isEmpty(mAir)) {
			Log.e(TAG, "mAir:" + mAir);
			DataUtils.saveAirConditionData(mActivity, mRemoteControl.getId(), mAir);
		}
	}


	private void showText() {
		Utility.showView(modeTv);
		Utility.showView(airQuantityTv);
		Utility.showView(windDirectionTv);
		Utility.showView(temperatureTv);
		// Mode labels come from getModehtcChinaMap on the isHTCIR path and from getModeMap
		// otherwise; the index is also reduced by the mode-table length so it stays within the
		// map's range.
		if (isHTCIR) {
			modeTv.setText(mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcChinaMap()
					.get(mAir.getCurrMode() % mAir.getAirModeArryLength()
							% mSendCommandOfAirCondition.getAirConditionControlByte().getMode().length));
		} else {
			modeTv.setText(mSendCommandOfAirCondition.getAirConditionControlByte().getModeMap().get(
					mAir.getCurrMode() % mAir.getAirModeArryLength()
							% mSendCommandOfAirCondition.getAirConditionControlByte().getMode().length));
		}

		airQuantityTv
				.setText(mSendCommandOfAirCondition.getAirConditionControlByte().getAirQuantityMap().get(
						mAir.getAirMode()[mAir.getCurrMode() % mAir.getAirModeArryLength()].getAirQuantityNum()
								% mSendCommandOfAirCondition.getAirConditionControlByte().getAirQuantity().length));
		temperatureTv.setText(String.valueOf((mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())]
				.getTemperature())));
		// Always shows the auto wind-direction label, even if the manual wind key was the last one
		// pressed.
		windDirectionsString = mSendCommandOfAirCondition.getAirConditionControlByte().getAutoWindDirectionMap()
				.get(mAir.getAirMode()[(mAir.getCurrMode() % mAir.getAirModeArryLength())].getAutoWindDirectionNum()
						% mSendCommandOfAirCondition.getAirConditionControlByte().getAutoWindDirection().length);
		windDirectionTv.setText(windDirectionsString);
	}

	private void goneText() {
		Utility.goneView(modeTv);
		Utility.goneView(airQuantityTv);
		Utility.goneView(windDirectionTv);
		Utility.goneView(temperatureTv);
	}

	protected void initClass() {

		mSendCommandOfAirCondition = new SendCommandOfAirCondition(mActivity, mControlUtil);
		// The isHTCIR path is chosen when DeviceCtrl.getType() returns 3; it has no air-quantity
		// or wind keys, so those three buttons are hidden.
		isHTCIR =3 == DeviceCtrl.getType() ;
		if (isHTCIR) {
			airQuantityBtn.setVisibility(View.GONE);
			windDirectionBtn.setVisibility(View.GONE);
			roughWindsBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the six setting keys and the temperature label; powerBtn and the status texts are left
	 * as they are.
	 */
	protected void goneView() {
		Utility.goneView(modeBtn);
		Utility.goneView(airQuantityBtn);
		Utility.goneView(windDirectionBtn);
		Utility.goneView(roughWindsBtn);
		Utility.goneView(temperatureAddBtn);
		Utility.goneView(temperatureReduceBtn);
		Utility.goneView(temperatureText);
	}

	/**
	 * Counterpart of goneView, showing the same seven views.
	 */
	protected void showView() {
		Utility.showView(modeBtn);
		Utility.showView(airQuantityBtn);
		Utility.showView(windDirectionBtn);
		Utility.showView(roughWindsBtn);
		Utility.showView(temperatureAddBtn);
		Utility.showView(temperatureReduceBtn);
		Utility.showView(temperatureText);
	}

	protected void initView(View view) {// 自定義view
		// greenBtn belongs to the parent layout and is not used on this panel.
		greenBtn.setVisibility(View.GONE);
		modeBtn = (Button) view.findViewById(R.id.mode_btn);
		temperatureText = (TextView) view.findViewById(R.id.temperature);
		airQuantityBtn = (Button) view.findViewById(R.id.air_quantity_btn);
		windDirectionBtn = (Button) view.findViewById(R.id.wind_direction_btn);
		powerBtn = (CustomButton) view.findViewById(R.id.power_btn);
		roughWindsBtn = (Button) view.findViewById(R.id.rough_winds_btn);
		temperatureAddBtn = (Button) view.findViewById(R.id.temperature_add_btn);
		temperatureReduceBtn = (Button) view.findViewById(R.id.temperature_reduce_btn);
		modeTv = (TextView) view.findViewById(R.id.mode_tv);
		airQuantityTv = (TextView) view.findViewById(R.id.air_quantity_tv);
		windDirectionTv = (TextView) view.findViewById(R.id.wind_direction_tv);
		temperatureTv = (TextView) view.findViewById(R.id.temperature_tv);

	}

	private void binderEvent() {// 綁定事件
		// All keys share one listener that dispatches on view id, so new keys need both a binding
		// here and a case in mOnClickListener.
		modeBtn.setOnClickListener(mOnClickListener);
		airQuantityBtn.setOnClickListener(mOnClickListener);
		windDirectionBtn.setOnClickListener(mOnClickListener);
		powerBtn.setOnClickListener(mOnClickListener);
		roughWindsBtn.setOnClickListener(mOnClickListener);
		temperatureAddBtn.setOnClickListener(mOnClickListener);
		temperatureReduceBtn.setOnClickListener(mOnClickListener);
		powerBtn.setOnLongClickListener(longClickListener);
	}


	/**
	 * 发送对码的方法
	 * 
	 * @param key
	 * @param resid
	 * @param resText
	 */
	public void sendStudyCommand(String key, int resid, String resText) {
		// The key, resource id and text are set on the shared mControlUtil first, because
		// sendPickCommand is given only its context.
		mControlUtil.getKeysData().setKey(key);
		mControlUtil.setResid(resid);
		mControlUtil.setResText(resText);
		// 使用对码码发送对码信息
		ServeForRemoteControl.sendPickCommand(mControlUtil.getContext());
	}

	@Override
	public void saveDeviceId() {//保存设备id
		// Stores the device id, connects to the remote through the parent, then persists the panel
		// state.
		DataUtils.stroedeviceId(deviceId,mActivity);
		super.connDevice(mRemoteControl);
		saveAirData();
	}

}
