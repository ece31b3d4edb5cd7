/*
 * Shows a remote-control key panel for one RemoteControl and turns button presses into key codes
 * from SATVRemoteControlDataKey. onActivityCreated inflates the layout into the inherited
 * container, looks up the buttons, fills in key names and the extra-key grid adapter, and only
 * then attaches listeners, because each later step uses views found by initView. A tap stores the
 * code in the inherited key field and sends it. A long press also stores a label in resText, puts
 * a drawable tag on the view and often keeps the pressed view in tempBtn before handing off to
 * LongClik. The RemoteControl survives re-creation through the saved-instance Bundle, and hardware
 * volume keys are forwarded only when the control data holds a code for them.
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
import com.briralor.live.enums.SATVRemoteControlDataKey;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;
import com.briralor.live.weiget.NoScrollGridView;

import java.lang.reflect.Type;

/**
 * Most behaviour comes from ControlFragment; this subclass supplies the layout, the id-to-key
 * tables and the listener wiring.
 */
public class SATVControlFrament extends ControlFragment {

	/**
	 * Bundle key under which onSaveInstanceState stores the RemoteControl and onCreate reads it
	 * back; both must use the same string.
	 */
	private static final String KEY_CONTENT = "SATVControlFrament:Content";

	private static final String TAG = SATVControlFrament.class.getSimpleName();

	/**
	 * The digit buttons are read for their labels on long press and renamed by setKeyName, and
	 * each also carries the tap and long-press listeners.
	 */
	private CustomButton oneBtn;

	private CustomButton twoBtn;

	private CustomButton threeBtn;

	private CustomButton fourBtn;

	private CustomButton fiveBtn;

	private CustomButton sixBtn;

	private CustomButton sevenBtn;

	private CustomButton eightBtn;

	private CustomButton nineBtn;

	private CustomButton zeroBtn;

	private CustomButton menuBtn;

	private CustomButton muteBtn;

	private CustomButton backBtn;

	/**
	 * The left and right arrows are looked up as plain Button rather than CustomButton, so the
	 * casts in initView must match the widget types in the layout.
	 */
	private Button leftBtn;

	private Button rightBtn;
	private CustomButton infoBtn;
	private CustomButton TRBtn;

	private CustomButton upBtn;

	private CustomButton downBtn;

	private CustomButton okBtn;
	
	private CustomButton exitBtn;

	/**
	 * Supplies the extra keys shown in expandGridView; its getExpandKeys list is indexed by grid
	 * position in both grid listeners.
	 */
	private ExpandAdapter mExpandAdapter;

	private NoScrollGridView expandGridView;

	/**
	 * Long press on a fixed button: each case picks the key code, tags the view with a drawable
	 * from drawabeSet looked up by shape name, and sets resText to the button's label.
	 */
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Log.i("wave", "onLongClick:v.getId():" + v.getId());
			switch (v.getId()) {
			case R.id.green_btn:
				key = SATVRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("green"));
				// Buttons handled without their text (power, menu and the four arrows) use the
				// literal "flag" as resText and leave tempBtn at whatever it held before.
				resText = "flag";
				break;
			case R.id.one_btn:
				Log.e("one", "one");
				key = SATVRemoteControlDataKey.ONE.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = oneBtn.getText().toString();
				tempBtn = oneBtn;
				break;
			case R.id.two_btn:
				key = SATVRemoteControlDataKey.TWO.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = twoBtn.getText().toString();
				tempBtn = twoBtn;
				break;
			case R.id.three_btn:
				key = SATVRemoteControlDataKey.THREE.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = threeBtn.getText().toString();
				tempBtn = threeBtn;
				break;
			case R.id.four_btn:
				key = SATVRemoteControlDataKey.FOUR.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = fourBtn.getText().toString();
				tempBtn = fourBtn;
				break;
			case R.id.five_btn:
				key = SATVRemoteControlDataKey.FIVE.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = fiveBtn.getText().toString();
				tempBtn = fiveBtn;
				break;
			case R.id.six_btn:
				key = SATVRemoteControlDataKey.SIX.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = sixBtn.getText().toString();
				tempBtn = sixBtn;
				break;
			case R.id.seven_btn:
				key = SATVRemoteControlDataKey.SEVEN.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = sevenBtn.getText().toString();
				tempBtn = sevenBtn;
				break;
			case R.id.eight_btn:
				key = SATVRemoteControlDataKey.EIGHT.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = eightBtn.getText().toString();
				tempBtn = eightBtn;
				break;
			case R.id.nine_btn:
				key = SATVRemoteControlDataKey.NINE.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = nineBtn.getText().toString();
				tempBtn = nineBtn;
				break;
			case R.id.menu_btn:
				key = SATVRemoteControlDataKey.MENU.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = "flag";
				break;
			case R.id.zero_btn:
				key = SATVRemoteControlDataKey.ZERO.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = zeroBtn.getText().toString();
				tempBtn = zeroBtn;
				break;
			case R.id.mute_btn:
				key = SATVRemoteControlDataKey.MUTE.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = muteBtn.getText().toString();
				tempBtn = muteBtn;
				break;
			case R.id.ok_btn:
				key = SATVRemoteControlDataKey.OK.getKey();
				v.setTag(drawabeSet.get("ok"));
				resText = okBtn.getText().toString();
				tempBtn = okBtn;
				break;
			case R.id.up_btn:
				key = SATVRemoteControlDataKey.UP.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.left_btn:
				key = SATVRemoteControlDataKey.LEFT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.down_btn:
				key = SATVRemoteControlDataKey.DOWN.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.right_btn:
				key = SATVRemoteControlDataKey.RIGHT.getKey();
				v.setTag(drawabeSet.get("stand"));
				resText = "flag";
				break;
			case R.id.back_btn:
				key = SATVRemoteControlDataKey.BACK.getKey();
				v.setTag(drawabeSet.get("square"));
				resText = backBtn.getText().toString();
				tempBtn = backBtn;
				break;
			case R.id.exit:
				key = SATVRemoteControlDataKey.EXIT.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = exitBtn.getText().toString();
				tempBtn = exitBtn;
				break;
			case R.id.info_btn:
				key = SATVRemoteControlDataKey.INFO.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = infoBtn.getText().toString();
				tempBtn = infoBtn;
				break;
			case R.id.tr:
				key = SATVRemoteControlDataKey.TR.getKey();
				v.setTag(drawabeSet.get("small_square"));
				resText = TRBtn.getText().toString();
				tempBtn = TRBtn;
				break;
			}
			// Only a non-empty key reaches onLongClickEvent and then LongClik, in that order.
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so Android does not also deliver onClick for
			// the same gesture and the key is not sent a second time.
			return true;
		}
	};

	/**
	 * Tap on a fixed button: the same ids as the long-press table map to the same keys, but no
	 * tag, label or tempBtn is touched.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.green_btn:
				key = SATVRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.one_btn:
				key = SATVRemoteControlDataKey.ONE.getKey();
				break;
			case R.id.two_btn:
				key = SATVRemoteControlDataKey.TWO.getKey();
				break;
			case R.id.three_btn:
				key = SATVRemoteControlDataKey.THREE.getKey();
				break;
			case R.id.four_btn:
				key = SATVRemoteControlDataKey.FOUR.getKey();
				break;
			case R.id.five_btn:
				key = SATVRemoteControlDataKey.FIVE.getKey();
				break;
			case R.id.six_btn:
				key = SATVRemoteControlDataKey.SIX.getKey();
				break;
			case R.id.seven_btn:
				key = SATVRemoteControlDataKey.SEVEN.getKey();
				break;
			case R.id.eight_btn:
				key = SATVRemoteControlDataKey.EIGHT.getKey();
				break;
			case R.id.nine_btn:
				key = SATVRemoteControlDataKey.NINE.getKey();
				break;
			case R.id.menu_btn:
				key = SATVRemoteControlDataKey.MENU.getKey();
				break;
			case R.id.zero_btn:
				key = SATVRemoteControlDataKey.ZERO.getKey();
				break;
			case R.id.mute_btn:
				key = SATVRemoteControlDataKey.MUTE.getKey();
				break;
			case R.id.ok_btn:
				key = SATVRemoteControlDataKey.OK.getKey();
				break;
			case R.id.up_btn:
				key = SATVRemoteControlDataKey.UP.getKey();
				break;
			case R.id.left_btn:
				key = SATVRemoteControlDataKey.LEFT.getKey();
				break;
			case R.id.down_btn:
				key = SATVRemoteControlDataKey.DOWN.getKey();
				break;
			case R.id.right_btn:
				key = SATVRemoteControlDataKey.RIGHT.getKey();
				break;
			case R.id.back_btn:
				key = SATVRemoteControlDataKey.BACK.getKey();
				break;
			case R.id.exit:
				key = SATVRemoteControlDataKey.EXIT.getKey();
				break;
			case R.id.info_btn:
				key = SATVRemoteControlDataKey.INFO.getKey();
				break;
			case R.id.tr:
				key = SATVRemoteControlDataKey.TR.getKey();
				break;
			}
			// onClickEvent runs before the command is sent, and an empty key skips both.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				sendNormalCommand(key);
			}
		}
	};

	/**
	 * Tap on a grid cell: the key comes from the adapter entry at the tapped position, so the
	 * adapter's list order must match the grid order. Unlike the fixed buttons, it is sent without
	 * onClickEvent or an emptiness check.
	 */
	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// key is the inherited shared field, so this overwrites whatever the last fixed button
			// stored.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			Log.e(TAG, "key:" + key);
			sendNormalCommand(key);
		}
	};

	/**
	 * Long press on a grid cell: the label view with id key_btn inside the cell becomes the tagged
	 * view, and its text becomes resText. That view also becomes tempBtn, and it goes straight to
	 * LongClik without onLongClickEvent or an emptiness check.
	 */
	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			TextView keyTv = (TextView) view.findViewById(R.id.key_btn);
			keyTv.setTag(drawabeSet.get("small_square"));
			resText = keyTv.getText().toString();
			tempBtn = keyTv;
			LongClik(keyTv, key, resText);
			return true;
		}
	};

	/**
	 * Used when the calling code creates the panel for a given remote; the control is handed to
	 * ControlFragment.
	 */
	public SATVControlFrament(RemoteControl mRemoteControl) {
		super(mRemoteControl);
	}

	/**
	 * Needed when Android re-creates the fragment itself; in that case mRemoteControl comes back
	 * from the Bundle in onCreate.
	 */
	public SATVControlFrament() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
	}

	/**
	 * With a non-null root, LayoutInflater.inflate attaches the layout to mLinearLayout and
	 * returns that root, so the lookups below search the whole container. The order matters:
	 * initClass needs expandGridView from initView, and binderEvent needs every button and the
	 * adapter in place.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View view = inflater.inflate(R.layout.satv_bluetooth_control_view, mLinearLayout);
		initView(view);
		setCustomizeView(view);
		initClass();
		// After the listeners are attached, the scroll view is moved 20 pixels down with an
		// animated scroll.
		binderEvent();
		((ScrollView) view.findViewById(R.id.scrollview)).smoothScrollTo(0, 20);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		// Restores the control saved by onSaveInstanceState and derives deviceId from its rcId. On
		// a first start the Bundle is null and the control from the constructor is kept.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState.getSerializable(KEY_CONTENT);
			deviceId = mRemoteControl.getRcId();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The value is read back in onCreate; putSerializable requires the RemoteControl to be
		// Serializable.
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

	@Override
	public void onPause() {
		super.onPause();
		// Closes the named event through Utility.onEventEnd each time the panel pauses.
		Utility.onEventEnd(mActivity, "rc_learing_stbpanelout");
	}

	/**
	 * setKeyName runs before the adapter is built; both dereference mControlUtil, so it must be
	 * non-null by this point.
	 */
	protected void initClass() {
		setKeyName();
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
	}

	/**
	 * Renames only the ten digit buttons plus mute, back and OK, and only when the control data
	 * has a non-empty key-name value. Menu, info, TR, exit and the arrows keep their layout text.
	 */
	private void setKeyName() {

		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {

			initKeyName(zeroBtn, SATVRemoteControlDataKey.ZERO.getKey(), mControlUtil);
			initKeyName(oneBtn, SATVRemoteControlDataKey.ONE.getKey(), mControlUtil);
			initKeyName(twoBtn, SATVRemoteControlDataKey.TWO.getKey(), mControlUtil);
			initKeyName(threeBtn, SATVRemoteControlDataKey.THREE.getKey(), mControlUtil);
			initKeyName(fourBtn, SATVRemoteControlDataKey.FOUR.getKey(), mControlUtil);
			initKeyName(fiveBtn, SATVRemoteControlDataKey.FIVE.getKey(), mControlUtil);
			initKeyName(sixBtn, SATVRemoteControlDataKey.SIX.getKey(), mControlUtil);
			initKeyName(sevenBtn, SATVRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
			initKeyName(eightBtn, SATVRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
			initKeyName(nineBtn, SATVRemoteControlDataKey.NINE.getKey(), mControlUtil);

			initKeyName(muteBtn, SATVRemoteControlDataKey.MUTE.getKey(), mControlUtil);
			initKeyName(backBtn, SATVRemoteControlDataKey.BACK.getKey(), mControlUtil);
			initKeyName(okBtn, SATVRemoteControlDataKey.OK.getKey(), mControlUtil);
		}
	}

	/**
	 * Each id must exist in satv_bluetooth_control_view with the cast type used here, otherwise
	 * findViewById returns null or the cast fails at runtime. greenBtn is not assigned in this
	 * method, even though binderEvent uses it.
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
		infoBtn = (CustomButton) view.findViewById(R.id.info_btn);;
		TRBtn = (CustomButton) view.findViewById(R.id.tr);
		exitBtn = (CustomButton) view.findViewById(R.id.exit);
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		muteBtn = (CustomButton) view.findViewById(R.id.mute_btn);
		expandGridView = (NoScrollGridView) view.findViewById(R.id.stb_gv);
	}

	/**
	 * Persists deviceId through DataUtils first, then asks ControlFragment to connect to
	 * mRemoteControl.
	 */
	@Override
	public void saveDeviceId() {
		DataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	/**
	 * Records deviceId via UiUtility.setUsedSTBDeviceID; unlike saveDeviceId, it does not trigger
	 * a connection.
	 */
	public void saveUsedSTBDeviceID() {
		UiUtility.setUsedSTBDeviceID(mActivity, deviceId);
	}

	/**
	 * The provider field holds JSON text; Gson's TypeToken gives the Operators type for JsonUtil,
	 * and the parsed object is stored through DataUtils. An empty provider stores nothing.
	 */
	public void saveProviderID() {
		if (!Utility.isEmpty(mRemoteControl.getProvider())) {
			Type type = new TypeToken<Operators>() {
			}.getType();
			DataUtils.provider(mActivity, (Operators) JsonUtil.parseObjecta(mRemoteControl.getProvider(), type));
		}

	}

	/**
	 * The same 22 buttons get both the tap listener and the long-press listener. Left and right
	 * also get the inherited touch listener, and the grid gets its own pair of item listeners.
	 */
	private void binderEvent() {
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
		infoBtn.setOnClickListener(mOnClickListener);
		exitBtn.setOnClickListener(mOnClickListener);
		TRBtn.setOnClickListener(mOnClickListener);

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
		upBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnLongClickListener(onLongClickListener);
		downBtn.setOnLongClickListener(onLongClickListener);
		rightBtn.setOnLongClickListener(onLongClickListener);
		okBtn.setOnLongClickListener(onLongClickListener);

		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
		infoBtn.setOnLongClickListener(onLongClickListener);
		exitBtn.setOnLongClickListener(onLongClickListener);
		TRBtn.setOnLongClickListener(onLongClickListener);
		leftBtn.setOnTouchListener(mOnTouchListener);
		rightBtn.setOnTouchListener(mOnTouchListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Hardware volume keys map to the STB volume codes, not SATV ones, and are sent directly
	 * through mSendCommand, so onClickEvent is not called. A volume key whose code has no
	 * non-empty entry in the control data's map sends nothing, and any other keyCode is ignored.
	 */
	@Override
	public void sendVolume(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (!Utility
					.isEmpty(mControlUtil.getControlData().getData().get(STBRemoteControlDataKey.VOLUME_ADD.getKey()))) {
				mSendCommand.sendNormalCommand(STBRemoteControlDataKey.VOLUME_ADD.getKey());
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (!Utility
					.isEmpty(mControlUtil.getControlData().getData().get(STBRemoteControlDataKey.VOLUME_SUB.getKey()))) {
				mSendCommand.sendNormalCommand(STBRemoteControlDataKey.VOLUME_SUB.getKey());
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Passes the status straight to animStudy.
	 */
	@Override
	public void stoptAnim(int status) {
		animStudy.stoptAnim(status);
	}

}
