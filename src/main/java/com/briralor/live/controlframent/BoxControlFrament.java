/*
 * Shows a set-top-box remote control screen. Once the host activity exists, it inflates the box
 * layout into the shared container, looks up the buttons, may rename some from the control data,
 * and wires the listeners. A tap turns the button id into a box key and sends it as a normal
 * command. A long press records the key, a background tag and a label, and passes them to the
 * long-click handler. Hardware volume keys map to the box volume keys, and the remote control
 * survives re-creation through the saved-state bundle.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.briralor.live.R;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.BoxRemoteControlDataKey;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;

public class BoxControlFrament extends ControlFragment {

	private static final String TAG = BoxControlFrament.class.getSimpleName();

	/**
	 * Bundle key under which onSaveInstanceState stores the remote control and onCreate reads it
	 * back.
	 */
	private static final String KEY_CONTENT = "BoxControlFrament:Content";

	/** 向上按钮 */
	private CustomButton upBtn;
	/** 向左按钮 */
	private Button leftBtn;
	/** 向下按钮 */
	private CustomButton downBtn;
	/** 向右按钮 */
	private Button rightBtn;
	/** 确定按钮 */
	private CustomButton okBtn;
	/** 增加音量按钮 */
	private Button volumeAddBtn;
	/** 减小音量按钮 */
	private Button volumeReduceBtn;

	/** 菜单按钮 */
	private CustomButton menuBtn;
	/** 主页按钮 */
	private CustomButton homepageBtn;
	/** 返回按钮 */
	private CustomButton backBtn;

	/**
	 * Binds the fragment to the given remote control through the parent constructor.
	 */
	public BoxControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	/**
	 * No-argument form that Android uses when it re-creates the fragment; the remote control then
	 * comes from the saved bundle in onCreate.
	 */
	public BoxControlFrament() {
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps each button id to its box key; for example the homepage button sends the BOOT
			// key.
			switch (v.getId()) {
			case R.id.green_btn: key = BoxRemoteControlDataKey.POWER.getKey(); break;
			case R.id.menu_btn: key=BoxRemoteControlDataKey.MENU.getKey(); break;
			case R.id.ok_btn: key=BoxRemoteControlDataKey.OK.getKey(); break;

			case R.id.up_btn: key=BoxRemoteControlDataKey.UP.getKey(); break;
			case R.id.left_btn: key=BoxRemoteControlDataKey.LEFT.getKey(); break;
			case R.id.down_btn: key=BoxRemoteControlDataKey.DOWN.getKey(); break;
			case R.id.right_btn: key=BoxRemoteControlDataKey.RIGHT.getKey(); break;
			case R.id.back_btn: key=BoxRemoteControlDataKey.BACK.getKey(); break;
			case R.id.volume_add_btn: key=BoxRemoteControlDataKey.VOLUME_ADD.getKey(); break;
			case R.id.volume_reduce_btn: key=BoxRemoteControlDataKey.VOLUME_SUB.getKey(); break;
			case R.id.homepage_btn: key=BoxRemoteControlDataKey.BOOT.getKey(); break;
			}
			// Only a non-empty key is reported to onClickEvent and then sent, in that order.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				sendNormalCommand(key);
			}
		}
	};
	
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			Log.i("wave", "onLongClick:v.getId():"+v.getId());
			// Besides the key, each case tags the view with a background from drawabeSet and sets
			// resText. The menu, ok and back buttons pass their current label and are kept in
			// tempBtn; the other buttons pass the literal "flag".
			switch (v.getId()) {
			case R.id.green_btn:
				key = BoxRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("green"));
				resText = "flag";
				break;
			case R.id.menu_btn:
				key = BoxRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("bg_circle"));
				resText = menuBtn.getText().toString();
				tempBtn = menuBtn;
				break;
			case R.id.ok_btn:
				key = BoxRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
				break;
			case R.id.up_btn:
				key = BoxRemoteControlDataKey.UP.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.left_btn:
				key = BoxRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.down_btn:
				key = BoxRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.right_btn:
				key = BoxRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.back_btn:
				key = BoxRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("bg_circle"));
				resText = backBtn.getText().toString();
				tempBtn = backBtn;
				break;
			case R.id.volume_add_btn:
				key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText = "flag";
				break;
			case R.id.volume_reduce_btn:
				key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
				break;
			// Long-pressing the home area clears key so nothing is sent, and asks the host
			// activity to stop the connection. The activity must implement CtrlActivityInterface,
			// or the cast throws ClassCastException.
			case R.id.control_home:
				key = "";
				((CtrlActivityInterface)mActivity).longClickStopConnect(ivIndicatorLight);
				break;
			case R.id.homepage_btn:
				key = BoxRemoteControlDataKey.BOOT.getKey();
				v.setTag(drawabeSet.get("homepage"));
				resText = "flag";
				break;
			}
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so Android does not also deliver a click for
			// the same touch.
			return true;
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// The remote control is restored only when a previous instance saved it; deviceId is then
		// taken from its rc id.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState
					.getSerializable(KEY_CONTENT);
			deviceId = mRemoteControl.getRcId();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Pairs with onCreate: saving the remote control here lets a re-created instance built
		// with the no-argument constructor get it back.
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// Passing mLinearLayout as root attaches the inflated layout to it, and the returned view
		// is that root, which initView then searches.
		View view = inflater.inflate(R.layout.box_bluetooth_control_view,
				mLinearLayout);// 将场景的layout添加到mLinearLayout中

		// initView must run first, because setCustomizeView, initClass and binderEvent all use the
		// button fields it fills.
		initView(view);
		// 设置控制界面背景图片图片
		setCustomizeView(view);
		initClass();
		binderEvent();
	}

	protected void initView(View view) {
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		volumeAddBtn = (Button) view.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (Button) view.findViewById(R.id.volume_reduce_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		homepageBtn = (CustomButton) view.findViewById(R.id.homepage_btn);
		backBtn = (CustomButton) view.findViewById(R.id.back_btn);
	}

	protected void initClass() {
		setKeyName();
	}
	
	/**
	 * 设置按钮名字
	 */
	private void setKeyName() {
		// Custom names go only to the ok, back and menu buttons, and only when the control data
		// holds key names; otherwise the layout labels stay.
		if(!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(okBtn, BoxRemoteControlDataKey.OK.getKey(), mControlUtil);
			initKeyName(backBtn, BoxRemoteControlDataKey.BACK.getKey(), mControlUtil);
			initKeyName(menuBtn, BoxRemoteControlDataKey.MENU.getKey(), mControlUtil);
		} 
	}

	private void binderEvent() {		
		// The ten buttons plus greenBtn each get both the click and the long-click listener.
		greenBtn.setOnClickListener(mOnClickListener); 
		
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);

		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);

		menuBtn.setOnClickListener(mOnClickListener);
		homepageBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		homepageBtn.setOnLongClickListener(onLongClickListener);
		greenBtn.setOnLongClickListener(onLongClickListener);
		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);
		
		// Only the four plain Button views get the touch listener; the CustomButton views do not.
		leftBtn.setOnTouchListener(mOnTouchListener);
		rightBtn.setOnTouchListener(mOnTouchListener);
		volumeAddBtn.setOnTouchListener(mOnTouchListener);
		volumeReduceBtn.setOnTouchListener(mOnTouchListener);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void saveDeviceId() {
		// Stores the device id first, then asks the parent to connect to the current remote
		// control.
		DataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	@Override
	public void sendVolume(int keyCode) {
		// A volume key is sent only when the control data has a non-empty code for it, and other
		// key codes are ignored. The command goes straight to mSendCommand, so onClickEvent is not
		// called as it is for a tap.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (!Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(BoxRemoteControlDataKey.VOLUME_ADD.getKey()))) {
				mSendCommand.sendNormalCommand(BoxRemoteControlDataKey.VOLUME_ADD
						.getKey());
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (!Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(BoxRemoteControlDataKey.VOLUME_SUB.getKey()))) {
				mSendCommand.sendNormalCommand(BoxRemoteControlDataKey.VOLUME_SUB
						.getKey());
			}
			break;
		}

	}

	@Override
	public void stoptAnim(int status) {
		// Delegates to animStudy with the given status.
		animStudy.stoptAnim(status);
	}
}
