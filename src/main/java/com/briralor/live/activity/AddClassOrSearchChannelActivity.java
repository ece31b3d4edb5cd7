/*
 * Lets the user search TV channels by keyword or, in area-select mode, search areas and choose the
 * GPS city and its provider, with the mode picked by the "tag" intent extra ("search" or
 * "select"). onCreate finds the widgets, wires the search button and, in select mode, the city and
 * location icons. Each button shows mDialog and starts a worker thread: searches report to
 * mHandler, provider lookups to mBtnHandler, and both handlers dismiss the dialog on the main
 * thread. City, provider and city-id values are read and written through DataUtils, so the same
 * stored GPS city drives localOrGps, isProviderName, cityClick and local.
 */
package com.briralor.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.briralor.live.utils.SuncamBDLocationListener;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

public class AddClassOrSearchChannelActivity extends RotationActivity  {
	
	/**
	 * Message codes that mHandler switches on for ThreadData results.
	 */
	private static final int UPDATE_DATA = 1;
	private static final int UPDATE_AREA = 2;
	private static final int ERROR = 3;
	/**
	 * Message codes that mBtnHandler switches on.
	 */
	private static final int BTN_PROVIDER = 10;
	private static final int BTN_DELETE_CITY = 11;
	private static final int BTN_UPDATE_CITY = 12;
	
	private ChannelInfoBusinessManage channelInfoManage;
	private ListView mSearchListView;
	private TextView mGPSCity,mCityLocal;
	private ImageView mImageView,mLocalImageView;
	private	Button mDeleteImageView;
	private	LinearLayout mLinearLayout;
	private EditText mEdit ;
	private	TextView mProviderTitle;
	/**
	 * Stays false until the first onResume, so the resume right after onCreate skips localOrGps,
	 * which initSearchWidget has already run.
	 */
	private boolean isStart = false;
	private Dialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_channel);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		Intent intent = getIntent();
		if(intent != null){
			String tag = intent.getStringExtra("tag");
			// Order matters: initSearchWidget must run first because the other two calls use views
			// it looks up. When there is no intent, nothing is bound.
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
		// Refreshes the city and provider shown when the user returns to this screen in select
		// mode, for example after changing them elsewhere.
		if(isStart && intent != null){
			String tag = intent.getStringExtra("tag");
			if("select".equals(tag)){
				localOrGps();
			}
		}
		isStart = true;
		super.onResume();
		Utility.onResume(this);
	}
	
	private void initSearchWidget(String tag) {
		mSearchListView = (ListView) findViewById(R.id.search_listView);
		mEdit = (EditText) findViewById(R.id.search_edit);
		mDeleteImageView = (Button) findViewById(R.id.delete_icon);
		mLinearLayout = (LinearLayout) findViewById(R.id.class_city);
		// Only select mode looks up the city views and shows the city panel, so mImageView,
		// mGPSCity and mProviderTitle stay null in search mode.
		if("select".equals(tag)){
			
			mLinearLayout.setVisibility(View.VISIBLE);
			mEdit.setHint("请输入区域关键字...");
			mGPSCity = (TextView) findViewById(R.id.gps_city);
			mProviderTitle = (TextView) findViewById(R.id.provider_title);
			mImageView = (ImageView) findViewById(R.id.city_img);
			mLocalImageView = (ImageView) findViewById(R.id.input_location);
			localOrGps();
		}
		// Used by ThreadData for the network keyword search in search mode.
		channelInfoManage = new ChannelInfoBusinessManageImpl(this);
		mDialog= UiUtility.createLoadingDialog(this, "正在加载...");
		mDialog.setCanceledOnTouchOutside(false);
	}
	//定位地址
	private void localOrGps(){
		String localCity = (String) DataUtils.getLocationCity(this).get("city");
		if(mCityLocal != null){
			mCityLocal.setText(localCity);
		}
		String city = DataUtils.getServiceGPS(this).get("gps");
		// Icon and provider title change only when a GPS city is stored; otherwise they keep their
		// layout defaults.
		if(mGPSCity != null && !Utility.isEmpty(city)){
			mGPSCity.setText(city);
			if(isProviderName()){
				mImageView.setImageDrawable(getResources().getDrawable(R.drawable.toggle_add));
				String providerName = DataUtils.getProvider(this);
				mProviderTitle.setText(providerName);
			}else{
				mImageView.setImageDrawable(getResources().getDrawable(R.drawable.control_delete));
				mProviderTitle.setText("");
			}
		}
	}

	/**
	 * True when the stored GPS city resolves to an Area whose id equals the stored city id, or
	 * when the stored id is -1. For example, area id 5 with stored id 5 or -1 gives true, stored
	 * id 7 gives false, and an unknown city name gives false.
	 */
	private boolean isProviderName() {
		boolean flag = false;
		String city = DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if(mArea != null){
			int ciytId = DataUtils.getCityID(this);
			int areaid = mArea.getId();	
			if( ciytId == areaid || ciytId == -1){
				flag = true;
			}
		}
		return flag;
	}

	private void initSearchData(final String tag) {
		mDeleteImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// An empty trimmed keyword only shows a toast, and no thread or dialog is started.
				String searchTiaojian = mEdit.getText().toString().trim();
				if (Utility.isEmpty(searchTiaojian)) {
					UiUtility.showToast(AddClassOrSearchChannelActivity.this,
							R.string.app_search_condition);
				} else {
					mDialog.show();
					new ThreadData(tag, searchTiaojian).start();
				}
			}
		});
	}
	/**
	 * Runs the search off the main thread: a local area-name lookup in select mode, or a network
	 * channel request in search mode. A ChannelProgramException is sent as an ERROR message
	 * instead of being thrown.
	 */
	private class ThreadData extends Thread {
		private final String mTag;
		private final String mKeyWork;

		public ThreadData(String tag, String keyWork) {
			this.mTag = tag;
			this.mKeyWork = keyWork;
		}

		public void run() {
			// The message is obtained from mHandler, so sendMessage delivers it to the main
			// thread, where views may be changed.
			Message msg = mHandler.obtainMessage();
			if ("select".equals(mTag)) {
				BusinessArea mBusinessArea = new BusinessArea(AddClassOrSearchChannelActivity.this);
				msg.obj = mBusinessArea.getListAreaByAreaNameSearch(mKeyWork);
				msg.what = UPDATE_AREA;
			} else if ("search".equals(mTag)) {
				try {
					msg.what = UPDATE_DATA;
					msg.obj = channelInfoManage.requestByKeywordFindChannel(mKeyWork);
				} catch (ChannelProgramException e) {
					msg.what = ERROR;
					msg.obj = e;
				}
			}
			mHandler.sendMessage(msg);
			super.run();
		}
	}
	
	private void binderListener(String tag) {
		if("select".equals(tag)){
			mImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String city = DataUtils.getServiceGPS(AddClassOrSearchChannelActivity.this).get("gps");
					// The provider lookup starts only when a GPS city is stored. ProviderThread
					// reports back through mBtnHandler.
					if(city != null){
						mDialog.show();
						new ProviderThread(AddClassOrSearchChannelActivity.this, mBtnHandler).start();
					}
				}
			});
			mLocalImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.show();
					new SuncamBDLocationListener(AddClassOrSearchChannelActivity.this, new SuncamBDLocationListener.GPSExecutCity() {
						@Override
						public void reBack(BDLocation location) {
							// On success, the new location is saved before ProviderThread reads
							// the providers. On failure, the dialog is dismissed here because no
							// handler message will arrive.
							if(location != null){
								Utility.saveAreaInfoByLocation(location, AddClassOrSearchChannelActivity.this);
								new ProviderThread(AddClassOrSearchChannelActivity.this, mBtnHandler).start();
							}else{
								UiUtility.showToast(AddClassOrSearchChannelActivity.this, R.string.positioning_failure);
								mDialog.dismiss();
							}
						}
					});
				}
			});
		}
	}
	
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_DATA:
				mDialog.dismiss();
				// Channel results replace the list adapter, and the city panel is hidden because
				// the rows are channels, not areas.
				List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;
				
				AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
						AddClassOrSearchChannelActivity.this, searchChannels);
				mSearchListView.setAdapter(mAddChannelAdapter);
				mLinearLayout.setVisibility(View.GONE);
				break;
			case UPDATE_AREA:
				mDialog.dismiss();
				List<Area> mAreas = (List<Area>) msg.obj;
				// An empty or null area list keeps the current list and only shows a toast.
				if (!Utility.isEmpty(mAreas)) {
					UpdateAreaAdapter mUpdateAreaAdapter = new UpdateAreaAdapter(
							AddClassOrSearchChannelActivity.this, mAreas);
					mSearchListView.setAdapter(mUpdateAreaAdapter);
					mLinearLayout.setVisibility(View.VISIBLE);
				} else {
					UiUtility.showToast(AddClassOrSearchChannelActivity.this,  "没有您要查询的区域");
				}
				break;
			case ERROR:
				mDialog.dismiss();
				ChannelProgramException e = (ChannelProgramException) msg.obj;
				// A toast appears only when the exception carries HTTP data with an error text;
				// otherwise the dialog simply closes.
				if (e != null && e.getHttpbaseData() != null) {
					UiUtility.showToast(AddClassOrSearchChannelActivity.this, e.getHttpbaseData().getError());
				}
				break;
			}
		};
	};
	
	private Handler mBtnHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case BTN_DELETE_CITY:
				// Shows the delete icon and clears the provider name.
				mImageView.setImageDrawable(getResources().getDrawable(R.drawable.control_delete));
				mProviderTitle.setText("");
				mDialog.dismiss();
				break;
			case BTN_UPDATE_CITY: {
				// Reads the provider already stored in DataUtils and then refreshes the city views
				// and the icon through cityClick, the same steps as the single-operator branch
				// below.
				String city = DataUtils.getProvider(AddClassOrSearchChannelActivity.this);
				DataUtils.editToHome(1109, AddClassOrSearchChannelActivity.this);
				mProviderTitle.setText(city);
				String gpsCity = DataUtils.getServiceGPS(AddClassOrSearchChannelActivity.this).get("gps");
				mGPSCity.setText(gpsCity);
				cityClick();
				mDialog.dismiss();
				break;
			}
			case BTN_PROVIDER: {
				// msg.obj carries the operators and arg1 carries the area id. Three operators open
				// a ProviderDialog on the parent activity, with this handler passed to it. One
				// operator is stored, logged and shown directly. An empty list only dismisses the
				// loading dialog.
				List<Operators> mOperators = (List<Operators>) msg.obj;
				if (!Utility.isEmpty(mOperators)) {
					int size = mOperators.size();
					int areaId = msg.arg1;
					if (size > 1) {
						new ProviderDialog(AddClassOrSearchChannelActivity.this.getParent(),mOperators, areaId,this).show();
					} else {
						Operators operators = mOperators.get(0);
						StasManager.addActionLog(StasContants.MODULE_APP,"app_provider" ,operators.getAreaName()+ operators.getName());
						String name = operators.getName();
						DataUtils.provider(AddClassOrSearchChannelActivity.this, operators);
						DataUtils.editToHome(1109, AddClassOrSearchChannelActivity.this);
						mProviderTitle.setText(name);
						String city = DataUtils.getServiceGPS(AddClassOrSearchChannelActivity.this).get("gps");
						mGPSCity.setText(city);
						cityClick();
					}
				}
				mDialog.dismiss();
				break;
			}
			}
		};
	};
	
	/**
	 * Redraws the list rows and saves the stored GPS city as the current area. The icon then
	 * switches between add and delete depending on whether the stored city id still matches.
	 */
	private void cityClick() {
		mSearchListView.invalidateViews();
		String city = DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if(mArea != null){
			local(mArea);
		}
		if(isProviderName()){
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.toggle_add));
		}else{
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.control_delete));
		}
	}
	
	/****
	 * 将获取到的省市区地址存到本地
	 */
	private void local(Area area){
		DataUtils.areaStart(true, this);
		BusinessArea businessArea = new BusinessArea(this);
		Area parentArea = businessArea.getAreaByID(""+area.getAreaParent());
		DataUtils.locationGPS(area.getAreaName(),
				!Utility.isEmpty(parentArea) ? parentArea.getAreaName() : "",
				area.getId(), 
				area.getAreaParent(),this);
	}

}
