/*
 * Applies the same orientation rule to an ActivityGroup. The stored "is_reverse" flag selects
 * reverse portrait or portrait in onCreate and again on each NOTI_ROTATION broadcast. The
 * broadcast receiver lives from onCreate to onDestroy, while the headset-plug receiver is
 * registered in onResume and released in onPause.
 */
package com.briralor.live.activity;

import android.app.ActivityGroup;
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

public class RotationActivityGroup extends ActivityGroup{
	private RotationBroadcastReceiver mRotationBroadcastReceiver;
	private boolean is_reverse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRotationBroadcastReceiver = new RotationBroadcastReceiver();
		// Listens for the action declared in RotationFragmentActivity, the same one
		// RotationActivity uses, so one broadcast updates activities built on any of these base
		// classes.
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
	class RotationBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			// Re-reads the stored flag on each broadcast instead of taking it from the intent, so
			// the saved value is what decides the orientation.
			is_reverse = DataUtils.getKeyBoolValue(RotationActivityGroup.this,"is_reverse");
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
		// audioPlugReceiver stays null while no registration has been made, which this check
		// relies on.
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
		
		// Skipped only when both Utility.iSCondorctrol and Utility.isHaveIR return true.
		if (!Utility.iSCondorctrol(this) || !Utility.isHaveIR(this)) {
			audioPlugReceiver = new HeadsetPlugReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			registerReceiver(audioPlugReceiver, filter);
		}
	}
}
