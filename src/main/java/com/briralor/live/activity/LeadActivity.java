/*
 * Entry screen for device management. onCreate stores this as the start activity, then shows the
 * guide or forwards straight to ControlActivity. It forwards when RemoteControlUtil.deviceNumber
 * returns false and the caller is not "NavlayoutPrompt". The guide depends on
 * ServeForRemoteControl.isByoIR. When true, it shows a single prompt, and "create device" opens
 * IrConnectActivity with the device model stored as the connection type. Otherwise it shows a
 * two-part prompt personalised with the phone model and opens SelectDriverActivity. The app
 * channel and Utility.hideGuide can each hide the guide button.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;

/**
 * 设备管理引导界面
 */
public class LeadActivity extends RotationActivity{

	private final static String TAG = "LeadActivity";
	private Button createDevice;
	private Button inGuide;
	private ImageView backBtn;
	private TextView prompt;
	private TextView promptSecond;
	private TextView promptFirst;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuncamActivityManager.getScreenManager().pushCtrActivity(this);
        Intent it = getIntent();
        String comefrom = it.getStringExtra(DataUtils.COME_FROM);
        // Written before branching, so it is stored even when the screen forwards to
        // ControlActivity.
        DataUtils.setKeyValue(this, DataUtils.START_ACTIVITY,"activity.LeadActivity");
        
        // Utility.isEmpty runs first, so a missing COME_FROM extra never reaches equals.
        if (RemoteControlUtil.deviceNumber(this)||(!Utility.isEmpty(comefrom)&&comefrom.equals("NavlayoutPrompt"))){
        	Utility.updtateVersion(this);
        	setContentView(R.layout.act_lead);
        	initView();
        	setListener();
        	StasManager.addActionLog(StasContants.MODULE_CTRL,"ctrl_enter", "LeadActivity");
        }else{
        	
		//直接跳转到ControlActivity
        Intent intent = new Intent(this, ControlActivity.class);
        intent.putExtra("isFromHome", 1);
        startActivity(intent);
        // Finished right after forwarding, so Back from ControlActivity does not land on this
        // screen.
        finish();
        }

    }
	
    private void initView(){
    	
		createDevice = (Button) findViewById(R.id.create_device);
		inGuide = (Button) findViewById(R.id.in_guide);
		backBtn = (ImageView) findViewById(R.id.top_left);
		
		// When opened with isFromZYHome, this button is relabelled, and its click then only
		// finishes this screen instead of opening HomeActivity.
		if (getIntent().getBooleanExtra("isFromZYHome", false)) {
			inGuide.setText("返回主页");
		}
	
		prompt = (TextView)findViewById(R.id.prompt);
		promptSecond = (TextView)findViewById(R.id.prompt_second);
		promptFirst = (TextView)findViewById(R.id.prompt_first);
		String channel = getResources().getString(R.string.app_channel);
		//****************zhongyan channel***************
		if(channel.equals(Contants.ZHONG_YAN)){
			inGuide.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
		}
		//****************zhongyan channel***************
		
		if(Utility.hideGuide(this.getApplicationContext())){
			inGuide.setVisibility(View.GONE);
		}
			
		if(ServeForRemoteControl.isByoIR(this)){
			prompt.setText(R.string.prompt_create_device);
			createDevice.setBackgroundResource(R.drawable.createbgstyle);
			promptFirst.setVisibility(View.GONE);
			promptSecond.setVisibility(View.GONE);
			prompt.setVisibility(View.VISIBLE);
		}else{
			String text = promptFirst.getText().toString();
			// Replaces the literal word "model" in the layout text with Build.MODEL.
			text = text.replace("model", Build.MODEL);
			promptFirst.setText(text);
			promptSecond.setVisibility(View.VISIBLE);
			promptFirst.setVisibility(View.VISIBLE);
			prompt.setVisibility(View.GONE);
			createDevice.setBackgroundResource(R.drawable.peripheralstyle);			
		}
    }
    
    private void setListener(){
    	
    	// Each button gets its own listener instance; a single switch on the view id serves all
    	// three.
    	createDevice.setOnClickListener(new ButtonOnClickListener());
    	inGuide.setOnClickListener(new ButtonOnClickListener());
    	backBtn.setOnClickListener(new ButtonOnClickListener());
    }
    
    class ButtonOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.create_device:
				if (ServeForRemoteControl.isByoIR(LeadActivity.this)) {
					intent.setClass(LeadActivity.this, IrConnectActivity.class);
					intent.putExtra("isfirst", true);
					// Stores the model as DEVICE_CONNECT_TYPE before starting IrConnectActivity,
					// whose setData reads it. isfirst=true makes that screen show its extra choice
					// button.
					DataUtils.setKeyValue(LeadActivity.this, DataUtils.DEVICE_CONNECT_TYPE, ServeForRemoteControl.getDeviceModel(LeadActivity.this));
					startActivity(intent);
				}else{
					intent.setClass(LeadActivity.this, SelectDriverActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.top_left:
				LeadActivity.this.onBackPressed();
				break;
			case R.id.in_guide:
				if(getIntent().getBooleanExtra("isFromZYHome", false)) {
					LeadActivity.this.finish();
				}else {
					intent.setClass(LeadActivity.this, HomeActivity.class);
					startActivity(intent);
					LeadActivity.this.finish();
				}
				break;
			}	
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

}
