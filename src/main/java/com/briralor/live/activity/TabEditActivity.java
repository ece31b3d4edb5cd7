/*
 * Hosts a three-button radio group and swaps a fragment into the edit_linearlayout container for
 * whichever button is checked. The local and search choices build their fragment directly. The
 * "all" choice runs ThreadData to fetch channel categories off the main thread and posts the list
 * to mHandler, which builds TabEditAllFragment from it. mDestroyed, set in onDestroy, stops
 * viewPageCommon from starting transactions after the activity is gone, for example when a fetch
 * ends late.
 */
package com.briralor.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.briralor.live.R;
import com.briralor.live.entities.ChannelCategory;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.fragment.TabEditAllFragment;
import com.briralor.live.fragment.TabEditLocalFragment;
import com.briralor.live.fragment.TabEditSearchFragment;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.weiget.FragmentTabHostView;

import java.util.List;

public class TabEditActivity extends FragmentActivity {

	public FragmentTabHostView mTabHost;
	RadioGroup mRadioGroup;
	private boolean mDestroyed;

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame_edit);
		// init must run first because binderListener uses mRadioGroup, which init assigns. It also
		// means the initial check in init happens before any listener exists.
		init();
		binderListener();
	}

	private void init() {
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		// No listener is attached yet, so this check does not fire onCheckedChanged; the local
		// fragment is shown by the explicit call below instead.
		mRadioGroup.check(R.id.local_channel_btn);
		viewPageCommon(new TabEditLocalFragment());
	}

	
	/**
	 * Each call replaces whatever fragment is in the container with the given new instance.
	 * commitAllowingStateLoss lets a commit arriving after onSaveInstanceState, such as one from
	 * mHandler, go through without throwing, at the cost of that change not being restored.
	 */
	private void viewPageCommon(Fragment commonFragment){
		if (mDestroyed) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransactions = fragmentManager.beginTransaction();
		fragmentTransactions.replace(R.id.edit_linearlayout,commonFragment ); 
		fragmentTransactions.commitAllowingStateLoss();
	}
	
	void binderListener(){
		findViewById(R.id.edit_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The switch reads the group's current checked id rather than the checkedId
				// argument. An id outside the three cases does nothing.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.local_channel_btn :
					UiUtility.showToast(TabEditActivity.this, "1");
					viewPageCommon(new TabEditLocalFragment());
					break;
				case R.id.all_channel_btn :
					UiUtility.showToast(TabEditActivity.this, "2");
					// A new thread is started on each selection of this button, so repeated taps
					// can start several fetches. Each result replaces the fragment when it
					// arrives.
					new ThreadData().start();
					break;
				case R.id.search_channel_btn :
					UiUtility.showToast(TabEditActivity.this, "3");
					viewPageCommon(new TabEditSearchFragment());
					break;
				}
			}
		});
	}
	private class ThreadData extends Thread {

		/**
		 * Built in the thread's constructor, so it is created on the calling UI thread, not inside
		 * run.
		 */
		ChannelInfoBusinessManage mChannelInfoManage = new ChannelInfoBusinessManageImpl( TabEditActivity.this);

		public ThreadData() {

		}

		@Override
		public void run() {
			try {
				// On success this sends message what 1 with the category list as obj. On
				// ChannelProgramException it sends what 3 with no payload.
				mHandler.sendMessage(mHandler.obtainMessage(1,
						mChannelInfoManage.requestChannelCategory()));
			} catch (ChannelProgramException e) {
				mHandler.sendEmptyMessage(3);
			}

		}
	}
	
	/**
	 * Created without a Looper argument while the activity is constructed, so it is bound to the
	 * main thread and handleMessage can run fragment transactions.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 1: channel categories loaded
			case 1:
				// The cast relies on obj being the list that ThreadData attached to message 1.
				List<ChannelCategory> mClassChannels = (List<ChannelCategory>) msg.obj;
				viewPageCommon(TabEditAllFragment.newInstance(mClassChannels));
				break;
			}
		};

	};
}
