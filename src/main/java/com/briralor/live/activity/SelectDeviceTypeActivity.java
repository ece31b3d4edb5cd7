/*
 * Shows the device types from the R.array.type resource in a grid and sends the user onward once
 * one is tapped. Each grid item carries its type code as the tag of one TextView and a Boolean
 * supported flag as the tag of another. The code is saved under DataUtils.DEVICE_TYPE. A supported
 * type is then logged and opens either the channel library or SelectFnameActivity, while an
 * unsupported one only shows a toast. The top-right button opens a help web page.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.adapter.SelectDeviceTypeAdapter;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.Arrays;
import java.util.List;

/**
 * 选择要控制的设备类型
 */
public class SelectDeviceTypeActivity extends RotationActivity {
	private GridView gvDeviceType;
	private List<String> arrayDeviceType;
	private SelectDeviceTypeAdapter mDeviceTypeAdapter;
	private Button helpBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_device_type);
		// Registers this screen with SuncamActivityManager through pushCtrActivity before the
		// views are built.
		SuncamActivityManager.getScreenManager().pushCtrActivity(this);
		initView();
		setListener();
	}

	private void initView() {
		// Arrays.asList wraps the resource array in a fixed-size list, which the adapter receives
		// as its data.
		arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.type));

		TextView tv_title_text = (TextView) findViewById(R.id.top_center);
		tv_title_text.setText("选择遥控家电类型");
		gvDeviceType = (GridView) findViewById(R.id.gv_device_type);
		mDeviceTypeAdapter = new SelectDeviceTypeAdapter(this, arrayDeviceType);
		gvDeviceType.setAdapter(mDeviceTypeAdapter);
		helpBtn = (Button) findViewById(R.id.top_right);
	}

	private void setListener() {
		helpBtn.setOnClickListener(new ButtonOnClickListener());
		gvDeviceType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView ModelidText = (TextView) view.findViewById(R.id.tv_device_type_id);
				TextView ModelNameText = (TextView) view.findViewById(R.id.tv_device_type_name);
				// Both tags come from the tapped row's own views, so they hold whatever the
				// adapter set for that position.
				String device_type = (String) ModelidText.getTag();
				// Saved before the supported check, so even an unsupported choice replaces the
				// stored device type.
				DataUtils.setKeyValue(SelectDeviceTypeActivity.this, DataUtils.DEVICE_TYPE, device_type);
				boolean isUse = (Boolean) ModelNameText.getTag();
				if (isUse) {
					Intent mIntent = new Intent();
					
					DataUtils.getProvider(getApplicationContext());
					// Logs the chosen type code under the control module with the action
					// "ctrl_type".
					StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_type", device_type);
					
					if (DataUtils.getKeyStrValue(SelectDeviceTypeActivity.this, DataUtils.DEVICE_CODE).equals("5")) {
					}
					// Codes are compared as strings: "1", "4" and "11" open AddChannelTabActivity
					// on its GPS tab with showNext set. So a tag of "4" goes there, while "2" goes
					// to SelectFnameActivity.
					if (device_type.equals(String.valueOf(1)) || device_type.equals(String.valueOf(4)) || device_type.equals(String.valueOf(11))) {
						Intent intents = new Intent(SelectDeviceTypeActivity.this, AddChannelTabActivity.class);
						intents.putExtra("TOPTAB", "gps"); // 标记需要跳到频道库中的GPS标签
						intents.putExtra("showNext", true);
						startActivity(intents);
					} else {
						mIntent.setClass(SelectDeviceTypeActivity.this, SelectFnameActivity.class);
						startActivity(mIntent);
					}
				} else {
					Toast.makeText(SelectDeviceTypeActivity.this, "暂不支持此种设备", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Takes a View so it matches the signature an android:onClick handler needs, and performs the
	 * normal Back action.
	 */
	public void clickLeft(View view) {
		onBackPressed();
	}

	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the top-right button is handled: it opens the help web page and logs the help
			// URL as an "app_help" action; other ids do nothing.
			switch (v.getId()) {
			case R.id.top_right:
				UiUtility.forwardWebViewAct(SelectDeviceTypeActivity.this, "帮助", RequestUrl.HELP_THREE);
				StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", RequestUrl.HELP_THREE);
				break;

			default:
				break;
			}

		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are forwarded to Utility after the base class, which also registers and
		// releases the headset receiver.
		Utility.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
}
