/*
 * Builds a tab host whose tabs come from a list fetched off the main thread. onCreate shows the
 * loading layout, wires the tab host and starts a ThreadData chosen by the intent's "tag" extra.
 * The thread asks the category service for "class" or the area service for "city" and "homeCity",
 * then posts the list or a ChannelProgramException as message 1, 2 or 3 to DataHandler.
 * DataHandler hides the loading layout and adds one AddClassChannelActivity tab per entry,
 * selecting the located province. The "homeCity" path also shows a top bar whose button returns to
 * HomeActivity.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.briralor.live.R;
import com.briralor.live.controls.CommonTabSpec;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelCategory;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.AreaInfoServiceImpl;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.DialogUtil;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class VerticalTabActivity extends RotationActivityGroup {

	private ChannelInfoBusinessManage mChannelInfoManage;
	private AreaInfoServiceImpl mAreaInfoServiceImpl;
	private TabHost mTabHost;
	private TabWidget mTabs;
	private CommonTabSpec mCommonTabSpec;
	private RelativeLayout mRelativeLayout;
	private Button mButton;
	private LinearLayout mLoadLinear;
	/**
	 * Written by ThreadData before it posts its message and read by DataHandler afterwards, so
	 * area tabs see "homeCity" only on that path; the local "tag" in createtabSpec shadows this
	 * field.
	 */
	private String tag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comnon_frame);
		// The elapsed time of initWidget is only logged, under the "@@@" tag.
		long start = System.currentTimeMillis();
		initWidget();
		long end = System.currentTimeMillis();
		Log.e("@@@","end-start:"+(end-start));
	}
	
	/**
	 * 初始化控件
	 */
	private void initWidget(){
		mRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
		mButton = (Button) findViewById(R.id.area_edit_back);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
		// Stays visible until DataHandler handles message 1, 2 or 3.
		mLoadLinear.setVisibility(View.VISIBLE);
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
		mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		mCommonTabSpec = new CommonTabSpec(this,mTabHost,getLocalActivityManager(),false);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		mTabHost.setCurrentTab(0);
		// Must run last, because the worker thread it starts uses both service objects created
		// above.
		createtabSpec(mCommonTabSpec);
	}
	
	/**
	 * 创建TabSpec
	 * @param mCommonTabSpec
	 */
	protected void createtabSpec(CommonTabSpec mCommonTabSpec){
		Intent _Intent = getIntent();
		DataHandler handler = new DataHandler(mCommonTabSpec);
		// With a null or unknown tag the thread still posts a message, but its what stays 0,
		// DataHandler ignores it and the loading layout stays visible.
		if(_Intent != null){
			String tag = _Intent.getStringExtra("tag");
			if("homeCity".equals(tag)){
				binderListener();
			}
			new VerticalTabActivity.ThreadData(handler, tag).start();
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
				int cityID = DataUtils.getCityID(VerticalTabActivity.this);
				// A city ID below 1 means no valid city is stored, so only an alert is shown; both
				// dialog callbacks are empty.
				if (cityID < 1) {
					DialogUtil dialogUtil = new DialogUtil(
							VerticalTabActivity.this);
					dialogUtil.dialogAlert(
							VerticalTabActivity.this.getResources().getString(
									R.string.regional_choice_is_not_correct),
							VerticalTabActivity.this.getResources().getString(
									R.string.correct_the_selection_area),
							android.R.drawable.ic_dialog_info,
							new DialogUtil.BinderDialog() {

								public void binderOK() {

								}

								public void binderCannel() {

								}

							});
				} else {
					Intent intent = new Intent(VerticalTabActivity.this,
							HomeActivity.class);
					intent.putExtra("TAB_TO_HOME",
							"TAB_TO_HOME");
					startActivity(intent);
					// Finishing removes this screen from the back stack once HomeActivity is
					// started.
					finish();
				}

			}
		});

	}
	
	private class DataHandler extends Handler {
		
		private final CommonTabSpec mCommonTabSpec;
		
		public DataHandler(CommonTabSpec commonTabSpec) {
			this.mCommonTabSpec = commonTabSpec;
		}

		@Override
		public void handleMessage(Message msg) {
			// 1 carries a ChannelCategory list, 2 an Area list, 3 a ChannelProgramException, all
			// set by ThreadData.
			switch(msg.what) {
				case 1:{//频道分类
					mLoadLinear.setVisibility(View.GONE);
					List<ChannelCategory> mClassChannels = (List<ChannelCategory>) msg.obj;
					// A null or empty list hides the loader and creates no tabs.
					if(!Utility.isEmpty(mClassChannels)){
						for (ChannelCategory channelCategory : mClassChannels) {
							Intent _classIntent = new Intent(VerticalTabActivity.this,AddClassChannelActivity.class);
							_classIntent.putExtra("add", "category");
							_classIntent.putExtra("id",channelCategory.getCategoryId());
							// Category tabs get ids "city" plus the category id, while area tabs
							// below get "area" plus the area id.
							mCommonTabSpec.createTabHost(channelCategory.getCategoryName(),
									R.drawable.blog,
									_classIntent,
								    "city"+channelCategory.getCategoryId());	
						}
					}
					break;
				}
				case 2:{//城市分类
					mLoadLinear.setVisibility(View.GONE);
					List<Area> mAreas = (List<Area>) msg.obj;
					if(!Utility.isEmpty(mAreas)){
						for (int i=0;i < mAreas.size();i++) {
							Area area = mAreas.get(i);
							Intent _classIntent = new Intent(VerticalTabActivity.this,AddClassChannelActivity.class);
							_classIntent.putExtra("add", "area");
							_classIntent.putExtra("id",area.getId());
							if(!Utility.isEmpty(tag)){
								_classIntent.putExtra("tag", tag);
							}
							
							mCommonTabSpec.createTabHost(area.getAreaName(),
									R.drawable.blog,
									_classIntent,
								    "area"+area.getId());
							// Read again for every area; the (Integer) cast unboxes, so the map
							// must hold "provinceId" or a NullPointerException is thrown.
							HashMap<String, Object> hashMap = DataUtils.getLocationCity(VerticalTabActivity.this);
							String province = (String) hashMap.get("province");
							int pid = (Integer)hashMap.get("provinceId");
							String name = area.getAreaName();
							// Matches by name or id, and each match calls setCurrentTab, so the
							// last match wins; for areas [id 3, id 7] with provinceId 7, tab 1 is
							// selected.
							if(!Utility.isEmpty(name) && (name.equals(province) || area.getId() == pid)){//设置定位省份的为默认显示
								mTabHost.setCurrentTab(i);
							}
						}
					}
					break;
				}
				case 3:{//异常
					mLoadLinear.setVisibility(View.GONE);
					ChannelProgramException exception = (ChannelProgramException) msg.obj;
					// A null exception shows the empty-data toast, but an exception without
					// HttpBaseData shows nothing.
					if(exception!=null){
						HttpBaseData hb = exception.getHttpbaseData();
						if(hb!=null){
							UiUtility.showToast(VerticalTabActivity.this, hb.getError());
						}
					}else{
						UiUtility.showToast(VerticalTabActivity.this, R.string.app_data_empty);
					}
					break;
				}
			}
			
		}
		
	}
	
	private class ThreadData extends Thread {
		
		private final Handler mHandler;
	    private final String mTag;
	    
	    public ThreadData(Handler handler,String tag) {
			mHandler = handler;
			mTag = tag;
		}
	    
	    @Override
	    public void run() {
	    	// The message is bound to the handler passed in, so sendMessage delivers it to
	    	// DataHandler on the main thread.
	    	Message msg = mHandler.obtainMessage();
	    	try {
	    		Intent _Intent = getIntent();
	    		if(_Intent != null){
	    			if("class".equals(mTag)){
		    			msg.obj = mChannelInfoManage.requestChannelCategory();
		    			msg.what = 1;
		    		}else if("city".equals(mTag)){
		    			msg.obj = mAreaInfoServiceImpl.getAreaList();
		    			msg.what = 2;
		    		}else if("homeCity".equals(mTag)){
		    			// Set before sendMessage, so DataHandler reads the new value when it
		    			// builds the area tabs.
		    			tag = "homeCity";
		    			msg.obj = mAreaInfoServiceImpl.getAreaList();
		    			msg.what = 2;
		    		}
	    		}
			} catch (ChannelProgramException e) {
				msg.obj = e;
				msg.what = 3;
			}
	    	// Sent on every path, including an unmatched tag, which leaves what at 0.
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
	public void onBackPressed() {
		super.onBackPressed();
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

}
