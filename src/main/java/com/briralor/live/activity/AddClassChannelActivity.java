/*
 * Shows one list filled from the add extra: channels of a category for "category", areas of a
 * province for "area", with the id extra giving that category or province id. A DataThread fetches
 * off the UI thread and posts one message to mHandler. That message carries what 1 for channels, 2
 * for areas or 3 for a ChannelProgramException. The handler hides the loading view and fills or
 * reports. Area lists reload on each resume after the first.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.adapter.AddChannelAdapter;
import com.briralor.live.adapter.UpdateAreaAdapter;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.HttpBaseData;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.AreaInfoServiceImpl;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.List;

public class AddClassChannelActivity extends RotationActivity {

	public static final String TAG = "AddClassChannelActivity";
	
    /**
     * Skips the reload on the first onResume, because initWidget has already started a load.
     */
    private boolean isRefresh = false;
	
	private AddChannelAdapter mAddChannelAdapter ;
	
	private ListView mListView;
	
	private String add;
	
	private int id;
	
	private String tag;
	
	private LinearLayout mLoadLinear;
	
	/*通道信息维护类*/
	private ChannelInfoBusinessManage mChannelInfoManage ;

	/*地区业务类*/
	private AreaInfoServiceImpl mAreaInfoServiceImpl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuncamActivityManager.getScreenManager().pushActivity(this);
	    setContentView(R.layout.add_class_channel);
	    initWidget();
	}
	
	/**
	 * 初始化控件
	 */
	public void initWidget(){
		mListView = (ListView)findViewById(R.id.category_listview);
		mLoadLinear = (LinearLayout)findViewById(R.id.loading_layout);
		mLoadLinear.setVisibility(View.VISIBLE);
		mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
		
		Intent intent = getIntent();
    	if(intent != null){
    		add = intent.getStringExtra("add");
    		id = intent.getIntExtra("id", 0);
    		tag = intent.getStringExtra("tag");
    		// A missing id extra arrives as 0; mLoadLinear stays visible until the handler gets a
    		// result.
    		new DataThread(id, add).start();
    	}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		if(isRefresh && "area".equals(add)){
			new DataThread(id, add).start();
		}
		isRefresh = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}
	
	/**
	 * Keeps its own copy of id and add and posts exactly one message per run.
	 */
	private class DataThread extends Thread{
		
		private int mId;
		private String mAdd;
		
		public DataThread(int id, String add) {
			super();
			this.mId = id;
			this.mAdd = add;
		}

		public void run() {
			// Any add value other than category or area posts a message with what 0, which the
			// handler ignores, so the loading view stays shown.
			Message msg = mHandler.obtainMessage();
			if("category".equals(mAdd)){
				try {
					Area mArea = DataUtils.findArea(AddClassChannelActivity.this);
					int areaId = mArea.getId();
					// Channels are requested for the category within the id of the stored area.
					msg.obj = mChannelInfoManage.requestByCategoryIdFindChannel(mId, areaId);
					msg.what = 1;
				} catch (ChannelProgramException e) {
					msg.obj = e;
					msg.what = 3;
				}
			}else if("area".equals(mAdd)){
				msg.obj = mAreaInfoServiceImpl.getListAreaByProvinceId(mId);
				msg.what = 2;
			}
			mHandler.sendMessage(msg);
		}
		
	}
	
	private Handler mHandler = new Handler(){ 
		@Override
		public void handleMessage(Message msg) {
				// Each handled case hides the loading view before using the result.
				switch(msg.what){
					case 1:
						mLoadLinear.setVisibility(View.GONE);
						@SuppressWarnings("unchecked")
						List<ChannelInfo> mChannels = (List<ChannelInfo>) msg.obj;
						if(!Utility.isEmpty(mChannels)){
							mAddChannelAdapter = new AddChannelAdapter(AddClassChannelActivity.this, mChannels);
							mListView.setAdapter(mAddChannelAdapter);	
						}else{
							// An empty channel list shows the empty-data toast and leaves the list
							// without an adapter.
							UiUtility.showToast(AddClassChannelActivity.this, R.string.app_data_empty);
						}
					break;
					case 2:
						mLoadLinear.setVisibility(View.GONE);
						@SuppressWarnings("unchecked")
						List<Area> mAreas = (List<Area>)msg.obj;
						UpdateAreaAdapter mUpdateAreaAdapter;
						// A non-empty tag selects the adapter variant built with the extra true
						// flag.
						if(Utility.isEmpty(tag)){
							mUpdateAreaAdapter = new UpdateAreaAdapter(AddClassChannelActivity.this, mAreas);
						}else{
							mUpdateAreaAdapter = new UpdateAreaAdapter(AddClassChannelActivity.this, mAreas,true);
						}
						mListView.setAdapter(mUpdateAreaAdapter);	
						break;
					case 3: 
						mLoadLinear.setVisibility(View.GONE);
						ChannelProgramException e = (ChannelProgramException)msg.obj;
						// A null exception shows the empty-data toast; an exception without
						// HttpBaseData shows nothing.
						if(e != null){
	    					HttpBaseData hb = e.getHttpbaseData();
	    					if(hb  != null){
	    						UiUtility.showToast(AddClassChannelActivity.this,hb.getError());
	    					}
	    				}else{
	    					UiUtility.showToast(AddClassChannelActivity.this, R.string.app_data_empty);
	    				}
						break;
				    }
				}
			};
	
	
}
