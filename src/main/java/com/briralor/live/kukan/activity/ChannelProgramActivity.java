/*
 * Shows one channel's programme list for today, with a navigation bar and a slide-out side menu.
 * onCreate reads channelId and channelName from the Intent, builds the sidebar and list, then
 * starts ProgramThread. That thread fetches the programmes off the main thread and posts them as
 * LOAD_FINISH to mHandler, which fills the ListView on the main thread. sideIsOpening mirrors the
 * sidebar and is updated by menuPage, onContentTouchedWhenOpening and onBackPressed, so every open
 * or close must go through them to keep it accurate. Tapping a programme opens its details screen.
 */
package com.briralor.live.kukan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.ChannelProgramDetailsActivity;
import com.briralor.live.activity.RotationActivity;
import com.briralor.live.controls.menu.NavigationBar;
import com.briralor.live.controls.sidebar.AnimationLayout;
import com.briralor.live.adapter.ProgramItemAdpter;
import com.briralor.live.entities.ChannelProgram;
import com.briralor.live.entities.Day;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.fragment.MenuView;
import com.briralor.live.http.ChannelProgramService;
import com.briralor.live.http.impl.ChannelProgramServiceImpl;
import com.briralor.live.services.SinaWeiboAuth;
import com.briralor.live.utils.BarcodeTools;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 频道节目单：导航栏、当天节目列表和侧边栏菜单。
 * 入口传入 channelId（int）和 channelName。
 */
public class ChannelProgramActivity extends RotationActivity implements AnimationLayout.Listener {

	private static final String TAG = ChannelProgramActivity.class.getSimpleName();

	// 1 和 4 是 SinaWeiboAuth 发来的授权结果
	private static final int LOAD_FINISH = 10;

	private int mChannelId;
	private String mChannelName;

	private NavigationBar mNavigationBar;
	private AnimationLayout mLayout;
	// 侧边栏是否打开
	private boolean sideIsOpening = false;
	private MenuView mMenuView;
	private SinaWeiboAuth attentionAuth;

	private ListView mListView;
	private ChannelProgramService mChannelProgramService;

	/**
	 * The handler is created with the no-argument constructor while the activity is built on the
	 * main thread, so messages run there. It is also handed to attentionAuth, and the switch
	 * ignores any what other than LOAD_FINISH.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_FINISH:
				List<ChannelProgram> programs = (List<ChannelProgram>) msg.obj;
				// A null result, which is what a failed fetch sends, and an empty list both show
				// the empty-data toast and leave the list unchanged.
				if (Utility.isEmpty(programs)) {
					UiUtility.showToast(ChannelProgramActivity.this, R.string.app_data_empty);
				} else {
					mListView.setAdapter(new ProgramItemAdpter(ChannelProgramActivity.this, programs, false));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kukan_channel_program);
		Intent intent = getIntent();
		// A missing channelId becomes 0, which is still sent to the service as "0".
		mChannelId = intent.getIntExtra("channelId", 0);
		mChannelName = intent.getStringExtra("channelName");
		Log.i(TAG, "channelId:" + mChannelId + " channelName:" + mChannelName);
		mChannelProgramService = new ChannelProgramServiceImpl(this);

		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		mLayout.setListener(this);
		LinearLayout sidebar = (LinearLayout) findViewById(R.id.animation_layout_sidebar);
		// attentionAuth is created before MenuView because the menu takes it in its constructor.
		// It also receives every activity result below.
		attentionAuth = new SinaWeiboAuth(this, mHandler, 2);
		mMenuView = new MenuView(this, attentionAuth);
		sidebar.addView(mMenuView.onCreateView(getLayoutInflater(), sidebar, null));

		mNavigationBar = new NavigationBar(this, null);
		// The centre text is the channel name, which is null when the extra is missing.
		mNavigationBar.setTextHomeCenter(mChannelName);

		mListView = (ListView) findViewById(R.id.kukan_program_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The details screen gets the channel id and name, the programme id, name and play
				// time, and the channelprogramlistactivity flag set to true.
				ChannelProgram _cProgram = (ChannelProgram) parent.getItemAtPosition(position);
				Intent _intent = new Intent(ChannelProgramActivity.this, ChannelProgramDetailsActivity.class);
				_intent.putExtra("channelId", mChannelId);
				_intent.putExtra("channelName", mChannelName);
				_intent.putExtra("channelProgramName", _cProgram.getProgramName());
				_intent.putExtra("channelProgramId", _cProgram.getId());
				_intent.putExtra("channelProgramTime", _cProgram.getProgramPlayTime());
				_intent.putExtra("channelprogramlistactivity", true);
				startActivity(_intent);
			}
		});
		// Started last, after mListView is set, because the result handler writes to mListView.
		new ProgramThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// The side menu's user info is reloaded on every resume, and again in onSidebarOpened.
		mMenuView.initUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	/**
	 * 打开或关闭侧边栏
	 */
	public void menuPage() {
		if (!sideIsOpening) {
			mLayout.openSidebar();
		} else {
			mLayout.closeSidebar();
		}
		// The flag is flipped after the call, so it records the state just requested: false, then
		// openSidebar, then true.
		sideIsOpening = (!sideIsOpening);
	}

	@Override
	public void onSidebarOpened() {
		mMenuView.initUserInfo();
	}

	@Override
	public void onSidebarClosed() {
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		// The flag is cleared here because this close does not go through menuPage.
		sideIsOpening = false;
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open sidebar first and leaves the screen only when the sidebar is already
		// closed.
		if (sideIsOpening) {
			mLayout.closeSidebar();
			sideIsOpening = false;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 二维码扫描返回
		case Contants.OPEN_CAPTURE:
			// Only the scan request is handled here, and only when data is present. The scanned
			// text under "result" is passed to BarcodeTools, which acts on it through skip.
			if (!Utility.isEmpty(data)) {
				String scanResult = data.getExtras().getString("result");
				BarcodeTools mBarcodeTools = new BarcodeTools(this, scanResult);
				mBarcodeTools.skip();
			}
			break;
		}
		// Every result, including the scan, is also forwarded to attentionAuth whatever its
		// request code.
		if (attentionAuth != null) {
			attentionAuth.authorizeCallBack(requestCode, resultCode, data);// 关注新浪微博
		}
	}

	/**
	 * 取频道当天的节目单，结果交给 mHandler
	 */
	private class ProgramThread extends Thread {
		@Override
		public void run() {
			List<ChannelProgram> programs = null;
			try {
				// The date is today formatted as a four-digit year, month and day joined by
				// dashes, and the channel id is sent as a string.
				String date = new Day(DateTools.getFormatCurrentTimeToDate()).format("yyyy-MM-dd");
				programs = mChannelProgramService.getListChannelProgramsByDateTime(mChannelId + "", date);
			} catch (ChannelProgramException cpe) {
				// The server's error text is preferred over the exception message, and programs
				// stays null.
				if (!Utility.isEmpty(cpe.getHttpbaseData())) {
					UiUtility.showToast(ChannelProgramActivity.this, cpe.getHttpbaseData().getError());
				} else {
					UiUtility.showToast(ChannelProgramActivity.this, cpe.getMessage());
				}
			}
			// The message is sent even after a failure, carrying null, so the handler runs exactly
			// once per load.
			Message message = mHandler.obtainMessage(LOAD_FINISH, programs);
			mHandler.sendMessage(message);
		}
	}
}
