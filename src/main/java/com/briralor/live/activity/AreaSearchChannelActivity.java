/*
 * Runs one of two keyword searches, chosen by the intent's "tag" extra: "search" looks up channels
 * through channelInfoManage, and "select" looks up areas and also shows a panel with the GPS city
 * and the current provider. Tapping the search button shows mDialog and starts a ThreadData
 * worker, which posts its result to mHandler for the list view. In "select" mode, provider lookups
 * run on ProviderThread, and the results come back to mBtnHandler as codes 10, 11 or 12. Each path
 * that shows mDialog is expected to dismiss it again from a handler.
 */
package com.briralor.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.adapter.AddChannelAdapter;
import com.briralor.live.adapter.UpdateAreaAdapter;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Operators;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.AreaInfoServiceImpl;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.services.business.BusinessArea;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.ProviderDialog;
import com.briralor.live.utils.ProviderThread;
import com.briralor.live.utils.RemoteControlThread;
import com.briralor.live.utils.SuncamBDLocationListener;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * 根据关键字搜索频道或区域
 */
public class AreaSearchChannelActivity extends RotationActivity {
	private EditText 					mEdit;
	private TextView 					mGPSCity;//GPS城市名称
	private ImageView 					mImageView;
	private ImageView					mLocalImageView;
	private ChannelInfoBusinessManage 	channelInfoManage;
	private Button						mDeleteImageView;//删除按钮
	private Dialog						mDialog;
	private TextView					mProviderTitle;//当前运行商
	private ListView                	mSearchListView;//搜索列表
	private RelativeLayout				mLinearLayout;//布局

	private TextView mCityLocal;
    /**
     * Stays false until the first onResume, so the refresh there runs only when the user returns
     * to the screen; onCreate already filled the panel through initSearchWidget.
     */
    private boolean isStart = false;



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arear_channel);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		Intent intent = getIntent();
        // Order matters: initSearchWidget assigns the fields that initSearchData and
        // binderListener go on to use.
        if(intent!=null){
            String tag = intent.getStringExtra("tag");
            initSearchWidget(tag);
            initSearchData(tag);
            binderListener(tag);
        }
	}
	
    
    @Override
    protected void onPause() {
    	super.onPause();
    	Utility.onPause(this);
	}
    
    @Override
    protected void onResume() {
        Intent intent = getIntent();
        /** 返回界面时刷新城市及运营商显示 **/
        if(isStart && intent!=null){
            String tag = intent.getStringExtra("tag");
            if("select".equals(tag)){
                localOrGps();
            }
        }
        isStart = true;
    	super.onResume();
    	Utility.onResume(this);
    }



	/**
	 * 初始化搜索控件
	 */
	private void initSearchWidget(String tag){
		mSearchListView = (ListView) findViewById(R.id.search_listView);
        mEdit = (EditText) findViewById(R.id.search_edit);
        mDeleteImageView = (Button) findViewById(R.id.delete_icon);
        mLinearLayout = (RelativeLayout) findViewById(R.id.class_city);
        // The GPS panel widgets are looked up only here, so in "search" mode mGPSCity,
        // mProviderTitle, mImageView and mLocalImageView stay null.
        if("select".equals(tag)){
        	mLinearLayout.setVisibility(View.VISIBLE);
        	mEdit.setHint("请输入区域关键字...");
        	mGPSCity = (TextView) findViewById(R.id.gps_city);
        	mProviderTitle = (TextView) findViewById(R.id.provider_title);
        	mImageView = (ImageView) findViewById(R.id.city_img);
        	mLocalImageView = (ImageView) findViewById(R.id.input_location);
        	localOrGps();
        }
        channelInfoManage = new ChannelInfoBusinessManageImpl(this);
        // One loading dialog is shared by every background job; touching outside it can't cancel
        // it, so only a handler callback dismisses it.
        mDialog = UiUtility.createLoadingDialog(this, "正在加载...");
        mDialog.setCanceledOnTouchOutside(false);
	}
	
    /**
     * 显示本地城市、GPS城市及当前运营商
     */
	private void localOrGps(){
		/** 读取用户选择的本地城市 **/
		String localCity = (String) DataUtils.getLocationCity(this).get("city");
		if(mCityLocal!=null){
			mCityLocal.setText(localCity);
		}
		// The GPS city is read from stored service data under the key "gps"; the panel updates
		// only when that value is non-empty and mGPSCity was bound.
		String city = DataUtils.getServiceGPS(this).get("gps");
		if(mGPSCity!=null&&!Utility.isEmpty(city)){
			mGPSCity.setText(city);
			// The provider name is shown only when it belongs to the GPS city; otherwise the title
			// is cleared, and changeImageView then hides the add icon.
			if(isProviderName()){
				String providerName = DataUtils.getProvider(this);
				mProviderTitle.setText(providerName);
			}else{
				mProviderTitle.setText("");
			}
			changeImageView();
		}
	}
	
	public void changeImageView() throws Resources.NotFoundException {
		// The add icon is shown only while a provider title is displayed; this reads
		// mProviderTitle, so it works only in "select" mode.
		if(Utility.isEmpty(mProviderTitle.getText().toString())){
			mImageView.setVisibility(View.GONE);
		}else{
			mImageView.setVisibility(View.VISIBLE);
			mImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.toggle_add));
		}
	}
	
	/**
	 * 判断当前运营商是否属于GPS城市
	 */
	private boolean isProviderName(){
		boolean flag = false;
		String city = DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(
				this);
		// Resolves the GPS city name to an Area; if no Area matches, the result stays false.
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if(mArea!=null){
			int ciytId = DataUtils.getCityID(this);
			int areaid = mArea.getId();
			// A stored city ID of -1 also counts as a match. Example: a stored ID of 5 with GPS
			// area 5 gives true, and a stored ID of 7 with GPS area 5 gives false.
			if(ciytId == areaid||ciytId == -1){
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 初始化事件搜索
	 */
    private void initSearchData(final String tag){
    	
    	mDeleteImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
	            imm.hideSoftInputFromWindow(AreaSearchChannelActivity.this.getCurrentFocus().getWindowToken(),
	            							InputMethodManager.HIDE_NOT_ALWAYS); 
	            
	            // The keyword is trimmed first, so input made only of spaces shows a toast and
	            // starts no thread.
	            final String searchTiaojian = mEdit.getText().toString().trim();
            	if(Utility.isEmpty(searchTiaojian)){
            		UiUtility.showToast(AreaSearchChannelActivity.this, R.string.app_search_condition);
            	} else {
            		mDialog.show();
            		// The search runs off the UI thread; ThreadData posts one message to mHandler,
            		// which dismisses the dialog for its codes 1 to 3.
            		new ThreadData(tag,searchTiaojian).start();
            	}
			}
		});
    }
    
    /**
     * 注册监听事件
     */
    private void binderListener(final String tag){
        if("select".equals(tag)){
     
        	mImageView.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View view) {
    				//GPS 的位置
    				String city = DataUtils.getServiceGPS(AreaSearchChannelActivity.this)
    									.get("gps");
    				// Provider lookup starts only when a GPS city is stored; otherwise the tap
    				// does nothing.
    				if(city!=null){
    					mDialog.show();
    					new ProviderThread(AreaSearchChannelActivity.this, mBtnHandler).start();
    				}
    			}
    		});
        	
        	mLocalImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.show();
					// The location callback either hands off to ProviderThread, which reports to
					// mBtnHandler, or dismisses the dialog itself. That happens both when saving
					// the area gives an empty result and when there is no location at all.
					new SuncamBDLocationListener(AreaSearchChannelActivity.this, new SuncamBDLocationListener.GPSExecutCity(){

						@Override
						public void reBack(BDLocation location) {
							if(location!=null){
								Area mArea = Utility.saveAreaInfoByLocation(location, AreaSearchChannelActivity.this);
								if(!Utility.isEmpty(mArea))
									new ProviderThread(AreaSearchChannelActivity.this, mBtnHandler).start();
								else
									mDialog.dismiss();

							}else{
								UiUtility.showToast(AreaSearchChannelActivity.this, R.string.positioning_failure);
								mDialog.dismiss();
							}
						}});
				}
			});
        }
    }
    
    
    /**
	 * 选择运行商以后的操作 
	 */
	private Handler mBtnHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				// Code 10 carries the operator list in obj and the area ID in arg1. More than one
				// operator opens a ProviderDialog on the parent activity with this handler passed
				// in. Exactly one is saved directly, logged, given home flag 1109, and shown, and
				// then RemoteControlThread is started with this handler.
				case 10:
					List<Operators> mOperators = (List<Operators>) msg.obj;
					if(!Utility.isEmpty(mOperators)){
						int size = mOperators.size();
						int areaId = msg.arg1;
						if(size>1){
							new ProviderDialog(AreaSearchChannelActivity.this.getParent(),
									 			mOperators,areaId,this).show();
						}else{
							Operators operators = mOperators.get(0);
							StasManager.addActionLog(StasContants.MODULE_APP, "app_provider", 
									operators.getAreaName()+operators.getName());
							String name = operators.getName();
							DataUtils.provider(AreaSearchChannelActivity.this, operators);
							DataUtils.editToHome(1109, AreaSearchChannelActivity.this);

							mProviderTitle.setText(name);
							String city = DataUtils.getServiceGPS(AreaSearchChannelActivity.this)
									.get("gps");
							mGPSCity.setText(city);
							cityClick();
							new RemoteControlThread(AreaSearchChannelActivity.this, this).start();
						}
					}
					// Reached for an empty list as well as both branches, so the dialog is closed
					// in every code 10 case.
					mDialog.dismiss();
					break;
				// Code 12 re-reads the provider already saved in DataUtils and refreshes the panel
				// the same way as the single-operator branch, without saving anything.
				case 12:
					//从新设置
					String tilte = DataUtils.getProvider(AreaSearchChannelActivity.this);
					DataUtils.editToHome(1109, AreaSearchChannelActivity.this);
					mProviderTitle.setText(tilte);
					String city = DataUtils.getServiceGPS(AreaSearchChannelActivity.this)
							.get("gps");
					mGPSCity.setText(city);
					cityClick();
					mDialog.dismiss();
					break;
				// Code 11 clears the provider title, and changeImageView then hides the add icon.
				case 11:
					mProviderTitle.setText("");
					changeImageView();
					mDialog.dismiss();
					break;
				default:
					break;
			}
		};
	};
    
    /**
     * Carries the mode tag and keyword into the background run. It fills one Message with code 2
     * and an area list for "select", code 1 and a channel list for "search", or code 3 and the
     * exception when the channel request fails.
     */
    private class ThreadData extends Thread{
    	private final String mTag;
    	private final String mKeyWork;
    	
    	public ThreadData(String tag,String keyWork) {
    		mTag = tag; mKeyWork = keyWork;
		}
    	
    	@Override
    	public void run() {
    		// Because the message is obtained from mHandler, sendMessage delivers it to that
    		// handler's thread, where the views can be touched.
    		Message msg = mHandler.obtainMessage();
			if("select".equals(mTag)){
				BusinessArea mBusinessArea = new BusinessArea(AreaSearchChannelActivity.this);
				msg.obj = mBusinessArea.getListAreaByAreaNameSearch(mKeyWork);
				msg.what = 2;
			} else if("search".equals(mTag)){
				try {
					msg.what = 1;
					msg.obj = channelInfoManage.requestByKeywordFindChannel(mKeyWork);
				} catch (ChannelProgramException e) {
					msg.what = 3; msg.obj = e;
				}
			}
    		mHandler.sendMessage(msg);
    		super.run();
    	}
    }
    
    private final Handler mHandler = new Handler(){
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Channel results replace the list adapter and hide the city panel.
				case 1: // 根据关键字查返回频道列表.
	                    mDialog.dismiss();
	                    List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;
	                    AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(AreaSearchChannelActivity.this, searchChannels);
	                    mSearchListView.setAdapter(mAddChannelAdapter);
	                    mLinearLayout.setVisibility(View.GONE);
					break;
				// A non-empty area list replaces the adapter and shows the panel; an empty or
				// missing one only shows a toast and leaves the old list in place.
				case 2:// 根据区域关键字返回区域列表
						mDialog.dismiss();
						List<Area> mAreas = (List<Area>) msg.obj;
						if(!Utility.isEmpty(mAreas)){
							UpdateAreaAdapter mUpdateAreaAdapter = new UpdateAreaAdapter(AreaSearchChannelActivity.this, mAreas);
							mSearchListView.setAdapter(mUpdateAreaAdapter);
							mLinearLayout.setVisibility(View.VISIBLE);
						} else {
							UiUtility.showToast(AreaSearchChannelActivity.this,
									getResources().getString(R.string.do_not_have_to_query_the_region));
						}
					break;
				// The error text is shown only when the exception carries HTTP base data;
				// otherwise the dialog just closes with no message.
				case 3: mDialog.dismiss();
						ChannelProgramException e = (ChannelProgramException) msg.obj;
						if(e!=null && e.getHttpbaseData()!=null){
							UiUtility.showToast(AreaSearchChannelActivity.this,e.getHttpbaseData().getError());
						}
					break;
	
				default:
					break;
			}
		}
	};
	
    
    /**
     * 刷新列表并保存GPS城市信息
     */
    private void cityClick(){
    	// Redraws the visible rows so they reflect the new selection, then saves the GPS city's
    	// Area as the location if it can be found by name.
    	mSearchListView.invalidateViews();
		String city = DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(AreaSearchChannelActivity.this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if(mArea!=null){
			local(mArea);
		}
		
		// Runs whether or not the Area was found, so the add icon always follows the current
		// provider title.
		changeImageView();
    }
    
    /**
     * 保存区域及其上级区域为定位城市
     */
    private void local( Area area){
    	// Marks the area as started, then stores the area name, the parent's name, the area ID and
    	// the parent ID. Example: an area with parent ID 3 looks up "3", and the parent name is
    	// empty when no area matches.
    	DataUtils.areaStart(true, this);
		BusinessArea businessArea = new BusinessArea(
				this);
		Area parentArea = businessArea.getAreaByID(area.getAreaParent()+"");
		DataUtils.locationGPS(area.getAreaName(),
				Utility.isEmpty(parentArea)?"":parentArea.getAreaName(),
				area.getId(),area.getAreaParent() ,this);
	}
}
