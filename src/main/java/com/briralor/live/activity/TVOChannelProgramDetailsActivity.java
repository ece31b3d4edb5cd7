/*
 * Shows the details of one program, identified by an episode id, as tabs of embedded activities in
 * a TabHost. onCreate takes the id and title from the intent, falling back to values cached in
 * ContextData, then shows a loading dialog while DataThread fetches ShowDetails off the main
 * thread. The thread posts 2016 with the result, or 2015 on ChannelProgramException, and mHandler
 * dismisses the dialog and creates the tabs. On success these are detail and weibo, plus interact
 * only when the guessing flag is set; on failure all three are created. The interact tab requires
 * login, curTab records the last other tab so a switch can be undone, and a broadcast receiver
 * lets other screens select a tab.
 */
package com.briralor.live.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.CommonTabSpec;
import com.briralor.live.controls.menu.NavigationBar;
import com.briralor.live.entities.ShowDetails;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ShowDetailsService;
import com.briralor.live.http.impl.ShowDetailsServiceImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.NavigationOnClickListener;

/**
 * 腾讯视频－节目>详情
 * 
 * 功能:展示腾讯视频－节目>详情
 */
public class TVOChannelProgramDetailsActivity extends ActivityGroup {
	
	/**
	 * Read from the "tab" extra in initComponent, defaulting to 0.
	 */
	private int defaultTab = 0;
	private int mEPId;
	private String mEPGName;
	public static final int tabWeibo = 0;
	public static final int tabInteract = 1;
	public static final int tabMore = 3;
	public static final int tabArticle = 3;
	public static final int tabShare = 5;
	/**
	 * Updated only when a tab other than interact is selected, so it always points back to a tab
	 * that needs no login.
	 */
	int curTab;
	private TabHost mTabHost;
	private NavigationBar mNavigationBar;
	private Dialog mDialog;
	private CommonTabSpec mCommonTabSpec;
	private ContextData mContextData;
	private SwitchTabHostBroadcastReceiver switchTabHostBroadcastReceiver;
	
	/**
	 * Created on the thread that builds the activity, so messages from DataThread are handled on
	 * the main thread where the tab and dialog views live.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			Intent _tvocommentIntent = new Intent(TVOChannelProgramDetailsActivity.this, TVOProgramWeiboActivity.class);
			Intent _interactIntent = new Intent(TVOChannelProgramDetailsActivity.this, GuessingActivity.class);
			Intent _tvomoreIntent = new Intent(TVOChannelProgramDetailsActivity.this, TVOProgramMoreActivity.class);
			switch(msg.what){
			// On failure the program flags are unknown, so createtabSpec adds the interact tab
			// unconditionally.
			case 2015: //请求失败通知
				mDialog.dismiss();
				createtabSpec(mCommonTabSpec);
				break;
			case 2016: //请求成功通知
				mDialog.dismiss();
				
				// Tab order follows creation order: detail, then weibo, then interact when it
				// applies.
				mCommonTabSpec.createTabHostDetails(getResources().getString(R.string.program_detail),
						R.drawable.selector_program_detail,_tvomoreIntent, "tvomore");
				
				mCommonTabSpec.createTabHostDetails(getResources().getString(R.string.program_weibo),
						R.drawable.selector_program_weibo,_tvocommentIntent.putExtra("tvoProgramepid", mEPId), "tvocomment");
				
				
				// The service result is passed through unchecked; when it is null only the detail
				// and weibo tabs exist and no VID_PLAY value is stored.
				ShowDetails mProgramDetails = (ShowDetails)msg.obj;
				
				if (mProgramDetails != null) {
					boolean isGuess = mProgramDetails.isIsguess();
					// The video id goes into the shared ContextData under "VID_PLAY" for use
					// outside this activity.
					mContextData.addBusinessData("VID_PLAY", mProgramDetails.getVid());

					if (isGuess) {
						mCommonTabSpec.createTabHostDetails(getResources().getString(R.string.program_interact),
								R.drawable.selector_program_interact,_interactIntent, "interact");
					}
				}
				break;
			}
		};
	};
	ShowDetails mProgramDetails;
	public int getEPId() {
		return mEPId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mEPId is read here before super.onCreate; initEPGId later keeps it or replaces it with
		// the cached value.
		Intent _Intent = getIntent();
		if(_Intent != null){
			mEPId = _Intent.getIntExtra("tvoProgramepid", 0);
		}
		super.onCreate(savedInstanceState);
		DataUtils.storeTencentSearchCondition(this,null);
		Utility.onError(this);
		SuncamActivityManager.getScreenManager().pushActivity(TVOChannelProgramDetailsActivity.this);
		mContextData = ContextData.instanceContextData(this);
		switchTabHostBroadcastReceiver = new SwitchTabHostBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity.
		registerReceiver(switchTabHostBroadcastReceiver, new IntentFilter("com.briralor.live.switchtabhost"));
		setContentView(R.layout.channel_program_details);
		Intent intent = getIntent();
		initVariable(intent);
		// Started once initEPGId has settled the id, so it also gets the ContextData fallback. The
		// handler cases use mDialog and mCommonTabSpec, which is fine because messages can't be
		// handled until onCreate returns on the main thread.
		new DataThread(mEPId).start();
		initComponent();
		mNavigationBar = new NavigationBar(this, null);
		mNavigationBar.setTextHomeCenter(mEPGName);
	};
	@Override
	protected void onDestroy() {
		unregisterReceiver(switchTabHostBroadcastReceiver);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(TVOChannelProgramDetailsActivity.this);
		// If the user returned without logging in, this moves the selection back off the interact
		// tab to curTab.
		if (!mContextData.isLogin()) {
			mTabHost.setCurrentTab(curTab);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(TVOChannelProgramDetailsActivity.this);
	}
	private void initVariable(Intent intent) {

		initTVOEPGName(intent);
		initEPGId(intent);
	}
	private void initComponent() {
		//请求数据之前显示加载dialog
		mDialog = UiUtility.createLoadingDialog(this, "正在加载...");
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		mCommonTabSpec = new CommonTabSpec(this, mTabHost, getLocalActivityManager(), true);
		defaultTab = getIntent().getIntExtra("tab", 0);
		mTabHost.setCurrentTab(defaultTab);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			
			@Override
			public void onTabChanged(String tabId) {
				
				Log.i("tabId", "tabId:"+tabId);
				// Selecting interact while logged out asks for login. OK records
				// "loginPageFromInteract" and opens the login page; cancel restores curTab.
				if ("interact".equals(tabId)) {
					if (!mContextData.isLogin()) {
						new DialogUtil(TVOChannelProgramDetailsActivity.this).dialog(getResources().getString(R.string.app_no_login), new DialogUtil.BinderDialog() {
							@Override
							public void binderOK() {
								ContextData.instanceContextData(TVOChannelProgramDetailsActivity.this).addBusinessData("loginPageFrom", "loginPageFromInteract");
								UiUtility.forwardLoginPage(TVOChannelProgramDetailsActivity.this);
							}

							@Override
							public void binderCannel() {
								mTabHost.setCurrentTab(curTab);
							}
						});
					}
				} else {
					curTab = mTabHost.getCurrentTab();
				}
			}
		});
	};

	/**
	 * Also receives the shared mCommonTabSpec and uses the same tab ids as the success path, so
	 * the tab-change listener treats both paths the same way.
	 */
	protected void createtabSpec(CommonTabSpec mCommonTabSpec) {
		
		Intent _tvocommentIntent = new Intent(TVOChannelProgramDetailsActivity.this, TVOProgramWeiboActivity.class);
		Intent _interactIntent = new Intent(TVOChannelProgramDetailsActivity.this, GuessingActivity.class);
		Intent _tvomoreIntent = new Intent(TVOChannelProgramDetailsActivity.this, TVOProgramMoreActivity.class);
		mCommonTabSpec.createTabHostDetails(getResources().getString(R.string.program_detail),
				R.drawable.selector_program_detail,_tvomoreIntent, "tvomore");
		
		mCommonTabSpec.createTabHostDetails(getResources().getString(R.string.program_weibo),
				R.drawable.selector_program_weibo,_tvocommentIntent.putExtra("tvoProgramepid", mEPId), "tvocomment");
		
		mCommonTabSpec.createTabHostDetails(getResources().getString(R.string.program_interact),
				R.drawable.selector_program_interact,_interactIntent, "interact");
	}
	/**
	 * 设置右上角中按钮
	 * @param imgResource
	 * @param mNavigationOnClickListener
	 */
	public void setNavigationRightImage(int imgResource, final NavigationOnClickListener mNavigationOnClickListener){
		ImageView mImageHomeRight = (ImageView)findViewById(R.id.home_right);
		mImageHomeRight.setImageResource(imgResource);
		mImageHomeRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNavigationOnClickListener.onClick(v);
			}
		});
	}
	public void initEPGId(Intent intent) {
		// A positive id in the intent wins and is cached. Otherwise, if mEPId is still zero or
		// negative, the cached value is parsed with a default of 0; for example, no extra plus a
		// cached "42" gives 42, and nothing cached gives 0.
		if (intent.getIntExtra("tvoProgramepid", 0) > 0) {
			mEPId = getIntent().getIntExtra("tvoProgramepid", 0);
			mContextData.addBusinessData("tvoProgramepid", mEPId);
		} else if (mEPId <= 0) {
			mEPId = !Utility.isEmpty(mContextData.getBusinessData("tvoProgramepid")) ? Utility.CInt(mContextData.getBusinessData("tvoProgramepid").toString(), 0) : 0;
		}
		if (intent.getIntExtra("tvoProgramepid", 0) > 0) {
			mContextData.addBusinessData("tvoProgramepid", intent.getIntExtra("tvoProgramepid", 0));
		}
		Log.e("tvochannelepgid", mEPId + "");
	}
	
	public void initTVOEPGName(Intent intent) {
		// A non-empty name in the intent wins and is cached; otherwise an empty mEPGName is taken
		// from the cache, or set to "" if nothing is cached.
		if (!Utility.isEmpty(intent.getStringExtra("tvo_epg_name"))) {
			mEPGName = intent.getStringExtra("tvo_epg_name");
			mContextData.addBusinessData("tvo_epg_name", mEPGName);
		} else if (Utility.isEmpty(mEPGName)) {
			mEPGName = !Utility.isEmpty(mContextData.getBusinessData("tvo_epg_name"))? (String) mContextData.getBusinessData("tvo_epg_name") : "";
		}
	}
	/**
	 * 重写返回事件方法
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private class DataThread extends Thread{
		
		/**
		 * Receives a copy of the id at construction, so later changes to mEPId do not affect the
		 * request.
		 */
		int epgId = 0;
		
		ShowDetailsService mShowDetailsService;
		
		public DataThread(int epgId) {
			this.epgId = epgId;
			mShowDetailsService  = new ShowDetailsServiceImpl(TVOChannelProgramDetailsActivity.this);
		}
		
		@Override
		public void run() {
			try {
				// The result is written to the activity field from this background thread and also
				// sent as the message object; getProgramDetails reads that field.
				mProgramDetails = mShowDetailsService.getShowDetailsByEpgId(epgId+"");
				mHandler.sendMessage(mHandler.obtainMessage(2016, mProgramDetails));
			} catch (ChannelProgramException e) {
				mHandler.sendEmptyMessage(2015);
			}
			super.run();
		}
	}
	
	public ShowDetails getProgramDetails() {
		return mProgramDetails;
	}
	

	class SwitchTabHostBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			// A broadcast without the "currentTab" extra selects tab 0.
			int currentTab = intent.getIntExtra("currentTab", 0);
			updateTab(currentTab);
		}

		private void updateTab(int currentTab) {
			mTabHost.setCurrentTab(currentTab);

		}

	}
}
