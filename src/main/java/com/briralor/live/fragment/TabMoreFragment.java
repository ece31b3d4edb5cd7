/*
 * Displays the activity_home_menu layout as a plain tab; every lifecycle callback only logs its
 * name and calls through to Fragment, and onAttach also keeps the activity in mActivity.
 */
package com.briralor.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briralor.live.R;
import com.briralor.live.utils.Log;

public class TabMoreFragment extends Fragment {

	private static final String TAG = "TabMoreFragment";
	
	private Activity mActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e(TAG, "onAttach");
		mActivity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "onCreateView");
		// Passes false for attachToRoot because the fragment manager adds the returned view to
		// container itself, while container still supplies layout parameters for the root.
		return inflater.inflate(R.layout.activity_home_menu, container, false);
	}
	
	@Override
	public void onStart() {
		Log.e(TAG, "onStart");
		super.onStart();
	}
	
	@Override
	public void onResume() {
		Log.e(TAG, "onResume");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		Log.e(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.e(TAG, "onStop");
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		Log.e(TAG, "onDestroyView");
		super.onDestroyView();
		
	}
	
	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Log.e(TAG, "onDetach");
		super.onDetach();
	}
}
