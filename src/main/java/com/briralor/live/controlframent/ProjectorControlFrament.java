/*
 * Shows a projector remote-control panel inside a ControlFragment and turns each button press into
 * a key string that is sent as a command. onActivityCreated inflates the layout into the inherited
 * mLinearLayout. Then initView finds the buttons, initClass applies stored labels and binderEvent
 * attaches the listeners, so every button exists before anything touches it. A short click maps
 * the view id to a ProjectorRemoteControlDataKey and hands it to onClickEvent and
 * sendNormalCommand. A long click also tags the view with a drawable and a label and passes them
 * to the inherited LongClik, while power alternates on and off through the ison flag.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.ProjectorRemoteControlDataKey;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;

public class ProjectorControlFrament extends  ControlFragment{
	/**
	 * Log tag; onResume prefixes it with "wave" so its deviceId line can be filtered apart from
	 * the lifecycle lines.
	 */
	private final static String TAG = ProjectorControlFrament.class
			.getSimpleName();

	/**
	 * Bundle key under which onSaveInstanceState stores the RemoteControl and onCreate reads it
	 * back; both sides must use this same string.
	 */
	private static final String KEY_CONTENT = "ProjectorControlFrament:Content";

	/**
	 * CustomButton fields, assigned in initView and bound in binderEvent; they stay null until
	 * onActivityCreated has run.
	 */
	private CustomButton automaticBtn, computerBtn, videoScreenBtn,
			signalSourceBtn, zoomAddBtn, zoomReduceBtn, pictuteAddBtn,
			pictuteReduceBtn, luminanceBtn, backBtn, menuBtn, muteBtn,
			upBtn, downBtn, okBtn;
	/**
	 * These four are plain Buttons rather than CustomButtons, matching the casts in initView, and
	 * they are the ones that also get the touch listener.
	 */
	private Button volumeAddBtn, volumeReduceBtn, leftBtn, rightBtn;

	/**
	 * Power toggle state read and flipped by getProPower only when the control data holds both a
	 * power-on and a power-off code; true means the next press sends POWER.
	 */
	boolean ison = true;
	/**
	 * Short-click handler shared by all twenty panel buttons; it resolves the pressed view to a
	 * key string and sends it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
	// Starting key value, held as a field of this listener object rather than as a local in
	// onClick.
	String key = "flag";
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			// The green button is the power key, whose code depends on which power codes the
			// control data holds, so it goes through getProPower instead of a fixed enum key.
			case R.id.green_btn:
				key = getProPower();
				break;
			case R.id.menu_btn:
				key = ProjectorRemoteControlDataKey.MENU.getKey();

				break;
			case R.id.mute_btn:
				key = ProjectorRemoteControlDataKey.MUTE.getKey();

				break;
			case R.id.ok_btn:
				key = ProjectorRemoteControlDataKey.OK.getKey();

				break;
			case R.id.up_btn:
				key = ProjectorRemoteControlDataKey.UP.getKey();

				break;
			case R.id.left_btn:
				key = ProjectorRemoteControlDataKey.LEFT.getKey();

				break;
			case R.id.down_btn:
				key = ProjectorRemoteControlDataKey.DOWN.getKey();

				break;
			case R.id.right_btn:
				key = ProjectorRemoteControlDataKey.RIGHT.getKey();

				break;
			case R.id.back_btn:
				key = ProjectorRemoteControlDataKey.EXIT.getKey();

				break;
			case R.id.volume_add_btn:
				key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();

				break;
			case R.id.volume_reduce_btn:
				key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();

				break;
			case R.id.automatic_btn:
				key = ProjectorRemoteControlDataKey.AUTO.getKey();

				break;
			case R.id.computer_btn:
				key = ProjectorRemoteControlDataKey.COMPUTER.getKey();

				break;
			case R.id.video_screen_btn:
				key = ProjectorRemoteControlDataKey.VIDEO.getKey();

				break;
			case R.id.signal_source_btn:
				key = ProjectorRemoteControlDataKey.SIGNAL.getKey();

				break;
			case R.id.pictute_add_btn:
				key = ProjectorRemoteControlDataKey.PIC_ADD.getKey();

				break;
			case R.id.pictute_reduce_btn:
				key = ProjectorRemoteControlDataKey.PIC_SUB.getKey();

				break;
			case R.id.zoom_add_btn:
				key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();

				break;
			case R.id.zoom_reduce_btn:
				key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();

				break;
			case R.id.luminance_btn:
				key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();

				break;

			default:
				break;
			}

			// getProPower can return its starting empty string, so the key is checked with
			// Utility.isEmpty before it is recorded by onClickEvent and sent by sendNormalCommand.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				sendNormalCommand(key);
			}
		}

	};
	/**
	 * Long-press handler used by the same buttons; key, resText, tempBtn and drawabeSet are
	 * inherited fields shared with LongClik.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {

			
			switch (v.getId()) {
			case R.id.green_btn:
				// On long press the green button always uses POWER directly, without the on/off
				// alternation that the short click goes through getProPower for.
				key = ProjectorRemoteControlDataKey.POWER.getKey();
				// Each case tags the view with a drawable looked up by name in drawabeSet and sets
				// resText, the label passed to LongClik; buttons without a text label use "flag".
				v.setTag(drawabeSet.get("green"));

				resText = "flag";
				break;
			case R.id.menu_btn:
				key = ProjectorRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("menu"));
				resText = "flag";
				break;
			case R.id.mute_btn:
				key = ProjectorRemoteControlDataKey.MUTE.getKey();
				v.setTag(drawabeSet.get("mute"));
				resText = "flag";
				break;
			case R.id.ok_btn:
				key = ProjectorRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				// Buttons that carry an editable text label pass their current text and also
				// become tempBtn; cases that don't assign tempBtn leave it as the last labelled
				// button.
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
				break;
			case R.id.up_btn:
				key = ProjectorRemoteControlDataKey.UP.getKey();
				v.setTag(drawabeSet.get("stand"));
				// The four arrow buttons share the "stand" drawable and are told apart only by
				// their label characters for up, left, down and right.
				resText = "上";
				break;
			case R.id.left_btn:
				key = ProjectorRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "左";
				break;
			case R.id.down_btn:
				key = ProjectorRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "下";
				break;
			case R.id.right_btn:
				key = ProjectorRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "右";
				break;
			case R.id.back_btn:
				key = ProjectorRemoteControlDataKey.EXIT.getKey();
				v.setTag(drawabeSet.get("backbtn"));
				resText = "flag";
				break;
			case R.id.volume_add_btn:
				key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_add"));
				resText = "flag";
				break;
			case R.id.volume_reduce_btn:
				key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
				break;
			case R.id.automatic_btn:
				key = ProjectorRemoteControlDataKey.AUTO.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = automaticBtn.getText().toString();
				tempBtn = automaticBtn;
				break;
			case R.id.computer_btn:
				key = ProjectorRemoteControlDataKey.COMPUTER.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = computerBtn.getText().toString();
				tempBtn = computerBtn;
				break;
			case R.id.video_screen_btn:
				key = ProjectorRemoteControlDataKey.VIDEO.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = videoScreenBtn.getText().toString();
				tempBtn = videoScreenBtn;
				break;
			case R.id.signal_source_btn:
				key = ProjectorRemoteControlDataKey.SIGNAL.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = signalSourceBtn.getText().toString();
				tempBtn = signalSourceBtn;

				break;
			case R.id.pictute_add_btn:
				key = ProjectorRemoteControlDataKey.PIC_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText = "flag";
				break;
			case R.id.pictute_reduce_btn:
				key = ProjectorRemoteControlDataKey.PIC_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
				break;
			case R.id.zoom_add_btn:
				key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();
				v.setTag(drawabeSet.get("ship_type_up"));
				resText = "flag";
				break;
			case R.id.zoom_reduce_btn:
				key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();
				v.setTag(drawabeSet.get("ship_type_down"));
				resText = "flag";
				break;
			case R.id.luminance_btn:
				key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();
				v.setTag(drawabeSet.get("luminance"));
				resText = "flag";
				break;

			default:
				break;
			}
			
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v,key,resText);
		}
		// Returning true consumes the long press, so Android does not also fire the short click
		// when the finger lifts.
		return true;
	}
	};

	/**
	 * Builds the panel for a given remote control, which the superclass keeps in mRemoteControl.
	 */
	public ProjectorControlFrament(RemoteControl mRemoteControl){
		super(mRemoteControl);
	}

	/**
	 * Public no-arg constructor that Android uses when it re-creates the fragment; in that case
	 * onCreate restores the remote control from the saved bundle.
	 */
	public ProjectorControlFrament()
	{}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// The bundle is present only on re-creation; deviceId is then taken from the restored
		// control's getRcId so it matches mRemoteControl again.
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
		// Saves the current control under KEY_CONTENT so the onCreate branch above can restore it
		// after the fragment is re-created.
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Passing mLinearLayout as the root attaches the inflated panel to it and returns that
		// root, which the finds below search.
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.projector_bluetooth_control_view,
				mLinearLayout);
		// Order matters: initView must assign the buttons before setKeyName relabels them and
		// before binderEvent attaches listeners, or both would hit null fields.
		initView(view);
		initClass();
		binderEvent();
		((ScrollView) view.findViewById(R.id.scrollview)).smoothScrollTo(0, 20);
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.i("wave"+TAG, "deviceId:" + deviceId);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the event named "rc_learing_projectorpanelout" through Utility.onEventEnd each
		// time the panel is paused.
		Utility.onEventEnd(mActivity, "rc_learing_projectorpanelout");

	}

	protected void initClass() {
		setKeyName();
	}

	/**
	 * Relabels only the five text buttons (OK, computer, signal, video, auto), and only when the
	 * control data has a key name; otherwise they keep their layout text.
	 */
	private void setKeyName() {
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(okBtn, ProjectorRemoteControlDataKey.OK.getKey(),
					mControlUtil);
			initKeyName(computerBtn,
					ProjectorRemoteControlDataKey.COMPUTER.getKey(),
					mControlUtil);
			initKeyName(signalSourceBtn,
					ProjectorRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
			initKeyName(videoScreenBtn,
					ProjectorRemoteControlDataKey.VIDEO.getKey(), mControlUtil);
			initKeyName(automaticBtn,
					ProjectorRemoteControlDataKey.AUTO.getKey(), mControlUtil);
		}
	}

	protected void initView(View view) {
		// Each id is cast to the type declared for its field; a layout change that swaps a
		// CustomButton for a plain Button here would throw ClassCastException.
		automaticBtn = (CustomButton) view.findViewById(R.id.automatic_btn);
		computerBtn = (CustomButton) view.findViewById(R.id.computer_btn);
		videoScreenBtn = (CustomButton) view.findViewById(R.id.video_screen_btn);
		signalSourceBtn = (CustomButton) view.findViewById(R.id.signal_source_btn);

		zoomAddBtn = (CustomButton) view.findViewById(R.id.zoom_add_btn);
		zoomReduceBtn = (CustomButton) view.findViewById(R.id.zoom_reduce_btn);

		pictuteAddBtn = (CustomButton) view.findViewById(R.id.pictute_add_btn);
		pictuteReduceBtn = (CustomButton) view
				.findViewById(R.id.pictute_reduce_btn);

		volumeAddBtn = (Button) view.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (Button) view.findViewById(R.id.volume_reduce_btn);
		luminanceBtn = (CustomButton) view.findViewById(R.id.luminance_btn);
		backBtn = (CustomButton) view.findViewById(R.id.back_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);

		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
	}

	@Override
	public void saveDeviceId() {
		// Persists deviceId through DataUtils before asking the superclass to connect to the
		// device described by mRemoteControl.
		DataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	private void binderEvent() {

		// greenBtn is an inherited field that initView does not assign; it must already be set by
		// the superclass before this runs.
		greenBtn.setOnClickListener(mOnClickListener);
		upBtn.setOnClickListener(mOnClickListener);
		leftBtn.setOnClickListener(mOnClickListener);
		downBtn.setOnClickListener(mOnClickListener);
		rightBtn.setOnClickListener(mOnClickListener);

		okBtn.setOnClickListener(mOnClickListener);

		pictuteAddBtn.setOnClickListener(mOnClickListener);
		pictuteReduceBtn.setOnClickListener(mOnClickListener);
		volumeAddBtn.setOnClickListener(mOnClickListener);
		volumeReduceBtn.setOnClickListener(mOnClickListener);
		luminanceBtn.setOnClickListener(mOnClickListener);
		backBtn.setOnClickListener(mOnClickListener);
		menuBtn.setOnClickListener(mOnClickListener);
		muteBtn.setOnClickListener(mOnClickListener);
		automaticBtn.setOnClickListener(mOnClickListener);
		computerBtn.setOnClickListener(mOnClickListener);
		videoScreenBtn.setOnClickListener(mOnClickListener);
		signalSourceBtn.setOnClickListener(mOnClickListener);
		zoomAddBtn.setOnClickListener(mOnClickListener);
		zoomReduceBtn.setOnClickListener(mOnClickListener);

		// Every button that has a click listener also gets the long-press listener, which is where
		// LongClik takes over for held keys.
		computerBtn.setOnLongClickListener(onLongClickListener);
		videoScreenBtn.setOnLongClickListener(onLongClickListener);
		signalSourceBtn.setOnLongClickListener(onLongClickListener);
		luminanceBtn.setOnLongClickListener(onLongClickListener);
		backBtn.setOnLongClickListener(onLongClickListener);
		menuBtn.setOnLongClickListener(onLongClickListener);
		muteBtn.setOnLongClickListener(onLongClickListener);
		automaticBtn.setOnLongClickListener(onLongClickListener);
		greenBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		pictuteAddBtn.setOnLongClickListener(onLongClickListener);
		pictuteReduceBtn.setOnLongClickListener(onLongClickListener);
		volumeAddBtn.setOnLongClickListener(onLongClickListener);
		volumeReduceBtn.setOnLongClickListener(onLongClickListener);
		zoomAddBtn.setOnLongClickListener(onLongClickListener);
		zoomReduceBtn.setOnLongClickListener(onLongClickListener);

		// The left, right and volume buttons get the touch listener, which stops a held key's repeat.
		leftBtn.setOnTouchListener(mOnTouchListener);
		rightBtn.setOnTouchListener(mOnTouchListener);
		volumeAddBtn.setOnTouchListener(mOnTouchListener);
		volumeReduceBtn.setOnTouchListener(mOnTouchListener);


	}
	/**
	 * 
	 * Description：获取开关机或者开关
	 */
	private String getProPower() {
		// Starts empty, and stays so when the control data, its data map or both power codes are
		// missing; the click guard then has nothing to send.
		String proPower = "";
		if (!Utility.isEmpty(mControlUtil.getControlData())
				&& !Utility.isEmpty(mControlUtil.getControlData().getData())
				&& (!Utility.isEmpty(mControlUtil.getControlData().getData()
						.get(ProjectorRemoteControlDataKey.POWER.getKey())) || !Utility
						.isEmpty(mControlUtil.getControlData().getData()
								.get(ProjectorRemoteControlDataKey.POWEROFF
										.getKey())))) {
			// Only a power-on code is present, so every press sends POWER and ison is left
			// unchanged.
			if (!Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(ProjectorRemoteControlDataKey.POWER.getKey()))
					&& Utility.isEmpty(mControlUtil.getControlData().getData()
							.get(ProjectorRemoteControlDataKey.POWEROFF
									.getKey()))) {
				proPower = ProjectorRemoteControlDataKey.POWER.getKey();
			} else if (Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(ProjectorRemoteControlDataKey.POWER.getKey()))
					&& !Utility.isEmpty(mControlUtil.getControlData().getData()
							.get(ProjectorRemoteControlDataKey.POWEROFF
									.getKey()))) {
				// Only a power-off code is present, so every press sends POWEROFF.
				proPower = ProjectorRemoteControlDataKey.POWEROFF.getKey();
			} else if (!Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(ProjectorRemoteControlDataKey.POWER.getKey()))
					&& !Utility.isEmpty(mControlUtil.getControlData().getData()
							.get(ProjectorRemoteControlDataKey.POWEROFF
									.getKey()))) {
				// Both codes are present, so presses alternate: with ison true the first press
				// sends POWER and sets ison false, the second sends POWEROFF and sets it true, and
				// so on.
				if (ison) {
					proPower = ProjectorRemoteControlDataKey.POWER.getKey();
					ison = false;
				} else {
					proPower = ProjectorRemoteControlDataKey.POWEROFF.getKey();
					ison = true;
				}
			}
		}
		return proPower;
	}

	@Override
	public void sendVolume(int keyCode) {
		// Hardware volume keys send VOL_ADD or VOL_SUB through mSendCommand only when the control
		// data maps that key to a code; other key codes are ignored and onClickEvent is not
		// called.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (!Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(ProjectorRemoteControlDataKey.VOL_ADD.getKey()))) {
				mSendCommand.sendNormalCommand(ProjectorRemoteControlDataKey.VOL_ADD.getKey());
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (!Utility.isEmpty(mControlUtil.getControlData().getData()
					.get(ProjectorRemoteControlDataKey.VOL_SUB.getKey()))) {
				mSendCommand.sendNormalCommand(ProjectorRemoteControlDataKey.VOL_SUB.getKey());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void stoptAnim(int status) {
		// Delegates to the inherited animStudy, passing the status through unchanged.
		animStudy.stoptAnim(status);
	}

}
