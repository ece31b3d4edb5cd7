/*
 * Shows which key is being learned and for what device type, with an exit button. The constructor
 * resolves the numeric device type from the stored RemoteControl, mapping it through
 * getCalvirioTypeByUEIID for the UEI source, and then the key's display name. When isIRIndevice
 * returns 3, show posts a runnable that sends message 255 to the activity's handler after mTime
 * milliseconds, and onStop removes it again. The context must be a ControlActivity, because its
 * handler is cast from it. The exit button stops the I2C service when the connection is not
 * Bluetooth, then closes the dialog.
 */
package com.briralor.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.ControlActivity;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.enums.DVDRemoteControlDataKey;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.services.bluetooth.I2cControlService;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.utils.BluetoothControlHandler;
import com.briralor.live.utils.CacheDeviceType;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class PromptDialog extends Dialog {
	
	private String deviceId;
	private Context mContext;
	private BusinessRemoteControl mBusinessRemoteControl;
	private CacheDeviceType mCacheDeviceType;
	/**
	 * The constructor throws ClassCastException if the context is not a ControlActivity, or if its
	 * handler is not a BluetoothControlHandler.
	 */
	private Handler mBluetoothControlHandler;
	
	private Button exitStudy;
	private Button testBtn;
	private TextView nowStudyKey;
	private TextView promptIntoStudy;
	private ImageView studyImg;
	private LinearLayout testLinearLayout;
	
	private String type;
	private String deviceType;
	private String key;
	private int typeOfInt;
	private String keyCH;
	/**
	 * The delay in milliseconds before message 255 is sent.
	 */
	private long mTime = 6000;
	/**
	 * This field is set in initVariable. onStop reads the same value to decide whether to remove
	 * the callback, so posting and removal follow the same condition.
	 */
	private int PhoneType;
	
	private int resid;
	private String resText;
	
	private List<Integer> list;
	
	public PromptDialog(ControlUtil controlUtil) {
		super(controlUtil.getContext(), R.style.rcdialog);
		deviceId = controlUtil.getDeviceId();
		mContext = controlUtil.getContext();
		key = controlUtil.getKeysData().getKey();
		resid = controlUtil.getResid();
		resText = controlUtil.getResText();
		mBluetoothControlHandler = ((BluetoothControlHandler) ((ControlActivity) mContext).getHandler());
		Log.e("deviceid", "提示页面的ID;" + deviceId);
		mBusinessRemoteControl = new BusinessRemoteControl(mContext);
		type = mBusinessRemoteControl.getDeviceType(deviceId);
		
		RemoteControl rc = mBusinessRemoteControl.getRemoteControl(deviceId);
		// Overwrites the type read above; rc must not be null. For the UEI source the number is
		// then mapped through getCalvirioTypeByUEIID.
		type = rc.getRcSBType();
		if (RemoteControl.SOURCE_UEI.equals(rc.getSource())) {
			typeOfInt = Utility.getCalvirioTypeByUEIID(Utility.CInt(type, 0));
		} else {
			typeOfInt =Utility.CInt(type, 0);
		}
		
		initKeyName(controlUtil, key);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * A single instance is kept so that removeCallbacks in onStop matches the runnable passed to
	 * postDelayed.
	 */
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			mBluetoothControlHandler.sendEmptyMessage(255);
		}
	};
	
	/**
	 * The name from the control data's key-name map is preferred. When it is empty, getKeyCH is
	 * used with typeOfInt, which is why the constructor calls this only after typeOfInt is set.
	 */
	private void initKeyName(ControlUtil controlUtil, String key) {
		keyCH = controlUtil.getControlData().getKeyName().get(key); 
		if (Utility.isEmpty(keyCH)) {
			keyCH = RemoteControlUtil.getKeyCH(typeOfInt, key);
		}
	}

	@Override
	public void show() {
		// arrayResid must run before initVariable, because setImgForButton calls needFind, which
		// reads list. Every show repeats the whole setup, including posting the runnable when
		// PhoneType is 3.
		this.setContentView(R.layout.promptablert);
		arrayResid();
		initLayout();
		initVariable();
		
		setListener();
		Log.e("PromptDialog", "show");
		super.show();
	}
	
	@Override
	protected void onStop() {
		if (PhoneType == 3) {
			mBluetoothControlHandler.removeCallbacks(mRunnable);
		}
		Log.e("PromptDialog", "onStop");
		super.onStop();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	private void initLayout() {
		testLinearLayout = (LinearLayout) findViewById(R.id.test_ll);
		exitStudy = (Button) findViewById(R.id.exit_study);
		testBtn = (Button) findViewById(R.id.test_btn);
		nowStudyKey = (TextView) findViewById(R.id.key_of_now_study);
		promptIntoStudy = (TextView) findViewById(R.id.prompt_into_study);
		studyImg = (ImageView) findViewById(R.id.study_img);
	}
	
	private void initVariable() {
		mCacheDeviceType = CacheDeviceType.instanceCacheDeviceType(mContext);
		// The cache is keyed by the number as a string. For example, typeOfInt 3 is looked up as
		// "3".
		deviceType = mCacheDeviceType.getDeviceTypeOfName("" + typeOfInt);
		// Types other than 1 get the generic image. When PhoneType is 1, the IR image set below
		// replaces whichever image was chosen here.
		if (typeOfInt != 1) {
			studyImg.setImageResource(R.drawable.other_study_img);
		}
		if (typeOfInt == 1 && (key.equals(STBRemoteControlDataKey.TVPOWER.getKey())
				|| key.equals(STBRemoteControlDataKey.SIGNAL.getKey()))) {
			deviceType = "电视机";
		}
		if (typeOfInt == 3 && (key.equals(DVDRemoteControlDataKey.TITLE.getKey())
				|| key.equals(DVDRemoteControlDataKey.POWER.getKey()))) {
			deviceType = "电视机";
		} 
		
		PhoneType = RemoteControlUtil.isIRIndevice(mContext);
		if (PhoneType == 1) {
			studyImg.setImageResource(R.drawable.study_img_ir);
			Utility.setColorAndTextForTextView(mContext, promptIntoStudy, R.string.prompt_study_content_ir, deviceType);
		} else if (PhoneType == 2) {
			Utility.setColorAndTextForTextView(mContext, promptIntoStudy, R.string.prompt_study_content, deviceType);
		} else {
			Utility.setColorAndTextForTextView(mContext, promptIntoStudy, R.string.prompt_study_content, deviceType);
		}
		
		Log.e("keyCH", "keyCH");
		Utility.setColorAndTextForTextView(mContext, nowStudyKey, R.string.now_study_key, keyCH);
		setImgForButton();
		if (PhoneType == 3) {
			mBluetoothControlHandler.postDelayed(mRunnable, mTime);
		}
	} 
	
	/**
	 * If resid is in list, the button background is cleared with 0 and the surrounding layout
	 * takes okstyle. squarebtnstyle becomes clickteststyle, and any other resid is kept. The text
	 * "flag" keeps the layout's own button text. resText must be non-null here.
	 */
	private void setImgForButton() {
		if(needFind(resid)) {
			resid = 0;
			testLinearLayout.setBackgroundResource(R.drawable.okstyle);
		} else if(resid == R.drawable.squarebtnstyle) {
			resid = R.drawable.clickteststyle;
		}
		testBtn.setBackgroundResource(resid);
		if(!resText.equals("flag")) {
			testBtn.setText(resText);
		}
	}
	
	private void setListener() {
		exitStudy.setOnClickListener(new ButtonOnClickListener());
	}
	
	class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.exit_study:
					// Dialog.cancel also notifies any cancel listener, so calling it after dismiss
					// closes the dialog and reports it as cancelled.
					if(!ServeForRemoteControl.isBlueTooth(mContext)) {
						I2cControlService.getInstance().stop();
					}
					dismiss();
					cancel();
					break;
			}
		}
		
	}
	
	/**
	 * list currently holds only standstyle, which needFind checks resid against.
	 */
	public void arrayResid() {
		list = new ArrayList<Integer>();
		list.add(R.drawable.standstyle);
	}
	
	public boolean needFind(int resid) {
		return list.contains(resid);
	}
}
