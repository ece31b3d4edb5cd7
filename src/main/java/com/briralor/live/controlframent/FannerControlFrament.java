/*
 * Builds the fan remote-control panel inside the layout provided by ControlFragment. After the
 * activity is created it inflates the fan view into mLinearLayout, finds the four buttons and the
 * expand grid, attaches an ExpandAdapter and then wires the listeners, in that order because each
 * step uses fields set by the one before. A tap resolves a FannerRemoteControlDataKey key into the
 * inherited key field and sends it as a normal command. A long press also sets a drawable tag and
 * label text before handing the view to LongClik. The RemoteControl survives recreation through
 * the saved-instance Bundle.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.FannerRemoteControlDataKey;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;
import com.briralor.live.weiget.NoScrollGridView;

public class FannerControlFrament extends ControlFragment {

	/** 风扇控制面板 */
	private static final String TAG = FannerControlFrament.class
			.getSimpleName();
	/**
	 * Bundle key under which the RemoteControl is saved and restored.
	 */
	private static final String KEY_CONTENT = "FannerControlFrament:Content";

	private CustomButton powerBtn;
	private CustomButton fan_speed_Btn;
	private CustomButton oscillationBtn;
	private CustomButton poweroffBtn;
	private NoScrollGridView expandGridView;
	private ExpandAdapter mExpandAdapter;

	/**
	 * Passes the remote control to ControlFragment; after recreation through the no-argument
	 * constructor, onCreate restores it instead.
	 */
	public FannerControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	public FannerControlFrament() {
		super();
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
		// Only after recreation with saved state: the serialized RemoteControl replaces the field
		// and deviceId is derived again from its rc id.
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
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(
				R.layout.fanner_bluetooth_control_view, mLinearLayout);
		// Order matters: initClass sets the adapter on the expandGridView found by initView, and
		// binderEvent attaches listeners to the buttons initView found.
		initView(view);
		initClass();
		binderEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("wave" + TAG, "deviceId:" + deviceId);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the "rc_learing_fanpanelout" event through Utility each time the fragment pauses.
		Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
	}

	protected void initClass() {
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
		setKeyName();
	}

	@Override
	public void saveDeviceId() {
		// Stores deviceId through DataUtils before asking ControlFragment to connect to the same
		// RemoteControl.
		DataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	protected void initView(View view) {
		// The inherited green button is hidden on the fan panel.
		greenBtn.setVisibility(View.GONE);

		powerBtn = (CustomButton) view.findViewById(R.id.power_btn);
		fan_speed_Btn = (CustomButton) view.findViewById(R.id.fan_speed_btn);
		oscillationBtn = (CustomButton) view.findViewById(R.id.oscillation_btn);
		poweroffBtn = (CustomButton) view.findViewById(R.id.poweroff_btn);
		expandGridView = (NoScrollGridView) view.findViewById(R.id.stb_gv);
	}

	private void binderEvent() {
		powerBtn.setOnClickListener(mOnClickListener);
		poweroffBtn.setOnClickListener(mOnClickListener);
		oscillationBtn.setOnClickListener(mOnClickListener);
		fan_speed_Btn.setOnClickListener(mOnClickListener);
		oscillationBtn.setOnLongClickListener(longClickListener);
		fan_speed_Btn.setOnLongClickListener(longClickListener);
		powerBtn.setOnLongClickListener(longClickListener);
		poweroffBtn.setOnLongClickListener(longClickListener);
		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
	}

	/**
	 * Long-press handler: picks the key for the pressed button, tags the view with a drawable from
	 * drawabeSet and sets resText. The two power buttons use the fixed text "flag" and leave
	 * tempBtn unchanged, while fan speed and oscillation pass their current label and become
	 * tempBtn.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.power_btn:
				key = FannerRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("power"));
				resText = "flag";
				break;
			case R.id.fan_speed_btn:
				key = FannerRemoteControlDataKey.FANSPEED.getKey();
				v.setTag(drawabeSet.get("medium_square"));
				resText = fan_speed_Btn.getText().toString();
				tempBtn = fan_speed_Btn;
				break;
			case R.id.poweroff_btn:
				key = FannerRemoteControlDataKey.POWEROFF.getKey();
				v.setTag(drawabeSet.get("power_off"));
				resText = "flag";
				break;
			case R.id.oscillation_btn:
				key = FannerRemoteControlDataKey.OSCILLATION.getKey();
				v.setTag(drawabeSet.get("medium_square"));
				resText = oscillationBtn.getText().toString();
				tempBtn = oscillationBtn;
				break;
			}
			// key is a shared field, so an id that matches no case leaves the previous value in
			// place.
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			return true;
		}
	};
	
	/**
	 * Tap handler: maps the button id to a fan key and, when that key is non-empty, reports it
	 * through onClickEvent and sends it as a normal command.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mute_btn:
				key = FannerRemoteControlDataKey.MUTE.getKey();
				break;
			case R.id.power_btn:
				key = FannerRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.mode_btn:
				key = FannerRemoteControlDataKey.MODE.getKey();
				break;
			case R.id.fan_speed_btn:
				key = FannerRemoteControlDataKey.FANSPEED.getKey();
				break;
			case R.id.poweroff_btn:
				key = FannerRemoteControlDataKey.POWEROFF.getKey();
				break;
			case R.id.oscillation_btn:
				key = FannerRemoteControlDataKey.OSCILLATION.getKey();
				break;
			}
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				sendNormalCommand(key);
			}
		}
	};

	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The grid position indexes the adapter's expand key list, so a tap sends that entry's
			// rcd key.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			Log.e(TAG, "key:" + key);
			sendNormalCommand(key);
		}
	};

	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			// The label lives in the item's key_btn TextView; it gets the small_square drawable
			// tag, supplies the text and becomes tempBtn for LongClik.
			TextView keyTv = (TextView) view.findViewById(R.id.key_btn);
			keyTv.setTag(drawabeSet.get("small_square"));
			resText = keyTv.getText().toString();
			tempBtn = keyTv;
			LongClik(keyTv, key, resText);
			return true;
		}
	};

	/**
	 * 设置view显示名
	 */
	private void setKeyName() {
		// Custom names are applied only when the control data carries a non-empty key name, and
		// only to the two buttons whose text is reused on long-press.
		if (!Utility
				.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(oscillationBtn,
					FannerRemoteControlDataKey.OSCILLATION.getKey(),
					mControlUtil);
			initKeyName(fan_speed_Btn,
					FannerRemoteControlDataKey.FANSPEED.getKey(),
					mControlUtil);
		}
	}

	@Override
	public void stoptAnim(int status) {
		// Delegates to animStudy with the given status.
		animStudy.stoptAnim(status);
	}
}
