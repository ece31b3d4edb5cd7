/*
 * Runs a keyword search screen in one of two modes, chosen by the intent extra "tag". In "select"
 * mode it searches areas and lets the user set a cable operator for the stored GPS city. In
 * "search" mode it searches channels. Keyword searches run on a ThreadData thread that posts one
 * Message to mHandler (1 channels, 2 areas, 3 error). Operator changes go through ProviderThread,
 * or a location callback, and then mBtnHandler (10, 11, 12). The shared loading dialog mDialog is
 * shown before each background job and dismissed by the handler case that receives the reply.
 * onCreate must call initSearchWidget first, because it creates mDialog and the select-mode views
 * that the listeners later use.
 */
package com.briralor.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

/**
 * 频道搜索功能对应的Activity I 选择搜索 II 添加频道搜索
 * 
 */
public class AddSearchChannelActivity extends RotationActivity {
	/**
	 * Created in initSearchWidget and called from the ThreadData background thread in "search"
	 * mode.
	 */
	private ChannelInfoBusinessManage channelInfoManage;

	/**
	 * Stays false through the first onResume, which directly follows onCreate, where
	 * initSearchWidget has already run localOrGps. Later resumes re-read the stored city and
	 * provider.
	 */
	private boolean isStart = false;

	private ListView mSearchListView;
	private EditText mEdit;
	private Button mDeleteImageView;
	private Dialog mDialog;
	private LinearLayout mLinearLayout;
	private TextView mCityLocal;
	/**
	 * This field and the three views below are looked up only in "select" mode, so they stay null
	 * in "search" mode and every use of them is guarded by that tag.
	 */
	private TextView mGPSCity;
	private ImageView mImageView;
	private ImageView mLocalImageView;
	private TextView mProviderTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_search_channel);
		SuncamActivityManager.getScreenManager().pushActivity(this);
		
		Intent intent = getIntent();
		// Without an intent nothing is initialized, and the views and mDialog stay null.
		if (intent != null) {
			String tag = intent.getStringExtra("tag");
			initSearchWidget(tag);// 初始化界面控件
			initSearchData(tag);// 初始化数据
			binderListener(tag);// 监听事件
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
		if (isStart && intent != null) {
			String tag = intent.getStringExtra("tag");
			if ("select".equals(tag)) {
				localOrGps();
			}
		}
		isStart = true;
		super.onResume();
		Utility.onResume(this);
	}

	/**
	 * 初始化实现搜索功能对应的界面控件
	 * 
	 * @param tag
	 *            搜索标记：select 选择搜索 search添加频道搜索
	 */
	private void initSearchWidget(String tag) {
		mSearchListView = (ListView) findViewById(R.id.search_listView);
		mSearchListView.setPadding(20, 0, 20, 0);
		mEdit = (EditText) findViewById(R.id.search_edit);
		mDeleteImageView = (Button) findViewById(R.id.delete_icon);
		mLinearLayout = (LinearLayout) findViewById(R.id.class_city);
		if ("select".equals(tag)) {
			mLinearLayout.setVisibility(View.VISIBLE);
			mEdit.setHint("请输入区域关键字...");
			mGPSCity = (TextView) findViewById(R.id.gps_city);
			mProviderTitle = (TextView) findViewById(R.id.provider_title);
			mImageView = (ImageView) findViewById(R.id.city_img);
			mLocalImageView = (ImageView) findViewById(R.id.input_location);
			// Must follow the findViewById calls above, since localOrGps writes into those views.
			localOrGps();
		}
		
		channelInfoManage = new ChannelInfoBusinessManageImpl(this);
		mDialog = UiUtility.createLoadingDialog(this, "正在加载...");
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Shows the stored GPS city, if any, and sets the toggle icon. When isProviderName matches, it
	 * shows toggle_add with the saved provider name. Otherwise it shows control_delete with an
	 * empty title. With an empty city it leaves the views unchanged.
	 */
	private void localOrGps() {
		String localCity = (String) DataUtils.getLocationCity(this).get("city");
		if (mCityLocal != null) {
			mCityLocal.setText(localCity);
		}
		
		String city = DataUtils.getServiceGPS(this).get("gps");
		if (mGPSCity != null && !Utility.isEmpty(city)) {
			mGPSCity.setText(city);
			if (isProviderName()) {
				mImageView.setImageDrawable(getResources().getDrawable(R.drawable.toggle_add));
				String providerName = DataUtils.getProvider(this);
				mProviderTitle.setText(providerName);
			}else {
				mImageView.setImageDrawable(getResources().getDrawable(R.drawable.control_delete));
				mProviderTitle.setText("");
			}
		}
	}
	
	/**
	 * 判断是否添加运营商信息，判定依据城市信息对应的areaID和provider表中的areaID相对应
	 * @return
	 */
	private boolean isProviderName() {
		// True only when the GPS city name resolves to an Area and the stored city ID equals that
		// area's id or is -1. Example: area id 5 with stored ID 5 or -1 gives true, stored ID 7
		// gives false, and an unknown city name gives false.
		boolean flag = false;
		String city = DataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		if (mArea != null) {
			int ciytId = DataUtils.getCityID(this);
			int areaid = mArea.getId();
			if (ciytId == areaid || ciytId == -1) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 初始化搜索数据
	 * 
	 * @param tag
	 *            搜索标记：select 选择搜索 search添加频道搜索
	 */
	private void initSearchData(final String tag) {
		// The tag is captured final so the click can pass it to the background ThreadData.
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软件盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus can return null when no view has focus, so the keyboard is only
				// hidden when there is a focused window token.
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				String searchTiaojian = mEdit.getText().toString().trim();// 条件
				// An empty or whitespace-only keyword only shows a toast; no thread starts and the
				// dialog is not shown.
				if (Utility.isEmpty(searchTiaojian)) {
					UiUtility.showToast(AddSearchChannelActivity.this, R.string.app_search_condition);
				} else {
					mDialog.show();
					// The dialog is shown before the thread starts and is dismissed by mHandler
					// when the result message arrives.
					new ThreadData(tag, searchTiaojian).start();
				}
			}
		});
	}

	private void binderListener(String tag) {
		if ("select".equals(tag)) {
			mImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String city = DataUtils.getServiceGPS(AddSearchChannelActivity.this).get("gps");
					// A null GPS city leaves the click without effect. Otherwise the dialog stays
					// up until mBtnHandler handles ProviderThread's reply.
					if (city != null) {
						mDialog.show();
						ProviderThread mProviderThread = new  ProviderThread(AddSearchChannelActivity.this,mBtnHandler);
						mProviderThread.start();
					}
				}
			});
			
			mLocalImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDialog.show();
					// A non-null location is saved as an Area. If one is found, ProviderThread
					// runs and mBtnHandler later dismisses the dialog. If no Area is found, or the
					// location is null, the dialog is dismissed here, and a null location also
					// shows a failure toast.
					new SuncamBDLocationListener(AddSearchChannelActivity.this, new SuncamBDLocationListener.GPSExecutCity() {
						
						@Override
						public void reBack(BDLocation location) {
							if (location != null) {
								Area mArea = Utility.saveAreaInfoByLocation(location, AddSearchChannelActivity.this);
								if (!Utility.isEmpty(mArea)) {
									ProviderThread mProviderThread = new  ProviderThread(AddSearchChannelActivity.this,mBtnHandler);
									mProviderThread.start();
								} else {
									mDialog.dismiss();
								}
							}else {
								UiUtility.showToast(AddSearchChannelActivity.this, R.string.positioning_failure);
								mDialog.dismiss();
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Receives ProviderThread replies and is also passed to ProviderDialog. What 10 carries the
	 * operator list in obj and the area ID in arg1. What 11 clears the provider display. What 12
	 * refreshes after a provider has been stored.
	 */
	private Handler mBtnHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				@SuppressWarnings("unchecked")
				List<Operators> mOperators = (List<Operators>) msg.obj;
				// An empty or null list skips straight to dismissing the dialog.
				if (!Utility.isEmpty(mOperators)) {
					int size = mOperators.size();
					int areaId = msg.arg1;
					// With several operators the user picks one in ProviderDialog, which reports
					// back to this handler. With exactly one, it is stored directly, e.g. a list
					// of 3 opens the dialog and a list of 1 is saved here.
					if (size > 1) {
						// The dialog uses the parent activity as its context when there is one.
						new ProviderDialog(getParent() != null ? getParent() : AddSearchChannelActivity.this, mOperators, areaId,
								this).show();
					} else {
						Operators operators = mOperators.get(0);
						StasManager.addActionLog(StasContants.MODULE_APP, "app_provider", operators.getAreaName()+operators.getName());
						String name = operators.getName();
						DataUtils.provider(AddSearchChannelActivity.this, operators);
						DataUtils.editToHome(1109, AddSearchChannelActivity.this);
						mProviderTitle.setText(name);
						// 请求成功，刷新频道页面
						String city = DataUtils.getServiceGPS(AddSearchChannelActivity.this).get("gps");
						mGPSCity.setText(city);
						
						//刷新叉叉
						cityClick();
					}
				}
				// Dismissed in both branches, including when the dialog was opened to let the user
				// choose.
				mDialog.dismiss();
				break;
				
			case 11:// 删除
				mImageView.setImageDrawable(getResources().getDrawable(R.drawable.control_delete));
				mProviderTitle.setText("");
				mDialog.dismiss();
				break;
			case 12:
				// Unlike case 10, the provider name is read back from DataUtils rather than taken
				// from the message.
				String tilte = DataUtils.getProvider(AddSearchChannelActivity.this);
				DataUtils.editToHome(1109, AddSearchChannelActivity.this);
				mProviderTitle.setText(tilte);
				// 请求成功，刷新频道页面
				String city = DataUtils.getServiceGPS(
						AddSearchChannelActivity.this).get("gps");
				mGPSCity.setText(city);
				
				//刷新叉叉
				cityClick();
				mDialog.dismiss();
				break;

			default:
				break;
			}

		};

	};
	
	/**
	 * 地点切换
	 */
	private void cityClick() {
		// 清楚上个列表的数据
		mSearchListView.invalidateViews();
		// 类别选用地址名称搜索
		String city = DataUtils.getServiceGPS(this).get("gps");
		// Resolves the stored GPS city name to an Area, stores it through local, then sets the
		// toggle icon from isProviderName.
		AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(
				this);
		Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
		// local dereferences its argument, so it needs an Area for the stored city name.
		local(mArea);
		if (isProviderName()) {
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.toggle_add));
			//更新GPS中叉叉 
		} else {
			mImageView
					.setImageDrawable(getResources().getDrawable(R.drawable.control_delete));
		}
	}
	
	/**
	 * Looks up the parent area by its ID as a string, e.g. parent 12 becomes getAreaByID("12"). It
	 * then saves the city name, the parent's name (or "" when the parent is not found), the id and
	 * the parent id.
	 */
	private void local(Area local) {
		DataUtils.areaStart(true, this);
		BusinessArea businessArea = new BusinessArea(this);
		Area mArea = businessArea.getAreaByID(local.getAreaParent() + "");
		DataUtils.locationGPS(local.getAreaName(), !Utility.isEmpty(mArea) ? mArea.getAreaName() : "", 
				local.getId(),local.getAreaParent(), this);
	}

	/**
	 * I 选择搜索 II 添加频道搜索
	 * 
	 */
	private class ThreadData extends Thread {
		private final String mTag;
		private final String mKeyWork;

		public ThreadData(String tag, String keyWork) {
			mTag = tag;
			mKeyWork = keyWork;
		}

		@Override
		public void run() {
			// Taking the message from mHandler targets it at the main-thread handler. It is filled
			// here and sent exactly once.
			Message msg = mHandler.obtainMessage();
			if ("select".equals(mTag)) {
				BusinessArea mBusinessArea = new BusinessArea(AddSearchChannelActivity.this);
				msg.obj = mBusinessArea.getListAreaByAreaNameSearch(mKeyWork);
				msg.what = 2;
			} else if ("search".equals(mTag)) {
				try {
					// what is set to 1 before the request, so a thrown ChannelProgramException
					// replaces it with 3 and the exception object.
					msg.what = 1;
					msg.obj = channelInfoManage
							.requestByKeywordFindChannel(mKeyWork);
				} catch (ChannelProgramException e) {
					msg.what = 3;
					msg.obj = e;
				}
			}
			mHandler.sendMessage(msg);
			// This Thread was built without a Runnable, so super.run() does no further work.
			super.run();
		}
	}

	/**
	 * Created in a field initializer during Activity construction, so it handles messages on the
	 * main thread and may touch views.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				List<ChannelInfo> searchChannels = (List<ChannelInfo>) msg.obj;
				AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(
						AddSearchChannelActivity.this, searchChannels);
				mSearchListView.setAdapter(mAddChannelAdapter);
				break;
			case 2:
				mDialog.dismiss();
				// Keeps the previous list adapter when no area matches; only the toast is shown.
				List<Area> mAreas = (List<Area>) msg.obj;
				if (!Utility.isEmpty(mAreas)) {
					UpdateAreaAdapter mUpdateAreaAdapter = new UpdateAreaAdapter(
							AddSearchChannelActivity.this, mAreas);
					mSearchListView.setAdapter(mUpdateAreaAdapter);
					// Shows the city section again once area results are listed.
					mLinearLayout.setVisibility(View.VISIBLE);
				} else {
					UiUtility.showToast(AddSearchChannelActivity.this, "没有您要查询的区域");
				}
				break;
			case 3:
				mDialog.dismiss();
				ChannelProgramException e = (ChannelProgramException) msg.obj;
				if (e != null) {
					// Prefers the error text from the server's response data and falls back to the
					// exception message when there is none.
					UiUtility.showToast(AddSearchChannelActivity.this, e.getHttpbaseData() != null ? e.getHttpbaseData()
							.getError() : e.getMessage());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Refreshes channel data before super.onBackPressed finishes the activity.
		Utility.updateChannelData(this);
		super.onBackPressed();
	}
}
