/*
 * Shows the details of one TV program as a tabbed screen of embedded activities, with a share
 * button, a sidebar menu and remote-control shortcuts. onCreate copies channel and program values
 * from the launching intent into fields and the shared ContextData, then starts a DataThread that
 * loads ProgramDetails in the background. The result comes back through mHandler, which marks
 * unwanted entries in program_detail_showtabs as hidden and only then builds the tabs by
 * reflection. The same handler shows or hides the share button when the tab changes. Remote keys
 * go through SendCommand or RemoteControlUtil, and refresh and share clicks become broadcasts
 * aimed at the current tab.
 */
package com.briralor.live.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.cache.ContextData;
import com.briralor.live.controls.CommonTabSpec;
import com.briralor.live.controls.menu.NavigationBar;
import com.briralor.live.controls.sidebar.AnimationLayout;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.ProgramDetails;
import com.briralor.live.enums.STBRemoteControlDataKey;
import com.briralor.live.fragment.GuessingFragment;
import com.briralor.live.fragment.MenuView;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.http.ProgramDetailsService;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.services.SinaWeiboAuth;
import com.briralor.live.services.bluetooth.ControlUtil;
import com.briralor.live.services.bluetooth.RemoteControlUtil;
import com.briralor.live.services.bluetooth.SendCommand;
import com.briralor.live.services.bluetooth.ServeForRemoteControl;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.BarcodeTools;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.NavigationOnClickListener;

import java.lang.reflect.Field;

/**
 * 类课程名称：节目详细类
 */
public class ChannelProgramDetailsActivity extends ActivityGroup implements
		AnimationLayout.Listener, IDetail, View.OnClickListener {

	/**
	 * 电视台频道id
	 */
	private int mChannelId;
	
	/**
	 * 电视台频道的遥控数字
	 */
	private String mChannelRCNum = "";
	// 侧边栏是否打开
	private boolean sideIsOpening = false;

	/**
	 * 数据上下文
	 */
	private ContextData mContextData;

	/**
	 * Written by DataThread from its background thread and returned by getProgramDetails; mHandler
	 * works from the copy carried in the message instead.
	 */
	ProgramDetails mProgramDetails;

	/**
	 * 电视台频道名称
	 */
	private String mChannelName;

	public static final int tabWeibo = 0;
	public static final int tabInteract = 1;
	public static final int tabArticle = 3;
	public static final int tabMore = 3;
	public static final int tabShare = 5;
	/**
	 * Index of the last selected tab, kept by the tab-change listener so onResume can restore it.
	 */
	int curTab;

	/**
	 * 电视台频道对应的节目播放时间
	 */
	private String mPlayTime;
	/**
	 * 电视台频道名称对应图标
	 */
	private String mChannelIcon;
	/**
	 * 用户信息
	 */
	MenuView mMenuSet;
	private static final String TAG = ChannelProgramDetailsActivity.class
			.getSimpleName();

	private Button share;
    private SinaWeiboAuth attentionAuth;
    private String stbDeviceId;
    private SendCommand mSendCommand;
    AnimationDrawable mAnimationDrawable;
    
    private ImageView mImageHomeRight;
    
	/**
	 * @see android.app.ActivityGroup#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order below matters: initVariable must run before initComponent, because
		// initComponent reads mChannelName and channelInfo.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_program_details);
		mNavigationBar = new NavigationBar(this, null);
		program_detail_tabs = getResources().getStringArray(
				R.array.program_detail_tabs);
		program_detail_showtabs = getResources().getStringArray(
				R.array.program_detail_showtabs);
		attentionAuth = new SinaWeiboAuth(ChannelProgramDetailsActivity.this,
				mHandler, 2);
		// Passes null to DataUtils.storeTencentSearchCondition each time this screen is created.
		DataUtils.storeTencentSearchCondition(this, null);
		stbDeviceId = DataUtils.getKeyStrValue(this, DataUtils.STB_USED_DEVICEID);
		ControlUtil mControlUtil = new ControlUtil(this,stbDeviceId);
	    mSendCommand = new SendCommand(mControlUtil);
	    Utility.onError(this);
	    Utility.updtateVersion(this);
		Intent intent = getIntent();
		mContextData = ContextData.instanceContextData(this);
		mChannelInfoBusiness = new ChannelInfoBusiness(this);
		if (intent != null) {
			hotfragment = intent.getBooleanExtra("hotfragment", false);
			channelprogramlistactivity = intent.getBooleanExtra("channelprogramlistactivity", false);
			if (hotfragment) {
				String cid = intent.getStringExtra("channelProgramId");
				ContextData.instanceContextData(this).addBusinessData( "programLanmuId", cid);
				
				mNavigationBar.setControl(true);
			}
			// Sets programId, which is the id DataThread loads a few lines below.
			getchannelidAndEPGID(intent);
			initVariable(intent);
		}
		// mHandler was created on this thread, so the thread's reply is only handled after
		// onCreate returns, by which point initComponent has created mTabHost and mDialog.
		new DataThread(programId).start();
		View view = findViewById(R.id.layout_home_menu);
		attentionAuth = new SinaWeiboAuth(
				ChannelProgramDetailsActivity.this, mHandler, 2);
		mMenuSet = new MenuView(this, view, attentionAuth);
		initComponent(view);
		setListener();
	}

	/**
	 * Only the share button is registered here; onClick also handles other view ids.
	 */
	private void setListener() {
		share.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		// Reselects the remembered tab only when the user is not logged in.
		if (!mContextData.isLogin()) {
			mTabHost.setCurrentTab(curTab);
		}
		mMenuSet.initUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
	
	/**
	 * 获取频道id和EPGId
	 */
	private void getchannelidAndEPGID(Intent intent) {
		initChannelId(intent);
		initEPGId(intent);
	}
	
	/**
	 * 获取频道对应的节目名称
	 * @param intent
	 */
	private void initProgramName(Intent intent){
		// When the intent is empty, an empty string is stored so readers of "channelProgramName"
		// find a value.
		if (!Utility.isEmpty(intent)) {
			mContextData.addBusinessData("channelProgramName", intent.getStringExtra("channelProgramName"));
		}else{
			mContextData.addBusinessData("channelProgramName", "");
		}
	}

	/**
	 * 初始化EPG
	 * @param intent
	 */
	public void initEPGId(Intent intent) {
		// Reads the id from getIntent() with 0 as the default; the result is also written to
		// ContextData for the embedded tab activities.
		programId = getIntent().getIntExtra("channelProgramId", 0);
		mContextData.addBusinessData("channelProgramId", programId);
	}

	/**
	 * 获取频道id
	 * 
	 * @param intent
	 */
	public void initChannelId(Intent intent) {
		// mChannelId is only overwritten by a positive extra; otherwise it keeps its current
		// value, which is 0 on a fresh activity, and that value is still stored.
		if (intent.getIntExtra("channelId", 0) > 0) {
			mChannelId = getIntent().getIntExtra("channelId", 0);
		}
		mContextData.addBusinessData("channelId", mChannelId);
		Log.i(TAG, "initChannelId:" + mChannelId);
	}
	
	/**
	 * 初始化节目播放时间
	 * 
	 * @param intent
	 */
	private void initProgramPlayTime(Intent intent) {
		// A missing or empty time leaves both mPlayTime and the stored business value untouched.
		if (!Utility.isEmpty(intent.getStringExtra("channelProgramTime"))) {
			mPlayTime = intent.getStringExtra("channelProgramTime");
			mContextData.addBusinessData("channelProgramTime", mPlayTime);
		}
	}

	/**
	 * 初始化变量
	 * 
	 * @param intent
	 */
	private void initVariable(Intent intent) {
		initChannelIcon(intent);
		initChannelName(intent);
		initProgramName(intent);
		initProgramPlayTime(intent);
		// Builds that do not report APP_VERSION 30 also look up the channel's remote-control
		// number; initComponent makes the same version split.
		if (30 != Contants.APP_VERSION) {
			initChannelNum(intent);
		}
	}
	/**
	 * 初始化数据
	 * 
	 * @param intent
	 */
	public void initChannelName(Intent intent) {
		// The name falls back in order: the "channelName" extra, then the "channelProgramName"
		// extra, then whatever "channelName" ContextData already holds, and finally an empty
		// string.
		if (!Utility.isEmpty(intent.getStringExtra("channelName"))) {
			mChannelName = intent.getStringExtra("channelName");
			mContextData.addBusinessData("channelName", mChannelName);
		}

		if (Utility.isEmpty(mChannelName)) {
			mChannelName = intent.getStringExtra("channelProgramName");
		}
		if (Utility.isEmpty(mChannelName)) {
			mChannelName = !Utility.isEmpty(mContextData
					.getBusinessData("channelName")) ? (String) mContextData
					.getBusinessData("channelName") : "";
		}
	}
	
	/**
	 * 遥控数字
	 * @param intent
	 */
	private void initChannelNum(Intent intent) {
		// Keeps the looked-up channelInfo in a field, because initComponent hands it to the
		// navigation bar.
		channelInfo = mChannelInfoBusiness.getChannelByChannelInfo(mChannelId);
		
		if (!Utility.isEmpty(channelInfo)) {
			// The control value is turned into a string, so an empty mChannelRCNum means no
			// channel was found.
			mChannelRCNum = ""+channelInfo.getControl();
		}
		Log.i(TAG, "number:" + mChannelRCNum);
	}
	
	/**
	 * 用于获取不同频道的图标
	 * 
	 * @param intent
	 */
	private void initChannelIcon(Intent intent) {
		if (!Utility.isEmpty(intent.getStringExtra("channelIcon"))) {
			mChannelIcon = intent.getStringExtra("channelIcon");
			Log.e(mChannelIcon, "" + mChannelIcon);
		}
		// Stores the raw extra even when it is empty, unlike mChannelIcon, which is only set from
		// a non-empty extra.
		mContextData.addBusinessData("channelIcon",
				intent.getStringExtra("channelIcon"));
	}

	/**
	 * 初始化组件
	 */
	private void initComponent(View view) {
		mImageHomeRight = (ImageView) findViewById(R.id.home_right);
		
		/**
		 * 先把右边设置按钮的图片隐藏掉
		 */
		mImageHomeRight.setVisibility(View.GONE);
		
		share = (Button) this.findViewById(R.id.share);
		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		mLayout.setListener(this);
		// Starting closed matches sideIsOpening, which begins as false, so menuPage's first call
		// opens the sidebar.
		mLayout.closeSidebar();
		mDialog = UiUtility.createLoadingDialog(this,
				getString(R.string.loading));
		// The dialog stays up until mHandler receives 2015 or 2016 from DataThread.
		mDialog.show();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mCommonTabSpec = new CommonTabSpec(this, mTabHost, this.getLocalActivityManager(), true);
		
		// Outside version 30 the channel name becomes the title and the view passed in is hidden;
		// in version 30 the title comes from the loaded column name instead.
		if (Contants.APP_VERSION != 30) {
			mNavigationBar.setTextHomeCenter(mChannelName);
			mNavigationBar.setControlId(channelInfo);
			view.setVisibility(View.GONE);
		}
		//UEI版本不显示分享
		if (Utility.isUEICtrlVersion(getApplicationContext())) {
			share.setVisibility(View.GONE);
			ImageView rightRight = (ImageView) findViewById(R.id.home_right);
			rightRight.setVisibility(View.GONE);
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				StasManager.addActionLog(StasContants.MODULE_DETAIL, "detail_nav", tabId);//监听导航栏的点击
				UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
				curTab = mTabHost.getCurrentTab();
				// This is a substring test against one comma-joined string, so "program_weibo" and
				// "program_detail" match; the share button is shown or hidden by posting message 1
				// or 0 to mHandler.
				if ("program_weibo,program_detail".contains(mTabHost.getCurrentTabTag())) {//判断可分享的tabId
					mHandler.sendEmptyMessage(1);//显示分享按钮
				} else {
					mHandler.sendEmptyMessage(0);//隐藏分享按钮
				}
				
			}

		});
		
		
		Log.i(TAG, "tag: mChannelName " + mChannelName);
	}

	/**
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// 二维码扫描返回
		case Contants.OPEN_CAPTURE:
			// The scan result is read from the "result" extra and BarcodeTools acts on it.
			if (!Utility.isEmpty(data)) {
				String scanResult = data.getExtras().getString("result");
				BarcodeTools mBarcodeTools = new BarcodeTools(this, scanResult);
				mBarcodeTools.skip();
			}
			break;
		}
		// Runs for every request code, so the Weibo auth callback also sees results that were not
		// meant for it.
		if (attentionAuth != null) {
			attentionAuth.authorizeCallBack(requestCode, resultCode, data);// 关注新浪微博，发微博
		}
	}

	/**
	 * 继承onBackPressed实现该方法
	 */
	@Override
	public void onBackPressed() {
		// While GuessingFragment.BACK_FIRST_URL is set, back is passed to the embedded activity on
		// the current tab and this screen stays open.
		if(!Utility.isEmpty(GuessingFragment.BACK_FIRST_URL)){
		    getLocalActivityManager().getCurrentActivity().onBackPressed();
		}else{
			boolean isPush = getIntent().getBooleanExtra("push", false);
			// When opened from a push, HomeActivity is started with CLEAR_TOP so that leaving this
			// screen lands on the home screen.
			if (isPush) {
	            Intent intent = new Intent(this, HomeActivity.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
			}
			System.gc();
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mMenuSet.onStart();

	}
	
    private void sendRemoteControlNumber() {
		Log.i("wave", "mChannelRCNum：" + mChannelRCNum);
		/**
		 * 遥控器编号不为空的时候才解析，否则发送0
		 */
		int control = 0;
		// With no remote-control number, 0 is sent.
		if (!Utility.isEmpty(mChannelRCNum)) {
			control = Utility.CInt(mChannelRCNum, 0);
		}
		
			RemoteControlUtil.isSendNumber(this, control, null);
	}

	@Override
	public ProgramDetails getProgramDetails() {

		return mProgramDetails;
	}

	public int getEPGId() {
		return programId;
	}

	/**
	 * 用来存储当前节目的id
	 */
	private int programId;
	/**
	 *存放从home页面跳转过来的源数据 
	 */
	private boolean hotfragment = false;
	
	/**
	 *存放从列表页面跳转过来的源数据 
	 */
	private boolean channelprogramlistactivity = false;

	/**
	 * 侧边栏
	 */
	protected AnimationLayout mLayout;
	
    /* (non-Javadoc)
     * @see com.briralor.live.controls.sidebar.AnimationLayout.Listener#onSidebarOpened() 当前侧边栏打开的监听接口
     */
    @Override
    public void onSidebarOpened() {
    	
    }

    /* (non-Javadoc)
     * @see com.briralor.live.controls.sidebar.AnimationLayout.Listener#onSidebarClosed() 当前侧边栏关闭的监听接口
     */
    @Override
    public void onSidebarClosed() {
    	
    }

    /* (non-Javadoc)
     * @see com.briralor.live.controls.sidebar.AnimationLayout.Listener#onContentTouchedWhenOpening() 当前内容触摸的监听接口
     */
    @Override
    public boolean onContentTouchedWhenOpening() {
    	// Touching the content while the sidebar is open closes it and keeps sideIsOpening in
    	// step; returning false leaves the touch unconsumed.
    	mLayout.closeSidebar();
    	sideIsOpening = false;
        return false;
    }
	
	/**
	 * 打开或关闭侧边栏
	 */
	public void menuPage() {
		// sideIsOpening is this class's own record of the sidebar state and is flipped after every
		// call, so two calls open and then close it.
		if (!sideIsOpening) {
			mLayout.openSidebar();
		} else {
			mLayout.closeSidebar();
		}
		sideIsOpening = (!sideIsOpening);
	}
	
	/**
	 *  通知显示分享按钮
	 */
	public void callBack(Object shareObject) {
		Log.i("wave", "callBack");
		// Goes through message 1, so UEI builds still keep the share button hidden.
		mHandler.sendEmptyMessage(1);
	}
	
	private CommonTabSpec mCommonTabSpec;
	/**
	 * tab切换管理器
	 */
	private TabHost mTabHost;
	/**
	 * 动态创建tab
	 */
	protected void createtabSpec(String[] show_all) {
		for (String tag : show_all) {
			Log.i(TAG, "tab " + tag);
			// Only entries whose first character is "1" become tabs. The tag is everything from
			// index 4, so an entry of "1", three more characters and "program_detail" gives
			// "program_detail". The first program_detail_tabs entry containing that tag supplies
			// the class name after its first comma.
			if (tag.startsWith("1")) {
				String real_tag = tag.substring(4);
				for (String classStr : program_detail_tabs) {
					if (classStr.contains(real_tag)) {
						createTabByTAG(real_tag, classStr.split(",")[1]);
						break;
					}
				}
			}
		}
	}
	
	private NavigationBar mNavigationBar;
	/**
	 * 需显示的头部tab
	 */
	private String[] program_detail_showtabs;
	
	@Override
	public void setNavigationRightImage(int imgResource,
			final NavigationOnClickListener mNavigationOnClickListener) {
		// Clicks on the right-hand image are forwarded to the caller's listener; the image itself
		// was hidden in initComponent.
		mImageHomeRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mNavigationOnClickListener.onClick(v);//调用NavigationOnClickListener里面的点击事件
			}
		});
	}
	
	
	/**
	 * 所有头部tab
	 */
	private String[] program_detail_tabs;
	/**
	 * 动态创建Tab
	 * @param tag tag
	 * @param tagClass Class名称
	 */
	private void createTabByTAG(String tag, String tagClass) {
		Class<R.string> rString = R.string.class;
		Class<R.drawable> rDrawable = R.drawable.class;
		// The class name is the package name followed directly by the suffix from
		// program_detail_tabs.
		String className = getPackageName() + tagClass;
		try {
			// The tab title comes from R.string.<tag> and its icon from R.drawable.selector_<tag>;
			// a missing field or class throws, the error is logged, and that tab is skipped.
			Field strField = rString.getField(tag);
			Field drawableField = rDrawable.getField("selector_" + tag);
			Class<?> subClass = Class.forName(className);
			Intent intent = new Intent(this, subClass);
			String tagStr = getString(strField.getInt(null));

			// Screens opened from the hot list use a fixed title for the detail tab.
			if (hotfragment && "program_detail".equals(tag)) {
				tagStr = "栏目详情";
			}
			mCommonTabSpec.createTabHostProgramDetails(tagStr, drawableField.getInt(null), intent, tag);
		} catch (Exception e) {
			Log.e(TAG, " createTabByTAG: tag: Exception " + e.getMessage());
		}
	}
	
	private class DataThread extends java.lang.Thread {

		int pId;
		ProgramDetailsService mDetailsService;

		public DataThread(int pId) {
			this.pId = pId;
			mDetailsService = new ProgramDetailsServiceImpl(ChannelProgramDetailsActivity.this);
		}

		@Override
		public void run() {
			try {
				// Any exception in the request turns into message 2015, which builds the tab bar
				// with the interact, news and list tabs hidden.
				mProgramDetails = mDetailsService.getProgramDetailsById(pId, pId);
				mHandler.sendMessage(mHandler.obtainMessage(2016, mProgramDetails));
			} catch (Exception e) {
				mHandler.sendEmptyMessage(2015);
			}
			super.run();
		}
	}

	private Dialog mDialog;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Tab styling is refreshed for every message, including the share toggles 0 and 1.
			UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
			switch (msg.what) {
			case 1:
				if(!Utility.isUEICtrlVersion(ChannelProgramDetailsActivity.this.getApplicationContext())){
					share.setVisibility(View.VISIBLE);
				}
				break;
			case 0:
				share.setVisibility(View.GONE);
				break;
			case 2015:// 请求数据出错，隐藏互动、资讯和列表
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				updateShowTag(program_detail_showtabs, "program_interact");
				updateShowTag(program_detail_showtabs, "program_news");
				updateShowTag(program_detail_showtabs, "program_list");
				createtabSpec(program_detail_showtabs);
				break;
			case 2016://显示相应的panner
				// This aliases program_detail_showtabs, so the updateShowTag calls below change
				// the field itself.
				String[] showContentTag = program_detail_showtabs;
				if(mDialog != null && mDialog.isShowing()){
					mDialog.dismiss();
				}
				ProgramDetails mProgramDetails = (ProgramDetails) msg.obj;
				if (Contants.APP_VERSION == 30 && mProgramDetails != null) {
					mNavigationBar.setTextHomeCenter(mProgramDetails.getColumnName());//设置频道的名称
				}
				
				if (Utility.isEmpty(mChannelName) && mProgramDetails != null) {
					mNavigationBar.setTextHomeCenter(mProgramDetails.getColumnName());//设置节目的名称
				}
				boolean isVirtual = false;
				if (mProgramDetails != null) {
					// Replaces programId with the id from the response and stores it again, so the
					// tabs read the loaded program's id.
					programId = mProgramDetails.getPId();//获取该节目的Id号
					mContextData.addBusinessData("channelProgramId", programId);
					boolean isGuess = mProgramDetails.isIsguess();
					// Any isVirtual() value above 0 counts as virtual, and virtual programs lose
					// the list tab.
					isVirtual = mProgramDetails.isVirtual() > 0 ? true : false;
					if (!isGuess) {
						updateShowTag(showContentTag, "program_interact");//更新Tab栏目的显示
					}
				}
				
				// Both entry flags hide the program list tab.
				if (hotfragment || channelprogramlistactivity) {//从home页面或列表页面跳转过来时，隐藏program_list栏目
					updateShowTag(showContentTag, "program_list");
				}
				if (isVirtual) {
					updateShowTag(showContentTag, "program_list");
				}
				if(Utility.isUEICtrlVersion(ChannelProgramDetailsActivity.this.getApplicationContext())){
					updateShowTag(showContentTag, "program_interact");
					updateShowTag(showContentTag, "program_weibo");
				}
				
				// A program with no news type loses the news tab; otherwise a HomeTagItem of type
				// 1, keyed by programId and carrying that news type, is stored for the news tab.
				if(mProgramDetails == null || Utility.isEmpty(mProgramDetails.getNewsType())){
					updateShowTag(showContentTag, "program_news");//隐藏相关资讯这个Tab
				} else {
					HomeTagItem homeTagItem = new HomeTagItem();
					homeTagItem.tagType = 1;
					homeTagItem.setTagValue(programId+"");
					homeTagItem.setNewsType(mProgramDetails.getNewsType());
					mContextData.addBusinessData("tagItem", homeTagItem);
				}
				
				createtabSpec(showContentTag);
				// Tabs are only created here, so program_detail is the tab shown first after
				// loading.
				mTabHost.setCurrentTabByTag("program_detail");//默认显示tag为"program_detail"的Tab栏目
			break;
			}
		};
	};
	
	/**
	 * 更新显示Tag
	 * @param show_tag 原始显示Tag列表
	 * @param hidetag 隐藏Tag标记
	 */
	private void updateShowTag(String[] show_tag,String hidetag){
		// Only the first entry containing hidetag is changed, and the array is edited in place.
		// Every "1_" in it becomes "0_", so an entry starting "1_" then starts "0_" and
		// createtabSpec skips it.
		for (int i = 0; i < show_tag.length; i++) {
			if(show_tag[i].contains(hidetag)){
				Log.e(TAG, "String[]:"+show_tag[i]);
				show_tag[i] = show_tag[i].replace("1_", "0_");//将String型里面的"1_"全部替换成"0_",显示部分取值是"0,1"的值
				break;
			}
		}
	}
	
	class SwitchTabHostBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Selects the tab index carried in the "currentTab" extra, or tab 0 when it is absent.
			int currentTab = intent.getIntExtra("currentTab", 0);
			updateTab(currentTab);
		}

		private void updateTab(int currentTab) {
			mTabHost.setCurrentTab(currentTab);
		}
	}

	private ChannelInfo channelInfo;
	private ChannelInfoBusiness mChannelInfoBusiness;

	@Override
	public void sendCmd(String key) {

		// With a connected device, "center" sends the channel number and "left" and "right" lower
		// or raise the volume; any other key does nothing. Without a connection, only a connection
		// message is shown.
		if (ServeForRemoteControl.isConnedDevice(this)) {
			if ("center".equals(key)) {
				sendRemoteControlNumber();
			} else if ("left".equals(key)) {
				mSendCommand.sendNormalCommand(STBRemoteControlDataKey.VOLUME_SUB.getKey());
			} else if ("right".equals(key)) {
				mSendCommand.sendNormalCommand(STBRemoteControlDataKey.VOLUME_ADD.getKey());
			}
		} else {
			RemoteControlUtil.showConnMessage(this, null);
		}
	
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Refresh sends a broadcast named after the current tab; other tabs send nothing.
        case R.id.program_details_refresh:
        	String currentTabTag = mTabHost.getCurrentTabTag();
        	if (currentTabTag.equals("program_weibo")) {
				sendBroadcast(new Intent("suncam.update.weibo"));
			} else if(currentTabTag.equals("program_detail")){
				sendBroadcast(new Intent("suncam.update.details"));
			} else if(currentTabTag.equals("program_interact")){
				sendBroadcast(new Intent("suncam.update.interact"));
			}
        	break;
        
        case R.id.channel_toplayout://发送遥控频道号
        	sendRemoteControlNumber();
        	break;
        case R.id.program_details_epg:
        	// Opens the channel's program list for mChannelId and closes this screen.
        	Intent _intent = new Intent(this,ChannelProgramListActivity.class);
			_intent.putExtra("channelId", mChannelId);
			startActivity(_intent);
			finish();
        	break;
        case R.id.share:
        	Utility.onEvent(this, "live_detail_share");
        	String currentTabTag1 = mTabHost.getCurrentTabTag();
        	String info = "";
        	Intent intent = new Intent();
        	if (currentTabTag1.equals("program_weibo")) {
        		info = "微博";
        		intent.setAction("suncam.update.weibo");
			} else if(currentTabTag1.equals("program_detail")){
        		info = "详情";
        		intent.setAction("suncam.update.details");
			} else if(currentTabTag1.equals("program_interact")){
				info = "竞猜";
	        	intent.setAction("suncam.update.interact");
			}
        	StasManager.addActionLog(StasContants.MODULE_DETAIL, "detail_share", info);
        	// Receivers tell a share request from a plain refresh by this extra, which is set to
        	// true here.
        	intent.putExtra(CHANNEL_PROGRAM_SHARE, true);
        	sendBroadcast(intent);
        	break;
        }
    }
	/**
	 * 分享广播的extra键
	 */
	public static String CHANNEL_PROGRAM_SHARE = "share";
	
}
