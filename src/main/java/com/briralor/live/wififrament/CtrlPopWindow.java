/*
 * A transparent, focusable popup holding a remote-control pad: directions, OK, menu, back and
 * volume. The constructor inflates the layout, looks up the saved Wi-Fi device and its control
 * once, then wires every button to onClick. onClick maps the view id to a key and hands it to
 * send. Keys go out only when a control exists and reports a connection, and each key sent
 * vibrates the phone.
 */
package com.briralor.live.wififrament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.Utility;
import com.briralor.live.weiget.CustomButton;
import com.ykan.wifi.conn.Control;
import com.ykan.wifi.model.EventKey;
import com.ykan.wifi.model.WifiDevice;

public class CtrlPopWindow extends PopupWindow implements View.OnClickListener{
	
	private Context context;
	private LayoutInflater inflater;
	private View convertView;

	private WifiDevice mWifiDevice;
	/**
	 * Null when no device was saved; send then drops every key.
	 */
	private Control control;
	private Button leftBtn;
	private CustomButton upBtn;
	private CustomButton downBtn;
	private Button rightBtn;
	private CustomButton okBtn;

	private CustomButton menuBtn;
	private CustomButton backtrackBtn;
	private Button volumeAddBtn;
	private Button volumeReduceBtn;
	public  CtrlPopWindow(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		convertView = inflater.inflate(R.layout.small_ctr, null);
		// 设置弹出窗体的View
		this.setContentView(convertView);
		// 设置弹出窗体外部可点击
		this.setOutsideTouchable(true);
		// Focusable together with outside touch lets a tap outside the popup dismiss it and routes
		// key events to it.
		this.setFocusable(true);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, here transparent, is set so that outside-touch dismissal takes
		// effect.
		this.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		// init must run before binderEvent, which attaches listeners to the fields init fills.
		init(convertView);
		getData();
		binderEvent();
	}

	private void send(EventKey mEventKey) {
		// Both checks matter: control is null without a saved device, and keys are skipped while
		// it reports no connection. Vibration follows only a key actually sent.
		if (!Utility.isEmpty(control) && control.isConnStatus()) {
			control.sendKey(mEventKey);
			PhoneUtil.playVibrate(context);
		}
	}

	protected void getData() {
		// The device is read once at construction, so a device saved later is not seen by this
		// popup instance.
		mWifiDevice = DataUtils.getWifiDevice(context);
		if (!Utility.isEmpty(mWifiDevice)) {
			control = WifiDeviceUtils.getControl(mWifiDevice);
		} else {
			// With no saved device the user is told and control stays null.
			Toast.makeText(context, "尚未连接", Toast.LENGTH_LONG).show();
		}
	}

	private void init(View convertView) {
		upBtn = (CustomButton) convertView.findViewById(R.id.up_btn);
		leftBtn = (Button) convertView.findViewById(R.id.left_btn);
		downBtn = (CustomButton) convertView.findViewById(R.id.down_btn);
		rightBtn = (Button) convertView.findViewById(R.id.right_btn);
		okBtn = (CustomButton) convertView.findViewById(R.id.ok_btn);
		menuBtn = (CustomButton) convertView.findViewById(R.id.menu_btn);
		backtrackBtn = (CustomButton) convertView.findViewById(R.id.backtrack_btn);
		volumeAddBtn=(Button) convertView.findViewById(R.id.volume_add_btn);
		volumeReduceBtn=(Button) convertView.findViewById(R.id.volume_reduce_btn);
	}

	private void binderEvent() {
		backtrackBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		upBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		downBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		menuBtn.setOnClickListener(this);
		volumeAddBtn.setOnClickListener(this);
		volumeReduceBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Ids without a case fall to default and send nothing.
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
		case R.id.volume_add_btn:
			send(EventKey.VOLUME_UP);
			break;
		case R.id.volume_reduce_btn:
			send(EventKey.VOLUME_DOWN);
			break;
		default:
			break;
		}
	}

}
