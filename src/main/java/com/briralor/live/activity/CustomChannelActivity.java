/*
 * Shows the user's custom channels in a list and keeps it current from broadcasts instead of
 * reloading from storage. Setup loads all custom channels once through ChannelInfoBusiness and
 * registers a receiver for UPDATE_CUSTOMCHANNEL. Each broadcast builds a ChannelInfo from its
 * extras and either adds it or passes it to the adapter as a change. The receiver registered
 * during setup is unregistered in onDestroy.
 */
package com.briralor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.briralor.live.R;
import com.briralor.live.adapter.AllCustomChannelAdapter;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class CustomChannelActivity extends RotationActivity {
	private ListView channelCustomLv;
	private List<ChannelInfo> mChannelInfos;
	private ChannelInfoBusiness mChannelInfoBusiness;
	private AllCustomChannelAdapter mAllCustomChannelAdapter;
	/**
	 * Action that updateBroadcastReceiver listens for; a sender must use this string exactly.
	 */
	public static final String UPDATE_CUSTOMCHANNEL = "com.briralor.live.activity.updatecustomchannel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_channel);
		initwidget();
	}

	private void initwidget() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_CUSTOMCHANNEL);
		// Registered before the list exists, so setup must finish before a broadcast can arrive on
		// the main thread.
		registerReceiver(updateBroadcastReceiver, intentFilter);

		channelCustomLv = (ListView) findViewById(R.id.channel_custom__lv);
		mChannelInfoBusiness = new ChannelInfoBusiness(this);
		mChannelInfos = mChannelInfoBusiness.findAllCustomChannel();
		// With no stored channels no adapter is set; the receiver later creates one lazily.
		if (!Utility.isEmpty(mChannelInfos)) {
			mAllCustomChannelAdapter = new AllCustomChannelAdapter(this, mChannelInfos);
			channelCustomLv.setAdapter(mAllCustomChannelAdapter);
		}
	}

	/**
	 * Opens the creation screen with isadd true, so it adds rather than edits.
	 */
	public void onClick(View view) {
		Intent mIntent = new Intent(this, CreateCustomChannelActivity.class);
		mIntent.putExtra("isadd", true);
		startActivity(mIntent);
	}

	public BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras fall back to add mode and channel id 0.
			boolean isadd = intent.getBooleanExtra("isadd",true);
			String customChannelName = intent.getStringExtra("customChannelName");
			int channelId = intent.getIntExtra("channelId", 0);
			String channelType = intent.getStringExtra("channelType");

			ChannelInfo mChannelInfo = new ChannelInfo();
			mChannelInfo.setId(channelId);
			mChannelInfo.setName(customChannelName);
			mChannelInfo.setTagId(channelType);
			// Covers both a null list and an empty one; the first arriving channel becomes the
			// list's only item, whatever isadd says.
			if (Utility.isEmpty(mChannelInfos)) {
				mChannelInfos = new ArrayList<ChannelInfo>();
				mChannelInfos.add(mChannelInfo);
				mAllCustomChannelAdapter = new AllCustomChannelAdapter(CustomChannelActivity.this, mChannelInfos);
				channelCustomLv.setAdapter(mAllCustomChannelAdapter);
			}else {
				if (isadd) {
					mAllCustomChannelAdapter.add(mChannelInfo);
					mAllCustomChannelAdapter.notifyDataSetChanged();
				}else {
					// Edit mode hands the rebuilt entry to the adapter rather than appending it.
					mAllCustomChannelAdapter.setChannelInfo(mChannelInfo);
					mAllCustomChannelAdapter.notifyDataSetChanged();
				}
			}
		}

	};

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
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in initwidget.
		unregisterReceiver(updateBroadcastReceiver);
		super.onDestroy();
	}

}
