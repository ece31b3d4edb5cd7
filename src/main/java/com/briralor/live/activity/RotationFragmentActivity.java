/*
 * Gives FragmentActivity screens the shared orientation behaviour and owns NOTI_ROTATION, the
 * action the other rotation base classes also listen for. onCreate registers a receiver for that
 * action and applies the stored "is_reverse" flag as reverse portrait or portrait. Each later
 * broadcast re-reads the flag and applies it again. A headset-plug receiver is added on resume and
 * removed on pause.
 */
package com.briralor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.briralor.live.receiver.HeadsetPlugReceiver;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class RotationFragmentActivity extends FragmentActivity {
	private RotationBroadcastReceiver mRotationBroadcastReceiver;
	/**
	 * Action string for rotation broadcasts; an intent with this action reaches the receiver of
	 * every activity built on these base classes that is between onCreate and onDestroy.
	 */
	public static final String NOTI_ROTATION = "com.briralor.live.activity.rotation";
	private boolean is_reverse = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRotationBroadcastReceiver = new RotationBroadcastReceiver();
		registerReceiver(mRotationBroadcastReceiver, new IntentFilter(NOTI_ROTATION)) ;
		is_reverse = DataUtils.getKeyBoolValue(this, "is_reverse");
		Log.e("RotationActivity", "is_reverse:   "+is_reverse);
		if(is_reverse){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	@Override
	protected void onResume() {
		super.onResume() ;
		
		// Here the headset receiver is registered after super.onResume; each resume registers a
		// new one when the check passes, and onPause removes it.
		registerHeadsetPlugReceiver();
		
	}
	@Override
	protected void onDestroy() {
		// Checked before unregistering, since unregisterReceiver rejects a receiver that was never
		// registered.
		if(!Utility.isEmpty(mRotationBroadcastReceiver)){
			unregisterReceiver(mRotationBroadcastReceiver);
		}
		super.onDestroy();
	}
	class RotationBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			is_reverse = DataUtils.getKeyBoolValue(RotationFragmentActivity.this,"is_reverse");
			Log.e("RotationActivity", "is_reverse:   "+is_reverse);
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
	private void registerHeadsetPlugReceiver() {
		
		// Registers only if Utility.iSCondorctrol or Utility.isHaveIR returns false.
		if (!Utility.iSCondorctrol(this) || !Utility.isHaveIR(this)) {
			audioPlugReceiver = new HeadsetPlugReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			registerReceiver(audioPlugReceiver, filter);
		}
	}
}
