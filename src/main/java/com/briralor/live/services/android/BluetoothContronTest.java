/*
 * Shows an on-screen infrared test remote inside the activity's test_mainlayout container and
 * sends a key code when one of its buttons is pressed. On a device that is not a UEI device, init
 * inflates one fixed button layout chosen by the device type, and mOnClickListener maps each
 * button id to a key string for deviceData.sendTestIRData. Air conditioner buttons instead go to
 * mAirOnClickListener, which keeps power, mode and temperature counters and sends through
 * SendCommandOfAirCondition, or toggles named keys on HTC hardware. When deviceData is a
 * UEIDeviceData, setRemoteControl replaces the container with one list button per entry in the
 * remote control's data map. setDeviceData must be called before any button is pressed, because
 * both listeners call methods on deviceData without checking it.
 */
package com.briralor.live.services.android;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.briralor.live.R;
import com.briralor.live.controls.service.AbstractDeviceData;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.BoxRemoteControlDataKey;
import com.briralor.live.enums.DVDRemoteControlDataKey;
import com.briralor.live.enums.FannerRemoteControlDataKey;
import com.briralor.live.enums.ProjectorRemoteControlDataKey;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.enums.TVRemoteControlDataKey;
import com.briralor.live.services.bluetooth.SendCommandOfAirCondition;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BluetoothContronTest {
	/**
	 * Container found in the activity by init; it is cleared and refilled on every init or
	 * setRemoteControl call.
	 */
	private LinearLayout testMain;
	/**
	 * Layouts are inflated at most once per instance and kept, so calling setTypeDevice again
	 * reattaches the same view objects.
	 */
	private RelativeLayout stbRelativeLayout;
	private RelativeLayout tvRelativeLayout;
	private LinearLayout dvdLinearLayout;
	private RelativeLayout projectorRelativeLayout;
	private LinearLayout fannerRelativeLayout;
	private RelativeLayout airRelativeLayout;
	private RelativeLayout boxRelativeLayout;
	/**
	 * Device type code; it selects the layout in init and is passed with every test send.
	 */
	private int typeDevice;
	
	private Activity mActivity;
	private Button upBtn ;
	private Button leftBtn ;
	private Button downBtn ;
	private Button rightBtn ;
	private Button okBtn ;
	private Button powerBtn ;
	private Button volumeAddBtn;
	private Button volumeReduceBtn ;
	private Button channelAddBtn;
	private Button channelReduceBtn;
	private Button stopBtn ;
	private Button playBtn;
	private Button pauseBtn;
	private Button windSpeedBtn;
	private Button headshakeBtn;
	private Button zoomReduceBtn;
	private Button zoomAddBtn;
	private Button pictuteAddBtn;
	private Button pictuteReduceBtn;
	private Button temperatureAddBtn;
	private Button temperatureReduceBtn;
	private Button airPowerBtn;
	/**
	 * Set only through setDeviceData; it stays null until then, and any click before that throws
	 * NullPointerException.
	 */
	private AbstractDeviceData deviceData ;
	private RemoteControl mRemoteControl ;
	/**
	 * True when DeviceCtrl reports the HTC type; it makes mAirOnClickListener send named keys
	 * instead of encoded air conditioner bytes.
	 */
	private boolean isHTCIR;
	
	// 盒子按钮
	private Button boxUpBtn;
	private Button boxLeftBtn;
	private Button boxDownBtn;
	private Button boxRightBtn;
	private Button boxOkBtn;
	
	/**
	 * Toggled between "off" and "on" by the HTC power branch; because it starts at "off", the
	 * first press sends "on".
	 */
	String htcKeyPower =  "off";
	/**
	 * Toggled between two key names by both temperature buttons on HTC hardware.
	 */
	String htcKeyTemp = "ar25";
	private SendCommandOfAirCondition mSendCommandOfAirCondition ;
	/**
	 * Builds the layout at once, with no remote control; setRemoteControl can supply one later.
	 */
	public   BluetoothContronTest(Activity activity,int type){
		mActivity  = activity;
		typeDevice = type;
		init(mActivity,typeDevice);
		
	}
	/**
	 * mRemoteControl is assigned before init runs, but init does not read it, so the order only
	 * matters to later clicks.
	 */
	public BluetoothContronTest(Activity activity,int type,RemoteControl remoteControl){
		mActivity  = activity;
		typeDevice = type;
		mRemoteControl = remoteControl;
		init(mActivity,typeDevice);
		
	}
	
	public void setDeviceData(AbstractDeviceData deviceData){
		this.deviceData = deviceData;
	}
	
	/**
	 * Stores the remote control and, only for UEI device data, rebuilds the container as a list of
	 * buttons; for any other device data the stored value is used just by the click listeners.
	 */
	public void setRemoteControl(RemoteControl remoteControl){
		mRemoteControl = remoteControl;
		if(!Utility.isEmpty(remoteControl)){
			if(deviceData instanceof UEIDeviceData){
				testMain.removeAllViewsInLayout();
				final ListView listView = new ListView(mActivity);
				listView.setDivider(null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 10;
				listView.setLayoutParams(params);
				List<FunctionCode> listMap = new ArrayList<FunctionCode>();
				// The data map is read as key label to button index: each value must parse as an
				// integer from 0 to size-1, because it picks the array slot. A value outside that
				// range throws ArrayIndexOutOfBoundsException, and two labels with the same value
				// leave the later one in the slot and some other slot null. For example,
				// {"POWER"="1","MUTE"="0"} gives MUTE first, then POWER.
				if (!Utility.isEmpty(remoteControl.getRcDatas())) {
					// The cast requires getRcDatas to return a HashMap; any other Map type throws
					// ClassCastException.
					HashMap<String,String> hashMap = (HashMap<String, String>) remoteControl.getRcDatas();
					Set<String> keys = hashMap.keySet();
					FunctionCode[] fCodes = new FunctionCode[hashMap.size()];
					for (String key : keys) {
						int index = (Integer.valueOf(hashMap.get(key))).intValue();
						FunctionCode code = new FunctionCode(index, key);
						fCodes[index] = code;
					}
					listMap = Arrays.asList(fCodes);
				}
				ButtonAdapter simpleAdapter = new ButtonAdapter(listMap);
				listView.setAdapter(simpleAdapter);
				testMain.addView(listView);
				testMain.invalidate();
			}
			
		}
		// An empty remote control with UEI data leaves the container blank rather than showing any
		// old buttons.
		if(Utility.isEmpty(remoteControl) && deviceData instanceof UEIDeviceData){

			testMain.removeAllViewsInLayout();
		}
		
	}
	/**
	 * Sets the type and rebuilds the visible layout through init.
	 */
	public void setTypeDevice(int type){
		typeDevice = type;
		init(mActivity,typeDevice);
	}
	/**
	 * Pairs one button label with the numeric index that is sent when it is pressed.
	 */
	class FunctionCode{
		private Integer id;
		private String label;
		public FunctionCode(Integer id, String label){
			this.id = id;
			this.label = label;
		}
	}
	/**
	 * Feeds the UEI button list; each row is one Button whose tag carries the FunctionCode index.
	 */
	class ButtonAdapter extends BaseAdapter{

		private List<FunctionCode> listCode;
		
		public ButtonAdapter(List<FunctionCode> list){
			this.listCode = list;
		}
		@Override
		public int getCount() {
			return listCode.size();
		}

		@Override
		public Object getItem(int position) {
			return listCode.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView, so each row always
			// gets a fresh listener bound to its own FunctionCode.
			View view = View.inflate(mActivity, R.layout.label_item, null);
			Button button = (Button) view.findViewById(R.id.btn_label);
			final FunctionCode functionCode = listCode.get(position);
			button.setText(functionCode.label);
			button.setTag(functionCode.id);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("send Cmd", "functionCode codeId:"+String.valueOf(functionCode.id) +" codeLabel:"+functionCode.label);
					// The index is read back from the tag, so the integer overload of
					// sendTestIRData is used, not the string-key one.
					Integer keyindex = (Integer)v.getTag();
					deviceData.sendTestIRData(typeDevice,mRemoteControl,keyindex);
				}
			});
			return view;
		}
		
	}
	/**
	 * On a UEI device the container is looked up but nothing else is changed, so the list built by
	 * setRemoteControl stays in charge of it.
	 */
	private void init(Activity activity,int type){
		typeDevice = type;
		testMain = (LinearLayout) mActivity.findViewById(R.id.test_mainlayout);
		if(!Utility.isUEIDevice(activity)){/**不是UEI设备操作*/
			if(DeviceCtrl.TYPE_HTC== DeviceCtrl.getType()){
				isHTCIR = true;
			}else{
				isHTCIR = false;
			}
			
			// Clears the container first so that only one device layout is shown; a type outside
			// the listed cases (for example 4, 8 or 9) leaves it empty.
			testMain.removeAllViewsInLayout();
			
			// Case numbers are the device type codes: 1 set-top box, 2 TV, 3 DVD, 5 projector, 6
			// fan, 7 air conditioner, 10 box, as the inflated layouts show.
			switch(type){
			case 1:
				if(Utility.isEmpty(stbRelativeLayout)){
					stbRelativeLayout=(RelativeLayout)View.inflate(mActivity, R.layout.test_bluetooth_stb, null);
				}
				
				testMain.addView(stbRelativeLayout);
				upBtn=(Button) stbRelativeLayout.findViewById(R.id.up_btn);
				leftBtn = (Button) stbRelativeLayout.findViewById(R.id.left_btn);
				downBtn = (Button) stbRelativeLayout.findViewById(R.id.down_btn);
				rightBtn = (Button) stbRelativeLayout.findViewById(R.id.right_btn);
				okBtn = (Button) stbRelativeLayout.findViewById(R.id.ok_btn);
				
				upBtn.setOnClickListener(mOnClickListener);
				leftBtn.setOnClickListener(mOnClickListener);
				downBtn.setOnClickListener(mOnClickListener);
				rightBtn.setOnClickListener(mOnClickListener);
				okBtn.setOnClickListener(mOnClickListener);
				break;
			case 2:
				if(Utility.isEmpty(tvRelativeLayout)){
					tvRelativeLayout =(RelativeLayout) View.inflate(mActivity, R.layout.test_bluetooth_tv, null);
				}
				testMain.addView(tvRelativeLayout);
				volumeAddBtn = (Button) tvRelativeLayout.findViewById(R.id.volume_add_btn);
				volumeReduceBtn = (Button) tvRelativeLayout.findViewById(R.id.volume_reduce_btn);
				channelAddBtn = (Button) tvRelativeLayout.findViewById(R.id.channel_add_btn);
				channelReduceBtn = (Button) tvRelativeLayout.findViewById(R.id.channel_reduce_btn);
				
				volumeAddBtn.setOnClickListener(mOnClickListener);
				volumeReduceBtn.setOnClickListener(mOnClickListener);
				channelAddBtn.setOnClickListener(mOnClickListener);
				channelReduceBtn.setOnClickListener(mOnClickListener);
				break;
			case 3:
				if(Utility.isEmpty(dvdLinearLayout)){
					dvdLinearLayout=(LinearLayout) View.inflate(mActivity, R.layout.test_bluetooth_dvd, null);
				}
				testMain.addView(dvdLinearLayout);
				
				stopBtn =(Button) dvdLinearLayout.findViewById(R.id.stop_btn);
				playBtn = (Button) dvdLinearLayout.findViewById(R.id.play_btn);
				pauseBtn = (Button) dvdLinearLayout.findViewById(R.id.pause_btn);
				
				stopBtn.setOnClickListener(mOnClickListener);
				playBtn.setOnClickListener(mOnClickListener);
				pauseBtn.setOnClickListener(mOnClickListener);
				break;
			case 5:
				if(Utility.isEmpty(projectorRelativeLayout)){
					projectorRelativeLayout=(RelativeLayout) View.inflate(mActivity, R.layout.test_bluetooth_projector, null);
				}
				testMain.addView(projectorRelativeLayout);
				
				zoomAddBtn =(Button) projectorRelativeLayout.findViewById(R.id.zoom_add_btn);
				zoomReduceBtn =(Button) projectorRelativeLayout.findViewById(R.id.zoom_reduce_btn);
				pictuteAddBtn = (Button) projectorRelativeLayout.findViewById(R.id.pictute_add_btn);
				pictuteReduceBtn = (Button) projectorRelativeLayout.findViewById(R.id.pictute_reduce_btn);

				zoomAddBtn.setOnClickListener(mOnClickListener);
				zoomReduceBtn.setOnClickListener(mOnClickListener);
				pictuteAddBtn.setOnClickListener(mOnClickListener);
				pictuteReduceBtn.setOnClickListener(mOnClickListener);
				
				break;
			case 6:
				if(Utility.isEmpty(fannerRelativeLayout)){
					fannerRelativeLayout=(LinearLayout) View.inflate(mActivity, R.layout.test_bluetooth_fanner, null);
				}
				testMain.addView(fannerRelativeLayout);
				powerBtn = (Button) fannerRelativeLayout.findViewById(R.id.power_btn);
				windSpeedBtn =(Button) fannerRelativeLayout.findViewById(R.id.wind_speed_btn);
				headshakeBtn =(Button) fannerRelativeLayout.findViewById(R.id.headshake_btn);
				
				powerBtn.setOnClickListener(mOnClickListener);
				windSpeedBtn.setOnClickListener(mOnClickListener);
				headshakeBtn.setOnClickListener(mOnClickListener);
				
				break;
			case 7://空调的测试布局
				if(Utility.isEmpty(airRelativeLayout)){
					airRelativeLayout=(RelativeLayout) View.inflate(mActivity, R.layout.test_bluetooth_air, null);
				}
				testMain.addView(airRelativeLayout);
			
				temperatureAddBtn =(Button) airRelativeLayout.findViewById(R.id.temperature_add_btn);
				temperatureReduceBtn = (Button)airRelativeLayout.findViewById(R.id.temperature_reduce_btn);
				airPowerBtn = (Button) airRelativeLayout.findViewById(R.id.air_power_btn);
				
				// A new sender is created each time type 7 is set up, so the counters in
				// mAirOnClickListener carry over while the sender object is replaced.
				mSendCommandOfAirCondition = new SendCommandOfAirCondition(mActivity);
				
				// Air conditioner buttons use their own listener because they need stateful power
				// and temperature handling.
				airPowerBtn.setOnClickListener(mAirOnClickListener);
				temperatureReduceBtn.setOnClickListener(mAirOnClickListener);
				temperatureAddBtn.setOnClickListener(mAirOnClickListener);
				
				break;
			case 10:
				// 盒子的测试布局
				if(Utility.isEmpty(boxRelativeLayout)){
					boxRelativeLayout=(RelativeLayout) View.inflate(mActivity, R.layout.test_bluetooth_box, null);
				}
				testMain.addView(boxRelativeLayout);
				
				boxUpBtn=(Button) boxRelativeLayout.findViewById(R.id.box_up_btn);
				boxLeftBtn = (Button) boxRelativeLayout.findViewById(R.id.box_left_btn);
				boxDownBtn = (Button) boxRelativeLayout.findViewById(R.id.box_down_btn);
				boxRightBtn = (Button) boxRelativeLayout.findViewById(R.id.box_right_btn);
				boxOkBtn = (Button) boxRelativeLayout.findViewById(R.id.box_ok_btn);
				
				boxUpBtn.setOnClickListener(mOnClickListener);
				boxLeftBtn.setOnClickListener(mOnClickListener);
				boxDownBtn.setOnClickListener(mOnClickListener);
				boxRightBtn.setOnClickListener(mOnClickListener);
				boxOkBtn.setOnClickListener(mOnClickListener);
				break;
			
			}
			testMain.invalidate();
		}
		
	}

	/**
	 * One listener shared by every non-air button; it turns the clicked view's id into a key
	 * string and sends it with the current type and remote control.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// key is a field of the listener, so it keeps its value between clicks; an id not listed
		// below sends the previous key again.
		String key = "";
		@Override
		public void onClick(View v) {
			// Each case reads the key from the enum for the device family that owns the button, so
			// the set-top box and the box, with their separate button ids, use separate key sets.
			switch (v.getId()) {
			case R.id.ok_btn:
				key = STBRemoteControlDataKey.OK.getKey();
				break;
			case R.id.up_btn:
				key = STBRemoteControlDataKey.UP.getKey();
				break;
			case R.id.left_btn:
				key = STBRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.down_btn:
				key = STBRemoteControlDataKey.DOWN.getKey();
				break;
			case R.id.right_btn:
				key = STBRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.power_btn:
				key = FannerRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.volume_add_btn:// 音量增加
				key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
				break;
			case R.id.volume_reduce_btn:// 音量减小
				key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
				break;
			case R.id.channel_add_btn:// 频道增加
				key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
				break;
			case R.id.channel_reduce_btn:// 频道减小
				key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
				break;
			case R.id.stop_btn:
				key = DVDRemoteControlDataKey.STOP.getKey();
				break;
			case R.id.play_btn:
				key = DVDRemoteControlDataKey.PLAY.getKey();
				break;
			case R.id.pause_btn:
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				break;
			case R.id.wind_speed_btn://风扇风速
				key =FannerRemoteControlDataKey.WINDSPEED.getKey() ;
				break;
			case R.id.headshake_btn://电扇摇头
				key = FannerRemoteControlDataKey.SHAKEHEAD.getKey();
				break;
			case R.id.zoom_add_btn://投影仪的聚焦调整
				key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();
				break;
			case R.id.zoom_reduce_btn:// 投影仪聚焦减小
				key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();
				break;
			case R.id.pictute_add_btn://投影仪的图像调整
				key = ProjectorRemoteControlDataKey.PIC_ADD.getKey();
				break;
			case R.id.pictute_reduce_btn:
				key =ProjectorRemoteControlDataKey.PIC_SUB.getKey() ;
				break;
			case R.id.box_ok_btn:
				key =BoxRemoteControlDataKey.OK.getKey() ;
				break;
			case R.id.box_left_btn:
				key =BoxRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.box_right_btn:
				key =BoxRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.box_up_btn:
				key =BoxRemoteControlDataKey.UP.getKey();
				break;

			case R.id.box_down_btn:
				key =BoxRemoteControlDataKey.DOWN.getKey();
				break;
			}
			Log.i("wave", "key:" + key);
			// Nothing is sent until some listed button has set a key.
			if (!Utility.isEmpty(key)) {
				deviceData.sendTestIRData(typeDevice,mRemoteControl,key);
			}

		}
	};
	
	/***
	 * 
	 * 空调专用的操作
	 */
	
	
private View.OnClickListener mAirOnClickListener = new View.OnClickListener(){
	// These counters live in the anonymous listener, so they persist for the lifetime of this
	// object and are shared by all three air buttons.
	int airQuantityNum = 0x00;
	int notautoWindDirectionNum = 0x00;
	int autoWindDirectionNum = 0x00;
	int ChangekeyNum = 0x00;
	int openorcloseNum = 0x00;
	int modeNum = 0x00;
	// Starting temperature, restored to 25 whenever the power counter wraps back to the off
	// position.
	int temperature  = 25;
	@Override
	public void onClick(View v) {
		
		// Reloads the sender from the current remote control on every click, so a remote control
		// set after init is still used.
		mSendCommandOfAirCondition.setAirConditionarray(mRemoteControl);
		
		com.briralor.live.utils.Log.e("mRemoteControl", ""+mRemoteControl);
		switch(v.getId()){
		case R.id.temperature_add_btn:
			
			// HTC类型的通过发送不同的键值来区别
			if(!isHTCIR){
				// The power state is openorcloseNum taken modulo the length of the open/close
				// array: 0 means off, so only a prompt is shown, and 1 means on, so the command is
				// sent.
				if(openorcloseNum% mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length==0){
					UiUtility.showToast(mActivity, "请按开关键，确保空调处于开启状态");
				}else if(openorcloseNum % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length == 1){
					// Sends the current temperature with change key 0x05 and only then increments
					// it; the first press after power-on sends 25 and leaves 26 stored.
					ChangekeyNum = 0x05;//抬高温度
					mSendCommandOfAirCondition.sendTesCommandFromAirCondition(temperature, airQuantityNum, notautoWindDirectionNum, autoWindDirectionNum, openorcloseNum, ChangekeyNum,modeNum);
					
					temperature++;
				}
			}else{
				// On HTC hardware the add and reduce buttons both alternate the same two key
				// names, so the direction comes from which key was sent last, not from which
				// button was pressed.
				if(htcKeyTemp.equals("ar25")){
					htcKeyTemp = "ar26";
				}else{
					htcKeyTemp = "ar25";
				}
				
				ServeForRemoteControl.sendCommand(mActivity, mRemoteControl, htcKeyTemp);
			}
			
			break;
		case R.id.temperature_reduce_btn:
			if(!isHTCIR){
				if(openorcloseNum% mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length==0){
					UiUtility.showToast(mActivity, "请按开关键，确保空调处于开启状态");
				}else if(openorcloseNum % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length == 1){
					// Same as the add path with change key 0x06; it sends the current value and
					// then decrements it, so 25 is sent and 24 is stored.
					ChangekeyNum = 0x06;//降低温度
					
					mSendCommandOfAirCondition.sendTesCommandFromAirCondition(temperature, airQuantityNum, notautoWindDirectionNum, autoWindDirectionNum, openorcloseNum, ChangekeyNum,modeNum);
					temperature--;
				}
			}else{
				if(htcKeyTemp.equals("ar25")){
					htcKeyTemp = "ar26";
				}else{
					htcKeyTemp = "ar25";
				}
				ServeForRemoteControl.sendCommand(mActivity, mRemoteControl, htcKeyTemp);
			}
			
			break;
			
		case R.id.air_power_btn:
			if(!isHTCIR){
				// Increments the counter before sending, so the sent value is the new state. With
				// an array of length 2, the first press sends 1 (on), and the second sends 2,
				// which gives 0 (off) and resets all counters.
				ChangekeyNum = 0x00;
				++openorcloseNum;
				mSendCommandOfAirCondition.sendTesCommandFromAirCondition(temperature, airQuantityNum, notautoWindDirectionNum, autoWindDirectionNum, openorcloseNum, ChangekeyNum,modeNum);
				// Resetting after an off press means the next power-on starts again from mode 0,
				// airflow 0 and 25 degrees.
				if(openorcloseNum% mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length==0){//表示空调处于关闭状态
					modeNum = 0x00;
					ChangekeyNum = 0x00;
					autoWindDirectionNum = 0x00;
					notautoWindDirectionNum = 0x00;
					airQuantityNum = 0x00;
					temperature = 25;
					airPowerBtn.setBackgroundResource(R.drawable.black_power);
				}else if(openorcloseNum % mSendCommandOfAirCondition.getAirConditionControlByte().getOPenOrClose().length == 1){
					airPowerBtn.setBackgroundResource(R.drawable.unselected_power);
				}
				
			}else{
				// The HTC path keeps no counters; it only flips the power key name and sends it.
				if(htcKeyPower.equals("off")){
					htcKeyPower = "on";
				}else{
					htcKeyPower = "off";
				}
				
				ServeForRemoteControl.sendCommand(mActivity, mRemoteControl, htcKeyPower);
			}
			
			break;
		
		}
	}
	
};

	

	
	

}
