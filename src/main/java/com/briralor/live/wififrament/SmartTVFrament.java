/*
 * A fragment that shows a TV remote pad and sends key events to a smart TV over Wi-Fi through a
 * Control. On view creation it loads the saved WifiDevice. If there is none, it embeds a
 * WifiFindView in wifiLl and waits for the getWifiDevice callback, which sets the control and
 * title and removes the finder. While the finder is shown, a click on any view other than wifiLl
 * only closes the finder. The send method checks the connection first, reopens the finder if there
 * is no live connection, and vibrates after a key is sent.
 */
package com.briralor.live.wififrament;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;
import com.briralor.live.wififrament.WifiFindView.WifiFindCallBack;
import com.ykan.wifi.conn.Control;
import com.ykan.wifi.model.EventKey;
import com.ykan.wifi.model.WifiDevice;

public class SmartTVFrament extends Fragment implements OnClickListener, WifiFindCallBack {
	private static final String TAG = SmartTVFrament.class.getSimpleName();

	protected Button top_left;
	protected Button top_right;
	protected TextView top_center;
	protected ImageView ivIndicatorLight;
	
	private LinearLayout mainLl;
	private LinearLayout wifiLl;
	private CustomButton upBtn;
	private Button leftBtn;
	private CustomButton downBtn;
	private Button rightBtn;
	private CustomButton menuBtn;
	private CustomButton bootBtn;
	private CustomButton backtrackBtn;
	
	private CustomButton powerBtn;
	private CustomButton tvMuteBtn;
	private Button volumeAddBtn;
	private Button volumeReduceBtn;
	private CustomButton okBtn;
	private CustomButton channelAddBtn;
	private CustomButton channelReduceBtn;
	
	/**
	 * Set in onAttach and used for strings, toasts and the finder; initView reads it, so attach
	 * must precede view creation.
	 */
	private Activity mActivity;
	private WifiDevice mWifiDevice;
	/**
	 * Stays null until a device is known, either saved or picked in the finder.
	 */
	private Control control;
	/**
	 * Non-null only while the finder view is inside wifiLl; findwifiDevices checks it so the
	 * finder is never added twice.
	 */
	private WifiFindView mWifiFindView;
	EventKey mEventKey;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		// initView must run first, because initClass uses wifiLl, top_center and ivIndicatorLight
		// through findwifiDevices or setViewValue.
		View view = inflater.inflate(R.layout.smart_tv_fragment, container, false);
		// 初始化视图
		initView(view);
		// 初始化类
		initClass();
		// 绑定事件
		binderEvent();

		return view;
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
		// Ends the tracked "rc_learing_tvpanelout" event each time the fragment pauses.
		Utility.onEventEnd(mActivity, "rc_learing_tvpanelout");
	}

	/**
	 * 初始化视图
	 */
	private void initView(View view) {
		top_left = (Button) view.findViewById(R.id.top_left);
		top_right = (Button) view.findViewById(R.id.top_right);
		top_center = (TextView) view.findViewById(R.id.top_center);
		top_left.setBackgroundResource(R.drawable.navigation_left_icon);

		ivIndicatorLight = (ImageView) view.findViewById(R.id.iv_indicatorLight);
		
		upBtn = (CustomButton) view.findViewById(R.id.up_btn);
		leftBtn = (Button) view.findViewById(R.id.left_btn);
		downBtn = (CustomButton) view.findViewById(R.id.down_btn);
		rightBtn = (Button) view.findViewById(R.id.right_btn);
		okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
		menuBtn = (CustomButton) view.findViewById(R.id.menu_btn);
		bootBtn = (CustomButton) view.findViewById(R.id.boot_btn);
		backtrackBtn = (CustomButton) view.findViewById(R.id.backtrack_btn);
		
		volumeAddBtn = (Button) view.findViewById(R.id.volume_add_btn);
		volumeReduceBtn = (Button) view.findViewById(R.id.volume_reduce_btn);
		channelAddBtn = (CustomButton) view.findViewById(R.id.channel_add_btn);
		channelReduceBtn = (CustomButton) view.findViewById(R.id.channel_reduce_btn);
		tvMuteBtn = (CustomButton) view.findViewById(R.id.tv_mute_btn);
		wifiLl = (LinearLayout) view.findViewById(R.id.wifi_ll);
		mainLl = (LinearLayout) view.findViewById(R.id.main3_layout);

		// This is the state with no device; setViewValue switches the icon to wifi_blue_icon once
		// a device is known.
		ivIndicatorLight.setImageResource(R.drawable.wifi_icon);
		
		top_center.setText(mActivity.getString(R.string.smart_tv));
		powerBtn = (CustomButton) view.findViewById(R.id.power_btn);
		top_right.setVisibility(View.GONE);
	}

	/**
	 * 初始化类
	 */
	protected void initClass() {
		mWifiDevice = DataUtils.getWifiDevice(mActivity);
		// With a saved device the finder is skipped, but control may still be unconnected; send
		// checks that on each press.
		if (Utility.isEmpty(mWifiDevice)) {
			findwifiDevices();
		} else {
			control = WifiDeviceUtils.getControl(mWifiDevice);
			setViewValue(mWifiDevice);
		}
	}

	private void findwifiDevices() {
		// When the finder is already showing, this does nothing.
		if (Utility.isEmpty(mWifiFindView)) {
			mWifiFindView = new WifiFindView(mActivity);
			mWifiFindView.setFindViewShow();
			mWifiFindView.setWifiFindCallBack(this);
			wifiLl.addView(mWifiFindView.getConvertView());
		}
	}

	private void setViewValue(WifiDevice wifiDevice) {
		Log.e(TAG, "wifiDevice:" + wifiDevice);
		// The title becomes the smart_tv string, a dash and the device name, e.g. a device named
		// "Living" gives "<smart_tv>-Living".
		String name = mActivity.getString(R.string.smart_tv) + "-" + wifiDevice.getName();
		top_center.setText(name);
		ivIndicatorLight.setImageResource(R.drawable.wifi_blue_icon);
	}

	/**
	 * 绑定事件
	 */
	private void binderEvent() {
		backtrackBtn.setOnClickListener(this);
		tvMuteBtn.setOnClickListener(this);
		volumeAddBtn.setOnClickListener(this);
		volumeReduceBtn.setOnClickListener(this);
		channelAddBtn.setOnClickListener(this);
		channelReduceBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		upBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		downBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		menuBtn.setOnClickListener(this);
		bootBtn.setOnClickListener(this);
		powerBtn.setOnClickListener(this);
		// The title reopens the finder, and listening on mainLl lets a tap on the background
		// dismiss it.
		top_center.setOnClickListener(this);
		top_left.setOnClickListener(this);
		mainLl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// While the finder is open, the first tap on any bound view is used up closing it, and no
		// key is sent.
		if(!Utility.isEmpty(mWifiFindView) && v.getId() != wifiLl.getId()){
			wifiLl.removeView(mWifiFindView.getConvertView());
			mWifiFindView = null;
		}else{
			switch (v.getId()) {
			case R.id.menu_btn:
				send(EventKey.MENU);
				break;
			case R.id.ok_btn:
				send(EventKey.PAD_CENTER);
				break;
			case R.id.up_btn:
				send(EventKey.PAD_UP);
				break;
			case R.id.left_btn:
				send(EventKey.PAD_LEFT);
				break;
			case R.id.down_btn:
				send(EventKey.PAD_DOWN);
				break;
			case R.id.right_btn:
				send(EventKey.PAD_RIGHT);
				break;
			case R.id.backtrack_btn:
				send(EventKey.BACK);
				break;
			case R.id.top_center:
				findwifiDevices();
				break;
			case R.id.top_left:
				mActivity.onBackPressed();
				break;
			case R.id.power_btn:
				send(EventKey.POWER);
				break;
			case R.id.volume_add_btn:
				send(EventKey.VOLUME_UP);
				break;
			case R.id.volume_reduce_btn:
				send(EventKey.VOLUME_DOWN);
				break;
			case R.id.channel_add_btn:
				send(EventKey.CHANNEL_UP);
				break;
			case R.id.channel_reduce_btn:
				send(EventKey.CHANNEL_DOWN);
				break;
			case R.id.boot_btn:
				send(EventKey.HOME);
				break;
			case R.id.tv_mute_btn:
				send(EventKey.MUTE);
				break;

			default:
				break;
			}
		}
	}

	private void send(EventKey mEventKey) {
		// With no control or no live connection, the key is dropped, a toast is shown and the
		// finder opens so a device can be chosen.
		if (Utility.isEmpty(control) || !control.isConnStatus()) {
			Toast.makeText(mActivity, "尚未连接智能电视设备", Toast.LENGTH_LONG).show();
			findwifiDevices();
		} else {
			control.sendKey(mEventKey);
			PhoneUtil.playVibrate(mActivity);
		}
	}

	@Override
	public void getWifiDevice(WifiDevice wifiDevice) {
		// The finder's callback: adopts the picked device, builds its control and refreshes the
		// title and icon. It then removes the finder, whose registration ensures mWifiFindView is
		// set here.
		mWifiDevice = wifiDevice;
		control = WifiDeviceUtils.getControl(mWifiDevice);
		setViewValue(mWifiDevice);
		wifiLl.removeView(mWifiFindView.getConvertView());
		mWifiFindView = null;
	}
}
