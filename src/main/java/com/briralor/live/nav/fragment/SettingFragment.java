/*
 * Builds the settings screen for the device's current remote control. It inflates the layout and
 * sends every clickable row to one onClick switch. On each resume it reloads the remote and shows
 * or hides rows by its type code and connection type. The repeat-interval slider and its reset
 * write the interval back through BusinessRemoteControl, and the strength buttons keep
 * DEFAULT_STRENGTH, the stored strength and the system volume in step. The strength test picks a
 * key by type in sendcmd, and sendTestCommand alternates that key with an "_r" variant on each
 * press.
 */
package com.briralor.live.nav.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.activity.AddChannelTabActivity;
import com.briralor.live.activity.EditChannelActivity;
import com.briralor.live.activity.StudyActivity;
import com.briralor.live.activity.UpdateParamActivity;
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

public class SettingFragment extends Fragment implements View.OnClickListener,
		CustScrollView.OnScrollListener {
	private Activity activity;
	private CustScrollView scrollview;
	private RelativeLayout study;
	private TextView topCenter;
	private String name;
	private LinearLayout ll, ll0;
	private TextView cityName;
	private RelativeLayout relieveRl;
	private RangeSeekBar<Integer> strengthSeekBar;
	private Button subBtn, addBtn,test;
	private Button uploading;
	protected TextView tvConnType;
	private Button reset,strengthReset,strengthTest;
	/**
	 * Fallback repeat interval, shown when the stored interval is zero or negative. getData
	 * replaces it with the value for the remote's connection type, and the reset button applies
	 * it.
	 */
	public int DEFAULT_VALUE = 900;
	/**
	 * Current strength level. getData loads it from DataUtils, and the add and subtract buttons
	 * move it by one between 0 and the audio maximum; each change is stored and also applied as
	 * the system volume.
	 */
	public int DEFAULT_STRENGTH = 1;
	/**
	 * Level restored by the strength reset button; getData overwrites it from
	 * Utility.getDefaultStrength.
	 */
	public int RESET_STRENGTH = 11;
	/**
	 * Number sent by the test button through RemoteControlUtil.sendNumberToTest.
	 */
	private int test_value = 325;
	private RangeSeekBar<Integer> rangeSeekBar;
	private RelativeLayout update,rlUpload,mChannelEdit;
	/**
	 * Created anew in getData on each resume; the interval listener and the reset button use it to
	 * persist currRemoteCtrl.
	 */
	private BusinessRemoteControl mBusinessRemoteControl;
	private RemoteControl currRemoteCtrl;
	/**
	 * Key-to-command map for currRemoteCtrl, built in getData only when a remote was found;
	 * sendcmd and sendTestCommand read it.
	 */
	private ControlData cd;
	/**
	 * Flips on every sendTestCommand call, so successive test presses alternate between a key and
	 * its "_r" variant.
	 */
	private boolean isRadix = false;
	private String TAG = SettingFragment.class.getSimpleName();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceStats) {

		View view = inflater.inflate(R.layout.setting_control_view, container, false);
		activity = getActivity();
		Log.d(TAG, "info rc1:"+currRemoteCtrl);
		// initView must run before setListener, because setListener attaches listeners to the
		// views that initView finds.
		initView(view);
		setListener();
		return view;
	}

	private void initView(View view) {
		cityName = (TextView) view.findViewById(R.id.name);
		topCenter = (TextView) view.findViewById(R.id.top_center);
		scrollview = (CustScrollView) view.findViewById(R.id.scrollview);
		study = (RelativeLayout) view.findViewById(R.id.study);
		strengthSeekBar = (RangeSeekBar) view.findViewById(R.id.strength);
		subBtn = (Button) view.findViewById(R.id.sub_btn);
		addBtn = (Button) view.findViewById(R.id.add_btn);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		ll0 = (LinearLayout) view.findViewById(R.id.ll0);
		update = (RelativeLayout) view.findViewById(R.id.update);
		uploading = (Button) view.findViewById(R.id.uploading);
		rlUpload= (RelativeLayout) view.findViewById(R.id.rl_upload);
		// The upload and update rows are shown only when isCalvirioLogin returns true.
		if(UiUtility.isCalvirioLogin(getActivity().getApplicationContext())){
			update.setVisibility(View.VISIBLE);
			rlUpload.setVisibility(View.VISIBLE);
		}else{
			update.setVisibility(View.GONE);
			rlUpload.setVisibility(View.GONE);
		}
		relieveRl = (RelativeLayout) view.findViewById(R.id.relieve);
		reset = (Button) view.findViewById(R.id.reset);
		test = (Button) view.findViewById(R.id.test);
		strengthReset = (Button) view.findViewById(R.id.strength_reset);
		strengthTest = (Button) view.findViewById(R.id.strength_test);
		rangeSeekBar = (RangeSeekBar) view.findViewById(R.id.adjust_repeat);
		view.findViewById(R.id.top_left).setBackgroundResource(R.drawable.home_back);
		view.findViewById(R.id.top_right).setVisibility(View.GONE);

		tvConnType = (TextView) view.findViewById(R.id.conntype);
		mChannelEdit = (RelativeLayout) view.findViewById(R.id.channel_edit);
	}
	@Override
	public void onResume() {
		super.onResume();
		// getData runs on every resume rather than once, so the screen is rebuilt from stored data
		// each time the fragment returns to the foreground.
		getData();
	}
	private void setListener() {
		scrollview.setOnScrollListener(this);
		update.setOnClickListener(this);
		relieveRl.setOnClickListener(this);
		study.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		uploading.setOnClickListener(this);
		rangeSeekBar
				.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue) {
						// Stores the slider's upper value as the interval. With no remote loaded,
						// slider moves are not saved.
						if (currRemoteCtrl == null) return;
						currRemoteCtrl.setIntervalTime(maxValue);
						mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
					}
				});
		reset.setOnClickListener(this);
		test.setOnClickListener(this);
		// The strength bar only displays the level; it changes through the add, subtract and reset
		// buttons.
		strengthSeekBar.setEnabled(false);
		strengthReset.setOnClickListener(this);
		strengthTest.setOnClickListener(this);
		mChannelEdit.setOnClickListener(this);

	}
	/**
	 * Required by CustScrollView.OnScrollListener; scrolling has no effect here.
	 */
	@Override
	public void onScroll(int downScrollY, int scrollY) {

	}
	private void getData() {
		mBusinessRemoteControl = new BusinessRemoteControl(getContext());
		String deviceId = DataUtils.getdeviceId(getContext());
		// Loads the remote saved for this device id. When nothing is found, the per-remote block
		// below is skipped and only the study row is hidden.
		currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
		cityName.setText(getCityNameAndProvider());
		
		RESET_STRENGTH = Utility.getDefaultStrength(getContext());
		DEFAULT_STRENGTH = DataUtils.getStrength(getContext());
		
		// The bar spans 0 to the audio maximum. Clearing the selection before setting the max
		// value puts the thumb at the stored strength.
		strengthSeekBar.setRangeLabelValue(0, Utility.getAudioMax(getContext()),"");
		strengthSeekBar.setRangeValues(0, Utility.getAudioMax(getContext()));
		strengthSeekBar.resetSelectedValues();
		strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
		
		Log.d(TAG, "info rc:"+currRemoteCtrl);
		if(!Utility.isEmpty(currRemoteCtrl)){
			int maxValue = currRemoteCtrl.getIntervalTime();
			DEFAULT_VALUE = ServeForRemoteControl.getIntervalTimeByConnectType(getContext(),currRemoteCtrl.getConnType());
			// Example: a stored interval of 0 shows DEFAULT_VALUE for the connection type, while a
			// positive stored value is shown as is.
			rangeSeekBar.setSelectedMaxValue(maxValue <=0 ? DEFAULT_VALUE: maxValue);
			
			cd = new ControlData(getContext());
			cd.initData(currRemoteCtrl);
			
			name = currRemoteCtrl.getRcName() + "";
			topCenter.setText(name);
			// Kept in a field so that onClick and sendcmd can branch on it later; parseInt throws
			// if the stored type string is not numeric.
			type = Integer.parseInt(currRemoteCtrl.getRcSBType());
			// Types 1, 2, 4 and 11 show the relieve row and the ll block; all other types hide
			// both.
			if (type == 1
					|| type == 2
					|| type == 4
					|| type == 11) {
				relieveRl.setVisibility(View.VISIBLE);
				ll.setVisibility(View.VISIBLE);
			} else {
				ll.setVisibility(View.GONE);
				relieveRl.setVisibility(View.GONE);
			}
			if(type==7 || currRemoteCtrl.getConnType().equals("other") 
					|| !ServeForRemoteControl.isStudyByDevice(getContext())){//销毁学习的藏点
				study.setVisibility(View.GONE);
			}
			// The ll0 block is shown only for the "audio" connection type.
			if(currRemoteCtrl.getConnType().equals("audio")){
				ll0.setVisibility(View.VISIBLE);
			}else{
				ll0.setVisibility(View.GONE);
			}
			
		}else{
			study.setVisibility(View.GONE);
		}
		// Channel editing is offered only for types 1, 4 and 11.
		if(type !=1 && type != 4 && type != 11){
			mChannelEdit.setVisibility(View.GONE);
		}else{
			mChannelEdit.setVisibility(View.VISIBLE);
		}

		if(!Utility.isEmpty(currRemoteCtrl) && !Utility.isEmpty(currRemoteCtrl.getConnType())){
			tvConnType.setText("当前红外连接方案："+RemoteControlUtil.getStrByConnType(currRemoteCtrl.getConnType()));
		}
	}
	private int type;
	/**
	 * Parses the remote's provider JSON into Operators with a Gson TypeToken and returns its area
	 * name and name separated by a space. It returns an empty string when there is no remote, no
	 * provider, or no parse result.
	 */
	private String getCityNameAndProvider() {
		String ShowStr = "";
		if(!Utility.isEmpty(currRemoteCtrl) && !Utility.isEmpty(currRemoteCtrl.getProvider())){
			Type type=new TypeToken<Operators>(){}.getType();
			Operators operators = (Operators) JsonUtil.parseObjecta(currRemoteCtrl.getProvider(), type);
			if(!Utility.isEmpty(operators)){
				ShowStr = operators.getAreaName()+" "+operators.getName();
			}
		}
		return ShowStr;
	}

	@Override
	public void onClick(View v) {
		// This one Intent is shared by the study and update cases; the other cases build their
		// own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_right:
			UiUtility.forwardWebViewAct(activity, "帮助",
					RequestUrl.HELP_ZERO);
			StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", RequestUrl.HELP_ZERO);
			break;
		case R.id.add_btn:
			// Example: with an audio maximum of 15 and a strength of 14, one press gives 15,
			// stores it and sets the system volume to 15; a further press does nothing.
			if(DEFAULT_STRENGTH<Utility.getAudioMax(activity.getApplicationContext())){
				DEFAULT_STRENGTH ++;
				strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
				DataUtils.setStrength(activity.getApplicationContext(),DEFAULT_STRENGTH);
				Utility.setSystemVolume(activity.getApplicationContext(), DEFAULT_STRENGTH);
			}
			break;
		case R.id.channel_edit:
			Utility.onEvent(activity,"setup_channel");
			StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_edit","");
			// Calls DataUtils.editToHome(0, activity) before EditChannelActivity opens on its
			// "channel" tab with the up-to-down transition.
			DataUtils.editToHome(0, activity);
			Intent _intent = new Intent(activity, EditChannelActivity.class);
			_intent.putExtra("TOPTAB", "channel");
			activity.startActivity(_intent);
			activity.overridePendingTransition(R.anim.in_uptodown, R.anim.out_uptodown);
			break;
		case R.id.relieve:
			Intent _intents = new Intent(activity.getApplicationContext(),
					AddChannelTabActivity.class);
			_intents.putExtra("TOPTAB", "gps");
			_intents.putExtra("action", "update");
			// When a provider is saved, its JSON is parsed and stored through DataUtils.provider
			// before AddChannelTabActivity opens with action "update".
			if(!Utility.isEmpty(currRemoteCtrl.getProvider())){
				Type type=new TypeToken<Operators>(){}.getType();
				DataUtils.provider(activity.getApplicationContext(),(Operators) JsonUtil.parseObjecta(currRemoteCtrl.getProvider(), type));
			}
			startActivity(_intents);
			break;
		case R.id.study:
			intent.setClass(activity.getApplicationContext(),
					StudyActivity.class);
			intent.putExtra("mRemoteControl", currRemoteCtrl);
			startActivity(intent);
			break;
		case R.id.uploading:
			RemoteControlUtil.uploading(activity, currRemoteCtrl.getRcId(), currRemoteCtrl);
			break;
		case R.id.update: 
			intent.setClass(activity,
					UpdateParamActivity.class);
			startActivity(intent);
			break;
		case R.id.sub_btn:
			// Stops at 0, so repeated presses never make the level negative.
			if(DEFAULT_STRENGTH>0){
				DEFAULT_STRENGTH--;
				strengthSeekBar.setSelectedMaxValue(DEFAULT_STRENGTH);
				DataUtils.setStrength(activity.getApplicationContext(),DEFAULT_STRENGTH);
				Utility.setSystemVolume(activity.getApplicationContext(), DEFAULT_STRENGTH);
			}
			break;
		case R.id.strength_reset:
			// Sets the field, the stored strength and the system volume to the reset level
			// together, so later add or subtract presses count from it.
			strengthSeekBar.setSelectedMaxValue(RESET_STRENGTH);
			DEFAULT_STRENGTH = RESET_STRENGTH;
			DataUtils.setStrength(activity.getApplicationContext(),RESET_STRENGTH);
			Utility.setSystemVolume(activity.getApplicationContext(), RESET_STRENGTH);
			break;
		case R.id.strength_test:
			// Without a connected device, a connection message is shown and the method returns
			// without sending anything.
			if(!ServeForRemoteControl.isConnedDevice(activity.getApplicationContext())){
				RemoteControlUtil.showConnMessage(activity.getApplicationContext(), currRemoteCtrl);
				return;
			}
			
			sendcmd();
			break;
		case R.id.reset:
			// The slider is reset even when no remote is loaded; only saving the interval needs
			// currRemoteCtrl.
			rangeSeekBar.setSelectedMaxValue(DEFAULT_VALUE);
			if (currRemoteCtrl == null) break;
			currRemoteCtrl.setIntervalTime(DEFAULT_VALUE);
			mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
			break;
		case R.id.test:
			if (currRemoteCtrl == null) break;
			// The device is reset for the remote's connection type before the connection is
			// checked.
			DeviceCtrl.getInstance(activity.getApplicationContext(), null).resetDevice(activity.getApplicationContext(),null,currRemoteCtrl.getConnType());
			if(!ServeForRemoteControl.isConnedDevice(activity.getApplicationContext())){
				RemoteControlUtil.showConnMessage(activity.getApplicationContext(), currRemoteCtrl);
				return;
			}
			// The number is sent on a new thread rather than on the UI thread that handles the
			// click.
			new Thread(){
				public void run() {
					RemoteControlUtil.sendNumberToTest(activity.getApplicationContext(), test_value);
				};
			}.start();
			break;
		default:
			break;
		}
	}

	/**
	 * Picks a test key for the remote's type and passes it to sendTestCommand. For type 7 on a
	 * device that is neither a UEI device nor driver code "3", it instead sends fixed parameters
	 * through SendCommandOfAirCondition and returns. Types 1, 4, 2 and 11 prefer a VOLUME_ADD key
	 * and fall back to RIGHT when cd holds no command for it. The other listed types use one fixed
	 * key each.
	 */
	private void sendcmd() {
		String key = "";
		boolean isSTANDARD=false;
		// True when the driver code for the stored device type is "3"; this selects the "on" key
		// for type 7.
		isSTANDARD = Utility.getDriverCode(activity
				, DataUtils.getKeyStrValue(activity, DataUtils.DEVICE_TYPE))
				.equals("3");
		if(type==7 && !Utility.isUEIDevice(activity) && !isSTANDARD){
			SendCommandOfAirCondition mSendCommandOfAirCondition = new SendCommandOfAirCondition(activity, new ControlUtil(activity, currRemoteCtrl));
			mSendCommandOfAirCondition.setAirConditionarray(currRemoteCtrl);
			PhoneUtil.playVibrate(activity);
			mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
			return;
		}
		
		switch (type) {
		case 1:
		case 4:
			if (!Utility.isEmpty(cd.getData().get(
					STBRemoteControlDataKey.VOLUME_ADD.getKey()))) {
				key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
			} else {
				key = STBRemoteControlDataKey.RIGHT.getKey();
			}
			break;
		case 2:
			if (!Utility.isEmpty(cd.getData().get(
					TVRemoteControlDataKey.VOLUME_ADD.getKey()))) {
				key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
			} else {
				key = TVRemoteControlDataKey.RIGHT.getKey();
			}
			break;
		case 3:
		case 13:
			key = DVDRemoteControlDataKey.VOLUME_ADD.getKey();
			break;
		case 5:
			key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
			break;
		case 6:
			key = FannerRemoteControlDataKey.POWER.getKey();
			break;
		case 7:
			if(Utility.isUEIDevice(activity)){
				key = AirConditionRemoteControlDataKey.AIRCON.getKey();
			}else if(isSTANDARD){
				key = "on";
			}
			break;
		case 8:
			key = LightRemoteControlDataKey.POWER.getKey();
			break;
		case 10:
			key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
			break;
		case 11:
			if (!Utility.isEmpty(cd.getData().get(
					SATVRemoteControlDataKey.VOLUME_ADD.getKey()))) {
				key = SATVRemoteControlDataKey.VOLUME_ADD.getKey();
			} else {
				key = SATVRemoteControlDataKey.RIGHT.getKey();
			}
			break;
		case 12:
			key = SweeperRemoteControlDataKey.POWER.getKey();
			break;
		default:
			break;
		}
		sendTestCommand(key);
	}

	/**
	 * Trace for a key K: the first press looks up K and sets isRadix to true; the next press looks
	 * up K + "_r" and sets isRadix back to false. If that "_r" lookup is empty, the plain key is
	 * used instead. Presses therefore alternate between the two codes.
	 */
	private void sendTestCommand(String key) {
		if (isRadix) {
			key = key + "_r";
		}
		isRadix = !isRadix;
		Log.d(TAG, "key:" + key);
		String cmd = cd.getData().get(key);
		if (!isRadix && Utility.isEmpty(cmd)) {// 如果是偶数，轮空一次避免cmd空
			cmd = cd.getData().get(
					key.replace("_r", ""));
		}

		Log.e(TAG, "key:" + key + "   cmd:" + cmd);
		// When a command is found, the phone vibrates and the command is written through
		// ServeForRemoteControl; otherwise a short toast is shown.
		if (!Utility.isEmpty(cmd)) {
			PhoneUtil.playVibrate(activity.getApplicationContext());
			ServeForRemoteControl.write(activity, cmd);
		} else {
			Toast.makeText(activity, "没有码", Toast.LENGTH_SHORT).show();
		}
	}
}
