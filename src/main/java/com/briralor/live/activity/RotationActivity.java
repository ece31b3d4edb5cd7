/*
 * Keeps an Activity in portrait or reverse portrait according to the stored "is_reverse" flag. It
 * applies the flag at creation and again whenever the NOTI_ROTATION broadcast arrives, until
 * onDestroy unregisters that receiver. A headset-plug receiver is registered in onResume and
 * unregistered in onPause, so it is active only while the activity is in the foreground.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.briralor.live.receiver.HeadsetPlugReceiver;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class RotationActivity extends Activity{
	private RotationBroadcastReceiver mRotationBroadcastReceiver;
	private boolean is_reverse = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRotationBroadcastReceiver = new RotationBroadcastReceiver();
		// Registered for the whole life of the activity; onDestroy holds the matching unregister.
		registerReceiver(mRotationBroadcastReceiver, new IntentFilter(RotationFragmentActivity.NOTI_ROTATION)) ;
		is_reverse = DataUtils.getKeyBoolValue(this, "is_reverse");
		Log.e("RotationActivity", "is_reverse:   "+is_reverse);
		if(is_reverse){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	@Override
	protected void onDestroy() {
		if(!Utility.isEmpty(mRotationBroadcastReceiver)){
			unregisterReceiver(mRotationBroadcastReceiver);
		}
		super.onDestroy();
	}
	/**
	 * An inner class, so onReceive can re-read the flag and change the orientation of the
	 * enclosing activity.
	 */
	class RotationBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			is_reverse = DataUtils.getKeyBoolValue(RotationActivity.this,"is_reverse");
			if(is_reverse){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		
	}
	
	private HeadsetPlugReceiver audioPlugReceiver = null;
	@Override
	protected void onPause() {
		if(!Utility.isEmpty(audioPlugReceiver)){
			unregisterReceiver(audioPlugReceiver);
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		registerHeadsetPlugReceiver();
		
		super.onResume();
	}
	private void registerHeadsetPlugReceiver() {
		
		// Registers only when Utility.iSCondorctrol or Utility.isHaveIR returns false; when both
		// return true, no receiver is created.
		if (!Utility.iSCondorctrol(this) || !Utility.isHaveIR(this)) {
			audioPlugReceiver = new HeadsetPlugReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			registerReceiver(audioPlugReceiver, filter);
		}
	}
}
