/*
 * Hosts the main home screen. TabHotProgramaFragment fills the content area while a thread pulls
 * home tags from the remote service into the local database. The thread reports through mHandler:
 * 1 at the start, and -1 when it ends, which reveals the sidebar container and builds the
 * MenuSideGZTV menu. sideIsOpening tracks the sidebar across the click, back, content-touch and
 * hideMenuSet paths. The activity also handles QR scan results, press-back-twice-to-exit, and
 * resizing a LiveVideoView between portrait and landscape.
 */
package com.briralor.live.homenav.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.activity.ActivityInterface;
import com.briralor.live.controls.sidebar.AnimationLayout;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.fragment.TabHotProgramaFragment;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.homenav.services.BusinessHomeService;
import com.briralor.live.services.SinaWeiboAuth;
import com.briralor.live.utils.BarcodeTools;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.CenterLayout;
import io.vov.vitamio.widget.LiveVideoView;

import java.util.List;

public class SZTVHomeActivity extends FragmentActivity implements ActivityInterface, AnimationLayout.Listener , MenuSideGZTV.ActivityHandler {

	private BusinessHomeService homeService;

	private ProgressDialogUtils progressDialog;

	private FragmentManager fragmentManager;
	private Fragment childFragment; // 当前

	private AnimationLayout mLayout;
	private LinearLayout animation_layout_sidebar;
	private boolean sideIsOpening = false;
	private LiveVideoView mVideoView;
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Utility.updtateVersion(SZTVHomeActivity.this);
		// Screen width is read once here; setOrientation derives both video sizes from this value.
		defaultWidth = getResources().getDisplayMetrics().widthPixels;
		fragmentManager = getSupportFragmentManager();
		progressDialog = new ProgressDialogUtils(this);
		this.homeService = new BusinessHomeService(getApplicationContext());
		// The thread only posts to mHandler, which was created on the main thread, so its views
		// are touched only after onCreate has set the layout.
		DownLoadThead dowmThread = new DownLoadThead();
		dowmThread.start();
		
		setContentView(R.layout.act_sztv);

		// 初始化
		this.initView();
		this.initListener();
		this.initData();

		if (!LibsChecker.checkVitamioLibs(this))
			return;
	}

	private void initView() {
		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		animation_layout_sidebar = (LinearLayout) findViewById(R.id.animation_layout_sidebar);
		
	}

	private void initData() {

		mLayout.closeSidebar();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Reusing a fragment already attached to R.id.content prevents a second copy when the
		// activity is recreated from saved state.
		this.childFragment = fragmentManager.findFragmentById(R.id.content);
		if (this.childFragment == null) {
			this.childFragment = new TabHotProgramaFragment();
			transaction.add(R.id.content, this.childFragment);
		}
		// The transaction is committed even when nothing was added.
		transaction.commit();
	}

	public void initListener() {
		mLayout.setListener(this);
	}

	// 消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each -1 passes -1 to progressDialog, shows the sidebar container, builds a fresh
			// MenuSideGZTV over layout_home_menu, starts it and closes the sidebar.
			switch (msg.what) {
			case -1:
				animation_layout_sidebar.setVisibility(View.VISIBLE);
				progressDialog.sendMessage(-1);
				
				View view = findViewById(R.id.layout_home_menu);
				gztv = new MenuSideGZTV(SZTVHomeActivity.this, view);
				gztv.onStart();
				mLayout.closeSidebar();
				break;
			case 1:
				String  message = (String) msg.obj;
				progressDialog.sendMessage(1);
				progressDialog.sendMessage(1);
				break;
			}
		}
	};
	
	private MenuSideGZTV gztv;
	
	/**
	 * 获取handle 用以发送消息和接收消息
	 */
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * These only post to mHandler, so the dialog work runs on the main thread whichever thread
	 * calls them.
	 */
	public void showProgressDialog() {
		mHandler.sendEmptyMessage(1);
	}

	public void hideProgressDialog() {
		mHandler.sendEmptyMessage(-1);
	}

	@Override
	public String getTabHost() {
		return null;
	}

	/**
	 * 菜单展开
	 */
	public void onLeftClick() {
		if (!sideIsOpening) {
			mLayout.toggleSidebar();
			sideIsOpening = true;
		} else {
			mLayout.closeSidebar();
			sideIsOpening = false;
		}
	}

	/**
	 * 系统退出确定
	 */
	private long exitTime = 0;

	@Override
	public void onBackPressed() {

		// An open sidebar is closed first. Otherwise, with exitTime starting at 0, a first press
		// shows the prompt and records the time. A second press within 2000 ms exits the app.
		if (sideIsOpening) {
			mLayout.closeSidebar();
			sideIsOpening = false;
		} else if ((System.currentTimeMillis() - exitTime) > 2000) {
			UiUtility.showToast(this, R.string.prompt_click_again);
			exitTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
			UiUtility.exitApplication(this.getApplicationContext());
		}
	}

	@Override
	public void onSidebarOpened() {
		// gztv stays unset until the first -1 message, so opening the sidebar earlier does not
		// show the container here.
		if (!Utility.isEmpty(gztv)) {
			animation_layout_sidebar.setVisibility(View.VISIBLE);
			gztv.onStart();
		}
	}

	@Override
	public void onSidebarClosed() {
		
		animation_layout_sidebar.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!Utility.isEmpty(gztv)) {
			gztv.onStart();
		}
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		mLayout.closeSidebar();
		sideIsOpening = false;
		return true;
	}

	class DownLoadThead extends Thread {
		@Override
		public void run() {
			// Sends 1 before loading; the finally block sends -1 on every way out, including the
			// exception path.
			mHandler.sendEmptyMessage(1);
			try {
				List<HomeTagItem> object = homeService.getRemoteService().getTagResult();
				homeService.getHomeDBService().insertListItem(object);

			} catch (ChannelProgramException e) {
				mHandler.sendEmptyMessage(-1);
				return;
			}finally{
				mHandler.sendEmptyMessage(-1);
			}
		}
	}

	@Override
	public void sendMessage(Message message) {
		
		mHandler.sendMessage(message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Contants.OPEN_CAPTURE: // QR code scan

			// Runs only when the returned intent passes Utility.isEmpty; its result extra goes to
			// BarcodeTools.
			if (!Utility.isEmpty(data)) {

				String scanResult = data.getExtras().getString("result");
				BarcodeTools barcodeTools = new BarcodeTools(this, scanResult);
				barcodeTools.skip();

			}
			break;
		}
	}

	@Override
	public boolean hideMenuSet(int value) {
		boolean isProcess = true;
		// A negative value closes an open sidebar and returns true. A positive value opens a
		// closed one and returns false. Every other case, including 0, returns false without
		// changing anything.
		if (value < 0 && sideIsOpening) {
			mLayout.closeSidebar();
			sideIsOpening = false;
		} else if (value > 0 && !sideIsOpening) {
			mLayout.toggleSidebar();
			sideIsOpening = true;
			isProcess = false;
		} else {
			isProcess = false;
		}
		return isProcess;
	}





	private int defaultWidth =0;
	
	@Override
	public void setOrientation(LiveVideoView videoView) {
		// A null argument keeps the previously stored view, which must already be set.
		if(videoView!=null){
			 this.mVideoView = videoView;
		}
		int videoWidth;
		int defaultHeight;
		// LANDSCAPE is 0 and PORTRAIT is 1, so a requested value above 0 switches to landscape;
		// anything else, including unspecified (-1), switches to portrait.
		int mTmpScreen = getRequestedOrientation();
		mTmpScreen = mTmpScreen > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		setRequestedOrientation(mTmpScreen);
		setScreen();
		// Example with defaultWidth 720: portrait gives 720 by 540; landscape gives 960 by 720,
		// both 4:3.
		if (mTmpScreen == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			 videoWidth = defaultWidth;
			 defaultHeight = defaultWidth * 3 / 4;
		} else {
			 defaultHeight = defaultWidth;
			 videoWidth = defaultWidth * 4/3;
		}
		CenterLayout.LayoutParams lyp= new CenterLayout.LayoutParams(videoWidth, defaultHeight,0,0);
		

		this.mVideoView.setLayoutParams(lyp);
		this.mVideoView.requestLayout();
	}
	public void setScreen() {

		int mTmpScreen = getRequestedOrientation();
		if (mTmpScreen > 0) {
			mTmpScreen = 0;
		}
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
	public SinaWeiboAuth getSinaWeibo() {
		
		return null;
	}

}
