/*
 * Hosts the infrared remote screen: it reads the RemoteControl passed in the intent, configures a
 * NavModule with it and lets NavModule build the buttons and fragments. The control module is
 * supplied here through the ICustomizeFragment callback; other start keys fall back to NavModule's
 * reflective lookup. Most CtrlActivityInterface methods are empty or return fixed values, with a
 * Bluetooth handler as the one stateful member.
 */
package com.briralor.live.nav.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.HelpActivity;
import com.briralor.live.R;
import com.briralor.live.activity.RotationFragmentActivity;
import com.briralor.live.ctrl.utils.ControlUtils;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.entities.Operators;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.nav.NavModule;
import com.briralor.live.services.android.ChannelPlayUpdateService;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.utils.BluetoothControlHandler;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.lang.reflect.Type;

/**
 * 红外操控主界面 （导航类 同遥控操作相同接口）
 */
public class IrControlMainActivity extends RotationFragmentActivity implements CtrlActivityInterface, NavModule.ICustomizeFragment {
	private RadioGroup rg ;
	private BluetoothControlHandler bluetoothControlHandler = new BluetoothControlHandler(this);
	private FragmentManager manager;
	private String TAG = IrControlMainActivity.class.getSimpleName();
	private NavModule navModule;
	private RemoteControl control;
	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.main_ircontrol);
		// init() dereferences this, so the activity expects the "remote_control" extra to be
		// present.
		control = (RemoteControl) getIntent().getSerializableExtra("remote_control");
		Log.d(TAG, "onCrrate remote control:" + control);
		init();
	}
	
	@SuppressLint("UseSparseArrays")
	private void init() {
		manager = getSupportFragmentManager();
		rg = (RadioGroup) findViewById(R.id.radiogroup);
		navModule = new NavModule(getApplicationContext(), rg, manager);
		// Must precede addFragment() below, which calls back into this activity for start keys.
		navModule.setCustFragment(this);
		
		String _provider = control.getProvider();
		// Content, channel and hot modules appear only when the provider string parses to a
		// non-empty Operators.
		if (!Utility.isEmpty(_provider)) {
			Type objType = new TypeToken<Operators>() {
			}.getType();
			Operators opera = (Operators) JsonUtil.parseObjecta(
					control.getProvider(), objType);
			
			if (!Utility.isEmpty(opera)) {
				navModule.setNavDynamicModule(new String[] {"module_content", "module_channel", "module_hot"});
				
				UiUtility.setUsedSTBDeviceID(getApplicationContext(), control.getRcId());
				
				Intent service = new Intent(getApplicationContext(), ChannelPlayUpdateService.class);
				// Also records this remote as the used set-top device for the update service.
				startService(service);
			}
		}
		
		// Without settings the bar would hold only the control button, so the end module is
		// dropped and the whole bar is hidden.
		if (!isSetting(control)) {
			navModule.setNavStaticEndModule(new String[] {});
			rg.setVisibility(View.GONE);
		}
		navModule.addFragment();
		// The first child is the button for the first start key, so that module's fragment is
		// shown initially.
		navModule.showFragment(rg.getChildAt(0).getId());
	}

	@Override
	public void addCustomizeFragment(String navKey) {
		// Matched by substring, so any key containing "module_control" gets the control fragment
		// chosen from the remote's data and the fixed rb_module_control layout.
		if (navKey.contains("module_control")) {
			navModule.addFragment(navKey, ControlUtils.getControlFragment(control), R.layout.rb_module_control);
			return;
		}
		
		try {
			// Lookup failures are logged here and do not reach NavModule's loop, so later keys are
			// still added.
			navModule.addFragmentByKey(navKey);
		} catch (Exception e) {
			Log.e(TAG, "error:" + e.getMessage());
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			Intent i = new Intent(IrControlMainActivity.this,
					HelpActivity.class);
			startActivity(i);
			break;
		}
	}
	
	private boolean isSetting(RemoteControl control) {
		// rcSBType is converted through Utility.CInt with 0 as the default; values 1, 2, 4 and 11
		// enable the settings module.
		int sbType = Utility.CInt(control.getRcSBType(), 0);
		if (sbType == 1 || sbType == 4 || sbType == 11 || sbType == 2) {
			return true;
		}
		
		// Appending "" turns a null connection type into "null", so the comparison never throws.
		if ("audio".equals(control.getConnType() + "")) {
			return true;
		}
		return false;
	}

	@Override
	public void longClickStopConnect(ImageView bluetoothSwitch) {

	}

	@Override
	public void forwardHomeOrDetailActivity() {

	}

	@Override
	public BluetoothAdapter getmBluetoothAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public boolean getAirDeviceChange() {
		return false;
	}

	@Override
	public void setAirDeviceChange(boolean airDeviceChange) {

	}

	@Override
	public Handler getHandler() {
		return bluetoothControlHandler;
	}

	@Override
	public int getFragmentStatus() {
		// Fixed status of 1 for every caller.
		return 1;
	}

	@Override
	public TextView getpromptTv() {
		return null;
	}

	@Override
	public void setControlUtil(ControlUtil controlUtil) {
		
	}
	
	public void clickLeft(View view) {
		finish();
	}
}
