/*
 * Decides at construction how the home screen gets its channel data, signalling progress to the
 * home handler as numbered messages. startSkip comes from the launching intent's extras. For
 * APP_VERSION 0 or 40, a first launch creates tables and then either locates the city (when
 * online) or loads local channel data under a default area. Later launches reuse the stored area
 * or locate again. Version 20 stores a fixed provider and area. The remaining work happens on
 * ChannelHomeDataThread, ChannelInfoThread or the location callback.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.briralor.live.Contants;
import com.briralor.live.SuncamApplication;
import com.briralor.live.activity.HomeActivity;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Operators;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;

public class BeforeHomeStart {
	
	private Activity mContext;
	private Handler mHomeHandler;
	/**
	 * The location callback reads this field only when it fires, so setStartSkip can still affect
	 * it. Threads started during construction already received the constructor's value.
	 */
	public int startSkip = 1;// 1 默认  3 从遥控页进入  4 从标签页回到首页
	
	public BeforeHomeStart(Activity cxt, Handler handler) {
		Intent _intent = cxt.getIntent();
		if (_intent != null) {
			// SKIP_HOME is tested first, so when both extras match, 3 wins over 4.
			if ("ControlActivity".equals(_intent.getStringExtra("SKIP_HOME"))) {
				startSkip=3;
			}else if("TAB_TO_HOME".equals(_intent.getStringExtra("TAB_TO_HOME"))){
				startSkip=4;
			}
		}
		mContext = cxt;
		mHomeHandler = handler;
		// init runs inside the constructor, so messages can be posted before the constructor
		// returns; the handler must already be able to receive them.
		init();
	}


	private void init() {
		SuncamApplication mSuncamApplication = (SuncamApplication) mContext.getApplication();
		// Any APP_VERSION other than 0, 40 or 20 makes init do nothing.
		if (Contants.APP_VERSION == 0 || Contants.APP_VERSION == 40) {
			 if (mSuncamApplication.isFisrtApplication) {
				Utility.createDBTable(mContext);
				boolean isNewwork = new DialogUtil(mContext).isNetworkAvailable();
				// The loading dialog is shown only when the context is a HomeActivity.
				if(mContext instanceof HomeActivity){
					HomeActivity activity = (HomeActivity)mContext;
					activity.mDialog.show();
				}
				if(isNewwork){
					startGpsCity();
				}else{
					Log.i("wave", "mHomeHandlerstart:");
					mHomeHandler.sendEmptyMessage(101);
					// Offline first launch: saves local channel data under a default area, waits
					// one second, then posts 104 and 105. Any exception is only logged, and then
					// neither message is sent.
					new Thread(){
						public void run() {
							try{
							ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mContext);
							List<ChannelInfo> infos = mChannelInfoBusinessManage.getLocalChannelData();
							Utility.saveAreaInfo("", "default", mContext);
							mChannelInfoBusinessManage.updateOrSvae(infos);
							Thread.currentThread().sleep(1000);
							mHomeHandler.sendEmptyMessage(104);
							mHomeHandler.sendEmptyMessage(105);
							Log.i("wave", "mHomeHandlerstartend");
						} catch  (Exception e){Log.e("wave", "IOException:error"+e.getMessage());}
						}
					}.start();
				}
				// Refreshed after work has been started, whichever branch ran.
				mSuncamApplication.isFisrtApplication = DataUtils.isFirst(mContext);
			} else {
				Area mArea = DataUtils.findArea(mContext);
				// A stored area name skips location. Code 105 is added only when no area id has
				// been stored.
				if(!Utility.isEmpty(mArea.getAreaName())){
					mHomeHandler.sendEmptyMessage(101);
					if(!DataUtils.isExistAreaId(mContext)){
						mHomeHandler.sendEmptyMessage(105);
					}
					new ChannelHomeDataThread(mContext, this.mHomeHandler,startSkip).start();
				}else{
					startGpsCity();
				}
			} 
		} else if (Contants.APP_VERSION == 20) {
			if (mSuncamApplication.isFisrtApplication) {
				Utility.createDBTable(mContext);
				Operators operators = new Operators();
				operators.setId(Contants.SUB_PROVIDE);
				operators.setName(Contants.SUB_PROVIDE);
				DataUtils.provider(mContext, operators);
				DataUtils.storeCityID(mContext, Contants.SUB_AREAID);
				// Provider and city id are stored before the channel thread starts.
				new ChannelInfoThread(mContext, Contants.SUB_PROVIDE, Contants.SUB_AREAID, mHomeHandler).start();
				mSuncamApplication.isFisrtApplication = DataUtils.isFirst(mContext);
			} else {
				mHomeHandler.sendEmptyMessage(101);
				new ChannelHomeDataThread(mContext, this.mHomeHandler,startSkip).start();
			}
		} 
	}

	/**
	 * 启动定位开启频道
	 */
	public void startGpsCity() {
		// Chooses between the fixed-city setup and real location lookup.
		if(Utility.isTianweiVersion(mContext)){
			gpsTianwei();
		}else{
			gpsCity();
		}
	}
	
	/*
	 * 天威定位
	 */
	private void gpsTianwei(){
		//service gps
		DataUtils.serviceGPS("广东省深圳市", "广东省", "深圳市", mContext);
		// Both the service-side and the local area records get the same fixed province and city.
		Utility.saveAreaInfo("广东省", "深圳市", mContext);
		mHomeHandler.sendEmptyMessage(101);
		new ChannelHomeDataThread(mContext, this.mHomeHandler,startSkip).start();
	}
	
	/*
	 * 定位
	 */
	private void gpsCity(){
		try {
			new SuncamBDLocationListener(mContext, new SuncamBDLocationListener.GPSExecutCity() {

				@Override
				public void reBack(BDLocation location) {
					//local save gps data
					if (location!=null&&location.getLocType()!=167){		
						Utility.saveAreaInfoByLocation(location,mContext);
						mHomeHandler.sendEmptyMessage(101);
						new ChannelHomeDataThread(mContext, mHomeHandler,startSkip).start();
					} else {
						int cityID = DataUtils.getCityID(mContext);
						if (cityID < 0) {								
							mHomeHandler.sendEmptyMessage(102);
						}
					}
						
				}
			});
		} catch (Exception e) {
			// Errors while creating the listener are only printed, and no message reaches the home
			// handler.
			e.printStackTrace();
		}
	}


	public int getStartSkip() {
		return startSkip;
	}


	public void setStartSkip(int startSkip) {
		this.startSkip = startSkip;
	}

}
