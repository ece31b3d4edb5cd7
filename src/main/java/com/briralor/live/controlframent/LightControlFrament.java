/*
 * Builds the control panel for a light remote inside a ControlFragment. Once the activity exists,
 * it inflates the light layout into the inherited container, binds six fixed buttons and a color
 * grid, and wires short and long presses. A short press on a button maps the view id to a
 * LightRemoteControlDataKey and sends it, while a grid item sends the key stored on that row's
 * RemoteControlData. Long presses store the key, label and pressed view in inherited fields (key,
 * resText, tempBtn) before calling LongClik. The RemoteControl is saved in the instance-state
 * bundle and read back in onCreate, so deviceId is rebuilt after recreation.
 */
package com.briralor.live.controlframent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.RemoteControlData;
import com.briralor.live.enums.LightRemoteControlDataKey;
import com.briralor.live.services.business.BusinessRemoteControlData;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;

import java.util.List;

public class LightControlFrament extends ControlFragment {

	/**
	 * Bundle key under which onSaveInstanceState serializes mRemoteControl and onCreate reads it
	 * back.
	 */
	private final static String KEY_CONTENT = "LightControlFrament:Content";

	private final static String TAG = LightControlFrament.class.getSimpleName();

	/**
	 * 颜色
	 */
	private GridView ligthGridView;

	/**
	 * 开
	 */
	private CustomButton onBtn;

	/**
	 * 关
	 */
	private CustomButton offBtn;

	/**
	 * 4小时
	 */
	private CustomButton fourhBtn;

	/**
	 * 8小时
	 */
	private CustomButton eightBtn;

	/**
	 * 模式
	 */
	private CustomButton modeBtn;

	/**
	 * 多彩
	 */
	private CustomButton multiColorBtn;

	/**
	 * 颜色列表适配器
	 */
	private LightColorAdapter mLightColorAdapter;

	private BusinessRemoteControlData mBusinessRemoteControlData;

	/**
	 * Records loaded for mRemoteControl in initClass; the color adapter is built from this list.
	 */
	private List<RemoteControlData> mRemoteControlDatas;

	public LightControlFrament(RemoteControl remoteControl) {
		super(remoteControl);
	}
	
	/**
	 * With this constructor mRemoteControl is set only if onCreate finds KEY_CONTENT in the saved
	 * bundle.
	 */
	public LightControlFrament() {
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
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mRemoteControl = (RemoteControl) savedInstanceState
					.getSerializable(KEY_CONTENT);
			// deviceId is derived from the restored remote so that both fields describe the same
			// device.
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
		// Passing mLinearLayout as root attaches the layout to it. The calls below must stay in
		// this order: initClass sets the adapter on the grid found by initView, and binderEvent
		// adds listeners to those same views.
		View view = inflater.inflate(R.layout.light_bluetooth_control_view,
				mLinearLayout);
		initView(view);
		initClass();
		binderEvent();
	}

	protected void initView(View view) {
		onBtn = (CustomButton) view.findViewById(R.id.on_btn);
		offBtn = (CustomButton) view.findViewById(R.id.off_btn);
		fourhBtn = (CustomButton) view.findViewById(R.id.fourh_btn);
		eightBtn = (CustomButton) view.findViewById(R.id.eighth_btn);
		modeBtn = (CustomButton) view.findViewById(R.id.mode_btn);
		multiColorBtn = (CustomButton) view.findViewById(R.id.multi_color_btn);
		// greenBtn is inherited and is hidden for this control.
		greenBtn.setVisibility(View.GONE);
		ligthGridView = (GridView) view.findViewById(R.id.ligth_color_gv);
	}

	protected void initClass() {
		mBusinessRemoteControlData = new BusinessRemoteControlData(mActivity);
		// Each grid item click later reads getRcdKey from this list through the adapter, so grid
		// positions follow list order.
		mRemoteControlDatas = mBusinessRemoteControlData
				.getListRemoteControlDataByDeviceId(mRemoteControl);
		mLightColorAdapter = new LightColorAdapter(mActivity,
				mRemoteControlDatas);
		ligthGridView.setAdapter(mLightColorAdapter);
		setKeyName();
	}

	private void setKeyName() {
		// Custom labels are applied only when the control data has a non-empty key name; otherwise
		// the buttons keep their layout text.
		if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
			initKeyName(onBtn, LightRemoteControlDataKey.POWER.getKey(),
					mControlUtil);
			initKeyName(offBtn, LightRemoteControlDataKey.POWEROFF.getKey(),
					mControlUtil);
			initKeyName(fourhBtn, LightRemoteControlDataKey.H4.getKey(),
					mControlUtil);
			initKeyName(eightBtn, LightRemoteControlDataKey.H8.getKey(),
					mControlUtil);
			initKeyName(modeBtn, LightRemoteControlDataKey.MODE.getKey(),
					mControlUtil);
			initKeyName(multiColorBtn,
					LightRemoteControlDataKey.MULTICOLOR.getKey(), mControlUtil);
		}
	}

	private void binderEvent() {
		onBtn.setOnClickListener(mOnClickListener);
		offBtn.setOnClickListener(mOnClickListener);
		fourhBtn.setOnClickListener(mOnClickListener);
		eightBtn.setOnClickListener(mOnClickListener);
		modeBtn.setOnClickListener(mOnClickListener);
		multiColorBtn.setOnClickListener(mOnClickListener);
		ligthGridView.setOnItemClickListener(mLightColorClickListener);

		onBtn.setOnLongClickListener(onLongClickListener);
		offBtn.setOnLongClickListener(onLongClickListener);
		fourhBtn.setOnLongClickListener(onLongClickListener);
		eightBtn.setOnLongClickListener(onLongClickListener);
		modeBtn.setOnLongClickListener(onLongClickListener);
		multiColorBtn.setOnLongClickListener(onLongClickListener);
		ligthGridView.setOnItemLongClickListener(mLightColorLongClickListener);
	}

	/**
	 * 按键点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// key is an inherited field that this handler, the long-press handler and the color
			// long-press handler all write.
			switch (v.getId()) {
			case R.id.mode_btn:
				key = LightRemoteControlDataKey.MODE.getKey();
				break;
			case R.id.on_btn:
				key = LightRemoteControlDataKey.POWER.getKey();
				break;
			case R.id.fourh_btn:
				key = LightRemoteControlDataKey.H4.getKey();
				break;
			case R.id.eighth_btn:
				key = LightRemoteControlDataKey.H8.getKey();
				break;
			case R.id.off_btn:
				key = LightRemoteControlDataKey.POWEROFF.getKey();
				break;
			case R.id.multi_color_btn:
				key = LightRemoteControlDataKey.MULTICOLOR.getKey();
				break;
			default:
				break;
			}
			// Nothing is sent for an empty key; onClickEvent runs before the command goes out.
			if (!Utility.isEmpty(key)) {
				onClickEvent(key);
				sendNormalCommand(key);
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("wave" + TAG, "deviceId:" + deviceId);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void saveDeviceId() {
		// The device id is stored before connDevice is called for the same remote.
		DataUtils.stroedeviceId(deviceId, mActivity);
		super.connDevice(mRemoteControl);
	}

	// 长按事件
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Log.i("wave", "onLongClick:v.getId():" + v.getId());
			switch (v.getId()) {
			case R.id.mode_btn:
				key = LightRemoteControlDataKey.MODE.getKey();
				// Each button's long press tags the view with the "tv_figure" drawable and records
				// its label and button in resText and tempBtn, which LongClik and the base class
				// use afterwards.
				v.setTag(drawabeSet.get("tv_figure"));
				resText = modeBtn.getText().toString();
				tempBtn = modeBtn;
				break;
			case R.id.on_btn:
				key = LightRemoteControlDataKey.POWER.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = onBtn.getText().toString();
				tempBtn = onBtn;
				break;
			case R.id.fourh_btn:
				key = LightRemoteControlDataKey.H4.getKey();
				resText = fourhBtn.getText().toString();
				v.setTag(drawabeSet.get("tv_figure"));
				tempBtn = fourhBtn;
				break;
			case R.id.eighth_btn:
				key = LightRemoteControlDataKey.H8.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = eightBtn.getText().toString();
				tempBtn = eightBtn;
				break;
			case R.id.off_btn:
				key = LightRemoteControlDataKey.POWEROFF.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = offBtn.getText().toString();
				tempBtn = offBtn;
				break;
			case R.id.multi_color_btn:
				key = LightRemoteControlDataKey.MULTICOLOR.getKey();
				v.setTag(drawabeSet.get("tv_figure"));
				resText = multiColorBtn.getText().toString();
				tempBtn = multiColorBtn;
				break;
			default:
				break;
			}
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so Android does not also deliver a click for
			// it.
			return true;
		}
	};

	@Override
	public void stoptAnim(int status) {
		// Stopping the animation is handed to the inherited animStudy helper.
		animStudy.stoptAnim(status);
	}

	/**
	 * 颜色点击事件
	 */
	private AdapterView.OnItemClickListener mLightColorClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			// This local key shadows the inherited field, so a short color tap leaves the shared
			// key unchanged, unlike the button handlers.
			String key = mLightColorAdapter.getmRemoteControlDatas()
					.get(position).getRcdKey();
			sendNormalCommand(key);
		}
	};

	/**
	 * 颜色长按事件
	 */
	private AdapterView.OnItemLongClickListener mLightColorLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			
			// Unlike the short tap, the long press writes the shared key field so LongClik and the
			// base class see the color's key.
			key = mLightColorAdapter.getmRemoteControlDatas().get(position)
					.getRcdKey();
			ImageView keyTv = (ImageView) view.findViewById(R.id.color_img);
			// The color image, not the row view, is tagged with the "light_color_key" drawable and
			// becomes tempBtn.
			keyTv.setTag(drawabeSet.get("light_color_key"));
			tempBtn = keyTv;
			// Color items pass the literal "flag" as resText instead of a button label.
			resText = "flag";
			LongClik(keyTv, key, resText);
			return true;
		}
	};
}
