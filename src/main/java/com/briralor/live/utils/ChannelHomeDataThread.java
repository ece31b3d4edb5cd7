/*
 * Loads or refreshes the home screen's channel data on a worker thread, choosing a path by
 * startSkip and reporting through Handler messages. With no network it only shows a toast and
 * sends 104. At startup (1), existing channels are refreshed. If none are stored, an operator is
 * resolved from saved settings, a fixed value or a server list, and the channel list is
 * downloaded; 106 carries the operator name, and 103 carries a list when there are several. Value
 * 104 ends most paths; refresh (2) and return from edit (-1) send nothing.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.briralor.live.R;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.Operators;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;

import java.util.List;
import java.util.Set;

public class ChannelHomeDataThread extends Thread implements Runnable {
	private static final String TAG="ChannelHomeDataThread";
	private Activity mContext;
	private Handler mHandler;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	/**
	 * run() reads this once, at its switch, to pick the path.
	 */
	public int startSkip;
	private int editHome;
	public ChannelHomeDataThread(Activity cxt,Handler handler,int skip ){
		mContext=cxt;
		startSkip=skip;
		mHandler=handler;
		mChannelInfoBusinessManage=new ChannelInfoBusinessManageImpl(cxt);
		// Captured at construction. editBackHome later resets the stored value to 0, but not this
		// field.
		editHome=DataUtils.getEditToHome(mContext);
		Log.e("startSkip", ""+startSkip);
	}
	@Override
	public void run() {
		DialogUtil dialogUtil=new DialogUtil(mContext);
        boolean isNewwork=dialogUtil.isNetworkAvailable();
        if(isNewwork){
        	switch (startSkip) {
    		case -1:   //-1是从其他地方跳到了首页面
    			editBackHome();
    			break;
    		case 1:
    			startApplication();
    			break;
    		case 2:
    			refresh();
    			break;
    		case 3:
    			if(DataUtils.getRemoteControlChange(mContext)){
    				// The stored flag is cleared before the reload, so one remote-control change
    				// triggers it only once.
    				DataUtils.storeRemoteControlChange(mContext, false);
    				bluetoothcontrolSkipHome();
    			}
    			mHandler.sendEmptyMessage(104);
    			break;
    		case 4:
    			tabToHome();
    			mHandler.sendEmptyMessage(104);
    			break;
    		default:
    			break;
    		}
        }else{
        	notNewwork();
        }
		super.run();
	}
    private void tabToHome(){
    	// Downloads only when isChannelInfosByAreaId(-1) reports false. A failed request is
    	// logged, and run() still sends 104.
    	boolean flag=mChannelInfoBusinessManage.isChannelInfosByAreaId(-1);
    	if(!flag){
    		try{
    			DataUtils.getProvider(mContext);
    			List<ChannelInfo> cInfos=mChannelInfoBusinessManage.requestByAreaIdChannelInfo("");
    			if(!Utility.isEmpty(cInfos)){
    				mChannelInfoBusinessManage.updateOrSvae(cInfos);
    			}
    		}catch (ChannelProgramException exp) {
    			Log.e(TAG, exp.getMessage());
    		}
    	}
    }
    private void startApplication(){
		// A ChannelProgramException from either startup path is logged and still followed by 104.
		boolean flag=mChannelInfoBusinessManage.isChannelInfosByAreaId(-1);
		try{
			if(!flag){
				// 天威版本走天威的流程，否则向服务器请求运营商信息
				if(Utility.isTianweiVersion(mContext)){
					startTianweiApplication();
				}else{
					startCalviRioApplication();
				}
				
			}else{
				refresh();
				mHandler.sendEmptyMessage(104);
			}
		}catch (ChannelProgramException exp) {
			Log.e(TAG, exp.getMessage());
			mHandler.sendEmptyMessage(104);
		}
    }
    public void startCalviRioApplication(){
    	String provider=DataUtils.getProvider(mContext);
		if(!Utility.isEmpty(provider)){    //有运营商，直接查询频道
			List<ChannelInfo> cInfos=mChannelInfoBusinessManage.requestByAreaIdChannelInfo("");
			if(!Utility.isEmpty(cInfos)){
				mChannelInfoBusinessManage.updateOrSvae(cInfos);
			}
			// 106 carries the operator string as obj and is queued ahead of the 104 completion
			// message.
			Message msg=mHandler.obtainMessage(106);
			msg.obj=provider;
			mHandler.sendMessage(msg);
			mHandler.sendEmptyMessage(104);
		}else{                                 // 没有运营商，向服务器请求运营商
			int areaId=DataUtils.getCityID(mContext);
			List<Operators> mOperators=mChannelInfoBusinessManage.requestChannelInfoByIdOperators(areaId);
			if(!Utility.isEmpty(mOperators)){
				// With more than one operator, no channels are loaded and no 104 is sent here; the
				// list goes out with 103 for the receiver to handle.
				if(mOperators.size()>1){    //多个运营商列表
					Message msg=mHandler.obtainMessage();
					msg.obj=mOperators;
					msg.what=103;
					mHandler.sendMessage(msg);
				}else{  // 一个运营商
					// With exactly one operator, it is saved via DataUtils.provider before the
					// channel request. 104 follows even if the element was null.
					Operators mOperator=mOperators.get(0);
					if(mOperator!=null){
						// 地域-运营商统计
						StasManager.addActionLog(StasContants.MODULE_APP, "app_provider", mOperator.getAreaName()+mOperator.getName());
						String name=mOperator.getName();
						DataUtils.provider(mContext, mOperator);
						List<ChannelInfo> cInfos=mChannelInfoBusinessManage.requestByAreaIdChannelInfo("");
						if(!Utility.isEmpty(cInfos)){
							mChannelInfoBusinessManage.updateOrSvae(cInfos);
						}
						Message msg=mHandler.obtainMessage(106);
						msg.obj=name;
						mHandler.sendMessage(msg);
					}
					mHandler.sendEmptyMessage(104);
				}
			}else{
				// An empty or null operator list saves a blank Operators, so channels are
				// requested without one and no 106 is sent.
				DataUtils.provider(mContext, new Operators());
				List<ChannelInfo> cInfos=mChannelInfoBusinessManage.requestByAreaIdChannelInfo("");
				if(!Utility.isEmpty(cInfos)){
					mChannelInfoBusinessManage.updateOrSvae(cInfos);
				}
				mHandler.sendEmptyMessage(104);
			}
		}	
    }
    /**天威的处理*/
    public void startTianweiApplication(){
    	// The city id and provider string are fixed here and stored before the request. The same
    	// string serves as both operator id and name.
    	int areaId = 291;
    	DataUtils.storeCityID(mContext, areaId);
    	String provider = "116";
    	
    	Operators operators = new Operators();
    	operators.setId(provider);
    	operators.setName(provider);
    	
    	DataUtils.provider(mContext, operators);
    	List<ChannelInfo> cInfos=mChannelInfoBusinessManage.requestByAreaIdChannelInfo("");
    	if(!Utility.isEmpty(cInfos)){
			mChannelInfoBusinessManage.updateOrSvae(cInfos);
		}
    	
    	Message message=mHandler.obtainMessage(106);
    	message.obj = provider;
    	mHandler.sendMessage(message);
    	mHandler.sendEmptyMessage(104);
    }
    private void refresh(){    
    	try {
			// The current time is formatted and passed to getAreaChannelDiffTime. For example,
			// returned ids 3 and 7 build "3,7,", which goes through UiUtility.subString before the
			// request.
			String dateTime=DateTools.dateFormatNormal(DateTools.getFormatCurrentTimeToDate());
			Log.e(TAG, " onServiceSenderIds dateTime:"+dateTime);
			StringBuffer buf=new StringBuffer();
			try {
				List<ChannelInfo> cInfos=mChannelInfoBusinessManage.getAreaChannelDiffTime(dateTime);
				for (ChannelInfo channelInfo : cInfos) {
					buf.append(channelInfo.getId() + ",");
				}
			} catch (Exception e) {
				Log.e(TAG, "error:"+e.getMessage());
			}
			String ids = UiUtility.subString(buf);
	    	List<ChannelInfo> infos=mChannelInfoBusinessManage.requestChannelInfoById(ids);
			if(!Utility.isEmpty(infos)){
			mChannelInfoBusinessManage.updateOrSvae(infos);
			}
		} catch (ChannelProgramException e) {
			Log.e(TAG, e.getMessage());
		}
    	
    }
    private void bluetoothcontrolSkipHome(){
    	// Acts only when isChannelInfosByAreaId(0) is false. Stored area-0 channels are saved
    	// through remoteControlChannelSave; if there are none, the list is downloaded instead.
    	boolean flag=mChannelInfoBusinessManage.isChannelInfosByAreaId(0);
		if(!flag){
			boolean isChannel=mChannelInfoBusinessManage.isAreaChannelByAreaId(0);
			if(isChannel){
				Set<ChannelInfo> cInfos=mChannelInfoBusinessManage.getAreaChannelByAreaId(0);
				mChannelInfoBusinessManage.remoteControlChannelSave(cInfos);
			}else{
				List<ChannelInfo> cInfos=mChannelInfoBusinessManage.requestByAreaIdChannelInfo("");
				if(!Utility.isEmpty(cInfos)){
					mChannelInfoBusinessManage.updateOrSvae(cInfos);
				}
			}
			
		}
    }
    private void editBackHome(){
    	// For stored edit values 1102 or 1108, the area-0 query runs and its result is discarded.
    	// The stored edit value is then reset to 0 in every case.
    	if(editHome==1102||editHome==1108){
    		mChannelInfoBusinessManage.getChannelInfosByAreaId(0, 1);
    	}
    	DataUtils.editToHome(0, mContext);
    }
    private void notNewwork(){
    	UiUtility.showToast(mContext,mContext.getResources().getString(R.string.network_except));
    	// The only path taken without a network; like most others, it ends with 104.
    	mHandler.sendEmptyMessage(104);
    }
}
