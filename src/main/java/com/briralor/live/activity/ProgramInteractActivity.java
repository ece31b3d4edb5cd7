/*
 * Shows a list of guessing items loaded on a background thread, swapping a loading layout for the
 * content once results arrive. onCreate builds the request manager, binds views, wires item
 * clicks, starts a Download thread and registers a receiver for the "suncam.update.interact"
 * broadcast. Download writes the shared mGuessings field and then posts message 1 to mHandler,
 * which either sets a new GuessAdapter or shows the no-data text. Each broadcast shows the loading
 * layout again and starts another download. Tapping an item stores its link in ContextData and
 * opens ShowBarcodeContentActivity.
 */
package com.briralor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.adapter.GuessAdapter;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Guessing;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;

public class ProgramInteractActivity extends RotationActivity {

	private LinearLayout mMainLayout;
	private LinearLayout mLoadingLayout;
	private ListView mListView;
	private TextView mListDataLogo;
	private List<Guessing> mGuessings;
	private GuessAdapter mGuessAdapter;
	// 网络请求工具
	private ChannelInfoBusinessManage channelInfoBusinessManage; 

	/** 节目单刷新广播接收器 */
	private BroadcastReceiver mBroadcastReceiver = new UpdateBroadCast();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_interact);
		// initData must run before any Download starts, since run() calls
		// channelInfoBusinessManage.
		initData();
		findViewById();
		addEventListener();
		// The first load starts only after the views are bound, because the handler touches
		// mLoadingLayout, mMainLayout and mListView.
		new Download("").start();

		// 注册数据刷新广播
		registerReceiver(mBroadcastReceiver, new IntentFilter("suncam.update.interact"));
	}

	private void initData() {
		channelInfoBusinessManage = new ChannelInfoBusinessManageImpl(ProgramInteractActivity.this);
	}

	/**
	 * The Handler is built during field setup on the main thread, so handleMessage runs there and
	 * may touch views; message 1 is sent after each download.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utility.goneView(mLoadingLayout);
				Utility.showView(mMainLayout);
				// When Utility.isEmpty reports the list empty, the no-data text is shown and any
				// adapter set by an earlier load stays attached.
				if (!Utility.isEmpty(mGuessings)) {
					mGuessAdapter = new GuessAdapter(ProgramInteractActivity.this, mGuessings);
					mListView.setAdapter(mGuessAdapter);
					Utility.goneView(mListDataLogo);
				} else {
					Utility.showView(mListDataLogo);
				}
				break;
			}
		};
	};

	// 请求互动数据
	class Download extends Thread {

		private String programEPGId;

		public Download(String epgId) {
			this.programEPGId = epgId;
		}

		@Override
		public void run() {
			// 获取互动频道数据
			mGuessings = channelInfoBusinessManage.requestGuessing();
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 查找界面元素
	 */
	private void findViewById() {
		mMainLayout = (LinearLayout) findViewById(R.id.program_details_interact_content);
		mListView = (ListView) findViewById(R.id.guess_listView);
		mListDataLogo = (TextView) findViewById(R.id.program_list_no_data);
		mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
	}

	/**
	 * 添加事件监听
	 */
	private void addEventListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter attached by the handler; the null check skips
				// positions that return no item.
				Guessing mGuessing = (Guessing) parent.getItemAtPosition(position);
				if (mGuessing != null) {
					String url = mGuessing.getLinks();
					ContextData.instanceContextData(ProgramInteractActivity.this).addBusinessData("barcodeContent", url);
					Log.e("ProgramInteractActivity：url", url);
					Intent intent = new Intent(ProgramInteractActivity.this, ShowBarcodeContentActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("GUESS_URL", url);
					startActivity(intent);
				}
			}
		});
	}

	private void updateData() {
		showLoadingLayout();
		new Download("").start();
	}

	/**
	 * 显示加载进度条
	 */
	public void showLoadingLayout() {
		Utility.hideView(mMainLayout);
		Utility.showView(mLoadingLayout);
	}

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
		// Unregisters the receiver registered in onCreate before the activity is torn down.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 节目单更新广播
	 */
	class UpdateBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 更新互动数据数据
			updateData();
		}
	}

}
