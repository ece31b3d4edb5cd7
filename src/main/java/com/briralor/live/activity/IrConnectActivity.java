/*
 * Guides the user through connecting a remote-control path. It reads the stored connection type,
 * then picks a background image and prompt for it. For the "audio" type it also shows a live
 * connected or not-connected indicator. Two places write the same indicator, prompt and
 * promptText: onResume reads the static Audio.CONN_STATUS, and the updateAudio receiver reacts to
 * UPDATE_AUDIO broadcasts carrying an int "flag". "Next" saves the driver code matching the type
 * from the application's result list, then opens device-type selection.
 */
package com.briralor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.SuncamApplication;
import com.briralor.live.devices.Audio;
import com.briralor.live.entities.DriverParams;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 红外遥控连接引导界面
 */
public class IrConnectActivity extends RotationActivity implements View.OnClickListener{
	private ImageView ivIndicatorLight;
	private Button nextStep;
	private Button moreChoice;
	private ImageView imgview;
	private TextView tvPrompt;
	/**
	 * Last prompt shown in tvPrompt; setData, onResume and the receiver all overwrite it, so
	 * whichever ran last is what the user sees.
	 */
	private String promptText;
	private Button helpBtn;

	/**
	 * Read from stored preferences in setData; every later branch compares against it, so setData
	 * must have run before onResume or any click.
	 */
	private String connectType;

	/**
	 * Senders are expected to add an int "flag" extra; the receiver treats a value above zero as
	 * connected and anything else, including a missing extra, as disconnected.
	 */
	public static String UPDATE_AUDIO = "com.briralor.live.activity.IrConnectActivity.update_audio";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushCtrActivity(this);
		setContentView(R.layout.act_ir_connect);

		// initView binds the views and registers the receiver before setData writes to imgview and
		// tvPrompt; listeners are attached last.
		initView();
		setData();
		setListener();
	}

	private void initView() {
		((TextView)findViewById(R.id.top_center)).setText("遥控连接设置");
		ivIndicatorLight = (ImageView) findViewById(R.id.iv_indicatorLight);
		imgview = (ImageView) findViewById(R.id.imgview);
		tvPrompt = (TextView) findViewById(R.id.tv_prompt);
		nextStep = (Button) findViewById(R.id.next_step);
		moreChoice = (Button) findViewById(R.id.more_choice);
		helpBtn = (Button) findViewById(R.id.top_right);

		// The extra choice is offered only when the caller passed isfirst=true, as LeadActivity
		// does for phones with built-in IR.
		if (getIntent().getBooleanExtra("isfirst", false)) {
			moreChoice.setVisibility(View.VISIBLE);
		}else{
			moreChoice.setVisibility(View.GONE);
		}

		// Registered here and unregistered in onDestroy, so broadcasts keep updating the views for
		// the whole life of the activity, not only while it is resumed.
		registerReceiver(updateAudio, new IntentFilter(UPDATE_AUDIO));
	}

	private void setData() {
		connectType = DataUtils.getKeyStrValue(this,
				DataUtils.DEVICE_CONNECT_TYPE);
		// The phone picture is the default; only "audio" swaps to the accessory picture and its
		// prompt.
		int bgImage = R.drawable.bg_phone_model;
		promptText = "您的手机自带遥控功能，请直接点击“下一步”";
		if (connectType.equals("audio")) {
			bgImage = R.drawable.bg_audio_connect;
			promptText = "“遥看控建”已经连接正常，请点击“下一步”";
		}
		// Substring test on a comma-joined list: "htc" or "lg" match, as does any type that is a
		// fragment of the list text. A match forces the phone picture back.
		String irPhoneType = "uei,samsung,htc,mifour,oppo,hsix,lg";
		if(irPhoneType.contains(connectType))
			bgImage = R.drawable.bg_phone_model;
		
		imgview.setImageResource(bgImage);
		tvPrompt.setText(promptText);
	}

	private void setListener() {
		nextStep.setOnClickListener(this);
		moreChoice.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
	}

	public void clickLeft(View view){
		onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		List<DriverParams> resultParams ;
		switch (v.getId()) {
		case R.id.next_step:
			resultParams = ((SuncamApplication) getApplicationContext()).getResultParams();
			// For audio, the user cannot continue until the accessory reports connected, and
			// nothing is saved.
			if (connectType.equals("audio") && !Audio.CONN_STATUS){
				Toast.makeText(this, R.string.device_audio_noconn, Toast.LENGTH_LONG).show();
				return;
			}
			//将选定型号保存
			for(int i=0;i<resultParams.size();i++){
				if(resultParams.get(i).getDriverType().equals(connectType)){
					DataUtils.setKeyValue(getApplicationContext(), DataUtils.DEVICE_CODE, resultParams.get(i).getDriverCode());
					DataUtils.setKeyValue(getApplicationContext(), DataUtils.DEVICE_CONNECT_TYPE, connectType);
					DataUtils.setKeyValue(getApplicationContext(), DataUtils.CONN_DEVICEADDR, "");
					break;
				}
			}
			intent.setClass(this, SelectDeviceTypeActivity.class);
			// If SelectDeviceTypeActivity is already in the task, the activities above it are
			// finished instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.more_choice:
			intent.setClass(this, SelectDriverActivity.class);
			intent.putExtra("comefrom", "IrConnectActivity");
			startActivity(intent);
			break;
		case R.id.top_right:
			String help_url = "";
			String irPhoneType = "uei,samsung,htc,mifour,oppo,hsix,lg";
			// Same substring rule as setData. A type that matches neither branch leaves help_url
			// at its initial blank value.
			if(irPhoneType.contains(connectType))
				help_url = RequestUrl.HELP_ONE_IR;
			else if (connectType.equals("audio")) {
				help_url = RequestUrl.HELP_ONE_AUDIO;
			}
			UiUtility.forwardWebViewAct(this, "帮助", help_url);
			StasManager.addActionLog(StasContants.MODULE_CTRL,
					"app_help", help_url);
			break;
		}
	}

	private BroadcastReceiver updateAudio = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored unless the stored type is audio.
			if (connectType.equals("audio")) {
				int flag = intent.getIntExtra("flag", 0);
				if (flag > 0) {
					// Connected: volume is set from DataUtils.getStrength and the light turns
					// green. Disconnected: the light turns black and volume comes from
					// DataUtils.getAudio.
					Utility.setSystemVolume(IrConnectActivity.this,DataUtils.getStrength(IrConnectActivity.this));
					ivIndicatorLight.setImageResource(R.drawable.green_indicator);
					promptText = "“遥看控键”已经连接正常，请点击“下一步”";
					tvPrompt.setText(promptText);
				} else {
					ivIndicatorLight.setImageResource(R.drawable.blackindicator);
					promptText = "未检测到“遥看控键”，请先将“遥看控建”插入手机耳机插孔。";
					tvPrompt.setText(promptText);
					//set volume system
					Utility.setSystemVolume(IrConnectActivity.this,DataUtils.getAudio(IrConnectActivity.this));
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// Re-syncs the indicator with the static status on every return to the screen, so it is
		// correct before any broadcast arrives.
		if (connectType.equals("audio")) {
			if (!Audio.CONN_STATUS) {
				ivIndicatorLight.setImageResource(R.drawable.blackindicator);
				promptText = "未检测到“遥看控键”，请先将“遥看控键”插入手机耳机插孔。";
				tvPrompt.setText(promptText);
			} else {
				promptText = "“遥看控键”已经连接正常，请点击“下一步”";
				tvPrompt.setText(promptText);
				ivIndicatorLight.setImageResource(R.drawable.green_indicator);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateAudio);
		super.onDestroy();
	}
}
