/*
 * Runs a learning screen for the one remote control passed in the "mRemoteControl" intent extra:
 * it shows that remote in a one-page ViewPager, resets its device connection, and waits for a
 * learned key from one of two sources. On UEI devices an IR learn callback, registered in onResume
 * and unregistered in onPause, looks the learned key up in the key-map table, sets
 * Contants.dataByte, and posts message 0 or 255. On other devices raw Bluetooth bytes arrive as
 * message 2, and changeBlueToothByte posts 1002 or 255. The handler server set in onCreate turns
 * these codes into a saved key, a prompt text and a stopped fragment animation. Both success paths
 * read the current key from mControlUtil, which is assigned only through setControlUtil.
 */
package com.briralor.live.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.controlframent.ControlFragment;
import com.briralor.live.controlframent.ControlFragmentPagerAdapter;
import com.briralor.live.ctrlinterface.CtrlActivityInterface;
import com.briralor.live.dal.SQLiteDALKeyMapValue;
import com.briralor.live.devices.BlueTooth;
import com.briralor.live.devices.DeviceCtrl;
import com.briralor.live.entities.KeyMapValue;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.quickset.UEIQuicksetAppManager;
import com.briralor.live.quickset.UEIQuicksetAppServer;
import com.briralor.live.services.bluetooth.ControlHandler;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.BluetoothControlHandler;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.uei.control.ILearnIRStatusCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能学习页面（UEI使用）
 */
public class StudyActivity extends RotationFragmentActivity implements CtrlActivityInterface, View.OnClickListener {

	/**
	 * Holds exactly one element, the remote from the intent, added in getRemoteControls; it backs
	 * the pager adapter, so the pager has a single page.
	 */
	private List<RemoteControl> mRemoteControlDevices;
    private ViewPager mViewPager;
    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
    private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Shared with DeviceCtrl and with fragments through getHandler; its HandlerServer in onCreate
	 * is where every learn result code ends up.
	 */
	private BluetoothControlHandler mhandler = new BluetoothControlHandler(this);
	private SQLiteDALKeyMapValue keyMapValue;
    private TextView promptTv;
    /**
     * Read in onResume for the action log, in reConnDevice, and in the success branch when the
     * learned key is saved.
     */
    private RemoteControl mServerRC;
    private String TAG = StudyActivity.class.getSimpleName();
    private ControlUtil mControlUtil;
    private Button finishBtn;
    
    /**
     * 重新连接设备
     */
    private void reConnDevice(RemoteControl rc) {
    	// An empty connection type skips the device reset, so nothing is reconnected.
    	String connType = rc.getConnType();
    	Log.e(TAG, "connType:"+connType);
    	if(!Utility.isEmpty(connType)) {
    		DeviceCtrl.getInstance(getApplicationContext(), mhandler).resetDevice(getApplicationContext(), mhandler, connType);
    	}
    }
    
	private void UEIStudySucess(String key){
		// Contants.dataByte is set when a mapping for the key exists; otherwise it is cleared.
		KeyMapValue mapValue = keyMapValue.getKeyMapValueByValue(key);
    	if (!Utility.isEmpty(mapValue)) {
    		// The key id is stored as a decimal string; for example, key id 12 becomes "12".
    		Contants.dataByte = mapValue.getKeyId()+"";
		} else {
			Contants.dataByte = null;
		}
	}
   
    /** 
     *  红外学习状态回调，在onResume中注册，在onPause中取消注册
     */
    private ILearnIRStatusCallback _learnIRStatusCallback=new ILearnIRStatusCallback.Stub(){
		@Override
		public void learnIRReady(int deviceID) throws RemoteException {
			Log.d(TAG, "Learning IR is ready...");
			// Only logs; no message is posted from this callback, so the prompt and animation
			// change only after learnIRCompleted.
			if(deviceID != 0){
    			Log.d(TAG, "Learning IR has failed!!!");
    		}else{
    			Log.d(TAG, "Learning IR has successed!!!");
    		}
		}
		@Override
		public void learnIRCompleted(int deviceID) throws RemoteException {
			Log.d(TAG, "Learning IR status callback received...");
			Log.i(TAG, "Learning IR status ");
			// A nonzero deviceID counts as a failed learn (message 255). Zero looks up the learned
			// key and posts message 0 if a mapping was found, else 255.
			if(deviceID != 0){
				mhandler.sendEmptyMessage(255);
    		}else{
    			//控制模块数据存入数据库
    			String key = mControlUtil.getKeysData().getKey();
    			UEIStudySucess(key);
    			if (Contants.dataByte != null) {
    				mhandler.sendEmptyMessage(0);
    			} else {
    				mhandler.sendEmptyMessage(255);
    			}
    		}
		}
	};
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_study);
		SuncamActivityManager.getScreenManager().pushCtrActivity(StudyActivity.this);
		// The Quickset server instance is obtained only on UEI devices; onResume and onPause check
		// the same condition before touching the learn callback.
		if (Utility.isUEIDevice(getApplicationContext())) {
			UEIQuicksetAppServer.getInstance(getApplicationContext());
		}
		// Order matters: initWeight finds the pager before initisNormal sets its adapter, and
		// initisNormal reads mServerRC, which reConnDevice at the end of onCreate and later
		// onResume both use.
		initWeight();
		initisNormal();
		setListener();
		mhandler.setHandlerServer(new ControlHandler.HandlerServer() {
    		@Override
    		public void showContent(int flags, Object content) {
    			switch (flags) {
    			// Code 0 comes from the UEI callback and 1002 from the Bluetooth path. Either one
    			// saves the key for mServerRC and puts Contants.dataByte into the control data map
    			// under that key.
    			case 0:
    			case 1002:
    				String key = mControlUtil.getKeysData().getKey();
    				RemoteControlUtil.saveData(StudyActivity.this,key, mServerRC);
    				mControlUtil.getControlData().getData().put(key, Contants.dataByte);
    				Log.e(TAG, "key:"+key);
    				promptTv.setText(R.string.successful_learn);
    				// Passes 1 after success and 0 after failure to the current page's animation.
    				stopAnim(1);
    				break;
    			// Posted for a failed UEI learn, an unmapped key, a mostly-zero Bluetooth buffer,
    			// or Bluetooth data that leaves Contants.dataByte null.
    			case 255:
    				promptTv.setText(R.string.failure_learn);
					stopAnim(0);
					break;
    			case 2:
    				// The content object is the raw Bluetooth byte array.
    				changeBlueToothByte(content);
    				break;
    			case 5:
    				String ordertext = (String) content;
    				// The toast appears only when the message carries a non-null String.
    				if (ordertext != null) {
    					UiUtility.showToast(getApplicationContext(), "该按键没有数据,请点击“设置”进行编辑");
    				}
    				break;
    			case 1:
    				switch (flags) {
    				case 5:
    					UiUtility.showCustToast(StudyActivity.this, getResources().getString(R.string.bluetooth_disconnect));
    					break;
    				}
    				break;
    			default:
    				break;
    			}
    		}
    	});
		reConnDevice(mServerRC);
	}
	
	
	/** 
	* 智能学习：处理蓝牙返回的学习数据
	* @param content 
	*/
	public void changeBlueToothByte(Object content){
		// The cast requires a byte[], and the loop reads indexes 0 through 109, so the buffer must
		// hold at least 110 bytes.
		byte[] readBuf = (byte[]) content;
		int zeroCount = 0;
		for (int i = 0; i <110; i++) {
			if (readBuf[i] == (byte)0) {
				zeroCount++;
			}
		}

		// An empty capture is rejected before any parsing; for example, 95 zero bytes out of 110
		// posts 255, while 79 zeros goes on to processing.
		if (zeroCount >= 80) {
			mhandler.sendEmptyMessage(255);
		}else {
			// The outcome is read back from Contants.dataByte: a non-null value is sent with code
			// 1002 as the message object, and null sends 255.
			BlueTooth.processingData(readBuf);
			if (Contants.dataByte != null) {//handler发送学习成功的消息
				mhandler.obtainMessage(1002, Contants.dataByte).sendToTarget();
			}else{
				mhandler.sendEmptyMessage(255);
			}
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		Utility.onResume(StudyActivity.this);
		// Logs the remote's name and connection type for statistics each time the screen resumes.
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_study", "遥控器名称："+mServerRC.getRcName()+" 连接方式："+mServerRC.getConnType());
		if (Utility.isUEIDevice(this)) {
			/**
             * 注册ILearnIRStatusCallback回调函数
             */
			if (null != UEIQuicksetAppManager.getSetup()) {
				 try {
					 UEIQuicksetAppManager.getSetup().registerLearnIRStatusCallback(_learnIRStatusCallback);
				 } catch (RemoteException e) {
					 e.printStackTrace();
				 }
			}
		}
	}


	@Override
	protected void onPause() {
		Log.e(TAG, "saveAirData:");
		if (Utility.isUEIDevice(this)) {
			/**
             * 取消注册ILearnIRStatusCallback回调函数
             */
			if (null != UEIQuicksetAppManager.getSetup()) {
				 try {
					 UEIQuicksetAppManager.getSetup().unregisterLearnIRStatusCallback(_learnIRStatusCallback);
				 } catch (RemoteException e) {
					 e.printStackTrace();
				 }
			}
		}
		Utility.onPause(StudyActivity.this);
		super.onPause();
	}


	private void initWeight() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		finishBtn = (Button) findViewById(R.id.finish_btn);
		promptTv = (TextView) findViewById(R.id.prompt_tv);
		keyMapValue = new SQLiteDALKeyMapValue(this);
	}

	private void setListener(){
		finishBtn.setOnClickListener(this);
	}
	private void initisNormal() {
		getRemoteControls();
		mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(StudyActivity.this,getSupportFragmentManager(), mRemoteControlDevices);
		mViewPager.setAdapter(mControlFragmentPagerAdapter);
	}
	
	public void getRemoteControls(){
		mRemoteControlDevices = new ArrayList<RemoteControl>(){};
		// May be null if the extra is absent; the list, reConnDevice and onResume all use it
		// unchecked.
		mServerRC = (RemoteControl) getIntent().getSerializableExtra("mRemoteControl");
		Log.e(TAG, "mServerRC:"+mServerRC);
		mRemoteControlDevices.add(mServerRC);
	}

	@Override
	public BluetoothAdapter getmBluetoothAdapter() {
		// Fetched lazily on the first call and then reused.
		if(Utility.isEmpty(mBluetoothAdapter))
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter;
	}

	@Override
	public Handler getHandler() {
		return mhandler;
	}

	@Override
	public void longClickStopConnect(ImageView ibtn) {
		
	}


	@Override
	public void forwardHomeOrDetailActivity() {
	}


	@Override
	public boolean getAirDeviceChange() {
		return false;
	}


	@Override
	public void setAirDeviceChange(boolean isAirDeviceChange) {
		
	}

	@Override
	public void onBackPressed() {
		SuncamActivityManager.getScreenManager().popAllCtrActivity();
		// Stops learning on the current device before finishing; the finish button and clickLeft
		// both route here.
		DeviceCtrl.getInstance(getApplicationContext(), mhandler).getDevice().learnStop();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_btn:
			onBackPressed();
			break;
		default:
			break;
		}
	}


	@Override
	public int getFragmentStatus() {
		return 2;
	}


	@Override
	public TextView getpromptTv() {
		return promptTv;
	}


	@Override
	public void setControlUtil(ControlUtil ControlUtil) {
		mControlUtil = ControlUtil;
	}


	/**
	 * Acts only when the pager's current item is a ControlFragment; other fragment types are
	 * ignored.
	 */
	public void stopAnim(int failuer) {
		Fragment fragment =mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
		if (fragment instanceof ControlFragment) {
			ControlFragment ctrlFragment = (ControlFragment) fragment;
			ctrlFragment.stoptAnim(failuer);
		}
	}
	public void clickLeft(View view)
	{
		onBackPressed();
	}
}
