/*
 * Edits the naming and model fields of the remote control stored for the current device id.
 * initComponent loads that record through BusinessRemoteControl and binds six text fields, and
 * initdata copies the record into them. OK writes the fields back, saves by ID, broadcasts
 * "com.suncam.remoteControls" with isAction true, and opens EditDeviceActivity. Back and the left
 * title button also open EditDeviceActivity, but save nothing.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;

public class UpdateParamActivity extends RotationActivity implements
		View.OnClickListener {
	private EditText etShowName, etcnName, etenName, etControlModel,
			etDeviceName, etDeviceModel;
	private Button okbtn;
	private String deviceId;
	private BusinessRemoteControl mBusinessRemoteControl;
	private RemoteControl currRemoteCtrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_device_param);
		initComponent();// 初始化布局
		// Must run after initComponent, which loads currRemoteCtrl and binds the EditTexts used
		// here.
		initdata();// 初始化数据
		okbtn.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initComponent() {
		deviceId = DataUtils.getdeviceId(this);
		mBusinessRemoteControl = new BusinessRemoteControl(this);

		// initdata dereferences this result without a check, so a record must exist for deviceId.
		currRemoteCtrl = mBusinessRemoteControl.getRemoteControl(deviceId);
		TextView tv_title = (TextView) findViewById(R.id.top_center);
		tv_title.setText("修改参数");

		Button completeText = (Button) findViewById(R.id.top_right);
		completeText.setVisibility(View.GONE);
		etShowName = (EditText) findViewById(R.id.show_name);
		etcnName = (EditText) findViewById(R.id.cn_name);
		etenName = (EditText) findViewById(R.id.en_name);
		etControlModel = (EditText) findViewById(R.id.control_model);
		etDeviceName = (EditText) findViewById(R.id.device_name);
		etDeviceModel = (EditText) findViewById(R.id.device_model);
		okbtn = (Button) findViewById(R.id.ok);

	}

	/**
	 * 从数据库读取数据
	 */
	private void initdata() {
		// The show name is filled only when non-empty. The cursor then goes to its end: for "TV",
		// setSelection(2).
		if (!Utility.isEmpty(currRemoteCtrl.getRcName())) {
			etShowName.setText(currRemoteCtrl.getRcName());
			etShowName.setSelection(currRemoteCtrl.getRcName().length());
		}
		etcnName.setText(currRemoteCtrl.getRcNameCH());
		etenName.setText(currRemoteCtrl.getRcNameEN());
		etControlModel.setText(currRemoteCtrl.getRcSBModel());
		etDeviceName.setText(currRemoteCtrl.getRcSBName());
		etDeviceModel.setText(currRemoteCtrl.getRcModel());

	}

	// 更新数据
	private void updatedata() {
		// The field-to-property pairing mirrors initdata (device model to RcModel, device name to
		// RcSBName, control model to RcSBModel), so an unchanged form saves back the same values.
		// Empty fields overwrite stored values.
		currRemoteCtrl.setRcName(etShowName.getText().toString());
		currRemoteCtrl.setRcNameCH(etcnName.getText().toString());
		currRemoteCtrl.setRcNameEN(etenName.getText().toString());
		currRemoteCtrl.setRcModel(etDeviceModel.getText().toString());
		currRemoteCtrl.setRcSBName(etDeviceName.getText().toString());
		currRemoteCtrl.setRcSBModel(etControlModel.getText().toString());
		mBusinessRemoteControl.updateRemoteControlByID(currRemoteCtrl);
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

	@Override
	public void onBackPressed() {
		// Opens a new EditDeviceActivity instead of calling super, then closes this one.
		Intent intent = new Intent();
		intent.setClass(UpdateParamActivity.this, EditDeviceActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Same as back: leaves without saving.
	 */
	public void clickLeft(View v) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Saves before broadcasting, so receivers of the broadcast see the updated record.
			updatedata();
			Intent mIntent = new Intent("com.suncam.remoteControls");
			mIntent.putExtra("isAction", true);
			sendBroadcast(mIntent);
			Intent intent1 = new Intent();
			intent1.setClass(UpdateParamActivity.this, EditDeviceActivity.class);
			startActivity(intent1);
			finish();
			break;
		}
	}

}
