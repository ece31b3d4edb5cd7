/*
 * Loads tabs as VerticalTabActivity does, using a 16-point font and a color selector, and adds
 * exit handling. The "showNext" extra shows a next button that opens SelectFnameActivity once a
 * provider is stored. A back key release or the top-bar button calls DataUtils.editToHome and then
 * onBackPressed. That method finishes in "showNext" mode, or when "location" is set runs
 * updateChannel, whose ChannelEditThread reports to mHandler: message 1 finishes and message 2
 * opens HomeActivity. Otherwise the default back handling runs.
 */
package com.briralor.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.controls.CommonTabSpec;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelCategory;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.AreaInfoServiceImpl;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.ChannelEditThread;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class VerticalTabAreaActivity extends RotationActivityGroup {

	private ChannelInfoBusinessManage mChannelInfoManage;
	private AreaInfoServiceImpl mAreaInfoServiceImpl;
	private TabHost mTabHost;
	private TabWidget mTabs;
	private CommonTabSpec mCommonTabSpec;
	private RelativeLayout mRelativeLayout;
	private Button mButton;
	private LinearLayout mLoadLinear;
	private Button next_btn;
	/**
	 * Set to "homeCity" by ThreadData before posting; DataHandler then adds it to every area tab's
	 * intent.
	 */
	private String tag = "";
	/**
	 * Shown only while updateChannel's ChannelEditThread runs; mHandler dismisses it when the
	 * result arrives.
	 */
	private Dialog mDialog;
	private boolean location;
	private boolean selectType;
	/**
	 * Passed with the color selector to every createTabHost call.
	 */
	private final int TABFONTSIZE = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_area);
		long start = System.currentTimeMillis();
		mDialog = UiUtility.createLoadingDialog(this,
				getString(R.string.data_loading));
		mDialog.setCanceledOnTouchOutside(false);

		// Both extras default to false, and together they pick the branch in onBackPressed.
		location = getIntent().getBooleanExtra("location", false);
		selectType = getIntent().getBooleanExtra("showNext", false);

		next_btn = (Button) findViewById(R.id.next_btn);
		initWidget();
		// Set after initWidget; without "showNext" the button keeps its visibility from the
		// layout.
		if (selectType) {
			next_btn.setVisibility(View.VISIBLE);
		}
		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String provider = DataUtils.getProvider(getApplicationContext());
				// Without a stored provider the user stays here with a toast.
				if(Utility.isEmpty(provider)){
					Toast.makeText(VerticalTabAreaActivity.this,"请选择一个运营商", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(VerticalTabAreaActivity.this,SelectFnameActivity.class);
					startActivity(intent);
					DataUtils.areaStart(false, VerticalTabAreaActivity.this);
					mDialog.dismiss();
				}				
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
		mButton = (Button) findViewById(R.id.area_edit_back);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
		mLoadLinear.setVisibility(View.VISIBLE);
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
		mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		mCommonTabSpec = new CommonTabSpec(this, mTabHost,
				getLocalActivityManager(), false);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		mTabHost.setCurrentTab(0);
		createtabSpec(mCommonTabSpec);
	}

	/**
	 * 创建TabSpec
	 * 
	 * @param mCommonTabSpec
	 */
	protected void createtabSpec(CommonTabSpec mCommonTabSpec) {
		Intent _Intent = getIntent();
		DataHandler handler = new DataHandler(mCommonTabSpec);
		if (_Intent != null) {
			String tag = _Intent.getStringExtra("tag");
			// Only the "homeCity" path shows the top bar and binds its back button.
			if ("homeCity".equals(tag)) {
				binderListener();
			}
			new VerticalTabAreaActivity.ThreadData(handler, tag).start();
		}
	}

	/**
	 * 绑定按钮监听事件
	 */
	private void binderListener() {
		mRelativeLayout.setVisibility(View.VISIBLE);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the same steps as a back key release, so both exits behave alike.
				DataUtils.editToHome(1102, VerticalTabAreaActivity.this);
				onBackPressed();
			}
		});

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of the back key is consumed, which keeps the framework from running its
		// own back handling again; the press and all other keys go to the superclass.
		boolean flag = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			DataUtils.editToHome(1102, VerticalTabAreaActivity.this);
			onBackPressed();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onBackPressed() {
		// "showNext" takes priority over "location": it closes the screen without updating
		// channels.
		if (selectType) {
			finish();
		} else {
			if (location) {
				// May leave the activity open, as updateChannel stays here when no provider is
				// stored.
				updateChannel();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Created during construction, so it runs on the main thread; 1 just finishes, 2 opens
	 * HomeActivity first, and any other code is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				finish();
				break;
			case 2:
				mDialog.dismiss();
				Intent homeAct = new Intent(VerticalTabAreaActivity.this,
						HomeActivity.class);
				startActivity(homeAct);
				finish();
				break;

			default:
				break;
			}
		};
	};

	private class DataHandler extends Handler {

		private final CommonTabSpec mCommonTabSpec;
		ColorStateList csl;
		public DataHandler(CommonTabSpec commonTabSpec) {
			this.mCommonTabSpec = commonTabSpec;
			// Loaded once per handler and shared by every tab created from it.
			csl = getResources().getColorStateList(R.color.tab_ver_selector);
		}

		@Override
		public void handleMessage(Message msg) {
			// Uses the same codes as VerticalTabActivity's DataHandler: 1 categories, 2 areas, 3
			// an exception.
			switch (msg.what) {
			case 1: {// 频道分类
				mLoadLinear.setVisibility(View.GONE);
				List<ChannelCategory> mClassChannels = (List<ChannelCategory>) msg.obj;
				if (!Utility.isEmpty(mClassChannels)) {
					for (ChannelCategory channelCategory : mClassChannels) {
						Intent _classIntent = new Intent(
								VerticalTabAreaActivity.this,
								AddClassChannelActivity.class);
						_classIntent.putExtra("add", "category");
						_classIntent.putExtra("id",
								channelCategory.getCategoryId());
						mCommonTabSpec.createTabHost(
								channelCategory.getCategoryName(),
								R.drawable.blog, _classIntent, "city"
										+ channelCategory.getCategoryId(),TABFONTSIZE,csl);
					}
				}
				break;
			}
			case 2: {// 城市分类
				mLoadLinear.setVisibility(View.GONE);
				List<Area> mAreas = (List<Area>) msg.obj;
				if (!Utility.isEmpty(mAreas)) {
					for (int i = 0; i < mAreas.size(); i++) {
						Area area = mAreas.get(i);
						Intent _classIntent = new Intent(
								VerticalTabAreaActivity.this,
								AddClassChannelActivity.class);
						_classIntent.putExtra("add", "area");
						_classIntent.putExtra("id", area.getId());
						if (!Utility.isEmpty(tag)) {
							_classIntent.putExtra("tag", tag);
						}

						mCommonTabSpec.createTabHost(
									area.getAreaName(),
									R.drawable.blog,
									_classIntent,
									"area" + area.getId(),TABFONTSIZE,csl);
						// Fetched for each area; the unboxing cast needs a non-null "provinceId"
						// value.
						HashMap<String, Object> hashMap = DataUtils
								.getLocationCity(VerticalTabAreaActivity.this);
						String province = (String) hashMap
								.get("province");
						int pid = (Integer) hashMap.get("provinceId");
						String name = area.getAreaName();
						// Every match moves the selection, so the last matching area ends up
						// selected.
						if (!Utility.isEmpty(name)
								&& (name.equals(province) || area.getId() == pid)) {// 设置定位省份的为默认显示
							mTabHost.setCurrentTab(i);
						}
					}
				}
				break;
			}
			case 3: {// 异常
				mLoadLinear.setVisibility(View.GONE);
				ChannelProgramException exception = (ChannelProgramException) msg.obj;
				// A null exception shows the empty-data toast; an exception without HttpBaseData
				// shows nothing.
				if (exception != null) {
					HttpBaseData hb = exception.getHttpbaseData();
					if (hb != null) {
						UiUtility.showToast(VerticalTabAreaActivity.this,
								hb.getError());
					}
				} else {
					UiUtility.showToast(VerticalTabAreaActivity.this,
							R.string.app_data_empty);
				}
				break;
			}
			}

		}

	}

	private class ThreadData extends Thread {

		private final Handler mHandler;
		private final String mTag;

		public ThreadData(Handler handler, String tag) {
			mHandler = handler;
			mTag = tag;
		}

		@Override
		public void run() {
			// If no branch matches, what stays 0 and the message is ignored, leaving the loading
			// layout visible.
			Message msg = mHandler.obtainMessage();
			try {
				Intent _Intent = getIntent();
				if (_Intent != null) {
					if ("class".equals(mTag)) {
						msg.obj = mChannelInfoManage.requestChannelCategory();
						msg.what = 1;
					} else if ("city".equals(mTag)) {
						msg.obj = mAreaInfoServiceImpl.getAreaList();
						msg.what = 2;
					} else if ("homeCity".equals(mTag)) {
						// Written on this worker thread before sendMessage; DataHandler reads it
						// afterwards on the main thread.
						tag = "homeCity";
						msg.obj = mAreaInfoServiceImpl.getAreaList();
						msg.what = 2;
					}
				}
			} catch (ChannelProgramException e) {
				msg.obj = e;
				msg.what = 3;
			}
			// Posted on every path so DataHandler always hears back, even for an unmatched tag.
			mHandler.sendMessage(msg);
		}

	}

	private final TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			Log.d("@@@", "tabId:" + tabId);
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
	
	/** 已选择运营商时提交频道更新 */
	private void updateChannel() {
			// With no provider a toast asks for one and the screen stays open; otherwise the
			// dialog is shown and ChannelEditThread reports to mHandler.
			String provider = DataUtils.getProvider(this);
			if(Utility.isEmpty(provider)){
				UiUtility.showBlackToast(this, "请选择一个运营商后再返回！");
			}else{
				mDialog.show();
				new ChannelEditThread(this, 1109, mHandler).start();
			}
	}

}
