/*
 * Decides on each start whether to refresh a stored app status from the server. On a first run it
 * only records a start timestamp. On later runs it compares the time elapsed since that timestamp
 * with a limit picked by the stored "app_status": usedDurtion when the status is 1, pastDurtion
 * otherwise. Once the limit is reached, initStatus requests the status, stores it and restarts the
 * clock.
 */
package com.calvirio.customize;

import android.util.Log;

import com.briralor.live.SuncamApplication;
import com.briralor.live.entities.SystemInit;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.briralor.live.utils.DataUtils;
import com.briralor.live.utils.Utility;

public class CondorManager {

	private SuncamApplication application;
	
	private long usedDurtion = -1702967296L;
	//如果是被过去的，不会去获取param，保持1天
	private long pastDurtion = 24*60*60*1000;
	
	private String time_app_start_first = "time_app_start_first";
	
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	
	public CondorManager(SuncamApplication application){
		this.application = application;
		this.mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(application);
	}
	
	public void init(){
		if(application.isFisrtApplication){
			DataUtils.setKeyValue(application, time_app_start_first, System.currentTimeMillis());
		}else{
			long startFirstTime = DataUtils.getKeyLongValue(application, time_app_start_first);
			long currTime = System.currentTimeMillis();
			if(DataUtils.getKeyIntValue(application, "app_status") == 1){
				if(currTime - startFirstTime >= usedDurtion){//到期了
					initStatus();
				}
			}else{
				// With pastDurtion at 86,400,000 ms, a start recorded at T triggers a refresh at
				// T+90,000,000, but not at T+80,000,000.
				if(currTime - startFirstTime >= pastDurtion){//到期了
					initStatus();
				}
			}
			
		}
	}
	
	private void initStatus(){
		try{
			SystemInit mSystemInit = mChannelInfoBusinessManage.requestSystemInit();
			if(!Utility.isEmpty(mSystemInit)){
				DataUtils.setKeyValue(application, "app_status", mSystemInit.getStatus());
			}
		}catch(Exception exp){
			Log.e("wave", "error:"+exp.getMessage());
		}
		// The timestamp is reset even when the request throws or returns nothing, so the next
		// attempt waits a full period.
		DataUtils.setKeyValue(application, time_app_start_first, System.currentTimeMillis());
	}
	
}
