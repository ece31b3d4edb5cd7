/*
 * Builds the failure dialog for learning one remote-control key, using the device id, context and
 * key taken from a ControlUtil. Each call to show inflates the layout, fills the three
 * failure-reason texts from the device-type name and the phone's IR capability, and wires the two
 * buttons. The retry button closes this dialog, reopens the linked PromptDialog and sends a pick
 * command. The quit button closes both dialogs. The PromptDialog must be set through
 * setPromptDialog before a click for either button to reach it.
 */
package com.briralor.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.enums.DVDRemoteControlDataKey;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.CacheDeviceType;
import com.briralor.live.utils.Utility;

public class ErrorDialog extends Dialog {
	private String deviceId;
	private Context mContext;
	private BusinessRemoteControl mBusinessRemoteControl;
	private CacheDeviceType mCacheDeviceType;
	private PromptDialog mPromptDialog;
	
	private Button dropOut;
	private Button studyAgain;
	private TextView failReasonTwo;
	private TextView failReasonOne;
	private TextView failReasonThree;
	private ImageView studyImg;
	
	private String type;
	private String deviceType;
	private String key;
	private int typeOfInt ;
	
	/**
	 * The device type is read as a string by device id. The key must be non-null, because
	 * initVariable calls key.equals on it.
	 */
	public ErrorDialog(ControlUtil controlUtil) {
		super(controlUtil.getContext(), R.style.rcdialog);
		deviceId = controlUtil.getDeviceId();
		mContext = controlUtil.getContext();
		key = controlUtil.getKeysData().getKey();
		mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		type = mBusinessRemoteControl.getDeviceType(deviceId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		// The content view is set before initLayout so that findViewById can resolve the views.
		// initLayout must run before initVariable and setListener, since both of those use the
		// fields it fills.
		this.setContentView(R.layout.errorblert);
		
		initLayout();
		initVariable();
		
		setListener();
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public void setPromptDialog(PromptDialog promptDialog) {
		this.mPromptDialog = promptDialog;
	}
	
	public PromptDialog getPromptDialog() {
		return this.mPromptDialog;
	}
	
	private void initLayout() {
		dropOut = (Button) findViewById(R.id.drop_out);
		studyAgain = (Button) findViewById(R.id.study_again);
		failReasonTwo = (TextView) findViewById(R.id.fail_reason_two);
		failReasonOne = (TextView) findViewById(R.id.fail_reason_one);
		studyImg = (ImageView) findViewById(R.id.study_img);
		failReasonThree = (TextView) findViewById(R.id.fail_reason_three);
	}
	
	private void initVariable() {
		mCacheDeviceType = CacheDeviceType.instanceCacheDeviceType(mContext);
		deviceType = mCacheDeviceType.getDeviceTypeOfName(type);
		
		
		
		// For type 1 with the TVPOWER or SIGNAL key, or type 3 with the TITLE or POWER key, the
		// looked-up device name is replaced by a fixed label. The failure texts then name that
		// label instead of the device's own type. For example, type 3 with the POWER key shows the
		// fixed label.
		typeOfInt = Utility.CInt(type, 0);
		if (typeOfInt == 1 && (key.equals(STBRemoteControlDataKey.TVPOWER.getKey())
				|| key.equals(STBRemoteControlDataKey.SIGNAL.getKey()))) {
			deviceType = "电视机";
		}
		if (typeOfInt == 3 && (key.equals(DVDRemoteControlDataKey.TITLE.getKey())
				|| key.equals(DVDRemoteControlDataKey.POWER.getKey()))) {
			deviceType = "电视机";
		} 
		Utility.setColorAndTextForTextView(mContext, failReasonTwo,
				R.string.fail_reason_two, deviceType);
		
		// Only a result of 1 switches to the IR image and the IR variants of the first and third
		// reasons. A result of 2, or any other value, gets the same default texts.
		int PhoneType = RemoteControlUtil.isIRIndevice(mContext);
		if (PhoneType == 1) {
			studyImg.setImageResource(R.drawable.study_img_ir);
			failReasonThree.setText(R.string.fail_reason_three_ir);
			Utility.setColorAndTextForTextView(mContext, failReasonOne,
					R.string.fail_reason_one_ir, deviceType);
		} else if (PhoneType == 2) {
			failReasonThree.setText(R.string.fail_reason_three);
			Utility.setColorAndTextForTextView(mContext, failReasonOne,
					R.string.fail_reason_one, deviceType);
		} else {
			failReasonThree.setText(R.string.fail_reason_three);
			Utility.setColorAndTextForTextView(mContext, failReasonOne,
					R.string.fail_reason_one, deviceType);
		}
	}
	
	public void setListener() {
		dropOut.setOnClickListener(new ButtonOnClickListener());
		studyAgain.setOnClickListener(new ButtonOnClickListener());
	}
	
	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// On retry, this dialog is dismissed before the prompt is shown, and the pick command
			// is sent last. On quit, the prompt is closed first, then this dialog. The isEmpty
			// checks skip the prompt when none was set.
			switch (v.getId()) {
				case R.id.study_again:
					dismiss();
					if(!Utility.isEmpty(mPromptDialog)) {
						mPromptDialog.show();
					}
					ServeForRemoteControl.sendPickCommand(mContext);
					break;
				case R.id.drop_out:
					if(!Utility.isEmpty(mPromptDialog)) {
						mPromptDialog.dismiss();
					}
					dismiss();
					break;
			}
		}
		
	}
}
