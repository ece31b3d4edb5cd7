/*
 * Drives an air-conditioner remote screen through the UEI control library: its buttons send
 * command keys, and state callbacks from the library update the on-screen readouts. onCreate finds
 * the AirConDevice from the remote control's numeric server id, onActivityCreated inflates the
 * layout and builds two id-to-view tables, and onResume activates the device with the state
 * callback. Callbacks are filtered by device id and posted to a Handler, which writes translated
 * state text into the mapped text views and enables or disables the mapped buttons. initStatus
 * relies on onCreate having already set mAirConDevice.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.controls.service.UEIDeviceData;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.AirConditionRemoteControlDataKey;
import com.briralor.live.quickset.UEIQuicksetAppManager;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;
import com.uei.control.AirConDefines;
import com.uei.control.AirConDevice;
import com.uei.control.AirConFunction;
import com.uei.control.AirConState;
import com.uei.control.AirConWidgetStatus;
import com.uei.control.IACStateChangedCallback;
import com.uei.control.IDevice;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class UEIAirConditionControlFrament extends ControlFragment {
	private static final String TAG = UEIAirConditionControlFrament.class
			.getSimpleName();
	private Button mRoughWindsBtn;
	private Button mTemperatureAddBtn;
	private Button mTemperatureReduceBtn;
	private Button mModeBtn;
	private Button mAirQuantityBtn;
	private Button mWindDirectionBtn;
	private TextView mModeTv;
	private TextView mAirQuantityTv;
	private TextView mWindDirectionTv;
	private TextView mTemperatureTv;
	private CustomButton mPowerBtn;

	/**
	 * Stays null when the id lookup in onCreate finds no AirConDevice; initStatus then maps no
	 * text views and state updates are skipped.
	 */
	private AirConDevice mAirConDevice;
	private UEIDeviceData mUEIDeviceData;
	/**
	 * Maps a UEI function id to the text view showing that function's state; filled by initStatus
	 * and read by each state callback.
	 */
	private Hashtable<Integer, TextView> _statesList = new Hashtable<Integer, TextView>();

	/**
	 * Maps a UEI widget id to the button that widget status enables or disables; filled by
	 * initButton.
	 */
	private Hashtable<Integer, Button> _buttonsList = new Hashtable<Integer, Button>();

	private static final String KEY_CONTENT = "UEIAirConditionControlFrament:Content";

	public UEIAirConditionControlFrament() {
		super();
	}

	public UEIAirConditionControlFrament(RemoteControl rc) {
		super(rc);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}

	/**
	 * Filled by initCH in onCreate and used to turn the library's English state strings into
	 * Chinese labels.
	 */
	private Map<String, String> _enToCh = new HashMap<String, String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "onActivityCreated");

		LayoutInflater mLayoutInflater = mActivity.getLayoutInflater();
		// With a non-null root, inflate attaches the layout to mLinearLayout and returns that
		// container, so the lookups in initView search inside it.
		View mMainView = mLayoutInflater.inflate(
				R.layout.air_condition_bluetooth_control_view, mLinearLayout);

		initView(mMainView);

		binderEvent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		initCH();

		// After recreation the RemoteControl and deviceId come back from the bundle written by
		// onSaveInstanceState.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState
					.getSerializable(KEY_CONTENT);
			deviceId = mRemoteControl.getRcId();
		}
		mUEIDeviceData = new UEIDeviceData(mActivity);

		// mRemoteControl must be set here, from the constructor or the bundle, and its server id
		// must parse as an int, or parseInt throws.
		IDevice tmpDev = mUEIDeviceData.getListAirConDevice(Integer
				.parseInt(mRemoteControl.getServerId()));

		if (tmpDev != null && tmpDev instanceof AirConDevice) {
			mAirConDevice = (AirConDevice) tmpDev;

			List<AirConFunction> tempfunc = mAirConDevice.AirConFunctions;
			for (AirConFunction function : tempfunc) {
				Log.i(TAG, "wave: function: id:" + function.Id + " name:"
						+ function.Name);
			}
		}
	}

	/**
	 * Keys are matched exactly against the display strings from AirConDefines.getStateDisplay; a
	 * string with no entry is shown unchanged. Keys put twice keep the last value, which here is
	 * the same text.
	 */
	private void initCH() {
		_enToCh.put("Auto", "自动");
		_enToCh.put("Cool", "制冷");
		_enToCh.put("Dry", "除湿");
		_enToCh.put("Fan", "送风");
		_enToCh.put("Heat", "制热");

		_enToCh.put("Very Low", "低");
		_enToCh.put("Low", "低");
		_enToCh.put("Medium", "中");
		_enToCh.put("Low High", "中高");
		_enToCh.put("High", "高");
		_enToCh.put("Very High", "超高");
		_enToCh.put("Quiet", "安静");
		_enToCh.put("SuperQuiet", "超安静");
		_enToCh.put("Breeze", "微风");
		_enToCh.put("Long", "远距离送风");
		_enToCh.put("Static", "缓慢");

		_enToCh.put("On", "开");
		_enToCh.put("Off", "关");

		_enToCh.put("Down 5", "向下 5");
		_enToCh.put("Down 4", "向下 4");
		_enToCh.put("Down 3", "向下 3");
		_enToCh.put("Down 2", "向下 2");
		_enToCh.put("Down 1", "向下  1");
		_enToCh.put("Down Center 2", "向下  中 2");
		_enToCh.put("Down Center 1", "向下  中 1");
		_enToCh.put("Cneter", "中");
		_enToCh.put("Up Center 1", "向上  中 1");
		_enToCh.put("Up Center 2", "向上  中 2");
		_enToCh.put("Up 1", "向上  1");
		_enToCh.put("Up 2", "向上  2");
		_enToCh.put("Up 3", "向上  3");
		_enToCh.put("Up 4", "向上  4");
		_enToCh.put("Up 5", "向上  5");
		_enToCh.put("Full Up", "全向上");
		_enToCh.put("Full Down", "全向下");

		_enToCh.put("Full Swing", "全扫");

		_enToCh.put("Left 5", "向左 5");
		_enToCh.put("Left 4", "向左 4");
		_enToCh.put("Left 3", "向左 3");
		_enToCh.put("Left 2", "向左 2");
		_enToCh.put("Left 1", "向左  1");
		_enToCh.put("Left Center 2", "向左  中 2");
		_enToCh.put("Left Center 1", "向左  中 1");
		_enToCh.put("Cneter", "中");
		_enToCh.put("Right Center 1", "向右  中 1");
		_enToCh.put("Right Center 2", "向右  中 2");
		_enToCh.put("Right 1", "向右  1");
		_enToCh.put("Right 2", "向右  2");
		_enToCh.put("Right 3", "向右  3");
		_enToCh.put("Right 4", "向右  4");
		_enToCh.put("Right 5", "向右  5");

		_enToCh.put("Chaos", "混乱");
		_enToCh.put("Full Swing", "全扫");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mRemoteControl);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Activates the device each time the fragment resumes, so the state callback is registered
		// before any button is pressed.
		bindIControl();
	}

	@Override
	public void onPause() {
		super.onPause();
		Utility.onEventEnd(mActivity, "rc_learing_airpanelout");
	}

	/**
	 * Buttons and text views must exist before the tables are built, because Hashtable rejects
	 * null values.
	 */
	protected void initView(View mMainView) {
		greenBtn.setVisibility(View.GONE);
		mModeBtn = (Button) mMainView.findViewById(R.id.mode_btn);
		mAirQuantityBtn = (Button) mMainView
				.findViewById(R.id.air_quantity_btn);
		mWindDirectionBtn = (Button) mMainView
				.findViewById(R.id.wind_direction_btn);
		mPowerBtn = (CustomButton) mMainView.findViewById(R.id.power_btn);
		mRoughWindsBtn = (Button) mMainView.findViewById(R.id.rough_winds_btn);
		mTemperatureAddBtn = (Button) mMainView
				.findViewById(R.id.temperature_add_btn);
		mTemperatureReduceBtn = (Button) mMainView
				.findViewById(R.id.temperature_reduce_btn);

		mModeTv = (TextView) mMainView.findViewById(R.id.mode_tv);
		mAirQuantityTv = (TextView) mMainView.findViewById(R.id.air_quantity_tv);
		mWindDirectionTv = (TextView) mMainView
				.findViewById(R.id.wind_direction_tv);
		mTemperatureTv = (TextView) mMainView.findViewById(R.id.temperature_tv);

		initButton();

		initStatus();
	}

	private void initButton() {
		_buttonsList.put(1, mModeBtn); // mode
		_buttonsList.put(2, mTemperatureAddBtn); // temp+
		_buttonsList.put(3, mTemperatureReduceBtn); // temp -
		_buttonsList.put(4, mPowerBtn); // power
		_buttonsList.put(5, mAirQuantityBtn); // Speed
		_buttonsList.put(6, mWindDirectionBtn); // Swing
		// Id 30 is matched against AirConWidgetStatus.Id the same way as ids 1 to 6.
		_buttonsList.put(30, mRoughWindsBtn);
	}

	private void initStatus() {
		if (!Utility.isEmpty(mAirConDevice)) {
			List<AirConFunction> listTemp = mAirConDevice.AirConFunctions;
			if (!Utility.isEmpty(listTemp)) {
				// The first matching name prefix wins; a type-2 function whose name starts with
				// none of the four gets no text view, so its state updates are dropped.
				for (AirConFunction airConFunction : listTemp) {
					// widget type 2: functions whose state is shown as text
					if (airConFunction.WidgetType == 2) {
						String name = airConFunction.Name;
						if (Utility.isEmpty(name)) {
							continue;
						}
						if (name.startsWith("Mode")) {
							_statesList.put(airConFunction.Id, mModeTv);
						} else if (name.startsWith("Temp")) {
							_statesList.put(airConFunction.Id, mTemperatureTv);
						} else if (name.startsWith("Speed")) {
							_statesList.put(airConFunction.Id, mAirQuantityTv);
						} else if (name.startsWith("Swing")) {
							_statesList.put(airConFunction.Id, mWindDirectionTv);
						}
					}
				}
			}
		}
	}

	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			v.getId();
			// Acts on the inherited key field; when it is empty the long press is still consumed
			// by returning true, with no other effect.
			if (Utility.isEmpty(key)) {
				return true;
			}
			onLongClickEvent(key);
			return true;
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A view id with no case leaves the key empty, and the click is then ignored.
			String tempKey = "";
			switch (v.getId()) {
			case R.id.mode_btn:
				tempKey = AirConditionRemoteControlDataKey.MODE.getKey();

				break;
			case R.id.air_quantity_btn:
				tempKey = AirConditionRemoteControlDataKey.SPEED.getKey();
				break;
			case R.id.wind_direction_btn:
				tempKey = AirConditionRemoteControlDataKey.SWING_DIRECTION
						.getKey();
				break;
			case R.id.power_btn:
				tempKey = (AirConditionRemoteControlDataKey.AIRCON.getKey());
				break;
			case R.id.rough_winds_btn:
				tempKey = (AirConditionRemoteControlDataKey.SWING_SWTICH
						.getKey());
				break;
			case R.id.temperature_add_btn:
				tempKey = (AirConditionRemoteControlDataKey.T_UP.getKey());
				break;
			case R.id.temperature_reduce_btn:
				tempKey = (AirConditionRemoteControlDataKey.T_DOWN.getKey());
				break;
			default:
				break;
			}
			if (Utility.isEmpty(tempKey)) {
				return;
			}
			onClickEvent(tempKey);
			// When checkConnectStatus() returns true the command is not sent, though onClickEvent
			// has already run.
			if (checkConnectStatus()) {
				return;
			}
			// The activity-wide flag makes the first send after it is cleared re-activate the
			// device with this fragment's callback, then marks the change as handled.
			if (!((CtrlActivityInterface) mActivity).getAirDeviceChange()) {
				bindIControl();
				((CtrlActivityInterface) mActivity).setAirDeviceChange(true);
			}
			mSendCommand.sendNormalCommand(tempKey);
		}
	};

	private void binderEvent() {
		mModeBtn.setOnClickListener(mOnClickListener);
		mAirQuantityBtn.setOnClickListener(mOnClickListener);
		mWindDirectionBtn.setOnClickListener(mOnClickListener);
		mPowerBtn.setOnClickListener(mOnClickListener);
		mRoughWindsBtn.setOnClickListener(mOnClickListener);
		mTemperatureAddBtn.setOnClickListener(mOnClickListener);
		mTemperatureReduceBtn.setOnClickListener(mOnClickListener);
		// Only the power button has a long-press action.
		mPowerBtn.setOnLongClickListener(longClickListener);
	}

	/**
	 * The key, resource id and text must be set on mControlUtil before sendPickCommand, which is
	 * handed only its context.
	 */
	public void sendStudyCommand(String key, int resid, String resText) {
		mControlUtil.getKeysData().setKey(key);
		mControlUtil.setResid(resid);
		mControlUtil.setResText(resText);
		ServeForRemoteControl.sendPickCommand(mControlUtil.getContext());
	}

	@Override
	public void saveDeviceId() {
		// Stores the device id first, then connects through the base class with the current
		// RemoteControl.
		DataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	private void bindIControl() {
		// Any failure, including a non-numeric server id, is caught and only logged, so the
		// readouts stay unchanged.
		try {
			Log.i(("wave" + TAG), "deviceId:" + deviceId
					+ " ueideviceid" + mRemoteControl.getServerId());
			((UEIQuicksetAppManager.getControl())).activeAirConDevice(
					Integer.parseInt(mRemoteControl.getServerId()),
					_ACStateChanges);
		} catch (Exception e) {
			Log.e(TAG, "error:" + e.getMessage());
		}
	}

	/**
	 * AIDL stub calls arrive on a binder thread, so the views are updated only through
	 * handleAirConDeviceStates, which posts to the handler.
	 */
	private IACStateChangedCallback _ACStateChanges = new IACStateChangedCallback.Stub() {
		@Override
		public void statesChanged(int deviceId, AirConState[] states,
				AirConWidgetStatus[] widgetsStatus) throws RemoteException {

			// The same callback can report other devices; only states for this remote's server id
			// are applied.
			if (Integer.parseInt(mRemoteControl.getServerId()) == deviceId) {

				handleAirConDeviceStates(states, widgetsStatus);
			}
		}
	};

	/**
	 * Created with the fragment, so posted work runs on the looper of the thread that built it.
	 */
	private Handler handler = new Handler();

	private void handleAirConDeviceStates(final AirConState[] states,
			final AirConWidgetStatus[] widgetsStatus) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {

					// For each state with a mapped text view and a known function, the view is
					// shown when Enabled and hidden otherwise; e.g. an enabled mode state shown as
					// "Cool" becomes "制冷", while a disabled state only hides the view and keeps
					// its old text.
					if (states != null) {
						for (AirConState state : states) {
							if (state != null && mAirConDevice != null) {
								AirConFunction func = mAirConDevice
										.getFunctionById(state.Id);
								if (_statesList.get(state.Id) != null
										&& func != null) {
									_statesList.get(state.Id).setVisibility(
											state.Enabled == true ? View.VISIBLE
													: View.INVISIBLE);
									String showName = "";
									if (state.Enabled) {
										showName = AirConDefines
												.getStateDisplay(
														func.FunctionType,
														state);
										TextView tv = _statesList.get(state.Id);
										if (_enToCh.get(showName) != null) {
											showName = _enToCh.get(showName);
										}
										tv.setText(showName);
									}
								}
							}
						}

					}
					if (widgetsStatus != null) {

						// Each widget status sets its button's enabled flag; ids with no button in
						// _buttonsList are skipped.
						for (AirConWidgetStatus state : widgetsStatus) {
							if (state != null
									&& _buttonsList.get(state.Id) != null) {
								_buttonsList.get(state.Id).setEnabled(
										state.Enabled);
							}
						}
					}
				} catch (Exception e) {
					// Errors while updating views are logged, and the rest of that update is
					// dropped.
					Log.i(TAG, "error:" + e.getMessage());
				}
			}
		});
	}

	int changekeyNum = 0;
	String htcKey = "off";
}
