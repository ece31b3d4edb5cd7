/*
 * Shows a DVD remote-control panel inside the host layout and turns presses on its buttons into
 * key commands. onActivityCreated inflates the panel into mLinearLayout. Then initView binds the
 * sixteen CustomButton fields, initClass passes the OK button to initKeyName, and binderEvent
 * attaches one shared click listener and one shared long-click listener; each step reads fields
 * the previous one set. Both listeners map a view id to a DVDRemoteControlDataKey value, store it
 * in the inherited key field, and hand it to base-class methods: a click sends it as a normal
 * command, a long press passes it with a tag and label to LongClik. The RemoteControl is kept in
 * the saved-instance Bundle so a recreated fragment can recover it and its device id.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.briralor.live.R;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.DVDRemoteControlDataKey;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;

public class DVDControlFrament extends ControlFragment {
	private static final String TAG = DVDControlFrament.class.getSimpleName();
	
	/**
	 * Bundle key under which onSaveInstanceState stores the RemoteControl and onCreate looks it up
	 * again.
	 */
	private static final String KEY_CONTENT = "DVDControlFrament:Content";

	/**
	 * Must run after initView, because setKeyName reads okBtn and would pass null before the
	 * buttons are bound.
	 */
	protected void initClass() {
		setKeyName();
	}

	/**
	 * Panel buttons; each stays null until initView runs from onActivityCreated, so no listener
	 * can be attached to them earlier.
	 */
	private CustomButton openingContractBtn;
	private CustomButton backBtn;
	private CustomButton okBtn;
	private CustomButton leftBtn;
	private CustomButton rightBtn;
	private CustomButton upBtn;
	private CustomButton downBtn;
	private CustomButton muteBtn;
	private CustomButton menuBtn;
	private CustomButton stopBtn;
	private CustomButton playBtn;
	private CustomButton pauseBtn;
	private CustomButton previousBtn;
	private CustomButton nextBtn;
	private CustomButton fastReverseBtn;
	private CustomButton fastForwardBtn;

	public DVDControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}
	
	/**
	 * Public no-argument constructor lets Android recreate the fragment; on that path no
	 * RemoteControl is passed in, and onCreate recovers it from the saved Bundle.
	 */
	public DVDControlFrament() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// The RemoteControl is restored only when the Bundle holds KEY_CONTENT, and deviceId is
		// then rebuilt from its rcId so the two agree; with no saved state both fields are left as
		// they are.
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
		// Written on every save so the recreation path in onCreate has a RemoteControl to read; it
		// goes into the Bundle as a Serializable.
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		// With a non-null root, inflate attaches the panel to mLinearLayout and returns that root,
		// so the findViewById calls in initView search the whole container.
		View view = inflater.inflate(R.layout.dvd_bluetooth_control_view, mLinearLayout);

		// Order is required: the buttons are bound, then the OK key name is applied, then the
		// listeners are attached to the bound buttons.
		initView(view);
		initClass();

		binderEvent();
	}

	

	@Override
	public void onResume() {
		super.onResume();
	}
	protected void initView(View view) {
		openingContractBtn = (CustomButton) view.findViewById(R.id.opening_contract_btn);
		backBtn = (CustomButton) view.findViewById(R.id.back_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		leftBtn = (CustomButton) view.findViewById(R.id.left_btn);
		rightBtn = (CustomButton) view.findViewById(R.id.right_btn);
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);
		stopBtn = (CustomButton) view.findViewById(R.id.stop_btn);
		playBtn = (CustomButton) view.findViewById(R.id.play_btn);
		pauseBtn = (CustomButton) view.findViewById(R.id.pause_btn);
		previousBtn = (CustomButton) view.findViewById(R.id.previous_btn);
		nextBtn = (CustomButton) view.findViewById(R.id.next_btn);
		fastReverseBtn = (CustomButton) view.findViewById(R.id.fast_reverse_btn);
		fastForwardBtn = (CustomButton) view.findViewById(R.id.fast_forward_btn);
		
}

	/**
	 * Only the OK button goes through initKeyName, and only when the control data's key name is
	 * non-empty.
	 */
	private void setKeyName() {
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(okBtn, DVDRemoteControlDataKey.OK.getKey(), mControlUtil);
		}
	}

	/**
	 * Stores the current deviceId first and then asks the base class to connect to mRemoteControl.
	 */
	@Override
	public void saveDeviceId() {
		// 存储
		DataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	/**
	 * Shared by every panel button and greenBtn: the switch writes the key for the pressed view
	 * into the inherited key field, and that value is acted on only if it is non-empty. Example:
	 * tapping stop_btn sets key to STOP's key, logs it, calls onClickEvent, then sendNormalCommand
	 * with it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			// greenBtn is inherited from the base class; here it sends the POWER key.
			case R.id.green_btn:
				key =  DVDRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.menu_btn:
				key = DVDRemoteControlDataKey.MENU.getKey();
				break;
			case R.id.mute_btn:
				key =  DVDRemoteControlDataKey.MUTE.getKey();
				break;
			case R.id.ok_btn:
				key =  DVDRemoteControlDataKey.OK.getKey();
				
				break;
			case R.id.up_btn:
				key =  DVDRemoteControlDataKey.UP.getKey();
				break;
			case R.id.left_btn:
				key = DVDRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.down_btn:
				key = DVDRemoteControlDataKey.DOWN.getKey();
				break;
			case R.id.right_btn:
				key = DVDRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.next_btn:
				key = DVDRemoteControlDataKey.NEXT.getKey();
				break;
			case R.id.back_btn:
				key = DVDRemoteControlDataKey.BACK.getKey();
				break;
			case R.id.opening_contract_btn:
				key = DVDRemoteControlDataKey.SWICTH.getKey();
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
			case R.id.previous_btn:
				key = DVDRemoteControlDataKey.PRE.getKey();
				break;
			case R.id.fast_reverse_btn:
				key = DVDRemoteControlDataKey.REW.getKey();
				break;
			case R.id.fast_forward_btn:
				key = DVDRemoteControlDataKey.FF.getKey();
				break;

			default:
				break;
			}

			if (!Utility.isEmpty(key)) {
				Log.e(TAG, "key:" + key);
				onClickEvent(key);
				sendNormalCommand(key);
			}
		}
	};

	/**
	 * Shared long-press handler: besides setting the key, it tags the view with a per-button entry
	 * from drawabeSet and sets resText. resText is the constant flag in every case except OK, and
	 * the four arrow buttons all use the stand entry.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			
			case R.id.green_btn:
				key =  DVDRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("green"));
				resText = "flag";
				break;
			case R.id.menu_btn:
				key = DVDRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("menu"));
				resText = "flag";
				break;
			case R.id.mute_btn:
				key =  DVDRemoteControlDataKey.MUTE.getKey();
				v.setTag(drawabeSet.get("mute"));
				resText = "flag";
				break;
			// OK is the only case that passes the button's current text as resText and records the
			// button in tempBtn.
			case R.id.ok_btn:
				key =  DVDRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
				break;
			case R.id.up_btn:
				key =  DVDRemoteControlDataKey.UP.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.left_btn:
				key = DVDRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.down_btn:
				key = DVDRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.right_btn:
				key = DVDRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.next_btn:
				key = DVDRemoteControlDataKey.NEXT.getKey();
				v.setTag(drawabeSet.get("next"));
				resText = "flag";

				break;
			case R.id.back_btn:
				key = DVDRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("backbtn"));
				resText = "flag";
				break;
			
			// This case sets no key; it only tells the host activity to stop the connection with
			// ivIndicatorLight, and the cast throws ClassCastException unless the activity
			// implements CtrlActivityInterface.
			case R.id.control_home:
				((CtrlActivityInterface) mActivity).longClickStopConnect(ivIndicatorLight);
				break;
			
			case R.id.opening_contract_btn:
				key = DVDRemoteControlDataKey.SWICTH.getKey();
				
				v.setTag(drawabeSet.get("opening_contract"));
				resText = "flag";
				break;
			case R.id.stop_btn:
				key = DVDRemoteControlDataKey.STOP.getKey();
				
				v.setTag(drawabeSet.get("stop"));
				resText = "flag";
				break;
			case R.id.play_btn:
				key = DVDRemoteControlDataKey.PLAY.getKey();
				v.setTag(drawabeSet.get("play"));
				resText = "flag";
				break;
			
			case R.id.pause_btn:
				key = DVDRemoteControlDataKey.PAUSE.getKey();
				v.setTag(drawabeSet.get("pause"));
				resText = "flag";
				break;
			case R.id.previous_btn:
				key = DVDRemoteControlDataKey.PRE.getKey();
				v.setTag(drawabeSet.get("previous"));
				resText = "flag";
				break;
			
			case R.id.fast_reverse_btn:
				key = DVDRemoteControlDataKey.REW.getKey();
				v.setTag(drawabeSet.get("fast_reverse"));
				resText = "flag";
				break;
			case R.id.fast_forward_btn:
				key = DVDRemoteControlDataKey.FF.getKey();
				v.setTag(drawabeSet.get("fast_forward"));
				resText = "flag";
				break;

			default:
				break;
			}

			// onLongClickEvent and LongClik get the key, and LongClik also gets the view now
			// carrying its tag and the chosen resText.
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so the click listener does not also fire
			// when the finger lifts.
			return true;
		}
	};

	/**
	 * Attaches the same two listener instances to every button; they tell buttons apart by view
	 * id, so a new button needs a matching case in both switches.
	 */
	private void binderEvent() {
		// add clik
		openingContractBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		okBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		
		downBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		muteBtn.setOnClickListener(mOnClickListener);
		stopBtn.setOnClickListener(mOnClickListener);
		playBtn.setOnClickListener(mOnClickListener);
		pauseBtn.setOnClickListener(mOnClickListener);
		previousBtn.setOnClickListener(mOnClickListener);
		nextBtn.setOnClickListener(mOnClickListener);
		fastReverseBtn.setOnClickListener(mOnClickListener);
		fastForwardBtn.setOnClickListener(mOnClickListener);
		
		// greenBtn is inherited and is wired here alongside the panel buttons.
		greenBtn.setOnClickListener(mOnClickListener);

		// long click
		openingContractBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		pauseBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		muteBtn.setOnLongClickListener(onLongClickListener);
		stopBtn.setOnLongClickListener(onLongClickListener);
		playBtn.setOnLongClickListener(onLongClickListener);
		fastReverseBtn.setOnLongClickListener(onLongClickListener);
		previousBtn.setOnLongClickListener(onLongClickListener);
		nextBtn.setOnLongClickListener(onLongClickListener);
		pauseBtn.setOnLongClickListener(onLongClickListener);
		fastForwardBtn.setOnLongClickListener(onLongClickListener);
		
		greenBtn.setOnLongClickListener(onLongClickListener);
		

		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
	}

	

	/**
	 * Forwards the status unchanged to the inherited animStudy object.
	 */
	@Override
	public void stoptAnim(int status) {
		animStudy.stoptAnim(status);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Called on every pause with this fixed event name, after the base class's own onPause.
		Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
	}
}
