/*
 * Offers test, retry and confirm actions after a key has been learned. The constructor reads the
 * numeric device type. On UEI devices it also writes the key's mapped id into the shared
 * Contants.dataByte. The test button vibrates and runs testStudy, passing an air-conditioner
 * sender only for type 7. The retry button reopens the linked PromptDialog and sends a pick
 * command. The confirm button saves the key and stores Contants.dataByte in the control data under
 * the key, then closes this dialog and the prompt.
 */
package com.briralor.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.dal.SQLiteDALKeyMapValue;
import com.briralor.live.entities.KeyMapValue;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.SendCommandOfAirCondition;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.PhoneUtil;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class StudyTestDialog extends Dialog {
	private String deviceId;
	private BusinessRemoteControl mBusinessRemoteControl;
	private Context mContext;
	private PromptDialog mPromptDialog;
	private Button testBtn;
	private Button studyAgain;
	private Button studySucess;
	private ImageView studyImg;
	private ControlUtil controlUtil;
	private SendCommandOfAirCondition mSendCommandOfAirCondition;
	private SQLiteDALKeyMapValue keyMapValue;
	
	private int typeOfInt;
	private String key;
	private int resid;
	private String resText;
	
	private LinearLayout testLinearLayout;
	private List<Integer> list;
	
	public StudyTestDialog(ControlUtil controlUtil) {
		super(controlUtil.getContext(), R.style.rcdialog);
		this.controlUtil = controlUtil;
		deviceId = controlUtil.getDeviceId();
		mContext = controlUtil.getContext();
		key = this.controlUtil.getKeysData().getKey();
		resid = controlUtil.getResid();
		resText = controlUtil.getResText();
		mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		keyMapValue = new SQLiteDALKeyMapValue(mContext);
		typeOfInt = Utility.CInt(mBusinessRemoteControl.getDeviceType(deviceId), 0);
		// If a KeyMapValue exists for the key, its id is written as a decimal string to the static
		// Contants.dataByte, which confirm later copies into the control data. If no mapping is
		// found, dataByte keeps whatever value it held before.
		if (Utility.isUEIDevice(mContext)) {
			KeyMapValue keyMapvalue = keyMapValue.getKeyMapValueByValue(key);
			if (!Utility.isEmpty(keyMapvalue)) {
				Contants.dataByte = "" + keyMapvalue.getKeyId();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		// The layout is set, and the alert played, on every show. arrayResid must come before
		// initVariable, because needFind reads list.
		this.setContentView(R.layout.testablert);
		PhoneUtil.playAlert(mContext);
		arrayResid();
		initLayout();
		initVariable();
		
		setListener();
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	private void initLayout() {
		testLinearLayout = (LinearLayout) findViewById(R.id.test_ll);
		testBtn = (Button) findViewById(R.id.test_btn);
		studyAgain = (Button) findViewById(R.id.study_again);
		studySucess = (Button) findViewById(R.id.study_sucess);
		studyImg = (ImageView) findViewById(R.id.study_img);
	}
	
	private void initVariable() {
		if (RemoteControlUtil.isIRIndevice(mContext) == 1) {
			studyImg.setImageResource(R.drawable.study_img_ir);
		}
		
		// The sender is created only for type 7. For every other type the field stays null, and
		// testStudy receives null.
		if (typeOfInt == 7) {
			mSendCommandOfAirCondition = new SendCommandOfAirCondition(mContext, controlUtil);
		}
		setImgForButton();
	}
	
	private void setImgForButton() {
		// Both standstyle and squarebtnstyle map to okstyle. For example, a resid of
		// squarebtnstyle shows okstyle, while any other resid is used unchanged. A null, empty or
		// "flag" resText leaves the layout's text in place.
		if(needFind(resid) || resid == R.drawable.squarebtnstyle) {
			resid = R.drawable.okstyle;
		}
		testBtn.setBackgroundResource(resid);
		if(!Utility.isEmpty(resText) && !resText.equals("flag")) {
			testBtn.setText(resText);
		}
	}
	
	public void setPromptDialog(PromptDialog promptDialog) {
		this.mPromptDialog = promptDialog;
	}
	
	public PromptDialog getPromptDialog() {
		return this.mPromptDialog;
	}
	
	private void setListener() {
		testBtn.setOnClickListener(new ButtonOnClickListener());
		studyAgain.setOnClickListener(new ButtonOnClickListener());
		studySucess.setOnClickListener(new ButtonOnClickListener());
	}
	
	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Each tap vibrates and then sends the learned code through testStudy, with the
				// UEI flag read afresh on every click.
				case R.id.test_btn:
					PhoneUtil.playVibrate(mContext);
					RemoteControlUtil.testStudy(mContext, typeOfInt, mSendCommandOfAirCondition, Utility.isUEIDevice(mContext));
					break;
				case R.id.study_again:
					dismiss();
					if(!Utility.isEmpty(mPromptDialog)) {
						mPromptDialog.show();
					}
					ServeForRemoteControl.sendPickCommand(mContext);
					break;
				case R.id.study_sucess:
					// saveData runs before the learned value is put into the control data map. A
					// null key skips both steps, but the dialogs still close.
					if (key != null) {
							RemoteControlUtil.saveData(mContext, key, controlUtil.getControl());
							controlUtil.getControlData().getData().put(key, Contants.dataByte);
						}
					dismiss();
					if(!Utility.isEmpty(mPromptDialog)) {
						// Dismissing the prompt stops it, and its onStop removes any pending
						// delayed message. cancel then notifies any cancel listener.
						mPromptDialog.dismiss();
						mPromptDialog.cancel();
					}
					break;
			}
		}
		
	}
	
	public void arrayResid() {
		list = new ArrayList<Integer>();
		list.add(R.drawable.standstyle);
	}
	
	public boolean needFind(int resid) {
		return list.contains(resid);
	}
}
