/*
 * Downloads and stores the channel list on a worker thread when isChannelInfosByAreaId(-1) reports
 * none stored. It logs how long the request and the save took, and always sends 104 to the Handler
 * afterwards. Of the constructor arguments, only the context and handler are kept.
 */
package com.briralor.live.utils;

import android.content.Context;
import android.os.Handler;

import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.http.ChannelInfoBusinessManage;
import com.briralor.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;

public class ChannelInfoThread extends Thread{
	private static final String TAG="ChannelInfoThread";
	private Context mContext;
	private Handler mHandler;
	public ChannelInfoThread(Context context,String provider,Handler handler){
		 mHandler=handler;
		 mContext=context;
	}
	public ChannelInfoThread(Context context,String provider,int areaId,Handler handler) {
		mContext=context;
		mHandler=handler;
		
	}
	@Override
	public void run() {
		try {
			// The manager is created inside run(), so it is built on the worker thread rather than
			// the caller's.
			ChannelInfoBusinessManage mChannelInfoBusinessManage=new ChannelInfoBusinessManageImpl(mContext);
			boolean flag=mChannelInfoBusinessManage.isChannelInfosByAreaId(-1);
			if(!flag){
				long start=System.currentTimeMillis();
				List<ChannelInfo> cInfos=mChannelInfoBusinessManage.requestByAreaIdChannelInfo("");
				long two=System.currentTimeMillis();
				// Timing is split into request time (two-start) and save time (three-two), both in
				// milliseconds.
				Log.e(TAG, "request two-start:"+(two-start));
				if(!Utility.isEmpty(cInfos)){
					mChannelInfoBusinessManage.updateOrSvae(cInfos);
				}
				long three=System.currentTimeMillis();
				Log.e(TAG, "cur three-two:"+(three-two));
			}
		} catch (ChannelProgramException exp) {
			Log.e(TAG, exp.getMessage());
		}
		// Sent outside the try, so it follows success, an empty result and a caught
		// ChannelProgramException alike.
		mHandler.sendEmptyMessage(104);
	}
}
